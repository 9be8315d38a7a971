/*
 * Draws a note word as a fading square with its character and spawns expanding outline squares
 * (wakes) that keep growing and fading after the square itself. A wake is added on the first lit
 * frame, with at most two alive at once. Wakes are drawn in the lit branch after a short delay and
 * in the resting branch every frame until their life ends. drawp clears all wakes. getFunction
 * returns 0.
 */
package velverex.object;

import java.util.Vector;

import velverex.Cubie;
import processing.core.PConstants;

/**
 *
 * Note.java
 * This class controls the basic Note words
 * includes note which implements Display Object Method
 *
 */

public class Note extends Words{
	/**
	 * Holds live Wake objects and is created by initGraphic, which must run before draw or drawp
	 * touch it.
	 */
	private Vector wakes;
	private static int fn = 0;
	
	public Note(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
		super(word,fgcolor,ppen,ROWS,COLS,myPage,b);
	}
	
	/**
	 * Also sets nowy to 1.4 times text; with text 20 that gives 28.
	 */
	public void initGraphic(){
		wakes = new Vector();
		nowy = (int)(text*1.4f);
		
	}
	
	/**
	 * activate the words
	 */
	public void draw(Cubie cubie){
		if(active){
			cubie.pushMatrix();
				drawInit(cubie);
				if(vanished==1){
					drawVanishedBlock(cubie);
				}else if(exchange){
					drawExchanged(cubie);
				}else{
					if(On&&myPage==0){
						cubie.noStroke();
						cubie.fill(r,g,b,a-drawCounter*6);
						cubie.rectMode(PConstants.CENTER);
						cubie.rect(0,0,text,text);
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						// Adds a wake only on the very first lit frame, and only while fewer than
						// two are alive, so retriggering quickly cannot stack more than two.
						if((drawCounter==0)&&(wakes.size()<2)){
							wakes.add(new Wake(30,text));
						}
						drawCounter++;
						if((drawCounter>(dur*durFloat))||(a-(drawCounter*6)<0)){
							Off();
						}
						// Wakes begin drawing on the sixth lit frame, so they spread out after the
						// square has shown.
						if(drawCounter>5){
							cubie.noFill();
							for(int i =0; i<wakes.size();i++){
								if(!((Wake)wakes.elementAt(i)).draw(cubie)){
									// Stepping i back after removal keeps the element that shifted
									// into slot i from being skipped.
									wakes.removeElementAt(i);
									i--;
								}
							}
						}
					}else{
						drawOffBlock(cubie);
						cubie.noFill();
						// Drawing continues while not lit, so wakes finish expanding after the
						// note turns off.
						for(int i = 0; i<wakes.size();i++){
							if(!((Wake)wakes.elementAt(i)).draw(cubie)){
								wakes.removeElementAt(i);
								i--;
							}	
						}
					}
				}
				drawSelected(cubie);	
			cubie.popMatrix();
		}
	}

	/**
	 * activate the word as preview
	 */
	public void drawp(Cubie cubie){
		// Entering preview discards all wakes.
		if(wakes.size()>0){
			wakes.removeAllElements();
		}
		if(active){
			cubie.pushMatrix();
				drawInit(cubie);
				drawOffBlock(cubie);
			cubie.popMatrix();
		}
	}

	/**
	 * An outline square that grows each call and returns false once it has lived past its life
	 * count.
	 */
	class Wake{
		private int life;
		private int ws;
		private int counter =0;
		
		protected Wake(){
			this(40,20);
		}
		
		protected Wake(int life, int size){
			this.life = life;
			ws = size;
		}

		protected boolean draw(Cubie cubie){
			// Alpha is alphain minus twice alphath, forced to 0 when alphain-alphath is negative,
			// then scaled by 240 and reduced by 6 per call.
			float alpha = alphain-alphath*2; 
			if(alphain-alphath<0) alpha =0;
			counter++;
			cubie.stroke(r,g,b,(alpha)*240f-(counter*6));
			// The side grows 1.4 per call. With size 20, the tenth call draws a square of side 34.
			cubie.rect(0,0,ws+(counter*1.4f),ws+(counter*1.4f));
			// With life 30, the 31st call returns false and the caller removes the wake.
			if(counter>life) return false;
			return true;
		}
	}
	
	public int getFunction(){
		return fn;
	}
	
}
