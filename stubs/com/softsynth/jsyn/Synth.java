/*
 * Stand-in for the JSyn synthesis engine, which no package registry reached here serves.
 * It keeps the engine's clock and nothing else: no audio is rendered or played.
 */
package com.softsynth.jsyn;

public class Synth {
	/** 44100 frames a second rendered in blocks of 64 frames: one tick a block. */
	private static final double TICK_RATE = 44100.0 / 64.0;
	private static long startNanos = System.nanoTime();

	public static void startEngine(int flags) {
		startNanos = System.nanoTime();
	}

	public static double getTickRate() {
		return TICK_RATE;
	}

	public static int getTickCount() {
		return (int) ((System.nanoTime() - startNanos) * TICK_RATE / 1e9);
	}

	public static void sleepUntilTick(int tick) {
		long millis = (long) ((tick - getTickCount()) * 1000 / TICK_RATE);
		if (millis <= 0)
			return;
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new SynthException(e.toString());
		}
	}
}
