/*
 * Runs as a process whose `state` and `flag` pick what is drawn: `idle` draws the song list, `run`
 * draws the quit dialog or the cancel message chosen by `flag`, and `keyEvent` moves `songPtr`,
 * switches `state` and `flag`, and calls `qsLoad` on Enter. The song names are read once, in the
 * constructor, so files added to ./song/ later are not seen by this instance. `songPtr` is shared
 * by the highlight, the visible name window and the load. Setting `state` to `FIN` is how the
 * picker ends.
 */
package velverex.process;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import velverex.Cubie;
import velverex.RunCubie;
import velverex.io.CubieSongStrage;

import processing.core.PFont;

/**
 * Song picker: lists the .qs files in ./song/, draws up to five names around the cursor and loads
 * the chosen one. keyEvent treats IDLE as the list and RUN as the quit dialog.
 */
public class CubieSongReader extends Process{

	/**
	 * Holds bare file names, ".qs" suffix included, in the order `File.list` returned them, which
	 * is not sorted.
	 */
	protected Vector songData; // File list
	protected PFont font;
	protected int loadingCounter=0;
	/**
	 * Three seconds counted in frames, taken from the frame rate at construction; for example 30
	 * fps gives 90.
	 */
	protected int loadingCountMax=((int)Cubie.getFrameRate())*3;

	/**
	 * Index into `songData` of the highlighted song, kept in 0 to size-1 by the wrap-around in
	 * `keyEvent`.
	 */
	protected int songPtr = 0;

	/**
	 * Which dialog answer is underlined; it starts false so NO is marked first, and it is not
	 * reset, so reopening the dialog keeps the last choice.
	 */
	protected boolean yes = false;
	/**
	 * 0 while browsing, 1 while the quit dialog is up, 2 while the cancel message is shown.
	 */
	protected int flag=0;
	protected int finCounter = 0;

	public CubieSongReader(Cubie cube) {
		this(cube,IDLE);
	}

	public CubieSongReader(Cubie cube, int init) {
		// call super class.
		super(cube, init);
		// needs keyEvent
		RECEIVE_KEY=true;
		getKeySemaphore();

		font = cube.loadFont("./fonts/reader.vlw");

		songData = new Vector();

		File dir = new File("./song/");
		// Only names come back, so "./song/" is prefixed again when a song is loaded.
		String [] list = dir.list();
		// list is null when the song directory is missing
		if(list != null){
			for(int i=0; i<list.length; i++){
				// Only .qs names are kept, so every entry is at least three characters long. The
				// substring in idle relies on this.
				if(list[i].endsWith(".qs")){
					System.out.println( "list[" + i + "]: " + list[i] );
					songData.addElement(list[i]);
				}
			}
		}

	}

