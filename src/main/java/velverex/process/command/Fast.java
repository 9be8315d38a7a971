/*
 * Draws FAST every frame while flag steps through a fixed order: allSynthCtrl(3), a tempo raise, a
 * wait of about two beats, then allSynthCtrl(1), and FIN on the frame after.
 */
package velverex.process.command;

import velverex.Cubie;
import velverex.RunCubie;
import velverex.synth.SequencerTask;

public class Fast extends Command {
	Cubie cubie;
	int flag=0;
	int cnt=0;
	int duration;
	int notes;
	int nowBpm;

	public Fast(Cubie cubie, Integer flag) {
		super(cubie, RUN, 0, 0);

		this.cubie = cubie;
	}

	protected void run() {
		cnt++;
		draw();
		
		if(flag==0){
			flag=1;
			cubie.allSynthCtrl(3);
		}else if(flag==1){
			flag=2;
			nowBpm =SequencerTask.bpm;
			notes = SequencerTask.notesPerBeat;
			
			// A tempo above 180 bpm is kept; 121–180 goes to 300, 81–120 goes to 150, and 80 or
			// below goes to 100.
			if(nowBpm > 180){
				SequencerTask.updateSequencer(nowBpm,notes);
			}else if(nowBpm > 120){
				SequencerTask.updateSequencer(300, notes);
				cubie.setTempo(300,notes);
			}else if(nowBpm > 80){
				SequencerTask.updateSequencer(150, notes);
				cubie.setTempo(150,notes);
			}else{
				SequencerTask.updateSequencer(100, notes);
				cubie.setTempo(100,notes);
			}
			
		}else if(flag==2&&cnt>(60F/SequencerTask.bpm)*cubie.getFrameRate()*2F){
			flag=3;
			cubie.allSynthCtrl(1);
		}else if(flag==3){
			state = FIN;
		}
	}

	protected void draw() {
		cubie.pushMatrix();
		cubie.fill(255, 255, 255);
		cubie.largeFont();
		cubie.text("FAST", RunCubie.getCUBIE_WIDTH() * 0.5f
				- cubie.textWidth("FAST") * 0.5f,
				(RunCubie.getCUBIE_HEIGHT() + RunCubie.largeSize()) * 0.5f,
				-RunCubie.middleSize() * 4);
		cubie.popMatrix();
	}
}
