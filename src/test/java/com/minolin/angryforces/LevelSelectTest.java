/*
 * Checks the new-game level list. An unlocked level saved in the settings survives a restart, and
 * the list offers levels up to it. Keys and taps move the highlight, wrapping past the ends. The
 * chosen level starts with its own opening text, 200 money and 100 lives.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Vector;

import org.junit.Test;

public class LevelSelectTest extends AppCase {
	static final int LEVELS = 8, TOUCH = 13;

	/** The middle of the level list's row, as paintChooseLevel lays it out. */
	int rowY(int row, int unlocked) {
		int h = phone.getInt("Game.FONT_HEIGHT") + 3;
		// Rows are h = font height + 3 apart, the list block of h × (unlocked + 2) − 1 + 6 pixels
		// is centred in 400, and rows start h + 5 below its top; with font height 17 and 2
		// unlocked, h = 20, (400 − 85) / 2 = 157, and row 0's middle is 157 + 20 + 5 + 10 = 192.
		return (400 - (h * (unlocked + 2) - 1 + 6)) / 2 + h + 5 + row * h + h / 2;
	}

	boolean highlighted(Bitmap screen, int row) {
		// Reads the pixel 9 to the right of the menu's x at the row's middle, using the row
		// positions for two unlocked levels.
		return screen.getPixel(phone.getInt("Game.menuXPos") + 9, rowY(row, 2)) == 0xfffa8b02;
	}

	@Test
	public void newGameListsTheUnlockedLevelsAndStartsThePickedOneWithItsText() {
		started();
		phone.set("Game.unlockedLevel", 2);
		phone.call("Game", "saveSettings");
		restarted();
		assertEquals("kept in the settings", 2, phone.getInt("Game.unlockedLevel"));

		phone.key(23);
		assertTrue("level list", phone.waitFor("Game.mode", LEVELS, 5000));
		phone.idle(300);
		assertTrue(highlighted(phone.picture(), 0));
		phone.key(20);
		assertEquals(1, phone.getInt("Game.level"));
		phone.key(19);
		// Two presses up from level 1 pass level 0 and wrap to level 2, the last unlocked.
		phone.key(19);
		assertEquals("wraps to the last unlocked", 2, phone.getInt("Game.level"));
		phone.tap(120, rowY(1, 2));
		assertEquals(1, phone.getInt("Game.level"));
		phone.idle(200);
		Bitmap list = phone.picture();
		assertTrue(highlighted(list, 1));
		assertTrue(!highlighted(list, 0) && !highlighted(list, 2));

		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", TOUCH, 5000));
		phone.tap(120, 200);
		assertTrue("opening text", phone.waitFor("Game.mode", TEXT_SHOWN, 5000));
		Vector lines = (Vector) phone.get("Game.hintLines");
		assertEquals("Station 2 needs help.", lines.elementAt(0));
		assertTrue("text drawn", pixels(phone.picture(), 90, 300, 140, 60, AppCase::light) > 100);
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", PLAYING, 5000));
		assertEquals(1, phone.getInt("Game.level"));
		assertEquals(200, phone.getInt("Game.playerMoney"));
		assertEquals(100, phone.getInt("Game.playerLifes"));
	}
}
