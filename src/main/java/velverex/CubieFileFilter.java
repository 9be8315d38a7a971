/*
 * Limits a Swing file chooser to names ending in one extension, adding the leading dot when absent
 * so "txt" and ".txt" behave alike.
 */
package velverex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CubieFileFilter extends FileFilter {
	String extension;

	String description;

	public CubieFileFilter(String extension, String description) {
		if (!extension.startsWith(".")) {
			this.extension = "." + extension;
		} else {
			this.extension = extension;
		}
		this.description = description;
	}

	/**
	 * Directories are judged by name too, so a folder shows only if its name ends with the
	 * extension.
	 */
	public boolean accept(File f) {
		return (f.getName().endsWith(extension));
	}

	public String getDescription() {
		return description;
	}

}
