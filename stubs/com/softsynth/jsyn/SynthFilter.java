/*
 * Stand-in for a JSyn filter (see Synth).
 */
package com.softsynth.jsyn;

public class SynthFilter extends SynthUnit {
	public SynthInput input = new SynthInput();
	public SynthOutput output = new SynthOutput();
}
