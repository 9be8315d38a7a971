/*
 * Serializable record for a named song that stores word, color, wire and sequence-position data by
 * reference through add methods and returns each unchanged from the matching getter.
 */
package velverex.io;

import java.io.Serializable;
import java.util.Vector;

import velverex.CImage;

public class CubieSongStrage implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	String name;
	
	String[][] words;
	int[][][] color;
	Vector wire;
	int[] seqPos;
	CImage cimg;
	
	/**
	 * Only the name is set here; every other field stays null until its add method is called.
	 */
	public CubieSongStrage(String name)
	{
		this.name=name;
	}

	public void addWords(String[][] buff)
	{
		words=buff;
	}
	
	public void addColor(int[][][] color)
	{
		this.color=color;
	}

	public void addWire(Vector wire)
	{
		this.wire=wire;
	}

	public void addSeqPos(int[] seqPos)
	{
		this.seqPos=seqPos;
	}

	public String[][] getWords()
	{
		return words;
	}

	public int[][][] getColors()
	{
		return color;
	}

	public Vector getWire()
	{
		return wire;
	}

	public int[] getSeqPos()
	{
		return seqPos;
	}

	public String getName()
	{
		return name;
	}

}
