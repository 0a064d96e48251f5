/*
 * Checks that the app opens on the main menu with the second item preselected, that a tap at the
 * top-right corner opens an http link in a view intent, and that pressing right four times and
 * then fire quits the app.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.Vector;

import org.junit.Test;

public class StartTest extends AppCase {
	@Test
	public void startsToTheMainMenuOpensMoreGamesAndQuits() {
		started();
		Vector items = (Vector) phone.get("Game.menuItems");
		assertEquals("New game", items.elementAt(1));
		assertEquals(1, phone.getInt("Game.selectedMenuItem"));
		Bitmap screen = phone.picture();
		assertEquals(240, screen.getWidth());

		phone.tap(screen.getWidth() - 2, 2);
		assertEquals(Intent.ACTION_VIEW, phone.lastIntent().getAction());
		assertTrue(phone.lastIntent().getDataString().startsWith("http://"));

		// Each press of key 22 (the right D-pad code) moves the selection one item, so the index
		// goes from 1 to 5. Fire on item 5 ends the app, which the test checks after idling 300
		// ms.
		for (int i = 0; i < 4; i++) {
			phone.key(22);
		}
		assertEquals(5, phone.getInt("Game.selectedMenuItem"));
		phone.key(23);
		phone.idle(300);
		assertTrue("app ended", phone.finished());
	}
}
