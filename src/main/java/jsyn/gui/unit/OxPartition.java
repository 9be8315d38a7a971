/*
 * Shows a row of steps that the user reshapes with the mouse; each step keeps a fraction of the
 * strip's width, an on/off flag and a value in 0..1. paint and every mouse handler walk the steps
 * left to right, adding up lengths times width to find each step's edges, so drawing and hit
 * testing agree. A click toggles a step, or with Control held splits it in two. A press records
 * the step and Y position under the cursor, and the drag events that follow move that step's value
 * and merge the run of steps up to the cursor into one. getStorage and restore save and rebuild
 * the steps through a Hashtable with matching keys.
 */
package jsyn.gui.unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * partitionをクリックして区切りを切り替えるクラス
 * 使う場合はsetSize(int w,int h)も呼ばないとダメ
 */

public class OxPartition extends JComponent implements
		MouseListener,MouseMotionListener{
	private static final long serialVersionUID = 1L;
	
	int width; // サイズ
	int height;
	int partition; // 区切りの数

	/**
	 * Ordered left to right; splitting and merging keep the sum of lengths unchanged, so with the
	 * constructor's 1/p lengths it stays near 1.0.
	 */
	Vector<OxPartitionData> step;
	
	/**
	 * Index of the step under the last press; mouseDragged changes this step's value and, after a
	 * merge, it holds the merged step's index.
	 */
	int dragHead;
	int dragTail;
	int verticalPosition;

	public OxPartition() {
	}

	/**
	 * @param w
	 *            ボタンを並べる幅 幅はパネルのサイズに収まるようにしてください
	 * @param h
	 *            高さ
	 * @param p
	 *            ステップの数
	 */
	public OxPartition(int w, int h, int p) {
		width = w;
		height = h;
		partition = p;
		addMouseListener(this);
		addMouseMotionListener(this);

		step = new Vector<OxPartitionData>(partition);
		for (int i = 0; i < partition; i++) {
			// For p = 4 each step starts 0.25 wide, on, with value 1.0.
			step.addElement(new OxPartitionData(1.0f/partition,true));
		}
	}

	@Override
	public void paint(Graphics g) {
		float l, cc=0.f;
		int colorValue;
		boolean b;

		for (int i = 0; i < step.size(); i++) {
			l = step.elementAt(i).length;
			b = step.elementAt(i).button;

			if (b) {
				// Maps value 0..1 onto gray 50..200, e.g. 0.5 gives 125.
				colorValue =(int)(step.elementAt(i).value*150)+50;
				g.setColor(new Color(colorValue,colorValue,colorValue));
			} else
				g.setColor(Color.WHITE);

			// With width 200 and four steps of 0.25, the second rectangle starts at x 50 and is 48
			// wide; the 2-pixel cut leaves a gap between steps.
			g.fillRect((int) (cc * width), 2, (int) (width * l) - 2, height - 2);
			cc += l;
		}
	}
	public void mouseClicked(MouseEvent event) {
		float cc = 0.f;
		for (int i=0;i<step.size();i++) {
			cc += step.elementAt(i).length;
			// The first step whose right edge lies past the click is hit; a click right of the
			// last edge matches nothing but still repaints.
			if(event.getX() < cc*width){
				if(event.isControlDown()){
					devideStep(i);
				}else{
				step.elementAt(i).changeButton();
				}	
				break;
			}
		}
		repaint();
	}

	/**
	 * Halves step i and inserts the other half after it, e.g. 0.25 becomes two 0.125 steps; the
	 * new half is on with value 1.0 whatever step i held.
	 */
	void devideStep(int i) {
		float length = step.elementAt(i).length;
		step.elementAt(i).setLength(length/2);
		step.insertElementAt(new OxPartitionData(length/2,true),i+1);
		System.out.println("devide step no: "+ i);
	}
	public void mousePressed(MouseEvent event) {
		verticalPosition = event.getY();

		float cc = 0.f;
		for (int i = 0; i < step.size(); i++) {
			cc += step.elementAt(i).length;
			// A press right of the last edge leaves dragHead at its earlier value.
			if(event.getX() < cc * width){
				dragHead = i;
				break;
			}
		}		
	}
	
	public void mouseReleased(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mouseDragged(MouseEvent event) {
		// Screen Y grows downward, so dragging above the press point gives a positive difference;
		// verticalPosition is not updated while dragging, so each event adds it again, e.g. 50
		// pixels up adds 0.05 per event until setValue clamps at 1.0.
		int verticalLength = verticalPosition - event.getY();
		float currentValue = step.elementAt(dragHead).value;
		step.elementAt(dragHead).setValue(currentValue + (verticalLength*0.001f));
		repaint();
		
		float cc = 0.f;
		for (int i = 0; i < step.size(); i++) {
			cc += step.elementAt(i).length;
			if (event.getX() < cc * width) {
				dragTail = i;//ドラッグしたdTailを選ぶ。
				break;
			}
		}		
		if(dragHead==dragTail){return;}
		//dHeadがdTailより小さくなるようにする
		if(dragHead > dragTail){
			int h=dragHead;
			dragHead=dragTail;
			dragTail=h;
		}
		float l =0.f;
		boolean b = step.elementAt(dragHead).button;
		// Removing at dragHead on every pass works because later steps shift down; head 1 and tail
		// 3 of four 0.25 steps leave two steps, the second 0.75 wide, keeping the first step's
		// flag but with value 1.0.
		for(int i=dragHead;i<dragTail+1;i++){
			l += step.elementAt(dragHead).length;
			step.removeElementAt(dragHead);
		}
		step.insertElementAt(new OxPartitionData(l,b),dragHead);
		repaint();
	}
	public void mouseMoved(MouseEvent event) {}

	/**
	 * Replaces every step with num equal steps, dropping all flags and values.
	 */
	public void resetPartition(int num) {
		step.clear();
		partition = num;
		for (int i = 0; i < partition; i++) {
			step.addElement(new OxPartitionData(1.0f/partition, true));
		}
		repaint();
	}

	public boolean isOn(int i) {
		return step.elementAt(i).button;
	}

	public int getNumStep() {
		return step.size();
	}

	public float getStepLength(int i){
		return step.elementAt(i).length;
	}
	public float getValue(int i){
		return step.elementAt(i).value;
	}
	public Hashtable<String,Object> getStorage() {
		Hashtable<String,Object> hash = new Hashtable<String,Object>();

		int size = step.size();
		// Keys are stepSize plus stepNlength, stepNvalue and stepNbutton for each step N; restore
		// reads the same keys.
		hash.put("stepSize", new Integer(size));

		for (int i = 0; i < size; i++) {
			hash.put("step"+i+"length", new Float(step.elementAt(i).length));
			hash.put("step"+i+"value", new Float(step.elementAt(i).value));
			hash.put("step"+i+"button", new Boolean(step.elementAt(i).button));
		}
		return hash;
	}
	public void restore(Hashtable<String,Object> hash) {
		float l,v;
		int size=0;
		boolean b;
		// Without stepSize the steps are left as they are and the loop below runs zero times.
		if(hash.get("stepSize") != null){
			step.clear();
			size = ((Integer) hash.get("stepSize")).intValue();
		}

		for (int i = 0; i < size; i++) {
			l=((Float) hash.get("step"+i+"length")).floatValue();
			v=((Float) hash.get("step"+i+"value")).floatValue();
			b=((Boolean) hash.get("step"+i+"button")).booleanValue();
			// The three-argument constructor clamps the stored value into 0..1.
			step.addElement(new OxPartitionData(l,v,b));
		}
		repaint();
	}

	public float[] getPartitionLengths() {
		float[] data;

		int size = step.size();
		data=new float[size];
		for(int i=0;i<size;i++){
			data[i] = step.elementAt(i).length;
		}
		return data;
	}
	
	public class OxPartitionData{
		float length;
		float value;
		boolean button;

		public OxPartitionData(float l, boolean b){
			length=l;
			button=b;
			value=1.0f;
		}
		public OxPartitionData(float l, float value,boolean b){
			length=l;
			button=b;
			setValue(value);
		}
		
		public void changeButton(){
			button =! button;
		}
		public void setLength(float l){
			length =l;
		}
		public void setValue(float v){
			// Keeps value within 0..1, the range paint's gray mapping expects.
			if(v>1.0f) value=1.0f;
			else if(v<0.0f) value = 0.0f;
			else value = v;
		}
	}
}
