/*
 * Draws an octave-down word as a downward-pointing triangle filling its cell behind the character,
 * fading each frame while lit and switching off on timeout or zero alpha. A vanished or exchanged
 * state is drawn instead when set. drawp draws only the resting block, and getFunction returns 2.
 */
package velverex.object;

import velverex.Cubie;

/**
 *
 * octaveDown.java
 * This class controls the OctaveDown words
 *
 */

public class OctaveDown extends Words{
	private static int fn= 2;
	
	public OctaveDown(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						// Base along the top edge at y=-text/2 and apex at the bottom center
						// (0,text/2). Since screen y grows downward, the triangle points down.
						cubie.triangle(0,text/2,-(text/2),-(text/2),text/2,-(text/2));
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						drawCounter++;
						if((drawCounter>(dur*durFloat))||(a-(drawCounter*6)<0)){
							// Stops after dur*durFloat frames, or sooner if a-drawCounter*6 goes
							// negative.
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
