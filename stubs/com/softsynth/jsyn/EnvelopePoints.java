/*
 * Stand-in for JSyn's list of envelope points (see Synth): (duration, value) pairs.
 */
package com.softsynth.jsyn;

import java.util.Vector;

public class EnvelopePoints {
	private final Vector<double[]> points = new Vector<double[]>();

	public void add(double duration, double value) {
		points.add(new double[] { duration, value });
	}

	public void clear() {
		points.clear();
	}

	public int size() {
		return points.size();
	}

	public double[] getPoint(int index) {
		return points.elementAt(index);
	}
}
