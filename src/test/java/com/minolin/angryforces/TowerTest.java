package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Vector;

import org.junit.Test;

/** Building, upgrading and selling towers on level 0 (16x23 cells of 20 px), as a player does. */
public class TowerTest extends AppCase {
	/**
	 * MENU, MESSAGE and PLAYING are values of Game.mode. BUILD, UPGRADE, INFO and SELL are values
	 * of Game.tmType. NONE is what getTowerOnPos answers for an empty block, and the storm test
	 * fills the circle arrays with it.
	 */
	static final int MENU = 20, MESSAGE = 21, BUILD = 0, UPGRADE = 1, INFO = 3, SELL = 4, NONE = -1979;

	/** The canvas point that selects the 2x2 block whose top-left cell is (cx, cy). */
	int[] cell(int cx, int cy) {
		// Adding 20 to the left edge cx*20 lands on the corner shared by the four cells, so (2,
		// 13) gives x = 60 and y = screenTop + 280. The x has no scroll added, so it holds only
		// while the map is unscrolled.
		return new int[] { cx * 20 + 20, phone.getInt("Game.screenTop") + cy * 20 + 20 };
	}

	/** Taps the block (twice selects and fires) and waits for the menu that opens. */
	void openMenu(int cx, int cy, int taps) {
		int[] at = cell(cx, cy);
		for (int i = 0; i < taps; i++) {
			phone.tap(at[0], at[1]);
		}
		assertTrue("menu open", phone.waitFor("Game.mode", MENU, 5000));
	}

	/** Taps a part of the tower menu: its arrows (tmArrowLeftX, tmArrowRightX) or picture (towerSprPosX). */
	void tapMenu(String x, String y) {
		// The +3 moves the tap a few pixels inside the sprite, because a tap on the exact top-left
		// offset could miss the part.
		phone.tap(phone.getInt("Game.tmPosX") + phone.getInt("Game." + x) + 3, phone.getInt("Game.tmPosY") + phone.getInt("Game." + y) + 3);
	}

	void confirm() {
		tapMenu("towerSprPosX", "towerSprPosY");
		assertTrue("menu closed", phone.waitFor("Game.mode", PLAYING, 5000));
	}

	int tower(int cx, int cy) {
		// The game takes pixel coordinates, so cell (4, 3) is asked for at (80, 60). The answer is
		// a tower index, or NONE.
		return (Integer) phone.call("Game", "getTowerOnPos", cx * 20, cy * 20);
	}

	int at(String array, int index) {
		return ((int[]) phone.get("Game." + array))[index];
	}

	/** Presses the key until the value at the path changes (a press shorter than a frame is lost). */
	void press(int key, String path) {
		Object before = phone.get(path);
		// The loop gives up after five presses, so a value that never changes cannot hang the
		// test.
		for (int i = 0; i < 5 && before.equals(phone.get(path)); i++) {
			phone.key(key);
		}
	}

	@Test
	public void tapsBuildEveryTowerTypeThroughTheMenu() {
		started();
		playing();
		// Research 75 unlocks all six types (see the rules test), and the money is enough for
		// every tower here.
		phone.set("Game.playerResearch", 75);
		phone.set("Game.playerMoney", 5000);
		// The two plants (type 0) come first because they supply the energy that types 1 to 5
		// take.
		int[][] cells = { { 2, 13 }, { 7, 13 }, { 4, 3 }, { 8, 3 }, { 4, 6 }, { 8, 6 }, { 10, 13 } };
		int[] types = { 0, 0, 1, 2, 3, 4, 5 };
		for (int i = 0; i < cells.length; i++) {
			openMenu(cells[i][0], cells[i][1], 2);
			assertEquals(BUILD, phone.getInt("Game.tmType"));
			// Each tap on the right arrow moves selectedTmIdx up by one from 0.
			for (int t = 0; t < types[i]; t++) {
				tapMenu("tmArrowRightX", "tmArrowY");
			}
			assertEquals(types[i], phone.getInt("Game.selectedTmIdx"));
			confirm();
			int id = tower(cells[i][0], cells[i][1]);
			assertTrue("built on " + i, id >= 0);
			assertEquals(types[i], at("towerType", id));
			assertEquals((byte) 2, phone.call("Game", "getCollision", cells[i][0] + 1, cells[i][1] + 1));
		}
		// The two plants give 100 each, and the other towers take 10 + 20 + 30 + 50 + 55 = 165,
		// leaving 35.
		assertEquals(200 - 165, phone.getInt("Game.playerEnergy"));
	}

