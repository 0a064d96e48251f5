/*
 * For two image sets, the large one on the default 240-wide screen and the extra large one on a
 * 480dp-wide screen, checks that the game picks that directory and width. It then checks that
 * every image id from 0 to 60 loads except 2 and 27, texts 0 to 65 and the listed level text files
 * load, and the map painted during play is mostly green.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Each image set loads every image the game uses and shows the map with it; every text is there. */
public class ImageSetTest extends AppCase {
	void everyImageLoadedAndTheMapShown(String set, int width) {
		started();
		assertEquals(set, phone.get("Game.resGameDir"));
		assertEquals(width, phone.getInt("Game.WIDTH"));
		Object[] images = (Object[]) phone.get("Game.resImage");
		for (int id = 0; id <= 60; id++) {
			// Ids 2 and 27 are left out of the check; any other empty slot fails with the set name
			// and id.
			if (id != 2 && id != 27) {
				assertNotNull(set + id, images[id]);
			}
		}
		assertTrue((Boolean) phone.get("Game.resourcesLoaded"));
		Object game = phone.get("X.game");
		for (int id = 0; id <= 65; id++) {
			assertNotNull("text " + id, phone.call(game, "getString", String.valueOf(id)));
		}
		for (String text : new String[] { "ins-touch", "1-t", "2-t", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" }) {
			assertTrue(text, (Boolean) phone.call(game, "loadTextResource", text + ".d"));
		}
		playing();
		phone.idle(500);
		Bitmap screen = phone.picture();
		int grass = 0;
		// Samples every fourth pixel across the middle half of the height and counts it when green
		// exceeds red by over 30; on a 240 by 400 screen, 50 rows of 60 samples give 3000, and
		// more than 240 × 400 / 64 = 1500 must pass.
		for (int y = screen.getHeight() / 4; y < screen.getHeight() * 3 / 4; y += 4) {
			for (int x = 0; x < width; x += 4) {
				int p = screen.getPixel(x, y);
				grass += (p >> 8 & 0xFF) > (p >> 16 & 0xFF) + 30 ? 1 : 0;
			}
		}
		assertTrue("the map is drawn", grass > width * screen.getHeight() / 64);
	}

	@Test
	public void theLargeSetOnASmallScreen() {
		everyImageLoadedAndTheMapShown("large/", 240);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void theExtraLargeSetOnAWideScreen() {
		everyImageLoadedAndTheMapShown("xxlarge/", 480);
	}
}
