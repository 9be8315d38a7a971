/*
 * Checks that WaveShape and Sampler read their frame counts from WAV and AIFF files. It also
 * checks that a file of another type gives an empty shape and no sample, and that Filter keeps an
 * effect insert wired when its type changes.
 */
package jsyn.unit.circuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.softsynth.jsyn.Filter_HighPass;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.SynthFilter;
import com.softsynth.jsyn.SynthUnit;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

public class CircuitTest {
	@Test
	public void samplesAreLoadedWithTheirFrames() {
		// 0.25 s of WAV and 0.1 s of AIFF at 44.1 kHz
		assertEquals(11025, new WaveShape("sample/sound000.wav").getSampleLength());
		assertEquals(4410, new Sampler(new File("sample/se/blockDown.aif")).samp.getNumFrames());
	}

	@Test
	public void filesOfOtherTypesAreNotRead() {
		// An HTML help page stands for any file that is not audio.
		File page = new File("help/help0e.html");
		assertEquals(0, new WaveShape(page).getSampleLength());
		assertNull(new Sampler(page).samp);
	}

	@Test
	public void filterSwitchesItsTypeOnTheInsert() throws Exception {
		SendReturn insert = new SendReturn();
		Filter filter = new Filter();
		// The insert's send output feeds the filter input, and the filter output feeds the
		// insert's return input.
		filter.setEffectInsert(insert);
		SynthFilter lowPass = filter.filter;
		assertTrue(filter.filter instanceof Filter_LowPass);
		assertSame(insert.effectIn, filter.filter.input.getSource());
		assertSame(filter.filter.output, insert.effectOut.getSource());

		// The high-pass unit takes the low-pass one's place on both ports. The replaced unit's
		// private running flag, read by reflection, must be false.
		filter.updateFilter("HighPass");
		assertTrue(filter.filter instanceof Filter_HighPass);
		assertSame(insert.effectIn, filter.filter.input.getSource());
		assertSame(filter.filter.output, insert.effectOut.getSource());
		Field running = SynthUnit.class.getDeclaredField("running");
		running.setAccessible(true);
		assertFalse(running.getBoolean(lowPass));
	}
}
