/*
 * Holds a line between two grid cells of Words blocks: the constructor fixes the start cell,
 * jacked() fixes the end cell, and draw() renders it. Until wired, the free end follows the mouse;
 * once wired, setOn (called from Words.On/Off) switches between a white outline and a coloured
 * line whose end discs flash on alternate frames.
 */
package velverex.object;

import java.io.Serializable;

import velverex.Cubie;
import velverex.RunCubie;
import processing.core.PConstants;

public class Wire implements Serializable{

	private int ix, iy;
	private int irow, icol;

	private int px, py;
	private int prow, pcol;
	
	private int r, g, b;
	private int[] color = new int[3];
	
	private int size;
	
	private int drawCounter = 0;
	
	private boolean draw = false;
	private boolean wired =false;
	private boolean On = false;
	
	/**
	 * Cell size in pixels, read once when the class loads.
	 */
	private static int text = RunCubie.middleSize();
	
	public Wire(int irow,int icol, int size)
	{
		this.irow = irow;
		this.icol = icol;
		
		initPosition(irow, icol);
		
		this.size = size;
		
		draw = true;
	}
	
	public void jacked(int prow, int pcol)
	{
		wired = true;
		this.prow = prow;
		this.pcol = pcol;
		
		initPositionP(prow, pcol);
	}
	
	private void initPosition(int ROW, int COL)
	{
		// Column 0 lands 3.5 cells left of the centre and column 7 lands 3.5 cells right; row 0 is
		// 3.5 cells below the centre and larger rows move up.
		ix = (int)(RunCubie.getCUBIE_WIDTH() * 0.5f - text * (3.5 - COL));
		iy = (int)(RunCubie.getCUBIE_HEIGHT() * 0.5f + text * (3.5 - ROW));
	}
	
	private void initPositionP(int ROW, int COL){
		px = (int)(RunCubie.getCUBIE_WIDTH() * 0.5f - text * (3.5 - COL));
		py = (int)(RunCubie.getCUBIE_HEIGHT() * 0.5f + text * (3.5 - ROW));
	}
	
	public void draw(Cubie cubie,Words iword, Words pword)
	{
		if(draw){
			cubie.pushMatrix();

			// Pixel positions are overwritten every frame from the blocks' current nowx/nowy, so
			// the wire follows moving blocks; the values derived from rows and columns only hold
			// between draws.
			ix = iword.nowx;
			iy = iword.nowy;
			
			px = pword.nowx;
			py = pword.nowy;	
			
			if(wired){
				
				if(On){
					cubie.strokeWeight(2);
					cubie.stroke(r, g, b);
					cubie.line(ix, iy, px, py);
					cubie.fill(r, g, b);
					// The disc outline turns white on even frames and keeps the coloured stroke on
					// odd ones, giving the flash.
					if(drawCounter % 2 == 0) cubie.stroke(255);
					
					cubie.ellipseMode(PConstants.CENTER);
					cubie.ellipse(ix, iy, size/2, size/2);
					cubie.ellipse(px, py, size/2, size/2);
					cubie.strokeWeight(1);
					
					drawCounter++;					
				}else{
					cubie.stroke(255);
					cubie.noFill();
					cubie.line(ix, iy, px, py);
					
					cubie.ellipseMode(PConstants.CENTER);
					cubie.ellipse(ix, iy, size/2, size/2);
					cubie.ellipse(px, py, size/2, size/2);
					
					drawCounter = 0;
				}
				
			}else{
				cubie.stroke(255);
				cubie.noFill();
				cubie.line(ix, iy, cubie.mouseX(), cubie.mouseY());
				
				cubie.ellipseMode(PConstants.CENTER);
				cubie.ellipse(ix, iy, size/2, size/2);
				cubie.ellipse(cubie.mouseX(), cubie.mouseY(), size/2, size/2);
			}
			
			cubie.popMatrix();
		}
	}
	
	public void setColor(int[] color)
	{
		this.color = color;
		
		r = this.color[0];	
		g = this.color[1];	
		b = this.color[2];
	}
	
	public void updatePositionIY()
	{
		// Decrements the start row and recomputes its pixel position; the other update methods do
		// the same for their own index.
		irow--;
		initPosition(irow, icol);
	}
	
	public void updatePositionPY()
	{
		prow--;
		initPositionP(prow, pcol);
	}
	
	public void updatePositionIX()
	{
		icol--;
		initPosition(irow, icol);
	}
	
	public void updatePositionPX()
	{
		pcol--;
		initPositionP(prow, pcol);
	}
	
	public int[] getROWCOL()
	{
		// Order is start row, start column, end row, end column.
		int[] ROWCOL = new int[4];

		ROWCOL[0] = irow;
		ROWCOL[1] = icol;
		ROWCOL[2] = prow;
		ROWCOL[3] = pcol;
		
		return ROWCOL;
	}
	
	public int getix()
	{
		return ix;
	}
	
	public int getiy()
	{
		return iy;
	}
	
	public int getpx()
	{
		return px;
	}
	
	public int getpy()
	{
		return py;
	}

	public int getirow()
	{
		return irow;
	}
	
	public int getprow()
	{
		return prow;
	}
	
	public int geticol()
	{
		return icol;
	}
	
	public int getpcol()
	{
		return pcol;
	}
	
	public void setWired(boolean b)
	{
		wired = b;
	}
	
	public void setOn(boolean b)
	{
		On = b;
	}
	
}
