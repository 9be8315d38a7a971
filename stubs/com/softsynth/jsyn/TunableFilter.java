/*
 * Stand-in for a JSyn filter with amplitude, frequency and Q (see Synth).
 */
package com.softsynth.jsyn;

public class TunableFilter extends SynthFilter {
	public SynthInput amplitude = new SynthInput();
	public SynthInput frequency = new SynthInput();
	public SynthInput Q = new SynthInput();
}
