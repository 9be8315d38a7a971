/*
 * Plays a loaded sample through one SampleReader_16V1 whose output is exposed for patching. samp
 * holds the sample to play; it can be filled from a classpath resource, from a file whose name
 * picks AIFF or WAV, or from a file chosen in a dialog, and a failed load prints the error. play
 * clears the reader's queue and queues samp, so each call starts the sample again. line(true)
 * sends the reader to a new LineOut on both channels. SamplerGUI adds a trigger button for play
 * and a list of files in a directory that loads the picked file.
 */
package jsyn.unit.circuit;

import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SampleReader_16V1;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleAIFF;
import com.softsynth.jsyn.SynthSampleWAV;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * play booleanで開始、停止できる
 */
public class Sampler {
	SampleReader_16V1 player;

	SynthSample samp;

	InputStream stream;

	public SynthOutput output;
	LineOut line;

	public Sampler() {
		// This string marks that nothing is to be loaded; the one-argument constructor checks for
		// it.
		this("sample is nothing");
	}
	public Sampler(String s) {
		player = new SampleReader_16V1();
		player.start();
		output = player.output;
		if (!s.equals("sample is nothing"))
			loadData(s);
	}
	public Sampler(File f) {
		player = new SampleReader_16V1();
		player.start();
		output = player.output;
		replaceSample(f);
	}
	
	public void loadData(String s) {
		try {
			// this assumes that the class is in the same directory as
			// the sample file.
			URL url = Sampler.class.getResource(s);
			stream = url.openConnection().getInputStream();
			// Resources are read as WAV whatever their extension.
			samp = new SynthSampleWAV();
			samp.load(stream);
			stream.close();
		} catch (OutOfMemoryError e) {
			System.out.print(e);
		} catch (FileNotFoundException ex) {
			System.out.print(ex);
		} catch (IOException ex) {
			System.out.print(ex);
		}
	}
	
	public void replaceSample(File file) {
		try {
			URL url = file.toURL();
			stream = url.openConnection().getInputStream();
			// The type comes from the file name. Other types are not read, and samp is left as it
			// was.
			switch(SynthSample.getFileType(file.getName())) {
	        case SynthSample.AIFF:
	            samp = new SynthSampleAIFF();
	            break;
	        case SynthSample.WAV:
	            samp = new SynthSampleWAV();
	            break;
	        default:
	        	// The stream is closed before the throw, and the IOException handler below prints
	        	// the message.
	        	stream.close();
	        	throw new IOException("not an AIFF or WAV file: " + file.getName());
	        }
			samp.load(stream);
			stream.close();
			System.out.println("sampler : read : "+file.getName());
		} catch (OutOfMemoryError e) {
			System.out.print(e);
		} catch (FileNotFoundException ex) {
			System.out.print(ex);
		} catch (IOException ex) {
			System.out.print(ex);
		}
	}
	
	
	public void loadData(Component c) {

        // Opens at the working directory; on cancel nothing changes, and the chosen file is read
        // as WAV whatever its type.
        JFileChooser fc = new JFileChooser(".");

        int returnVal = fc.showOpenDialog(c);
		
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();

		try {
			URL url = file.toURL();
			stream = url.openConnection().getInputStream();
			samp = new SynthSampleWAV();
			samp.load(stream);
			stream.close();
		} catch (OutOfMemoryError e) {
			System.out.print(e);
		} catch (FileNotFoundException ex) {
			System.out.print(ex);
		} catch (IOException ex) {
			System.out.print(ex);
		}
        }
	}

	public void play() {
		try {
			if(samp!=null) {
				// Clearing drops anything still queued so the sample starts from its beginning.
				player.samplePort.clear();
				player.samplePort.queueOn(samp);
			} else {
				System.out.println("null sample!!. please load sample file.");
			}
		} catch (SynthException e) {
			System.out.println(e);
		}
	}
	public void play(int time) {
		try {
			if(samp!=null) {
				player.samplePort.clear();
				// time goes to queueOn as the scheduled start.
				player.samplePort.queueOn(time, samp);
			} else {
				System.out.println("null sample!!. please load sample file.");
			}
		} catch (SynthException e) {
			System.out.println(e);
		}
	}
	/**
	 * line(false) needs an earlier line(true), since line is only created there.
	 */
	public void line(boolean b) {
		if (b) {
			line = new LineOut();
			player.start();
			player.output.connect(0, line.input, 0);
			// The mono reader feeds both channel 0 and channel 1 of the LineOut.
			player.output.connect(0, line.input, 1);
			line.start();
		} else {
			line.stop();
		}
	}
	public void stop() {
		player.stop();
		// After stop, player is null, so play, line and setAmp cannot be used on this object.
		player = null;
		if(line != null) {
			line.stop();
			line= null;
		}
	}
	public void setAmp(double d){
		player.amplitude.set( d );
	}
	public SynthOutput getOutput() {
		return output;
	}

	public void showGUIFrame(){
		SamplerGUI gui = new SamplerGUI();
		
		JFrame f = new JFrame();
		f.getContentPane().add(gui);
		f.pack();
		f.setVisible(true);
	}

	public JPanel getGUIPanel(){
			return new SamplerGUI();
	}

	class SamplerGUI extends JPanel implements ActionListener,ItemListener {
		private static final long serialVersionUID = 1L;
		JButton triggerButton;
		JComboBox fileBox;
		
		/**
		 * Relative to the working directory; choosing CHANGE DIR can move it.
		 */
		File path=new File("./sample");
		
		SamplerGUI() {
			setLayout(new BorderLayout());
			triggerButton = new JButton();
			triggerButton.setPreferredSize(new Dimension(20,20));
			triggerButton.addActionListener(this);

			fileBox = new JComboBox();
			entryFileNames();
			fileBox.setPreferredSize(new Dimension(140,20));
			fileBox.addItemListener(this);

			add(triggerButton,BorderLayout.WEST);
			add(fileBox,BorderLayout.CENTER);
		}
		
		private void entryFileNames(){
			fileBox.removeAllItems();
			// This first entry opens the directory dialog; if path is not a readable directory,
			// only this entry remains.
			fileBox.addItem("CHANGE DIR");

			File[] files = path.listFiles();
			if (files == null) return;
			for (int i=0; i<files.length; i++){
				fileBox.addItem(files[i].getName());
			}
		}

		public void actionPerformed(ActionEvent e) {
			  if(e.getSource() == triggerButton){
				 System.out.println("trigger");
			     play();
			  }
		}
		/**
		 * Set while the list is rebuilt, so the selection events fired by addItem and
		 * setSelectedItem return early and load nothing.
		 */
		boolean CHANGING=false;
		public void itemStateChanged(ItemEvent e){
			  if(e.getStateChange() == ItemEvent.SELECTED && e.getSource() == fileBox){
				  if(CHANGING) return;
				  if(((String)fileBox.getSelectedItem()).equals("CHANGE DIR")){
					  JFileChooser fc = new JFileChooser(path);
					  fc.updateUI();
					  int returnVal = fc.showDialog(this,"選択");
					  
					  if (returnVal == JFileChooser.APPROVE_OPTION) {
						  CHANGING=true;
						  // The list then shows the dialog's current directory, and the chosen
						  // file is only selected in it.
						  path = fc.getCurrentDirectory();
						  entryFileNames();
						  fileBox.setSelectedItem(fc.getSelectedFile().getName());
						  CHANGING=false;
					  }
				  }else{
					  // Every other entry is a file name resolved against path and loaded by its
					  // extension.
					  replaceSample(new File(path,(String) fileBox.getSelectedItem()));
				  }
			  }			
		}
	}
}
