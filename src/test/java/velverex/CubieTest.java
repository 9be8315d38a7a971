/*
 * Drives a whole Cubie through Fixture's board, key, enter, mouse and frame helpers, then checks
 * words, pens, wires and synths through Cubie's getters and the letters each row's synth plays.
 * Tests that change the shared tempo set it back to 100.
 */
package velverex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velverex.Fixture.*;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthUnit;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import processing.core.PConstants;
import velverex.process.CubieSongReader;
import velverex.synth.Quantized;
import velverex.synth.Sequencer;
import velverex.synth.SequencerTask;
import velverex.synth.WordsSynth;

public class CubieTest {
	@Test
	public void typedWordsBecomeRowsOfAtMostEightLetters() {
		Cubie cubie = board();
		enter("CABX");
		assertEquals("CABX", cubie.getWordsdata()[0][0]);
		// Z is typed and then erased, so it does not reach the next row. The nine-letter line
		// keeps its first eight letters. An empty Enter adds no row, leaving two synths.
		key('Z');
		key(8); // Backspace
		enter("ABCDEFGAB");
		enter("");
		assertEquals("ABCDEFGA", cubie.getWordsdata()[0][1]);
		assertNull(cubie.getWordsdata()[0][2]);
		assertEquals(2, cubie.synths.size());
	}

	@Test
	public void rowsPlayInTimeWithTheSequencer() throws Exception {
		Cubie cubie = board();
		enter("CAB");
		waitFor(() -> cubie.getSeqPos()[0] >= 2);
		assertTrue(cubie.getSeqPos()[0] >= 2);
		assertEquals("CAB", played(0));

		// at a faster tempo than the one it started with, the beats still lie ahead of the clock
		Field field = Cubie.class.getDeclaredField("sequencer");
		field.setAccessible(true);
		Sequencer sequencer = (Sequencer) field.get(cubie);
		Vector<Integer> ahead = new Vector<Integer>();
		Quantized probe = (now, duration, beatIndex) -> ahead.add(now - Synth.getTickCount());
		SequencerTask.updateSequencer(200, 4);
		sequencer.add(probe);
		waitFor(() -> ahead.size() >= 10);
		sequencer.remove(probe);
		SequencerTask.updateSequencer(100, 4);
		assertTrue("ticks ahead: " + ahead, ahead.stream().filter(t -> t > 0).count() >= 8);
	}

	@Test
	public void aWWordReachesTheDelay() throws Exception {
		Cubie cubie = board();
		enter("W");
		WordsSynth synth = cubie.synths.elementAt(0);
		// step is called directly; each pass of the W word creates a delay unit in WordsSynth's
		// private field.
		synth.step(0, 100, 0);
		Field delay = WordsSynth.class.getDeclaredField("delay");
		delay.setAccessible(true);
		Object first = delay.get(synth);
		assertNotNull(first);

		// the next pass's delay replaces it, and it stops
		synth.step(0, 100, 0);
		Field running = SynthUnit.class.getDeclaredField("running");
		running.setAccessible(true);
		assertFalse(running.getBoolean(first));
	}

	@Test
	public void penKeysChooseTheColourOfNewRows() {
		Cubie cubie = board();
		// Digit keys are one-based: '3' selects pen 2, and each letter of a new row keeps it; '1'
		// returns to pen 0.
		key('3');
		assertEquals(2, cubie.getppen());
		assertArrayEquals(Cubie.color[2], cubie.getfgcolor());
		enter("AB");
		assertArrayEquals(new int[] { 2, 2 }, cubie.getColordata()[0][0]);
		key('1');
	}

