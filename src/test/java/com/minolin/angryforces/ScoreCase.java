package com.minolin.angryforces;

/** Reaches the score screen (ScoreCanvas) the ways the game does, and types on it. */
public abstract class ScoreCase extends AppCase {
	static final int NAME = 0, TABLE = 2;

	Object scores() {
		return phone.get("Game.scoreCanvas");
	}

	int mode(Object sc) {
		return (Integer) phone.get(sc, "mode");
	}

	Object row(Object sc, String table, int item) {
		return java.lang.reflect.Array.get(((Object[]) phone.get(sc, table))[0], item);
	}

	/** Main menu, High scores. */
	Object openHighScores() {
		while (phone.getInt("Game.selectedMenuItem") < 4) {
			phone.key(22);
		}
		phone.key(23);
		until("score table shown", () -> scores() != null && mode(scores()) == TABLE, 15000);
		return scores();
	}

	/** Starts a new game, scores and loses every life while it runs, taps through to the end. */
	Object gameOver(int score) {
		phone.key(23);
		phone.waitFor("Game.mode", 13, 10000);
		phone.call("Game", "incScore", score);
		phone.call("Game", "decLifes", 100);
		for (int i = 0; i < 8 && scores() == null; i++) {
			phone.tap(120, 160);
			phone.idle(400);
		}
		until("name asked", () -> scores() != null && mode(scores()) == NAME, 15000);
		return scores();
	}

	/** Taps the letter on the on-screen keyboard. */
	void touch(Object sc, char letter) {
		int i = "QWERTYUIOPASDFGHJKLZXCVBNM".indexOf(letter), row = i < 10 ? 0 : i < 19 ? 1 : 2;
		int box = (Integer) phone.get(sc, "boxSize"), col = i - (row == 0 ? 0 : row == 1 ? 10 : 19);
		phone.tap((Integer) phone.get(sc, "diffX") + (row == 2 ? 3 * box / 2 : row * box / 2) + col * box + box / 2,
				(Integer) phone.get(sc, "diffY") + row * box + box / 2);
	}

	void touch(Object sc, String letters) {
		for (char c : letters.toCharArray()) {
			touch(sc, c);
		}
	}
}
