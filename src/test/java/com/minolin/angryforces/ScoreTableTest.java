/*
 * Checks the score table screen. Opened from the main menu, it highlights the active row and moves
 * it with key 20 and taps. A high score at game over asks for a name, typed by touch and keypad,
 * which survives a restart and stays unsent. isScoreForTable admits scores over 200 while fewer
 * than three rows are local, and after that only scores above the lowest row.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreTableTest extends ScoreCase {
	/** Waits for the score screen's painting to show the colour at the point. */
	void shows(int colour, int x, int y) {
		until("colour " + Integer.toHexString(colour) + " at " + x + "," + y, () -> phone.picture().getPixel(x, y) == colour, 5000);
	}

	@Test
	public void highScoresFromTheMenuShowBrowseAndGoBack() {
		started();
		Object sc = openHighScores();
		// Row middles are h apart, h being the font height plus 6; the pixel 9 in from tableX
		// shows the highlight colour in the active row and the plain colour in the others.
		int x = (Integer) phone.get(sc, "tableX") + 9, y = (Integer) phone.get(sc, "tableY");
		int h = 6 + (Integer) phone.call(phone.get(sc, "font"), "getHeight");
		assertEquals("PLAYER", row(sc, "tableName", 0));
		shows(0xfffa8b02, x, y + h / 2);
		phone.key(20);
		assertEquals(1, phone.get(sc, "activeItem"));
		shows(0xfffa8b02, x, y + h + h / 2);
		shows(0xff6b5138, x, y + h / 2);
		// A tap above the table, halfway to its top, moves the highlight back to row 0.
		phone.tap(120, y / 2);
		assertEquals(0, phone.get(sc, "activeItem"));
		phone.key(82);
		assertTrue("main menu", phone.waitFor("Game.mode", MAIN_MENU, 5000));
		assertNull(scores());
	}

	@Test
	public void aGameEndingWithAHighScoreAsksANameTypedByTouchAndKeypadKeptAfterRestart() {
		started();
		Object sc = gameOver(3000);
		touch(sc, 'T');
		// Keypad presses write into the same name as the touched letter.
		phone.key(10);
		phone.key(10);
		phone.key(9);
		phone.key(4);
		phone.key(9);
		assertEquals("TEA", phone.get(sc, "name").toString());
		phone.key(82);
		assertEquals(TABLE, mode(sc));
		restarted();
		sc = openHighScores();
		assertEquals("TEA", row(sc, "tableName", 8));
		assertEquals(3000, row(sc, "tableScore", 8));
		// The name was only stored locally, so the row stays unsent after the restart.
		assertEquals(false, row(sc, "tableIsSent", 8));
	}

	@Test
	public void scoresOver200QualifyWhileUnderThreeAreLocalThenOnlyOverTheLowest() {
		started();
		Object sc = openHighScores();
		assertFalse((Boolean) phone.call(sc, "isScoreForTable", 200));
		for (int score : new int[] { 300, 250, 400 }) {
			assertTrue((Boolean) phone.call(sc, "isScoreForTable", score));
			// prepareForGetNewName puts the score into the table, so each later check sees it.
			phone.call(sc, "prepareForGetNewName", score);
		}
		// The lowest row is now 250 itself, and an equal score does not qualify.
		assertFalse((Boolean) phone.call(sc, "isScoreForTable", 250));
		// 5500 goes between 6000 and 5000 at row 5, becomes the active row and pushes 250 off the
		// bottom; only the inserted rows are marked local.
		phone.call(sc, "prepareForGetNewName", 5500);
		assertEquals(5, phone.get(sc, "activeItem"));
		assertArrayEquals(new int[] { 10000, 9000, 8000, 7000, 6000, 5500, 5000, 400, 300 }, ((int[][]) phone.get(sc, "tableScore"))[0]);
		assertArrayEquals(new boolean[] { false, false, false, false, false, true, false, true, true }, ((boolean[][]) phone.get(sc, "tableIsLocal"))[0]);
	}
}
