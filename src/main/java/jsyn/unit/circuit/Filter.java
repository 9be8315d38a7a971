/*
 * Places one swappable JSyn filter into a SendReturn insert and drives its amplitude, frequency
 * and Q from three LinearLag units that glide over 0.03 seconds. setEffectInsert stores the
 * insert's ports and builds a low-pass filter; updateFilter later replaces the filter by name,
 * rewiring the lags and the insert each time.
 */
package jsyn.unit.circuit;

import com.softsynth.jsyn.Filter_BandPass;
import com.softsynth.jsyn.Filter_BandStop;
import com.softsynth.jsyn.Filter_HighPass;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.Filter_PeakingEQ;
import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.SynthFilter;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.TunableFilter;

public class Filter extends SynthNote {
	SynthFilter filter;
	public SynthInput input=null;
	public SynthOutput output=null;
	/**
	 * The names updateFilter recognizes, returned by getFilterName.
	 */
	String[] filterName ={"LowPass","HighPass","BandPass","BandStop","PeakingEQ"};
	
	public LinearLag ampLinear;
	public LinearLag freqLinear;
	public LinearLag QLinear;

	public Filter(){
		filter= new Filter_LowPass();

		// Starting values: amplitude 0.5, frequency 300, Q 50.
		add( ampLinear = new LinearLag());
		ampLinear.time.set(0.03);
		ampLinear.input.set(0.5);
		ampLinear.start();

		add( freqLinear = new LinearLag());
		freqLinear.time.set(0.03);
		freqLinear.input.set(300);
		freqLinear.start();
		
		add( QLinear = new LinearLag());
		QLinear.time.set(0.03);
		QLinear.input.set(50);
		QLinear.start();
	}
	
	public void setEffectInsert(SendReturn ei){
		// Named from the filter's side: output holds the insert's effectIn, which feeds
		// filter.input, and input holds effectOut, which filter.output feeds.
		output = ei.effectIn;
		input = ei.effectOut;
		updateFilter("LowPass");
	}
	
	/**
	 * The current filter is stopped and cut from the insert first. An unknown name keeps the
	 * current filter object, but it is still started and reconnected.
	 */
	public void updateFilter(String name){
		filter.stop();
		// Cuts the old filter from the insert before the new one is wired in.
		filter.output.disconnect();
		if("LowPass".equals(name)){
			filter = new Filter_LowPass();
		}else if("HighPass".equals(name)){
			filter = new Filter_HighPass();
		}else if("BandPass".equals(name)){
			filter = new Filter_BandPass();			
		}else if("BandStop".equals(name)){
			filter = new Filter_BandStop();
		}else if("PeakingEQ".equals(name)){
			filter = new Filter_PeakingEQ();			
		}
		filter.start();
		if(filter != null){
			updateConnect();
		}
		if(input != null) filter.output.connect( input );
		if(output != null) filter.input.connect( output );
		
	}
	
	
	public void updateConnect(){
		// Only TunableFilter subclasses get the lag outputs on their amplitude, frequency and Q
		// ports.
		if( filter instanceof TunableFilter ){		
			((TunableFilter)filter).amplitude.connect(ampLinear.output);
			((TunableFilter)filter).frequency.connect(freqLinear.output);
			((TunableFilter)filter).Q.connect(QLinear.output);
			ampLinear.start();
			freqLinear.start();
			QLinear.start();
		}
	}
	
	@Override
	public void stop(){
		filter.stop();
		ampLinear.stop();
		freqLinear.stop();
		QLinear.stop();
	}

	public String[] getFilterName() {
		return filterName;
	}
}