	@Test
	public void keysMoveTheSelectorAndBuildWithTheLowEnergyMessageShown() {
		started();
		playing();
		while (phone.getInt("Game.playerPosX") < 40) {
			press(22, "Game.playerPosX");
		}
		while (phone.getInt("Game.playerPosY") < 60) {
			press(20, "Game.playerPosY");
		}
		assertEquals(40, phone.getInt("Game.playerPosX"));
		assertEquals(60, phone.getInt("Game.playerPosY"));
		press(23, "Game.mode");
		assertTrue(phone.waitFor("Game.mode", MENU, 5000));
		// Right picks the gun, which needs energy that no plant supplies yet. The fire key then
		// shows the message at once instead of building.
		phone.key(22);
		phone.key(23);
		assertEquals("a gun needs energy", MESSAGE, phone.getInt("Game.mode"));
		Vector lines = (Vector) phone.get("Game.hintLines");
		assertEquals("not enough energy!", lines.elementAt(0));
		Object font = phone.get(phone.get("Game.customFontClass"), "font");
		// Each hint line must fit the menu width minus one light tile on each side.
		int width = phone.getInt("Game.tmWidth") - 2 * phone.getInt("Game.IMG_GMENU_LIGHT_TILE_WIDTH");
		for (Object line : lines) {
			assertTrue(line + " fits", (Integer) phone.call(font, "stringWidth", line) <= width);
		}
		int x = phone.getInt("Game.tmPosX"), y = phone.getInt("Game.tmPosY") + phone.getInt("Game.tmHeight") / 2;
		// The test counts strongly red pixels in a 24 px band across the middle of the menu, and
		// more than 20 of them count as the red text.
		assertTrue("red text in the menu", pixels(phone.picture(), x, y - 12, phone.getInt("Game.tmWidth"), 24, p -> (p >> 16 & 0xFF) > 200 && (p >> 8 & 0xFF) < 80 && (p & 0xFF) < 80) > 20);

		assertTrue("the message goes", phone.waitFor("Game.mode", MENU, 5000));
		phone.key(21);
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", PLAYING, 5000));
		assertEquals(0, at("towerType", tower(2, 3)));
		// The plant costs 50 of the starting 200 and yields 100 energy.
		assertEquals(150, phone.getInt("Game.playerMoney"));
		assertEquals(100, phone.getInt("Game.playerEnergy"));
	}