	public void idle() {

		if(songData.size()>0){


			cubie.pushMatrix();
			cubie.translate(0.0f,0.0f,RunCubie.getCUBIE_HEIGHT()*0.1f);
			cubie.noStroke();
			cubie.fill(0.0f,0.0f,0.0f,200.0f);
			cubie.rectMode(cubie.CORNER);
			cubie.rect(0.0f,0.0f,RunCubie.getCUBIE_WIDTH(),RunCubie.getCUBIE_HEIGHT());
			cubie.textFont(cubie.getPFont(),RunCubie.getCUBIE_HEIGHT()*0.05f);
			float wid = cubie.textWidth("SELECT SONG NAME");
			cubie.stroke(255);
			cubie.fill(0.0f,0.0f,255.0f,80.0f);

			// Screen row (0-4) of the highlight. It must match the names' window below.
			// With 10 songs: songPtr 0 gives row 0, songPtr 5 gives row 2 (songs 3-7 shown), and
			// songPtr 9 gives 9-5 = row 4.
			int selection =0;
			if(songPtr<2)selection = songPtr;
			else if(songPtr<songData.size()-2)selection = 2;
			else selection = songPtr-Math.max(songData.size()-5,0);

			// The box top sits at (0.45+0.07*row)*height, 0.05 of the height above the baseline of
			// the name drawn in that row, and it is 0.06 tall, so it covers one line of 0.05-high
			// text.
			cubie.rect(RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,(0.45f+0.07f*selection)*RunCubie.getCUBIE_HEIGHT(),wid,RunCubie.getCUBIE_HEIGHT()*0.06f);
			cubie.rectMode(cubie.CENTER);
			cubie.stroke(255);
			cubie.fill(255);
			cubie.text("SELECT SONG NAME",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.35f);
			cubie.textFont(font,RunCubie.getCUBIE_HEIGHT()*0.05f);
			// With fewer than five songs all are drawn and the window starts at 0, because
			// max(size-5,0) is 0.
			int songsize = Math.min(songData.size(),5);
			for(int i=0; i<songsize; i++){
				cubie.pushMatrix();
				String song = "";
				// Starting at songPtr-2 keeps the highlighted name in the middle row; near the end
				// the window stays fixed on the last five names.
				if(songPtr<songData.size()-2)song = (String)(songData.elementAt(Math.max(songPtr-2,0)+i));
				else song = (String)(songData.elementAt(Math.max(songData.size()-5,0)+i));

				// Drops the ".qs" suffix.
				song = song.substring(0,song.length()-3);
				// Names over 20 characters become the first 7, " ... ", and the last 7, so 19
				// characters; a 25-character name loses its middle 11.
				if(song.length()>20)song =song.substring(0,7) + " ... " + song.substring(song.length()-7,song.length());
				cubie.text(song,RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*(0.5f+0.07f*i));
				cubie.popMatrix();
			}

			// Up arrow when names lie above the window: with 10 songs, songPtr 3 starts the window
			// at song 1.
			if(songData.size()>5&&songPtr>2)cubie.triangle(RunCubie.getCUBIE_WIDTH()*0.47f,RunCubie.getCUBIE_HEIGHT()*0.45f,RunCubie.getCUBIE_WIDTH()*0.53f,RunCubie.getCUBIE_HEIGHT()*0.45f,RunCubie.getCUBIE_WIDTH()*0.5f,RunCubie.getCUBIE_HEIGHT()*0.42f);
			// Down arrow when songPtr is below size-3: with 10 songs, songPtr 6 shows songs 4-8
			// and hides 9, while songPtr 7 shows 5-9 and no arrow.
			if(songData.size()>5&&songData.size()-songPtr>3)cubie.triangle(RunCubie.getCUBIE_WIDTH()*0.47f,RunCubie.getCUBIE_HEIGHT()*0.8f,RunCubie.getCUBIE_WIDTH()*0.53f,RunCubie.getCUBIE_HEIGHT()*0.8f,RunCubie.getCUBIE_WIDTH()*0.5f,RunCubie.getCUBIE_HEIGHT()*0.83f);
			cubie.popMatrix();

			loadingCounter++;
			// Clamped so the counter stops growing while the list is shown.
			if(loadingCounter>loadingCountMax)loadingCounter = loadingCountMax;
		}else{
			loadingCounter++;
			// With no songs, "NO SONG FILE" stays for about three seconds and then the picker ends
			// by itself.
			if(loadingCounter<loadingCountMax){
				cubie.pushMatrix();
				cubie.translate(0.0f,0.0f,RunCubie.getCUBIE_HEIGHT()*0.1f);
				cubie.noStroke();
				cubie.fill(0.0f,0.0f,0.0f,200.0f);
				cubie.rectMode(cubie.CORNER);
				cubie.rect(0.0f,0.0f,RunCubie.getCUBIE_WIDTH(),RunCubie.getCUBIE_HEIGHT());
				cubie.rectMode(cubie.CENTER);
				cubie.fill(255);
				cubie.textFont(cubie.getPFont(),RunCubie.getCUBIE_HEIGHT()*0.05f);
				float wid = cubie.textWidth("NO SONG FILE");
				cubie.text("NO SONG FILE",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.47f);
				cubie.popMatrix();
			}else{
				state=FIN;
			}
		}

	}

