/*
 * Holds up to eight typed characters and draws them as a row of Letter glyphs, one preallocated
 * Letter per slot, plus a blinking cursor after the last one. draw() renders at full alpha in the
 * sketch's current colour. drawText() can also be called on its own at any alpha, as the fade-out
 * does.
 */
package velverex.process;

import processing.core.PApplet;

import velverex.Cubie;
import velverex.RunCubie;

public class TextBuffer {
	String buff;
	int da;
	int[] fgcolor = new int[3];
	Cubie cubie;
	static final int MAX_LETTER_NUM = 8;
	Letter[] letters = new Letter[MAX_LETTER_NUM];

	public TextBuffer(Cubie cubie) {
		this.cubie = cubie;
		clearBuffer();
		for (int i = 0; i < letters.length; i++) {
			letters[i] = new Letter(cubie);
		}
	}

	void clearBuffer() {
		buff = "";
	}

	public void draw() {
		cubie.pushMatrix();
		setColor();
		cubie.noStroke();
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2]);

		float lastWidth = drawText(255);

		// blinking cursor, hidden when the buffer is full
		if (buff.length() >= MAX_LETTER_NUM || cubie.millis() % 500 >= 250) {
			cubie.noStroke();
			cubie.noFill();
		}
		cubie.rectMode(PApplet.CORNER);
		// Placed after the text using the width drawText returned, which is the length times
		// middleSize.
		cubie.rect(130 + lastWidth + RunCubie.middleSize() * 1.9f, RunCubie.middleSize() * 0.85f + 20,
				RunCubie.middleSize() * 0.7f, RunCubie.middleSize() * 0.08f);
		cubie.rectMode(PApplet.CENTER);
		cubie.popMatrix();

	}

	private void setColor() {
		setColor(cubie.getfgcolor());
	}

	public void setColor(int[] fgcolor) {
		this.fgcolor = fgcolor;
		for (int i = 0; i < letters.length; i++) {
			letters[i].setColor(fgcolor);
		}
	}

	public float drawText(int da) {
		this.da = da;
		text(buff, (int) (RunCubie.getCUBIE_WIDTH() * 0.5f - RunCubie.middleSize() * 3.5),
				(int) (RunCubie.middleSize() * 0.5f) + 20);
		return buff.length() * RunCubie.middleSize();
	}

	void input(char key) {
		if (buff.length() < MAX_LETTER_NUM)
			buff = buff + key;
		cubie.middleFont();
	}

	void backSpace() {
		if (buff.length() > 0) {
			cubie.middleFont();
			buff = buff.substring(0, buff.length() - 1);
		}
	}

	public String getBuffer() {
		return buff;
	}

	public void text(String buff, int x, int y) {
		cubie.pushMatrix();
		cubie.translate(x, y);

		cubie.middleFont();

		for (int i = 0; i < buff.length(); i++) {
			char c = buff.charAt(i);
			// The index stays inside letters because input() caps the buffer at MAX_LETTER_NUM.
			letters[i].draw(c, da);
			// Advances one middleSize per character; the popMatrix below undoes the whole run.
			cubie.translate(RunCubie.middleSize(), 0);
		}

		cubie.popMatrix();
	}
}
