package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
		phone.key(4);
		assertFalse("hidden by the right soft key", web.isShown());
		assertEquals(MAIN_MENU, phone.getInt("Game.mode"));
		assertEquals(1, phone.getInt("Game.selectedMenuItem"));

		View keypad = ControlsExample.addKeypad(phone);
		ControlsExample.tapButton(phone, keypad, ControlsExample.RIGHT);
		assertEquals(2, phone.getInt("Game.selectedMenuItem"));
		ControlsExample.tapButton(phone, keypad, ControlsExample.NUMBERS);
		ControlsExample.tapButton(phone, keypad, ControlsExample.KEY_4);
		assertEquals(1, phone.getInt("Game.selectedMenuItem"));
		ControlsExample.tapButton(phone, keypad, ControlsExample.KEY_6);
		ControlsExample.tapButton(phone, keypad, ControlsExample.KEY_5);
		assertTrue("instructions opened", phone.waitFor("Game.mode", 12, 5000));
	}
}
