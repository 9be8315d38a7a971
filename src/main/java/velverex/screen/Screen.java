/*
 * Static holder for one Processing applet's window, shared by every caller. initScreen puts the
 * applet in an undecorated, fixed-size frame at the top-left, and it must run before fullScreenOn,
 * fullScreenOff or setScreenSize, which all use frame and p5. fullScreenOn moves the applet into a
 * second frame in exclusive full-screen mode at p5Width×p5Height, and fullScreenOff restores the
 * saved display mode and moves it back. setScreenSize recentres the frame at a new size and pushes
 * that size to registered ScreenChangeListeners. getCursor builds a custom cursor from an image on
 * disk.
 */
package velverex.screen;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import processing.core.PApplet;

public class Screen {
	public static int p5Width = 1024;
	public static int p5Height = 768;
	
	/**
	 * Passed to every listener as the text-size parameter; nothing in this class writes it.
	 */
	public static float textSizeParHeight = 0.3f;
	private static boolean fullScreen = false;
	
	/**
	 * Raw Vector, so elements are cast to ScreenChangeListener when notified.
	 */
	private static Vector screenChangeListener = new Vector();
	private static JFrame frame,fullframe;
	private static DisplayMode orgMode;
	public static DisplayMode modeList[];
	private static PApplet p5;
	public Screen() {
	}
	public static void initScreen(PApplet p5, String frameTitle) {
		Screen.p5=p5;
    p5.setSize(p5Width, p5Height);
	  frame = new JFrame(frameTitle);
	  frame.setUndecorated(true);
	  GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment()
      											.getDefaultScreenDevice();
	  // Filled with the default device's modes; this class does not read it again.
	  modeList=gd.getDisplayModes();
	  int localeX=0,localeY=0;
	  frame.getContentPane().add(p5);
	  frame.getContentPane().setBackground(Color.BLACK);
	  PAppletWindowAdapter p5WindowAdapter=new PAppletWindowAdapter();
	  frame.addWindowStateListener(p5WindowAdapter);
	  frame.addWindowListener(p5WindowAdapter);
    frame.setResizable(false);
    frame.setVisible(true);
    frame.setBounds(localeX, localeY, p5Width, p5Height);			
	}
	public static void fullScreenOn() {
		frame.setVisible(false);
	  fullframe = new JFrame("Full Screen");
	  fullframe.setUndecorated(true);
	  fullframe.getContentPane().add(p5);
	  fullframe.getContentPane().setBackground(Color.BLACK);
	  GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment()
      .getDefaultScreenDevice();
	  // Saved so that fullScreenOff can put the display back in this mode.
	  orgMode = gd.getDisplayMode();
	  // Only the resolution changes, to the applet size (1024×768 by default); bit depth and
	  // refresh rate are kept from the current mode.
	  DisplayMode newMode = new DisplayMode( p5Width, p5Height, orgMode.getBitDepth(), orgMode.getRefreshRate() );
  	// The window goes full-screen before the mode change, since AWT supports display changes only
  	// in full-screen exclusive mode.
  	gd.setFullScreenWindow(fullframe);
  	gd.setDisplayMode(newMode);
  	fullframe.setVisible(true);
  	
  	fullScreen=true;
	}
	/**
	 * Needs fullScreenOn to have run first, because fullframe and orgMode are null until then. The
	 * applet goes back into the main frame.
	 */
	public static void fullScreenOff() {
  	fullframe.setVisible(false);
	  GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment()
    										.getDefaultScreenDevice();
	  // The mode is restored while the full-screen window is still set, then exclusive mode is
	  // left.
	  gd.setDisplayMode(orgMode);
	  gd.setFullScreenWindow(null);
	  fullframe.dispose();
	  // Adding p5 here takes it out of fullframe, because an AWT component has only one parent.
	  frame.getContentPane().add(p5);
	  frame.setVisible(true);
	  
  	fullScreen=false;
	}
	public static boolean isFullScreen(){
		return fullScreen;
	}
	/**
	 * The new size also becomes the mode size for later fullScreenOn calls, and every listener is
	 * told of it.
	 */
	public static void setScreenSize(PApplet p5, int width, int height){
		p5Width=width;
		p5Height=height;
		frame.setResizable(true);
		frame.setVisible(false);
		p5.setSize(width, height);
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		DisplayMode mode = gd.getDisplayMode();
	  // Centres the frame on the display, e.g. 1920×1080 with 1024×768 gives x = 960 − 512 = 448
	  // and y = 540 − 384 = 156; a size larger than the display gives negative offsets.
	  int localeX=mode.getWidth()/2-width/2;
	  int localeY=mode.getHeight()/2-height/2;
		frame.getContentPane().setBackground(Color.BLACK);
		System.out.println("Resize: "+width+", "+height);
	  frame.setResizable(false);
	  frame.setVisible(true);
	  frame.setBounds(localeX, localeY, width, height);
		for(Object scl : screenChangeListener)
			((ScreenChangeListener)scl).screenSizeChanged(p5Width, p5Height, textSizeParHeight);
	}
	
	public static Cursor getCursor(String cursorName, int x, int y) {    
		try {
			  // The path is relative to the working directory, and ImageIO returns null when no
			  // reader handles the file, so that case is raised to reach the catch.
			  BufferedImage image=ImageIO.read(new File("./img/"+cursorName+".cur"));
			  if(image==null) throw new IOException("no image reader for "+cursorName+".cur");
	  	  Toolkit toolkit = Toolkit.getDefaultToolkit();
	      Dimension dim = toolkit.getBestCursorSize(image.getWidth(), image.getHeight());
	      
	      // redraw onto a transparent image of the size the platform prefers
	      if(dim.width!=image.getWidth()||dim.height!=image.getHeight()){
	      	BufferedImage newimage = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_4BYTE_ABGR);
	      	Graphics2D g2 = (Graphics2D) newimage.getGraphics();
	      	// The background colour is fully transparent, so unset pixels stay clear; the source
	      	// sits at the top-left, so a larger target gets clear margins and a smaller one crops.
	      	g2.drawImage(image, 0, 0, new Color(255,0,0,0), null);
	      	image = newimage;
	      	g2.dispose();
	      	newimage.flush();
	      }	  
			// (x, y) is the hotspot in image pixels.
			Cursor cursor = toolkit.createCustomCursor(
				 image,
				 new Point(x,y),
				 cursorName);
			image.flush();
	    return cursor;
	  } catch (IOException ioe) {
	  	ioe.printStackTrace();
	  	return null;
	  }
	}
	
	public static void addScreenListener(ScreenChangeListener scl){
		screenChangeListener.addElement(scl);
		// The new listener gets the current size at once instead of waiting for the next change.
		scl.screenSizeChanged(p5Width, p5Height, textSizeParHeight);
	}
}
