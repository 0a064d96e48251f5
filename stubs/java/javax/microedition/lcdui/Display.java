/*
 * Stand-in for javax.microedition.lcdui.Display of the MIDP-on-Android layer: holds the current
 * screen and hands it to the view (DisplayView) that the hosting activity shows. All screen
 * callbacks run on the Android main thread, one at a time.
 */
package javax.microedition.lcdui;

import android.os.Handler;
import android.os.Looper;

import javax.microedition.midlet.MIDlet;

public class Display {
	static Display display;
	/** The canvas size the layer picked, and whether the activity is in front. */
	static int width, height;
	static boolean resumed;
	static DisplayView view;

	Displayable current;

	public static Display getDisplay(MIDlet midlet) {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	/** Hides the old screen and shows the new one, with hideNotify and showNotify. */
	public void setCurrent(final Displayable next) {
		final Displayable old = current;
		if (next == null || next == old) {
			return;
		}
		current = next;
		runOnMain(new Runnable() {
			public void run() {
				if (old != null) {
					old.hideNotify();
				}
				if (view != null) {
					view.invalidate();
				}
				if (resumed && current == next) {
					next.showNotify();
					next.shown();
				}
			}
		});
	}

	/** The activity came to the front or left it. */
	static void setResumed(boolean inFront) {
		resumed = inFront;
		Displayable shown = display == null ? null : display.current;
		if (shown != null) {
			if (inFront) {
				shown.showNotify();
				shown.shown();
			} else {
				shown.hideNotify();
			}
		}
	}

	static boolean onMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	static void runOnMain(Runnable task) {
		if (onMainThread()) {
			task.run();
		} else {
			post(task);
		}
	}

	/** Runs the task on the main thread later, after what runs there now. */
	static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
