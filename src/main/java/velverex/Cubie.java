/*
 * A Processing sketch that holds six MatrixCube faces of letter blocks and keeps, for page 0, a
 * WordsSynth per row, each joined to the Mixer and registered with the Sequencer. Input handlers
 * first forward each key and mouse event to a server while the client is online, then act locally:
 * left mouse draws or cuts wires, right mouse selects rows or columns, and arrow keys queue
 * rotate-then-change commands through Control. After a row or column move, changed repacks every
 * face, rebuilds page 0's wires from their end words and calls seqCheck to realign the synths. The
 * song getters and loadSong convert the board to and from arrays indexed by page and row, and
 * receiveFromClient replays a remote Cubie's events as local ones.
 */
package velverex;

import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import processing.core.PApplet;
import processing.core.PFont;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

import velverex.net.CubieClient;
import velverex.net.MessageType;
import velverex.object.MatrixCube;
import velverex.object.Wire;
import velverex.object.Words;
import velverex.process.Process;
import velverex.process.command.ChangeCol;
import velverex.process.command.ChangeRow;
import velverex.process.command.RotateCol;
import velverex.process.command.RotateRow;
import velverex.process.command.SoundPlay;
import velverex.synth.Mixer;
import velverex.synth.Sequencer;
import velverex.synth.SoundEffect;
import velverex.synth.WordsSynth;
import velverex.util.FileOperation;

/**
 * The sketch: six faces of letter blocks, page 0 in front. Every filled row of page 0 has one
 * WordsSynth, in row order, playing the row's words along the wires.
 */
public class Cubie extends PApplet implements MessageType {
	private static final long serialVersionUID = 1L;

	public static String version = "1.0";
	/**
	 * Pen colours: white, red, green, blue, cyan, magenta, yellow, orange.
	 */
	public static int[][] color = { { 255, 255, 255 }, { 255, 0, 0 }, { 0, 255, 0 }, { 0, 0, 255 },
			{ 0, 255, 255 }, { 255, 0, 255 }, { 255, 255, 0 }, { 255, 128, 0 } };
	/**
	 * Static so that showGUI and setTempo can reach it; each constructor call replaces it with its
	 * own GUI.
	 */
	public static GUI gui;
	/**
	 * keyPressed sets these and keyReleased clears them; SHIFT_FLAG decides in mousePressed
	 * whether a right click selects a column or a row.
	 */
	public static boolean CTRL_FLAG = false;
	public static boolean SHIFT_FLAG = false;
	private static final float FRAME_RATE = 60f;
	/**
	 * ROWS bounds makeBlocks and filledRows, and PORT_NUM is the port connectToServer dials.
	 */
	private static final int PAGES = 6, ROWS = 8, COLS = 8, PORT_NUM = 8080;
	/**
	 * Handed to every WordsSynth that addSynth creates.
	 */
	private static final String[] vanishWords = { "UP", "DOWN", "LEFT", "RIGHT", "TWIST", "FINISH", "FAST",
			"SLOW" };

	/**
	 * clientOnline is true only between a successful connectToServer and disconnectFormServer, and
	 * it gates every sendToServer call.
	 */
	public boolean serverOnline = false;
	public boolean clientOnline = false;

	private Mixer mixer;
	private Sequencer sequencer;
	MatrixCube[] faces = new MatrixCube[PAGES];
	private Control control;
	/**
	 * Index i is the synth of page 0's row i, and mixerPorts at the same index holds the port that
	 * synth's line-out uses on the Mixer. addSynth and removeSynth change both vectors together,
	 * so the two stay aligned.
	 */
	Vector<WordsSynth> synths = new Vector<WordsSynth>();
	private Vector<Integer> mixerPorts = new Vector<Integer>();
	private PFont font;
	private int ppen = 0;
	/**
	 * Four flags indexed by palette number, read and written only through getLoadedPalette and
	 * setLoadedPalette.
	 */
	private boolean[] loadedPalette = new boolean[4];

	/**
	 * rowSelect and colSelect let arrow keys move a selection. While rotate is true, no new
	 * selection or arrow move starts. turned is set by rotateROW or rotateCOL and consumed by
	 * changeROW or changeCOL. scissors is chosen at each left press.
	 */
	private boolean rowSelect, colSelect, rotate, turned, scissors;
	/**
	 * Vectors of Integer row or column indexes filled by selectROW and selectCOL; changed and
	 * setReadytoStart replace them with empty ones.
	 */
	private Vector rotROW = new Vector(), rotCOL = new Vector();

