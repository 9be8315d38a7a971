package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

/**
 *
 * Cutoff.java
 * This class controls the Cutoff words
 *
 */

public class CutOff extends Words{
	private static int fn= 4;
	
	public CutOff(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						cubie.stroke(r,g,b,a-drawCounter*6);
						cubie.noFill();
						// Drawn before rectMode(CENTER) is set, so this outline uses whichever rect
						// mode is current when the frame reaches it.
						cubie.rect(0,0,text,text);
						cubie.fill(r,g,b,a-drawCounter*6);
						cubie.rectMode(PConstants.CENTER);
						// The inner filled square is half the cell size and sits inside the
						// unfilled outline; both fade by 6 per frame.
						cubie.rect(0,0,text/2,text/2);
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
