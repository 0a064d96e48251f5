/*
 * Part of the stand-in MIDP-on-Android layer: the Android view that shows the Display's current
 * screen. It scales the canvas picture to fit the view, keeping its shape, and maps touches back
 * to canvas pixels. The hosting activity gives it the canvas size and the keys. A second view can
 * be made for one given canvas instead (a keypad below the game, say): it shows and feeds only that.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class DisplayView extends View {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float scale = 1, left, top;
	/** For a view made for one screen: that screen, its size and the first of its rows shown. */
	private final Displayable shows;
	final int width, height;
	private final int firstRow;

	public DisplayView(Context context) {
		this(context, null, 0, 0, 0);
		Display.view = this;
	}

	/**
	 * A view that shows and feeds the given screen, not the Display's current one: the screen is
	 * width x height canvas pixels, and the view shows its rows from firstRow down.
	 */
	public DisplayView(Context context, Displayable shows, int width, int height, int firstRow) {
		super(context);
		this.shows = shows;
		this.width = width;
		this.height = height;
		this.firstRow = firstRow;
		if (shows != null) {
			shows.host = this;
		}
	}

	/** Sets the canvas size; the current screen is painted again at the new size. */
	public void setCanvasSize(int width, int height) {
		boolean changed = width != Display.width || height != Display.height;
		Display.width = width;
		Display.height = height;
		fit();
		Displayable shown = current();
		if (changed && shown != null && Display.resumed) {
			shown.shown();
		}
	}

	/** The activity came to the front (startApp follows) or left it (after pauseApp). */
	public static void setResumed(boolean inFront) {
		Display.setResumed(inFront);
	}

	/** A key went down or up, with the code the canvas gets. */
	public void key(int keyCode, boolean pressed) {
		Displayable shown = current();
		if (shown != null) {
			shown.keyEvent(keyCode, pressed);
		}
	}

	/** The picture of the current screen, in canvas pixels. */
	public Bitmap picture() {
		Displayable shown = current();
		return shown == null ? null : shown.screen();
	}

	private Displayable current() {
		if (shows != null) {
			return shows;
		}
		return Display.display == null ? null : Display.display.current;
	}

	private void fit() {
		int columns = shows == null ? Display.width : width, rows = (shows == null ? Display.height : height) - firstRow;
		if (getWidth() > 0 && getHeight() > 0 && columns > 0 && rows > 0) {
			scale = Math.min(getWidth() / (float) columns, getHeight() / (float) rows);
			left = (getWidth() - columns * scale) / 2;
			top = (getHeight() - rows * scale) / 2;
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (shows != null) {
			shows.shown();
		}
	}

	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		fit();
	}

	protected void onDraw(android.graphics.Canvas canvas) {
		Bitmap picture = picture();
		if (picture != null) {
			canvas.save();
			canvas.translate(left, top);
			canvas.scale(scale, scale);
			canvas.drawBitmap(picture, 0, -firstRow, paint);
			canvas.restore();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		Displayable shown = current();
		if (shown != null) {
			shown.pointerEvent(event.getActionMasked(), (int) ((event.getX() - left) / scale), (int) ((event.getY() - top) / scale) + firstRow);
		}
		return true;
	}
}
