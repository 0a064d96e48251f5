/*
 * Plays waves on level 0, either by shooting the enemies down through WaveCase or by letting
 * towers do it, and checks rewards, the texts and transfer menu shown between waves, the autosave,
 * and a save and load through the menus. Most steps wait on Game.mode with until(), because the
 * game moves on by itself over frames. Between waves the order is fixed: the wave text, then the
 * transfer menu, then a tap on the monitor, then a notice or a hint, then play again.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class WaveTest extends WaveCase {
	@Test
	public void enemiesWalkTheTrackATowerShootsThemDownForMoneyAndScore() {
		started();
		playing();
		phone.set("Game.playerResearch", 15);
		assertEquals((byte) 0, phone.call(game(), "createTower", 0, 60, 0));
		assertEquals((byte) 0, phone.call(game(), "createTower", 80, 60, 2));
		// The plant costs 50 and the type-2 tower 100, taken from the starting 200.
		assertEquals(50, phone.getInt("Game.playerMoney"));
		// An enemy starts walking once its enemySleep count reaches 0.
		until("an enemy on its way", () -> ints("enemySleep")[0] == 0, 10000);
		int x = ints("enemyX")[0];
		phone.idle(500);
		assertTrue("walks right along the track", ints("enemyX")[0] > x);

		until("shot down", () -> phone.getInt("Game.playerMoney") > 50, 30000);
		int killed = 6 - alive(), score = 0;
		for (int i = 0; i < 6; i++) {
			// Each enemy shot down adds 14 minus the footstep index it had reached, and 5 money.
			score += ints("enemyX")[i] == NO_ENEMY ? 14 - ints("enemyFootstepIdx")[i] : 0;
		}
		assertEquals(50 + 5 * killed, phone.getInt("Game.playerMoney"));
		assertEquals(score, phone.getInt("Game.playerScore"));
		assertEquals(100, phone.getInt("Game.playerLifes"));
	}

	@Test
	public void betweenWavesATextTheAdTheAutosaveTheTransferTheNewTowerNoticeAndHints() throws Exception {
		started();
		playing();
		phone.set("Game.playerResearch", 14);
		phone.set("Game.playerLifes", 95);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("First wave destroyed!", endWave());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("ad request"));
		java.io.DataInputStream save = new java.io.DataInputStream(new java.io.ByteArrayInputStream((byte[]) phone.call(
				phone.call("javax.microedition.rms.RecordStore", "openRecordStore", "C", false), "getRecord", 1)));
		// The autosave is record 1 of the record store "C", and it begins with the ints 0 and 1.
		assertArrayEquals(new int[] { 0, 1 }, new int[] { save.readInt(), save.readInt() });

		assertEquals(TRANSFER, closeText());
		int money = phone.getInt("Game.playerMoney");
		// Plus on row 0 once, plus on row 1 twice and minus on row 1 once leaves one track each
		// for research and repair.
		transfer(true, 0);
		transfer(true, 1);
		transfer(true, 1);
		transfer(false, 1);
		assertEquals(1, phone.getInt("Game.researchTracks"));
		assertEquals(1, phone.getInt("Game.repairTracks"));
		tapMonitor();
		until("notice", () -> mode() == TEXT_SHOWN, 5000);
		assertEquals("New tower available!", text());
		// The monitor tap applies the tracks: research goes from 14 to 15, which brings the
		// new-tower notice, lives go from 95 to 96, and the money falls by 12 + 7.
		assertEquals(15, phone.getInt("Game.playerResearch"));
		assertEquals(96, phone.getInt("Game.playerLifes"));
		assertEquals(money - 12 - 7, phone.getInt("Game.playerMoney"));
		assertEquals(PLAYING, closeText());

		assertEquals("wave completed!", endWave());
		phone.set("Game.playerResearch", 75);
		assertEquals(TRANSFER, closeText());
		// With research at 75 the transfer menu has only the repair row, which sits in the first
		// row's place.
		assertEquals(1, phone.getInt("Game.selectedTmIdx"));
		transfer(true, 0); // research is full: repair is the only row, drawn first
		assertEquals(1, phone.getInt("Game.repairTracks"));
		tapMonitor();
		until("playing", () -> mode() == PLAYING, 5000);
		assertEquals(97, phone.getInt("Game.playerLifes"));

		assertEquals("wave completed!", endWave());
		assertEquals(TRANSFER, closeText());
		// Key 82 leaves the transfer menu directly, and wave group 20 is one with a text before
		// it, so its hint appears.
		phone.key(82);
		until("hint", () -> mode() == TEXT_SHOWN, 5000);
		assertEquals(20, phone.getInt("Game.lastEnemyGroupIdx"));
		assertEquals("Radar alert!", text());
	}

	/** Taps the plus (or minus) button of the first (0) or second (1) row of the transfer menu. */
	void transfer(boolean plus, int row) {
		// The plus button sits at transferBtn2X and the minus at transferBtn1X. Row 0 uses
		// transferBtn1Y and row 1 transferBtn2Y.
		int x = phone.getInt("Game.tmPosX") + phone.getInt(plus ? "Game.transferBtn2X" : "Game.transferBtn1X");
		int y = phone.getInt("Game.tmPosY") + phone.getInt(row == 0 ? "Game.transferBtn1Y" : "Game.transferBtn2Y");
		tapAt(x, y, phone.getInt("Game.SPR_TRANSFER_BTN_TILE_WIDTH"), phone.getInt("Game.SPR_TRANSFER_BTN_TILE_HEIGHT"));
	}

	void tapMonitor() {
		int h = phone.getInt("Game.IMG_MONITOR_HEIGHT");
		// The monitor is at the left of the bottom edge, so its tap area starts at HEIGHT -
		// IMG_MONITOR_HEIGHT.
		tapAt(0, phone.getInt("Game.HEIGHT") - h, phone.getInt("Game.IMG_MONITOR_WIDTH"), h);
	}

	@Test
	public void theMonitorStandsOnTheBottomEdgeAndAnEnemyEnteringThereWalksUp() {
		started();
		playing();
		int h = phone.getInt("Game.IMG_MONITOR_HEIGHT"), top = phone.getInt("Game.HEIGHT") - h;
		assertEquals("the monitor's top rows, where it is tapped", 4 * 4, pixels(phone.picture(), 2, top, 4, 4, p -> (p & 0xFFFFFF) == 0x2E8B8B));

		// a road from the bottom row straight up; the wave's own enemies are shot down
		int[] x = (int[]) phone.get("Game.footstepX"), y = (int[]) phone.get("Game.footstepY");
		// Footstep 12 is set on the middle of the bottom row, at levelHeight * 20 - 10, and
		// footstep 13 straight above it at y = 100. The enemy created next takes slot 6, after the
		// wave's six.
		x[12] = x[13] = 100;
		y[12] = phone.getInt("Game.levelHeight") * 20 - 10;
		y[13] = 100;
		phone.call("Game", "createEnemy", (byte) 1, (byte) 0, (byte) 12);
		for (int i = 0; i < 6; i++) {
			phone.call(game(), "damageEnemy", i, 1, 10000);
		}
		until("on its way", () -> ints("enemySleep")[6] == 0, 10000);
		// The wait ends when the enemy disappears or rises above its start. The next checks show
		// that it was still on the map and cost no lives.
		until("walks up", () -> ints("enemyX")[6] == NO_ENEMY || ints("enemyY")[6] < y[12], 10000);
		assertTrue("still on the map", ints("enemyX")[6] != NO_ENEMY);
		assertEquals(100, phone.getInt("Game.playerLifes"));
	}

	@Test
	public void rulesGroupsChainIntoWavesEnemiesTakeDamageAndAGameSavesAndLoads() {
		started();
		// Each row holds the groups that successive calls to setEnemyByEnemyGroup return for one
		// level, ending at -1. hints lists the groups that have a text before them.
		int[][] waves = { { 0, 7, 13, 20, 22, 29, 36, -1 }, { 0, 7, 13, 19, 24, 27, -1 }, { 0, 5, 10, 14, 19, 22, -1 }, { 0, 4, 8, 13, 18, 20, -1 } };
		int[][] hints = { { 20, 22, 36 }, { 24, 27 }, { 19, 22 }, { 18, 20 } };
		for (int level = 0; level < 4; level++) {
			phone.set("Game.level", level);
			phone.call(game(), "initGame");
			for (int wave : waves[level]) {
				int group = (Integer) phone.call("Game", "setEnemyByEnemyGroup");
				assertEquals(wave, group);
				if (group > 0) {
					int g = group;
					assertEquals("text at " + group, Arrays.stream(hints[level]).anyMatch(h -> h == g), phone.call(game(), "getTextBeforeSublevel", group) != null);
				}
				if (level == 0 && group == 0) {
					assertEquals("groups 0-2, two enemies each", 6, alive());
				}
			}
		}

		playing();
		int first = ints("enemyFootstepIdx")[0];
		phone.call(game(), "damageEnemy", 0, 5, 10);
		// A hit of 10 leaves 5, so this enemy started at 15 life, and the hit also slows it for
		// 200. The next hit of 5 kills it, which pays 5 for 205 money and scores 14 minus its
		// starting footstep.
		assertEquals(5, ints("enemyLife")[0]);
		assertEquals("slowed", 200, ints("enemySlowTime")[0]);
		phone.call(game(), "damageEnemy", 0, 1, 5);
		assertEquals(NO_ENEMY, ints("enemyX")[0]);
		assertEquals(205, phone.getInt("Game.playerMoney"));
		assertEquals(14 - first, phone.getInt("Game.playerScore"));

		phone.call(game(), "createTower", 0, 60, 0);
		phone.call(game(), "damageEnemy", 1, 1, 7);
		phone.idle(3000);
		phone.key(4);
		until("in-game menu", () -> mode() == 17, 5000);
		// The enemy, tower and collision arrays and three counters are copied while paused. After
		// Continue they must come back equal.
		String[] fields = { "enemyX", "enemyY", "enemyLife", "enemySleep", "enemyFootstepIdx", "towerX", "towerY" };
		int[][] before = new int[fields.length][];
		for (int f = 0; f < fields.length; f++) {
			before[f] = ints(fields[f]).clone();
		}
		byte[][] collisions = (byte[][]) phone.get("Game.collisions");
		int[] state = { phone.getInt("Game.playerMoney"), phone.getInt("Game.playerScore"), phone.getInt("Game.lastEnemyGroupIdx") };
		for (int i = 0; i < 3; i++) {
			phone.key(22);
		}
		// Three right presses and fire leave the in-game menu for the main menu, where Continue
		// (item 0) loads the game. The test waits for mode 13 before comparing.
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", MAIN_MENU, 5000));
		assertEquals("Continue", 0, phone.getInt("Game.selectedMenuItem"));
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", 13, 5000));
		for (int f = 0; f < fields.length; f++) {
			assertArrayEquals(fields[f], before[f], ints(fields[f]));
		}
		assertArrayEquals(collisions, (byte[][]) phone.get("Game.collisions"));
		assertArrayEquals(state, new int[] { phone.getInt("Game.playerMoney"), phone.getInt("Game.playerScore"), phone.getInt("Game.lastEnemyGroupIdx") });
	}
}
