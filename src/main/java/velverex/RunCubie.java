/*
 * Starts the program and owns its window: main creates the Cubie applet, sizes it, builds the
 * frame through setScreen, then calls init. setScreen stores the chosen size in static fields the
 * rest of the program reads through the getters, derives font sizes from the height, and replaces
 * any old frame with a new one holding the same applet, full screen or windowed. It also loads
 * custom cursors from image files, captures the applet's screen area to a file, and moves the
 * frame while the title is dragged, using the offset recorded at press time. All state is static,
 * so there is one window per process.
 */
package velverex;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import velverex.screen.PAppletWindowAdapter;

public class RunCubie {
	private static int largeSize;
	private static int middleSize;
	private static int smallSize;

	private static boolean FULL_SCREEN = false;
	private static boolean WIDE_SCREEN = false;
	private static int FRAME_WIDTH = 1024;
	/**
	 * Used instead of FRAME_WIDTH when WIDE_SCREEN is set; setScreen never changes it.
	 */
	private static int FRAME_WIDEWIDTH = 1024;
	private static int FRAME_HEIGHT = 768;
	private static int CUBIE_WIDTH = FRAME_WIDTH;
	private static int CUBIE_HEIGHT = FRAME_HEIGHT;
	private static int curX;
	private static int curY;

	/**
	 * Selectable sizes as {width, height}; main starts with index 2, 1024 by 768.
	 */
	public static int[][] SCREEN_SIZE = { { 800, 600 }, { 1280, 768 },
			{ 1024, 768 }, { 1280, 720 } };

	public static Frame frame;
	public static JLabel titleLabel;
	public static JLabel footerLabel;
	public static Image image;

	public static Cubie applet;

	private static void setFont() {
		// Scaled from the frame height; at 768 this gives large 115, middle 67 and small 15 after
		// truncation.
		largeSize = (int) (FRAME_HEIGHT * 0.15);
		middleSize = (int) (FRAME_HEIGHT * 0.088);
		smallSize = (int) (FRAME_HEIGHT * 0.02);
	}

	public static int smallSize() {
		return smallSize;
	}

	public static int middleSize() {
		return middleSize;
	}

	public static int largeSize() {
		return largeSize;
	}

	public static int getCUBIE_WIDTH() {
		return CUBIE_WIDTH;
	}

	public static int getCUBIE_HEIGHT() {
		return CUBIE_HEIGHT;
	}

	public static boolean isFULL_SCREEN() {
		return FULL_SCREEN;
	}

	public static Cursor getCursor(String cursorname, int x, int y)
			throws IOException {
		// Path is relative to the working directory. A missing or unreadable file throws IOException.
		BufferedImage image = ImageIO.read(new File("./img/" + cursorname
				+ ".gif"));
		// ImageIO.read returns null rather than throwing when no reader accepts the file.
		if (image == null)
			throw new IOException("no image reader for " + cursorname + ".gif");
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dim = toolkit.getBestCursorSize(image.getWidth(), image
				.getHeight());
		// When the platform wants another cursor size, the image is copied top-left into a new
		// ARGB canvas of that size, padding or cropping it; the fill color has alpha 0, so padding
		// stays transparent.
		if (dim.width != image.getWidth() || dim.height != image.getHeight()) {
			BufferedImage newimage = new BufferedImage(dim.width, dim.height,
					BufferedImage.TYPE_4BYTE_ABGR);
			Graphics2D g2 = (Graphics2D) newimage.getGraphics();
			g2.drawImage(image, 0, 0, new Color(255, 0, 0, 0), null);
			image = newimage;
			g2.dispose();
			newimage.flush();
		}
		Cursor cursor = toolkit.createCustomCursor(image, new Point(x, y),
				cursorname);
		image.flush();
		return cursor;
	}

