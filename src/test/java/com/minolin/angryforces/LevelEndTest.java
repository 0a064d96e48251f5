/*
 * Plays levels to their end with the WaveCase helpers. Winning the first level unlocks level 1,
 * which survives a restart. The last level's victory changes the music and asks for a name on the
 * score screen. Enemies reaching the base take lives until game over shows its text and the menu.
 * Continue after a restart brings back the state saved when a wave began. The win and loss cases
 * also check that no saved game is left.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelEndTest extends WaveCase {
	int lives() {
		return phone.getInt("Game.playerLifes");
	}

	boolean saved() {
		return (Boolean) phone.call(game(), "canLoadGame");
	}

	/** The music the game plays: the file its player opened. */
	String song() {
		Object player = phone.get("Game.musicPlayer");
		// Gives null when there is no player, so a test can tell that no music was opened.
		return player == null ? null : (String) phone.get(player, "locator");
	}

	@Test
	public void aLevelWonUnlocksTheNextKeptAfterARestartAndTheLastOneWonAsksTheNameForTheScores() {
		started();
		playing();
		playUntil("Station 1 is safe!");
		assertEquals("mlc.mid", song());
		assertEquals(13, closeText());
		assertEquals(1, phone.getInt("Game.level"));
		assertEquals(1, phone.getInt("Game.unlockedLevel"));

		restarted();
		assertEquals(1, phone.getInt("Game.unlockedLevel"));
		phone.key(22);
		phone.key(23);
		assertTrue("choose the level", phone.waitFor("Game.mode", 8, 5000));
		// Set once the list is open, so three presses down reach level index 3, whose opening text
		// starts with Station 4, even though only level 1 was won.
		phone.set("Game.unlockedLevel", 3);
		for (int i = 0; i < 3; i++) {
			phone.key(20);
		}
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", 13, 5000));
		assertEquals(3, phone.getInt("Game.level"));
		phone.key(23);
		until("opening text", () -> mode() == TEXT_SHOWN, 5000);
		assertTrue(text().startsWith("Station 4"));
		assertEquals(PLAYING, closeText());
		playUntil("Victory!");
		assertEquals("mgc.mid", song());
		closeText();
		// The score screen appears after the victory text closes; its mode 0 is the name entry, as
		// in ScoreCase.
		until("name asked", () -> phone.get("Game.scoreCanvas") != null && (Integer) phone.get(phone.get("Game.scoreCanvas"), "mode") == 0, 10000);
		assertEquals(false, saved());
	}

	@Test
	public void enemiesAtTheBaseCostTheirTypeInLivesDownToNoneThenGameOverShowsItsTextAndTheMenu() {
		started();
		playing();
		phone.set("Game.playerLifes", 5);
		phone.call("Game", "createEnemy", (byte) 4, (byte) 1, (byte) 12);
		phone.call("Game", "createEnemy", (byte) 2, (byte) 3, (byte) 12);
		for (int i = 0; i < 6; i++) {
			phone.call(game(), "damageEnemy", i, 1, 10000);
		}
		// With 5 lives, the type 4 enemy reaching the base leaves 1; the other enemy then takes
		// the last one, and lives stop at 0.
		until("type 4 at the base", () -> lives() < 5, 40000);
		assertEquals(1, lives());
		until("game over", () -> mode() == TEXT_SHOWN, 20000);
		assertEquals(0, lives());
		assertEquals("The station has fallen.", text());
		closeText();
		assertTrue(phone.waitFor("Game.mode", MAIN_MENU, 10000));
		assertNull("score too low for the table", phone.get("Game.scoreCanvas"));
		assertEquals("no Continue", 1, phone.getInt("Game.selectedMenuItem"));
		assertEquals(false, saved());
	}

	/**
	 * Level, sublevel, last enemy group, money, score, lives and safe tracks make up the state the
	 * autosave must bring back.
	 */
	int[] state() {
		return new int[] { phone.getInt("Game.level"), phone.getInt("Game.sublevel"), phone.getInt("Game.lastEnemyGroupIdx"), phone.getInt("Game.playerMoney"),
				phone.getInt("Game.playerScore"), lives(), phone.getInt("Game.safeTracksCount") };
	}

	@Test
	public void continueAfterARestartLoadsTheAutosaveOfTheWaveBegun() {
		started();
		playing();
		endWave();
		int[] state = state(), enemies = ints("enemyX").clone();
		assertEquals(TRANSFER, closeText());
		// This money change comes after the autosave, so the restored state must still hold the
		// saved amount.
		phone.set("Game.playerMoney", 999);

		restarted();
		// With an autosave present, the menu starts on Continue, item 0.
		assertEquals("Continue", 0, phone.getInt("Game.selectedMenuItem"));
		phone.key(23);
		assertTrue(phone.waitFor("Game.mode", 13, 5000));
		phone.key(23);
		until("the transfer it was saved with", () -> mode() == TRANSFER, 5000);
		assertArrayEquals(state, state());
		assertArrayEquals(enemies, ints("enemyX"));
	}
}
