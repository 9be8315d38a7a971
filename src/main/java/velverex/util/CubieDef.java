/*
 * Declares compile-time boolean constants available to any implementing or importing class: three
 * mode flags fixed to false and six enable flags fixed to true.
 */
package velverex.util;

public interface CubieDef {
   
	final static boolean TOUCH_PANEL = false;
	final static boolean INSTALLATION = false;
	final static boolean PHYSICAL_UI = false;
	
	
	//windows etc..
	final static boolean ENABLE_COLOR_BOX = true;
	final static boolean ENABLE_CTRL_BOX = true;
	final static boolean ENABLE_SAVE_BOX = true;
	final static boolean ENABLE_WINDOW_BOX = true;
	final static boolean ENABLE_MOUSE = true;
	final static boolean ENABLE_KEYBOARD = true;
	
}
