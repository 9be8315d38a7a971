/*
 * Checks that UnitTerminal's static registry returns a unit by its name, and that making a new
 * UnitTerminal empties it.
 */
package jsyn.unit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class UnitTerminalTest {
	@Test
	public void unitsAreFoundByNameUntilANewTerminal() {
		new UnitTerminal();
		SoundUnit unit = new SoundUnit();
		UnitTerminal.addSoundUnit("sampler", unit);
		assertSame(unit, UnitTerminal.getSoundUnit("sampler"));
		new UnitTerminal();
		assertNull(UnitTerminal.getSoundUnit("sampler"));
	}
}
