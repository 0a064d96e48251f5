/*
 * Stand-in for inlogic.android.app.InlogicMidletActivity of the MIDP-on-Android layer: the
 * launcher activity that hosts the MIDlet. It creates the MIDlet class named by the manifest's
 * "midlet" meta-data, shows the current Displayable in a view inside a RelativeLayout with id
 * 790615, picks the canvas size from the supported resolutions, calls startApp when resumed and
 * pauseApp when paused, and passes keys on (MENU as the left soft key -6, BACK as the right -7).
 */
package inlogic.android.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Leadbolt.AdController;
import com.Leadbolt.AdListener;

import java.util.Vector;

import javax.microedition.lcdui.DisplayView;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity implements AdListener {
	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	public static AdController pAdController;

	private static final Vector<int[]> RESOLUTIONS = new Vector<int[]>();

	private MIDlet midlet;
	private DisplayView view;

	public static void addSupportedResolution(int width, int height) {
		RESOLUTIONS.addElement(new int[] { width, height });
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(790615);
		view = new DisplayView(this);
		layout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		try {
			String name = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("midlet");
			midlet = (MIDlet) Class.forName(name, true, getClass().getClassLoader()).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("no MIDlet named in the manifest", e);
		}
		MIDlet.DEFAULT_MIDLET = midlet;
		DisplayMetrics screen = getResources().getDisplayMetrics();
		fitCanvas(screen.widthPixels, screen.heightPixels);
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				fitCanvas(right - left, bottom - top);
			}
		});
	}

	/**
	 * Takes the largest supported size that fits the screen, else the smallest, turned to the
	 * screen's orientation.
	 */
	private void fitCanvas(int screenWidth, int screenHeight) {
		int shortSide = Math.min(screenWidth, screenHeight), longSide = Math.max(screenWidth, screenHeight);
		int[] best = null, smallest = null;
		for (int i = 0; i < RESOLUTIONS.size(); i++) {
			int[] size = RESOLUTIONS.elementAt(i);
			int s = Math.min(size[0], size[1]), l = Math.max(size[0], size[1]);
			if (s <= shortSide && l <= longSide && (best == null || s * l > best[0] * best[1])) {
				best = new int[] { s, l };
			}
			if (smallest == null || s * l < smallest[0] * smallest[1]) {
				smallest = new int[] { s, l };
			}
		}
		int[] size = best != null ? best : smallest != null ? smallest : new int[] { shortSide, longSide };
		if (screenWidth > screenHeight) {
			view.setCanvasSize(size[1], size[0]);
		} else {
			view.setCanvasSize(size[0], size[1]);
		}
	}

	protected void onResume() {
		super.onResume();
		DisplayView.setResumed(true);
		midlet.startApp();
	}

	protected void onPause() {
		midlet.pauseApp();
		DisplayView.setResumed(false);
		super.onPause();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		view.key(midpKey(keyCode), true);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		view.key(midpKey(keyCode), false);
		return true;
	}

	private static int midpKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_MENU ? -6 : keyCode == KeyEvent.KEYCODE_BACK ? -7 : keyCode;
	}
}
