/*
 * Downward Rotater labelled DOWN that passes the negated curve value to filtering and leaves
 * panning doing nothing.
 */
package velverex.process.command;

import velverex.Cubie;

public class Down extends Rotater {

	public Down(Cubie cubie, int[] color) {
		super(cubie, color);
		direction = DOWN;
		directionStr = "DOWN";
	}

	protected void filtering(float location) {
		cubie.filtering(-location);
	}
}
