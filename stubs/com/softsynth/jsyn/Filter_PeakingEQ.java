/*
 * Stand-in for one of JSyn's filters (see Synth).
 */
package com.softsynth.jsyn;

public class Filter_PeakingEQ extends TunableFilter {
}
