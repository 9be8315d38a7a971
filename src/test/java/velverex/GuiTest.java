/*
 * Drives Cubie's Swing window, keys, mouse and network links against the one board that Fixture
 * shares between tests, and checks what each action changes in tempo, palettes, screen mode,
 * connections and the help window. Every test starts with board(), which runs 200 frames and calls
 * setReadytoStart, so tempo, loaded samples and screen mode carry over from test to test, and
 * several tests set them back afterwards. Controls are found by walking the component tree for
 * their shown text, and dialogs by polling the open windows for a title. The network tests use
 * real sockets on localhost port 8080 and compare the exact bytes of each message.
 */
package velverex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static velverex.Fixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

import processing.core.PConstants;
import velverex.net.CubieClient;
import velverex.net.MessageType;
import velverex.synth.SequencerTask;
import velverex.synth.SoundEffect;
import velverex.synth.WordsSynth;

public class GuiTest implements MessageType {
	/** The first component of exactly that class under c, or the first button or label with that text. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		// Pre-order search: a child is tested, then its whole subtree, before the next sibling is
		// looked at.
		for (Component child : c.getComponents()) {
			// Only buttons and labels have shown text here; any other component gets null, so it
			// can match only when text is null.
			String shown = child instanceof AbstractButton ? ((AbstractButton) child).getText()
					: child instanceof JLabel ? ((JLabel) child).getText() : null;
			// With text null the class must be exactly type, so a subclass does not count; with
			// text given, any instance of type whose text is equal matches, e.g. a JButton
			// labelled "eng" for AbstractButton.class.
			if (text == null ? child.getClass() == type : type.isInstance(child) && text.equals(shown))
				return type.cast(child);
			// Every Swing JComponent is a Container, so the search also goes down into buttons and
			// labels.
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		// A miss gives null; button passes it on, and click then fails with NullPointerException
		// when it evaluates button::doClick.
		return null;
	}

	/** A click as the window gets it, on the event thread. */
	static void click(AbstractButton button) throws Exception {
		// invokeAndWait returns only after the click's listeners have run on the event thread, so
		// the assertions that follow see their effect.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** The dialog with that title, once it shows. */
	public static JDialog dialog(String title) throws InterruptedException {
		// Polls 200 times at 50 ms, about 10 seconds, and counts only showing JDialogs with
		// exactly that title.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
		}
		throw new AssertionError("no dialog " + title);
	}

	static AbstractButton button(String text) {
		// Searches only the main window, so buttons inside dialogs or the help window need find on
		// that window.
		return find(Cubie.gui.getContentPane(), AbstractButton.class, text);
	}

