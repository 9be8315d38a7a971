/*
 * Holds one face of the cube as ROWS row vectors of Words, built from strings by mapping each
 * character to a Words subclass; rows fill from the top, and the first empty row marks where
 * content ends, so most loops stop there. Page 0 also owns a list of Wire objects, each linking
 * two words on different rows: a press in wired() starts one and the release in jacked() completes
 * or drops it. Wires are also removed by a cutting mouse stroke, by a vanishing endpoint or by row
 * deletion. The rotate and twist methods are called once per frame and return true when the
 * animation ends; draw reads the angles and flags they leave behind.
 */
package velverex.object;

import java.util.Vector;

import velverex.Cubie;
import velverex.RunCubie;
import velverex.synth.CubieSynth;
import processing.core.PConstants;

public class MatrixCube {
	private Cubie cubie;
	/**
	 * myPage picks the face; page 0 alone draws wires. wireROW and wireCOL remember the start word
	 * of the wire being dragged, from wired() until jacked().
	 */
	private int myPage, ROWS, COLS, wireROW, wireCOL; 
	/**
	 * FULL is the sentinel checkROWS returns when no row is empty, so it must never equal a real
	 * row index. wireMaxNum caps how many wires may exist.
	 */
	private static int FULL = 100, wireMaxNum = 8;
	/**
	 * Grows by 0.1 per rotateROW call until it passes HALF_PI.
	 */
	private float rotROWcounter = 0F;
	/**
	 * One Vector of Words per row; an empty row ends the used rows.
	 */
	private Vector[] matrix;
	/**
	 * Created only for page 0, so the wire methods rely on page 0 or on a list passed to setWire.
	 */
	private Vector wireVec;
	/**
	 * pressed is true between a wired() press that hit a word and the next jacked(). allVanished
	 * lets deleteSeqVec fire once per row that is vanishing.
	 */
	private boolean pressed = false, allVanished = true;
	/**
	 * rotateCounter drives rotateAll and twistCounter drives twistAll; both hold accumulated
	 * radians.
	 */
	private float rotateCounter = 0, twistCounter = 0, rotCOLcounter = 0;
	/**
	 * While either is true, the mouse methods do nothing and draw takes its animated path.
	 */
	private boolean rotate = false, twist = false;
	/**
	 * Indices of the selected rows and columns, stored as Integer.
	 */
	private Vector rotCOL, rotROW;
	/**
	 * rotateAll accumulates these as absolute angles for draw; rotateROW and rotateCOL overwrite
	 * them with one step's delta.
	 */
	private float rotx = 0, roty = 0, rotz = 0;
	
	/**
	 * The int passed to Vector(int) is only an initial capacity, so every row and both selection
	 * lists start empty.
	 */
	public MatrixCube(Cubie cubie, int ROWS, int COLS, int myPage) {
		this.cubie = cubie;
		this.ROWS = ROWS;
		this.COLS = COLS;
		this.myPage = myPage;
		matrix = new Vector[this.ROWS];
		if(myPage==0) wireVec = new Vector();
		rotROW = new Vector(this.ROWS);
		rotCOL = new Vector(this.COLS);
		for(int i=0;i<this.ROWS;i++) matrix[i] = new Vector(this.COLS);
	}
	
	public void draw(Cubie cubie, int myPage) {	
		cubie.pushMatrix();
		if(myPage==0) {
			if(rotate) {
				// Translating to the window centre pushed back by four middle sizes, rotating,
				// then translating back keeps that point fixed as the pivot.
				cubie.translate(RunCubie.getCUBIE_WIDTH()*0.5f, RunCubie.getCUBIE_HEIGHT()*0.5f, -RunCubie.middleSize()*4f);
				cubie.rotateX(rotx);
				cubie.rotateY(roty);
				cubie.rotateZ(rotz);
				cubie.translate(-RunCubie.getCUBIE_WIDTH()*0.5f, -RunCubie.getCUBIE_HEIGHT()*0.5f, RunCubie.middleSize()*4f);
			
				// The first empty row bounds the used rows; FULL means all ROWS are in use.
				int vsize = checkROWS();
				if(vsize == FULL) vsize = ROWS;
				for(int i=0;i<vsize;i++) {
					for(int j=0;j<matrix[i].size();j++) {
						((Words)matrix[i].elementAt(j)).draw(cubie);
					}	
				}
			} else {
				int vsize = checkROWS();
				if(vsize == FULL) vsize = ROWS;
				for(int i=0;i<vsize;i++) {
					for(int j=0;j<matrix[i].size();j++) {
						// Words with vanished == 2 are not drawn here; vanishCheck removes them.
						if(((Words)matrix[i].elementAt(j)).vanished!=2) {
							((Words)matrix[i].elementAt(j)).draw(cubie);
						}
					}
				}
				
				// Wires are skipped while a twist runs. getROWCOL gives row and column of one end,
				// then of the other.
				if(!twist) {
					for(int i=0;i<wireVec.size();i++) {
						int rowcol[] = ((Wire)wireVec.elementAt(i)).getROWCOL();
						if(rowcol[1]==-1) System.out.println("row" + rowcol[0]);
						try {
							((Wire)wireVec.elementAt(i)).draw(cubie, (Words)matrix[rowcol[0]].elementAt(rowcol[1]), (Words)matrix[rowcol[2]].elementAt(rowcol[3]));
						}
						catch (Exception e) {
							System.out.println("matrixcube, array out!");
						}
					}
				}	
			}
		} else {
			// Pages other than 0 draw through drawp and never draw wires.
			if(rotate) {
				cubie.translate(RunCubie.getCUBIE_WIDTH()*0.5f, RunCubie.getCUBIE_HEIGHT()*0.5f, -RunCubie.middleSize()*4f);
				cubie.rotateX(rotx);
				cubie.rotateY(roty);
				cubie.rotateZ(rotz);
				cubie.translate(-RunCubie.getCUBIE_WIDTH()*0.5f, -RunCubie.getCUBIE_HEIGHT()*0.5f, RunCubie.middleSize()*4f);
			}
			int vsize = checkROWS();
			if(vsize == FULL) vsize = ROWS;
			for(int i=0;i<vsize;i++) {
				for(int j=0;j<matrix[i].size();j++) {
					((Words)matrix[i].elementAt(j)).drawp(cubie);
				}
			}
		}
		cubie.popMatrix();
	}
	
