/*
 * Draws an envelope word as a bar over the upper half of its cell with the character in its own
 * color. The bar fades each frame while lit, and the word switches off once time or alpha runs
 * out. Vanished and exchanged states are drawn instead when set, and drawp draws the resting block
 * only. getFunction returns 3.
 */
package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

/**
 *
 * Envelope.java
 * This class controls the Envelope words
 *
 */

public class Envelope extends Words{
	private static int fn= 3;
	
	public Envelope(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
		super(word,fgcolor,ppen,ROWS,COLS,myPage,b);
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
						// In CENTER mode, centering at y=-text/4 with height text/2 makes the bar
						// span y from -text/2 to 0, the top half of the cell.
						cubie.rect(0,-text/4,text,text/2);
						// The character uses the full alpha a rather than black, so it stays at
						// constant opacity while the bar under it fades.
						cubie.fill(r,g,b,a);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						drawCounter++;
						if((drawCounter>(dur*durFloat))||(a-(drawCounter*6)<0)){
							Off();
						}
					}else{
						drawOffBlock(cubie);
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
		if(active){
			cubie.pushMatrix();
				drawInit(cubie);
				drawOffBlock(cubie);
			cubie.popMatrix();
		}
	}
	
	public int getFunction(){
		return fn;
	}
	
}
