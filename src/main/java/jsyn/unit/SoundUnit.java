package jsyn.unit;

import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthOutput;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * スーパークラス
 */
public class SoundUnit {
	/**
	 * Lag units are stored by name for getLinearInput. Adding a name a second time replaces the
	 * earlier unit.
	 */
	Hashtable<String, LinearLag> linearInput;

	protected boolean stereo = false; // trueはステレオ
	protected int NUM_CHANNEL=1; // チャンネル数
	public SynthOutput[] output; // 出力
	public SynthInput[] input; // 入力
	
	protected Component[] guiComponents;
	protected String name;
	
	public SoundUnit() {
		super();
			linearInput = new Hashtable<String, LinearLag>();
	}

	protected void addLinearInput(String name, LinearLag linear) {
		linearInput.put(name, linear);
	}

	public LinearLag getLinearInput(String key) {
		return linearInput.get(key);
	}

	public void printLinearInputNames(){
		Enumeration<String> e = linearInput.keys();
		String name;
	    while (e.hasMoreElements()) {
	    	name = e.nextElement();
	    	System.out.println(name);
	    }
	}

	public SynthOutput[] getOutput() {
		return output;
	}
	
	public SynthInput[] getInput() {
		return input;
	}

	public boolean isStereo(){
		return stereo;
	}
	
	/**
	 * The base class returns null. getGUIComponents relies on an override of this method to fill
	 * guiComponents.
	 */
	public JPanel getGUIPanel(int width, int height) {return null;}
	public void showGUIFrame(){}
	/**
	 * Builds the GUI once, on demand, at 100x20 so that guiComponents gets filled. With the base
	 * getGUIPanel, guiComponents stays null.
	 */
	public Component[] getGUIComponents(){
		if(guiComponents==null) {
			getGUIPanel(100,20);
		}
		return guiComponents;
	}
	
	public String getName(){
		return name;
	}
}
