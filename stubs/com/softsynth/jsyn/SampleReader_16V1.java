/*
 * Stand-in for JSyn's sample player (see Synth): its sample port keeps what is queued on it.
 */
package com.softsynth.jsyn;

import java.util.Vector;

public class SampleReader_16V1 extends SynthUnit {
	public SynthInput amplitude = new SynthInput();
	public SynthOutput output = new SynthOutput();
	public SamplePort samplePort = new SamplePort();

	public static class SamplePort {
		private final Vector<SynthSample> queued = new Vector<SynthSample>();

		public void clear() {
			queued.clear();
		}

		public void queueOn(SynthSample sample) {
			queueOn(Synth.getTickCount(), sample);
		}

		public void queueOn(int time, SynthSample sample) {
			queued.add(sample);
		}
	}
}
