/*
 * Draws a half-tempo word as a right-pointing arrowhead with a small bar behind it and a dimmed
 * black character on top. The shapes fade each frame while lit until Off() is called on timeout or
 * zero alpha. Vanished and exchanged states override this, drawp draws only the resting block, and
 * getFunction returns 10.
 */
package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

/**
 *
 * Halftempo.java
 * This class controls the Halftempo words
 *
 */

public class HalfTempo extends Words{
	private static int fn= 10;
	
	public HalfTempo(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						cubie.triangle(text/2,0,0,-(text/4),0,text/4);
						cubie.rectMode(PConstants.CENTER);
						// The bar is a quarter of the cell wide and half tall. With text 40 it
						// spans x -15 to -5 and y -10 to 10, leaving a gap before the arrowhead,
						// which starts at x=0.
						cubie.rect(-(text/4),0,text/4,text/2);
						// The character alpha is a fixed 70% of a, not reduced by drawCounter, so
						// the text stays while the shapes fade.
						cubie.fill(0f,0f,0f,a*0.7f);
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
