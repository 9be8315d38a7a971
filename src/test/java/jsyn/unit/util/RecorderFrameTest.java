/*
 * Drives RecorderFrame through its fields and record button to check the WAV it writes and how it
 * fails.
 */
package jsyn.unit.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.softsynth.jsyn.SynthOutput;

import java.io.File;

import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import velverex.GuiTest;

public class RecorderFrameTest {
	@Test
	public void recordsTheAskedSecondsIntoAWavFile() throws Exception {
		File name = new File(System.getProperty("java.io.tmpdir"), "cubieRecorderTest");
		File wav = new File(name.getPath() + ".wav");
		wav.delete();
		RecorderFrame frame = new RecorderFrame(new SynthOutput());
		// Seconds that are not a number must leave the frame not recording.
		frame.inputSec.setText("one");
		frame.recordButton.doClick();
		assertFalse(frame.recording);

		frame.inputSec.setText("1");
		frame.inputFileName.setText(name.getPath());
		frame.recordButton.doClick();
		// Waits up to five seconds for the recording thread. One second at 44100 Hz may come out
		// up to 5 % short, but never longer.
		frame.th.join(5000);

		long frames = AudioSystem.getAudioFileFormat(wav).getFrameLength();
		assertTrue("frames: " + frames, frames > 44100 * 0.95 && frames <= 44100);
		wav.delete();
	}

	@Test
	public void aFileThatCannotBeWrittenIsReportedAndTheRecorderStops() throws Exception {
		RecorderFrame frame = new RecorderFrame(new SynthOutput());
		frame.inputSec.setText("1");
		// A file in a folder that does not exist cannot be written. The error dialog is found by
		// its title and closed so the thread can finish, and the recorder must end up stopped.
		frame.inputFileName.setText(new File("no such folder", "take").getPath());
		frame.recordButton.doClick();
		GuiTest.dialog("Recording Error").dispose();
		frame.th.join(5000);
		assertFalse(frame.r.recording);
	}
}
