/*
 * Stand-in for a JSyn table (see Synth): it holds the data written to it.
 */
package com.softsynth.jsyn;

public class SynthTable {
	private short[] data = new short[0];

	public void allocate(int numFrames) {
		data = new short[numFrames];
	}

	public void write(short[] values) {
		System.arraycopy(values, 0, data, 0, Math.min(values.length, data.length));
	}
}
