/*
 * Draws a pan-right word as a right-pointing triangle behind its character, fading each frame
 * while lit and calling Off() when the frame count or alpha runs out. Vanished and exchanged
 * states take precedence. drawp draws only the resting block, and getFunction returns 14.
 */
package velverex.object;

import velverex.Cubie;

/**
 *
 * PanRight.java
 * This class controls the PanRight words
 *
 */

public class PanRight extends Words{
	private static int fn= 14;
	
	public PanRight(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						// Tip at the right middle (text/2,0) and base along the left edge, the
						// mirror of the pan-left shape.
						cubie.triangle(text/2,0,-(text/2),-(text/2),-(text/2),text/2);
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						drawCounter++;
						if((drawCounter>(dur*durFloat))||(a-(drawCounter*6)<0)){
							// Off() runs once drawCounter exceeds dur*durFloat or a-drawCounter*6
							// drops below zero.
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
