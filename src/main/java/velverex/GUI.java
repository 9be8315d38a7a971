/*
 * Builds the Swing configuration window for Cubie. It has tabs for help text with a language
 * switch, screen mode, sequencer tempo, per-colour sample slots, F1–F4 palette slots, and network
 * server and client controls, plus a File and Help menu. The frame is the listener for most
 * buttons and menu items, and actionPerformed routes each event by comparing its source to stored
 * component fields, so the tab builders must assign those fields before events arrive. Songs (.qs)
 * and palettes (.qp) are written and read with Java serialization through writeObject and
 * readObject, which only resolves class names that isStorageClass accepts. The static color table
 * and lang string, and the current qs and qp files that plain Save reuses, are shared across the
 * tabs.
 */
package velverex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import velverex.io.CubiePaletteStorage;
import velverex.io.CubieSongStrage;
import velverex.net.CubieServer;
import velverex.synth.SEInterface;
import velverex.synth.Sequencer;
import velverex.synth.SoundEffect;
import velverex.synth.WordsSynth;

/**
 * The frame listens to its own buttons, menu items and language radio buttons. The Cubie instance
 * it holds is the target for palette flags, song data, network start and stop, and exit.
 */
public class GUI extends JFrame implements ActionListener,ItemListener{

	private static final long serialVersionUID = 1L;

	/**
	 * Receives palette-loaded flags, song load and save data, server and client commands, and
	 * exit; it must be non-null before any tab is built, because setSoundset calls it during
	 * construction.
	 */
	private Cubie cubie;

	/**
	 * Rows are indexed by sample slot, and each row is read as red, green and blue at indices 0..2
	 * when a PenSamplerEditPanel is built. The field is static, so constructing another GUI
	 * replaces the table for every panel built afterwards.
	 */
	private static int[][] color;

	private JTabbedPane tabPane;
	/**
	 * Row labels indexed by slot number: pen panels use 0..samplePath.length-1 and sound-effect
	 * panels use samplePath.length+i, so this array must have at least samplePath.length +
	 * seNames.length entries or building the Palette tab throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] names = {"white","red","green","blue","cyan","magenta","yellow","orange","block","vanish"};

	/**
	 * Tab tooltips, in the same order as the tabs are added in the constructor and rebuildTabs;
	 * ALTE holds the matching tooltip at each index.
	 */
	private final String[] ALTJ = {"Cubieについて","画面設定","シーケンサの設定","パレットの設定","パレットセットの設定","Cubieネットサーバ","Cubieネットクライアント"};
	private final String[] ALTE = {"About Cubie","Display and Screen Settings","Sequencer Settings","Palette Settings","Palette Set Setings","Cubie Net Server","Cubie Net Client"};

	/**
	 * Either "jpn" or "eng"; itemStateChanged sets it, and rebuildTabs and createCubieHelpTab read
	 * it. Being static, it keeps its value when tabs are rebuilt or a new GUI is made.
	 */
	private static String lang = "jpn";

	/**
	 * Preferred tab pane size in pixels; these are mutable package-level statics, read only when
	 * the constructor sizes the pane.
	 */
	static int WIDTH = 600;
	static int HEIGHT = 400;

	private JButton fullScreenButton;
	private JCheckBox wideScreenCheckBox;

	/**
	 * The tabs must be built before the label loops below, because the builders create the label
	 * arrays and the radio buttons these lines use. The Palette tab is added before the Palette
	 * Set tab because the Palette Set builder may call qpLoad, which writes into psep and sep.
	 */
	public GUI(Cubie cubie,int[][] color){
		super("Config Cubie ver" + Cubie.version);

		this.cubie = cubie;
		// Set before the tabs are built, since createTypeSamplerSettingTab passes this table to
		// every PenSamplerEditPanel.
		GUI.color = color;

		JPanel groundworkPanel = new JPanel();
		groundworkPanel.setLayout(
				new BorderLayout());

		tabPane = new JTabbedPane();
		tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabPane.setPreferredSize(new Dimension(WIDTH,HEIGHT));

		tabPane.addTab("Cubie",null,createCubieHelpTab(),ALTJ[0]);
		tabPane.addTab("Screen",null,createScreenSettingTab(),ALTJ[1]);
		tabPane.addTab("Sequencer",null,createSequencerSettingTab(),ALTJ[2]);
		tabPane.addTab("Palette",null,createTypeSamplerSettingTab(),ALTJ[3]);
		tabPane.addTab("Palette Set",null,createSoundSetSettingTab(),ALTJ[4]);
		tabPane.addTab("Net Server",null,createNetServerTab(),ALTJ[5]);
		tabPane.addTab("Net Client",null,createNetClientTab(),ALTJ[6]);
		// If lang was already "jpn", ja is selected without a state change and no ItemEvent fires,
		// so the loops below set the alternate text directly on the help, config, sequencer and
		// sampler labels. The screen, palette set, server and client labels keep the text they
		// were built with.
		ja.setSelected(true);
		en.setSelected(false);
		for(int i=0;i<helpWord.length;i++) helpWord[i].setText(helpWordJ[i]);
		for(int i=0;i<configWord.length;i++) configWord[i].setText(configWordJ[i]);
		for(int i=0;i<sequencerWord.length;i++) sequencerWord[i].setText(sequencerWordJ[i]);
		for(int i=0;i<samplerWord.length;i++) samplerWord[i].setText(samplerWordJ[i]);

		groundworkPanel.add(tabPane);

		setJMenuBar(createMenu());

		getContentPane().add(groundworkPanel);
	}