	@Test
	public void aPlayedKeywordVanishesWithItsRowAndRuns() throws Exception {
		Cubie cubie = board();
		enter("CAB");
		enter("FAST");
		enter("DEF");
		// C to D, across the keyword's row: the wire follows DEF when it moves up
		mousePress(PConstants.LEFT, x(0), y(0));
		mouseRelease(x(0), y(2));
		waitFor(() -> SequencerTask.bpm == 150 && cubie.synths.size() == 2);
		assertEquals(150, SequencerTask.bpm);
		assertEquals("DEF", cubie.getWordsdata()[0][1]);
		assertNull(cubie.getWordsdata()[0][2]);
		assertEquals(2, cubie.synths.size());
		assertEquals("CEF", played(0));
		assertEquals("DAB", played(1));
		waitFor(() -> cubie.synths.elementAt(0).getBeatType() == 1);
		SequencerTask.updateSequencer(100, 4);
	}

	@Test
	public void wiresJoinRowsLikeALadderAndNeverCross() {
		Cubie cubie = board();
		enter("CAB");
		enter("DEF");
		// The wire joins C at row 0 column 0 to F at row 1 column 2. Row 0 plays C, then crosses
		// to what follows F, which is nothing; row 1 plays DEF, then crosses to AB.
		mousePress(PConstants.LEFT, x(0), y(0));
		mouseRelease(x(2), y(1));
		assertEquals(1, cubie.getWiredata().size());
		assertEquals("C", played(0));
		assertEquals("DEFAB", played(1));

		// B to D would cross the wire from C to F
		mousePress(PConstants.LEFT, x(2), y(0));
		mouseRelease(x(0), y(1));
		assertEquals(1, cubie.getWiredata().size());
	}

	@Test
	public void scissorsCutTheWireTheyCross() {
		Cubie cubie = board();
		enter("CAB");
		enter("DEF");
		mousePress(PConstants.LEFT, x(0), y(0));
		mouseRelease(x(0), y(1));
		// The drag passes across the wire halfway between the rows, starting left of the blocks,
		// so the wire is cut and row 0 plays its own letters again.
		int between = (y(0) + y(1)) / 2;
		mousePress(PConstants.LEFT, x(-2), between);
		mouseDrag(x(1), between);
		assertEquals(0, cubie.getWiredata().size());
		assertEquals("CAB", played(0));
	}

	@Test
	public void selectedRowsAndColumnsTurnToTheNextFace() {
		Cubie cubie = board();
		enter("AB");
		enter("CD");
		enter("EF");
		mousePress(PConstants.LEFT, x(0), y(0));
		// The wire joins A to F. LEFT sends the selected row 1 to face 2, and frames give the turn
		// time to finish.
		mouseRelease(x(1), y(2));

		mousePress(PConstants.RIGHT, x(0), y(1));
		key(PConstants.LEFT);
		frames(20);
		// the row goes left, the rows of the front close up and the wire follows its ends
		assertEquals("CD", cubie.getWordsdata()[2][0]);
		assertEquals("EF", cubie.getWordsdata()[0][1]);
		assertNull(cubie.getWordsdata()[0][2]);
		assertEquals(2, cubie.synths.size());
		assertEquals("A", played(0));
		assertEquals("EFB", played(1));

		// RIGHT on row 0 brings face 2's row to the front and sends AB to face 1; the wire goes
		// with its row.
		mousePress(PConstants.RIGHT, x(0), y(0));
		key(PConstants.RIGHT);
		frames(20);
		assertEquals("CD", cubie.getWordsdata()[0][0]);
		assertEquals("AB", cubie.getWordsdata()[1][0]);
		assertEquals("CD", played(0));
		assertEquals(0, cubie.getWiredata().size());

		// Shift held at the right press selects column 1; UP moves D and F to face 3, and face 4's
		// empty column comes to the front.
		press((char) PConstants.CODED, PConstants.SHIFT);
		mousePress(PConstants.RIGHT, x(1), y(0));
		release((char) PConstants.CODED, PConstants.SHIFT);
		key(PConstants.UP);
		frames(20);
		assertEquals("C", cubie.getWordsdata()[0][0]);
		assertEquals("E", cubie.getWordsdata()[0][1]);
		assertEquals("D", cubie.getWordsdata()[3][0]);
		assertEquals("F", cubie.getWordsdata()[3][1]);
		assertEquals("E", played(1));
	}

