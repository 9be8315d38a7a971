package velverex.screen;

/**
 * Callbacks for receiving the screen size with its text-size parameter, plus a font reload
 * request.
 */
public interface ScreenChangeListener {
	public void screenSizeChanged(int width, int height, float textSizePar);
	public void reloadFont();
}
