package velverex.process;

import java.awt.EventQueue;
import java.io.IOException;

import velverex.Cubie;
import velverex.RunCubie;
import velverex.synth.SequencerTask;

/**
 * Keeps a ring of text buffers. Enter moves to another slot, so the buffer handed to VanishText
 * keeps its text while it fades.
 */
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

			// The BPM overlay stays up for 101 frames after the last F8/F9 press.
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
		cubie.text(bpmstr, RunCubie.getCUBIE_WIDTH() * 0.5f - cubie.textWidth(bpmstr) * .5f,
				(RunCubie.getCUBIE_HEIGHT() + RunCubie.middleSize()) * .5f, 0);
		cubie.popMatrix();
	}

	protected void keyEvent(char key, int keyCode) {
		// Ctrl+S, Ctrl+O and Ctrl+F match on the letter keyCodes 83, 79 and 70. The Ctrl flag is
		// cleared once it has been used.
		if (keyCode == 83 && Cubie.CTRL_FLAG) {
			Cubie.CTRL_FLAG = false;
			cubie.addProcess(new CubieSongWriter(cubie));
		} else if (keyCode == 79 && Cubie.CTRL_FLAG) {
			Cubie.CTRL_FLAG = false;
			cubie.addProcess(new CubieSongReader(cubie));
		} else if (keyCode == 70 && Cubie.CTRL_FLAG) {
			Cubie.CTRL_FLAG = false;
			cubie.finishAction();
			cubie.setReadytoStart();
		} else if (keyCode == 27) {
			// Under P3D this runs inside the canvas's display call, so the dialog and the frame
			// change wait until the current frame is done.
			EventQueue.invokeLater(() -> {
				if (RunCubie.isFULL_SCREEN()) {
					RunCubie.setScreen(false, RunCubie.SCREEN_SIZE[1]);
				} else {
					cubie.exitDialog(true);
				}
			});
		} else if (Cubie.SHIFT_FLAG && Cubie.CTRL_FLAG && (keyCode == 71 || keyCode == 103)) {
			Cubie.showGUI();
		} else {
			switch (keyCode) {
			case 8: // back space
				cubie.middleFont();
				buffer[bufptr].backSpace();
				break;

			case 10: // enter
				// makeBlocks runs even for an empty line. Only a non-empty line gets a fade.
				cubie.makeBlocks(buffer[bufptr].buff, cubie.getppen());

				if (buffer[bufptr].buff.length() > 0) {
					cubie.addProcess(new VanishText(cubie, buffer[bufptr], Cubie.color[cubie.getppen()]));
				}

				// Steps backwards with wrap: with 5 buffers, 0 becomes 4. A buffer is cleared
				// again only when the ring comes back to it.
				bufptr--;

				if (bufptr < 0) {
					bufptr += buffer.length;
				}

				buffer[bufptr].clearBuffer();
				break;

			case 112: // F1
			case 113: // F2
			case 114: // F3
			case 115: // F4
				try {
					// keyCode - 112 maps F1 to F4 to the palette slots 0 to 3. A failed load is
					// ignored.
					if (cubie.getLoadedPalette(keyCode - 112))
						Cubie.gui.qpLoad(Cubie.gui.getSoundsets()[keyCode - 112]);
				} catch (IOException e) {
				};
				break;
			case 37: // ←
				break;
			case 38: // ↑

				break;
			case 39: // →

				break;
			case 40: // ↓

				break;
			case 49: // 1
			case 50: // 2
			case 51: // 3
			case 52: // 4
				// Subtracting '1' (49) maps keys 1..8 to colours 0..7.
				cubie.colorChange(keyCode - '1');
				break;
			case 53: // 5
			case 54: // 6
			case 55: // 7
			case 56: // 8
				cubie.colorChange(keyCode - '1');
				break;
			case 119:// F8
				bpmdrawing = true;
				bpmdrawingCounter = 0;
				System.out.println(SequencerTask.bpm);
				// Steps of 1 that stop at 0 and at 300 keep the tempo within 0..300 when it starts
				// there.
				if (SequencerTask.bpm > 0) {
					int t = SequencerTask.bpm - 1;
					SequencerTask.updateSequencer(t, SequencerTask.notesPerBeat);
					Cubie.setTempo(t, SequencerTask.notesPerBeat);
				}
				break;
			case 120:// F9
				bpmdrawing = true;
				bpmdrawingCounter = 0;
				if (SequencerTask.bpm < 300) {
					int t = SequencerTask.bpm + 1;
					SequencerTask.updateSequencer(t, SequencerTask.notesPerBeat);
					Cubie.setTempo(t, SequencerTask.notesPerBeat);
				}
				break;

			case 116: // F5
				break;
			case 117: // F6
				break;
			case 118: // F7
				break;
			case 121: // F10
				break;
			case 122: // F11
				break;

			case 123: // F12
				Cubie.showGUI();
				break;

			default:
				// Only A..Z (65..90) and space are stored, taken from keyCode rather than key.
				if (keyCode >= 65 && keyCode <= 90 || keyCode == 32) {
					key = (char) keyCode;
					buffer[bufptr].input(key);
				}
			}
		}
	}
}
