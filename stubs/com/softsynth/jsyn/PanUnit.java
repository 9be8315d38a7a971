/*
 * Stand-in for JSyn's panner (see Synth): a mono input, a stereo output.
 */
package com.softsynth.jsyn;

public class PanUnit extends SynthUnit {
	public SynthInput input = new SynthInput();
	public SynthInput pan = new SynthInput();
	public SynthOutput output = new SynthOutput(2);
}
