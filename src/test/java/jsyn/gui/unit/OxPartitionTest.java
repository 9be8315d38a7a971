/*
 * Exercises OxPartition's mouse editing on a 100 by 20 partition of four equal steps, each a
 * quarter of the width, and its round trip through getStorage and restore.
 */
package jsyn.gui.unit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class OxPartitionTest {
	private MouseEvent at(OxPartition p, int x, int modifiers) {
		return new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, 10, 1, false);
	}

	@Test
	public void clickTogglesCtrlClickDividesDragMerges() {
		OxPartition p = new OxPartition(100, 20, 4);
		// A plain click at x 10, inside step 0, toggles it off.
		p.mouseClicked(at(p, 10, 0));
		assertFalse(p.isOn(0));

		// x 30 falls in step 1 (25 to 50); Ctrl splits it into two eighths, giving five steps.
		p.mouseClicked(at(p, 30, InputEvent.CTRL_DOWN_MASK));
		assertArrayEquals(new float[] { .25f, .125f, .125f, .25f, .25f }, p.getPartitionLengths(), 1e-6f);

		// from step 0 to step 3: one step, the first one's state
		p.mousePressed(at(p, 10, 0));
		// After the split, x 60 lies in the step from 50 to 75, so 0.25 + 0.125 + 0.125 + 0.25
		// merge into 0.75.
		p.mouseDragged(at(p, 60, 0));
		assertArrayEquals(new float[] { .75f, .25f }, p.getPartitionLengths(), 1e-6f);
		assertFalse(p.isOn(0));
		assertTrue(p.isOn(1));
	}

	@Test
	public void storageRestoresTheSteps() {
		OxPartition p = new OxPartition(100, 20, 4);
		// x 60 toggles step 2 off, then a Ctrl-click at 90 splits step 3, leaving five steps.
		p.mouseClicked(at(p, 60, 0));
		p.mouseClicked(at(p, 90, InputEvent.CTRL_DOWN_MASK));

		// Starting with one step shows that restore replaces the step count along with the lengths
		// and states.
		OxPartition q = new OxPartition(100, 20, 1);
		q.restore(p.getStorage());
		assertEquals(5, q.getNumStep());
		assertArrayEquals(p.getPartitionLengths(), q.getPartitionLengths(), 0f);
		for (int i = 0; i < 5; i++)
			assertEquals(p.isOn(i), q.isOn(i));
	}
}
