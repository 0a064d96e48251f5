/*
 * Stand-in for javax.microedition.lcdui.Canvas of the MIDP-on-Android layer. The canvas paints
 * into a picture of the canvas size that DisplayView scales to the screen. repaint() asks the
 * main thread for a paint, done later; serviceRepaints() returns once it is done. Key codes are Android's.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public abstract class Canvas extends Displayable {
	/** Game actions: the Android D-pad key codes. */
	public static final int UP = 19;
	public static final int DOWN = 20;
	public static final int LEFT = 21;
	public static final int RIGHT = 22;
	public static final int FIRE = 23;

	private final Object lock = new Object();
	private boolean repaintPending;
	private Bitmap screen;

	protected Canvas() {
	}

	protected abstract void paint(Graphics g);

	public void setFullScreenMode(boolean mode) {
	}

	public int getGameAction(int keyCode) {
		return keyCode >= UP && keyCode <= FIRE ? keyCode : 0;
	}

	public int getKeyCode(int gameAction) {
		return gameAction >= UP && gameAction <= FIRE ? gameAction : 0;
	}

	public final void repaint() {
		synchronized (lock) {
			if (repaintPending) {
				return;
			}
			repaintPending = true;
		}
		Display.post(new Runnable() {
			public void run() {
				paintPending();
			}
		});
	}

	public final void serviceRepaints() {
		if (Display.onMainThread()) {
			paintPending();
			return;
		}
		synchronized (lock) {
			while (repaintPending && isShown()) {
				try {
					lock.wait(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Runs on the main thread: paints if a paint was asked for and this canvas is shown. */
	private void paintPending() {
		synchronized (lock) {
			if (!repaintPending) {
				return;
			}
			repaintPending = false;
		}
		try {
			if (isShown()) {
				paint(new Graphics(screen()));
				DisplayView view = host != null ? host : Display.view;
				if (view != null) {
					view.invalidate();
				}
			}
		} finally {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	void shown() {
		synchronized (lock) {
			repaintPending = true;
		}
		paintPending();
	}

	/** The picture of the canvas size; made again when the size changes. */
	Bitmap screen() {
		synchronized (lock) {
			if (screen == null || screen.getWidth() != getWidth() || screen.getHeight() != getHeight()) {
				screen = Graphics.newBitmap(getWidth(), getHeight(), 0xFF000000);
			}
			return screen;
		}
	}

	void keyEvent(int keyCode, boolean pressed) {
		if (pressed) {
			keyPressed(keyCode);
		} else {
			keyReleased(keyCode);
		}
	}

	void pointerEvent(int action, int x, int y) {
		if (action == MotionEvent.ACTION_DOWN) {
			pointerPressed(x, y);
		} else if (action == MotionEvent.ACTION_MOVE) {
			pointerDragged(x, y);
		} else if (action == MotionEvent.ACTION_UP) {
			pointerReleased(x, y);
		}
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}
}
