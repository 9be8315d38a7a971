/*
 * Scales an incoming signal into the span between two control levels set on inputA and inputB,
 * whichever of the two is larger. With A = 0.2 and B = 0.8, input 0 gives 0.2, 0.5 gives 0.5 and 1
 * gives 0.8; swapping A and B gives the same range, and the defaults A = 1, B = 0 pass the input
 * through unchanged.
 */
package jsyn.unit.circuit;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.MaximumUnit;
import com.softsynth.jsyn.MinimumUnit;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;

/**
 * inputからoutoutに出力され、ようlimitter機能付き。inputはrangeControlのInputにつなぐ。
 */
public class RangeControl extends SynthNote {
	public LinearLag inputA, inputB;
	
	MaximumUnit maxUnit;
	MinimumUnit minUnit;
	MultiplyUnit mlt;
	MultiplyUnit mltMinus;
	AddUnit add;
	AddUnit addMinus;

	public SynthInput input;
	public SynthOutput output;

	/**
	 * Glide time for both control lags; 0 makes new levels apply at once.
	 */
	double CONTROL_TIME = 0.;
	public RangeControl(){
		  add( inputA = new LinearLag() );
		  add( inputB = new LinearLag() );
		  
		  add( maxUnit= new MaximumUnit());
		  add( minUnit= new MinimumUnit());
		  add( mlt=new MultiplyUnit());
		  add( mltMinus=new MultiplyUnit());
		  add( add =new AddUnit());
		  add( addMinus=new AddUnit());

		  // The signal enters at mlt.inputA and leaves at add.output. Output = input × addMinus +
		  // min(A,B), where addMinus is max(A,B) minus min(A,B): mltMinus scales min by -1.
		  addPort( input = mlt.inputA);
		  addPort( output = add.output);

		  inputA.output.connect( 0, maxUnit.inputA, 0 );
		  inputB.output.connect( 0, maxUnit.inputB, 0 );
		  inputA.output.connect( 0, minUnit.inputA, 0 );
		  inputB.output.connect( 0, minUnit.inputB, 0 );
		  // min -> mltMinus.inputA
		  minUnit.output.connect( 0, mltMinus.inputA, 0 );
		  // Negates min so addMinus yields max minus min, the width of the range.
		  mltMinus.inputB.set( -1.0 );
		  // min -> add.inputB
		  minUnit.output.connect( 0, add.inputB, 0 );
		  // mltMinus -> addMinus.inputB
		  mltMinus.output.connect( 0, addMinus.inputB, 0 );
		  // max -> addMinus.inputA
		  maxUnit.output.connect( 0, addMinus.inputA, 0 );
		  // addMinus -> mlt.inputB
		  addMinus.output.connect( 0, mlt.inputB, 0 );
		  //mlt = add.inputA;
		  mlt.output.connect( 0, add.inputA, 0 );

		  inputA.time.set(CONTROL_TIME);
		  inputB.time.set(CONTROL_TIME);

		  // These defaults make the range 0..1, so output equals input until the levels are
		  // changed.
		  inputA.input.set( 1.f );
		  inputB.input.set( 0.f );

	}
	/**
	 * Applies the same glide time to both control levels.
	 */
	public void setControlTime(double d){
		CONTROL_TIME = d;
		inputA.time.set(CONTROL_TIME);
		inputB.time.set(CONTROL_TIME);
	}
}
