/*
 * Window listener for the applet's frame: maximizing the frame calls RunCubie.setScreen with true
 * and the second SCREEN_SIZE entry, and closing it ends the process.
 */
package velverex.screen;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import velverex.RunCubie;

public class PAppletWindowAdapter extends WindowAdapter {
	public void windowStateChanged(WindowEvent e) {
		if(e.getNewState()==JFrame.MAXIMIZED_BOTH){
			RunCubie.setScreen(true, RunCubie.SCREEN_SIZE[1]);
		}
	}
	public void windowClosing(WindowEvent e){
		System.out.println("System down");
		System.exit(0);
	}
}
