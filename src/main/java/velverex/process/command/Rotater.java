/*
 * Base for the four direction commands. After idling it draws the direction label each frame and
 * feeds a rise, hold and fall curve into the panning and filtering hooks that subclasses override.
 * It finishes when rotateMatrix reports the turn complete, whatever point the curve has reached.
 */
package velverex.process.command;

import velverex.Cubie;
import velverex.RunCubie;

import processing.core.PConstants;

public class Rotater extends Command {
	protected static int UP = 0;
	protected static int DOWN = 1;
	protected static int LEFT = 2;
	protected static int RIGHT = 3;

	private int[] color;
	private float panningCounter = 0.0f;
	private float counter = 0.0f;
	String directionStr;
	int direction;

	/**
	 * Starts in IDLE, so it idles 42 frames with the default startCount.
	 */
	public Rotater(Cubie cubie, int[] color) {
		super(cubie, IDLE);
		this.color = color;
	}

	protected void init() {
	}

	protected void run() {
		draw();

		// At 0.01 per frame the rise lasts about 157 frames until counter passes HALF_PI, which
		// brings panningCounter to about 1.57.
		counter += 0.01f;

		if (counter < PConstants.HALF_PI) {
			panningCounter += 0.01f;
			panning(panningCounter);
			filtering(panningCounter);
		}
		if (counter > PConstants.HALF_PI) {
			panning(panningCounter);
			filtering(panningCounter);
		}

		// Past PI both this block and the hold block run, so each hook is called twice per frame.
		if (counter > PConstants.PI) {
			panningCounter -= 0.01f;
			panning(panningCounter);
			filtering(panningCounter);
		}

		if (cubie.rotateMatrix(direction))
			state = FIN;
	}

	protected void panning(float location) {
	}

	protected void filtering(float location) {
	}

	protected void draw() {
		cubie.pushMatrix();
		cubie.fill(color[0], color[1], color[2]);
		cubie.largeFont();
		cubie.text(directionStr, RunCubie.getCUBIE_WIDTH() * 0.5f
				- cubie.textWidth(directionStr) * 0.5f,
				(RunCubie.getCUBIE_HEIGHT() + RunCubie.largeSize()) * 0.5f,
				-RunCubie.middleSize() * 4);
		cubie.popMatrix();
	}
}
