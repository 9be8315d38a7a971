/*
 * Stand-in for JSyn's mixer (see Synth): it keeps its connections and gains; nothing is mixed.
 */
package com.softsynth.jsyn;

/**
 * Gains are only stored and never read, while JSyn's mixer scales outputs by them.
 */
public class SynthMixer extends SynthUnit {
	private final SynthInput[] inputs;
	private final double[][] gains;
	public SynthOutput output;

	public SynthMixer(int numInputs, int numOutputs) {
		inputs = new SynthInput[numInputs];
		for (int i = 0; i < numInputs; i++)
			inputs[i] = new SynthInput();
		gains = new double[numInputs][numOutputs];
		output = new SynthOutput(numOutputs);
	}

	public void connectInput(int index, SynthOutput source, int part) {
		source.connect(part, inputs[index], 0);
	}

	public void connectOutput(int part, SynthInput target, int targetPart) {
		output.connect(part, target, targetPart);
	}

	public void setGain(int input, int output, double gain) {
		gains[input][output] = gain;
	}
}
