package velverex.process.command;

import velverex.Cubie;

/**
 * Starts in run and nothing here sets state 2, so it stays active; keys are taken but ignored.
 */
public class Help extends Command {

	public Help(Cubie cubie, Integer flag) {
		super(cubie, 1, 0, 0);
		this.cubie = cubie;
		
		RECEIVE_KEY = true;
	}

	public void run() {
	}

	
	public void fin() {
		
	}

	protected void keyEvent(char k, int c) {
	}
}
