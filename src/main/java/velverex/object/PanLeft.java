/*
 * Draws a pan-left word as a left-pointing triangle behind its character, fading its fill each
 * frame while lit and switching off on timeout or zero alpha. A vanished or exchanged state is
 * drawn instead when set. drawp shows only the resting block, and getFunction returns 12.
 */
package velverex.object;

import velverex.Cubie;

/**
 *
 * PanLeft.java
 * This class controls the PanLeft words
 *
 */

public class PanLeft extends Words{
	private static int fn= 12;
	
	public PanLeft(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						// Unlike most words, this one sets a stroke with no alpha argument, so the
						// triangle's outline stays opaque while only its fill fades.
						cubie.stroke(r,g,b);
						cubie.fill(r,g,b,a-drawCounter*6);
						// Tip at the left middle (-text/2,0) and base along the right edge.
						cubie.triangle(-(text/2),0,text/2,-(text/2),text/2,text/2);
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
