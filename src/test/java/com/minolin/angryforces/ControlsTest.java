/*
 * Runs the two Android controls that ControlsExample builds against a live app. The first test
 * shows a web view that the right soft key hides while the main menu keeps its selection, then
 * uses an on-screen keypad whose arrow and number buttons move and pick menu items. The second
 * test builds the web view layer turned to each orientation and checks that a touch where a page
 * point is drawn reaches it as that page point.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import phone.ControlsExample;

/** The two controls the app never creates, as ControlsExample makes them (see README). */
public class ControlsTest extends AppCase {
	@Test
	public void rightSoftKeyHidesTheWebViewAndTheKeypadDrivesTheMainMenu() throws Exception {
		started();
		View web = ControlsExample.showWebView(phone, ControlsExample.URL);
		assertTrue(web.isShown());
		assertEquals(ControlsExample.URL, ControlsExample.loadedUrl(phone, web));
		// Key 4 acts as the right soft key here: it must hide the web view and leave the game on
		// the main menu, with item 1 still selected.
		phone.key(4);
		assertFalse("hidden by the right soft key", web.isShown());
		assertEquals(MAIN_MENU, phone.getInt("Game.mode"));
		assertEquals(1, phone.getInt("Game.selectedMenuItem"));

		View keypad = ControlsExample.addKeypad(phone);
		ControlsExample.tapButton(phone, keypad, ControlsExample.RIGHT);
		assertEquals(2, phone.getInt("Game.selectedMenuItem"));
		// NUMBERS switches the keypad to its digit buttons; 4 then moves the selection back from 2
		// to 1, and 6 followed by 5 reach mode 12, the instructions.
		ControlsExample.tapButton(phone, keypad, ControlsExample.NUMBERS);
		ControlsExample.tapButton(phone, keypad, ControlsExample.KEY_4);
		assertEquals(1, phone.getInt("Game.selectedMenuItem"));
		ControlsExample.tapButton(phone, keypad, ControlsExample.KEY_6);
		ControlsExample.tapButton(phone, keypad, ControlsExample.KEY_5);
		assertTrue("instructions opened", phone.waitFor("Game.mode", 12, 5000));
	}

	@Test
	public void aWebViewShownTwiceStaysAndATouchOnTheTurnedPageLandsWhereItIsDrawn() throws Exception {
		started();
		View web = ControlsExample.showWebView(phone, ControlsExample.URL);
		// A second show call on a view already shown must leave it on screen.
		phone.call(web, "show");
		assertTrue("shown once more", web.isShown());

		// Turned a quarter, half or three quarters (orientation 1, 2, 3), onDraw puts the page point
		// (30, 40) of a page at left 10, top 20 here on the screen.
		Activity activity = phone.activity();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth(), h = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The rows are for orientations 1 to 3, with page left 10 and top 20: a quarter turn puts
		// the point at (w − top − 40, left + 30), a half turn at (w − left − 30, h − top − 40),
		// and three quarters at (top + 40, h − left − 30).
		int[][] drawnAt = { { w - 20 - 40, 10 + 30 }, { w - 10 - 30, h - 20 - 40 }, { 20 + 40, h - 10 - 30 } };
		for (int orientation = 1; orientation <= 3; orientation++) {
			// Built by reflection; 10 and 20 are the page left and top that drawnAt assumes.
			ViewGroup turned = (ViewGroup) phone.appClass("SimpleWebView").getConstructor(Activity.class, int.class, int.class, int.class, int.class, int.class)
					.newInstance(activity, 10, 20, 100, 80, orientation);
			phone.call(turned, "show");
			phone.idle(100);
			// Robolectric's WebView has no size, so the layer itself takes the touch it hands on.
			float[] got = new float[2];
			turned.setOnTouchListener((v, e) -> {
				got[0] = e.getX();
				got[1] = e.getY();
				return true;
			});
			long now = SystemClock.uptimeMillis();
			int[] at = drawnAt[orientation - 1];
			// A down event at the drawn spot must reach the listener as page point (30, 40),
			// within half a pixel.
			turned.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
			assertEquals("orientation " + orientation, 30f, got[0], 0.5f);
			assertEquals("orientation " + orientation, 40f, got[1], 0.5f);
			phone.call(turned, "hide");
		}
	}
}