	@Test
	public void theWindowHasSevenTabsInTwoLanguages() throws Exception {
		board();
		Cubie.gui.setVisible(true);
		// With text null this takes the first component whose class is exactly JTabbedPane.
		JTabbedPane tabs = find(Cubie.gui.getContentPane(), JTabbedPane.class, null);
		String[] titles = new String[tabs.getTabCount()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = tabs.getTitleAt(i);
		assertArrayEquals(new String[] { "Cubie", "Screen", "Sequencer", "Palette", "Palette Set", "Net Server",
				"Net Client" }, titles);
		click(button("eng"));
		assertNotNull(find(Cubie.gui.getContentPane(), JLabel.class, "BPM"));
		click(button("jpn"));
		assertNotNull(find(Cubie.gui.getContentPane(), JLabel.class, "テンポ"));

		// a repaint only paints: the tabs and their settings stay
		Component sequencerTab = tabs.getComponentAt(2);
		SwingUtilities.invokeAndWait(Cubie.gui::repaint);
		assertSame(sequencerTab, tabs.getComponentAt(2));
		assertNotNull(find(Cubie.gui.getContentPane(), JLabel.class, "テンポ"));
		Cubie.gui.setVisible(false);
	}

	@Test
	public void theSequencerTabSetsTheTempoAndRefusesZero() throws Exception {
		board();
		Cubie.gui.tempoSpinner.setValue(120);
		click(button("update sequencer"));
		assertEquals(120, SequencerTask.bpm);

		Cubie.gui.tempoSpinner.setValue(0);
		// This click runs on its own thread, so the test can find and dispose of the error dialog
		// while the click is pending; join then waits up to 5 s for it to return.
		Thread click = new Thread(() -> button("update sequencer").doClick());
		click.start();
		JDialog error = dialog("Input Error");
		error.dispose();
		click.join(5000);
		// A tempo of zero is refused, so the tempo stays 120.
		assertEquals(120, SequencerTask.bpm);
		// Leaves the sequencer and Cubie on the same (100, 4) values for later tests on the shared
		// board.
		SequencerTask.updateSequencer(100, 4);
		Cubie.setTempo(100, 4);
	}

	@Test
	public void palettesKeepTheSamplesOfPensAndEffects() throws Exception {
		board();
		File palette = File.createTempFile("cubie", ".qp");
		Cubie.gui.qp = palette;
		// Saves the palette as loaded now, so that loading it later proves which samples it
		// stored.
		Cubie.gui.qpSave();

		File blockDown = new File("./sample/se/blockDown.aif");
		WordsSynth.reloadSample(blockDown, 0);
		SoundEffect.getSESampler("vanish").reloadSample(blockDown);
		// Index 1 is the "vanish" effect's file, so both reloads have taken effect.
		assertEquals(blockDown, SoundEffect.getSoundfile(1));

		Cubie.gui.qpLoad(palette);
		assertEquals("./sample/sound000.wav", WordsSynth.samplePath[0]);
		// Loading gives back both the pen sample and the effect sample that were saved.
		assertEquals(new File("./sample/se/vanish.aif"), SoundEffect.getSoundfile(1));

		// a file that holds no palette is refused and changes nothing; a save that fails is shown
		Files.write(palette.toPath(), "no palette".getBytes());
		assertThrows(IOException.class, () -> Cubie.gui.qpLoad(palette));
		palette.delete();
		assertEquals("./sample/sound000.wav", WordsSynth.samplePath[0]);
		// The relative folder "no such folder" is missing, so the write fails; qpSave returns
		// without throwing and the dialog is looked up afterwards.
		Cubie.gui.qp = new File("no such folder", "palette.qp");
		Cubie.gui.qpSave();
		dialog("Save Error").dispose();
	}

	@Test
	public void functionKeysLoadThePaletteSets() {
		Cubie cubie = board();
		for (int i = 0; i < 4; i++)
			assertTrue(cubie.getLoadedPalette(i));
		// 112 to 115 are the key codes of F1 to F4; each loads a set whose sample 0 is sound00N,
		// e.g. F3 gives sound002.
		key(114); // F3
		assertEquals("./sample/sound002.wav", WordsSynth.samplePath[0]);
		key(115); // F4
		assertEquals("./sample/sound003.wav", WordsSynth.samplePath[0]);
		key(112); // F1
		assertEquals("./sample/sound000.wav", WordsSynth.samplePath[0]);
	}

	@Test
	public void fullScreenAndBack() throws Exception {
		Cubie cubie = board();
		click(button("full screen"));
		assertTrue(RunCubie.isFULL_SCREEN());
		assertEquals(1280, RunCubie.getCUBIE_WIDTH());
		assertEquals(RunCubie.frame, cubie.getParent());
		key(27); // Esc leaves full screen after the current frame
		// An empty task returns only after the events queued before it, so a switch that Esc put
		// on the queue has run.
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(RunCubie.isFULL_SCREEN());
		assertEquals(RunCubie.frame, cubie.getParent());
		// Back to windowed mode with the same size board() uses.
		RunCubie.setScreen(false, RunCubie.SCREEN_SIZE[2]);
	}

	/**
	 * The timeout fails the test if a click or key blocks for good instead of returning.
	 */
	@Test(timeout = 30000)
	public void escAsksToExitAfterTheFrameAndNoGoesOn() throws Exception {
		Cubie cubie = board();
		key(27); // the dialog waits for the event thread, so the key returns at once
		// Takes the No label from UIManager, so the match holds in any language the look and feel
		// uses.
		click(find(dialog("Cubie"), AbstractButton.class, UIManager.getString("OptionPane.noButtonText")));
		enter("ABC");
		assertEquals("ABC", cubie.getWordsdata()[0][0]);
	}

	@Test
	public void aRemoteCubieDrivesTheServer() throws Exception {
		Cubie cubie = board();
		// the server's address lookup goes to a proxy on this machine, which refuses it
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		click(button("Setup Server"));
		assertTrue(cubie.serverOnline);

		CubieClient remote = new CubieClient(cubie, "localhost", 8080);
		// Each key message carries key and keyCode, as press in Fixture takes them: 'C', then
		// Enter (10).
		remote.write(KEYPRESSED, new int[] { 'C', 'C' });
		remote.write(KEYPRESSED, new int[] { 10, 10 });
		waitFor(() -> cubie.getWordsdata()[0][0] != null);
		assertEquals("C", cubie.getWordsdata()[0][0]);
		// Makes sure the press carries an x of 255 or more, which the protocol writes as two
		// base-255 digits, as in thisCubieDrivesARemoteServer.
		assertTrue(x(0) > 255);
		remote.write(MOUSEPRESSED_R, new int[] { x(0), y(0) });
		waitFor(() -> cubie.faces[0].getWord(0, 0).isSelected());
		assertTrue(cubie.faces[0].getWord(0, 0).isSelected());

		// A CONNECTION value of 0 logs out; the server's log text area should then show both the
		// login and the logout.
		remote.write(CONNECTION, new int[] { 0 });
		JTextArea log = find(Cubie.gui.getContentPane(), JTextArea.class, null);
		waitFor(() -> log.getText().contains("logout"));
		assertTrue(log.getText().contains("login"));
		assertTrue(log.getText().contains("logout"));
		remote.dispose();

		// a peer replaced by a newer one is closed, and one that leaves before its login is let go
		try (Socket first = new Socket("localhost", 8080); Socket second = new Socket("localhost", 8080)) {
			first.setSoTimeout(5000);
			// read gives -1 only once the server has closed the first socket, which happens after
			// the second connects.
			assertEquals(-1, first.getInputStream().read());
		}
		waitFor(() -> !clientsRunning());
		assertFalse(clientsRunning());
		click(button("Close Server"));
		assertFalse(cubie.serverOnline);
	}

	private static boolean clientsRunning() {
		// True while any thread in this JVM has CubieClient.run on its stack, so false means every
		// such loop has ended.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement call : stack)
				if (call.getClassName().equals(CubieClient.class.getName()) && call.getMethodName().equals("run"))
					return true;
		return false;
	}

	@Test
	public void thisCubieDrivesARemoteServer() throws Exception {
		Cubie cubie = board();
		try (ServerSocket server = new ServerSocket(8080)) {
			// The first field whose class is exactly JTextField is taken as the host field.
			find(Cubie.gui.getContentPane(), javax.swing.JTextField.class, null).setText("localhost");
			click(button("Connect to Server"));
			assertTrue(cubie.clientOnline);
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				key('1');
				cubie.mouseX = 300;
				cubie.mouseY = 20;
				cubie.mouseMoved();
				click(button("Disconnect from Server"));
				assertFalse(cubie.clientOnline);

				// A message is its type, a count of values, then each value as two base-255
				// digits, high first: 1 becomes 0, 1.
				int[] login = { CONNECTION, 1, 0, 1 };
				int[] keys = { KEYPRESSED, 2, 0, '1', 0, '1', KEYRELEASED, 2, 0, '1', 0, '1' };
				// 300 in base 255 is 1 and 45
				int[] move = { MOUSEMOVED, 2, 1, 45, 0, 20 };
				int[] logout = { CONNECTION, 1, 0, 0 };
				// Any missing, extra or reordered byte fails here: login, key press and release,
				// one move, logout.
				for (int[] message : new int[][] { login, keys, move, logout })
					for (int b : message)
						assertEquals(b, in.read());
			}
		}
	}

	@Test
	public void theHelpManualShowsSixPagesInBothLanguages() throws Exception {
		board();
		click(Cubie.gui.itemHelpManual);
		Help help = null;
		// If more than one help window is showing, the last one listed is kept.
		for (Window w : Window.getWindows())
			if (w instanceof Help && w.isShowing())
				help = (Help) w;
		JTabbedPane tabs = find(help.getContentPane(), JTabbedPane.class, null);
		assertEquals(6, tabs.getTabCount());
		click(find(help.getContentPane(), AbstractButton.class, "eng"));
		assertTrue(firstPage(help).contains("Type the letters"));
		click(find(help.getContentPane(), AbstractButton.class, "jpn"));
		assertTrue(firstPage(help).contains("入力行"));
		help.dispose();
	}

	private String firstPage(Help help) throws BadLocationException {
		// The first component whose class is exactly JEditorPane is taken, and its whole text is
		// returned.
		Document page = find(help.getContentPane(), JEditorPane.class, null).getDocument();
		return page.getText(0, page.getLength());
	}
}
