/*
 * Plays a sampler voice driven by a sequence of word blocks. On each step with a non-empty buffer
 * it advances a position through the sequence and, based on the word's function code, either
 * triggers a note or changes state that shapes later notes: octave, cutoff, resonance, volume,
 * duration, delay or pan. initSynth builds the chain sampler, then an optional low-pass filter,
 * then the pan unit; the filter exists only when the static synthesized flag for this ppen is set.
 * setDelay rewires the chain through a multi-tap delay, and resetValue, run when the position
 * wraps to zero, rewires it back and restores defaults. When a vanish range completes, its words
 * are joined into a keyword that selects a cube command, marked vanished and removed.
 */
package velverex.synth;

import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.PanUnit;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.circuits.MultiTapDelay;

import java.io.File;

import jsyn.unit.synth.SamplerUnit;

import velverex.Cubie;
import velverex.object.Words;
import velverex.process.command.Down;
import velverex.process.command.Fast;
import velverex.process.command.Finish;
import velverex.process.command.Left;
import velverex.process.command.Right;
import velverex.process.command.Slow;
import velverex.process.command.SoundPlay;
import velverex.process.command.Twist;
import velverex.process.command.Up;
import velverex.process.command.VanishBlocks;

public class WordsSynth extends CubieSynth
{

	// sound sample path
	public static String[] samplePath = { "./sample/sound000.wav",
			"./sample/sound001.wav", "./sample/sound002.wav",
			"./sample/sound003.wav", "./sample/sound004.wav",
			"./sample/sound005.wav", "./sample/sound006.wav",
			"./sample/sound007.wav" };

	private SamplerUnit sampler;
	private MultiTapDelay delay;
	private Filter_LowPass lowPassFilter;
	private PanUnit panUnit;
	private LinearLag cutoff, pan;
	/**
	 * Index into samplePath, synthesized and Cubie.color, so it must lie within 0..7.
	 */
	private int ppen;

	/**
	 * Set by function 5; while true, each step triples rezInt until it reaches 200, so 30 becomes
	 * 90, then 270, then stays.
	 */
	private boolean Qon = false;
	private boolean delayOn = false;
	/**
	 * Passed to triggerNote for every later note until the next reset.
	 */
	private boolean envelopeChange = false;

	/**
	 * Controls whether the SoundPlay command runs when a vanish range completes.
	 */
	private boolean soundPlay = true;
	
	/**
	 * Shared by all instances and read on every step and rewiring, not only when the chain is
	 * built.
	 */
	public static boolean[] synthesized = new boolean[8];

	// current state
	private int octave = 2;
	/**
	 * These defaults match the values resetValue restores.
	 */
	private float panFloat = 0;
	private int cutoffInt = 4000;
	private int rezInt = 30;
	private int durInt = 1;
	private float delayFloat = 0;
	private float volumeFloat = .8f;

	/**
	 * Picks the sample file from the static table by ppen.
	 */
	public WordsSynth(Cubie cubie, int ppen, String[] vanishWords)
	{
		super(cubie, new File(samplePath[ppen]), vanishWords);
		this.ppen = ppen;
	}

	public WordsSynth(Cubie cubie, int ppen, String[] vanishWords,
			String samplePath)
	{
		super(cubie, new File(samplePath), vanishWords);
		this.ppen = ppen;
	}

	public WordsSynth(Cubie cubie, int ppen, String[] vanishWords,
			File samplePath)
	{
		super(cubie, samplePath, vanishWords);
		this.ppen = ppen;
	}

	protected void initSynth(File samplePath)
	{
		sampler = new SamplerUnit(samplePath);
		sampler.setAmplitude(1.0);
		if(synthesized[ppen])
		{
			lowPassFilter = new Filter_LowPass();
			lowPassFilter.amplitude.set(0.8f);
			lowPassFilter.Q.set(rezInt);
			lowPassFilter.start();
			cutoff = new LinearLag();
			// The cutoff glides over half a beat, so at 120 bpm each change takes 0.25 s.
			cutoff.time.set(60.0 / (SequencerTask.bpm * 2));
			cutoff.start();
		}
		panUnit = new PanUnit();
		panUnit.start();
		pan = new LinearLag();
		pan.time.set(0.1);
		pan.start();
		if (synthesized[ppen])
		{
			sampler.output[0].connect(lowPassFilter.input);
			lowPassFilter.output.connect(panUnit.input);
			pan.output.connect(panUnit.pan);
			cutoff.output.connect(lowPassFilter.frequency);
		}
		else
		{
			sampler.output[0].connect(panUnit.input);
			pan.output.connect(panUnit.pan);
		}
		// lineOut is the pan unit's output in both branches.
		lineOut = panUnit.output;
	}

