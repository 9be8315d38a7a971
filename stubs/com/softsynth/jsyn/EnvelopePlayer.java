/*
 * Stand-in for JSyn's envelope player (see Synth): its envelope port keeps the envelope frames
 * queued on it.
 */
package com.softsynth.jsyn;

import java.util.Vector;

public class EnvelopePlayer extends SynthUnit {
	public SynthInput amplitude = new SynthInput();
	public SynthOutput output = new SynthOutput();
	public EnvelopePort envelopePort = new EnvelopePort();

	public static class EnvelopePort {
		private final Vector<Object[]> queued = new Vector<Object[]>();

		public void clear() {
			queued.clear();
		}

		/** Nothing plays, so what is queued for ticks after time goes at once. */
		public void clear(int time) {
			queued.clear();
		}

		public void queue(int time, SynthEnvelope envelope, int startFrame, int numFrames) {
			queue(envelope, startFrame, numFrames, 0);
		}

		public void queueLoop(int time, SynthEnvelope envelope, int startFrame, int numFrames) {
			queue(envelope, startFrame, numFrames, 1);
		}

		public void queue(SynthEnvelope envelope, int startFrame, int numFrames, int flags) {
			queued.add(new Object[] { envelope, startFrame, numFrames, flags });
		}
	}
}
