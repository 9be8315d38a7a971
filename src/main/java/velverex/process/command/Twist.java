/*
 * After the default idle delay, draws TWIST in the colour at index ppen each frame until
 * twistMatrix reports done.
 */
package velverex.process.command;

import velverex.Cubie;
import velverex.RunCubie;

public class Twist extends Command {

	private int[] color;
	private int direction;

	public Twist(Cubie cubie, Integer ppen) {
		super(cubie, IDLE);
		color = Cubie.color[ppen];
		// Offsets the index by two modulo four, so 0 becomes 2 and 3 becomes 1.
		direction = (ppen + 2) % 4;
	}

	protected void run() {
		draw();

		if (cubie.twistMatrix(direction))
			state = FIN;
	}

	protected void draw() {
		cubie.pushMatrix();
		cubie.fill(color[0], color[1], color[2]);
		cubie.largeFont();
		cubie.text("TWIST", RunCubie.getCUBIE_WIDTH() * 0.5f
				- cubie.textWidth("TWIST") * 0.5f,
				(RunCubie.getCUBIE_HEIGHT() + RunCubie.largeSize()) * 0.5f,
				-RunCubie.middleSize() * 3.5f);
		cubie.popMatrix();
	}
}
