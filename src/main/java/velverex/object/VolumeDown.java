/*
 * Draws a block that, while switched On on page 0, shows a filled disc that shrinks and fades each
 * frame until Off() is called; otherwise it draws the inherited vanish, exchange or outline
 * states. drawInit from Words positions and rotates it first, and drawSelected overlays selection
 * marks afterwards.
 */
package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

public class VolumeDown extends Words{

	private static int fn = 7;
	
	public VolumeDown(char word, int[] fgcolor, int ppen,
			int ROWS, int COLS,  int myPage, boolean b) {
		
		super(word, fgcolor, ppen, ROWS, COLS, myPage, b);

	}
	
	public void draw(Cubie cubie)
	{
		if(active){
			cubie.pushMatrix();

			drawInit(cubie);
			
			if(vanished == 1){
				drawVanishedBlock(cubie);
			}else if(exchange){
				drawExchanged(cubie);
			}else{
				if(On && myPage == 0){
					cubie.noStroke();
					cubie.fill(r, g, b, a - drawCounter * 6);
					cubie.ellipseMode(PConstants.CENTER);
					// Diameter is text*(1.25 - drawCounter/dur) in double division; with dur 20
					// and drawCounter 10 it is 0.75*text.
					cubie.ellipse(0,0,text*(1.25f-(float)(drawCounter / dur)),text*(1.25f-(float)(drawCounter / dur)));
					cubie.fill(0);
					cubie.middleFont();
					cubie.text(word, -0.35f * text,  0.35f * text);
					
					drawCounter++;
					
					if(drawCounter > dur * durFloat || a - drawCounter * 6 < 0)	Off();
				}else{
					drawOffBlock(cubie);
				}
			}
			
			drawSelected(cubie);

			cubie.popMatrix();
		}
	}
	
	public void drawp(Cubie cubie)
	{
		if(active){
			cubie.pushMatrix();

			drawInit(cubie);
			
			drawOffBlock(cubie);
			
			cubie.popMatrix();
		}
	}


	public int getFunction()
	{
		return fn;
	}

}