	@Test
	public void functionKeysChangeTheTempo() {
		board();
		// Key code 120 raises the tempo by one bpm and the GUI spinner follows; 119 lowers it
		// again.
		key(120); // F9
		assertEquals(101, SequencerTask.bpm);
		assertEquals(101, Cubie.gui.tempoSpinner.getValue());
		key(119); // F8
		assertEquals(100, SequencerTask.bpm);
	}

	@Test
	public void songsAreSavedAndOpenedByKeys() throws Exception {
		Cubie cubie = board();
		// CAB is typed in pen 1 and DEF in pen 0, then a wire joins C to F; all of these must
		// survive the save and the reload.
		key('2');
		enter("CAB");
		key('1');
		enter("DEF");
		mousePress(PConstants.LEFT, x(0), y(0));
		mouseRelease(x(2), y(1));

		File song = new File("song/CUBIETEST.qs");
		ctrl('S');
		key(27); // Esc: the quit dialog, then No
		key('N');
		for (char c : "CUBIETEST".toCharArray())
			press(c, c);
		// Enter writes song/CUBIETEST.qs under the typed name.
		key(10);
		assertTrue(song.exists());
		key(10); // ends the message
		frames(2);

		// Ctrl-F empties the board: no words, no synths, no wires.
		ctrl('F');
		assertNull(cubie.getWordsdata()[0][0]);
		assertEquals(0, cubie.synths.size());
		assertEquals(0, cubie.getWiredata().size());

		ctrl('O');
		String[] songs = new File("song").list((dir, name) -> name.endsWith(".qs"));
		// DOWN moves through the reader's list until it reaches the test's file, taking the list
		// in the order File.list gives.
		for (int i = 0; !songs[i].equals(song.getName()); i++)
			key(PConstants.DOWN);
		key(10);
		frames(2);
		song.delete();
		assertEquals("CAB", cubie.getWordsdata()[0][0]);
		assertArrayEquals(new int[] { 1, 1, 1 }, cubie.getColordata()[0][0]);
		assertArrayEquals(new int[] { 0, 0, 0 }, cubie.getColordata()[0][1]);
		assertEquals(1, cubie.getWiredata().size());
		assertEquals(2, cubie.synths.size());
		assertEquals("C", played(0));
	}

	@Test
	public void withNoSongFileTheReaderSaysSoInWhite() {
		Cubie cubie = board();
		// The reader's message must draw white pixels along the row at 46 % of the height.
		ctrl('O'); // song/ holds no .qs here
		frames(1);
		cubie.g.loadPixels();
		int w = RunCubie.getCUBIE_WIDTH(), y = (int) (RunCubie.getCUBIE_HEIGHT() * 0.46f);
		boolean white = false;
		for (int x = 0; x < w; x++)
			white |= (cubie.g.pixels[y * w + x] & 0xffffff) == 0xffffff;
		assertTrue(white);

		key(10); // Enter with no song closes the reader
		frames(2);
		enter("AB");
		assertEquals("AB", cubie.getWordsdata()[0][0]);
	}

	@Test
	public void anEmptySongNameSavesNothing() {
		Cubie cubie = board();
		int before = new File("song").list().length;
		// Ctrl-S opens the writer. Two Enters with no name must leave the song folder unchanged
		// and no process waiting on the key semaphore, and typing must work again.
		ctrl('S');
		// a reader that waits for the keys behind the writer, and ends first, gives up its turn
		cubie.addProcess(new CubieSongReader(cubie));
		frames(200);
		key(10);
		key(10);
		frames(2);
		assertEquals(before, new File("song").list().length);
		assertFalse(velverex.process.Process.keySemaphoreWait.size() > 0);
		enter("AB");
		assertEquals("AB", cubie.getWordsdata()[0][0]);
	}
}
