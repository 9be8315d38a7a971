/*
 * Draws a double-tempo word as two right-pointing arrowheads in a row behind its character, fading
 * while lit and switching off when the count or alpha runs out. Vanished and exchanged states
 * override this, and drawp shows only the resting block. getFunction returns 11.
 */
package velverex.object;

import velverex.Cubie;

/**
 *
 * DoubleTempo.java
 * This class controls the Doubletempo words
 *
 */

public class DoubleTempo extends Words{
	private static int fn= 11;
	
	public DoubleTempo(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						// The arrowheads share the same height and sit half a cell apart. With
						// text 40, the first has its tip at (20,0) and base on x=0 from y -10 to
						// 10, and the second has its tip at (0,0) and base on x=-20.
						cubie.triangle(text/2,0,0,-(text/4),0,text/4);
						cubie.triangle(0,0,-(text/2),-(text/4),-(text/2),text/4);
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						drawCounter++;
						// Off() is reached either by elapsed frames or by the fill alpha falling
						// below zero, whichever comes first.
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