	@Test
	public void tapsUpgradeASellItAndShowTheLowMoneyMessage() {
		started();
		playing();
		openMenu(2, 13, 2);
		confirm();
		int id = tower(2, 13);
		// One tap on a built tower opens INFO, and the right arrow switches it to UPGRADE. On the
		// second pass, 49 money is one short of the 50 the upgrade costs, so the message appears
		// and the level stays at 1.
		for (int level = 1; level <= 2; level++) {
			openMenu(2, 13, 1);
			assertEquals(INFO, phone.getInt("Game.tmType"));
			tapMenu("tmArrowRightX", "tmArrowY");
			assertTrue(phone.waitFor("Game.mode", MENU, 5000));
			assertEquals(UPGRADE, phone.getInt("Game.tmType"));
			if (level == 2) {
				phone.set("Game.playerMoney", 49);
				tapMenu("towerSprPosX", "towerSprPosY");
				assertEquals(MESSAGE, phone.getInt("Game.mode"));
				assertEquals("not enough money!", ((Vector) phone.get("Game.hintLines")).elementAt(0));
				assertEquals(1, at("towerLevel", id));
				assertTrue(phone.waitFor("Game.mode", MENU, 5000));
				phone.set("Game.playerMoney", 100);
			}
			confirm();
			assertEquals(level, at("towerLevel", id));
		}
		// 200 - 50 for the plant - 50 for level 1 (price 100 minus 50) - 50 for level 2 (150 minus
		// 100) leaves 50. Energy at level 2 is 100 + 90 * 2 = 280.
		assertEquals(50, phone.getInt("Game.playerMoney"));
		assertEquals(280, phone.getInt("Game.playerEnergy"));

		openMenu(2, 13, 1);
		tapMenu("tmArrowRightX", "tmArrowY");
		assertEquals("no level above 2", INFO, phone.getInt("Game.tmType"));
		tapMenu("tmArrowLeftX", "tmArrowY");
		assertEquals(SELL, phone.getInt("Game.tmType"));
		confirm();
		// The refund is three quarters of the level-2 price, with the division done first: 150 / 4
		// = 37, and 37 * 3 = 111.
		assertEquals(50 + 150 / 4 * 3, phone.getInt("Game.playerMoney"));
		assertEquals(NONE, tower(2, 13));
		assertEquals((byte) 0, phone.call("Game", "getCollision", 3, 14));
		assertEquals(0, phone.getInt("Game.playerEnergy"));
	}

	@Test
	public void draggingScrollsTheMapWithinItsBounds() {
		started();
		playing();
		Bitmap before = phone.picture();
		phone.drag(200, 300, 100, 150);
		// Dragging by (-100, -150) scrolls by (+100, +150), but the scroll is clamped to the
		// limits 80 and 88.
		assertEquals("320 px wide level, 240 px shown", 80, phone.getInt("Game.scrollX"));
		assertEquals("460 px high, 400 - 2 * 14 shown", 88, phone.getInt("Game.scrollY"));
		phone.idle(200);
		Bitmap after = phone.picture();
		int same = 0;
		// Every second pixel of a 160 x 200 area is sampled, giving 80 * 100 samples. More than
		// 90% of them must match the old picture shifted by the scroll.
		for (int y = 14; y < 214; y += 2) {
			for (int x = 0; x < 160; x += 2) {
				same += after.getPixel(x, y) == before.getPixel(x + 80, y + 88) ? 1 : 0;
			}
		}
		assertTrue("the map moved with the finger: " + same, same > 80 * 100 * 9 / 10);
		// Dragging by (+30, +30) brings the scroll back from (80, 88) to (50, 58).
		phone.drag(100, 100, 130, 130);
		assertEquals(50, phone.getInt("Game.scrollX"));
		assertEquals(58, phone.getInt("Game.scrollY"));
	}