	private void tempoDelay3_4()
	{
		// Tap times are fractions of beatSec; gains fade from full to 0.1.
		double[] t =
		{ 0.0001, 0.2, 0.325, 0.625, 0.875 };
		double[] g =
		{ 1f, 0.75f, 0.52f, 0.32f, 0.1f };
		newTempoDelay(t, g);
	}

	private void newTempoDelay(double[] times, double[] gains)
	{
		int num = times.length;
		// Extra entries in the longer array are ignored.
		if (num > gains.length)
			num = gains.length;
		// This is (60 / bpm) * 2, two beats, so at 120 bpm taps fall at 0.0001, 0.2, 0.325, 0.625
		// and 0.875 s.
		double beatSec = 60.0 / SequencerTask.bpm * 2.0;
		double[] ts = new double[num];
		double[] gs = new double[num];
		for (int i = 0; i < num; i++)
		{
			ts[i] = beatSec * times[i];
			gs[i] = gains[i];
		}
		// tap times are scaled by the current tempo; the delay it replaces stops
		if (delay != null)
			delay.stop();
		delay = new MultiTapDelay(ts, gs);
		delay.start();
	}

	private void reconnect(boolean b)
	{
		// True inserts the delay between sampler and filter or pan; false routes the sampler
		// straight in, and needs delay already built by newTempoDelay.
		if (b)
		{
			sampler.output[0].connect(delay.input);
			if (synthesized[ppen])
			{
				delay.output.connect(lowPassFilter.input);
				lowPassFilter.output.connect(panUnit.input);
				pan.output.connect(panUnit.pan);
				cutoff.output.connect(lowPassFilter.frequency);
			}
			else
			{
				delay.output.connect(panUnit.input);
				pan.output.connect(panUnit.pan);
			}
			lineOut = panUnit.output;
		}
		else
		{
			if (synthesized[ppen])
			{
				sampler.output[0].connect(lowPassFilter.input);
				lowPassFilter.output.connect(panUnit.input);
				pan.output.connect(panUnit.pan);
				cutoff.output.connect(lowPassFilter.frequency);
			}
			else
			{
				sampler.output[0].connect(panUnit.input);
				pan.output.connect(panUnit.pan);
			}
			lineOut = panUnit.output;
		}
	}

