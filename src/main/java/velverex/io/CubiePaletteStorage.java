/*
 * Serializable holder pairing a name with an array of files: add stores the array reference and
 * restore returns that same reference.
 */
package velverex.io;

import java.io.File;
import java.io.Serializable;

public class CubiePaletteStorage implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	File[] filelist;
	String name;

	public CubiePaletteStorage(String name)
	{
		this.name=name;
	}

	public void add(File[] filelist)
	{
		this.filelist=filelist;
	}

	public String getName()
	{
		return name;
	}

	public File[] restore()
	{
		return filelist;
	}
}
