/*
 * Checks the two paged text views: the instructions opened from the main menu, and the text box
 * shown over the game before a level starts. In each, every line must fit its width, the page
 * count must agree with the line count, the first page must draw light pixels, and keys or taps
 * must turn pages.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class InstructionsTest extends AppCase {
	static final int INSTRUCTIONS = 12;

	@Test
	public void instructionsAreWrappedToTheScreenAndPaged() {
		started();
		phone.key(22);
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", INSTRUCTIONS, 3000));
		phone.idle(300);

		Vector lines = (Vector) phone.get("Game.hintLines");
		Object font = phone.get("Game.font");
		for (Object line : lines) {
			// Each line must be at most 210 pixels wide, 30 less than the 240-pixel screen.
			assertTrue(line + " fits", (Integer) phone.call(font, "stringWidth", line) <= 240 - 30);
		}
		int pages = phone.getInt("Game.hintPages");
		int perPage = phone.getInt("Game.hintLinesOnPage");
		assertTrue(pages > 1);
		// The last two lines are left out of the count, and the division rounds up: 21 lines with
		// 8 per page give (19 + 7) / 8 = 3 pages.
		assertEquals((lines.size() - 2 + perPage - 1) / perPage, pages);
		assertTrue("text drawn", pixels(phone.picture(), 20, 60, 200, 100, AppCase::light) > 200);

		phone.key(20);
		assertEquals(1, phone.getInt("Game.hintPage"));
		// Together with the press before it, this makes as many presses as there are pages, one
		// more than reaching the last page needs, so the page must stop at pages − 1.
		for (int page = 1; page < pages; page++) {
			phone.key(20);
		}
		assertEquals("the last page stays", pages - 1, phone.getInt("Game.hintPage"));
		phone.key(19);
		assertEquals(pages - 2, phone.getInt("Game.hintPage"));
		// Key 82 leaves the instructions for the main menu.
		phone.key(82);
		assertTrue(phone.waitFor("Game.mode", MAIN_MENU, 3000));
	}

	@Test
	public void theTextBoxOverTheGameIsWrappedToItsWidthAndPaged() {
		started();
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", 13, 5000));
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", TEXT_SHOWN, 5000));
		Vector lines = (Vector) phone.get("Game.hintLines");
		Object font = phone.get("Game.font");
		for (Object line : lines) {
			assertTrue(line + " fits", (Integer) phone.call(font, "stringWidth", line) <= phone.getInt("Game.imTextWidth"));
		}
		int pages = phone.getInt("Game.hintPages");
		assertTrue(pages > 1);
		assertEquals((lines.size() - 2 + phone.getInt("Game.hintLinesOnPage") - 1) / phone.getInt("Game.hintLinesOnPage"), pages);
		// The text's screen position is the box position plus the text's offset inside the box.
		int x = phone.getInt("Game.imPosX") + phone.getInt("Game.imTextX"), y = phone.getInt("Game.imPosY") + phone.getInt("Game.imTextY");
		assertTrue("text drawn", pixels(phone.picture(), x, y, phone.getInt("Game.imTextWidth"), phone.getInt("Game.imTextHeight"), AppCase::light) > 100);

		phone.key(20);
		assertEquals(1, phone.getInt("Game.hintPage"));
		phone.tap(120, phone.getInt("Game.imPosY") + 4);
		assertEquals("a tap on the top of the box turns back", 0, phone.getInt("Game.hintPage"));
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", PLAYING, 5000));
	}
}
