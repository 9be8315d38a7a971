/*
 * Stand-in for JSyn's audio device output (see Synth): the device itself is not rebuilt, so what
 * reaches it is not played.
 */
package com.softsynth.jsyn;

public class LineOut extends SynthUnit {
	public SynthInput input = new SynthInput();
}
