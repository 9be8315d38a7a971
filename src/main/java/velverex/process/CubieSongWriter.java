/*
 * Collects a song name from the keyboard and saves it through `Cubie.gui.qsSaveAs`. `keyEvent`
 * branches on `flag`, not on `state`: 0 is typing (`state` `IDLE`, drawn by `idle` with a blinking
 * cursor), 1 the QUIT SAVING? dialog, 2 the saved message and 3 the canceled message, the last
 * three drawn by `run` with `state` `RUN`. A key press while flag 2 or 3 is shown, or about two
 * seconds of frames, sets `FIN`.
 */
package velverex.process;

import java.awt.event.KeyEvent;

import velverex.Cubie;
import velverex.RunCubie;

public class CubieSongWriter extends Process{

	/**
	 * The typed name, passed as it stands to `qsSaveAs`; no suffix is added here.
	 */
	String buffer = "";
	/**
	 * Longest name accepted. The cursor test in idle uses the same limit.
	 */
	final int maxBufferLength = 15;
	int flag = 0;
	boolean first = true;
	boolean yes = false;
	int finCounter = 0;

	/**
	 * Frames drawn by `idle`, used only to time the cursor blink.
	 */
	int counter = 0;


	public CubieSongWriter(Cubie cube) {
		this(cube,IDLE);
	}

	public CubieSongWriter(Cubie cube, int init) {
		// call super class.
		super(cube, init);
		//needs keyEvent
		RECEIVE_KEY=true;
		getKeySemaphore();

	}

	public void idle() {
		cubie.pushMatrix();
	 	cubie.translate( 0.0f,0.0f,RunCubie.getCUBIE_HEIGHT()*0.1f);
		cubie.noStroke();
		cubie.fill(0.0f,0.0f,0.0f,200.0f);
		cubie.rectMode(cubie.CORNER);
		cubie.rect(0.0f,0.0f,RunCubie.getCUBIE_WIDTH(),RunCubie.getCUBIE_HEIGHT());
		cubie.rectMode(cubie.CENTER);
		cubie.textFont(cubie.getPFont(),RunCubie.getCUBIE_HEIGHT()*0.05f);
		cubie.stroke(255);
		cubie.fill(255);
		float wid = cubie.textWidth("ENTER SONG NAME");
		cubie.text("ENTER SONG NAME",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f-RunCubie.getCUBIE_HEIGHT()*0.15f);
		wid = cubie.textWidth(buffer);
		cubie.text(buffer,RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.65f);
		// The cursor blinks with a period of half a second of frames: at 30 fps, counter%15 above
		// 7.5 shows it on frames 8-14 of every 15. It is hidden once the buffer holds 15
		// characters, since no more are accepted.
		if(buffer.length()<maxBufferLength && counter%(Cubie.getFrameRate()*0.5f)>Cubie.getFrameRate()*0.25f)cubie.line(RunCubie.getCUBIE_WIDTH()*0.5f+wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.65f,RunCubie.getCUBIE_WIDTH()*0.5f+wid*0.5f+cubie.textWidth(" "),RunCubie.getCUBIE_HEIGHT()*0.65f);
		cubie.popMatrix();
		counter++;
	}

	public void run( ){
		cubie.pushMatrix();
	 	cubie.translate( 0.0f,0.0f,RunCubie.getCUBIE_HEIGHT()*0.1f);
		cubie.noStroke();
		cubie.fill(0.0f,0.0f,0.0f,200.0f);
		cubie.rectMode(cubie.CORNER);
		cubie.rect(0.0f,0.0f,RunCubie.getCUBIE_WIDTH(),RunCubie.getCUBIE_HEIGHT());
		cubie.rectMode(cubie.CENTER);
		cubie.textFont(cubie.getPFont(),RunCubie.getCUBIE_HEIGHT()*0.05f);
		float wid;
		switch(flag){
		case 0:
			break;
		case 1:
			cubie.fill(255);
			wid = cubie.textWidth("QUIT SAVING?");
			cubie.text("QUIT SAVING?",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f-RunCubie.getCUBIE_HEIGHT()*0.15f);
			wid = cubie.textWidth("YES");
			cubie.text("YES",RunCubie.getCUBIE_WIDTH()*0.35f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.65f);
			if(yes){
				cubie.stroke(255);
				cubie.line(RunCubie.getCUBIE_WIDTH()*0.35f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f,RunCubie.getCUBIE_WIDTH()*0.35f+wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f);
			}
			wid = cubie.textWidth("NO");
			cubie.text("NO",RunCubie.getCUBIE_WIDTH()*0.65f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f+RunCubie.getCUBIE_HEIGHT()*0.15f);
			if(!yes){
				cubie.stroke(255);
				cubie.line(RunCubie.getCUBIE_WIDTH()*0.65f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f,RunCubie.getCUBIE_WIDTH()*0.65f+wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f);
			}
			break;
		case 2:
			cubie.fill(255);
			wid = cubie.textWidth("SAVING COMPLETE");
			cubie.text("SAVING COMPLETE",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f);
			finCounter++;
			// Each final message stays about two seconds unless a key ends it first (keyEvent).
			if(finCounter>Cubie.getFrameRate()*2)state  = FIN;
			break;
		case 3:
			cubie.fill(255);
			wid = cubie.textWidth("SAVING CANCELED");
			cubie.text("SAVING CANCELED",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f);
			finCounter++;
			if(finCounter>Cubie.getFrameRate()*2)state  = FIN;
			break;
		}
		cubie.popMatrix();
	}

	public void keyEvent(char key, int keyCode){
		switch(flag){
		case 0:
			// Only space, digits and ASCII letters are typed in; any other key is ignored unless
			// it is Backspace, Enter or Escape.
			if(key==' '||(key>='0'&&key<='9')||(key>='A'&&key<='Z')||(key>='a'&&key<='z')){
				if(buffer.length()<maxBufferLength)buffer+=key;
			}else if(keyCode==KeyEvent.VK_BACK_SPACE){
				if(buffer.length()>0)buffer = buffer.substring(0,buffer.length()-1);
			}else if(keyCode==KeyEvent.VK_ENTER){
				// An empty name is not saved; SAVING CANCELED is shown instead.
				if(buffer.length()!=0){
					flag=2;
					// The save runs during the key press, and SAVING COMPLETE is shown afterwards.
					Cubie.gui.qsSaveAs(buffer); // save to new song file
					state  = RUN;
				}else {
					flag=3;
					state =RUN;
				}
			}else if(keyCode==KeyEvent.VK_ESCAPE){
				flag=1;
				state  = RUN;
			}
			break;
		case 1:
			switch(keyCode){
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_LEFT:
				yes = !yes;
				break;
			case KeyEvent.VK_BACK_SPACE:
				// Backspace also toggles the answer here, and Escape is ignored while the dialog
				// is up.
				yes = !yes;
				break;
			case KeyEvent.VK_Y:
			case 'y':
				flag=3;
				break;
			case KeyEvent.VK_N:
			case 'n':
				// Returns to typing with the buffer kept.
				flag=0;
				state=IDLE;
				break;
			case KeyEvent.VK_ENTER:
				if(!yes){
					flag=0;
					state=IDLE;
				}else{
					flag=3;
				}
				break;
			default:
				break;
			}
			break;
		case 2:
		case 3:
		  	// Any key ends the process while a final message is shown.
		  	state = FIN;
			break;
		default:
			break;
		}
	}

}
