/*
 * Behaves like VolumeDown except that the disc grows instead of shrinking: it starts at a quarter
 * of text and is capped at text while its alpha drops by 6 per frame.
 */
package velverex.object;

import velverex.Cubie;
import processing.core.PConstants;

public class VolumeUp extends Words{

	private static int fn = 6;

	public VolumeUp(char word, int[] fgcolor, int ppen,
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
					// With dur 20, drawCounter 10 gives 0.75*text and 15 reaches text; later
					// frames stay at the cap.
					float size = text*(0.25f+(float)(drawCounter / dur));
					if(size > text) size = text;
					cubie.ellipse(0,0,size,size);
					cubie.fill(0);
					cubie.middleFont();
					cubie.text(word, -0.35f * text,  0.35f * text);
					
					drawCounter++;
					
					// Alpha starts at 255, so the a - drawCounter*6 test ends the pulse by frame
					// 43 at most even when dur*durFloat is larger.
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
