package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

/**
 *
 * Duration.java
 * This class controls the Duration words
 *
 */

public class Duration extends Words{
	private static int fn= 8;
	
	public Duration(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						// A full-width, half-height bar; rectMode(CENTER) is set just before it because
						// the mode left over from earlier drawing is not reset here.
						cubie.rect(0,0,text,text/2);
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
		// The preview always shows the off block and never advances drawCounter.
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
