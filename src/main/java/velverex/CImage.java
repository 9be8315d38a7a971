/*
 * Wraps Processing's PImage so images can also be marked Serializable, passing each constructor
 * straight to the matching PImage constructor.
 */
package velverex;

import java.awt.Image;
import java.io.Serializable;

import processing.core.PImage;

public class CImage extends PImage implements Serializable {

	private static final long serialVersionUID = 1L;

	public CImage() {
		super();
	}

	public CImage(Image img) {
		super(img);
	}

	public CImage(int width, int height) {
		super(width, height);
	}
}
