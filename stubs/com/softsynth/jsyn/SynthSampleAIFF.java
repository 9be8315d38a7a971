/*
 * Stand-in for JSyn's AIFF sample (see SynthSample).
 */
package com.softsynth.jsyn;

public class SynthSampleAIFF extends SynthSample {
}
