/*
 * Sets the rotate flag in init, then calls rotateCOL each frame until it returns true; its fin
 * does not clear the flag.
 */
package velverex.process.command;

import velverex.Cubie;

public class RotateCol extends Command {

	private int direction;
	private boolean drt;

	public RotateCol(Cubie cubie, Integer _direction) {
		super(cubie, RUN);
		direction = _direction;
		if (direction == 0)
			drt = false;
		else
			drt = true;
	}

	protected void init() {
		cubie.setRotate(true);
	}

	protected void run() {
		if (cubie.rotateCOL(drt))
			state = FIN;
	}
}
