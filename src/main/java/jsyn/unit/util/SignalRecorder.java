/*
 * Captures one channel of a JSyn output into a short buffer and writes it as a 16-bit, 44.1 kHz
 * mono WAV file. record sizes the buffer and notes the start tick. checkOut must then be called
 * repeatedly to fill frames up to the elapsed time. write fills once more and encodes only the
 * filled frames, and stop makes later checkOut calls return at once.
 */
package jsyn.unit.util;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthMixer;
import com.softsynth.jsyn.SynthOutput;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * 信号を16bit、44.1kHzで録音してwavファイルに書き出す
 */
public class SignalRecorder {
	static final int FRAME_RATE = 44100;

	SynthOutput source;
	short[] frames = new short[0];
	int recorded;
	int startTick;
	boolean recording;

	public SignalRecorder(SynthOutput source) {
		this.source = source;
	}

	public SignalRecorder(SynthMixer mixer) {
		this(mixer.output);
	}

	// sec秒録音する
	public void record(int sec) {
		record(Synth.getTickCount(), sec * FRAME_RATE);
	}

	// timeのtickからframeフレーム録音する
	public void record(int time, int frame) {
		frames = new short[frame];
		recorded = 0;
		startTick = time;
		recording = true;
	}

	/**
	 * Takes the frames the signal has given since the last call, up to the asked length.
	 */
	public void checkOut(String name) throws IOException {
		if (!recording)
			return;
		// Elapsed ticks become frames through the tick rate, then are clamped: a start tick still
		// in the future gives 0, and half a second of ticks gives 22050. Every frame still owed
		// takes the output's value at this call, scaled so 1.0 maps to 32767.
		int due = (int) ((Synth.getTickCount() - startTick) * FRAME_RATE / Synth.getTickRate());
		due = Math.max(0, Math.min(due, frames.length));
		for (; recorded < due; recorded++)
			frames[recorded] = (short) (source.get(0) * Short.MAX_VALUE);
	}

	// 録音したところまでname.wavに書き出す
	public void write(String name) throws IOException {
		checkOut(name);
		// Each frame is written as two bytes, low byte first, to match the signed little-endian
		// format below; a frame of -2 gives 0xFE, then 0xFF.
		byte[] bytes = new byte[recorded * 2];
		for (int i = 0; i < recorded; i++) {
			bytes[i * 2] = (byte) frames[i];
			bytes[i * 2 + 1] = (byte) (frames[i] >> 8);
		}
		AudioFormat format = new AudioFormat(FRAME_RATE, 16, 1, true, false);
		AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(bytes), format, recorded);
		AudioSystem.write(in, AudioFileFormat.Type.WAVE, new File(name + ".wav"));
	}

	public void stop() {
		recording = false;
	}
}
