/*
 * Draws a blank word as a centered filled square of side text with its character in black on top.
 * While lit, the fill alpha drops by 6 each frame until the word switches itself off. A vanished
 * or exchanged state is drawn instead when set, and drawp shows only the resting block.
 * getFunction returns the class-wide code 15.
 */
package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

/**
 * Blank.java
 * This class controls the blank words
 * implements Display Object Method
 */


public class Blank extends Words{
	private static int fn= 15;
	
	 public Blank(char word,int[] fgcolor,int ppen,int ROWS,int COLS,int myPage,boolean b){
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
						cubie.rect(0,0,text,text);
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						drawCounter++;
						// Ends the lit state once the frame count passes dur*durFloat or the next
						// alpha would go below zero. For example, if a were 255, drawCounter 43
						// gives 255-258 = -3, so Off() runs.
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
