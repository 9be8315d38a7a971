/*
 * Base grid block: it stores a letter, colour, row/column and page, moves into place with an
 * accelerating fall, and draws its outline, vanish flash, colour flip and selection marks, which
 * subclasses combine in their own draw. Per-page rotation from myPage plus rotations accumulated
 * by rotate() tilt each block around a point behind the screen centre in drawInit. On/Off start
 * and stop a timed pulse whose length dur comes from the sequencer tempo, and when the block is
 * wired they also switch its Wire on or off with the block's colour.
 */
package velverex.object;

import java.io.Serializable;

import velverex.Cubie;
import velverex.RunCubie;
import velverex.synth.SequencerTask;
import processing.core.PConstants;

public class Words implements Serializable{

	private Wire wire;
	protected char word;
	private int[] color;
	protected boolean active;
	protected boolean exchange = false;
	private int excnt;
	private boolean wired;
	private boolean selected;
	private boolean wireSelected;
	
	private boolean soundX = false;
	private boolean soundY = false;

	protected int vanished = 0;
	private int vanishCounter = 0;
	//0 : active
	//1 : vanished
	//2 : inactive
	
	private int ROW, COL, pROW, pCOL, number;

	protected int myPage;
	
	private int ppen;
	private float rotx, roty, rotz;
	private float protx, proty, protz;
	
	protected float alphath;
	protected float alphain = 1.0f;
	
	protected double dur = 0;
	protected float durFloat = 1.0f;
	
	protected int wireSelectedCounter = 0;
	
	protected int r, g, b, a;
	
	protected int ix, iy, iz;
	
	protected int nowx, nowy;
	
	public Words(char word, int[] color, int ppen, int ROWS, int COLS,  int myPage, boolean b){
		
		this.word = word;
		this.color = color;
		this.ppen = ppen;
		
		// initGraphic must run before initPosition so that, when b is false, the block starts at
		// height 1.4*text and moves toward its target; b true places it at the target at once.
		initGraphic();
		
		initColor(color);
		
		ROW = ROWS;
		COL = COLS;
		number = COL;
		
		this.myPage = myPage;
		initPosition(ROW, COL, myPage, b);

		nowx = ix;
		
		active = true;
		wired = false;
		selected = false;
		wireSelected = false;

		resetValue();
	}
	
	/**
	 * Sets the base rotation for pages 0 to 5 and alphath, which dims the outline in drawOffBlock;
	 * other page values leave both unchanged.
	 */
	public void myPage(int myPage)
	{
		switch(myPage){
			case 0:
				rotx = 0;
				roty = 0;
				rotz = 0;
				alphath =0;
				break;
			case 1:
				alphath = 0.5f;
				rotx = 0;	
				roty =(float)(Math.PI * alphath);
				rotz = 0;
				break;
			case 2:
				alphath = 0.5f;
				rotx = 0;	
				roty = -(float)(Math.PI * alphath);
				rotz = 0;
				break;
			case 3:
				alphath = 0.5f;
				rotx = (float)(Math.PI * alphath);	
				roty = 0;
				rotz = 0;
				break;
			case 4:
				alphath = 0.5f;
				rotx = -(float)(Math.PI * alphath);	
				roty = 0;
				rotz = 0;
				break;
			case 5:
				alphath = 0.8f;
				rotx = 0;	
				roty = PConstants.PI;
				rotz = 0;
				break;
			default:
				break;
		}
	}
	
	public void myPageRst()
	{
		protx = 0;
		proty = 0;
		protz = 0;
	}
	
	public void rotate(float rotx, float roty, float rotz)
	{
		this.protx += rotx;
		this.proty += roty;
		this.protz += rotz;
	}

	public int getVanished()
	{
		return vanished;
	}
	
	public char getWord()
	{
		return word;
	}
	
	public int getNumber()
	{
		return number;
	}
	
	public int[] getColor()
	{
		int[] pcolor = new int[3];
		
		pcolor[0] = r;
		pcolor[1] = g;
		pcolor[2] = b;
		
		return pcolor;
	}
	
