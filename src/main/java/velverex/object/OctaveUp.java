/*
 * Draws an octave-up word as an upward-pointing triangle behind its character, fading it each
 * frame while lit and calling Off() when time or alpha runs out. Vanished and exchanged states
 * take priority. drawp shows only the resting block. getFunction returns 1.
 */
package velverex.object;

import velverex.Cubie;

public class OctaveUp extends Words{
	private static int fn = 1;
	
	public OctaveUp(char word, int[] fgcolor, int ppen,int ROWS, int COLS, int myPage,boolean b){
		super(word, fgcolor, ppen, ROWS, COLS, myPage, b);
	}
	
	
	public void draw(Cubie cubie){
		if(active){
			cubie.pushMatrix();
				drawInit(cubie);
				if(vanished ==1){
					drawVanishedBlock(cubie);
				}else if(exchange){
					drawExchanged(cubie);
				}else{
					if(On&&myPage == 0){
						cubie.noStroke();
						cubie.fill(r, g, b, a - drawCounter * 6);						
						// Apex at the top center (0,-text/2) and base along the bottom edge,
						// mirroring the octave-down shape.
						cubie.triangle(0, -(text/2), -(text/2), text/2, text/2, text/2);
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word, text*-0.35f, text*0.35f);
						drawCounter++;
						// Whichever limit is hit first, frame count or negative alpha, ends the
						// lit state.
						if((drawCounter >(dur*durFloat))||(a - (drawCounter*6)<0)){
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
