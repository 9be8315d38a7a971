/*
 * Upward Rotater labelled UP that passes the curve value unchanged to filtering, the opposite sign
 * to Down.
 */
package velverex.process.command;

import velverex.Cubie;

public class Up extends Rotater {

	public Up(Cubie cubie, int[] color) {
		super(cubie, color);
		direction = UP;
		directionStr = "UP";
	}

	protected void filtering(float location) {
		cubie.filtering(location);
	}
}
