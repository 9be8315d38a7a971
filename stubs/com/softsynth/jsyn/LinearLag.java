/*
 * Stand-in for JSyn's lag unit (see Synth).
 */
package com.softsynth.jsyn;

public class LinearLag extends SynthUnit {
	public SynthInput input = new SynthInput();
	public SynthInput time = new SynthInput();
	public SynthOutput output = new SynthOutput();
}