	/**
	 * Words in state 1 are vanishing and words in state 2 are gone. A row whose words all reach
	 * state 1 calls cubie.deleteSeqVec once, and a vanishing first word passes its colour to the
	 * rest of the row. State 2 words are removed through vanishedOut; an emptied row is closed up
	 * by down, and allVanished is re-armed. Returns true when any word was removed.
	 */
	public boolean vanishCheck() {
		boolean b = false;
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		for(int i=0;i<vsize;i++) {					
			int vanishsize = 0;
			for(int j=0;j<matrix[i].size();j++) {
				if (((Words)matrix[i].elementAt(j)).vanished == 1) {
					vanishsize++;
					// Reaches the row size only at the last column when every earlier word was
					// also state 1: three words all in state 1 count 1, 2, 3 and fire at j = 2.
					if(allVanished&&vanishsize==matrix[i].size()) {
						cubie.deleteSeqVec(i);
						allVanished = false;
					}
					// Only a vanishing word in column 0 spreads its colour; other vanishing words
					// change nothing.
					if (j==0) {
						for (int k=0;k<matrix[i].size();k++) {
							if (((Words)matrix[i].elementAt(k)).vanished != 1)
								((Words)matrix[i].elementAt(k)).setColor(((Words)matrix[i].elementAt(j)).getColor());
						}
					}
				}
	
				else if (((Words)matrix[i].elementAt(j)).vanished == 2) { 
					// After a removal the row is shorter, so the size checks that follow see the
					// new length.
					vanishedOut(i, j);
					if (matrix[i].size() == 0) {
						down(i);
						allVanished = true;
					}
					cubie.seqCheck();
					cubie.updateSeq();
					b=true;
				}
			}
		}
		return b;			
	}
	
	/**
	 * Forwards finishAction to each word in the used rows.
	 */
	public void finishAction() {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		for(int i=0;i<vsize;i++) {
			for(int j=0;j<matrix[i].size();j++) {
				((Words)matrix[i].elementAt(j)).finishAction();
			}
		}
	}
	
	/**
	 * An index j past the row's end is ignored. A wired word's Wire is removed from wireVec (k--
	 * rechecks the shifted slot) and its partner is unwired before the word itself goes.
	 */
	public void vanishedOut(int i, int j) { 
		if (j<matrix[i].size()) {
			if (((Words)matrix[i].elementAt(j)).isWired()) {
				for(int k=0;k<wireVec.size();k++) {
					if(((Wire)wireVec.elementAt(k)).equals(((Words)matrix[i].elementAt(j)).getWire())) {
						wireVec.removeElementAt(k);
						k--;
					}
				}
				int item[] = ((Words)matrix[i].elementAt(j)).getWiredItem();
				((Words)matrix[item[0]].elementAt(item[1])).wiredOff();
			}
			
			matrix[i].removeElementAt(j);
			// Each later word moves one column left. A wire end that sat at old column k+1 is
			// shifted by its update call, and the partner gets vanishDown. Removing column 1 from
			// four words makes old column 2 into k = 1, which is matched against k+1 = 2.
			for(int k=j;k<matrix[i].size();k++) {
				if (((Words)matrix[i].elementAt(k)).isWired()) {
					for (int l=0;l<wireVec.size();l++) {
						if(((Wire)wireVec.elementAt(l)).getprow()==i&&
								((Wire)wireVec.elementAt(l)).getpcol()==k+1)
							((Wire)wireVec.elementAt(l)).updatePositionPX();
						else if(((Wire)wireVec.elementAt(l)).getirow()==i&&
								((Wire)wireVec.elementAt(l)).geticol()==k+1)
							((Wire)wireVec.elementAt(l)).updatePositionIX();
					}
					int item[] = ((Words)matrix[i].elementAt(k)).getWiredItem();
					((Words)matrix[item[0]].elementAt(item[1])).vanishDown();
				}
		
				((Words)matrix[i].elementAt(k)).initPosition(i, k, myPage, false);
			}
		}
	}
	
	public boolean getAllVanished() {
		return allVanished;
	}
	
	private void add(Words words, int nowROW) {
		matrix[nowROW].add(words);
	}
	
	/**
	 * Stores the given Vector itself as the row, so later changes through either reference affect
	 * both.
	 */
	public void add(Vector v, int nowROW) {
		matrix[nowROW] = v;
	}
	
	public void add(String buff, int fgcolor[], int ppen, int nowROW,boolean b) {
		add(buff, fgcolor, ppen, nowROW, null, b);
	}
	
	/**
	 * Replaces the row with a new vector and adds one word per character at column i; a non-null
	 * cs also gets each word.
	 */
	public void add(String buff, int fgcolor[], int ppen, int nowROW, CubieSynth cs, boolean b) {
		matrix[nowROW] = new Vector();			
		for(int i=0;i<buff.length();i++){
			char c = buff.charAt(i);
			add(c, fgcolor, ppen, nowROW, i, cs, b);
		}
	}
	
