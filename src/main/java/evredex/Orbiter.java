/*
 * Robocode robot that spins its radar until an enemy is seen, then locks the radar on it, circles
 * it and fires with a linear lead. The direction field, flipped on wall hits and on leaving the
 * inner area, sets which way the robot drives.
 */
package evredex;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;
import robocode.util.Utils;

public class Orbiter extends AdvancedRobot {

	private int direction = 1;
	/**
	 * Latch that makes leaving the area flip direction once, until the robot is back inside.
	 */
	private boolean centering;

	public void run() {
		setColors(Color.BLACK, Color.BLUE, Color.WHITE);
	}

	public void onStatus(StatusEvent e) {
		// Infinite turn keeps the radar spinning each tick until a scan overrides it.
		setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
	}

	@Override
	public void onScannedRobot(ScannedRobotEvent e) {

		// Absolute angle to target
		// ..........................................................................
		double angleToEnemy = getHeadingRadians() + e.getBearingRadians();

		// Track target
		// ..........................................................................
		setTurnRadarRightRadians(2.0 * Utils.normalRelativeAngle(angleToEnemy - getRadarHeadingRadians()));
		
		// Center battle field
		// ..................................................................................
		Rectangle2D.Double area = new Rectangle2D.Double(72, 72, getBattleFieldWidth() - 144,
				getBattleFieldHeight() - 144);
		
		// Area is the field shrunk 72 pixels per side, e.g. 800x600 gives x 72–728, y 72–528.
		if (area.contains(getX(), getY()))
			centering = false;

		if (!area.contains(getX(), getY()) && !centering) {
			direction = -direction;
			centering = true;
		}

		// Fire at target
		// ..................................................................................
		final double PI_DIV2 = Math.PI / 2;
		final double firePower = 1.35;
		final double bulletVelocity = 17.0;

		double turn; // Gun turn including the lead
		double vectorlead; // Calculate vector lead

		// Turn perpendicular to the enemy to orbit it
		setTurnRightRadians( Utils.normalRelativeAngle(e.getBearingRadians() - PI_DIV2));

		// Distance scales with the bearing in radians and range, so its sign comes from bearing
		// and direction.
		setAhead(e.getBearingRadians() * e.getDistance() * direction);
		
		// Enemy's sideways speed over bullet speed approximates the lead angle; 8 fully sideways
		// gives 8/17 ≈ 0.47 rad.
		vectorlead = (e.getVelocity() * Math.sin(e.getHeadingRadians() - angleToEnemy)) / bulletVelocity;
		turn = Utils.normalRelativeAngle(angleToEnemy - getGunHeadingRadians() + vectorlead);

		setTurnGunRightRadians(turn);
		setFire(firePower);


	}

	@Override
	public void onHitWall(HitWallEvent event) {
		// Change direction
		// ...................................................................................
		direction = -direction;
	}
}
