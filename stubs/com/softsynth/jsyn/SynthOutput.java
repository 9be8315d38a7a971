/*
 * Stand-in for a JSyn output port (see Synth): it keeps its connections. Nothing is rendered, so
 * every part carries silence.
 */
package com.softsynth.jsyn;

import java.util.Vector;

public class SynthOutput {
	private final int numParts;
	private final Vector<SynthInput> connections = new Vector<SynthInput>();

	public SynthOutput() {
		this(1);
	}

	public SynthOutput(int numParts) {
		this.numParts = numParts;
	}

	public int getNumParts() {
		return numParts;
	}

	public void connect(SynthInput input) {
		connections.add(input);
		input.setSource(this);
	}

	public void connect(int part, SynthInput input, int inputPart) {
		connect(input);
	}

	public void disconnect() {
		for (SynthInput input : connections)
			input.setSource(null);
		connections.clear();
	}

	/** The signal of one part at this moment: the engine renders nothing, so it is 0. */
	public double get(int part) {
		return 0.0;
	}
}
