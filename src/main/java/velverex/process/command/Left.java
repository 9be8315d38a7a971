/*
 * Leftward Rotater labelled LEFT that passes the negated curve value to panning and leaves
 * filtering doing nothing.
 */
package velverex.process.command;

import velverex.Cubie;

public class Left extends Rotater {

	public Left(Cubie cubie, int[] color) {
		super(cubie, color);
		direction = LEFT;
		directionStr = "LEFT";
	}

	protected void panning(float location) {
		cubie.panning(-location);
	}
}
