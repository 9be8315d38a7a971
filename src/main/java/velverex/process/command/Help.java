package velverex.process.command;

import velverex.Cubie;

/**
 * Starts in run and nothing here sets FIN, so it stays active; keys are taken but ignored.
 */
public class Help extends Command {

	public Help(Cubie cubie, Integer flag) {
		super(cubie, RUN, 0, 0);
		this.cubie = cubie;
		
		RECEIVE_KEY = true;
	}

	public void run() {
	}

	
	public void fin() {
		
	}

	protected void keyEvent(char key, int keyCode) {
	}
}
