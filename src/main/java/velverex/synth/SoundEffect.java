/*
 * Loads one sampler per name in seNames from ./sample/se/<name>.aif, wires each output into the
 * mixer, and keeps the samplers in a static table keyed by name. The constructor fills that table,
 * so it must run before play or the getters.
 */
package velverex.synth;

import com.softsynth.jsyn.SynthOutput;

import java.io.File;
import java.util.Hashtable;

import jsyn.unit.circuit.Sampler;

public class SoundEffect {
	
	public static Hashtable seSampler;
	public static String seNames[]={"blockDown","vanish"};
	
	public SoundEffect(Mixer mixer, Sequencer seq) {
		seSampler=new Hashtable();
		for(int i=0; i<seNames.length; i++){
			SESampler ss=new SESampler(seNames[i]+".aif");
			seSampler.put(seNames[i], ss);
			mixer.connectOutputToMixer(ss.output);
		}
	}
	/**
	 * An unknown name gets null from the table, and the call on it throws NullPointerException.
	 */
	public static void play(String name){
		((SESampler)seSampler.get(name)).queue(true);
	}
	public static SESampler getSESampler(String name){
		return (SESampler)seSampler.get(name);
	}
	public static File getSoundfile(int i){
		return ((SESampler)seSampler.get(SoundEffect.seNames[i])).file;
	}

	public class SESampler implements SEInterface{
		SynthOutput output;
		Sampler sampler;
		File file;
		boolean queue=false;
		double default_amp=0.2;
		SESampler(String name){
			this(new File("./sample/se/",name));
		}
		SESampler(File f){
			file=f;
			sampler=new Sampler(f);
			sampler.setAmp(default_amp);
			output=sampler.output;
		}
		public void queue(boolean b){
			// Plays right away; the flag is only stored.
			sampler.play();
			queue=b;
		}
		public void reloadSample(File selectedFile){
			sampler.replaceSample(selectedFile);
			file=selectedFile;
		}
		public void setAmp(double d) {
			// Volume is relative to the default, e.g. 0.5 gives 0.2 × 0.5 = 0.1.
			sampler.setAmp(default_amp*d);
		}
	}

}