	private String host;
	private CubieClient client;

	/**
	 * Makes sure the song, palette and setting folders exist, builds the mixer, sequencer and
	 * sound effects, then fills all six faces with empty ROWS by COLS grids. Control and the GUI
	 * are built last because both take this sketch.
	 */
	public Cubie() {
		FileOperation.dirExists("song");
		FileOperation.dirExists("palette");
		FileOperation.dirExists("setting");
		mixer = new Mixer();
		sequencer = new Sequencer();
		new SoundEffect(mixer, sequencer);
		for (int p = 0; p < PAGES; p++)
			faces[p] = new MatrixCube(this, ROWS, COLS, p);
		control = new Control(this);
		gui = new GUI(this, color);
		gui.pack();
	}

	public void setup() {
		// Uses the P3D renderer at the window size RunCubie reports, running at FRAME_RATE frames
		// per second.
		size(RunCubie.getCUBIE_WIDTH(), RunCubie.getCUBIE_HEIGHT(), P3D);
		frameRate(getFrameRate());
	}

	/**
	 * Clears to black, draws each face with its page number, then lets Control advance its queued
	 * processes, so processes move once per frame.
	 */
	public void draw() {
		background(0);
		for (int p = 0; p < PAGES; p++)
			faces[p].draw(this, p);
		control.loop();
	}

	/**
	 * Called by RunCubie.setScreen each time the applet goes into a new frame.
	 */
	public void reload() {
		// Resizes to RunCubie's current size, then recomputes the block positions of every row on
		// every face for that size.
		setSize(RunCubie.getCUBIE_WIDTH(), RunCubie.getCUBIE_HEIGHT());
		for (int p = 0; p < PAGES; p++)
			for (int r = 0; r < ROWS; r++)
				faces[p].updatePositions(r);
	}

	public static float getFrameRate() {
		return FRAME_RATE;
	}

	public static void showGUI() {
		gui.setVisible(true);
	}

