package com.minolin.angryforces;

/** Plays waves as a player would, shooting the enemies down through the game's own damageEnemy. */
public abstract class WaveCase extends AppCase {
	static final int TRANSFER = 20, NO_ENEMY = -1979;

	Object game() {
		return phone.get("X.game");
	}

	int mode() {
		return phone.getInt("Game.mode");
	}

	/** An int or byte array of the game's, as ints. */
	int[] ints(String field) {
		Object a = phone.get("Game." + field);
		return a instanceof int[] ? (int[]) a : java.util.stream.IntStream.range(0, ((byte[]) a).length).map(i -> ((byte[]) a)[i]).toArray();
	}

	int alive() {
		int n = 0;
		for (int x : ints("enemyX")) {
			n += x == NO_ENEMY ? 0 : 1;
		}
		return n;
	}

	/** The first line of the text shown over the game. */
	String text() {
		return String.valueOf(((java.util.Vector) phone.get("Game.hintLines")).elementAt(0));
	}

	/** Shoots every enemy of the wave down and answers the text shown when it is over. */
	String endWave() {
		until("the wave ends", () -> {
			int[] x = ints("enemyX");
			for (int i = 0; i < x.length && mode() == PLAYING; i++) {
				if (x[i] != NO_ENEMY) {
					phone.call(game(), "damageEnemy", i, 1, 10000);
				}
			}
			return mode() == TEXT_SHOWN;
		}, 60000);
		return text();
	}

	/** Closes the text with a tap above it; answers the mode it leads to (a transfer once it is shown). */
	int closeText() {
		phone.tap(120, 40);
		until("text closed", () -> mode() != TEXT_SHOWN && mode() != 24 && mode() != 7 && mode() != 22 && mode() != 6, 10000);
		return mode();
	}

	/** Ends waves until a text starting so is shown; texts are closed and transfers left at once. */
	void playUntil(String start) {
		while (!endWave().startsWith(start)) {
			while (mode() != PLAYING) {
				if (mode() == TRANSFER) {
					phone.key(82);
				} else {
					closeText();
				}
				until("playing", () -> mode() == PLAYING || mode() == TEXT_SHOWN || mode() == TRANSFER, 10000);
			}
		}
	}

	/** Taps the middle of a tile at the given canvas point. */
	void tapAt(int x, int y, int w, int h) {
		phone.tap(x + w / 2, y + h / 2);
	}
}