	public void step(int now, int duration, int beatIndex)
	{
		// nothing to play
		if (buff.length() == 0)
			return;

		if (synthesized[ppen])
		{
			// The cutoff lag glides toward cutoffInt rather than jumping.
			cutoff.input.set(cutoffInt);
			if (Qon == true && rezInt < 200)
			{
				rezInt += (rezInt * 2);
			}
			lowPassFilter.Q.set(rezInt);
		}

		int nowBeat;
		// Wraps by buffer length, so with length 5 a seqPos of 7 gives 2; positions past the end
		// of wordSeq play nothing.
		nowBeat = seqPos++ % buff.length();

		if (nowBeat >= wordSeq.size())
		{
			return;
		}
		Words ws = (Words) wordSeq.elementAt(nowBeat);

		// when we start playing a new sequence we need to reset values
		if (nowBeat == 0)
			resetValue();

		// function(0~14) of the word selects what it does
		int fn = ws._getFunction();
		switch (fn)
		{
		case 0:
			note(ws.getWord(), now, duration);
			break;
		case 1:
			setOctaveUp();
			break;
		case 2:
			setOctaveDown();
			break;
		case 3:
			setEnvelope();
			break;
		case 4:
			setCutOff(ws.getWord());
			break;
		case 5:
			setResonance();
			break;
		case 6:
			setVolumeUp();
			break;
		case 7:
			setVolumeDown();
			break;
		case 8:
			// duration
			if (durationIndex == wordSeq.size())
				durationIndex = nowBeat;
			// durationIndex equals wordSeq.size() when no word was altered since the last reset;
			// otherwise it keeps the earliest altered position for resetValue.
			setDuration(ws.getWord(), nowBeat);
			break;
		case 9:
			setDelay(ws.getWord());
			break;
		case 10:
			// tempo note
			if (durationIndex == wordSeq.size())
				durationIndex = nowBeat;
			setTempo(ws.getWord(), nowBeat);
			// beatType 0 here, 2 for code 11, and resetValue restores 1.
			beatType = 0;
			break;
		case 11:
			if (durationIndex == wordSeq.size())
				durationIndex = nowBeat;
			setTempo(ws.getWord(), nowBeat);
			beatType = 2;
			break;
		case 12:
		case 13:
		case 14:
			setPan(ws.getWord());
			break;
		default:
			break;
		}

		// Fires when the last word of a pending vanish range is reached.
		if (nowBeat == vanishLastPoint && vanish)
		{
			if (soundPlay)
				cubie.commandRun(SoundPlay.class, 1);
			stopSeq = true;
			// Joins the words of the inclusive range into the keyword.
			for (int i = vanishStartPoint; i < vanishLastPoint + 1; i++)
				this.vanishKeyword += ((Words) wordSeq.elementAt(i)).getWord();
			vanishKeywordCheck(vanishKeyword);
			for (int i = vanishStartPoint; i < vanishLastPoint + 1; i++)
			{
				((Words) wordSeq.elementAt(i)).setVanished(1);
				// VanishBlocks runs once per vanished word.
				cubie.commandRun(VanishBlocks.class, 1);
			}
			// Removing at the same index works because each removal shifts the rest down; start 2,
			// last 4 removes three words at index 2.
			for (int i = vanishStartPoint; i < vanishLastPoint + 1; i++)
				wordSeq.removeElementAt(vanishStartPoint);

			vanishStartPoint = -1;
			vanishLastPoint = -1;
		}

		// ws is still held here even if it was just removed from wordSeq.
		ws.On();

	}

	private void vanishKeywordCheck(String vanishKeyword)
	{
		// Matching is exact and case-sensitive; any other keyword runs no command.
		if (vanishKeyword.equals("UP"))
		{
			cubie.commandRun(Up.class, Cubie.color[ppen]);
		}
		else if (vanishKeyword.equals("DOWN"))
		{
			cubie.commandRun(Down.class, Cubie.color[ppen]);
		}
		else if (vanishKeyword.equals("LEFT"))
		{
			cubie.commandRun(Left.class, Cubie.color[ppen]);
		}
		else if (vanishKeyword.equals("RIGHT"))
		{
			cubie.commandRun(Right.class, Cubie.color[ppen]);
		}
		else if (vanishKeyword.equals("TWIST"))
		{
			cubie.commandRun(Twist.class, ppen);
		}
		else if (vanishKeyword.equals("FINISH"))
		{
			cubie.commandRun(Finish.class, 0);
		}
		else if (vanishKeyword.equals("FAST"))
		{
			cubie.commandRun(Fast.class, 0);
		}
		else if (vanishKeyword.equals("SLOW"))
		{
			cubie.commandRun(Slow.class, 0);
		}
	}

	private void resetValue()
	{
		Qon = false;
		delayFloat = 0;
		if (delayOn)
		{
			delayOn = false;
			reconnect(false);
		}
		panFloat = 0;
		octave = 2;
		cutoffInt = 4000;
		rezInt = 30;
		volumeFloat = .8f;
		beatType = 1;
		durInt = 1;
		vanishKeyword = "";
		envelopeChange = false;

		try
		{
			// Only words up to durationIndex could have had duration or type changed, so only
			// those are reset.
			for (int i = 0; i < durationIndex; i++)
			{
				Words wws = (Words) wordSeq.elementAt(i);
				wws.resetValue();
			}
		}
		catch (Exception e)
		{
			System.out.println("words synth, array out!");

		}
		// Marks that no word has been altered since this reset.
		durationIndex = wordSeq.size();
		vanishbuff = "";
	}

	private void setOctaveUp()
	{
		// Octave has no bound; note multiplies it by 12.
		octave++;
	}

	private void setOctaveDown()
	{
		octave--;
	}

