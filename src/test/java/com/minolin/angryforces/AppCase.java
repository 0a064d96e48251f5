package com.minolin.angryforces;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Phone;

/** Runs the app on the phone stand-in; each test starts it afresh and ends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {
	static final int MAIN_MENU = 2, PLAYING = 5, TEXT_SHOWN = 23;

	protected final Phone phone = new Phone().quiet();

	/** Starts the app and waits for the main menu. */
	protected Phone started() {
		phone.start();
		assertTrue("main menu shown", phone.waitFor("Game.mode", MAIN_MENU, 20000));
		phone.idle(200);
		return phone;
	}

	/** Ends the app and starts it again with the same files; waits for the main menu. */
	protected void restarted() {
		phone.restart();
		assertTrue("main menu shown", phone.waitFor("Game.mode", MAIN_MENU, 20000));
		phone.idle(200);
	}

	/** From the main menu, starts a new game, closes the level's opening text and lets it paint. */
	protected Phone playing() {
		phone.key(23);
		assertTrue("touch the screen", phone.waitFor("Game.mode", 13, 5000));
		phone.key(23);
		assertTrue("opening text", phone.waitFor("Game.mode", TEXT_SHOWN, 5000));
		phone.key(23);
		assertTrue("playing", phone.waitFor("Game.mode", PLAYING, 5000));
		phone.idle(200);
		return phone;
	}

	/** Runs the app until done holds; fails with what after the given time. */
	protected void until(String what, BooleanSupplier done, long millis) {
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); phone.idle(40)) {
			assertTrue(what, System.currentTimeMillis() < end);
		}
	}

	/** How many pixels of the box have a colour that passes. */
	static int pixels(Bitmap screen, int x, int y, int width, int height, IntPredicate colour) {
		int count = 0;
		for (int j = y; j < y + height; j++) {
			for (int i = x; i < x + width; i++) {
				count += colour.test(screen.getPixel(i, j)) ? 1 : 0;
			}
		}
		return count;
	}

	/** Near white, as the game's texts are. */
	static boolean light(int p) {
		return (p & 0xFF) > 200 && (p >> 8 & 0xFF) > 200 && (p >> 16 & 0xFF) > 200;
	}

	@After
	public void end() {
		phone.kill();
	}
}
