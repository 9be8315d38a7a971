package velverex.synth;

import java.io.File;

/**
 * Lets a sound effect's sample file and volume be replaced.
 */
public interface SEInterface {
	public void reloadSample(File f);
	public void setAmp(double amp);
}
