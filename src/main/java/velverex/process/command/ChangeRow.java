/*
 * Starts in the run state and calls changeROW every frame until it reports done, then updates the
 * sequence; fin clears the rotate flag. A direction of zero means false and any other value means
 * true.
 */
package velverex.process.command;

import velverex.Cubie;

public class ChangeRow extends Command {

	private int direction;
	private boolean drt;
	private int cnt = 0;

	public ChangeRow(Cubie cubie, Integer _direction) {
		super(cubie, RUN);
		direction = _direction;
		if (direction == 0)
			drt = false;
		else
			drt = true;
	}

	protected void run() {
		if (cnt >= 0) {
			if (cubie.changeROW(drt)) {
				cubie.updateSeq();
				state = FIN;
			}
		}
		cnt++;
	}

	protected void fin() {
		cubie.setRotate(false);
	}
}
