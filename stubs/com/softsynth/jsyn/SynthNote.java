/*
 * Stand-in for a JSyn circuit of units (see Synth): it starts and stops the units added to it.
 */
package com.softsynth.jsyn;

import java.util.Vector;

public class SynthNote extends SynthUnit {
	public SynthOutput output;
	private final Vector<SynthUnit> units = new Vector<SynthUnit>();

	public void add(SynthUnit unit) {
		units.add(unit);
	}

	/** Ports stay those of the inner units; nothing renders, so no port table is needed. */
	public void addPort(SynthInput port) {
	}

	public void addPort(SynthOutput port) {
	}

	public void start() {
		super.start();
		for (SynthUnit unit : units)
			unit.start();
	}

	public void stop() {
		super.stop();
		for (SynthUnit unit : units)
			unit.stop();
	}
}
