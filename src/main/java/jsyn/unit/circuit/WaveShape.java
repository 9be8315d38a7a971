/*
 * Runs an input signal through a WaveShaper whose lookup table is filled from an AIFF or WAV file,
 * then scales it by a gain and pans it. The chain is ws, then mlt times ampLinear, then panUnit,
 * whose output becomes the note's output; input and amplitude are the shaper's own ports.
 * createTable reads the file into shorts, sizes a SynthTable to them and hands it to the shaper,
 * and every replaceSample form goes through it.
 */
package jsyn.unit.circuit;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.PanUnit;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleAIFF;
import com.softsynth.jsyn.SynthSampleWAV;
import com.softsynth.jsyn.SynthTable;
import com.softsynth.jsyn.WaveShaper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 波形合成
 * サンプルファイル(AIFF/WAV)をWaveShaperのテーブルとして使う
 */
public class WaveShape extends SynthNote {
	public WaveShaper ws;
	MultiplyUnit mlt;
	public LinearLag ampLinear;
	public LinearLag panLinear;
	PanUnit panUnit;

	SynthSample samp;
	SynthTable table;
	InputStream stream;

	int sampleLength;
	double sampleSecond;
	short[] shortData;
	File samplePath;

	public SynthInput input;
	public SynthInput amplitude;

	public WaveShape(String s) {
		// The string is used as a path as given, unlike createTable(String), which looks under
		// ./sample.
		this(new File(s));
	}
	public WaveShape(File f) {
		samplePath=f;

		add(panUnit = new PanUnit());
		add(mlt = new MultiplyUnit());

		add(ampLinear = new LinearLag());
		add(panLinear = new LinearLag());

		add(ws = new WaveShaper());

		// panLinear -> panUnit.pan
		panLinear.output.connect(panUnit.pan);
		panLinear.time.set(0.001);
		panLinear.input.set(0.5);

		// ampLinear -> inputB
		ampLinear.output.connect(mlt.inputB);
		ampLinear.time.set(0.001);
		// Default gain 2.0, changed with setGain; both lags glide over 0.001 seconds.
		ampLinear.input.set(2.0);

		// mlt -> panUnit.input
		mlt.output.connect(panUnit.input);

		table = new SynthTable();

		ws.amplitude.set(2.0);
		ws.output.connect(mlt.inputA);
		addPort(input = ws.input);
		addPort(amplitude = ws.amplitude);
		output = panUnit.output;

		createTable(samplePath);
	}

	public void setEnvelopsPlayer(EnvelopePlayer envp) {
		// One envelope drives both the shaper's amplitude and its input.
		envp.output.connect(ws.amplitude);
		envp.output.connect(ws.input);
		envp.start();
	}

	public void createTable(File file) {
		try {
			URL url = file.toURL();
			stream = url.openConnection().getInputStream();
			switch(SynthSample.getFileType(file.getName())) {
	        case SynthSample.AIFF:
	            samp = new SynthSampleAIFF();
	            break;
	        case SynthSample.WAV:
	            samp = new SynthSampleWAV();
	            break;
	        default:
	        	stream.close();
	        	throw new IOException("not an AIFF or WAV file: " + file.getName());
	        }

			shortData = samp.loadShorts(stream, true);
			stream.close();

			// For 44100 samples this gives about 1.0 second (0.99975).
			sampleLength = shortData.length;
			// 1/44100 秒 × サンプル数
			sampleSecond = sampleLength * 2.267e-05;

			// The table holds one entry per sample read; when the type check or read fails, the
			// earlier table, data and length stay as they were.
			table.allocate(shortData.length);
			table.write(shortData);
			ws.tablePort.setTable(table);
			System.out.println("read file" + file.getName());
		} catch (FileNotFoundException ex) {
			System.out.print(ex);
		} catch (IOException ex) {
			System.out.print(ex);
		}
	}

	public void setGain(double g) {
		ampLinear.input.set(g);
	}

	public void createTable(String s) {
		createTable(new File("./sample/"+s) );
	}
	public void replaceSample(String s) {
		createTable(s);
	}
	public void replaceSample(File file) {
		createTable(file);
	}
	public void replaceSample(File path,String name) {
		createTable(new File(path,name));
	}

	public short[] getShortData() {
		return shortData;
	}
	public int getSampleLength() {
		return sampleLength;
	}
	public double getSampleSecond() {
		return sampleSecond;
	}
	/**
	 * Names the file given to the constructor; replaceSample does not update samplePath.
	 */
	public String getSampleName() {
		return samplePath.getName();
	}
}
