/*
 * Stand-in for a JSyn envelope (see Synth): it holds the (duration, value) frames written to it.
 */
package com.softsynth.jsyn;

public class SynthEnvelope {
	private final double[][] frames;

	public SynthEnvelope(int numFrames) {
		frames = new double[numFrames][2];
	}

	public int getNumFrames() {
		return frames.length;
	}

	public void write(int startFrame, double[] data, int startIndex, int numFrames) {
		for (int i = 0; i < numFrames; i++) {
			frames[startFrame + i][0] = data[(startIndex + i) * 2];
			frames[startFrame + i][1] = data[(startIndex + i) * 2 + 1];
		}
	}
}
