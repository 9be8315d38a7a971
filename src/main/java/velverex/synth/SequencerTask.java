/*
 * Timer task that emits one beat per run. It passes the sequencer a tick 50 ms ahead of its own
 * clock, moves its clock on by one note length, then blocks until that tick, so beat timing
 * follows the JSyn clock. Tempo fields are static and shared, and the next run picks up any
 * change.
 */
package velverex.synth;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;

import java.util.TimerTask;

public class SequencerTask extends TimerTask {
	private Sequencer seq;
	//SET NOTES
	public static int bpm=100;
	public static int notesPerBeat=4;
	//TEMPO(BPM) TO DURATION
	public static int duration = (int)(Synth.getTickRate() * (60.0/bpm)) / notesPerBeat;
	//BEAT COUNTER
	private int beatIndex;
	private int advance;
	private int now;
	//CONSTRUCTOR
	public SequencerTask( Sequencer seq ) {
		System.out.println( "run() - begin Sequence = "+Thread.currentThread() );
		this.seq = seq;
		duration = (int)(Synth.getTickRate() * (60.0/bpm)) / notesPerBeat;
		beatIndex = 0;
		advance = (int)(Synth.getTickRate() * 0.05); // 50 mSec look-ahead
		now = Synth.getTickCount();
	}
	public void run() {
	  try {
  		seq.beat( (now + advance), duration, beatIndex );
  		now += duration;
  		beatIndex++;
  		Synth.sleepUntilTick( now );
	  } catch( SynthException e ) {
	  	System.out.println( "run caught "+e );
	  }
	}
	
	public static void updateSequencer(int bpm, int notes){
		SequencerTask.bpm=bpm;
		SequencerTask.notesPerBeat = notes;
		SequencerTask.duration = (int)(Synth.getTickRate() * (60.0/bpm)) / notesPerBeat;
	}
}
