/*
 * Keeps application settings in a Properties object backed by an XML file in the working
 * directory. The constructor loads that file if it exists, or writes an empty one. Typed setters
 * and getters convert values to and from strings. Changes reach disk only through saveProperties
 * or savePropertiesAs. Integer-array colors are stored as a mode prefix followed by
 * comma-separated numbers.
 */
package velverex.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;
import java.util.StringTokenizer;

import velverex.util.FileOperation;

public class Settings
{
	private Properties prop;
	private String settingsFile="settings.ini";
	
	public Settings()
	{
		try
		{
			prop=new Properties();
			// Load and save failures are only printed, so the object is still usable with an empty
			// or partly loaded property set.
			if(FileOperation.fileExists(new File(settingsFile)))
			{
				try(InputStream stream=new FileInputStream(settingsFile))
				{
					System.out.println("Load settings: "+settingsFile);
					prop.loadFromXML(stream); // read settings file
				}
			}
			else saveProperties("UTF-8");
		}
		catch (InvalidPropertiesFormatException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void setProperties(Properties prop)
	{
		this.prop=prop;
	}

	public void setProperty(String key,String value)
	{
		prop.setProperty(key,value);
	}
	
	public void setProperty(String key,int value)
	{
		prop.setProperty(key,Integer.toString(value));
	}

	public void setProperty(String key,float value)
	{
		prop.setProperty(key,Float.toString(value));
	}
	
	public void setProperty(String key,boolean value)
	{
		prop.setProperty(key,Boolean.toString(value));
	}
	
	/**
	 * Writes only when "TextColor" occurs after the first character of the key, so a key that
	 * starts with it is silently ignored. color[0] picks the prefix (1 gives RGB:, 3 gives HSB:,
	 * anything else gives none), and the remaining elements follow. For example {1,255,0,128,10}
	 * becomes "RGB:255,0,128,10".
	 */
	public void setProperty(String key,int[] color)
	{
		String cols="";
		if(key.indexOf("TextColor")>0)
		{
			if(color[0]==1) cols="RGB:"; // RGB color
			else if(color[0]==3) cols="HSB:"; // HSB color
					
			for(int i=1;i<color.length;i++)
			{
				cols+=color[i];
				if(i!=4) cols+=",";
			}
			prop.setProperty(key,cols);
		}
	}
	
	public String getSettingsFile()
	{
		return settingsFile;
	}
	
	public Properties getProperties()
	{
		return prop;
	}

	/**
	 * The array is sized from size() and filled in enumeration order; the cast assumes every key
	 * is a String.
	 */
	public String[] getPropertiesKeys()
	{
		// Get all of the keys in the properties object
	    String keys[] = new String[prop.size()];
	    int i = 0;
	    Enumeration e = prop.keys();
	    while (e.hasMoreElements())
	    	keys[i++] = (String)e.nextElement();
		return keys;
	}
	
	/**
	 * A missing key returns the default through its own string form, and an unparsable stored
	 * value also falls back to the default.
	 */
	public int getProperty(String key,int defaultValue)
	{
		String value=prop.getProperty(key,Integer.toString(defaultValue));
		try { return Integer.parseInt(value); }
		catch(NumberFormatException e) { return defaultValue; }
	}

	public float getProperty(String key,float defaultValue)
	{
		String value=prop.getProperty(key,Float.toString(defaultValue));
		try { return Float.parseFloat(value); }
		catch(NumberFormatException e) { return defaultValue; }
	}

	/**
	 * Unlike the numeric getters, a stored value that is present but is not "true" (ignoring case)
	 * yields false, not the default.
	 */
	public boolean getProperty(String key,boolean defaultValue)
	{
		String value=prop.getProperty(key,Boolean.toString(defaultValue));
		return Boolean.valueOf(value).booleanValue();
	}

	public String getProperty(String key,String defaultValue)
	{
		return prop.getProperty(key,defaultValue);
	}
	
	/**
	 * The default string is built as ",a,b,c". With no ':' in it, indexOf returns -1 and
	 * substring(0) keeps it whole, while StringTokenizer skips the empty leading token. Stored
	 * "RGB:255,0,128,10" gives {255,0,128,10}, without the mode flag that setProperty took from
	 * color[0]. More than four numbers overflow returncols, and a non-numeric token throws
	 * NumberFormatException.
	 */
	public int[] getProperty(String key,int defaultValue[])
	{
		String cols="";
		for(int i=0;i<defaultValue.length;i++)
		{
			cols+=",";
			cols+=defaultValue[i];
		}
		cols.substring(1);
		int[] returncols=new int[4];
		
		String value=prop.getProperty(key,cols);
		value=value.substring(value.indexOf(':')+1); // drops the RGB: or HSB: that setProperty writes
		StringTokenizer valuecolor=new StringTokenizer(value,",",false);
		int i=0;
		while(valuecolor.hasMoreTokens())
		{
			returncols[i]=Integer.parseInt(valuecolor.nextToken());
			i++;
		}
		return returncols;
	}

	/**
	 * Overwrites the settings file. textEncode becomes the encoding declared in the XML output.
	 */
	public void saveProperties(String textEncode)
	{
		try(OutputStream stream=new FileOutputStream(settingsFile))
		{
			prop.storeToXML(stream,"Settings - UTF-8",textEncode);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void savePropertiesAs(String textEncode,String path)
	{
		try
		{
			// Writes only if the target's parent directory exists; otherwise the thrown
			// IOException is printed and nothing is written.
			if(FileOperation.dirExists(new File(path).getAbsoluteFile().getParentFile()))
			{
				try(OutputStream stream=new FileOutputStream(path))
				{
					prop.storeToXML(stream,"Settings - UTF-8",textEncode);
				}
			}
			else throw new IOException();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
