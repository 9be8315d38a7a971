/*
 * Base voice for the beat sequencer. Each added Words object is kept in wordSeq and its text is
 * appended to buff. On each beat it calls step at a rate chosen by beatType, but only while it is
 * not stopped or deleting and buff is non-empty. vanishCheck finds the first configured vanish
 * word inside buff and records its character span. initSynth and step are empty here for
 * subclasses to fill.
 */
package velverex.synth;

import com.softsynth.jsyn.SynthOutput;

import java.io.File;
import java.util.Vector;

import velverex.Cubie;
import velverex.object.Words;

public class CubieSynth implements Quantized {
	
	Cubie cubie;
	String buff="";
	String vanishbuff="";
	String vanishKeyword="";
	private String vanishWords[];
	
	public boolean stopSeq=false;
	public boolean deleteSeq=false;
	public boolean vanish=true;
	
	SynthOutput lineOut;
	
	public CubieSynth(Cubie cubie, File samplePath, String vanishWords[]) {
		this.cubie=cubie;
		// Runs before vanishWords is assigned, so an overriding initSynth sees vanishWords as
		// null.
		initSynth(samplePath);
		this.vanishWords=vanishWords;
	}
	public Vector wordSeq=new Vector();
	int seqPos=0;
	/**
	 * With 0, step runs on beat indexes 0, 4, 8…; with 1, on 0, 2, 4…; with 2, on every beat; any
	 * other value never steps.
	 */
	int beatType=1;// 0, 4beat syncronized; 1, 2beat syncronized queued; 2, realtime
	int durationIndex=0;
	//vanish
	int vanishStartPoint=-1;
	int vanishLastPoint=-1;
	static int scaleNote[]={9, 11, 0, 2, 4, 5, 7};
	protected void initSynth(File samplePath){
	}
	public void add(Words words){
		wordSeq.add(words);
		buff+=words.getWord();
	}
	public void removeAll(){
		wordSeq.removeAllElements();
		buff="";
	}
	public void updateDurationIndex(){
		durationIndex=wordSeq.size();
	}
	public void updateSeqPos(){
		seqPos=0;
	}
	public void setSeqPos(int pos){
		seqPos=pos;
	}
	public int getSeqPos(){
		return seqPos;
	}
	public void vanishCheck(){
		vanishStartPoint=-1;
		vanishLastPoint=-1;
		for(int i=0; i<vanishWords.length; i++){
			// Words are tried in array order, and the first one that occurs anywhere wins; if none
			// match, start ends at −1 and last stays −1.
			vanishStartPoint=buff.indexOf(vanishWords[i]);
			if(vanishStartPoint>-1){
				vanishLastPoint=vanishStartPoint+vanishWords[i].length()-1;
				System.out.println("vanish! start["+vanishStartPoint+"] last["+vanishLastPoint+"]");
				break;
			}
		}
	}
	public void beat(int now, int duration, int beatIndex) {
		if(!stopSeq&&!deleteSeq&&buff.length()>0){
			switch(beatType){
			case 0:
				if(beatIndex%4==0)
					step(now, duration, beatIndex);
				break;
			case 1:
				if(beatIndex%2==0)
					step(now, duration, beatIndex);
				break;
			case 2:
				step(now, duration, beatIndex);
				break;
			}
		}
	}
	
	public void setBeatType(int beatType){
		this.beatType=beatType;
	}
	public int getBeatType(){
		return beatType;
	}
	
	protected void step(int now, int duration, int beatIndex){
	}
	public void stopLoop(){	
	}
	
	public SynthOutput getLineout(){
		return lineOut;
	}
}
