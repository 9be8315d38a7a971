/*
 * Draws SLOW every frame while flag steps through a fixed order: allSynthCtrl(3), a tempo drop, a
 * wait of about two beats, then allSynthCtrl(1), and FIN on the frame after.
 */
package velverex.process.command;

import velverex.Cubie;
import velverex.RunCubie;
import velverex.synth.SequencerTask;

public class Slow extends Command {
	Cubie cubie;
	int flag=0;
	int cnt=0;
	int duration;
	int notes;
	int nowBpm;

	public Slow(Cubie cubie, Integer flag) {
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
			
			// A tempo above 180 bpm goes to 150, 121–180 goes to 100 and 81–120 goes to 75; 80 or
			// below is kept.
			if(nowBpm > 180){
				SequencerTask.updateSequencer(150, notes);
				cubie.setTempo(150,notes);
			}else if(nowBpm > 120){
				SequencerTask.updateSequencer(100, notes);
				cubie.setTempo(100,notes);
			}else if(nowBpm > 80){
				SequencerTask.updateSequencer(75, notes);
				cubie.setTempo(75,notes);
			}else{
				SequencerTask.updateSequencer(nowBpm, notes);
			}
			
			
		}else if(flag==2&&cnt>(60F/nowBpm)*cubie.getFrameRate()*2F){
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
		cubie.text("SLOW", RunCubie.getCUBIE_WIDTH() * 0.5f
				- cubie.textWidth("SLOW") * 0.5f,
				(RunCubie.getCUBIE_HEIGHT() + RunCubie.largeSize()) * 0.5f,
				-RunCubie.middleSize() * 4);
		cubie.popMatrix();
	}
}
