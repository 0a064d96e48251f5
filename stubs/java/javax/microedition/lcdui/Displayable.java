/*
 * Stand-in for javax.microedition.lcdui.Displayable of the MIDP-on-Android layer: something the
 * Display can show. Its size is the canvas size the layer picked from the supported resolutions,
 * or that of the view made for it alone (host).
 */
package javax.microedition.lcdui;

public abstract class Displayable {
	/** The view made to show this screen alone, or null (DisplayView's second constructor). */
	DisplayView host;

	public int getWidth() {
		return host != null ? host.width : Display.width;
	}

	public int getHeight() {
		return host != null ? host.height : Display.height;
	}

	/**
	 * True while this is the Display's current screen (or its own view is shown) and the activity
	 * is in front.
	 */
	public boolean isShown() {
		if (host != null) {
			return host.isShown() && Display.resumed;
		}
		return Display.display != null && Display.display.current == this && Display.resumed;
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	/** Called on the main thread once this screen is shown. */
	void shown() {
	}

	/** The picture the view shows for this screen, or null. */
	android.graphics.Bitmap screen() {
		return null;
	}

	void keyEvent(int keyCode, boolean pressed) {
	}

	void pointerEvent(int action, int x, int y) {
	}
}