	@Test
	public void rulesForPricesMoneyEnergyUpgradesAndRefunds() {
		started();
		playing();
		phone.key(4);
		assertTrue("paused in the in-game menu", phone.waitFor("Game.mode", 17, 5000));
		Object game = phone.get("X.game");
		int[] base = { 50, 20, 100, 150, 400, 500 }, need = { 100, 10, 20, 30, 50, 55 };
		for (int type = 0; type < 6; type++) {
			for (int level = 0; level < 3; level++) {
				assertEquals(base[type] * (level + 1), phone.call("Game", "getTowerPrice", type, level));
				// A plant's value grows by 90 per level, while each other type takes need * (level
				// + 1).
				assertEquals(type == 0 ? 100 + 90 * level : need[type] * (level + 1), phone.call("Game", "getTowerEnergy", type, level));
			}
		}
		int[] research = { 0, 14, 15, 30, 50, 75 }, unlocked = { 1, 1, 2, 3, 4, 5 };
		for (int i = 0; i < research.length; i++) {
			phone.set("Game.playerResearch", research[i]);
			assertEquals(unlocked[i], phone.call("Game", "getUnlockedTowersCount"));
		}

		// createTower answers 2 when energy is short, 1 when money is short and 0 when it builds.
		// No plant exists yet, so the gun fails on energy.
		assertEquals("no energy for a gun", (byte) 2, phone.call(game, "createTower", 0, 0, 1));
		phone.set("Game.playerMoney", 49);
		assertEquals("no money for a plant", (byte) 1, phone.call(game, "createTower", 0, 0, 0));
		phone.set("Game.playerMoney", 50);
		assertEquals("a plant needs no energy", (byte) 0, phone.call(game, "createTower", 0, 0, 0));
		assertEquals(0, phone.getInt("Game.playerMoney"));
		assertEquals(100, phone.getInt("Game.playerEnergy"));
		phone.set("Game.playerMoney", 19);
		assertEquals((byte) 1, phone.call(game, "createTower", 80, 60, 1));
		phone.set("Game.playerMoney", 20);
		assertEquals((byte) 0, phone.call(game, "createTower", 80, 60, 1));
		int plant = tower(0, 0), gun = tower(4, 3);
		assertEquals(90, phone.getInt("Game.playerEnergy"));

		phone.set("Game.playerMoney", 49);
		assertEquals("an upgrade costs the difference", (byte) 1, phone.call(game, "upgradeTower", plant));
		phone.set("Game.playerMoney", 50);
		assertEquals((byte) 0, phone.call(game, "upgradeTower", plant));
		assertEquals(0, phone.getInt("Game.playerMoney"));
		// The level-1 plant gives 190, less the gun's 10.
		assertEquals(190 - 10, phone.getInt("Game.playerEnergy"));
		// The plant cannot be sold while the gun draws its energy. Once the gun has sold for 20 /
		// 4 * 3 = 15, the plant sells for 100 / 4 * 3 = 75.
		assertEquals("a plant in use is kept", (byte) 2, phone.call("Game", "sellTower", plant));
		assertEquals((byte) 0, phone.call("Game", "sellTower", gun));
		assertEquals(20 / 4 * 3, phone.getInt("Game.playerMoney"));
		assertEquals((byte) 0, phone.call("Game", "sellTower", plant));
		assertEquals(15 + 100 / 4 * 3, phone.getInt("Game.playerMoney"));
		assertEquals(0, phone.getInt("Game.playerEnergy"));
	}

	@Test
	public void rulesForAStormLineOfNoLengthAndTheTowerCircleGroups() {
		started();
		playing();
		phone.key(4);
		assertTrue("paused in the in-game menu", phone.waitFor("Game.mode", 17, 5000));
		Object image = phone.call("javax.microedition.lcdui.Image", "createImage", 20, 20);
		// The start and end point are both (5, 5), so the test passes if drawing that line throws
		// nothing.
		phone.call("Game", "drawStorm", phone.call(image, "getGraphics"), 8, 5, 5, 5, 5, 0xffb957, 0xffffff);

		// Filling both arrays with NONE empties every circle and group first.
		java.util.Arrays.fill((int[]) phone.get("Game.circleX"), NONE);
		java.util.Arrays.fill((int[]) phone.get("Game.circleGroup"), NONE);
		int circle = (Integer) phone.call("Game", "createCircle", 50, 50, 10, 10, 0, 360, 0x00FF00, NONE, true);
		phone.call("Game", "addCircleToGroup", 0, circle);
		// While circle 0 sits in group 0, the first free group is 1. Deleting group 0 frees it
		// again.
		assertEquals("group 0 is in use", 1, phone.call("Game", "getFreeCircleGroup"));
		phone.call("Game", "deleteCircleGroup", 0);
		assertEquals(0, phone.call("Game", "getFreeCircleGroup"));
	}
}
