/*
 * Shared JSyn mixer. It starts the synthesis engine, sends the first two of the 25-input, 4-output
 * SynthMixer's outputs to the stereo line out, and hands out blocks of adjacent input ports to
 * mono or stereo sources. Reserved ports are tracked in mixerUsedPort. connectOutputToMixer
 * returns the block's first port or −1; that number, with the same output, is what
 * disconnectOutputFromMixer needs to zero the gains and free the block.
 */
package velverex.synth;

import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthMixer;
import com.softsynth.jsyn.SynthOutput;

public class Mixer {
	private LineOut lineOut;
	private SynthMixer mixer;
	private boolean mixerUsedPort[];
	private static int MIXER_INPUT=25;
	private static int MIXER_OUTPUT=4;
	public Mixer() {
		Synth.startEngine(0);
		// One flag per input port, true while that port is reserved.
		mixerUsedPort=new boolean[MIXER_INPUT];
		lineOut=new LineOut();
		mixer=new SynthMixer(MIXER_INPUT, MIXER_OUTPUT);
		//stereo connect
		mixer.connectOutput( 0, lineOut.input, 0 );
		mixer.connectOutput( 1, lineOut.input, 1 );
		mixer.start();
		lineOut.start();
	}
	/**
	 * @param out
	 * @return initial input port (int) for disconnection
	 */
	public int connectOutputToMixer(SynthOutput out){
		int connectPort=-1;
		switch(out.getNumParts()){
		case 1:
			connectPort=monoConnect(out);
			break;
		case 2:
			connectPort=stereoConnect(out);
			break;
		// Outputs with zero or more than two parts are not connected and get −1.
		default:
			System.out.println("Mixer connection Error (Too Many Channel)\n");
			break;			
		}
		return  connectPort;
	}

	/**
	 * stereo connection
	 * @param out
	 * @return mixer initial input port number
	 */
	private int stereoConnect(SynthOutput out){
		int inputPort=searchEmptyPort(2);
		//Empty Port is nothing!
		if(inputPort<0){
			System.out.println("Empty Port is nothing! connection is failed.\n");		
			return -1;
		}
		mixer.connectInput( inputPort, out, 0 );
		mixer.connectInput( inputPort+1, out, 1 );
		mixer.setGain( inputPort, 0, 1.0 );
		// The left part goes only to output 0 and the right part only to output 1.
		mixer.setGain( inputPort, 1, 0.0 );
		mixer.setGain( inputPort+1, 0, 0.0 );
		mixer.setGain( inputPort+1, 1, 1.0 );
		return inputPort;
	}
	
	/**
	 * mono connection
	 * @param out
	 * @return mixer initial input port number
	 */
	private int monoConnect(SynthOutput out){
		int inputPort=searchEmptyPort(1);
		//Empty Port is nothing!
		if(inputPort<0){
			System.out.println("Empty Port is nothing! connection is failed.\n");		
			return -1;
		}
		mixer.connectInput( inputPort, out, 0 );
		mixer.setGain( inputPort, 0, 1.0 );
		// A mono source goes at full gain to both stereo outputs.
		mixer.setGain( inputPort, 1, 1.0 );
		return inputPort;
	}

	/**
	 * @param numChannel
	 * @return mixer initial unused input port number
	 */
	private int searchEmptyPort(int numChannel){
		boolean flag=false;
		int port=0;
		// First fit: e.g. with ports 0 and 2 in use, a stereo search rejects 0, 1 and 2 and
		// reserves 3 and 4; ports are marked used before returning.
		for(;port+numChannel<=MIXER_INPUT;port++){
			flag=true;
			for(int n=0;n<numChannel;n++)
				if(mixerUsedPort[port+n])
					flag=false;
			if(flag){
				for(int n=0;n<numChannel;n++)
					mixerUsedPort[port+n]=true;
				break;
			}
		}
		//Empty Port is nothing!
		if(!flag){
			port=-1;
		}
		return port;
	}
	
	public void disconnectOutputFromMixer(int portnum, SynthOutput out){
		// The check uses >=, so a block ending at port 24 (e.g. stereo at 23: 23 + 2 = 25) returns
		// here unchanged and stays reserved.
		if(portnum<0||portnum+out.getNumParts()>=MIXER_INPUT)
			return;
		
		for(int i=portnum;i<portnum+out.getNumParts();i++){
			mixer.setGain( i, 0, 0.0 );
			mixer.setGain( i, 1, 0.0 );
			mixerUsedPort[i]=false;
		}
		
		out.disconnect();
	}
}
