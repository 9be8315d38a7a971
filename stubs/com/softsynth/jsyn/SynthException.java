/*
 * Stand-in for JSyn's engine error (see Synth).
 */
package com.softsynth.jsyn;

public class SynthException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SynthException(String message) {
		super(message);
	}
}
