package com.minolin.angryforces;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {

	static int level, sublevel;

	// modes of application
	static int mode;
	static int modeNext;
	static int modeReturn;
	
	int checkInstructionVal;

	// game state
	static int playerLifes, playerResearch, playerScore;
	static int selectedMenuItem;
	static boolean refreshStatus, refreshStatus2, newTowerAvailable;
	static boolean gameStarted, isShowedMainMenu;
	static int unlockedLevel;

	static final StringBuffer stringBuffer = new StringBuffer();
	public ScoreCanvas scoreCanvas = null;
	
	/**
	 * Counts non-null slots only, so gaps left by removed objects are not counted.
	 */
	static final int objectsInArray(Object[] arr) {
		int count = 0;
		for (int i = 0; i < arr.length; i++)
			if (arr[i] != null) count++;
		return count;
	}	

	/**
	 * Returns the idx-th non-null element, skipping gaps, or null if fewer than idx+1 objects are
	 * stored.
	 */
	static final Object objectInArray(Object arr[], int idx) {
		int count = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != null) {
				if (count == idx)
					return arr[i];
				else
					count++;
			}
		}
		return null;
	}

	static final void resetObjectsArray(Object[] arr) {
		for (int i = 0; i < arr.length; i++)
			arr[i] = null;
	}

	/**
	 * Fills the first null slot; if none is free, the object is silently dropped.
	 */
	static final void addObjectToArray(Object[] arr, Object obj) {
		for (int i = 0; i < arr.length; i++)
			if (arr[i] == null) {
				arr[i] = obj;
				break;
			}
	}
	
	static final boolean arrayContainsObject(Object[] arr, Object obj) {
		for (int i = 0; i < arr.length; i++)
			if (arr[i] == obj) return true;
		return false;
	}	

	// -1979 marks an empty slot in the int arrays
	static final void resetIntsArray(int[] arr) {
		for (int i = 0, n = arr.length; i < n; i++)
			arr[i] = -1979;
	}

	/**
	 * Takes the first empty (-1979) slot; a full array silently ignores the value.
	 */
	static final void addIntToArray(int[] arr, int idx) {
		for (int i = 0, n = arr.length; i < n; i++) {
			if (arr[i] == -1979) {
				arr[i] = idx;
				break;
			}
		}
	}

	/**
	 * Logical index over filled slots only, so for {5,-1979,7} index 1 gives 7; past the end it
	 * returns -1979, not an exception.
	 */
	static final int intInArray(int arr[], int idx) {
		int count = 0;
		for (int i = 0, n = arr.length; i < n; i++) {
			if (arr[i] != -1979) {
				if (count == idx)
					return arr[i];
				else
					count++;
			}
		}
		return -1979;
	}

	static final int intsInArray(int arr[]) {
		int count = 0;
		for (int i = 0, n = arr.length; i < n; i++) {
			if (arr[i] != -1979) count++;
		}
		return count;
	}

	static final int countIntInArray(int[] arr, int val) {
		int count = 0;
		for (int i = 0, n = arr.length; i < n; i++)
			if (arr[i] == val) count++;
		return count;
	}

	static final boolean arrayContainsInt(int[] arr, int val) {
		for (int i = 0, n = arr.length; i < n; i++)
			if (arr[i] == val) return true;
		return false;
	}

	static final void addUniqueIntToArray(int[] arr, int val) {
		if (!arrayContainsInt(arr, val))
			addIntToArray(arr, val);
	}

	static final void addUniqueIntsToArray(int[] toArr, int[] fromArr) {
		for (int i = 0; i < fromArr.length; i++)
			addUniqueIntToArray(toArr, fromArr[i]);
	}

	static final void swapIntArrayVals(int[] arr, int idx1, int idx2) {
		int temp = arr[idx1];
		arr[idx1] = arr[idx2];
		arr[idx2] = temp;
	}

	static final void printIntArray(int[] arr) {
		for (int i = 0, n = intsInArray(arr); i < n; i++)
			System.out.print(intInArray(arr, i) + ",");
		System.out.println("");
	}

	/**
	 * Shifts elements from pos one step right, so the last element falls off; a pos beyond the
	 * array is ignored.
	 */
	static final void addIntArrayOnPos(int[] arr, int value, int pos) {
		if (arr.length - 1 >= pos) {
			for (int i = arr.length - 2; i >= pos; i--) {
				arr[i + 1] = arr[i];
			}
			arr[pos] = value;
		}
	}
	
	/**
	 * Moves filled slots to the front in their original order, leaving all -1979 slots at the end.
	 */
	static final void shiftNullIntArray(int[] arr) {
		int nullPos = 0;
		for (int i = 0, I = arr.length; i < I; i++)
			if (arr[i] != -1979) {
				if (nullPos != i) {
					arr[nullPos] = arr[i];
					arr[i] = -1979;
				}
				nullPos++;
			}		
	}

	/**
	 * Returns -1 rather than -1979 when full, so callers can use it as an index check.
	 */
	static final int getFreeIntArraySlot(int[] arr) {
		for (int i = 0, I = arr.length; i < I; i++)
			if (arr[i] == -1979) return i;
		return -1;
	}		
	
	final void initLevel() {
		// load level objects
		resetParticles();
		resetCircles();
		resetIntsArray(footstepX);
		
		loadLevel(level);
	}

	final void initGame() {
		// -1979 means no instruction text is pending for processGame.
		checkInstructionVal = -1979;
		initEnemyGroup();
		initEnemy();
		initLevel();
		initTransfer();
		initPlayer();
		initTower();
		initTowerMenu();
		initInstMenu();
		initShot();
		initEffect();
		refreshStatus = true;
		refreshStatus2 = true;
	}

	final void initMainMenu() {
		moveMainMenu = -SPR_MENU_EDGE_TILE_HEIGHT;
		isShowedMainMenu = false;
		mode = 3;
	}
	
	final String getTextAfterLevel(int subLevel) {
		String resName = null;
		switch (level) {
		case 0:
			resName = "6.d";
			break;
		case 1:
			resName = "8.d";
			break;
		case 2:
			resName = "10.d";
			break;
		case 3:
			resName = "12.d";
			break;
		}
		if (resName != null) loadTextResource(resName);
		return resName;
	}
	
	final String getTextBeforeSublevel(int subLevel) {
		String resName = null;
		switch (level) {
		case 0:
			switch (subLevel) {
			case 0: resName = "1-t.d"; break;
			case 20: resName = "3.d"; break;
			case 22: resName = "4.d"; break;
			case 36: resName = "5.d"; break;
			}
			break;
		case 1:
			switch (subLevel) {
			case 0: resName = "7.d"; break;
			case 24: resName = "3.d"; break;
			case 27: resName = "4.d"; break;
			}
			break;
		case 2:
			switch (subLevel) {
			case 0: resName = "9.d"; break;
			case 19: resName = "3.d"; break;
			case 22: resName = "4.d"; break;
			}
			break;
		case 3:
			switch (subLevel) {
			case 0: resName = "11.d"; break;
			case 18: resName = "3.d"; break;
			case 20: resName = "4.d"; break;
			}
			break;
		}
		if (resName != null) loadTextResource(resName);
		return resName;
	}

	final void updateLevel() {
		if (playerLifes <= 0) {
			// game over
			modeNext = 15;
			loadTextResource("13.d");
			playMusic_GameOver();
			showInstMenu(false, false);
		} else {
			if (intsInArray(enemyX) == 0 && effectNeedToFinishCount() == 0) {
				initEffect();
				// Taken before setEnemyByEnemyGroup loads the next group, so it reflects the
				// footsteps still unreached now.
				safeTracksCount = intsInArray(footstepX) - reachedFootstepIdx;
				int groupIdx = setEnemyByEnemyGroup();
				if (groupIdx == -1) { // level completed
					// Levels 0 to 3 have texts; after level 3 mode 14 ends the game instead of
					// advancing.
					modeNext = level < 3 ? 6 : 14;
					getTextAfterLevel(groupIdx);
					
					playMusic_LevelCompleted();
					showInstMenu(false, false);
				} else if (groupIdx != 0) {// enemyGroupIdx
					initShot();
					boolean textCenter = false;
					if (level == 0 && sublevel == 0) {
						loadTextResource("2-t.d");
					} else {
						stringBuffer.setLength(0);
						stringBuffer.append(getString("58").toLowerCase());
						textCenter = true;
					}
					// The transfer menu (mode 7) appears only while safe tracks remain and
					// research or lives are below their caps.
					if (safeTracksCount > 0 && (playerResearch < 75 || playerLifes < 100))
						modeNext = 7;
					else	
						modeNext = 5;
					sublevel++;
					modeReturn = modeNext;
					// The group index is later passed to getTextBeforeSublevel as its sublevel
					// key.
					checkInstructionVal = groupIdx;// enemyGroupIdx
					showInstMenu(true, textCenter);
					saveGame();
					refreshStatus = true;
					refreshStatus2 = true;
					X.displayAd();
				} else {
					saveGame();
					// Group 0 still gets a text check, but without the instruction menu being
					// shown here.
					checkInstructionVal = groupIdx;// enemyGroupIdx
				}
			}
		}
	}

	final void processSpecialMode() {
		switch (mode) {
		case 14:
		case 15:
			// Both game end modes drop the save so a finished game cannot be resumed.
			deleteSavedGame();
			createScoreCanvas();
			if (scoreCanvas.isScoreForTable(playerScore) == true) {
				scoreCanvas.prepareForGetNewName(playerScore);
				Display.getDisplay(X.singleton).setCurrent(scoreCanvas);
				scoreCanvas.repaintX();
				Thread.yield();
			} else {
				scoreCanvas = null;
				garbageCollect();
			}
			
			mainMenu();
			selectedMenuItem = gameStarted ? 0 : 1;
			break;
		}
	}
	
	final void processGame() {
		switch (mode) {
		case 5: // gameplay
			if (checkInstructionVal != -1979) {
				if (getTextBeforeSublevel(checkInstructionVal) != null) {
					checkInstructionVal = -1979;
					modeNext = 5;
					showInstMenu(true, false);
					// Skips the update calls for this tick so play pauses behind the text; the new
					// tower notice below does not skip them.
					break;
				} else {
					checkInstructionVal = -1979;
				}
			} else if (newTowerAvailable) {
				stringBuffer.setLength(0);
				stringBuffer.append(getString("4"));
				newTowerAvailable = false;
				modeNext = 5;
				showInstMenu(true, true);
			}
			updatePlayer();
			updateTower();
			updateLevel();
			updateEnemy();
			updateShot();
			updateEffect();
			updateParticles();
			updateCircles();
			break;
		case 6: // next level
			level++;
			if (unlockedLevel < level) {
				unlockedLevel = level;
				saveSettings();
			}
			sublevel = 0;
			modeNext = 5;
			prepareGame();
			break;
			
		case 7:
			calculateTransferPrices();
			showTowerMenu(2);
			break;
			
		case 21:
		case 22:
			updateTowerMenu();
			break;
			
		case 24:
			updateInstMenu();
			break;
		}
	}

	static int moveMainMenu;
	public static int SPR_MENU_EDGE_TILE_HEIGHT = 25;

	final void processMenu() {
		if (!isShowedMainMenu) {// vysunie
			moveMainMenu += 5;
			refreshStatus2 = true;
			// Slides 5 per tick; starting from -25 this takes 7 ticks to reach 10.
			if (moveMainMenu >= 10) {
				isShowedMainMenu = true;
				mode = modeNext;
			}
		} else {// zasunie
			moveMainMenu -= 5;
			refreshStatus2 = true;
			// 25 * 3 / 2 is 37 in integer math, so hiding completes at -37 or below.
			if (moveMainMenu <= -SPR_MENU_EDGE_TILE_HEIGHT * 3 / 2) {
				isShowedMainMenu = false;
				mode = modeNext;
			}
		}
		if (mode == 10) {
			mode = 0;
			createScoreCanvas();
			Display.getDisplay(X.singleton).setCurrent(scoreCanvas);
			scoreCanvas.repaintX();
			Thread.yield();
		}

	}

	static int enemyX[];
	static int footstepX[];
	static int safeTracksCount, reachedFootstepIdx;
	
}
