/*
 * Draws a delay word as two right triangles side by side behind its character, fading them each
 * frame while lit and calling Off() when time or alpha runs out. Vanished and exchanged states
 * take precedence over this. drawp draws only the resting block, and getFunction returns 9.
 */
package velverex.object;

import velverex.Cubie;

/**
 *
 * Delay.java
 * This class controls the Delay words
 *
 */

public class Delay extends Words{
	private static int fn= 9;
	
	public Delay(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						// The first triangle fills the lower-left half of the cell's left column
						// and the second the lower-left half of the right column. Both stay inside
						// the text-sized cell centered on the origin that drawInit leaves.
						cubie.triangle(-(text/2),-(text/2),-(text/2),text/2,0,text/2);
						cubie.triangle(0,-(text/2),0,text/2,text/2,text/2);
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						drawCounter++;
						// Same stop rule as the other words: past dur*durFloat frames, or once
						// a-drawCounter*6 turns negative.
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
