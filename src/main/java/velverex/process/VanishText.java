/*
 * Fades a submitted buffer over 30 frames in the given colour, alpha going from 150 down to 5 in
 * steps of 5, then sets FIN so loop() ends it.
 */
package velverex.process;

import velverex.Cubie;

public class VanishText extends Process {

	private TextBuffer buffer;
	private int counter = 0;
	private int[] fc = new int[3];

	public VanishText(Cubie cubie, TextBuffer buffer, int[] fc) {
		super(cubie, RUN);
		this.buffer = buffer;
		this.fc = fc;
	}

	protected void run() {
		if (counter < 30) {
			int da = 150 - counter * 5;
			cubie.middleFont();
			buffer.setColor(fc);
			buffer.drawText(da);
			counter++;
		} else {
			state = FIN;
		}
	}
}
