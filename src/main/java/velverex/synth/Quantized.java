package velverex.synth;

/**
 * Receives sequencer beats: target tick, beat length in ticks, running beat count.
 */
public interface Quantized {
	public void beat(int now, int duration, int beatIndex);
}
