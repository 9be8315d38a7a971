/*
 * Stand-in for JSyn's table lookup unit (see Synth): its table port holds the table set on it.
 */
package com.softsynth.jsyn;

public class WaveShaper extends SynthUnit {
	public SynthInput input = new SynthInput();
	public SynthInput amplitude = new SynthInput();
	public SynthOutput output = new SynthOutput();
	public TablePort tablePort = new TablePort();

	public static class TablePort {
		private SynthTable table;

		public void setTable(SynthTable table) {
			this.table = table;
		}
	}
}
