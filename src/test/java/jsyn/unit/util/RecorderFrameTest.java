package jsyn.unit.util;

import static org.junit.Assert.assertTrue;

import com.softsynth.jsyn.SynthOutput;

import java.io.File;

import javax.sound.sampled.AudioSystem;

import org.junit.Test;

public class RecorderFrameTest {
	@Test
	public void recordsTheAskedSecondsIntoAWavFile() throws Exception {
		File name = new File(System.getProperty("java.io.tmpdir"), "cubieRecorderTest");
		File wav = new File(name.getPath() + ".wav");
		wav.delete();
		RecorderFrame frame = new RecorderFrame(new SynthOutput());
		frame.inputSec.setText("1");
		frame.inputFileName.setText(name.getPath());
		frame.recordButton.doClick();
		frame.th.join(5000);

		long frames = AudioSystem.getAudioFileFormat(wav).getFrameLength();
		assertTrue("frames: " + frames, frames > 44100 * 0.95 && frames <= 44100);
		wav.delete();
	}
}