	/**
	 * Any code outside 0 to 14 falls to Blank; for example 'Q' maps to 5 and becomes Rez.
	 */
	public void add (char c, int fgcolor[], int ppen, int nowROW, int nowCOL, CubieSynth cs, boolean b) {
		int fn = getFunctionofWord(c);
		Words words;
		switch(fn) {
		case 0: words = new Note(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 1: words = new OctaveUp(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 2: words = new OctaveDown(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 3: words = new Envelope(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 4: words = new CutOff(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 5: words = new Rez(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 6: words = new VolumeUp(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 7: words = new VolumeDown(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 8: words = new Duration(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 9: words = new Delay(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 10: words = new HalfTempo(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 11: words = new DoubleTempo(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 12: words = new PanLeft(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 13: words = new PanCenter(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		case 14: words = new PanRight(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;
		default: words = new Blank(c, fgcolor, ppen, nowROW, nowCOL, myPage, b);
			break;	
		}
		add(words, nowROW);
		if (cs != null) cs.add(words);
	}
	
	/**
	 * A column at or past the end appends at index nowsize, so no gap can form: with three words,
	 * nowCOL 5 lands at index 3.
	 */
	public void set(Words words, int nowROW, int nowCOL) {
		int nowsize = matrix[nowROW].size();
		if (nowCOL >= nowsize)
			matrix[nowROW].add(nowsize, words);
		else
			matrix[nowROW].set(nowCOL, words);
	}
	
	/**
	 * Only the listed upper-case letters have functions; any other character keeps 15 and becomes
	 * Blank.
	 */
	public int getFunctionofWord(char c) {
		int fn = 15;
		switch(c) {
		case 'J':fn = 1; break;
		case 'K':fn = 2; break;
		case 'X':fn = 3; break;
		case 'S':
		case 'T':
		case 'O':fn = 4; break;
		case 'V':
		case 'U':fn = 6; break;
		case 'P':fn = 7; break;
		case 'Y':
		case 'Z':fn = 8; break;
		case 'W':fn = 9; break;
		case 'H':fn = 10; break;
		case 'I':fn = 11; break;
		case 'L':fn = 12; break;
		case 'M':fn = 13; break;
		case 'R':fn = 14; break;
		case 'Q':
		case 'N':fn = 5; break;
		case 'A':
		case 'B':
		case 'C':
		case 'D':
		case 'E':
		case 'F':
		case 'G':fn = 0; break;
		}
		return fn;
	}
	
	public Words getWord(int ROW, int COL) {
		return (Words)matrix[ROW].elementAt(COL);
	}
	
	/**
	 * For each used row, walks from column 0. After adding a wired word it jumps to the partner's
	 * row and carries on from the column after the partner, so the partner itself is not added.
	 * With row 0 column 2 wired to row 1 column 4 and seven words in row 1, row 0 yields 0:0, 0:1,
	 * 0:2, 1:5, 1:6.
	 */
	public Vector[] getAmida() {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		Vector amida[] = new Vector[vsize];
		for(int i=0;i<vsize;i++) {
			amida[i] = new Vector();
			boolean loop = true;
			int j=0;
			int nrow = i;
			while(loop) {
				amida[i].add(matrix[nrow].elementAt(j));
				if(((Words)matrix[nrow].elementAt(j)).isWired()) {
					int item[] = ((Words)matrix[nrow].elementAt(j)).getWiredItem();
					nrow = item[0];
					j = item[1];
				}
				j++;
				// The walk ends at the end of whichever row it is on at that moment.
				if(j==matrix[nrow].size()) loop = false;
			}
		}
		return amida;
	}
	
	/**
	 * Closes up row ROW. checkROWS(ROW) finds the first empty row after it, and FULL becomes
	 * ROWS-1, so loops run through vsize inclusive. With ROW 2 and row 5 first empty, rows 3 to 5
	 * move to 2 to 4.
	 */
	public void down (int ROW) {
		int vsize = checkROWS(ROW);
		if(vsize == FULL) vsize = ROWS-1;
		Vector nowv = new Vector();
		for(int i=0;i<vsize+1;i++) {
			for(int j=0;j<matrix[i].size();j++) {
				if(((Words)matrix[i].elementAt(j)).isWired()) {
					int item[] = ((Words)matrix[i].elementAt(j)).getWiredItem();
					// Wires with an end on the removed row are cut. Ends on later rows move up
					// with them, also when the row was emptied by vanishing words.
					if(i!=ROW&&item[0]!=ROW) {
						if(item[0]>ROW) ((Words)matrix[i].elementAt(j)).wiredDown();
					} else {
						((Words)matrix[i].elementAt(j)).wiredOff();
					}
				}
			}
		}		
		// Only page 0 has a wire list to adjust.
		if(myPage==0) wireUpdate(ROW);
		// Each row moves up, its words get their new row index, and its old slot gets an empty
		// vector, so the last slot ends up empty.
		for(int i=ROW+1;i<vsize+1;i++) {
			nowv = getVector(i);
			add(nowv, i-1);
			updatePositions(i-1);
			Vector newv = new Vector();
			add(newv, i);
		}
	}
	
	/**
	 * Drops wires with an end on ROW and moves ends on later rows up one; i-- rechecks the slot a
	 * removal shifted into.
	 */
	private void wireUpdate(int ROW) {
		for(int i=0;i<wireVec.size();i++) {
			if(((Wire)wireVec.elementAt(i)).getirow()==ROW||	
					((Wire)wireVec.elementAt(i)).getprow()==ROW) {
				wireVec.removeElementAt(i);
				i--;
			} else {
				if(((Wire)wireVec.elementAt(i)).getirow()>ROW) {
					((Wire)wireVec.elementAt(i)).updatePositionIY();
				}
				if(((Wire)wireVec.elementAt(i)).getprow()>ROW) {
					((Wire)wireVec.elementAt(i)).updatePositionPY();
				}
			}
		}
	}
	
	/**
	 * Resets each word's position to row r and its current index, used after the row has moved.
	 */
	public void updatePositions(int r) {
		for(int j=0;j<matrix[r].size();j++) {
			((Words)matrix[r].elementAt(j)).getCOL();
			((Words)matrix[r].elementAt(j)).initPosition(r, j, myPage, false);
		}
	}
	
	/**
	 * Callers use the result as the count of used rows, which holds only while rows fill from 0
	 * with no gaps: rows 0 to 2 filled gives 3.
	 */
	public int checkROWS() {	// ROW가 Full 이면 FULL 리턴, 아니면 비어있는 첫번째 ROW 반환
		boolean bROW = false;
		int i;
		for(i=0;i<ROWS;i++){
			bROW = matrix[i].isEmpty();
			if(bROW) break;
		}
		
		if(!bROW) {			  // 모든 ROW가 차있다면
			return FULL;
		} else {
			return i;             // 비어있는 첫번째 ROW값 반환
		}
	}
	
	/**
	 * When ROW is the last row the loop never runs and FULL comes back.
	 */
	private int checkROWS(int ROW) {   // ROW초과의 ROW검색
		boolean bROW = false;
		int i;
		for(i=ROW+1;i<ROWS;i++){
			bROW = matrix[i].isEmpty();
			if(bROW) break;
		}
		
		if(!bROW) {
			return FULL;
		} else {
			return i;
		}
	}	
	
	/**
	 * A wire may start only with at least two used rows (FULL also passes), no animation and fewer
	 * than wireMaxNum wires. The hit box is middleSize wide, with its left and top edges
	 * inclusive. On an unwired word it appends a new Wire and marks every unwired word on other
	 * rows as a target, unless a wire to it would cross an existing wire.
	 */
	public void wired(int mouseX, int mouseY) {
		if(checkROWS()>1&&!rotate&&!twist) {
			if(wireVec.size()<wireMaxNum) {
				int size = RunCubie.middleSize()/2;
				for(int i=0;i<ROWS;i++) {
					for(int j=0;j<matrix[i].size();j++) { 
						int mx = ((Words)matrix[i].elementAt(j)).ix;
						int my = ((Words)matrix[i].elementAt(j)).iy;
						if(!((Words)matrix[i].elementAt(j)).isWired())
							if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
								Wire wire = new Wire(i, j, size);
								wireVec.add(wire);
								pressed = true;
								wireROW = i;
								wireCOL = j;
								// Rows above the start row.
								if(i>0) {
									for(int k=1;k<i+1;k++) {
										for(int l=0;l<matrix[i-k].size();l++) {
											if(!((Words)matrix[i-k].elementAt(l)).isWired())
												if(!this.crossed(i, j, i-k, l))
													((Words)matrix[i-k].elementAt(l)).setWireSelected(true);
										}
									}
								}
								// Rows below the start row.
								if(i<7) {
									for(int k=1;k<matrix.length-i;k++) {
										for(int l=0;l<matrix[i+k].size();l++) {
											if(!((Words)matrix[i+k].elementAt(l)).isWired())
												if(!this.crossed(i, j, i+k, l))
													((Words)matrix[i+k].elementAt(l)).setWireSelected(true);
										}
									}
								}
							}
					}
				}				
			}
		}
	}
	
	/**
	 * Hit test without side effects. State 0 takes any word, state 1 skips column 0 as column
	 * selection does, and state 2 repeats the conditions under which wired() would start a wire.
	 */
	public boolean mouseOver(int state, int mouseX, int mouseY) {
		boolean b = false;
	
		switch (state) {
		case 0:
			if(!rotate&&!twist) {
				int size = RunCubie.middleSize()/2;
				for(int i=0;i<ROWS;i++) {
					for(int j=0;j<matrix[i].size();j++) { 
						int mx = ((Words)matrix[i].elementAt(j)).ix;
						int my = ((Words)matrix[i].elementAt(j)).iy;
						if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
							return b = true;
						}
					}
				}
			}
			break;

		case 1:
			if(!rotate&&!twist) {
				int size = RunCubie.middleSize()/2;
				for(int i=0;i<ROWS;i++) {
					for(int j=1;j<matrix[i].size();j++) { 
						int mx = ((Words)matrix[i].elementAt(j)).ix;
						int my = ((Words)matrix[i].elementAt(j)).iy;
						if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
							return b = true;
						}
					}
				}
			}
			break;

		case 2:
			if(checkROWS()>1&&!rotate&&!twist) {
				if(wireVec.size()<wireMaxNum) {
					int size = RunCubie.middleSize()/2;
					for(int i=0;i<ROWS;i++) {
						for(int j=0;j<matrix[i].size();j++) { 
							int mx = ((Words)matrix[i].elementAt(j)).ix;
							int my = ((Words)matrix[i].elementAt(j)).iy;
							if(!((Words)matrix[i].elementAt(j)).isWired())
								if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
									return b = true;
								}
						}
					}				
				}
			}
			break;
		}
		return b;
	}
	
	// Checks whether a wire from (ir, ic) to (pr, pc) would cross one of the existing wires
	private boolean crossed(int ir, int ic, int pr, int pc) {
		// The last wire is skipped because wired() has already appended the wire being placed.
		// Each line is written as A*col + B*row + C; a product of the two end values that is not
		// positive puts the ends on opposite sides or on the line. New (0,0)-(2,2) against
		// existing (row 0, col 2)-(row 2, col 0) gives -16 both ways, so they cross.
		for(int i=0;i<wireVec.size()-1;i++) {
			int tir = ((Wire)wireVec.elementAt(i)).getirow();
			int tic = ((Wire)wireVec.elementAt(i)).geticol();
			int tpr = ((Wire)wireVec.elementAt(i)).getprow();
			int tpc = ((Wire)wireVec.elementAt(i)).getpcol();
			
			float A = pr - ir;
			float B = ic - pc;
			float C = -(A * ic + B * ir);
			int d = (int)((A * tic + B * tir + C) * (A * tpc + B * tpr + C));
			if (d <= 0) {
				A = tpr - tir;
				B = tic - tpc;
				C = -(A * tic + B * tir);
				d = (int)((A * ic + B * ir + C) * (A * pc + B * pr + C));
				if (d < 0)
					return true;
				else if (d == 0) {
					// Touching or collinear wires count as crossed unless both rows of one wire
					// lie wholly above or below the other's.
					if (ir > tir && pr > tir && ir > tpr && pr > tpr)
						return false;
					else if (ir < tir && pr < tir && ir < tpr && pr < tpr)
						return false;
					else
						return true;
				}
			}
		}
		return false;
	}
	
	public boolean getPressed() {
		return pressed;
	}
	
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}
	
	/**
	 * Ends the drag. Release over a target word completes the last wire, and each end is linked to
	 * the other with index wireVec.size(). Any other release removes that wire. Either way every
	 * target mark is then cleared.
	 */
	public void jacked(int mouseX, int mouseY) {
		if(!rotate&&!twist&&pressed) {
			pressed = false;
			boolean jack = false;
			int size = RunCubie.middleSize()/2;
			for(int i=0;i<ROWS;i++) {
				for(int j=0;j<matrix[i].size();j++) { 
					int mx = ((Words)matrix[i].elementAt(j)).ix;
					int my = ((Words)matrix[i].elementAt(j)).iy;
					if(((Words)matrix[i].elementAt(j)).isWireSelected())
						if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
							((Wire)wireVec.lastElement()).jacked(i, j);
							((Wire)wireVec.lastElement()).setWired(true);
							((Words)matrix[wireROW].elementAt(wireCOL)).wiredOn(wireVec.size(), i, j, (Wire)wireVec.lastElement());
							((Words)matrix[i].elementAt(j)).wiredOn(wireVec.size(), wireROW, wireCOL, (Wire)wireVec.lastElement());
							cubie.updateSeq();
							jack = true;
						}
				}
			}
			
			// Removal is guarded because the list may already be empty.
			if(!jack) {
				try {
					wireVec.removeElementAt(wireVec.size()-1);
					((Words)matrix[wireROW].elementAt(wireCOL)).wiredOff();
				}
				catch (Exception e) {
					System.out.println("wire, array out!");
				}
			}
			
			if(wireROW>0) {
				// k starts at 0, so the start row is cleared as well.
				for(int k=0;k<wireROW+1;k++) {
					for(int l=0;l<matrix[wireROW-k].size();l++) {
						((Words)matrix[wireROW-k].elementAt(l)).setWireSelected(false);
					}
				}
			}
			if(wireROW<7) {
				for(int k=0;k<matrix.length-wireROW;k++) {
					for(int l=0;l<matrix[wireROW+k].size();l++) {
						((Words)matrix[wireROW+k].elementAt(l)).setWireSelected(false);
					}
				}
			}
		}
	}
	
	/**
	 * Removes each wire that the stroke from the previous to the current mouse point crosses
	 * properly. Both orientation products must be negative, so merely touching an endpoint does
	 * not cut.
	 */
	public void wireCut(int mouseX, int mouseY, int prmouseX, int prmouseY) {
		if(!rotate&&!twist) {
			for(int i=0;i<wireVec.size();i++) {
				int px = ((Wire)wireVec.elementAt(i)).getpx();
				int py = ((Wire)wireVec.elementAt(i)).getpy();
				int ix = ((Wire)wireVec.elementAt(i)).getix();
				int iy = ((Wire)wireVec.elementAt(i)).getiy();
				
				if(((px-ix)*(prmouseY-py) + (py-iy)*(px-prmouseX)) 
						* ((px-ix)*(mouseY-py) + (py-iy)*(px-mouseX)) < 0 &&
						((prmouseX-mouseX)*(py-prmouseY) + (prmouseY-mouseY)*(prmouseX-px)) 
						* ((prmouseX-mouseX)*(iy-prmouseY) + (prmouseY-mouseY)*(prmouseX-ix)) < 0) {
					int vsize = checkROWS();
					if(vsize == FULL) vsize = ROWS;
					for(int j=0;j<vsize;j++) {
						for(int k=0;k<matrix[j].size();k++) {
							// Both words holding this Wire are unwired before it leaves the list.
							if(((Words)matrix[j].elementAt(k)).isWired()&&
									((Words)matrix[j].elementAt(k)).getWire().equals(wireVec.elementAt(i)))
								((Words)matrix[j].elementAt(k)).wiredOff();
						}
					}
					wireVec.removeElementAt(i);
					// Rechecks the slot the removal shifted into.
					i--;
					cubie.updateSeq();
				}
			}
		}
	}
	
	/**
	 * Unwires each wired word in the row and its partner, and removes their Wire from the list.
	 */
	public void clearWiredRow(int row) {
		for(int j=0;j<matrix[row].size();j++) {
			if(((Words)matrix[row].elementAt(j)).isWired()) {
				Wire vanwr = ((Words)matrix[row].elementAt(j)).getWire();
				int item[] = ((Words)matrix[row].elementAt(j)).getWiredItem();
				((Words)matrix[row].elementAt(j)).wiredOff();
				((Words)matrix[item[0]].elementAt(item[1])).wiredOff();
				wireVec.remove(vanwr);
			}
		}
	}
	
	/**
	 * As clearWiredRow, but for one column across the used rows; rows too short for it are
	 * skipped.
	 */
	public void clearWiredCol(int col) {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		for(int i=0;i<vsize;i++) {
			if(col < matrix[i].size()) {
				if(((Words)matrix[i].elementAt(col)).isWired()) {
					Wire vanwr = ((Words)matrix[i].elementAt(col)).getWire();
					int item[] = ((Words)matrix[i].elementAt(col)).getWiredItem();
					((Words)matrix[i].elementAt(col)).wiredOff();
					((Words)matrix[item[0]].elementAt(item[1])).wiredOff();
					wireVec.remove(vanwr);
				}
			}
		}
	}
	
	/**
	 * Drops wires with an end beyond the used rows or beyond the end of its row.
	 */
	public void clearPartsofWire() {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		for(int i=0;i<wireVec.size();i++) {
			int rc[] = ((Wire)wireVec.elementAt(i)).getROWCOL();
			if(rc[0] >= vsize || rc[2] >= vsize || rc[1] >= matrix[rc[0]].size() || rc[3] >= matrix[rc[2]].size()) {
				wireVec.remove(i);
				i--;
			}
		}
	}
	
	public Vector getWire() {
		return wireVec;
	}
	
	/**
	 * reWire runs first, so the words are linked before cubie.updateSeq is called.
	 */
	public void setWire(Vector wireVec) {
		this.wireVec = wireVec;
		reWire();
		cubie.updateSeq();
	}
	
	/**
	 * Links both ends of each wire that still fits the used rows, passing the wire's list index;
	 * wires out of range are dropped, and i-- rechecks the shifted slot.
	 */
	public void reWire() {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		for(int i=0;i<wireVec.size();i++) {
			int rowcol[] = ((Wire)wireVec.elementAt(i)).getROWCOL();
			if(vsize > rowcol[0] && matrix[rowcol[0]].size() > rowcol[1] &&
					vsize > rowcol[2] && matrix[rowcol[2]].size() > rowcol[3]) {
				((Words)matrix[rowcol[0]].elementAt(rowcol[1])).wiredOn(i, rowcol[2], rowcol[3], (Wire)wireVec.elementAt(i));
				((Words)matrix[rowcol[2]].elementAt(rowcol[3])).wiredOn(i, rowcol[0], rowcol[1], (Wire)wireVec.elementAt(i));
			} else {
				wireVec.removeElementAt(i);
				i--;
			}			
		}
	}

	/**
	 * (0, 0) is a reset: it deselects every word and clears the row list, so a real click at that
	 * point also resets. Any other point toggles the whole row of the first word hit and adds or
	 * removes its index.
	 */
	public Vector selectROW(Cubie cubie, int mouseX, int mouseY) {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(mouseX==0&&mouseY==0) {
			for(int i=0;i<vsize;i++) {
				for(int j=0;j<matrix[i].size();j++) { 
					((Words)matrix[i].elementAt(j)).setSelected(false);
				}
			}
			rotROW = new Vector();
			cubie.setRowSelect(false);
		} else {
			if(!rotate&&!twist) {
				int size = RunCubie.middleSize()/2;
				for(int i=0;i<vsize;i++) {
					for(int j=0;j<matrix[i].size();j++) { 
						int mx = ((Words)matrix[i].elementAt(j)).ix;
						int my = ((Words)matrix[i].elementAt(j)).iy;
						if(!((Words)matrix[i].elementAt(j)).isSelected()) {
							if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
								for(int k=0;k<matrix[i].size();k++) {
									((Words)matrix[i].elementAt(k)).setSelected(true);
								}
								rotROW.add(new Integer(i));
								cubie.setRowSelect(true);
								return rotROW;
							}
						} else {
							if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
								for(int k=0;k<matrix[i].size();k++) {
									((Words)matrix[i].elementAt(k)).setSelected(false);
								}
								int remno = 0;
								for(int l=0;l<rotROW.size();l++) {
									if(((Integer)rotROW.elementAt(l)).intValue()==i) {
										remno = l;
										break;
									}
								}
								// An empty list makes the removal throw; the catch ignores that.
								try {
									rotROW.removeElementAt(remno);
								}
								catch (Exception e) {
									
								}
								cubie.setRowSelect(true);
								return rotROW;
							}
						}
					}
				}
			}
		}
		return rotROW;
	}
	
	/**
	 * Toggles a row by index, 0 to 7, and only if that row is used. Its state is read from column
	 * 0, which exists because every used row is non-empty.
	 */
	public Vector selectROW(Cubie cubie, int row) {
		if(row<0||row>7) return rotROW;
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(!rotate&&!twist) {
			if(row<vsize) {
				if(!((Words)matrix[row].elementAt(0)).isSelected()) {
					for(int k=0;k<matrix[row].size();k++) {
						((Words)matrix[row].elementAt(k)).setSelected(true);
					}
					rotROW.add(new Integer(row));
					cubie.setRowSelect(true);
				} else {
					for(int k=0;k<matrix[row].size();k++) {
						((Words)matrix[row].elementAt(k)).setSelected(false);
					}
					int remno = 0;
					for(int l=0;l<rotROW.size();l++) {
						if(((Integer)rotROW.elementAt(l)).intValue()==row) {
							remno = l;
							break;
						}
					}
					try {
						rotROW.removeElementAt(remno);
					}
					catch (Exception e) {
						
					}
					cubie.setRowSelect(true);
				}
			}
		}
		return rotROW;
	}

	/**
	 * Like the mouse form of selectROW, but j starts at 1 so column 0 can never be selected. A hit
	 * toggles that column in every used row long enough to have it.
	 */
	public Vector selectCOL(Cubie cubie, int mouseX, int mouseY) {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(mouseX==0&&mouseY==0) {
			for(int i=0;i<vsize;i++) {
				for(int j=0;j<matrix[i].size();j++) { 
					((Words)matrix[i].elementAt(j)).setSelected(false);
				}
			}
			rotCOL = new Vector();
			cubie.setColSelect(false);
		} else {
			if(!rotate&&!twist) {
				int size = RunCubie.middleSize()/2;
				for(int i=0;i<vsize;i++) {
					for(int j=1;j<matrix[i].size();j++) { 
						int mx = ((Words)matrix[i].elementAt(j)).ix;
						int my = ((Words)matrix[i].elementAt(j)).iy;
						if(!((Words)matrix[i].elementAt(j)).isSelected()) {
							if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
								for(int k=0;k<vsize;k++) {
									if(j<matrix[k].size()) ((Words)matrix[k].elementAt(j)).setSelected(true);
								}
								rotCOL.add(new Integer(j));
								cubie.setColSelect(true);
								return rotCOL;
							}
						} else {
							if(mx-size<=mouseX&&mx+size>mouseX&&my-size<=mouseY&&my+size>mouseY) {
								for(int k=0;k<vsize;k++) {
									if(j<matrix[k].size()) ((Words)matrix[k].elementAt(j)).setSelected(false);
								}
								int remno = 0;
								for(int l=0;l<rotCOL.size();l++) {
									if(((Integer)rotCOL.elementAt(l)).intValue()==j) {
										remno = l;
										break;
									}
								}
								try {
									rotCOL.removeElementAt(remno);
								}
								catch (Exception e) {
									
								}
								cubie.setColSelect(true);
								return rotCOL;
							}
						}
					}
				}
			}
		}
		return rotCOL;
	}

	/**
	 * Takes columns 1 to 7. If any word in the column is unselected the whole column is selected;
	 * only a column already fully selected, or absent from every row, takes the deselect branch.
	 */
	public Vector selectCOL(Cubie cubie, int col) {
		if(col<1||col>7) return rotCOL;
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(!rotate&&!twist) {
			boolean isSelected = false;
			for(int k=0;k<vsize;k++) {
				if(col<matrix[k].size()) {
					if(!((Words)matrix[k].elementAt(col)).isSelected()) { 
						isSelected = true;
						break;
					}
				}
			}
			if(isSelected) {
				for(int k=0;k<vsize;k++) {
					if(col<matrix[k].size()) ((Words)matrix[k].elementAt(col)).setSelected(true);
				}
				rotCOL.add(new Integer(col));
				cubie.setColSelect(true);
				return rotCOL;
			} else {
				for(int k=0;k<vsize;k++) {
					if(col<matrix[k].size()) ((Words)matrix[k].elementAt(col)).setSelected(false);
				}
				int remno = 0;
				for(int l=0;l<rotCOL.size();l++) {
					if(((Integer)rotCOL.elementAt(l)).intValue()==col) {
						remno = l;
						break;
					}
				}
				try {
					rotCOL.removeElementAt(remno);
				}
				catch (Exception e) {
					
				}
				cubie.setColSelect(true);
				return rotCOL;
			}
		}
		return rotCOL;
	}
	
	/**
	 * Uses the (0, 0) reset form of both selectors.
	 */
	public void clearSelect() {
		selectCOL(cubie, 0, 0);
		selectROW(cubie, 0, 0);
	}
	
	/**
	 * One animation step: each call adds 0.1 to the counter and sets roty to ±0.1 on pages 0, 1, 2
	 * and 5; other pages get no rotation. The 16th call takes the counter to about 1.6, past
	 * HALF_PI. It then resets, applies a zero step with myPageRst to each word in the selected
	 * rows, and returns true.
	 */
	public boolean rotateROW (boolean direction, Vector rotROW) {
		this.rotROW = rotROW;
		boolean ret = false;
		rotx = 0; roty = 0; rotz = 0;
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		float rotateFloat = 0.1F;
		rotROWcounter += rotateFloat;
		if(direction) {
			switch(myPage) {
			case 0: case 1: case 2:
				roty = -rotateFloat;
				break;
			case 5:
				roty = -rotateFloat;
				break;
			}
		} else {
			switch(myPage) {
			case 0: case 1: case 2:
				roty = rotateFloat;
				break;
			case 5:
				roty = rotateFloat;
				break;
			}
		}
		
		if(rotROWcounter > PConstants.HALF_PI) {
			rotROWcounter = 0;
			rotx = 0; roty = 0; rotz = 0;
			ret = true;
		}

		for(int i=0;i<rotROW.size();i++) {
			int nowrot = ((Integer)rotROW.elementAt(i)).intValue();
			if(nowrot<vsize) {
				for(int j=0;j<matrix[nowrot].size();j++) {
					((Words)matrix[nowrot].elementAt(j)).rotate(rotx, roty, rotz);
					if(ret) ((Words)matrix[nowrot].elementAt(j)).myPageRst();
				}
			}
		}
		return ret;
	}
	
	/**
	 * Same stepping as rotateROW, but about the x axis on pages 0, 3, 4 and 5.
	 */
	public boolean rotateCOL (boolean direction, Vector rotCOL) {
		this.rotCOL = rotCOL;
		boolean ret = false;
		rotx = 0; roty = 0; rotz = 0;
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		float rotateFloat = 0.1F;
		rotCOLcounter += rotateFloat;
		if(direction) {
			switch(myPage) {
			case 0: case 3: case 4: case 5:
				rotx = rotateFloat;
				break;
			}
		} else {
			switch(myPage) {
			case 0: case 3: case 4: case 5:
				rotx = -rotateFloat;
				break;
			}
		}
		
		if(rotCOLcounter > PConstants.HALF_PI) {
			rotCOLcounter = 0;
			rotx = 0; roty = 0; rotz = 0;
			ret = true;
		}

		for(int i=0;i<rotCOL.size();i++) {
			int nowrot = ((Integer)rotCOL.elementAt(i)).intValue();
			// Page 5 mirrors the column index, so column 2 there acts on column 5.
			if(myPage==5) nowrot = 7-nowrot;
			for(int j=0;j<vsize;j++) {
				if(nowrot<matrix[j].size()) {
					((Words)matrix[j].elementAt(nowrot)).rotate(rotx, roty, rotz);
					if(ret) ((Words)matrix[j].elementAt(nowrot)).myPageRst();
				}
 			}
		}
		return ret;
	}
	
	/**
	 * Returns ROWS entries, with null where a row is too short for the column.
	 */
	public Words[] getColWords(int col) {
		Words colWords[] = new Words[ROWS];
		for(int i=0;i<ROWS;i++) {
			if(col<matrix[i].size()) colWords[i] = (Words)matrix[i].elementAt(col);
			else colWords[i] = null;
		}
		return colWords;
	}
	
	/**
	 * colWords is indexed by position in rotCOL, and each vector needs at least ROWS entries or
	 * elementAt throws. A null entry removes that word through vanishedOut; any other entry is
	 * inserted at the column, and Vector.add shifts later words right.
	 */
	public void setColWords(Vector colWords[]) {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		for(int i=0;i<rotCOL.size();i++) {
			int nowrot = ((Integer)rotCOL.elementAt(i)).intValue();
			for(int j=0;j<ROWS;j++) {
				if(colWords[i].elementAt(j) == null) {
					vanishedOut(j, nowrot);
				} else if(j>ROWS) {
					String buf = "";
					buf = buf + ((Words)colWords[i].elementAt(j)).getWord();
					cubie.makeBlocks(buf, 0);
				} else {
					matrix[j].add(nowrot, colWords[i].elementAt(j));
				}
			}
		}
	}
	
	/**
	 * Returns the row's live vector, or null past the used rows.
	 */
	public Vector getRowWords(int row) {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(row<vsize) return matrix[row];
		return null;
	}

	public Vector getVector(int row) {
		return matrix[row];
	}
	
	/**
	 * Concatenates each word's getWord; a row past the used rows gives null instead of an empty
	 * string.
	 */
	public String getRowBuffer(int row) {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		String s = "";
		if(row<vsize) {
			for(int i=0;i<matrix[row].size();i++)
				s = s + ((Words)matrix[row].elementAt(i)).getWord();
		} else return null;
		return s;
	}
	
	/**
	 * One getPen value per word, or null past the used rows.
	 */
	public int[] getRowColors(int row) {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(row<vsize) {
			int cols[] = new int[matrix[row].size()];
			for(int i=0;i<matrix[row].size();i++)
				cols[i] = ((Words)matrix[row].elementAt(i)).getPen();
			return cols;
		} else return null;
	}
	
	/**
	 * Called once per frame. While the counter is below HALF_PI the angle grows by 0.01 per call;
	 * up to PI it holds; past PI the step is negated so the angle falls back. Past 3π/2 it resets,
	 * clears rotate and returns true. Directions 0 to 3 pick the axis and sign, and any other
	 * value zeroes the angles.
	 */
	public boolean rotateAll(Cubie cubie, int direction) {
		float rotateFloat = 0.01f;
		rotateCounter += rotateFloat;		
		if(rotateCounter>4.712389F) {
			rotateCounter = 0;
			rotx = 0; roty = 0; rotz = 0;
			rotate = false;
			return true;
		} else if(rotateCounter>PConstants.PI) {
			rotateFloat = -rotateFloat;
		}
		if(rotateCounter<PConstants.HALF_PI || rotateCounter>PConstants.PI) {		
			switch(direction) {
			case 0:
				rotx += rotateFloat;
				break;
			case 1:
				rotx += -rotateFloat;
				break;
			case 2:
				roty += -rotateFloat; 
				break;
			case 3:
				roty += rotateFloat;
				break;
			default:
				rotx=0;
				roty=0;
				rotz=0;
				break;
			}
		}
		// Setting rotate makes draw apply the transform and blocks the mouse methods until the
		// animation ends.
		if(!rotate) rotate = true;
		return false;
	}
	
	/**
	 * Each call rotates every used word by 0.01 about an axis chosen by direction and page. The
	 * locals hide the fields, so draw's whole-face transform is untouched. Past 4π (about 1257
	 * calls) twist is cleared and true returned; with no used rows it returns false while the
	 * counter still grows.
	 */
	public boolean twistAll(int direction) {
		twist = true;
		float rotateFloat = 0.01f;
		twistCounter += rotateFloat;
		float rotx = 0, roty = 0, rotz = 0;
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(vsize>0) {
			switch(direction) {
			case 0:
				switch(myPage) {
				case 0: case 3: case 4: case 5:
					rotx = rotateFloat;
					break;
				case 1:
					rotz = rotateFloat;
					break;
				case 2:
					rotz = -rotateFloat;
					break;
				}
				break;
			case 1:
				switch(myPage) {
				case 0: case 3: case 4: case 5:
					rotx = -rotateFloat;
					break;
				case 1:
					rotz = -rotateFloat;
					break;
				case 2:
					rotz = rotateFloat;
					break;
				}
				break;
			case 2:
				switch(myPage) {
				case 0: case 1: case 2: case 5:
					roty = -rotateFloat; 
					break;
				case 3:
					rotz = rotateFloat;
					break;
				case 4:
					rotz = -rotateFloat;
					break;
				}
				break;
			case 3:
				switch(myPage) {
				case 0: case 1: case 2: case 5:
					roty = rotateFloat;
					break;
				case 3:
					rotz = -rotateFloat;
					break;
				case 4:
					rotz = rotateFloat;
					break;
				}
				break;
			}

			for(int i=0;i<vsize;i++) {
				for(int j=0;j<matrix[i].size();j++) {
					((Words)matrix[i].elementAt(j)).rotate(rotx, roty, rotz);
				}
			}

			if(twistCounter>12.566371F) {
				twist = false;
				return true;
			}
		} else return false;
		return false;
	}
	
	/**
	 * Only this clears twistCounter, so it must run before another twistAll. myPageRst is then
	 * applied to each word.
	 */
	public void resetTwist() {
		twist = false;
		twistCounter = 0;
		repage();
	}
	
	private void repage() {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(vsize>0) {
			for(int i=0;i<vsize;i++) {
				for(int j=0;j<matrix[i].size();j++) {
					((Words)matrix[i].elementAt(j)).myPageRst();
				}
			}
		}
	}
	
	/**
	 * Hands this face's page number to each word in the used rows.
	 */
	public void resetRotate() {
		int vsize = checkROWS();
		if(vsize == FULL) vsize = ROWS;
		if(vsize>0) {
			for(int i=0;i<vsize;i++) {
				for(int j=0;j<matrix[i].size();j++) {
					((Words)matrix[i].elementAt(j)).myPage(myPage);
				}
			}
		}
	}
}