	private void setPan(char c)
	{
		switch (c)
		{
		case 'L':
			panFloat = -1f;
			break;
		case 'M':
			panFloat = 0f;
			break;
		case 'R':
			panFloat = 1f;
			break;
		default:
			break;
		}
	}

	public void setPan(float i)
	{
		panFloat = i;
	}

	private void setCutOff(char c)
	{
		switch (c)
		{
		case 'O':
			cutoffInt = 300;
			break;
		case 'S':
			cutoffInt = 400;
			break;
		case 'T':
			cutoffInt = 500;
			break;
		default:
			break;
		}
	}

	public void setCutOff(float i)
	{
		// Maps the input to (i + 1.05) * 4000, so -1 gives about 200 and 0 about 4200.
		i += 1.05f;
		i *= 4000;
		cutoffInt = (int) i;
	}

	private void setResonance()
	{
		Qon = true;
	}

	private void setEnvelope()
	{
		envelopeChange = true;
	}

	private void setVolumeUp()
	{
		// From the default 0.8 one step gives about 0.95, after which the guard stops it.
		if (volumeFloat < 0.9f)
			volumeFloat += 0.15f;
	}

	private void setVolumeDown()
	{
		// From 0.8 repeated steps go down to about 0.05 before the guard stops them.
		if (volumeFloat > 0.1f)
			volumeFloat -= 0.15f;
	}

	public void replaceSample(int ppen)
	{
		// Loads the path currently stored for the given ppen, which reloadSample may have changed.
		sampler.replaceSample(new File(samplePath[ppen]));
	}

	/*
	 * set the duration of the following words: 'Y' = 4, 'Z' = 8
	 */
	private void setDuration(char c, int nowBeat)
	{
		// Any other letter keeps the current durInt, which is still applied below.
		switch (c)
		{
		case 'Y':
			durInt = 4;
			break;
		case 'Z':
			durInt = 8;
			break;
		default:
			break;
		}
		// Applies from the current position to the end, so earlier words keep their duration.
		for (int i = nowBeat; i < wordSeq.size(); i++)
		{
			Words wws = (Words) wordSeq.elementAt(i);
			wws.setDuration(durInt);
		}
	}

	/*
	 * set the duration type of the following words: 'H' = 0, 'I' = 1
	 */
	private void setTempo(char c, int nowBeat)
	{
		// Any letter other than 'I' sets type 0.
		int dt = 0;
		switch (c)
		{
		case 'H':
			dt = 0;
			break;
		case 'I':
			dt = 1;
			break;
		default:
			break;
		}
		for (int i = nowBeat; i < wordSeq.size(); i++)
		{
			Words wws = (Words) wordSeq.elementAt(i);
			wws.setDurationType(dt);
		}
	}

	private void setDelay(char c)
	{
		// The letter is ignored; each call builds a new delay with 0.2 feedback and replaces the
		// old one.
		delayFloat = 0.2f;
		tempoDelay3_4();
		delay.feedback.set(delayFloat);
		reconnect(true);
	}

	public void setSoundPlay(boolean b)
	{
		soundPlay = b;
	}

	private void note(char c, int now, int duration)
	{
		// characters below 'A' play no note
		if (c < 'A')
		{
			return;
		}

		// The letter indexes scaleNote, so 'C' gives 2.
		int noteNumber = c - 'A';

		// With the default octave 2, 'A' plays 12 + scaleNote[0].
		int note = (octave - 1) * 12 + scaleNote[noteNumber];
		sampler.setAmplitude(now, volumeFloat * .5);

		// duration 100 with durInt 4 gives 1200 ticks, then seconds by the tick rate.
		int dur = (duration * durInt) * 3;
		double t = (double) dur / Synth.getTickRate();

		sampler.triggerNote(now, note, t, envelopeChange);

		// The pan lag then glides to the new position over 0.1 s.
		pan.input.set(panFloat);

	}

	public void stopLoop()
	{
		return;
	}

	public static void reloadSample(File sample, int ppen)
	{
		// Changes only the stored path; existing samplers keep their sample until replaceSample.
		samplePath[ppen] = sample.getPath();

	}

	public static void synthesized(int ppen, boolean b)
	{
		synthesized[ppen] = b;
	}
	
	public void release()
	{
		// The delay exists only if setDelay ran.
		sampler.release();
		if (delay != null)
			delay.stop();
	}
}