	/**
	 * Removes every tab and calls each builder again, so every component field (spinners, psep,
	 * sep, ssep, log areas, network buttons) is replaced. Spinner values and log text are reset,
	 * and default palettes are read from disk again. Only the tooltips differ between the two
	 * branches. Any lang value other than "eng" or "jpn" leaves the tabs as they are.
	 */
	public void rebuildTabs(){
		if(lang.equals("eng"))  {
			tabPane.removeAll();
			tabPane.addTab("Cubie",null,createCubieHelpTab(),ALTE[0]);
			tabPane.addTab("Screen",null,createScreenSettingTab(),ALTE[1]);
			tabPane.addTab("Sequencer",null,createSequencerSettingTab(),ALTE[2]);
			tabPane.addTab("Palette",null,createTypeSamplerSettingTab(),ALTE[3]);
			tabPane.addTab("Palette Set",null,createSoundSetSettingTab(),ALTE[4]);
			tabPane.addTab("Net Server",null,createNetServerTab(),ALTE[5]);
			tabPane.addTab("Net Client",null,createNetClientTab(),ALTE[6]);
		}
		else if(lang.equals("jpn")) {
			tabPane.removeAll();
			tabPane.addTab("Cubie",null,createCubieHelpTab(),ALTJ[0]);
			tabPane.addTab("Screen",null,createScreenSettingTab(),ALTJ[1]);
			tabPane.addTab("Sequencer",null,createSequencerSettingTab(),ALTJ[2]);
			tabPane.addTab("Palette",null,createTypeSamplerSettingTab(),ALTJ[3]);
			tabPane.addTab("Palette Set",null,createSoundSetSettingTab(),ALTJ[4]);
			tabPane.addTab("Net Server",null,createNetServerTab(),ALTJ[5]);
			tabPane.addTab("Net Client",null,createNetClientTab(),ALTJ[6]);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//SCREEN SETTING
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final String[] screenWordJ = {"full screenボタンを押せば全画面化できます。",
										  "ESCキーを押すことで全画面から抜け出せます。"};
	private final String[] screenWordE = {"Press full screen button to make 'Cubie' fullscreen mode.",
			  							  "Press 'ESC' key to escape fullscreen mode."};

	/**
	 * Sized from the array of English lines and filled when the Screen tab is built.
	 */
	private JLabel[] screenWord = new JLabel[screenWordE.length];

	/**
	 * The text area on top explains fullscreen; the check box and button both report to the
	 * frame's actionPerformed, which forwards them to RunCubie.
	 */
	private JPanel createScreenSettingTab(){
		JPanel scriptpanel = new JPanel();

		screenWord[0] = new JLabel(screenWordE[0]);
		screenWord[1] = new JLabel(screenWordE[1]);

		scriptpanel.add(screenWord[0]);
		scriptpanel.add(screenWord[1]);
		scriptpanel.setLayout(new GridLayout(2,1,1,1));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// Starts checked, so the first click sends false to RunCubie.setWideScreen.
		wideScreenCheckBox = new JCheckBox("WIDE SCREEN",true);
		wideScreenCheckBox.addActionListener(this);
		fullScreenButton = new JButton("full screen");
		fullScreenButton.addActionListener(this);

		createBorder(scriptpanel,"About Display Setting");
		scriptpanel.setPreferredSize(new Dimension(550,70));

		panel.add(scriptpanel,"North");
		panel.add(wideScreenCheckBox,"Center");
		panel.add(fullScreenButton,"South");

		return panel;
	}



	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//CUBIE HELP (Localization)
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final String[] helpWordJ = {"Cubieはパズルゲーム感覚で文字を操作することで音楽の演奏をすることができる音楽演奏ソフトウェアです。",
										"それぞれのアルファベットは個別の音楽機能を持っており、1行ごとがループシーケンサとして機能します。",
										"",
										"Cubieには様々な隠し機能があります。",
										"自分なりの演奏方法を見つけて、Cubieの演奏をマスターしてみてください！"};

	private final String[] helpWordE = {"'Cubie' is a musical software played as though it ware a pazzle-game with alphabets.",
										"Each alphabet has its own function, and each line plays a loop sound sequence.",
										"",
										"'Cubie' has many tricks we don't explain.",
										"Please enjoy finding some tricks, and improve your performance!!"};

	/**
	 * Filled by createCubieHelpTab and retexted by the constructor and itemStateChanged; its
	 * length comes from helpWordE, so helpWordJ must keep the same length.
	 */
	private JLabel[] helpWord = new JLabel[helpWordE.length];

	/**
	 * Recreated on every call of createCubieHelpTab, so actionPerformed and itemStateChanged
	 * compare against the latest pair.
	 */
	private JRadioButton en;
	private JRadioButton ja;

	private JPanel createCubieHelpTab(){
		en = new JRadioButton("eng");
		ja = new JRadioButton("jpn");

		// The selection is set before the item listeners are attached, so building the tab never
		// runs itemStateChanged.
		if(lang.equals("eng")) en.setSelected(true);
		else if(lang.equals("jpn")) ja.setSelected(true);

		// The ButtonGroup makes selecting one button deselect the other, and itemStateChanged
		// depends on that to switch languages.
		ButtonGroup bg = new ButtonGroup();
	    bg.add(en); bg.add(ja);
	    JPanel bp = new JPanel();
	    bp.add(en); bp.add(ja);
	    ja.addItemListener(this);
	    en.addItemListener(this);


		JPanel panel = new JPanel();
	    panel.setLayout(new BorderLayout());
	    JPanel scriptpanel = new JPanel();
	    scriptpanel.setLayout(new GridLayout(helpWordJ.length,1,1,1));

	    // The loop is bounded by helpWordJ.length but indexes helpWordE and helpWord, so all three
	    // arrays need the same length.
	    for(int i = 0; i < helpWordJ.length; i++){
	    	helpWord[i] = new JLabel(helpWordE[i]);
	    	scriptpanel.add(helpWord[i]);
	    }

	    createBorder(scriptpanel,"About 'Cubie'");
	    scriptpanel.setPreferredSize(new Dimension(550,250));

	    panel.add(bp,"North");
	    panel.add(scriptpanel,"Center");

	    return panel;
	}

	/**
	 * Wraps the panel in a titled border with an empty inner border of zero insets, so the titled
	 * frame adds no extra padding.
	 */
	public void createBorder(JPanel p,String s){
		p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(s)
				,BorderFactory.createEmptyBorder(0,0,0,0)));
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//SEQUENCE SETTING
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final String[] configWordJ = {"テンポ","リズム"};
	private final String[] configWordE = {"BPM","Beats Per Bar"};

	private final String[] sequencerWordJ = {"テンポとリズムの設定","update sequencerボタンを押せば更新されます。",};
	private final String[] sequencerWordE = {"Tempo and beat settings.","Press 'update sequencer' key to update."};

	/**
	 * Label arrays sized from the English sets; itemStateChanged indexes the matching alternate
	 * arrays with the same bounds.
	 */
	private JLabel[] configWord = new JLabel[configWordE.length];
	private JLabel[] sequencerWord = new JLabel[sequencerWordE.length];

	/**
	 * Package-visible so other code can read them; they are replaced each time the Sequencer tab
	 * is rebuilt.
	 */
	JButton updateSequencerButton;
	JSpinner tempoSpinner;
	JSpinner notesSpinner;

	/**
	 * The spinners use the default number model, which has no bounds, so zero and negative values
	 * can be entered; they are checked only when the update button is pressed. They start at 100
	 * BPM and 4 beats per bar.
	 */
	private JPanel createSequencerSettingTab(){
		JPanel sequencerPanel = new JPanel();
		sequencerPanel.setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(
				new BorderLayout());

		JPanel labelPanel = new JPanel();
		labelPanel.setPreferredSize(new Dimension(150,30));
		labelPanel.setLayout(new GridLayout(configWordJ.length,1,3,3));
		for(int i = 0; i < configWordJ.length; i++){
			configWord[i] = new JLabel(configWordE[i]);
			labelPanel.add(configWord[i]);
		}

		JPanel fieldPanel = new JPanel();
		fieldPanel.setPreferredSize(new Dimension(50,30));
		fieldPanel.setLayout(new GridLayout(configWordJ.length,1,3,3));
		fieldPanel.add(tempoSpinner = new JSpinner());
		fieldPanel.add(notesSpinner = new JSpinner());
		tempoSpinner.setValue(new Integer(100));
		notesSpinner.setValue(new Integer(4));

		updateSequencerButton = new JButton("update sequencer");
		updateSequencerButton.addActionListener(this);

		centerPanel.add(updateSequencerButton,"North");
		centerPanel.add(labelPanel,"West");
		centerPanel.add(fieldPanel,"Center");

	    sequencerWord[0] = new JLabel(sequencerWordE[0]);
	    sequencerWord[1] = new JLabel(sequencerWordE[1]);
	    JPanel scriptpanel = new JPanel();
	    scriptpanel.setLayout(new GridLayout(sequencerWordJ.length,1,1,1));

	    scriptpanel.add(sequencerWord[0]);
		scriptpanel.add(sequencerWord[1]);
		scriptpanel.setPreferredSize(new Dimension(550,70));
		createBorder(scriptpanel,"About Sequencer");

		sequencerPanel.add(scriptpanel,"North");
		sequencerPanel.add(centerPanel,"Center");

		return sequencerPanel;
	}

	/**
	 * Changes only the displayed values and does not call Sequencer.updateSequencer. It throws
	 * NullPointerException if called before the Sequencer tab exists.
	 */
	public void setTempoSpinner(int bpm, int notes){
		tempoSpinner.setValue(new Integer(bpm));
		notesSpinner.setValue(new Integer(notes));
	}

	/**
	 * Both spinners are read before the check, so if both are invalid, two error dialogs appear in
	 * turn. Example: tempo 0 and beats 4 give one dialog from the tempo check, and the sequencer
	 * is left unchanged. Tempo 120 and beats 3 call Sequencer.updateSequencer(120, 3).
	 */
	private void updateSequencer(){
		int bpm = spinnerCheck(tempoSpinner);
		int notes = spinnerCheck(notesSpinner);

		if(bpm > 0 && notes > 0){
			Sequencer.updateSequencer(bpm,notes);
			return;
		}
	}

	/**
	 * Returns 0 when the value is not an Integer. A non-positive Integer is returned as it is
	 * after the dialog, so the caller's greater-than-zero test is what blocks the update.
	 */
	private int spinnerCheck(JSpinner spinner){
		int value = 0;

		if(spinner.getValue() instanceof Integer){
			value = (Integer)spinner.getValue();
			if(value <= 0) {
				JOptionPane.showMessageDialog(this, "Input possitive number - 正の値を入力してください。", "Input Error", JOptionPane.ERROR_MESSAGE);
			}
		} else{
			JOptionPane.showMessageDialog(this, "The number inputted is invalid - 入力した値が正しくありません。", "Input Error", JOptionPane.ERROR_MESSAGE);
		}

		return value;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//SOUND SAMPLER SETTING
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final String[] samplerWordJ = {"各色に音を割り当てます。","44.1kHzでモノラルの'wav'ファイル、もしくは'aiff'ファイルを使ってください。"};
	private final String[] samplerWordE = {"Each color's sound file settings.","Please use 44.1kHz, mono 'wav' files, or 'aiff' files."};

	private JLabel[] samplerWord = new JLabel[samplerWordE.length];

	/**
	 * Rebuilt with the Palette tab; psep[i] matches WordsSynth sample slot i, and sep[i] matches
	 * SoundEffect.seNames[i]. qpLoad writes labels through both arrays.
	 */
	public PenSamplerEditPanel[] psep;
	public SamplerEditPanel[] sep;

	/**
	 * Builds one pen row for each WordsSynth.samplePath entry, showing the path string, then one
	 * row for each sound effect, labelled at index samplePath.length+i. Example: with 8 sample
	 * paths, effect 1 gets names[9]. The content sits in a vertical-only scroll pane.
	 */
	private JComponent createTypeSamplerSettingTab(){
		JPanel panel = new JPanel();

		JPanel scriptpanel = new JPanel();
	    JPanel samplerwp = new JPanel();

	    panel.setLayout(new BorderLayout());
	    scriptpanel.setLayout(new GridLayout(samplerWordJ.length,1,1,1));
	    samplerwp.setLayout(new BoxLayout(samplerwp, BoxLayout.Y_AXIS));

	    samplerWord[0] = new JLabel(samplerWordE[0]);
	    samplerWord[1] = new JLabel(samplerWordE[1]);
	    scriptpanel.add(samplerWord[0]);
		scriptpanel.add(samplerWord[1]);

		psep = new PenSamplerEditPanel[WordsSynth.samplePath.length];
		for(int i = 0; i < WordsSynth.samplePath.length; i++){
			String name = WordsSynth.samplePath[i];
			psep[i] = new PenSamplerEditPanel(name,i,color);
			samplerwp.add(psep[i]);
		}

		sep = new SamplerEditPanel[SoundEffect.seNames.length];
		for(int i = 0; i < SoundEffect.seNames.length; i++){
			String name = SoundEffect.seNames[i];
			// The SEInterface is fetched once here, so the row's slider and file chooser act on
			// that sampler object.
			sep[i] = new SamplerEditPanel(name,SoundEffect.getSESampler(name),WordsSynth.samplePath.length+i);
			samplerwp.add(sep[i]);
		}

	    panel.add(scriptpanel,"North");
	    panel.add(samplerwp,"Center");

		createBorder(scriptpanel,"About Palette");
		scriptpanel.setPreferredSize(new Dimension(550,70));

		JScrollPane scroller = new JScrollPane(panel,
										JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		return scroller;
	}

	//パレットクラス
	class PenSamplerEditPanel extends JPanel implements ActionListener {
		//GUI
		private static final long serialVersionUID = 5L;
		private JButton button;
		private JCheckBox cbox;
		private JLabel samplelabel;
		//value
		private int no;

		/**
		 * Each color[no] row must hold three values in 0..255, or java.awt.Color throws
		 * IllegalArgumentException. The label shows the given path, the button takes the slot
		 * colour, and the check box is created checked but then hidden.
		 */
		public PenSamplerEditPanel(String name,int no,int[][] color){
			this.no = no;
			Color col = new Color(color[no][0],color[no][1],color[no][2]);

			JLabel label = new JLabel(names[no]);
			samplelabel = new JLabel(" "+name);
			samplelabel.setBackground(col);

			add(label);
			add(button = new JButton("change sample"));
			add(cbox = new JCheckBox("synthesized"),false);
			add(samplelabel);

			label.setPreferredSize(new Dimension(50,25));
			button.setPreferredSize(new Dimension(100,25));
			button.setBackground(col);
			cbox.setPreferredSize(new Dimension(100,25));
			cbox.setSelected(true);
			samplelabel.setPreferredSize(new Dimension(250,25));

			button.addActionListener(this);
			cbox.addActionListener(this);

			// Every build of this row, including each rebuildTabs, sets slot no in WordsSynth to
			// synthesized, because the check box starts checked.
			WordsSynth.synthesized(no, cbox.isSelected());

			cbox.setVisible(false);
		}

		/**
		 * Only CANCEL_OPTION returns early. The extension filters are offered, but accept-all is
		 * made the default, so any file can be picked. The choice is passed to
		 * WordsSynth.reloadSample for this slot before the label shows the file name.
		 */
		public void actionPerformed(ActionEvent e){
			if(e.getSource() == button){
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("sample/"));
				fc.addChoosableFileFilter(new CubieFileFilter(".aif","(.aif) Sound File"));
				fc.addChoosableFileFilter(new CubieFileFilter(".aiff","(.aiff) Sound File"));
				fc.addChoosableFileFilter(new CubieFileFilter(".wav","(.wav) Sound File"));
				fc.setFileFilter(fc.getAcceptAllFileFilter());

			    if(fc.showOpenDialog(this) == JFileChooser.CANCEL_OPTION){ return; }
			    File f = fc.getSelectedFile();

			    WordsSynth.reloadSample(f, no);
			    samplelabel.setText(f.getName());
			} else if(e.getSource() == cbox){
				WordsSynth.synthesized(no, cbox.isSelected());
			}
		}

		public boolean getSynthesized(){
			return cbox.isSelected();
		}
		public void setSampleLabel(String name){
			samplelabel.setText(name);
		}
	}

	/**
	 * One row per sound effect. The button opens a file chooser and then shows the chosen file's
	 * name; the slider sets the sampler's amplitude.
	 */
	class SamplerEditPanel extends JPanel implements ActionListener,ChangeListener {
		private static final long serialVersionUID = 1L;
		private SEInterface samp;
		private JButton button;
		private JSlider slider;

		/**
		 * The no argument only picks the row label from names; the sampler itself comes from the
		 * samp argument.
		 */
		SamplerEditPanel(String name,SEInterface samp,int no){
			this.samp = samp;

			JLabel label = new JLabel(names[no]);
			add(label);
			add(button = new JButton(name));
			add(slider = new JSlider());

			label.setPreferredSize(new Dimension(50,25));
			button.setPreferredSize(new Dimension(150,25));
			slider.setPreferredSize(new Dimension(200,25));

			button.addActionListener(this);
			slider.addChangeListener(this);
		}

		/**
		 * Opens in sample/se/ with no extension filter; the chosen file is loaded into the sampler
		 * held by this row.
		 */
		public void actionPerformed(ActionEvent e){
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(new File("sample/se/"));
		    if(fc.showOpenDialog(this) == JFileChooser.CANCEL_OPTION){ return; }
		    File f = fc.getSelectedFile();

		    samp.reloadSample(f);
		    button.setText(f.getName());
		}

		/**
		 * The slider uses JSlider's default 0..100 range, so the amplitude is scaled to 0.0..1.0;
		 * for example, 75 becomes 0.75. The starting value of 50 is not sent until the slider is
		 * first moved.
		 */
		public void stateChanged(ChangeEvent e){
			samp.setAmp(slider.getValue() * 0.01);
		}

		public void setSampleLabel(String name){
			button.setText(name);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//PALETTE SET
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final int palettenum = 4;

	private final String[] soundsetWordJ = {"パレットをキーに割り当てます。","F1からF4のキーに割り当てることで、パレットを呼び出せます。"};
	private final String[] soundsetWordE = {"Asign Cubie Palettes.","Press F1 to F4 key to change Cubie Palette."};

	private JLabel[] soundsetWord = new JLabel[soundsetWordE.length];

	public PaletteEditPanel[] ssep;
	/**
	 * One registered palette file per slot; an entry is null until setSoundset fills it.
	 */
	private File[] soundsets = new File[palettenum];

	/**
	 * For each slot this looks for a default palette file and registers it. If slot 0 had one,
	 * that palette is loaded into the samplers at once. qpLoad needs psep and sep, so the Palette
	 * tab must be built first.
	 */
	private JComponent createSoundSetSettingTab(){

		JPanel panel = new JPanel();

		JPanel scriptpanel = new JPanel();
	    JPanel soundsetwp = new JPanel();

	    panel.setLayout(new BorderLayout());
	    scriptpanel.setLayout(new GridLayout(soundsetWordJ.length,1,1,1));
	    soundsetwp.setLayout(new BoxLayout(soundsetwp, BoxLayout.Y_AXIS));

	    soundsetWord[0] = new JLabel(soundsetWordE[0]);
	    soundsetWord[1] = new JLabel(soundsetWordE[1]);
	    scriptpanel.add(soundsetWord[0]);
		scriptpanel.add(soundsetWord[1]);

		ssep = new PaletteEditPanel[palettenum];
		boolean f1Loaded = false;
		for(int i = 0; i < palettenum; i++){
				// The panel is created before the file check, because setSoundset writes its label
				// through ssep[i].
				ssep[i] = new PaletteEditPanel("",i,color);

				// The path is built from the slot index, e.g. i=2 gives "palette/default02.qp";
				// the single-digit pattern holds while palettenum is 10 or less.
				File f = new File("palette/default0"+i+".qp");
				if(f.exists()){
					setSoundset(i, f);
					if(i==0) f1Loaded = true;
				}

			soundsetwp.add(ssep[i]);
		}

		if(f1Loaded) {
			try {
				// Only IOException is caught and printed here, so a failed default load leaves the
				// tab built but the samplers unchanged.
				qpLoad(getSoundsets()[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		panel.add(scriptpanel,"North");
		panel.add(soundsetwp,"Center");

		createBorder(scriptpanel,"About Palette Set");
		scriptpanel.setPreferredSize(new Dimension(550,70));

		JScrollPane scroller = new JScrollPane(panel,
										JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		return scroller;
	}

	/**
	 * Returns the internal array itself, so callers see later registrations and their writes
	 * change the slots.
	 */
	public File[] getSoundsets(){
		return soundsets;
	}

	/**
	 * Only records the file and flags the slot in Cubie; the palette is not read until qpLoad is
	 * called on it. no must be within 0..palettenum-1.
	 */
	public void setSoundset(int no,File qpFile){
		soundsets[no] = qpFile;
		ssep[no].setSampleLabel(soundsets[no].getName());
		cubie.setLoadedPalette(no,true);
	}

	//パレットクラス
	class PaletteEditPanel extends JPanel implements ActionListener {
		//GUI
		private static final long serialVersionUID = 5L;
		private JButton button;
		private JLabel samplelabel;
		//value
		private int no;

		public PaletteEditPanel(String name,int no,int[][] color){
			this.no = no;

			samplelabel = new JLabel(" "+name);

			// Button text is one-based: slot 0 shows "F1" and slot 3 shows "F4".
			int fno = no+1;
			add(button = new JButton("F"+fno));
			add(samplelabel);

			button.setPreferredSize(new Dimension(150,25));
			samplelabel.setPreferredSize(new Dimension(200,25));

			button.addActionListener(this);
		}

		/**
		 * Opens in palette/ with a .qp filter added; the chosen file is only registered for this
		 * slot through setSoundset, not loaded.
		 */
		public void actionPerformed(ActionEvent e){
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(new File("palette"));
			fc.addChoosableFileFilter(new CubieFileFilter(".qp","(.qp) Cubie Palette"));

		    if(fc.showOpenDialog(this) == JFileChooser.CANCEL_OPTION){ return; }

		    setSoundset(no, fc.getSelectedFile());
		}

		public void setSampleLabel(String name){
			samplelabel.setText(name);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//CUBIE NET SERVER
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final String[] serverWordJ = {"Cubieリモートコントロール（サーバ）。","遠隔地のCubieクライアントからインターネットを介してこのCubieを操作できます。"};
	private final String[] serverWordE = {"Cubie remote control (Server).","Control this Cubie from distant Cubie through internet."};

	private JLabel[] serverWord = new JLabel[serverWordE.length];

	private JButton serverBtn;
	private JButton serverCancelBtn;

	private JTextArea serverText;

	/**
	 * Non-null from setupServer until closeServer.
	 */
	private CubieServer cubieServer;

	/**
	 * The close button starts disabled; connectServerBtn switches the two buttons once the server
	 * state changes.
	 */
	private JComponent createNetServerTab(){
		//--PANEL
		JPanel netServerPanel = new JPanel();
		JPanel scriptpanel = new JPanel();
		JPanel btnpanel = new JPanel();

		//--LAYOUT
		netServerPanel.setLayout(new BorderLayout());
		scriptpanel.setLayout(new GridLayout(serverWordJ.length,1,1,1));
		btnpanel.setLayout(new BoxLayout(btnpanel, BoxLayout.X_AXIS));

		//--SCRIPT
		serverWord[0] = new JLabel(serverWordE[0]);
		serverWord[1] = new JLabel(serverWordE[1]);
		scriptpanel.add(serverWord[0]);
		scriptpanel.add(serverWord[1]);

		//--BUTTON
		serverBtn = new JButton("Setup Server");
		serverCancelBtn = new JButton("Close Server");

		//--ACTION LISTENER
		serverBtn.addActionListener(this);
		serverCancelBtn.addActionListener(this);
		serverCancelBtn.setEnabled(false);

	    btnpanel.add(serverBtn);
	    btnpanel.add(serverCancelBtn);

	    //--TXTAREA:SERVER
	    serverText = new JTextArea(7,10);
	    serverText.setEditable(false);

	    netServerPanel.add(scriptpanel,"North");
	    netServerPanel.add(btnpanel,"Center");
	    netServerPanel.add(serverText,"South");

	    createBorder(scriptpanel,"About NetServer");
		scriptpanel.setPreferredSize(new Dimension(550,70));

		return netServerPanel;
	}

	/**
	 * Each call adds one line and then moves the caret to the end of the text, so the newest line
	 * is where the caret sits.
	 */
	public void appendServer(String text){
		serverText.append(text+"\n");
		serverText.setCaretPosition(serverText.getText().length());
	}

	public void appendServer(String[] texts){
		for(int i=0;i<texts.length;i++){
			appendServer(texts[i]);
		}
	}

	/**
	 * Does nothing while Cubie reports a client connection, so this Cubie cannot start a server
	 * while connected as a client. The button states are not changed here; that is left to
	 * connectServerBtn.
	 */
	private void setupServer(){
		if(!cubie.clientOnline){
			cubieServer = new CubieServer();

			// The address line from the new server is logged before Cubie is told to start
			// serving.
			appendServer(cubieServer.ip());

			cubie.setupServer();
		}
	}

	/**
	 * Requires an earlier setupServer, since cubieServer is dereferenced. The field is cleared
	 * after dispose so a later setup makes a fresh server.
	 */
	private void closeServer(){
		cubieServer.dispose();
		cubieServer = null;
		cubie.closeServer();
	}

	/**
	 * true means a server is running: setup is disabled and close is enabled; false reverses both.
	 */
	public void connectServerBtn(boolean b){
		serverBtn.setEnabled(!b);
		serverCancelBtn.setEnabled(b);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//CUBIE NET CLIENT
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private final String[] clientWordJ = {"Cubieリモートコントロール（クライアント）。","このCubieからインターネットを介して遠隔地のCubieサーバを操作できます。"};
	private final String[] clientWordE = {"Cubie remote control (client).","Control Cubie on another computer from this Cubie through internet."};

	private JLabel[] clientWord = new JLabel[clientWordE.length];

	private JButton clientBtn;
	private JButton clientCancelBtn;

	private JTextField hostServer;

	private JTextArea clientText;

	/**
	 * The panels are stacked vertically: description, host field, buttons, then the log area.
	 */
	private JComponent createNetClientTab(){
		//--PANEL
		JPanel netClientPanel = new JPanel();
		JPanel scriptpanel = new JPanel();
		JPanel hostpanel = new JPanel();
		JPanel btnpanel = new JPanel();

		//--LAYOUT
		netClientPanel.setLayout(new BoxLayout(netClientPanel, BoxLayout.Y_AXIS));
		scriptpanel.setLayout(new GridLayout(clientWordJ.length,1,1,1));
		hostpanel.setLayout(new BoxLayout(hostpanel, BoxLayout.X_AXIS));
		btnpanel.setLayout(new BoxLayout(btnpanel, BoxLayout.X_AXIS));

		//--SCRIPT
		clientWord[0] = new JLabel(clientWordE[0]);
		clientWord[1] = new JLabel(clientWordE[1]);
		scriptpanel.add(clientWord[0]);
		scriptpanel.add(clientWord[1]);

		//--HOST
		hostServer = new JTextField();
		JLabel hostlabel = new JLabel("server: ");
		hostpanel.add(hostlabel);
		hostpanel.add(hostServer);

		//--BUTTON
		clientBtn = new JButton("Connect to Server");
		clientCancelBtn = new JButton("Disconnect from Server");

		//--ACTION LISTENER
		clientBtn.addActionListener(this);
		clientCancelBtn.addActionListener(this);
		clientCancelBtn.setEnabled(false);

	    btnpanel.add(clientBtn);
	    btnpanel.add(clientCancelBtn);

	    //--TXTAREA:CLIENT
	    clientText = new JTextArea(6,10);
	    clientText.setEditable(false);

	    netClientPanel.add(scriptpanel);
	    netClientPanel.add(hostpanel);
	    netClientPanel.add(btnpanel);
	    netClientPanel.add(clientText);

	    createBorder(scriptpanel,"About NetClient");
		scriptpanel.setPreferredSize(new Dimension(550,70));

		return netClientPanel;
	}

	public void appendClient(String text){
		clientText.append(text+"\n");
		clientText.setCaretPosition(clientText.getText().length());
	}

	public void appendClient(String[] texts){
		for(int i=0;i<texts.length;i++){
			appendClient(texts[i]);
		}
	}

	/**
	 * Does nothing while Cubie reports a server running. The host text is handed to Cubie before
	 * checkLoginInputs, so the check runs on the value just entered.
	 */
	private void connectToServer(){
		if(!cubie.serverOnline){
			cubie.setHost(hostServer.getText());
			if(cubie.checkLoginInputs()){
				cubie.connectToServer();
			} else {
				JOptionPane.showMessageDialog(this, "input error!! try again.", "Input Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void disconnectFromServer(){
		cubie.disconnectFormServer();
	}

	/**
	 * true means connected: connect is disabled and disconnect is enabled; false reverses both.
	 */
	public void connectClientBtn(boolean b){
		clientBtn.setEnabled(!b);
		clientCancelBtn.setEnabled(b);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//MENU
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	File qp = new File("./setting/CubieSoundSet.qp");
	File qs = new File("./song/CubieSong.qs");

	JMenuItem itemOpenqs;
	JMenuItem itemOpenqp;

	JMenuItem itemSave;
	JMenuItem itemSaveas;

	JMenuItem itemQpSave;
	JMenuItem itemQpSaveas;

	JMenuItem itemExit;

	JMenuItem itemHelpManual;
	JMenuItem itemHelpAbout;

	JMenuItem itemStorageConfigration;
	JMenuItem itemRestoreConfigration;

	/**
	 * Routes each event by object identity with its source. Builders that rebuildTabs calls again
	 * assign new components to these fields and register this listener on them, so comparisons use
	 * the latest components.
	 */
	public void actionPerformed(ActionEvent event){
		if(event.getSource() == fullScreenButton){
			RunCubie.setScreen(true, RunCubie.SCREEN_SIZE[1]);
		} else if(event.getSource() == wideScreenCheckBox){
			RunCubie.setWideScreen(wideScreenCheckBox.isSelected());
		} else if(event.getSource() == updateSequencerButton){
			updateSequencer();
		} else if(event.getSource() == itemHelpManual){
			Help help = new Help(cubie);
			help.setSize(Help.WIDTH, Help.HEIGHT);
			help.setVisible(true);
			if(!lang.equals("eng")){
				if(lang.equals("jpn")){

				}
			}
		} else if(event.getSource() == itemHelpAbout) {

			VersionDialog mdl = new VersionDialog(this);
			mdl.setVisible(true);
		} else if(event.getSource() == itemOpenqs) {
			qsOpen();
		} else if(event.getSource() == itemOpenqp) {
			qpOpen();
		} else if(event.getSource() == itemSave) {
			// Asks for a name only when qs is null; with the default file set at construction,
			// Save writes straight to that file.
			if(qs == null) this.qsSaveas();
			else this.qsSave();
		} else if(event.getSource() == itemSaveas) {
			this.qsSaveas();
		} else if(event.getSource() == itemQpSave) {
			this.qpSave();
		} else if(event.getSource() == itemQpSaveas) {
			this.qpSaveas();
		} else if(event.getSource() == serverBtn) {
			this.setupServer();
		} else if(event.getSource() == serverCancelBtn) {
			this.closeServer();
		} else if(event.getSource() == clientBtn) {
			this.connectToServer();
		} else if(event.getSource() == clientCancelBtn){
			this.disconnectFromServer();
		} else if(event.getSource() == itemExit){
			cubie.exit();
		}
	}

	/**
	 * The handler does not check getStateChange, so it also runs for the button being deselected.
	 * The final language is correct because the ButtonGroup deselects the old button first and
	 * then fires the new button's selection event last.
	 */
	public void itemStateChanged(ItemEvent e){
		if(e.getSource() == en){
			lang = "eng";
			for(int i=0;i<helpWord.length;i++) helpWord[i].setText(helpWordE[i]);
			for(int i=0;i<configWord.length;i++) configWord[i].setText(configWordE[i]);
			for(int i=0;i<sequencerWord.length;i++) sequencerWord[i].setText(sequencerWordE[i]);
			for(int i=0;i<samplerWord.length;i++) samplerWord[i].setText(samplerWordE[i]);
			return;
		}
		if(e.getSource() == ja){
			lang = "jpn";
			for(int i=0;i<helpWord.length;i++) helpWord[i].setText(helpWordJ[i]);
			for(int i=0;i<configWord.length;i++) configWord[i].setText(configWordJ[i]);
			for(int i=0;i<sequencerWord.length;i++) sequencerWord[i].setText(sequencerWordJ[i]);
			for(int i=0;i<samplerWord.length;i++) samplerWord[i].setText(samplerWordJ[i]);
			return;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//FILE OPERATION
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	//songファイル
	public void qsOpen(){
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("song"));
		fc.setDialogTitle("Open Cubie Song");
		fc.addChoosableFileFilter(new CubieFileFilter(".qs","(.qs) Cubie Song"));

		if(fc.showOpenDialog(this) == JFileChooser.CANCEL_OPTION){ return; }

		try {
			qsLoad(fc.getSelectedFile());
		} catch (Exception e)  {
			JOptionPane.showMessageDialog(this, e.toString(), "Open Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * readObject returns null for a missing file and a plain Object when reading fails; neither
	 * passes the instanceof test, so both end in this IOException. qs is updated only after the
	 * check, so a failed open keeps the previous Save target.
	 */
	private void qsLoad(File song) throws IOException{
		Object read = readObject(song);
		if(!(read instanceof CubieSongStrage)) throw new IOException("not a Cubie song: " + song);
		qs = song;
		CubieSongStrage qss = (CubieSongStrage) read;

		cubie.loadSong(qss.getWords(), qss.getColors(), qss.getWire(), qss.getSeqPos());
	}

	//paletteファイル
	public void qpOpen(){
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("palette"));
		fc.setDialogTitle("Open Cubie Palette");
		fc.addChoosableFileFilter(new CubieFileFilter(".qp","(.qp) Cubie Palette"));

		if(fc.showOpenDialog(this) == JFileChooser.CANCEL_OPTION){ return; }

		try {
			qpLoad(fc.getSelectedFile());
		} catch (Exception e)  {
			JOptionPane.showMessageDialog(this, e.toString(), "Open Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * A missing or unreadable file, or one that holds no palette, throws an IOException.
	 */
	public void qpLoad(File soundset) throws IOException{
		Object read = readObject(soundset);
		if(!(read instanceof CubiePaletteStorage)) throw new IOException("not a Cubie palette: " + soundset);
		qp = soundset;
		CubiePaletteStorage qps = (CubiePaletteStorage)read;

		File[] filelist = qps.restore();

		for(int i=0;i<WordsSynth.samplePath.length;i++){
			WordsSynth.reloadSample(filelist[i], i);
			psep[i].setSampleLabel(filelist[i].getName());
		}

		for(int i=0;i<SoundEffect.seNames.length;i++){
			SEInterface sei = SoundEffect.getSESampler(SoundEffect.seNames[i]);
			sei.reloadSample(filelist[i+WordsSynth.samplePath.length]);
			sep[i].setSampleLabel(filelist[i+WordsSynth.samplePath.length].getName());
		}
	}

	/**
	 * The .qp filter is made the default. A name without that suffix gets it appended to its
	 * absolute path, e.g. "mine" becomes "<dir>/mine.qp". The check is case-sensitive, so "A.QP"
	 * becomes "A.QP.qp".
	 */
	public void qpSaveas(){
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("palette"));
		fc.setDialogTitle("Save Cubie Palette");
		fc.setFileFilter(new CubieFileFilter(".qp","(.qp) Cubie Palette"));

		if(fc.showSaveDialog(this) == JFileChooser.CANCEL_OPTION){ return; }

		qp = fc.getSelectedFile();
		if(!qp.getName().endsWith(".qp")){
			qp = new File(qp.getAbsolutePath()+".qp");
		}

		qpSave();
	}

	/**
	 * Records the current WordsSynth path strings for the pen slots, then each effect's sound
	 * file, in the order qpLoad reads them back. The file name is stored inside the palette as its
	 * name.
	 */
	public void qpSave(){
		File[] filelist = new File[WordsSynth.samplePath.length+SoundEffect.seNames.length];

		for(int i=0;i<WordsSynth.samplePath.length;i++){
			filelist[i] = new File(WordsSynth.samplePath[i]);
		}

		for(int i=0;i<SoundEffect.seNames.length;i++){
			filelist[i+WordsSynth.samplePath.length] = SoundEffect.getSoundfile(i);
		}

		CubiePaletteStorage qps = new CubiePaletteStorage(qp.getName());
		qps.add(filelist);

		writeObject(qp,qps);
	}

	/**
	 * Same suffix handling as qpSaveas, with ".qs"; the chosen file becomes the target for later
	 * plain Saves.
	 */
	public void qsSaveas(){
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("song"));
		fc.setDialogTitle("Save Cubie Song");
		fc.setFileFilter(new CubieFileFilter(".qs","(.qs) Cubie Song"));

		if(fc.showSaveDialog(this) == JFileChooser.CANCEL_OPTION){ return; }

		qs = fc.getSelectedFile();
		if(!qs.getName().endsWith(".qs")){
			qs = new File(qs.getAbsolutePath()+".qs");
		}

		qsSave();
	}

	/**
	 * No dialog: the name is used verbatim, so "demo" is written to ./song/demo.qs, which becomes
	 * the current song file.
	 */
	public void qsSaveAs(String songName){

		CubieSongStrage qss = new CubieSongStrage(songName);
		qss.addWords(cubie.getWordsdata());
		qss.addColor(cubie.getColordata());
		qss.addWire(cubie.getWiredata());
		qss.addSeqPos(cubie.getSeqPos());

		qs = new File("./song/"+songName+".qs");

		writeObject(qs,qss);
	}

	/**
	 * Stores the current words, colours, wire data and sequencer position from Cubie, named after
	 * the target file, and overwrites qs.
	 */
	public void qsSave(){
		CubieSongStrage qss = new CubieSongStrage(qs.getName());
		qss.addWords(cubie.getWordsdata());
		qss.addColor(cubie.getColordata());
		qss.addWire(cubie.getWiredata());
		qss.addSeqPos(cubie.getSeqPos());

		writeObject(qs,qss);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//FILE I/O OPERATION
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * A failure is shown in a dialog after the current event, since the sketch's keys save too.
	 */
	public void writeObject(File file, Object o){
		try (FileOutputStream out  = new FileOutputStream(file )) {
	        // Only the file stream is closed by try-with-resources, so the explicit flush is what
	        // pushes the object stream's buffered bytes into the file before it closes.
	        ObjectOutputStream oos = new ObjectOutputStream(out);

	        oos.writeObject(o);
	        oos.flush();
		} catch (IOException ex) {
			System.out.print(ex);
			EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(this, ex.toString(), "Save Error", JOptionPane.ERROR_MESSAGE));
		}
	}

	/**
	 * Returns null for a missing file and a new plain Object when reading fails, so callers detect
	 * both cases by checking the type of the result.
	 */
	public Object readObject(File file){
		if(!file.exists()) { return null; }

		Object o = new Object();

		try (FileInputStream in  = new FileInputStream(file)) {
			ObjectInputStream ois = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Every class named in the stream, including nested field types, passes
					// through this check. A rejected name throws InvalidClassException, an
					// IOException caught below.
					if(!isStorageClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class in Cubie file");
					}
					return super.resolveClass(desc);
				}
			};

			o = ois.readObject();
		} catch (FileNotFoundException ex) {
			System.out.print(ex);
		} catch (ClassNotFoundException ex) {
			System.out.print(ex);
		} catch (IOException ex){
			System.out.print(ex);
		}

		return o;
	}

	/**
	 * Strips array descriptors before checking the prefix. Example: "[[Ljava.io.File;" has 2
	 * leading brackets, then 'L', and is cut to "java.io.File", which is accepted. "[I" has 'I'
	 * after the bracket and is accepted at once. A plain name such as
	 * "velverex.io.CubiePaletteStorage" is checked directly.
	 */
	private static boolean isStorageClass(String name){
		int dims = 0;
		while(dims < name.length() && name.charAt(dims) == '[') dims++;
		if(dims > 0){
			if(dims >= name.length() || name.charAt(dims) != 'L') return true;
			// Drops the leading 'L' and the trailing ';' of the element descriptor.
			name = name.substring(dims + 1, name.length() - 1);
		}
		return name.startsWith("velverex.") || name.startsWith("java.");
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//MENUBAR
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private JMenuBar createMenu(){
		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu("FILE");
		JMenu menuHelp = new JMenu("HELP");

		menuFile.setMnemonic(KeyEvent.VK_F);

		menuHelp.setMnemonic(KeyEvent.VK_H);

		menuBar.add(menuFile);
		menuBar.add(menuHelp);

		itemOpenqs = new JMenuItem("Open cubie song");
		itemOpenqs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));

		itemOpenqp = new JMenuItem("Open cubie palette");
		itemOpenqp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.SHIFT_MASK));

		itemSave = new JMenuItem("Save");
		itemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));

		itemSaveas = new JMenuItem("Save as...");
		itemSaveas.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));

		itemQpSave = new JMenuItem("Save palette");
		itemQpSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK));

		itemQpSaveas = new JMenuItem("Save palette as...");
		itemQpSaveas.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));

		itemExit = new JMenuItem("Exit");

		menuFile.add(itemOpenqs);
		menuFile.add(itemOpenqp);
		menuFile.addSeparator();
		menuFile.add(itemSave);
		menuFile.add(itemSaveas);
		menuFile.addSeparator();
		menuFile.add(itemQpSave);
		menuFile.add(itemQpSaveas);
		menuFile.addSeparator();
		menuFile.add(itemExit);

		itemOpenqs.addActionListener(this);
		itemOpenqp.addActionListener(this);
		itemSave.addActionListener(this);
		itemSaveas.addActionListener(this);
		itemQpSave.addActionListener(this);
		itemQpSaveas.addActionListener(this);
		itemExit.addActionListener(this);

		itemHelpManual = new JMenuItem("Help manual");
		itemHelpAbout = new JMenuItem("About Cubie");
		itemHelpAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.SHIFT_MASK));

		menuHelp.add(itemHelpManual);
		menuHelp.add(itemHelpAbout);

		itemHelpManual.addActionListener(this);
		itemHelpAbout.addActionListener(this);

		return menuBar;
	}

	/**
	 * Modeless About box. It makes itself visible in its constructor, and its OK button disposes
	 * it.
	 */
	class VersionDialog extends JDialog implements ActionListener {
		VersionDialog(JFrame owner){
			super(owner);
			getContentPane().setLayout(new BorderLayout());

			JPanel aboutp = new JPanel();
			aboutp.setLayout(new BoxLayout(aboutp, BoxLayout.Y_AXIS));

			JLabel about1 = new JLabel("Cubie");
			JLabel about2 = new JLabel("ver"+velverex.Cubie.version);
			JLabel about3 = new JLabel("Cubie is produced by kazuno.");
			JLabel about4 = new JLabel("Please check his website - www.kazuno.example");

			JButton btn = new JButton("OK");
			btn.addActionListener(this);

			aboutp.add(about1);
			aboutp.add(about2);
			aboutp.add(about3);
			aboutp.add(about4);

			JPanel btnp = new JPanel();
			btnp.add(btn);
			btnp.setSize(50,50);

			getContentPane().add("Center",btnp);
			getContentPane().add("South",aboutp);

			setTitle("About Cubie ...");
			setSize(400,200);
			setVisible(true);
		}

		public void actionPerformed(ActionEvent e){
			dispose();
		}
	}

	/**
	 * OK closes the dialog only when the text field is not empty; empty text shows an error and
	 * keeps it open. Cancel always closes it.
	 */
	class SongNameDialog extends JDialog implements ActionListener {
		JTextField jt = new JTextField();
		JLabel snlabel = new JLabel();
		JButton ok;
		JButton cancel;

		public SongNameDialog(JFrame owner){
			super(owner, "Cubie Song Name");

			getContentPane().setLayout(new BorderLayout());

			JPanel songName = new JPanel();
			songName.setLayout(new BoxLayout(songName,BoxLayout.X_AXIS));

			ok = new JButton("OK");
			ok.addActionListener(this);
			cancel = new JButton("Cancel");
			cancel.addActionListener(this);

			songName.add(snlabel);
			songName.add(jt);

			JPanel btnp = new JPanel();
			btnp.setLayout(new BoxLayout(btnp, BoxLayout.X_AXIS));
			btnp.add(ok);
			btnp.add(cancel);

			getContentPane().add("Center",songName);
			getContentPane().add("South",btnp);
		}

		/**
		 * Sets the label for "eng" or "jpn"; any other value leaves the label empty.
		 */
		public void setLanguage(String lang){
			if(lang.equals("eng")) {
				snlabel.setText("Song Name: ");
			}
			else if(lang.equals("jpn")) {
				snlabel.setText("曲名: ");
			}
		}

		public void actionPerformed(ActionEvent e){
			if(e.getSource() == ok){
				if(jt.getText().length() > 0){
					try {
						dispose();

					} catch(Exception ex){
						ex.printStackTrace();
						JOptionPane.showMessageDialog(this, "エラー！", "Input Error", JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(this, "文字を入れてください", "Input Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			else if(e.getSource() == cancel){
				dispose();
			}
		}
	}
}
