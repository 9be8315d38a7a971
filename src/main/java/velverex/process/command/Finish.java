/*
 * Shows FINISH for about two seconds, then calls finishAction once, keeps the text up for about
 * one more second and ends by marking the cubie ready to start. Enter cuts each phase short: the
 * first press jumps to the second phase and a second press ends at once.
 */
package velverex.process.command;

import java.awt.event.KeyEvent;

import velverex.Cubie;
import velverex.RunCubie;

import processing.core.PImage;

public class Finish extends Command {

	int cntr = 0;
	int alpha = 0;
	boolean yet = true;
	boolean finished = false;
	PImage pimg;

	public Finish(Cubie cubie, Integer flag) {
		super(cubie, RUN);
		RECEIVE_KEY = true;
		// Takes the key semaphore so Enter can skip ahead; loop releases it on FIN.
		getKeySemaphore();
		pimg = cubie.loadImage("./img/cubieFin.gif");
	}

	protected void run() {
		if (!finished) {
			draw();
			cntr++;
			// frameRate counts frames per second, so this is roughly two seconds of frames.
			if (cntr > cubie.frameRate * 2) {
				cntr = 0;
				finished = true;
			}
		} else {
			cntr++;
			// yet lets finishAction run only on the first frame of the second phase.
			if (yet) {
				cubie.finishAction();
				yet = false;
			}
			if (cntr < cubie.frameRate * 1.0f) {
				draw();
			}
			if (cntr > cubie.frameRate * 1.0f) {
				state = FIN;
				cubie.setReadytoStart();
			}
		}
	}

	protected void draw() {
		cubie.pushMatrix();
		cubie.fill(255, 255, 255);
		cubie.largeFont();
		cubie.text("FINISH", RunCubie.getCUBIE_WIDTH() * 0.5f
				- cubie.textWidth("FINISH") * 0.5f,
				(RunCubie.getCUBIE_HEIGHT() + RunCubie.largeSize()) * 0.5f);
		cubie.popMatrix();
	}

	protected void drawDL() {
		cubie.pushMatrix();
		cubie.tint(255, alpha);
		cubie.image(pimg, RunCubie.getCUBIE_WIDTH() * 0.5f - pimg.width * 0.5f,
				RunCubie.getCUBIE_HEIGHT() * 0.5f - pimg.height * 0.5f);
		cubie.noTint();
		cubie.popMatrix();
		alpha++;
		if (alpha > 255)
			alpha = 255;
	}

	protected void keyEvent(char key, int keyCode) {
		if (keyCode == KeyEvent.VK_ENTER) {
			if (!finished) {
				// Skipping here keeps cntr's current count, so the second phase is shortened by
				// the frames already shown.
				finished = true;
			} else {
				state = FIN;
				cubie.setReadytoStart();
			}
		}
	}
}
