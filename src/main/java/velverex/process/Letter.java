/*
 * Draws one typed character inside an outline shape picked by the function number that
 * cubie.getFunction returns for that character. draw() wraps the shape in pushMatrix/popMatrix
 * around a translate, so each shape is drawn about the local origin and the caller's transform
 * comes back afterwards. Each shape method first strokes its outline with no fill, then switches
 * to a fill of the same colour and alpha for the character itself. The colour array and alpha live
 * in fields set by setColor and draw, and the private shape methods read them from there.
 */
package velverex.process;

import processing.core.PApplet;

import velverex.Cubie;
import velverex.RunCubie;

public class Letter {
	Cubie cubie;
	/**
	 * RGB components shared by the outline and the text; setColor stores the caller's array
	 * reference, so later writes to that array show up on the next draw.
	 */
	int[] fgcolor = new int[3];
	char letter;
	/**
	 * Alpha for the current draw call, kept in a field because the private shape methods take only
	 * the character.
	 */
	int da;

	public Letter(Cubie cubie) {
		this.cubie = cubie;
	}

	public void setColor(int[] fgcolor) {
		this.fgcolor = fgcolor;
	}

	/**
	 * The shorter overloads fill the missing coordinates with 0, drawing at the current origin.
	 */
	public void draw(char letter, int da) {
		draw(letter, 0, 0, 0, da);
	}

	public void draw(char letter, int x, int y, int da) {
		draw(letter, x, y, 0, da);
	}

	public void draw(char letter, int x, int y, int z, int da) {
		this.da = da;

		cubie.pushMatrix();
		cubie.translate(x, y, z);
		// Any number outside 0 to 14 falls through to the default branch and gets the plain note
		// square.
		int fn = cubie.getFunction(letter);

		// each function number has its own outline shape
		switch (fn) {
		case 0:
			drawNote(letter);
			break;
		case 1:
			drawOctaveUp(letter);
			break;
		case 2:
			drawOctaveDown(letter);
			break;
		case 3:
			drawEnvelope(letter);
			break;
		case 4:
			drawCutOff(letter);
			break;
		case 5:
			drawRez(letter);
			break;
		case 6:
			drawVolumeUp(letter);
			break;
		case 7:
			drawVolumeDown(letter);
			break;
		case 8:
			drawDuration(letter);
			break;
		case 9:
			drawDelay(letter);
			break;
		case 10:
			drawHalfTempo(letter);
			break;
		case 11:
			drawDoubleTempo(letter);
			break;
		case 12:
			drawPanLeft(letter);
			break;
		case 13:
			drawPanCenter(letter);
			break;
		case 14:
			drawPanRight(letter);
			break;
		default:
			drawNote(letter);
			break;
		}

		// Undoes the translate above, so offsets do not pile up across successive letters.
		cubie.popMatrix();
	}

