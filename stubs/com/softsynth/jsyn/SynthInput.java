/*
 * Stand-in for a JSyn input port (see Synth): it keeps the value set, now or for a tick, and the
 * output connected to it.
 */
package com.softsynth.jsyn;

public class SynthInput {
	private double value;
	private SynthOutput source;

	public void set(double value) {
		set(Synth.getTickCount(), value);
	}

	public void set(int time, double value) {
		this.value = value;
	}

	public double get() {
		return value;
	}

	public void connect(SynthOutput output) {
		output.connect(this);
	}

	public SynthOutput getSource() {
		return source;
	}

	void setSource(SynthOutput source) {
		this.source = source;
	}
}
