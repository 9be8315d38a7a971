/*
 * Draws a pan-center word as a diamond made from two triangles meeting on the vertical center line
 * behind its character. The diamond fades while lit and the word switches off on timeout or zero
 * alpha. Vanished and exchanged states override this, drawp draws the resting block, and
 * getFunction returns 13.
 */
package velverex.object;

import velverex.Cubie;

public class PanCenter extends Words{
	private static int fn= 13;

	public PanCenter(char word,int[] fgcolor, int ppen,int ROWS,int COLS,int myPage,boolean b){
		super(word,fgcolor,ppen,ROWS,COLS,myPage,b);
	}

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
						// Each triangle shares the vertical edge from (0,-text/2) to (0,text/2),
						// one reaching right to (text/2,0) and one left to (-text/2,0), forming
						// the diamond.
						cubie.triangle(text/2,0,0,-(text/2),0,text/2);
						cubie.triangle(-(text/2),0,0,-(text/2),0,text/2);
						cubie.fill(0);
						cubie.middleFont();
						cubie.text(word,text*-0.35f,text*0.35f);
						drawCounter++;
						if((drawCounter >(dur*durFloat))||(a-(drawCounter*6)<0)){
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
