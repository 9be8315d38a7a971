package velverex.synth;

import com.softsynth.jsyn.SynthException;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

public class Sequencer {
	//beatを受け取るquantizedインターフェースを実装したvector
	private static Vector instruments;
	public Sequencer(){
		//ユニット保存用vector
		instruments = new Vector();
		//タイマー開始
		start();
	}
	//タイマー開始
	public void start(){
		// タイマーを生成
		Timer timer = new Timer();
		// The task sleeps until each next beat itself, so it starts at once, from the tick it
		// was made at, and runs again as soon as it returns.
		// schedule(タイマータスク,開始時刻,間隔 )
		timer.schedule(new SequencerTask(this), 0, 1 );
	}
	//quantizedリスト(instrument)のbeatを動かす
	public void beat(int now, int duration, int beatIndex) throws SynthException {
		// Runs on the timer thread.
		Enumeration e = instruments.elements();
		while( e.hasMoreElements() ) {
			((Quantized)e.nextElement()).beat(now, duration, beatIndex);
		}
	}
	//instrumentlistに加える
	public void add( Quantized q ) {
		instruments.add( q );
	}
	//add()の逆
	public void remove( Quantized q ) {
		instruments.remove( q );
	}
	public static void updateSequencer(int bpm, int notes){
		SequencerTask.updateSequencer(bpm,notes);
	}
}
