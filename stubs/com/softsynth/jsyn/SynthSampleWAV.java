/*
 * Stand-in for JSyn's WAV sample (see SynthSample).
 */
package com.softsynth.jsyn;

public class SynthSampleWAV extends SynthSample {
}
