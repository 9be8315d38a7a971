/*
 * Stand-in for JSyn's multi-tap delay circuit (see com.softsynth.jsyn.Synth): it keeps its taps.
 */
package com.softsynth.jsyn.circuits;

import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;

public class MultiTapDelay extends SynthNote {
	public SynthInput input = new SynthInput();
	public SynthInput feedback = new SynthInput();
	private final double[] times;
	private final double[] gains;

	public MultiTapDelay(double[] times, double[] gains) {
		this.times = times;
		this.gains = gains;
		output = new SynthOutput();
	}
}
