/*
 * Stand-in for a JSyn unit of two inputs (see Synth).
 */
package com.softsynth.jsyn;

public class AddUnit extends SynthUnit {
	public SynthInput inputA = new SynthInput();
	public SynthInput inputB = new SynthInput();
	public SynthOutput output = new SynthOutput();
}