	private void drawNote(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.rectMode(PApplet.CENTER);
		// Square of side middleSize centred on the origin, because rectMode CENTER is set just
		// before.
		cubie.rect(0, 0, RunCubie.middleSize(), RunCubie.middleSize());
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// The character starts left of and below centre; with a middleSize of 40 it sits at (-14,
		// 14), the y being the text baseline.
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawOctaveUp(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// Apex at top centre and base along the bottom edge; Processing's y grows downward, so
		// negative y is up.
		cubie.triangle(0, -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2), RunCubie.middleSize() / 2,
				RunCubie.middleSize() / 2, RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawOctaveDown(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// Mirror of drawOctaveUp: apex at bottom centre, base along the top edge.
		cubie.triangle(0, RunCubie.middleSize() / 2, -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2),
				RunCubie.middleSize() / 2, -(RunCubie.middleSize() / 2));
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawCutOff(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.rectMode(PApplet.CENTER);
		// Two concentric squares, a half and a third of middleSize wide, e.g. 20 and about 13 for
		// a middleSize of 40.
		cubie.rect(0, 0, RunCubie.middleSize() / 2, RunCubie.middleSize() / 2);
		cubie.rect(0, 0, RunCubie.middleSize() / 3, RunCubie.middleSize() / 3);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawRez(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// Four overlapping triangles pointing up, left, right and down, each spanning the full
		// middleSize box.
		cubie.triangle(0, -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2), RunCubie.middleSize() / 2,
				RunCubie.middleSize() / 2, RunCubie.middleSize() / 2);
		cubie.triangle(-(RunCubie.middleSize() / 2), 0, RunCubie.middleSize() / 2, -(RunCubie.middleSize() / 2),
				RunCubie.middleSize() / 2, RunCubie.middleSize() / 2);
		cubie.triangle(RunCubie.middleSize() / 2, 0, -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2),
				-(RunCubie.middleSize() / 2), RunCubie.middleSize() / 2);
		cubie.triangle(0, RunCubie.middleSize() / 2, -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2),
				RunCubie.middleSize() / 2, -(RunCubie.middleSize() / 2));
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawVolumeUp(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.ellipseMode(PApplet.CENTER);
		// Circle of diameter middleSize; drawVolumeDown draws the same circle at half the
		// diameter.
		cubie.ellipse(0, 0, RunCubie.middleSize(), RunCubie.middleSize());
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawVolumeDown(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.ellipseMode(PApplet.CENTER);
		cubie.ellipse(0, 0, RunCubie.middleSize() / 2, RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawDuration(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.rectMode(PApplet.CENTER);
		// Full-width, half-height rectangle centred on the origin.
		cubie.rect(0, 0, RunCubie.middleSize(), RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawEnvelope(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.rectMode(PApplet.CENTER);
		// Same half-height rectangle as drawDuration, moved up by a quarter so it covers the upper
		// half of the box, y from -middleSize/2 to 0.
		cubie.rect(0, -RunCubie.middleSize() / 4, RunCubie.middleSize(), RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawDelay(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.rectMode(PApplet.CENTER);
		// Two right triangles side by side, over x from -middleSize/2 to 0 and from 0 to
		// middleSize/2, each with its vertical edge on the left.
		cubie.triangle(-(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2),
				+RunCubie.middleSize() / 2, 0, +RunCubie.middleSize() / 2);
		cubie.triangle(0, -(RunCubie.middleSize() / 2), 0, +RunCubie.middleSize() / 2, +RunCubie.middleSize() / 2,
				+RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawHalfTempo(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// Right-pointing triangle over the right half, half the box height, with a narrow bar to
		// its left centred at -middleSize/4; for 40 the bar spans x -15 to -5.
		cubie.triangle(RunCubie.middleSize() / 2, 0, 0, -(RunCubie.middleSize() / 4), 0, RunCubie.middleSize() / 4);
		cubie.rectMode(PApplet.CENTER);
		cubie.rect(-(RunCubie.middleSize() / 4), 0, RunCubie.middleSize() / 4, RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawDoubleTempo(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// Two right-pointing triangles, one over each half of the box.
		cubie.triangle(RunCubie.middleSize() / 2, 0, 0, -(RunCubie.middleSize() / 4), 0, RunCubie.middleSize() / 4);
		cubie.triangle(0, 0, -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 4), -(RunCubie.middleSize() / 2),
				RunCubie.middleSize() / 4);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawPanLeft(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// Single triangle pointing left across the full box.
		cubie.triangle(-(RunCubie.middleSize() / 2), 0, RunCubie.middleSize() / 2, -(RunCubie.middleSize() / 2),
				RunCubie.middleSize() / 2, RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawPanCenter(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// A right-pointing and a left-pointing triangle back to back on the vertical axis, forming
		// a diamond.
		cubie.triangle(RunCubie.middleSize() / 2, 0, 0, -(RunCubie.middleSize() / 2), 0, RunCubie.middleSize() / 2);
		cubie.triangle(-(RunCubie.middleSize() / 2), 0, 0, -(RunCubie.middleSize() / 2), 0, RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}

	private void drawPanRight(char c) {
		cubie.noFill();
		cubie.stroke(fgcolor[0], fgcolor[1], fgcolor[2], da);
		// Single triangle pointing right across the full box.
		cubie.triangle(+RunCubie.middleSize() / 2, 0, -(RunCubie.middleSize() / 2), -(RunCubie.middleSize() / 2),
				-(RunCubie.middleSize() / 2), RunCubie.middleSize() / 2);
		cubie.fill(fgcolor[0], fgcolor[1], fgcolor[2], da);
		cubie.text(c, RunCubie.middleSize() * -.35f, RunCubie.middleSize() * .35f);
	}
}