	public static void createScreenShot(String format, String path) {
		try {
			Robot robot = new Robot();
			applet.requestFocus();
			applet.redraw();
			// The Robot copies screen pixels within the applet's on-screen bounds, so any window
			// covering it is captured as well.
			BufferedImage bimg = robot.createScreenCapture(new Rectangle(applet
					.getLocationOnScreen(), applet.getSize()));
			ImageIO.write(bimg, format, new File(path));
		} catch (AWTException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs applet already set and size holding at least width and height; any exception prints
	 * and exits the process with status 1.
	 */
	public static void setScreen(boolean fullScreen, int[] size) {
		FULL_SCREEN = fullScreen;
		try {
			FRAME_WIDTH = size[0];
			FRAME_HEIGHT = size[1];
			CUBIE_WIDTH = FRAME_WIDTH;
			CUBIE_HEIGHT = FRAME_HEIGHT;
			setFont();

			GraphicsDevice gd = GraphicsEnvironment
					.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			DisplayMode mode = gd.getDisplayMode();
			// The applet is detached before the old frame is disposed so the same applet can be
			// added to the new frame.
			if (frame != null) {
				frame.remove(applet);
				frame.dispose();
			}

			frame = new Frame("Cubie ver" + Cubie.version);

			image = frame.getToolkit().getImage("./img/cubieicon.gif");
			frame.setIconImage(image);
			image.flush();

			applet.setLocation(0, 0);
			// Full screen takes the whole device when supported, then, if allowed, switches the
			// display mode to the frame size, keeping the current bit depth and refresh rate.
			if (FULL_SCREEN) {
				if (gd.isFullScreenSupported()) {
					frame.setBounds(0, 0, FRAME_WIDTH, FRAME_HEIGHT);
					gd.setFullScreenWindow(frame);
				}

				if (gd.isDisplayChangeSupported()) {
					System.out.println("dismode");
					if (WIDE_SCREEN) {
						gd.setDisplayMode(new DisplayMode(FRAME_WIDEWIDTH,
								FRAME_HEIGHT, mode.getBitDepth(), mode
										.getRefreshRate()));
					} else {
						gd.setDisplayMode(new DisplayMode(FRAME_WIDTH,
								FRAME_HEIGHT, mode.getBitDepth(), mode
										.getRefreshRate()));
					}
				}
			} else {
				int localeX = 0;
				int localeY = 0;
				if (WIDE_SCREEN && FULL_SCREEN) {
					localeX = mode.getWidth() / 2 - FRAME_WIDEWIDTH / 2;
					frame.setBounds(localeX, localeY, FRAME_WIDEWIDTH,
							FRAME_HEIGHT);
				} else {
					// Windowed frames sit at the top-left and are 32 pixels taller than requested,
					// so 1024 by 768 becomes a 1024 by 800 frame.
					frame.setBounds(localeX, localeY,
							FRAME_WIDTH, FRAME_HEIGHT + 32);
				}
			}
			frame.setVisible(true);

			frame.setBackground(Color.BLACK);
			frame.add(applet);

			applet.requestFocus();
			applet.reload();

			// Window listeners are attached only in windowed mode; a full-screen frame gets none.
			if (!FULL_SCREEN) {
				PAppletWindowAdapter cubieWindowAdapter = new PAppletWindowAdapter();
				frame.addWindowStateListener(cubieWindowAdapter);
				frame.addWindowListener(cubieWindowAdapter);
			}
			System.out.println("screenChanged");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	public static void titlePressed(int mouseX, int mouseY) {
		// Records the pointer offset inside the window at press time; titleDragged subtracts it
		// from the screen pointer position, so pressing at (100, 10) and dragging the pointer to
		// (500, 300) places the frame at (400, 290).
		curX = mouseX;
		curY = mouseY;
	}

	public static void titleDragged(int mouseX, int mouseY) {
		int diffX = (int) MouseInfo.getPointerInfo().getLocation().getX()
				- curX;
		int diffY = (int) MouseInfo.getPointerInfo().getLocation().getY()
				- curY;
		frame.setLocation(diffX, diffY);
	}

	public static void setWideScreen(boolean b) {
		WIDE_SCREEN = b;
	}

	public static void main(String[] args) {
		// The applet must exist before setScreen adds it to the frame; init runs only after the
		// frame is visible.
		applet = new Cubie();
		applet.setSize(CUBIE_WIDTH, CUBIE_HEIGHT);

		setScreen(FULL_SCREEN, SCREEN_SIZE[2]);
		applet.init();
	}
}
