/*
 * On its first frame plays the effect at index no in args, then finishes; only 0 and 1 index the
 * array.
 */
package velverex.process.command;

import velverex.Cubie;
import velverex.synth.SoundEffect;

public class SoundPlay extends Command {

	private int no;
	private static String[] args = { "blockDown", "vanish" };

	public SoundPlay(Cubie cubie, Integer no) {
		super(cubie, RUN, 1, 0);
		this.no = no;
	}

	protected void run() {
		SoundEffect.play(args[no]);
		state = FIN;
	}
}
