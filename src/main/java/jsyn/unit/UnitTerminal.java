/*
 * Holds a static name-to-SoundUnit map that any class can register in or look up. Only the
 * constructor creates the map, so one instance must exist before the static calls, and each new
 * instance replaces it with an empty one.
 */
package jsyn.unit;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * UnitをまとめるHashtable.
 * 必要なクラスとつなげる時にここから名前などで参照できるようにする。
 * この中にいれているのはある物としてはいろんなクラスから参照するから
 */
public class UnitTerminal {
    public static Hashtable<String, SoundUnit> soundUnit;
    
	public UnitTerminal() {
		super();
		soundUnit = new Hashtable<String, SoundUnit>();
	}
	
    public static void addSoundUnit(String key, SoundUnit unit){
    	soundUnit.put(key, unit);
    }

    public static SoundUnit getSoundUnit(String key){
    	return soundUnit.get(key);
    }
    
	public static void printLinearInputNames(){
		Enumeration<String> e = soundUnit.keys();
		String name;
	    while (e.hasMoreElements()) {
	    	name = e.nextElement();
	    	System.out.println(name);
	    }
	}
}