	public int getPen()
	{
		return ppen;
	}
	
	public int getROW()
	{
		return ROW;
	}
	
	public int getCOL()
	{
		return COL;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public boolean isWireSelected()
	{
		return wireSelected;
	}
	
	public void setSelected(boolean b)
	{
		this.selected = b;
	}
	
	public void setWireSelected(boolean b)
	{
		this.wireSelected = b;
		
		if(!b) wireSelectedCounter = 0;
	}
	
	public void setVanished(int vanished)
	{
		this.vanished = vanished;
	}
	
	public int _getFunction()
	{
		// Letters outside the cases, including lowercase, return 15.
		int fn = 15;

		switch(word){
    		case 'A':
    			fn = 0;
    			break;
    		case 'B':
    			fn = 0;
    			break;
    		case 'C':
    			fn = 0;
    			break;
    		case 'D':
    			fn = 0;
    			break;
    		case 'E':
    			fn = 0;
    			break;
    		case 'F':
    			fn = 0;
    			break;
    		case 'G':
    			fn = 0;
    			break;
    		case 'H':
    			fn = 10;
    			break;
    		case 'I':
    			fn = 11;
    			break;
    		case 'J':
    			fn = 1;
    			break;
    		case 'K':
    			fn = 2;
    			break;
    		case 'L':
    			fn = 12;
    			break;
    		case 'M':
    			fn = 13;
    			break;
    		case 'N':
    			fn = 5;
    			break;
    		case 'O':
    			fn = 4;
    			break;
    		case 'P':
    			fn = 7;
    			break;
    		case 'Q':
    			fn = 5;
    			break;
    		case 'R':
    			fn = 14;
    			break;
    		case 'S':
    			fn = 4;
    			break;
    		case 'T':
    			fn = 4;
    			break;
    		case 'U':
    			fn = 6;
    			break;
    		case 'V':
    			fn = 6;
    			break;
    		case 'W':
    			fn = 9;
    			break;
    		case 'X':
    			fn = 3;
    			break;
    		case 'Y':
    			fn = 8;
    			break;
    		case 'Z':
    			fn = 8;
    			break;
    		default:
    			break;
		}
		
		return fn;
	}

	public void resetValue()
	{
		// Pulse length in frames: e.g. frame rate 60, bpm 120 and 4 notes per beat give
		// 60*(0.5/4*2) = 15 frames.
		dur = Cubie.getFrameRate() * (60./SequencerTask.bpm / SequencerTask.notesPerBeat * 2.0);
	}
	
	public void setDuration(int durInt)
	{
		// Only 4 and 8 change the multiplier; any other value leaves the previous durFloat.
		switch(durInt){
			case 4:
				durFloat = 2.5f;
				break;
			case 8:
				durFloat = 3.5f;
				break;
			default:
				break;
		}
	}

	public void setDurationType(int dt)
	{
		//0 : long
		//1 : short
		
		switch(dt){
			case 0:
				// With the example above, long gives 30 frames and short gives 7.5.
				dur = Cubie.getFrameRate() * (60./SequencerTask.bpm / SequencerTask.notesPerBeat * 4.0);	//long
				break;
			case 1:
				dur = Cubie.getFrameRate() * (60./SequencerTask.bpm / SequencerTask.notesPerBeat);	//short
				break;
			default:
				break;
		}
	}

	public void setColor(int[] color)
	{
		this.color = color;
		initColor(this.color);
	}
	
	public void exchangeColor(int[] color)
	{
		// Only a differing colour starts the flip; the array is adopted now, but r, g, b change
		// later in drawExchanged.
		if(this.color[0] != color[0] || this.color[1] != color[1] || this.color[2] != color[2]){
			this.color = color;
			exchange = true;
			excnt = 0;
		}
	}
	
	public void setNumber(int number)
	{
		this.number = number;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public boolean isWired()
	{
		return wired;
	}
	
	public int[] getWiredItem()
	{
		int[] wiredItem = new int[2];
		
		wiredItem[0] = pROW;
		wiredItem[1] = pCOL;
		
		return wiredItem;
	}
	
	private int downCounterX = 0;
	private int downCounterY = 0;
	protected int drawCounter;
	protected boolean On = false;
	
	protected int text = RunCubie.middleSize();
	
	public void initGraphic()
	{
		nowy = (int)(text * 1.4f);
	}
	
	public void draw(Cubie cubie)
	{
	}
	
	public void drawp(Cubie cubie)
	{
	}
	
	public void drawInit(Cubie cubie)
	{
		// A block past its target horizontally or short of it vertically steps toward it by the
		// square of the move counter, so 1, 4, 9 pixels on successive frames; clearing
		// soundX/soundY lets the landing sound play again.
		if(nowx > ix){
			soundX = false;
			downCounterX++;
		}
		else downCounterX = 0;
		if(nowy < iy){
			soundY = false;
			downCounterY++;
		}
		else downCounterY = 0;

		// Rotation is applied about a point at the screen centre pushed back by 4*text and then
		// translated back, so pages turn about that point rather than the origin.
		cubie.translate(RunCubie.getCUBIE_WIDTH() * 0.5f, RunCubie.getCUBIE_HEIGHT() * 0.5f,-(text * 4.0f));
			
		cubie.rotateX(rotx + protx);
		cubie.rotateY(roty + proty);
		cubie.rotateZ(rotz + protz);
		
		
		cubie.translate(-RunCubie.getCUBIE_WIDTH() * 0.5f,- RunCubie.getCUBIE_HEIGHT() * 0.5f,text * 4.0f);	
		
		nowx -= downCounterX*downCounterX;
		nowy += downCounterY*downCounterY;
		// On reaching or overshooting the target, the block snaps to it and plays blockDownSound
		// once per landing.
		if(nowx < ix || downCounterX > 0 && nowx == ix){
			if(!soundX){
				soundX = true;
				cubie.blockDownSound();
			}
			nowx = ix;
		}
		if(nowy > iy || downCounterY > 0 && nowy == iy){
			if(!soundY){
				soundY = true;
				cubie.blockDownSound();
			}
			nowy = iy;
		}
		
		cubie.translate(nowx,nowy);
	}
	
	public void finishAction()
	{
		// Moves the target to twice the screen height, so the following drawInit frames carry the
		// block toward that much larger y.
		iy = RunCubie.getCUBIE_HEIGHT() * 2;
	}
	
	public void drawVanishedBlock(Cubie cubie)
	{	
		// Flashes for 30 frames, alternating a full white square and a half-size coloured outline,
		// then marks the block inactive with state 2.
		if(vanishCounter < 30){
			if(vanishCounter % 2 == 0){
				cubie.noStroke();
				cubie.fill(255);
				cubie.rectMode(PConstants.CENTER);
				cubie.rect(0, 0, text, text);
			}else{
				cubie.stroke(r, g, b);
				cubie.noFill();
				cubie.rectMode(PConstants.CENTER);
				cubie.rect(0, 0, text / 2, text / 2);
			}
			cubie.fill(r, g, b);
			cubie.middleFont();
			cubie.text(word, -0.35f * text,  0.35f * text);
			
			vanishCounter++;
		}else{
			vanishCounter = 0;
			vanished = 2;
		}
	}
	
	public void drawOffBlock(Cubie cubie)
	{
		// Page 0 (alphath 0) gives full alpha 255; pages 1 to 4 give 0.625, about 159; page 5
		// gives 0.4, about 102. The zero test compares alphain - alphath, not alpha itself.
		float alpha = alphain - (alphath * 0.75f);
		if(alphain - alphath < 0) alpha = 0;
		cubie.stroke(r * 0.75f, g * 0.75f, b * 0.75f, alpha * 255);
		cubie.noFill();
		cubie.rectMode(PConstants.CENTER);
		cubie.rect(0, 0, text / 2, text / 2);
		
		cubie.fill(r * 0.75f, g * 0.75f, b * 0.75f, alpha * 255);
		cubie.middleFont();
		cubie.text(word, -0.35f * text,  0.35f * text);
	}
	
	public void drawExchanged(Cubie cubie)
	{
		float alpha = alphain - (alphath * 0.75f);
		if(alphain - alphath < 0) alpha = 0;
		
		// Rot grows 0.75 rad per frame; the new colour is applied when rot is just past 3π/2,
		// which happens once, at excnt 7 (5.25 lies in 4.71..5.76), and excnt 9 (6.75 > 2π) ends
		// the flip.
		float rot = excnt * 0.75f;
		if(rot > 3f * Math.PI / 2f && rot <= 3f * Math.PI / 2f + excnt * 0.15f)	initColor(color);	
		if(rot > 2f * Math.PI){
			rot = 0;
			exchange = false;
		}

		cubie.rotateY(rot);
		
		cubie.stroke(r * 0.75f, g * 0.75f, b * 0.75f, alpha * 255);
		cubie.noFill();
		cubie.rectMode(PConstants.CENTER);
		cubie.rect(0, 0, text / 2, text / 2);

		
		cubie.fill(r * 0.75f, g * 0.75f, b * 0.75f, alpha * 255);
		cubie.middleFont();
		cubie.text(word, -0.35f * text,  0.35f * text);
		
		excnt++;
	}

	public void drawSelected(Cubie cubie)
	{
		if(selected){
			cubie.fill(255, 150f);
			cubie.rectMode(PConstants.CENTER);
			cubie.rect(0, 0, text, text);
		}
		
		if(wireSelected){
			cubie.fill(255, 150f);
			cubie.noStroke();
			cubie.ellipseMode(PConstants.CENTER);
			// Diameter pulses between 0.28 and 0.84 times text; the counter adds 10 degrees per
			// frame, giving one cycle every 36 frames.
			cubie.ellipse(0, 0,0.28f * text * (2.0f + Cubie.sin(Cubie.radians(wireSelectedCounter))), 0.28f * text * (2.0f + Cubie.sin(Cubie.radians(wireSelectedCounter))));
			
			wireSelectedCounter+=10;
		}
	}
	
	private void initColor(int[] color)
	{
		r = color[0];	
		g = color[1];	
		b = color[2];	
		a = 255;
	}
	
	public void initPosition(int ROWS, int COLS,  int myPage, boolean b)
	{
		ix = (int)(RunCubie.getCUBIE_WIDTH() * 0.5f - text * (3.5 - COLS));
		iy = (int)(RunCubie.getCUBIE_HEIGHT() * 0.5f + text * (3.5 - ROWS));
		
		if(b){
			nowy = iy;
			nowx = ix;
		}
		
		this.myPage = myPage;
		myPage(myPage);
	}
	
	/**
	 * Stores the partner cell and the Wire that On and Off later drive.
	 */
	public void wiredOn(int wiredNo, int pROW, int pCOL, Wire wire)
	{
		wired = true;
		
		this.pROW = pROW;
		this.pCOL = pCOL;
		this.wire = wire;
	}
	
	public void wiredDown()
	{
		// Shifts the stored partner row or column by one without touching the Wire.
		pROW--;
	}
	
	public void vanishDown()
	{
		pCOL--;
	}

	public Wire getWire(){
		return wire;
	}
	
	public void wiredOff()
	{
		wired = false;
		wire = null;
	}
	
	public void On()
	{
		On = true;
		drawCounter = 0;
		
		// The wire gets a fresh array holding the current r, g, b.
		if(wired){
			int[] sendColor = new int[3];
			sendColor[0] = r;
			sendColor[1] = g;
			sendColor[2] = b;
			wire.setColor(sendColor);
			wire.setOn(true);
		}
	}
	
	public void Off()
	{
		On = false;
		drawCounter = 0;
		
		if(wired) wire.setOn(false);
	}
	
}
