package velverex;

import java.util.function.BooleanSupplier;

import processing.core.PConstants;
import processing.core.PGraphicsJava2D;

/**
 * One Cubie built as RunCubie builds it, drawn offscreen with Java2D instead of P3D, and the
 * keys and mouse a user would use on it.
 */
class Fixture {
	static Cubie cubie;

	static Cubie board() {
		if (cubie == null) {
			cubie = RunCubie.applet = new Cubie();
			cubie.setSize(RunCubie.getCUBIE_WIDTH(), RunCubie.getCUBIE_HEIGHT());
			RunCubie.setScreen(false, RunCubie.SCREEN_SIZE[2]);
			cubie.g = new PGraphicsJava2D();
			cubie.g.setParent(cubie);
			cubie.g.setPrimary(false);
			cubie.g.setSize(RunCubie.getCUBIE_WIDTH(), RunCubie.getCUBIE_HEIGHT());
			cubie.g.beginDraw();
		}
		// processes left running by an earlier test finish first
		frames(200);
		cubie.setReadytoStart();
		return cubie;
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			cubie.draw();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			frames(1);
			Thread.sleep(5);
		}
	}

	static void press(char key, int keyCode) {
		cubie.key = key;
		cubie.keyCode = keyCode;
		cubie.keyPressed();
	}

	static void release(char key, int keyCode) {
		cubie.key = key;
		cubie.keyCode = keyCode;
		cubie.keyReleased();
	}

	static void key(int keyCode) {
		press((char) keyCode, keyCode);
		release((char) keyCode, keyCode);
	}

	/** Ctrl and a letter: the key comes as a control character. */
	static void ctrl(char letter) {
		press((char) PConstants.CODED, PConstants.CONTROL);
		press((char) (letter - 'A' + 1), letter);
		release((char) PConstants.CODED, PConstants.CONTROL);
	}

	/** Types the letters and Enter on the input line. */
	static void enter(String word) {
		for (char c : word.toCharArray())
			key(c);
		key(10);
	}

	static int x(int col) {
		return (int) (RunCubie.getCUBIE_WIDTH() * 0.5f - RunCubie.middleSize() * (3.5 - col));
	}

	static int y(int row) {
		return (int) (RunCubie.getCUBIE_HEIGHT() * 0.5f + RunCubie.middleSize() * (3.5 - row));
	}

	static void mousePress(int button, int x, int y) {
		cubie.mouseButton = button;
		cubie.mouseX = x;
		cubie.mouseY = y;
		cubie.mousePressed();
	}

	static void mouseDrag(int x, int y) {
		cubie.pmouseX = cubie.mouseX;
		cubie.pmouseY = cubie.mouseY;
		cubie.mouseX = x;
		cubie.mouseY = y;
		cubie.mouseDragged();
	}

	static void mouseRelease(int x, int y) {
		cubie.mouseX = x;
		cubie.mouseY = y;
		cubie.mouseReleased();
	}

	/** The letters a row's synth plays, along the wires. */
	static String played(int row) {
		StringBuilder s = new StringBuilder();
		for (Object w : cubie.synths.elementAt(row).wordSeq)
			s.append(((velverex.object.Words) w).getWord());
		return s.toString();
	}
}
