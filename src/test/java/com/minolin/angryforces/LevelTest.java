/*
 * Loads each of the four levels and walks its road track, stored as footstep points 20 pixels per
 * cell. The first step must lie in the left, top or right edge column or row. Each step must share
 * a row or column with the one before. Every cell between them must be road (collision 1) and lie
 * within gun range of free ground.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The four level files, as the game loads them: a road track from an edge, with room for towers. */
public class LevelTest extends AppCase {
	byte collision(int cx, int cy) {
		return (Byte) phone.call("Game", "getCollision", cx, cy);
	}

	/** A 2x2 block of free ground whose gun range (two cells around it) meets the cell. */
	boolean gunReaches(int cx, int cy) {
		// Top-left corners run from three cells before to two after the cell, so every block with
		// a cell within two of it is tried; for cell (5, 5), corners run from 2 to 7 on each axis.
		for (int x = cx - 3; x <= cx + 2; x++) {
			for (int y = cy - 3; y <= cy + 2; y++) {
				if (x >= 0 && y >= 0 && collision(x, y) == 0 && collision(x + 1, y) == 0 && collision(x, y + 1) == 0 && collision(x + 1, y + 1) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void eachLevelHasARoadTrackFromAnEdgeWithGroundForTowersBesideIt() {
		started();
		for (int level = 0; level < 4; level++) {
			phone.set("Game.level", level);
			phone.call(phone.get("X.game"), "initLevel");
			int width = phone.getInt("Game.levelWidth"), height = phone.getInt("Game.levelHeight");
			int[] x = (int[]) phone.get("Game.footstepX"), y = (int[]) phone.get("Game.footstepY");
			int steps = (Integer) phone.call("Game", "intsInArray", x);
			assertTrue("level " + level + " loaded", width > 12 && height > 20 && steps > 2);
			assertTrue("starts at an edge", x[0] / 20 == 0 || y[0] / 20 == 0 || x[0] / 20 == width - 1);
			for (int i = 1; i < steps; i++) {
				assertTrue("level " + level + " step " + i + " in line", x[i] == x[i - 1] || y[i] == y[i - 1]);
				int dx = Integer.signum(x[i] - x[i - 1]) * 20, dy = Integer.signum(y[i] - y[i - 1]) * 20;
				// Walks in 20-pixel steps from the previous point through the current one and
				// stops one step past it; when both points are equal, dx and dy are 0, and the
				// break ends the walk after one check.
				for (int px = x[i - 1], py = y[i - 1]; px != x[i] + dx || py != y[i] + dy; px += dx, py += dy) {
					assertEquals("road under level " + level + " at " + px + "," + py, 1, collision(px / 20, py / 20));
					assertTrue("room for a gun by " + px + "," + py, gunReaches(px / 20, py / 20));
					if (dx == 0 && dy == 0) {
						break;
					}
				}
			}
		}
	}
}
