/*
 * Stand-in for a JSyn sample (see Synth): it really reads an AIFF or WAV file and keeps its
 * frames as 16-bit values, the first channel of each frame.
 */
package com.softsynth.jsyn;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SynthSample {
	public static final int AIFF = 1;
	public static final int WAV = 2;

	private short[] frames = new short[0];

	/** 1 for .aif and .aiff, 2 for .wav, 0 for any other name. */
	public static int getFileType(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".aif") || name.endsWith(".aiff"))
			return AIFF;
		if (name.endsWith(".wav"))
			return WAV;
		return 0;
	}

	public void load(InputStream stream) throws IOException {
		frames = loadShorts(stream, true);
	}

	/** The flag is JSyn's own and changes nothing here. */
	public short[] loadShorts(InputStream stream, boolean flag) throws IOException {
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(stream));
			AudioFormat src = in.getFormat();
			AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, src.getSampleRate(), 16,
					src.getChannels(), src.getChannels() * 2, src.getSampleRate(), false);
			byte[] bytes = AudioSystem.getAudioInputStream(pcm, in).readAllBytes();
			short[] data = new short[bytes.length / pcm.getFrameSize()];
			for (int i = 0; i < data.length; i++) {
				int at = i * pcm.getFrameSize();
				data[i] = (short) ((bytes[at] & 0xff) | (bytes[at + 1] << 8));
			}
			return data;
		} catch (UnsupportedAudioFileException e) {
			throw new IOException(e);
		}
	}

	public int getNumFrames() {
		return frames.length;
	}
}
