/*
 * The main typing process. While running it takes keys, edits the current TextBuffer, and on Enter
 * turns that text into blocks and starts a VanishText fade on it. Buffers form a ring walked
 * backwards, so a submitted buffer keeps its text through the fade while typing goes on in the
 * next one. Other keys change colour, palette or tempo, add CubieSongWriter or CubieSongReader
 * processes, or show the GUI. run() draws the current buffer plus a BPM readout for a while after
 * a tempo change.
 */
package velverex.process;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.IOException;

import velverex.Cubie;
import velverex.RunCubie;
import velverex.synth.SequencerTask;

public class Typing extends Process {
	private TextBuffer[] buffer;
	private int bufptr = 0;
	private boolean bpmdrawing = false;
	private int bpmdrawingCounter = 0;

	public Typing(Cubie c) {
		this(c, RUN, 5);
	}

	public Typing(Cubie cubie, int initState, int bufferSize) {
		super(cubie, initState);
		// Without this, Process.keyInput drops every key.
		RECEIVE_KEY = true;

		buffer = new TextBuffer[bufferSize];
		for (int i = 0; i < bufferSize; i++) {
			buffer[i] = new TextBuffer(cubie);
		}
	}

	protected void run() {
		buffer[bufptr].draw();
		if (bpmdrawing) {
			drawBpm();
			bpmdrawingCounter++;

			// The readout stays for 101 frames after the last F8 or F9, since each press resets
			// the counter to 0.
			if (bpmdrawingCounter > 100) {
				bpmdrawing = false;
				bpmdrawingCounter = 0;
			}
		}
	}

	private void drawBpm() {
		cubie.pushMatrix();
		cubie.fill(255, 255, 255);
		cubie.largeFont();
		String bpmstr = "BPM " + SequencerTask.bpm;
		// Centred horizontally by subtracting half the string's width.
		cubie.text(bpmstr, RunCubie.getCUBIE_WIDTH() * 0.5f - cubie.textWidth(bpmstr) * .5f,
				(RunCubie.getCUBIE_HEIGHT() + RunCubie.middleSize()) * .5f, 0);
		cubie.popMatrix();
	}

	protected void keyEvent(char key, int keyCode) {
		// Ctrl+S, Ctrl+O and Ctrl+F match on the letter keyCodes. The Ctrl flag is
		// cleared once it has been used.
		if (keyCode == KeyEvent.VK_S && Cubie.CTRL_FLAG) {
			Cubie.CTRL_FLAG = false;
			cubie.addProcess(new CubieSongWriter(cubie));
		} else if (keyCode == KeyEvent.VK_O && Cubie.CTRL_FLAG) {
			Cubie.CTRL_FLAG = false;
			cubie.addProcess(new CubieSongReader(cubie));
		} else if (keyCode == KeyEvent.VK_F && Cubie.CTRL_FLAG) {
			Cubie.CTRL_FLAG = false;
			cubie.finishAction();
			cubie.setReadytoStart();
		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			// Under P3D this runs inside the canvas's display call, so the dialog and the frame
			// change wait until the current frame is done.
			EventQueue.invokeLater(() -> {
				if (RunCubie.isFULL_SCREEN()) {
					RunCubie.setScreen(false, RunCubie.SCREEN_SIZE[1]);
				} else {
					cubie.exitDialog(true);
				}
			});
		} else if (Cubie.SHIFT_FLAG && Cubie.CTRL_FLAG && (keyCode == KeyEvent.VK_G || keyCode == 103)) {
			Cubie.showGUI();
		} else {
			switch (keyCode) {
			case KeyEvent.VK_BACK_SPACE:
				cubie.middleFont();
				buffer[bufptr].backSpace();
				break;

			case KeyEvent.VK_ENTER:
				cubie.makeBlocks(buffer[bufptr].buff, cubie.getppen());

				if (buffer[bufptr].buff.length() > 0) {
					cubie.addProcess(new VanishText(cubie, buffer[bufptr], Cubie.color[cubie.getppen()]));
				}

				// Steps back through the ring with wrap-around, e.g. from 0 to 4 with five
				// buffers; the buffer handed to VanishText is cleared only when the ring comes
				// back to it.
				bufptr--;

				if (bufptr < 0) {
					bufptr += buffer.length;
				}

				buffer[bufptr].clearBuffer();
				break;

			case KeyEvent.VK_F1:
			case KeyEvent.VK_F2:
			case KeyEvent.VK_F3:
			case KeyEvent.VK_F4:
				try {
					// Subtracting VK_F1 maps F1 to F4 to the palette slots 0 to 3. A failed load is
					// ignored.
					if (cubie.getLoadedPalette(keyCode - KeyEvent.VK_F1))
						Cubie.gui.qpLoad(Cubie.gui.getSoundsets()[keyCode - KeyEvent.VK_F1]);
				} catch (IOException e) {
				};
				break;
			case KeyEvent.VK_LEFT:
				break;
			case KeyEvent.VK_UP:

				break;
			case KeyEvent.VK_RIGHT:

				break;
			case KeyEvent.VK_DOWN:

				break;
			case KeyEvent.VK_1:
			case KeyEvent.VK_2:
			case KeyEvent.VK_3:
			case KeyEvent.VK_4:
				// VK_1 to VK_8 equal the characters '1' to '8', so this gives colour indices 0 to
				// 7.
				cubie.colorChange(keyCode - '1');
				break;
			case KeyEvent.VK_5:
			case KeyEvent.VK_6:
			case KeyEvent.VK_7:
			case KeyEvent.VK_8:
				cubie.colorChange(keyCode - '1');
				break;
			case KeyEvent.VK_F8:
				bpmdrawing = true;
				bpmdrawingCounter = 0;
				System.out.println(SequencerTask.bpm);
				// Tempo moves by one and stays within 0 to 300; at either limit the press only
				// shows the readout.
				if (SequencerTask.bpm > 0) {
					int t = SequencerTask.bpm - 1;
					SequencerTask.updateSequencer(t, SequencerTask.notesPerBeat);
					Cubie.setTempo(t, SequencerTask.notesPerBeat);
				}
				break;
			case KeyEvent.VK_F9:
				bpmdrawing = true;
				bpmdrawingCounter = 0;
				if (SequencerTask.bpm < 300) {
					int t = SequencerTask.bpm + 1;
					SequencerTask.updateSequencer(t, SequencerTask.notesPerBeat);
					Cubie.setTempo(t, SequencerTask.notesPerBeat);
				}
				break;

			case KeyEvent.VK_F5:
				break;
			case KeyEvent.VK_F6:
				break;
			case KeyEvent.VK_F7:
				break;
			case KeyEvent.VK_F10:
				break;
			case KeyEvent.VK_F11:
				break;

			case KeyEvent.VK_F12:
				Cubie.showGUI();
				break;

			default:
				// Only A..Z and space are stored, taken from keyCode rather than key.
				if (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z || keyCode == KeyEvent.VK_SPACE) {
					// VK_A to VK_Z equal uppercase 'A' to 'Z' and VK_SPACE equals ' ', so letters
					// are stored in uppercase whatever Shift does.
					key = (char) keyCode;
					buffer[bufptr].input(key);
				}
			}
		}
	}
}
