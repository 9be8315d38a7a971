package jsyn.unit.synth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.softsynth.jsyn.EnvelopePoints;

import org.junit.Test;

public class SamplerUnitTest {
	/** The frames' durations follow one another, so their sum is when the last value is reached. */
	private static double end(EnvelopePoints points) {
		double sum = 0;
		for (int i = 0; i < points.size(); i++)
			sum += points.getPoint(i)[0];
		return sum;
	}

	@Test
	public void theUnitHasItsPanel() {
		assertNotNull(new SamplerUnit("sample/sound000.wav").getGUIPanel());
	}

	@Test
	public void notesFadeOutWithinTheirTimeAndTriggersKeepTheirRange() {
		SamplerUnit unit = new SamplerUnit("sample/sound000.wav");
		unit.triggerNote(0, 0, 1.0, false);
		assertEquals(1.0, end(unit.ampPoints), 1e-9);
		unit.triggerNote(0, 0, 1.0);
		assertEquals(0.9, end(unit.ampPoints), 1e-9);

		// a pass of the 0.25 s sample at note 12 takes 0.125 s: 0.95 s needs nine position frames
		unit.triggerNote(0, 12, 0.95);
		assertEquals(9, unit.points.size());

		unit.trigger(0, 0.25, 0.75, 1.0);
		assertEquals(0.25, unit.rc.inputA.input.get(), 0);
		assertEquals(0.75, unit.rc.inputB.input.get(), 0);
	}
}
