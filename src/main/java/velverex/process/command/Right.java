/*
 * Rightward Rotater labelled RIGHT that passes the curve value unchanged to panning, the opposite
 * sign to Left.
 */
package velverex.process.command;

import velverex.Cubie;

public class Right extends Rotater {

	public Right(Cubie cubie, int[] color) {
		super(cubie, color);
		direction = RIGHT;
		directionStr = "RIGHT";
	}

	protected void panning(float location) {
		cubie.panning(location);
	}
}
