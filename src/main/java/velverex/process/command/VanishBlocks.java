/*
 * Runs from the first frame, calling vanishCheck each frame and finishing once it returns true.
 */
package velverex.process.command;

import velverex.Cubie;

public class VanishBlocks extends Command {
	
	public VanishBlocks(Cubie cubie, Integer flag) {
		super(cubie, RUN);
	}
	
	protected void run() {
		if( cubie.vanishCheck() ) state =FIN;
	}
}
