/*
 * Holds the pair of JSyn ports an effect unit connects between: one output it reads from and one
 * input it feeds.
 */
package jsyn.unit.circuit;

import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthOutput;

/**
 * エフェクトのインサート。effectInが送られた信号をエフェクトへ渡し、effectOutがエフェクトの戻りを受ける。
 */
public class SendReturn {
	public SynthOutput effectIn = new SynthOutput();
	public SynthInput effectOut = new SynthInput();
}
