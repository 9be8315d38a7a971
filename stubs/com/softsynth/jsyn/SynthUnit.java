/*
 * Stand-in base of the JSyn units (see Synth): a unit only knows whether it runs.
 */
package com.softsynth.jsyn;

public class SynthUnit {
	protected boolean running;

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}
}
