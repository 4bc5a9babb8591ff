/*
 * Runs one three-round battle between two Orbiter robots before any test, recording statistics
 * about robot 0 into static fields, then checks them. The listener fills the counters turn by turn
 * and the tests only read them, so every test depends on that single battle having finished.
 */
package evredex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

public class OrbiterTest {

	static IRobotSnapshot robot;
	static BattleResults results;
	static double power;
	/**
	 * Turn counts: moving counts turns with non-zero velocity; the other three are subsets of
	 * those turns.
	 */
	static int moving, forward, locked, perpendicular;

	// One battle of two Orbiters; robot 0 is watched every turn
	@BeforeClass
	public static void battle() {
		// Fixing the random seed makes the battle repeat identically, so the counts are stable.
		RandomFactory.resetDeterministic(1);
		RobocodeEngine engine = new RobocodeEngine(new File("target"));
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				ITurnSnapshot turn = e.getTurnSnapshot();
				robot = turn.getRobots()[0];
				IRobotSnapshot enemy = turn.getRobots()[1];
				for (IBulletSnapshot bullet : turn.getBullets())
					if (bullet.getOwnerIndex() == 0)
						power = Math.max(power, bullet.getPower());
				// It moves once it has seen the enemy
				if (robot.getVelocity() == 0)
					return;
				moving++;
				// Uses dx first, giving Robocode's heading convention: 0 is north, clockwise, so
				// an enemy due east yields pi/2.
				double angleToEnemy = Math.atan2(enemy.getX() - robot.getX(), enemy.getY() - robot.getY());
				if (robot.getVelocity() > 0)
					forward++;
				// A cosine above 0.9 keeps the radar within about 26 degrees of the enemy.
				if (Math.cos(robot.getRadarHeading() - angleToEnemy) > 0.9)
					locked++;
				// |cos| below 0.3 puts the body within about 17 degrees of perpendicular,
				// whichever way it faces.
				if (Math.abs(Math.cos(robot.getBodyHeading() - angleToEnemy)) < 0.3)
					perpendicular++;
			}

			public void onBattleCompleted(BattleCompletedEvent e) {
				results = e.getIndexedResults()[0];
			}
		});
		// Passing true waits for the battle to end, so results are set before the tests run.
		engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("evredex.Orbiter*,evredex.Orbiter*")), true);
		engine.close();
	}

	@Test
	public void entersBattleInItsColours() {
		assertEquals("evredex.Orbiter* (1)", results.getTeamLeaderName());
		assertEquals(Color.BLACK.getRGB(), robot.getBodyColor());
		assertEquals(Color.BLUE.getRGB(), robot.getGunColor());
		assertEquals(Color.WHITE.getRGB(), robot.getRadarColor());
	}

	@Test
	public void radarStaysOnEnemy() {
		assertTrue(locked > moving / 2);
	}

	@Test
	public void gunHitsWith135Bullets() {
		assertEquals(1.35, power, 1e-9);
		assertTrue(results.getBulletDamage() > 0);
	}

	@Test
	public void orbitsAndTurnsBack() {
		assertTrue(perpendicular > moving / 2);
		// Forward and reverse turns must each exceed a quarter of the moving turns, proving the
		// robot reverses.
		assertTrue(Math.min(forward, moving - forward) > moving / 4);
	}
}
