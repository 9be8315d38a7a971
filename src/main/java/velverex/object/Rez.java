/*
 * Draws a rez word as a dark square with a colored inner square and an outlined triangle that
 * turns a quarter each frame, under its character. All three fade together while lit until Off()
 * is called on timeout or zero alpha. Vanished and exchanged states override this, drawp shows the
 * resting block, and getFunction returns 5.
 */
package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

/**
 *
 * Rez.java
 * This class controls the Rez words
 *
 */

public class Rez extends Words{
	private static int fn= 5;
	
	public Rez(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						// The outer square is black, but its alpha still fades with drawCounter
						// like the colored parts.
						cubie.fill(0f,0f,0f,a-drawCounter*6);
						cubie.rectMode(PConstants.CENTER);
						cubie.rect(0,0,text,text);
						cubie.fill(r,g,b,a-drawCounter*6);
						// Still in CENTER mode, so the inner square is half the cell side and
						// centered, e.g. 20 inside 40.
						cubie.rect(0,0,text/2,text/2);
						cubie.stroke(r,g,b,a-drawCounter*6);
						cubie.noFill();
						// drawCounter modulo 4 cycles the outline through up, left, right and down
						// triangles, so it changes direction every frame and repeats every four
						// frames.
						switch(drawCounter%4){
							case 0:
								cubie.triangle(0,-(text/2),-(text/2),text/2,text/2,text/2);
								break;
							case 1:
								cubie.triangle(-(text/2),0,text/2,-(text/2),text/2,text/2);
								break;
							case 2:
								cubie.triangle(text/2,0,-(text/2),-(text/2),-(text/2),text/2);
								break;
							case 3:
								cubie.triangle(0,text/2,-(text/2),-(text/2),text/2,-(text/2));
								break;
						}
						// Stroke is cleared again so the outline setting does not carry over to
						// the text.
						cubie.noStroke();
						cubie.fill(0);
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