	public void run( ){

		cubie.pushMatrix();
		cubie.translate(0.0f,0.0f,RunCubie.getCUBIE_HEIGHT()*0.1f);
		cubie.noStroke();
		cubie.fill(0.0f,0.0f,0.0f,200.0f);
		cubie.rectMode(cubie.CORNER);
		cubie.rect(0.0f,0.0f,RunCubie.getCUBIE_WIDTH(),RunCubie.getCUBIE_HEIGHT());
		// The dimmed backdrop is drawn for every flag; flag 0 draws nothing on top of it.
		cubie.rectMode(cubie.CENTER);
		cubie.textFont(cubie.getPFont(),RunCubie.getCUBIE_HEIGHT()*0.05f);
		float wid;
		switch(flag){
		case 0:
			break;
		case 1:
			cubie.fill(255);
			wid = cubie.textWidth("QUIT LOADING?");
			cubie.text("QUIT LOADING?",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f-RunCubie.getCUBIE_HEIGHT()*0.15f);
			wid = cubie.textWidth("YES");
			cubie.text("YES",RunCubie.getCUBIE_WIDTH()*0.35f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.65f);
			// The underline marks the answer that Enter will take.
			if(yes){
				cubie.stroke( 255);
				cubie.line(RunCubie.getCUBIE_WIDTH()*0.35f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f,RunCubie.getCUBIE_WIDTH()*0.35f+wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f);
			}
			wid = cubie.textWidth("NO");
			cubie.text("NO",RunCubie.getCUBIE_WIDTH()*0.65f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f+RunCubie.getCUBIE_HEIGHT()*0.15f);
			if(!yes){
				cubie.stroke( 255);
				cubie.line(RunCubie.getCUBIE_WIDTH()*0.65f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f,RunCubie.getCUBIE_WIDTH()*0.65f+wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.67f);
			}
			break;
		case 2:
			cubie.fill(255);
			wid = cubie.textWidth("LOADING CANCELED");
			cubie.text("LOADING CANCELED",RunCubie.getCUBIE_WIDTH()*0.5f-wid*0.5f,RunCubie.getCUBIE_HEIGHT()*0.5f);
			finCounter++;
			// The cancel message stays for about two frame-rate seconds unless a key ends it first
			// (keyEvent).
			if(finCounter>Cubie.getFrameRate()*2)state  = FIN;
			break;
		}
		cubie.popMatrix();

	}

	protected void keyEvent(char key, int keyCode){
		switch(state){
		case IDLE:
			switch(keyCode){
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
				songPtr--;
				// Wraps to the end: with 10 songs, up from 0 gives 9.
				if(songPtr<0) songPtr = songData.size()-1;
				break;
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_LEFT:
				songPtr++;
				// Wraps to the start: with 10 songs, down from 9 gives 0.
				if(songPtr>songData.size()-1) songPtr = 0;
				break;
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_ESCAPE:
				state=RUN;
				// Flag 1 makes `run` draw the QUIT LOADING? dialog.
				flag=1;
				break;
			case KeyEvent.VK_ENTER:
				// Loads the highlighted song, if there is one, and ends the process straight away.
				if(songData.size()>0){
					File songFile = new File("./song/" + songData.elementAt(songPtr));
					System.out.println( songFile.toString() + ":: " + songFile.exists());
					qsLoad(songFile);
				}
			  	// `FIN` is set even with an empty list, so Enter also dismisses the "NO SONG FILE"
			  	// screen early.
			  	state=FIN;
				break;
			default:
				break;
			}
			break;
		case RUN: // with confirm dialog
			// Arrows toggle the answer; Backspace, Escape, N and Enter on NO return to the list
			// with `songPtr` unchanged.
			if(flag==1){
				switch(keyCode){
				case KeyEvent.VK_UP:
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_LEFT:
					yes = !yes;
					break;
				case KeyEvent.VK_BACK_SPACE:
				case KeyEvent.VK_ESCAPE:
					state=IDLE;
					flag=0;
					break;
				case KeyEvent.VK_Y:
				// `keyCode` is matched against both the key constant and the character code of the
				// lower-case letter.
				case 'y':
					flag=2;
					break;
				case KeyEvent.VK_N:
				case 'n':
					state=IDLE;
					flag=0;
					break;
				case KeyEvent.VK_ENTER:
					if(yes)flag=2;
					else {
						state=IDLE;
						flag=0;
					}
					break;
				default:
					break;
				}
			}else if(flag==2){
				// Any key during the cancel message ends the picker at once.
				state = FIN;
			}
			break;
		default:
			break;
		}
	}

	protected void qsLoad(File song){
		// `instanceof` is false for null, so a null result also returns here.
		Object read = Cubie.gui.readObject(song);
		// A song that cannot be read leaves the board as it was.
		if(!(read instanceof CubieSongStrage)) return;
		CubieSongStrage songStore = (CubieSongStrage)read;
		// The four stored parts go to `loadSong` in this order.
		cubie.loadSong(songStore.getWords(), songStore.getColors(),songStore.getWire(),songStore.getSeqPos());
	}

}