	public static void setTempo(int bpm, int notes) {
		gui.setTempoSpinner(bpm, notes);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// DRAWING
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public PFont getPFont() {
		// Built once at 120 points with smoothing; largeFont and middleFont reuse it at their own
		// sizes through textFont.
		if (font == null)
			font = createFont("SansSerif", 120, true);
		return font;
	}

	public void largeFont() {
		textFont(getPFont(), RunCubie.largeSize());
	}

	public void middleFont() {
		textFont(getPFont(), RunCubie.middleSize());
	}

	public int mouseX() {
		return mouseX;
	}

	public int mouseY() {
		return mouseY;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PEN AND PROCESSES
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public int getppen() {
		return ppen;
	}

	/**
	 * pen indexes color, so getfgcolor and makeBlocks need it within 0 to 7.
	 */
	public void colorChange(int pen) {
		ppen = pen;
	}

	public int[] getfgcolor() {
		return color[ppen];
	}

	public int getFunction(char c) {
		return faces[0].getFunctionofWord(c);
	}

	public void addProcess(Process p) {
		control.addProcess(p);
	}

	/**
	 * Both overloads hand the command class to Control's static queue; keyPressed uses the int
	 * form to pass a direction.
	 */
	public void commandRun(Class commandClass, int[] color) {
		Control.command(commandClass, color);
	}

	public void commandRun(Class commandClass, int n) {
		Control.command(commandClass, n);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ROWS AND SOUND
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Enter: the line drops as a new row at the first empty row of page 0.
	 */
	public void makeBlocks(String buff, int pen) {
		// checkROWS gives page 0's first empty row. Empty text or a full board (row 8 or more)
		// adds nothing. The new synth is appended after the existing ones, then the words are
		// placed with it. Only after that does the synth run vanishCheck and updateDurationIndex,
		// because both act on words it has just received.
		int row = faces[0].checkROWS();
		if (buff.length() == 0 || row >= ROWS)
			return;
		WordsSynth ws = addSynth(synths.size(), pen);
		faces[0].add(buff, color[pen], pen, row, ws, false);
		ws.vanishCheck();
		ws.updateDurationIndex();
	}

	/**
	 * Inserting at index keeps synths and mixerPorts parallel. With three synths, an insert at 1
	 * shifts the old 1 and 2 up to 2 and 3 in both vectors.
	 */
	private WordsSynth addSynth(int index, int pen) {
		WordsSynth ws = new WordsSynth(this, pen, vanishWords);
		synths.insertElementAt(ws, index);
		mixerPorts.insertElementAt(mixer.connectOutputToMixer(ws.getLineout()), index);
		sequencer.add(ws);
		return ws;
	}

	/**
	 * The synth is flagged deleteSeq before it leaves the sequencer and is released. Its mixer
	 * port is removed from the same index of mixerPorts, so the vectors stay aligned.
	 */
	private void removeSynth(int index) {
		WordsSynth ws = synths.remove(index);
		ws.deleteSeq = true;
		sequencer.remove(ws);
		ws.release();
		mixer.disconnectOutputFromMixer(mixerPorts.remove(index), ws.getLineout());
	}

	/**
	 * Every row's synth takes its row's words again along the wires and plays again.
	 */
	public void updateSeq() {
		// getAmida gives, for each row, the Words collected along the wires like a ladder. Each
		// synth is refilled with its row's list and rechecked. Clearing stopSeq undoes
		// finishAction. The loop stops at the shorter of synths and the row lists.
		Vector[] amida = faces[0].getAmida();
		for (int i = 0; i < synths.size() && i < amida.length; i++) {
			WordsSynth ws = synths.elementAt(i);
			ws.removeAll();
			for (int j = 0; j < amida[i].size(); j++)
				ws.add((Words) amida[i].elementAt(j));
			ws.vanishCheck();
			ws.updateDurationIndex();
			ws.stopSeq = false;
		}
	}

	/**
	 * Only marks the synth; seqCheck removes it later. A row with no synth is ignored.
	 */
	public void deleteSeqVec(int row) {
		if (row < synths.size())
			synths.elementAt(row).deleteSeq = true;
	}

	/**
	 * Releases the synths marked deleted, then leaves one synth per filled row of page 0: a row
	 * without one gets one in the pen of its first word.
	 */
	public void seqCheck() {
		// Walking backwards keeps the indexes of synths not yet visited valid while others are
		// removed. Example: with three synths, the middle one marked and three filled rows,
		// removal leaves two synths. The next loop then adds one at index 2 in the pen of row 2's
		// first word. Any synths beyond the filled row count are trimmed from the end.
		for (int i = synths.size() - 1; i >= 0; i--)
			if (synths.elementAt(i).deleteSeq)
				removeSynth(i);
		for (int r = synths.size(); r < filledRows(faces[0]); r++)
			addSynth(r, faces[0].getWord(r, 0).getPen());
		while (synths.size() > filledRows(faces[0]))
			removeSynth(synths.size() - 1);
	}

	/**
	 * checkROWS can return ROWS or more on a full board, as makeBlocks' check allows, so the count
	 * is capped at ROWS.
	 */
	private int filledRows(MatrixCube face) {
		return Math.min(face.checkROWS(), ROWS);
	}

	public boolean vanishCheck() {
		return faces[0].vanishCheck();
	}

	public void blockDownSound() {
		commandRun(SoundPlay.class, 0);
	}

	public void allSynthCtrl(int type) {
		for (int i = 0; i < synths.size(); i++)
			synths.elementAt(i).setBeatType(type);
	}

	public void panning(float pan) {
		for (int i = 0; i < synths.size(); i++)
			synths.elementAt(i).setPan(pan);
	}

	public void filtering(float cutoff) {
		for (int i = 0; i < synths.size(); i++)
			synths.elementAt(i).setCutOff(cutoff);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// CUBE MOVES
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean rotateMatrix(int direction) {
		// Each pass overwrites done, so the result is page 5's answer alone.
		boolean done = false;
		for (int p = 0; p < PAGES; p++)
			done = faces[p].rotateAll(this, direction);
		return done;
	}

	/**
	 * Over when every face holding words has twisted, or at once when no face holds any.
	 */
	public boolean twistMatrix(int direction) {
		// Faces without words do not hold up the result. If pages 0 and 2 hold words and only page
		// 0 has finished twisting, the result is false. When the twist is over, every face's twist
		// state is reset for the next one.
		boolean done = true;
		for (int p = 0; p < PAGES; p++) {
			boolean twisted = faces[p].twistAll(direction);
			if (filledRows(faces[p]) > 0)
				done &= twisted;
		}
		if (done)
			for (int p = 0; p < PAGES; p++)
				faces[p].resetTwist();
		return done;
	}

	/**
	 * Stops every synth through stopSeq; updateSeq clears it again.
	 */
	public void finishAction() {
		for (int p = 0; p < PAGES; p++)
			faces[p].finishAction();
		for (int i = 0; i < synths.size(); i++)
			synths.elementAt(i).stopSeq = true;
	}

	/**
	 * Empties the board: no synth, no word, no selection, no wire.
	 */
	public void setReadytoStart() {
		// Synths are removed from the last one down so each index stays valid. The faces are
		// replaced by new empty ones, so page 0's wires go with the old face.
		for (int i = synths.size() - 1; i >= 0; i--)
			removeSynth(i);
		for (int p = 0; p < PAGES; p++)
			faces[p] = new MatrixCube(this, ROWS, COLS, p);
		rotROW = new Vector();
		rotCOL = new Vector();
		rowSelect = false;
		colSelect = false;
	}

	public void setRowSelect(boolean b) {
		rowSelect = b;
	}

	public void setColSelect(boolean b) {
		colSelect = b;
	}

	public void setRotate(boolean b) {
		rotate = b;
	}

	/**
	 * Each face turns its part of the selected rows; turned keeps page 5's result, and changeROW
	 * acts only once it is true.
	 */
	public boolean rotateROW(boolean drt) {
		for (int p = 0; p < PAGES; p++)
			turned = faces[p].rotateROW(drt, rotROW);
		return turned;
	}

	public boolean rotateCOL(boolean drt) {
		for (int p = 0; p < PAGES; p++)
			turned = faces[p].rotateCOL(drt, rotCOL);
		return turned;
	}

	/**
	 * Once the turn is over, each selected row moves one face on: drt true 0, 2, 5, 1, false 0, 1,
	 * 5, 2. A row arriving on page 0 gets a synth in place of the one leaving.
	 */
	public boolean changeROW(boolean drt) {
		// Face ring[k-1]'s row r goes to ring[k], and ring[3]'s row goes to ring[0]; with drt
		// true, page 1's row comes to the front. Wire ends are taken only after clearWiredRow has
		// run on each selected row of page 0. Rows are handled from the bottom up: the synth for
		// an arriving row is inserted at r + 1, just after row r's synth, which is flagged for
		// removal. Example with rows 1 and 3 selected: going upward, the insert at 2 would shift
		// row 3's synth to 4. deleteSeqVec(3) would then flag row 2's synth by mistake.
		if (!turned)
			return false;
		turned = false;
		int[] ring = drt ? new int[] { 0, 2, 5, 1 } : new int[] { 0, 1, 5, 2 };
		for (int i = 0; i < rotROW.size(); i++)
			faces[0].clearWiredRow(((Integer) rotROW.elementAt(i)).intValue());
		Vector<Words[]> wireEnds = wireEnds();
		for (int r = ROWS - 1; r >= 0; r--) {
			if (!rotROW.contains(Integer.valueOf(r)))
				continue;
			deleteSeqVec(r);
			Vector moving = faces[ring[3]].getVector(r);
			if (!moving.isEmpty())
				addSynth(r + 1, ((Words) moving.elementAt(0)).getPen());
			for (int k = 0; k < ring.length; k++) {
				Vector next = faces[ring[k]].getVector(r);
				faces[ring[k]].add(moving, r);
				moving = next;
			}
		}
		return changed(wireEnds);
	}

	/**
	 * Once the turn is over, each selected column moves one face on: drt true 0, 3, 5, 4, false 0,
	 * 4, 5, 3, with face 5 mirroring the column index.
	 */
	public boolean changeCOL(boolean drt) {
		// All selected-column words are first taken out of all four faces, then each face's words
		// are put into the next face in the ring, so removal and insertion never mix on one face.
		// Face 5 mirrors the index: column 1 there is column 6. A row too short for the column
		// gives no word. An insert past a row's end is clamped, so a word bound for column 5 of a
		// two-word row lands at index 2.
		if (!turned)
			return false;
		turned = false;
		int[] ring = drt ? new int[] { 0, 3, 5, 4 } : new int[] { 0, 4, 5, 3 };
		for (int i = 0; i < rotCOL.size(); i++)
			faces[0].clearWiredCol(((Integer) rotCOL.elementAt(i)).intValue());
		Vector<Words[]> wireEnds = wireEnds();
		for (int i = 0; i < rotCOL.size(); i++) {
			int c = ((Integer) rotCOL.elementAt(i)).intValue();
			Words[][] taken = new Words[ring.length][ROWS];
			for (int k = 0; k < ring.length; k++) {
				int col = ring[k] == 5 ? COLS - 1 - c : c;
				for (int r = 0; r < ROWS; r++) {
					Vector row = faces[ring[k]].getVector(r);
					if (col < row.size())
						taken[k][r] = (Words) row.remove(col);
				}
			}
			for (int k = 0; k < ring.length; k++) {
				int page = ring[(k + 1) % ring.length];
				int col = page == 5 ? COLS - 1 - c : c;
				for (int r = 0; r < ROWS; r++) {
					Vector row = faces[page].getVector(r);
					if (taken[k][r] != null)
						row.add(Math.min(col, row.size()), taken[k][r]);
				}
			}
		}
		return changed(wireEnds);
	}

	/**
	 * The two words at the ends of each wire of page 0.
	 */
	private Vector<Words[]> wireEnds() {
		// getROWCOL gives from-row, from-column, to-row and to-column. The Words objects are kept,
		// not their positions, so find can locate them after they move.
		Vector<Words[]> ends = new Vector<Words[]>();
		Vector wires = faces[0].getWire();
		for (int i = 0; i < wires.size(); i++) {
			int[] rc = ((Wire) wires.elementAt(i)).getROWCOL();
			ends.add(new Words[] { faces[0].getWord(rc[0], rc[1]), faces[0].getWord(rc[2], rc[3]) });
		}
		return ends;
	}

	/**
	 * After a row or column move: every face is packed from row 0 and its words take their new
	 * places, the wires of page 0 follow their words, selections are cleared and the synths checked.
	 */
	private boolean changed(Vector<Words[]> wireEnds) {
		// Packing moves filled rows up in order: if rows 0 and 2 of a face hold words, row 2's
		// words become row 1 and rows 2 to 7 get empty vectors. Each wire is rebuilt from the new
		// positions of its two end words, and synths are realigned before page 0 gets its new
		// wires.
		for (int p = 0; p < PAGES; p++) {
			Vector filled = new Vector();
			for (int r = 0; r < ROWS; r++)
				if (!faces[p].getVector(r).isEmpty())
					filled.add(faces[p].getVector(r));
			for (int r = 0; r < ROWS; r++) {
				faces[p].add(r < filled.size() ? (Vector) filled.elementAt(r) : new Vector(), r);
				faces[p].updatePositions(r);
			}
			faces[p].clearSelect();
		}
		Vector wires = new Vector();
		for (int i = 0; i < wireEnds.size(); i++) {
			int[] from = find(wireEnds.elementAt(i)[0]);
			int[] to = find(wireEnds.elementAt(i)[1]);
			Wire wire = new Wire(from[0], from[1], RunCubie.middleSize() / 2);
			wire.jacked(to[0], to[1]);
			wire.setWired(true);
			wires.add(wire);
		}
		rotROW = new Vector();
		rotCOL = new Vector();
		seqCheck();
		faces[0].setWire(wires);
		return true;
	}

	/**
	 * Gives the row and column of the first page 0 row whose vector contains the word, or null
	 * when page 0 no longer holds it.
	 */
	private int[] find(Words words) {
		for (int r = 0; r < ROWS; r++) {
			int c = faces[0].getVector(r).indexOf(words);
			if (c >= 0)
				return new int[] { r, c };
		}
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// INPUT
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void keyPressed() {
		// Events are forwarded before they act here. LEFT and UP give direction 1, RIGHT and DOWN
		// give 0. The rotate command is queued before the change command, and only when no
		// rotation is running. Control still receives every key, arrows included.
		if (keyCode == CONTROL)
			CTRL_FLAG = true;
		if (keyCode == SHIFT)
			SHIFT_FLAG = true;
		sendToServer(KEYPRESSED, key, keyCode);
		if (!rotate && rowSelect && (keyCode == LEFT || keyCode == RIGHT)) {
			int direction = keyCode == LEFT ? 1 : 0;
			commandRun(RotateRow.class, direction);
			commandRun(ChangeRow.class, direction);
		} else if (!rotate && colSelect && (keyCode == UP || keyCode == DOWN)) {
			int direction = keyCode == UP ? 1 : 0;
			commandRun(RotateCol.class, direction);
			commandRun(ChangeCol.class, direction);
		}
		control.keyInput(key, keyCode);
		// Esc is Typing's: it must not end the sketch
		key = 0;
	}

	public void keyReleased() {
		if (keyCode == CONTROL)
			CTRL_FLAG = false;
		if (keyCode == SHIFT)
			SHIFT_FLAG = false;
		sendToServer(KEYRELEASED, key, keyCode);
	}

	/**
	 * A left press over a block of page 0 starts a wire; anywhere else it arms the scissors for
	 * the drag that follows. A right press selects a column with Shift held and a row without,
	 * replacing the previous selection.
	 */
	public void mousePressed() {
		sendToServer(mouseButton == RIGHT ? MOUSEPRESSED_R : MOUSEPRESSED_L, mouseX, mouseY);
		if (mouseButton == LEFT) {
			scissors = !faces[0].mouseOver(0, mouseX, mouseY);
			if (!scissors)
				faces[0].wired(mouseX, mouseY);
		} else if (mouseButton == RIGHT && !rotate) {
			if (SHIFT_FLAG)
				rotCOL = faces[0].selectCOL(this, mouseX, mouseY);
			else
				rotROW = faces[0].selectROW(this, mouseX, mouseY);
		}
	}

	/**
	 * A left release ends the wire being drawn at the release point.
	 */
	public void mouseReleased() {
		sendToServer(mouseButton == RIGHT ? MOUSERELEASED_R : MOUSERELEASED_L, mouseX, mouseY);
		if (mouseButton == LEFT)
			faces[0].jacked(mouseX, mouseY);
	}

	/**
	 * Cuts along the segment from the previous mouse position to the current one, but only after a
	 * left press that armed the scissors.
	 */
	public void mouseDragged() {
		sendToServer(MOUSEDRAGGED, mouseX, mouseY);
		if (mouseButton == LEFT && scissors)
			faces[0].wireCut(mouseX, mouseY, pmouseX, pmouseY);
	}

	/**
	 * The cursor becomes a hand over a block of page 0.
	 */
	public void mouseMoved() {
		sendToServer(MOUSEMOVED, mouseX, mouseY);
		cursor(faces[0].mouseOver(0, mouseX, mouseY) ? HAND : ARROW);
	}

	/**
	 * Exits only when b is true and the user answers Yes.
	 */
	public void exitDialog(boolean b) {
		if (b && JOptionPane.showConfirmDialog(RunCubie.frame, "Exit Cubie?", "Cubie",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			exit();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// SONG AND PALETTE DATA
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public String[][] getWordsdata() {
		// One string per row of each face; loadSong skips rows that come back null.
		String[][] words = new String[PAGES][ROWS];
		for (int p = 0; p < PAGES; p++)
			for (int r = 0; r < ROWS; r++)
				words[p][r] = faces[p].getRowBuffer(r);
		return words;
	}

	/**
	 * One pen index per letter of each row, the pens loadSong uses to colour each word again.
	 */
	public int[][][] getColordata() {
		int[][][] colors = new int[PAGES][ROWS][];
		for (int p = 0; p < PAGES; p++)
			for (int r = 0; r < ROWS; r++)
				colors[p][r] = faces[p].getRowColors(r);
		return colors;
	}

	public Vector getWiredata() {
		return faces[0].getWire();
	}

	/**
	 * Positions in synth order, which is page 0's row order; loadSong gives them back by index.
	 */
	public int[] getSeqPos() {
		int[] seqPos = new int[synths.size()];
		for (int i = 0; i < seqPos.length; i++)
			seqPos[i] = synths.elementAt(i).getSeqPos();
		return seqPos;
	}

	/**
	 * Puts a saved song back in place, each word in its own pen, page-0 rows with their synths.
	 */
	public void loadSong(String[][] words, int[][][] colors, Vector wire, int[] seqPos) {
		// The board is emptied first. Only page 0 rows get a synth, in the pen of their first
		// letter, and every letter keeps its own pen from colors, which must be at least as long
		// as the row's text. Wires are set after the words. Sequencer positions are restored for
		// as many synths as both lengths allow.
		setReadytoStart();
		for (int p = 0; p < PAGES; p++) {
			for (int r = 0; r < ROWS; r++) {
				if (words[p][r] == null)
					continue;
				WordsSynth ws = p == 0 ? addSynth(synths.size(), colors[p][r][0]) : null;
				for (int c = 0; c < words[p][r].length(); c++) {
					int pen = colors[p][r][c];
					faces[p].add(words[p][r].charAt(c), color[pen], pen, r, c, ws, true);
				}
			}
		}
		faces[0].setWire(wire);
		for (int i = 0; i < seqPos.length && i < synths.size(); i++)
			synths.elementAt(i).setSeqPos(seqPos[i]);
	}

	public boolean getLoadedPalette(int no) {
		return loadedPalette[no];
	}

	public void setLoadedPalette(int no, boolean b) {
		loadedPalette[no] = b;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// NETWORK
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void setupServer() {
		serverOnline = true;
		gui.connectServerBtn(true);
	}

	public void closeServer() {
		serverOnline = false;
		gui.connectServerBtn(false);
	}

	/**
	 * A remote Cubie's event, queued here as if it were local.
	 */
	public void receiveFromClient(int type, int[] values) {
		// values hold the character and key code for keys, x and y for mouse events, and 1 or 0
		// for login or logout. postEvent puts the event into Processing's own handling, so it
		// reaches keyPressed and the mouse methods like a local one. A drag uses this sketch's
		// current mouseButton, and a move uses none.
		long now = System.currentTimeMillis();
		switch (type) {
		case CONNECTION:
			gui.appendServer(values[0] == 1 ? ":: client login." : ":: client logout.");
			break;
		case KEYPRESSED:
		case KEYRELEASED:
			postEvent(new KeyEvent(null, now, type == KEYPRESSED ? KeyEvent.PRESS : KeyEvent.RELEASE, 0,
					(char) values[0], values[1]));
			break;
		case MOUSEPRESSED_L:
		case MOUSERELEASED_L:
			postEvent(new MouseEvent(null, now, type == MOUSEPRESSED_L ? MouseEvent.PRESS : MouseEvent.RELEASE, 0,
					values[0], values[1], LEFT, 1));
			break;
		case MOUSEPRESSED_R:
		case MOUSERELEASED_R:
			postEvent(new MouseEvent(null, now, type == MOUSEPRESSED_R ? MouseEvent.PRESS : MouseEvent.RELEASE, 0,
					values[0], values[1], RIGHT, 1));
			break;
		case MOUSEDRAGGED:
			postEvent(new MouseEvent(null, now, MouseEvent.DRAG, 0, values[0], values[1], mouseButton, 1));
			break;
		case MOUSEMOVED:
			postEvent(new MouseEvent(null, now, MouseEvent.MOVE, 0, values[0], values[1], 0, 0));
			break;
		}
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * A missing or blank host cannot be used to connect.
	 */
	public boolean checkLoginInputs() {
		return host != null && host.trim().length() > 0;
	}

	/**
	 * The host is trimmed before connecting. On failure the client is dropped and nothing else
	 * changes; on success, clientOnline starts the forwarding of events.
	 */
	public void connectToServer() {
		client = new CubieClient(this, host.trim(), PORT_NUM);
		try {
			gui.appendClient("login success. server: " + client.ip());
		} catch (NullPointerException e) {
			// a client that could not connect has dropped its socket
			gui.appendClient("login failed: " + host);
			client = null;
			return;
		}
		clientOnline = true;
		gui.connectClientBtn(true);
	}

	/**
	 * The logout message goes out while clientOnline is still true. Its 0 makes the server print
	 * the logout line.
	 */
	public void disconnectFormServer() {
		sendToServer(CONNECTION, 0);
		if (client != null)
			client.dispose();
		client = null;
		clientOnline = false;
		gui.connectClientBtn(false);
		gui.appendClient("logout.");
	}

	/**
	 * Does nothing while offline. A write failure is shown in the GUI's client log and does not
	 * reach the caller.
	 */
	private void sendToServer(int type, int... values) {
		if (!clientOnline)
			return;
		try {
			client.write(type, values);
		} catch (IOException e) {
			gui.appendClient(e.toString());
		}
	}
}
