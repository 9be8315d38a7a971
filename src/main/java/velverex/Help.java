/*
 * Shows a window of six help pages in tabs, each read as HTML from help/help followed by the page
 * index and a language letter, relative to the working directory. Two radio buttons choose English
 * or Japanese; picking one sets the static lang and rebuilds every tab from the matching files.
 * Because lang is static, a new Help window opens in the last chosen language.
 */
package velverex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

public class Help extends JFrame implements ActionListener, ItemListener {
	private Cubie cubie;
	/**
	 * Must equal the length of tabNames; each index loads one file and takes one tab title.
	 */
	private final int pageNum = 6;
	private JEditorPane[] html = new JEditorPane[pageNum];
	private String[] tabNames = { "Input letters", "Color pallete",
			"Connecting", "Scissors Icon", "Rotating", "And More..." };
	private JTabbedPane tab = new JTabbedPane();
	static int WIDTH = 600;
	static int HEIGHT = 450;
	private JRadioButton en = new JRadioButton("eng");
	private JRadioButton ja = new JRadioButton("jpn");
	/**
	 * Only "eng" and "jpn" are handled; any value other than "jpn" loads the English files.
	 */
	private static String lang = "jpn";

	private static final long serialVersionUID = 1L;

	public Help(Cubie cubie) {
		if (lang.equals("eng"))
			en.setSelected(true);
		else if (lang.equals("jpn"))
			ja.setSelected(true);
		ButtonGroup bg = new ButtonGroup();
		bg.add(en);
		bg.add(ja);
		JPanel bp = new JPanel();
		bp.add(en);
		bp.add(ja);
		ja.addItemListener(this);
		en.addItemListener(this);

		this.cubie = cubie;
		for (int i = 0; i < pageNum; i++) {
			html[i] = new JEditorPane();
			html[i].setEditable(false);
			html[i].setContentType("text/html");
			// Suffix is "e" unless lang is jpn, so page 2 in Japanese reads help/help2j.html.
			String l = "e";
			if (lang.equals("jpn")) {
				l = "j";
			}
			readHelpHtml(html[i], "help/help" + i + l + ".html");
			tab.addTab(tabNames[i], html[i]);
		}
		getContentPane().add(bp, BorderLayout.NORTH);
		getContentPane().add(tab, BorderLayout.CENTER);
	}

	private void changeLang() {
		// Fresh panes are created so each file is read into an empty document rather than inserted
		// ahead of old text.
		tab.removeAll();
		for (int i = 0; i < pageNum; i++) {
			html[i] = new JEditorPane();
			html[i].setEditable(false);
			html[i].setContentType("text/html");
			String l = "e";
			if (lang.equals("jpn")) {
				l = "j";
			}
			readHelpHtml(html[i], "help/help" + i + l + ".html");
			tab.addTab(tabNames[i], html[i]);
		}

	}

	private void readHelpHtml(JEditorPane editor, String fileName) {
		HTMLDocument doc = (HTMLDocument) editor.getDocument();
		// Makes the HTML reader ignore any charset meta tag, keeping the decoding done by
		// FileReader with the platform default charset.
		doc.putProperty("IgnoreCharsetDirective", new Boolean(true));
		File f = new File(fileName);
		try {
			// The base is the file's directory, so relative images and links in a page resolve
			// next to it.
			URL u = new URL("file:" + f.getParent() + "/");
			doc.setBase(u);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		EditorKit kit = editor.getEditorKit();
		Reader r = null;
		try {
			r = new FileReader(f);
			kit.read(r, doc, 0);
		} catch (Exception e) {
			// Failures are rethrown unchecked, so a missing page aborts the constructor or the
			// language switch.
			throw new RuntimeException(e);
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Joins lines with no separator, so line breaks are dropped.
	 */
	private static String toString(BufferedReader br) throws IOException {
		StringBuffer sb = new StringBuffer();
		String line;
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		return sb.toString();
	}

	public void actionPerformed(ActionEvent event) {
	}

	/**
	 * The event source alone picks the language; each matching event rebuilds all tabs.
	 */
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == en) {
			lang = "eng";
			changeLang();
		} else if (event.getSource() == ja) {
			lang = "jpn";
			changeLang();
		}
	}

}
