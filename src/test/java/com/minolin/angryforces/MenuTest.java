/*
 * Checks menus and app events. The in-game menu, opened by taps near the top or bottom edge or by
 * key 4, can continue, restart the level, open options and return to the main menu. The options
 * turn off music and sounds and keep them off over a restart. Pausing stops the music and, during
 * play, opens the in-game menu. Turning the screen shows a notice on black until it turns back.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

public class MenuTest extends AppCase {
	static final int IN_GAME_MENU = 17, OPTIONS = 9, IN_GAME_OPTIONS = 18;

	boolean music() {
		return (Boolean) phone.call(phone.get("X.game"), "musicPlaying");
	}

	/**
	 * Assumes the menu opens on its first item: key 22 is pressed item times, then the item is
	 * chosen, and the expected mode must follow.
	 */
	void choose(int item, int mode) {
		assertTrue(phone.waitFor("Game.mode", IN_GAME_MENU, 5000));
		for (int i = 0; i < item; i++) {
			phone.key(22);
		}
		phone.key(23);
		assertTrue("mode " + mode, phone.waitFor("Game.mode", mode, 5000));
	}

	@Test
	public void theInGameMenuContinuesRestartsOpensOptionsAndLeavesForTheMainMenu() {
		started();
		playing();
		// Taps at y 2 and y 398, near the top and bottom edges, each open the in-game menu.
		phone.tap(120, 2);
		choose(0, PLAYING);
		phone.tap(120, 398);
		assertTrue(phone.waitFor("Game.mode", IN_GAME_MENU, 5000));
		phone.tap(120, 210);
		assertEquals("a tap on the paused game is no level row", IN_GAME_MENU, phone.getInt("Game.mode"));
		choose(2, IN_GAME_OPTIONS);
		phone.key(82);
		// Item 1 restarts the level, going back to mode 13 at sublevel 0.
		choose(1, 13);
		assertEquals(0, phone.getInt("Game.sublevel"));
		phone.key(23);
		assertTrue("opening text again", phone.waitFor("Game.mode", TEXT_SHOWN, 5000));
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", PLAYING, 5000));
		phone.key(4);
		choose(3, MAIN_MENU);
		assertEquals("continue offered", 0, phone.getInt("Game.selectedMenuItem"));
	}

	@Test
	public void optionsTurnMusicAndSoundsOffAndAreKeptAcrossARestart() {
		started();
		assertTrue(music());
		phone.key(22);
		phone.key(22);
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", OPTIONS, 5000));
		// The first option turns the music off; key 20 then moves to the next option, which is
		// turned off too, and key 4 goes back.
		phone.key(23);
		assertFalse(music());
		phone.key(20);
		phone.key(23);
		phone.key(4);
		assertTrue(phone.waitFor("Game.mode", MAIN_MENU, 5000));

		restarted();
		assertFalse((Boolean) phone.get("Game.musicOn"));
		assertFalse((Boolean) phone.get("Game.soundsOn"));
		assertFalse(music());
	}

	@Test
	public void pausingStopsTheMusicAndAHiddenGameOpensTheInGameMenu() {
		started();
		assertTrue(music());
		phone.pauseAndResume();
		assertFalse(music());
		playing();
		phone.pauseAndResume();
		assertTrue(phone.waitFor("Game.mode", IN_GAME_MENU, 5000));
		// modeReturn keeps PLAYING, the mode the menu hands back to.
		assertEquals(PLAYING, phone.getInt("Game.modeReturn"));
	}

	@Test
	public void turningTheScreenShowsTheRotationNoticeUntilItTurnsBack() {
		started();
		phone.turn();
		Bitmap turned = phone.picture();
		assertEquals(400, turned.getWidth());
		// Turned, the screen is 400 wide with a black corner, and the notice paints something at
		// (200, 120).
		assertEquals(0xFF000000, turned.getPixel(10, 10));
		assertTrue("notice drawn", turned.getPixel(200, 120) != 0xFF000000);
		phone.turn();
		assertTrue("menu again", phone.picture().getPixel(10, 10) != 0xFF000000);
	}
}
