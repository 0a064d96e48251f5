package com.minolin.angryforces;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Game is the canvas, the thread body, the score renderer and the media listener at once, so most
 * of its state is static and shared between these roles.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {
	/** Directory where game resources are located. */
	public static String resGameDir = "\\";
	/** GameCanvas screen width. */
	public static int WIDTH = 0;
	/** GameCanvas screen height. */
	public static int HEIGHT = 0;
	public static int CD_GRID_SIZE = 20;

	/** Table containing loaded resources (images). */
	static Image resImage[] = new Image[MAX_RESOURCE_ITEMS];
	/** Game pixel size font height. */
	static int FONT_HEIGHT = font.getHeight();
	/** Flag if sound is on. */
	static boolean soundsOn;
	/** Flag if music is on. */
	static boolean musicOn;
	
	private Player musicPlayer = null;
	private int currentSoundPriority = 0;
	/**
	 * soundPlayer, soundFiles and soundBusy are index-aligned: slot i of each describes the same
	 * sound channel.
	 */
	private Player[] soundPlayer = new Player[2];
	private String[] soundFiles = new String[2];
	private boolean[] soundBusy = new boolean[2];
	
	static int selectedMenuItem;
	static int prevSelectedMenuItem;
	static int selectedOptionsMenuItem;

	// Sprite sizes. MAKE SURE to change these values if modifying graphics tables!
	public static int SPR_ENEMY1_SLICES_X = 2;
	public static int SPR_ENEMY1_SLICES_Y = 1;
	public static int SPR_ENEMY2_SLICES_X = 4;
	public static int SPR_ENEMY2_SLICES_Y = 1;
	public static int SPR_ENEMY3_SLICES_X = 4;
	public static int SPR_ENEMY3_SLICES_Y = 1;
	public static int SPR_ENEMY4_SLICES_X = 4;
	public static int SPR_ENEMY4_SLICES_Y = 1;
	public static int SPR_ENEMY5_SLICES_X = 4;
	public static int SPR_ENEMY5_SLICES_Y = 1;
	public static int SPR_TOWER1_SLICES_X = 3;
	public static int SPR_TOWER1_SLICES_Y = 1;
	public static int SPR_TOWER2_SLICES_X = 3;
	public static int SPR_TOWER2_SLICES_Y = 1;
	public static int SPR_TOWER3_SLICES_X = 3;
	public static int SPR_TOWER3_SLICES_Y = 2;
	public static int SPR_TOWER4_SLICES_X = 3;
	public static int SPR_TOWER4_SLICES_Y = 4;
	public static int SPR_TOWER5_SLICES_X = 3;
	public static int SPR_TOWER5_SLICES_Y = 1;
	public static int SPR_TOWER6_SLICES_X = 3;
	public static int SPR_TOWER6_SLICES_Y = 1;
	public static int SPR_SHOT1_SLICES_X = 3;
	public static int SPR_SHOT1_SLICES_Y = 1;
	public static int SPR_SHOT2_SLICES_X = 3;
	public static int SPR_SHOT2_SLICES_Y = 1;
	public static int SPR_SHOT3_SLICES_X = 3;
	public static int SPR_SHOT3_SLICES_Y = 1;
	public static int SPR_ENEMY5_FIRE_SLICES_X = 2;
	public static int SPR_ENEMY5_FIRE_SLICES_Y = 4;
	public static int SPR_ENEMY7_FIRE_SLICES_X = 2;
	public static int SPR_ENEMY7_FIRE_SLICES_Y = 4;
	public static int SPR_TOWER1_CLOUD_SLICES_X = 4;
	public static int SPR_TOWER1_CLOUD_SLICES_Y = 1;
	public static int SPR_EXPLOSION_SLICES_X = 4;
	public static int SPR_EXPLOSION_SLICES_Y = 1;

	Thread mainThread;
	private int timePerRun = 100;
	private int framesPerSec = 100;
	
	LayerManager layerManager;
	/** Tile map layers table. */
	TiledLayer layerBack;

	Vector hintLines;
	int hintPage;
	int hintPages;
	int hintLinesOnPage;

	byte canHideMenu;
	int canHideMenuTime;
	int checkInstructionVal;
	int iPointerX;
	int iPointerY;

	/** Current game mode. */
	static int mode;
	/** How many game resources to load. */
	int iResLoadMax = 0;
	/** How many game resources already loaded. */
	int iResLoadCur = 0;
	/** Strings table */
	Hashtable hashedStrings = new Hashtable();
	static int towerResearchInfo[] = new int[] { 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	/** Towers sprite array. */
	static Sprite sprTower[] = new Sprite[200];
	/**
	 * towerSort has the same length as sprTower, one entry per tower slot.
	 */
	static int towerSort[] = new int[200];

	static Image imgTowerMenu = null;
	static Image imgTowerMenu2 = null;
	int menuImageWidth = -1;
	int menuXPos = 0;
	int menuXPosIngame = 0;
	/**
	 * Computed once when the class loads, from HEIGHT's value at that moment, and never recomputed
	 * afterwards. With HEIGHT 320 it would be (320/20/2 - 1)*20 = 140; with HEIGHT still 0 it is
	 * (0 - 1)*20 = -20.
	 */
	static int scrollInc = (HEIGHT / CD_GRID_SIZE / 2 - 1) * CD_GRID_SIZE;
	int menuArrowRightX;
	int menuArrowLeftX;
	int menuArrowY;

	int menuX2Pos = 0;
	/** Image to be rotated. */
	Image rotImg = null;

	/**
	 * Instance fields are taken from Game.WIDTH and Game.HEIGHT at construction, so those statics
	 * must be set before the constructor runs.
	 */
	int MAP_WIDTH = Game.WIDTH / 10 * 10;
	int MAP_HEIGHT = Game.HEIGHT / 3;
	/**
	 * The map width is rounded down to a multiple of 10 and the remainder is split on both sides.
	 * For WIDTH 176 that gives MAP_WIDTH 170 and WIDTH_MODULO 3.
	 */
	int WIDTH_MODULO = (Game.WIDTH - MAP_WIDTH) / 2;
	int MAP_DSP_LINE = 0;

	public Vector vecScoreNames = new Vector();
	public Vector vecScoreValues = new Vector();
	public ScoreCanvas scoreCanvas = null;
	int scoreXPos = 5;
	/**
	 * The score area gets the same margin on both sides. For WIDTH 240 this gives 240 - 10 = 230.
	 */
	int scoreWidth = Game.WIDTH - scoreXPos * 2;

	/** Enemy arrays. */
	static int enemyX[] = new int[40];
	/**
	 * Together with enemyX, every enemy array here is indexed by the same slot number, 0 to 39.
	 * They must be resized together.
	 */
	static int enemyY[] = new int[40];
	static byte enemyPlusX[] = new byte[40];
	static byte enemyPlusY[] = new byte[40];
	static int enemyWidth[] = new int[40];
	static int enemyHeight[] = new int[40];
	static byte enemyType[] = new byte[40];// rodzaj
	static int enemySleep[] = new int[40];
	static byte enemySpeed[] = new byte[40];
	static int enemySpeedPosX[] = new int[40];
	static int enemySpeedPosY[] = new int[40];
	static byte enemyDir[] = new byte[40];
	static byte enemyTargetType[] = new byte[40];
	static byte enemyFootstepIdx[] = new byte[40];
	static int enemyLife[] = new int[40];// ilosc zycia
	static Sprite sprEnemy[] = new Sprite[40];// sprite przeciwnika

	static int enemySlowTime[] = new int[40];
	/**
	 * The group arrays share one index per enemy group, 0 to 59.
	 */
	static int enemyGroupCount[] = new int[60];// ilosc wrogow w danej grupie
	static byte enemyGroupType[] = new byte[60];// typ fal wroga w danej grupie
	static byte enemyGroupSleepBetween[] = new byte[60];// czas uspienia miedzy falami
	static byte enemyGroupSleepAfter[] = new byte[60];// czas uspienia po fali
	static byte enemyGroupFootstepIdx[] = new byte[60];

	/** Shot arrays. */
	static int shotType[] = new int[30];
	/**
	 * The shot arrays, including shotType, are parallel and indexed by shot slot, 0 to 29.
	 */
	static int shotX[] = new int[30];
	static int shotY[] = new int[30];
	static int shotX2[] = new int[30];
	static int shotY2[] = new int[30];
	/** aktualny krok ruchu strzalu - do animacji. */
	static int shotStep[] = new int[30];
	static int shotStepX[] = new int[30];
	static int shotStepY[] = new int[30];
	static int shotSpeed[] = new int[30];
	static int shotPower[] = new int[30];
	static int shotTower[] = new int[30];
	static int shotTarget[] = new int[30];

	/**
	 * The particle arrays are parallel and indexed by particle slot, 0 to 199.
	 */
	static int partX[] = new int[200];
	static int partY[] = new int[200];
	static int partY2[] = new int[200];
	static int partVelX[] = new int[200];
	static int partVelY[] = new int[200];
	static int partAccX[] = new int[200];// przyspieszenie na X
	static int partAccY[] = new int[200];// przyspieszenie na Y
	static int partCol[] = new int[200];
	static int partSize[] = new int[200];
	static int partLife[] = new int[200];
	static Image partImage[] = new Image[200];
	
	/** Table containing circle x positions. */
	static int circleX[] = new int[200];
	/** Table containing circle y positions. */
	static int circleY[] = new int[200];
	/** Table containing circle h values. */
	static int circleH[] = new int[200];
	/** Table containing circle v values. */
	static int circleV[] = new int[200];
	/** Table containing circle start angles. */
	static int circleStartAngle[] = new int[200];
	/** Table containing circle arc angles. */
	static int circleArcAngle[] = new int[200];
	/** Table containing circle colors. */
	static int circleColor[] = new int[200];
	/** Table containing circle sleep values. */
	static int circleSleep[] = new int[200];
	/** Table containing circle live values. */
	static int circleLive[] = new int[200];
	/** Table containing circle active flag. */
	static boolean circleActive[] = new boolean[200];
	/** Table containing circle group values. */
	static int circleGroup[] = new int[200];
	/** Table containing circle rotation cycle values. */
	static int circleRotCycle[] = new int[200];
	/** Table containing circle rotation cycle table. */
	static int circleRotCycleTmp[] = new int[200];
	/** Table containing circle rotation start angle. */
	static int circleRotAngle[] = new int[200];
	/** Table containing circle activation cycles. */
	static int circleActCycle[] = new int[200];
	/** Table containing circle inactivity cycles. */
	static int circleInactCycle[] = new int[200];
	/** Table containing circle activation cycle table. */
	static int circleActCycleTmp[] = new int[200];

	/** Number character width. */
	static int numberWidth;
	/** Number character height. */
	static int numberHeight;

	/** Flag if resources are loaded. */
	static boolean resourcesLoaded = false;
	
	static int unlockedLevel = 0;
	
	/** Vector containing menu items. */
	private java.util.Vector menuItems = null;
	
	/** Vector containing in-game menu items. */
	private java.util.Vector ingameMenuItems = null;
	
	/** Screen top position. */
	static int screenTop = 14;
	/**
	 * footstepX and footstepY are parallel, with 15 slots.
	 */
	static int footstepX[] = new int[15];
	static int footstepY[] = new int[15];

	static int keyMoveTime = 0;
	
	CFont customFontClass = null;

	/**
	 * Default constructor.
	 */
	public Game() {
		// Passing false to GameCanvas keeps the normal key events delivered to this canvas.
		super(false);
		// Set full screen mode.
		setFullScreenMode(true);
		// Init game font.
		initFont();
		customFontClass = new CFont();
		// Face 0, style 0 and size 16 are the system face, plain style and large size.
		customFontClass.setFont(Font.getFont(0, 0, 16));
		customFontClass.setFontHeight(FONT_HEIGHT);

		// Set menu to first item
		selectedMenuItem = 0;
		selectedOptionsMenuItem = 0;
		prevSelectedMenuItem = 0;
		
		// Read paramters
		defaultSettings();
		// Defaults are applied first, so any value absent from the stored settings keeps its
		// default.
		loadSettings();
		// Music and sound are forced on and written back on every start, whatever loadSettings
		// read.
		musicOn = true;
		soundsOn = true;
		saveSettings();

		// init menu items
		
		menuItems = new java.util.Vector();
		// Every getString call reopens and scans the string file. A missing key adds null to the
		// menu.
		menuItems.addElement(getString("38"));
		menuItems.addElement(getString("37"));
		menuItems.addElement(getString("41"));
		menuItems.addElement(getString("39"));
		menuItems.addElement(getString("42"));
		menuItems.addElement(getString("43"));
		
		ingameMenuItems = new Vector();
		// The in-game menu reuses ids 38 and 39 from the main menu.
		ingameMenuItems.addElement(getString("38"));
		ingameMenuItems.addElement(getString("44"));
		ingameMenuItems.addElement(getString("39"));
		ingameMenuItems.addElement(getString("45"));

		// Init highscores menu.
		setInitialScoreTable();
		readTopScore();
		// Set the initial mode.
		mode = 1;
		// Repaint it!
		repaint();
		// serviceRepaints blocks until the first paint of mode 1 completes.
		serviceRepaints();
	}

	/**
	 * Each byte is both an index into resImage and the file name. Ids must lie between 0 and 127,
	 * because a negative byte would be a negative index, and they must stay below
	 * MAX_RESOURCE_ITEMS.
	 */
	final void loadResources(byte[] resourceIDs) {
		int resources = resourceIDs.length;

		iResLoadMax = resources;

		// Load all resources in the array
		for (int i = 0; i < resources; i++) {
			// Progress shows items already loaded. The loop ends with iResLoadCur at resources - 1
			// and never sets it to iResLoadMax.
			iResLoadCur = i; // current progress
			// Force a repaint so load progress is drawn.
			repaint();
			// Painting is forced to finish before the blocking image load, so every step is
			// visible.
			serviceRepaints();
			// Run garbage collection.
			System.gc();
			// The numeric id is appended as decimal text: resGameDir followed by 11 names the file
			// "\11".
			resImage[resourceIDs[i]] = createImage(resGameDir + resourceIDs[i]);
		}
	}

	final void loadInitialResources() {
		playMusic_MainMenu();
		// Load initial images.
		byte[] resourcesToLoad;
		// Entries 1 to 58 are set below. Entry 0 keeps the default 0, so resource 0 is loaded as
		// well.
		resourcesToLoad = new byte[59];

		resourcesToLoad[1] = 10; // number digits
		resourcesToLoad[2] = 11; // enemy1
		resourcesToLoad[3] = 13; // enemy2
		resourcesToLoad[4] = 15; // enemy3
		resourcesToLoad[5] = 17; // enemy4
		resourcesToLoad[6] = 19; // enemy5
		resourcesToLoad[7] = 21; // enemy6
		resourcesToLoad[8] = 23; // enemy7
		resourcesToLoad[9] = 25; // enemy8
		resourcesToLoad[10] = 4; // tower1
		resourcesToLoad[11] = 6; // tower2
		resourcesToLoad[12] = 8; // tower3
		resourcesToLoad[13] = 7; // tower4
		resourcesToLoad[14] = 5; // tower5
		resourcesToLoad[15] = 3; // tower6
		resourcesToLoad[16] = 29; // statusbar
		resourcesToLoad[17] = 31;
		resourcesToLoad[18] = 33;
		resourcesToLoad[19] = 35; // monitor_bg
		resourcesToLoad[20] = 37;
		resourcesToLoad[21] = 39;
		resourcesToLoad[22] = 41; // arrow build
		resourcesToLoad[23] = 51; // arrow info
		resourcesToLoad[24] = 43; // tower level

		resourcesToLoad[25] = 45;
		resourcesToLoad[26] = 47;
		resourcesToLoad[27] = 49; // game menu item line
		resourcesToLoad[28] = 53;
		resourcesToLoad[29] = 55;
		resourcesToLoad[30] = 57; // target
		resourcesToLoad[31] = 59;
		resourcesToLoad[32] = 60; // selector
		resourcesToLoad[33] = 58;
		resourcesToLoad[34] = 56;
		resourcesToLoad[35] = 54; // transfer
		resourcesToLoad[36] = 52; // research1
		resourcesToLoad[37] = 50; // research2
		resourcesToLoad[38] = 48;
		resourcesToLoad[39] = 46;
		resourcesToLoad[40] = 44;
		resourcesToLoad[41] = 42; // menu_edge
		resourcesToLoad[42] = 40; // menu_hanger
		resourcesToLoad[43] = 36;
		resourcesToLoad[44] = 38;
		resourcesToLoad[45] = 34; // building
		resourcesToLoad[46] = 32; // tower51_ring
		resourcesToLoad[47] = 30; // tower52_ring
		resourcesToLoad[48] = 28; // tower53_ring
		resourcesToLoad[49] = 26; // tower61_ring
		resourcesToLoad[50] = 24; // tower62_ring
		resourcesToLoad[51] = 22; // tower63_ring
		resourcesToLoad[52] = 1; // shot1

		resourcesToLoad[53] = 9; // shot2
		resourcesToLoad[54] = 20; // shot3
		resourcesToLoad[55] = 18; // enemy5_fire
		resourcesToLoad[56] = 16; // enemy7_fire
		resourcesToLoad[57] = 14; // tower1_cloud
		resourcesToLoad[58] = 12; // explosion

		// All images must be loaded before the sprites below are built from resImage.
		loadResources(resourcesToLoad);

		// Init sprites array.
		initSprites();
		// Process sprites.
		numberWidth = resImage[10].getWidth() / 14;
		// The digit image is split into 14 equal cells across its width, so a 154-pixel-wide image
		// gives numberWidth 11.
		numberHeight = resImage[10].getHeight();

		// Each sprite lives in the same slot as its image id. Every SLICES pair must match the
		// frame grid of its image.
		sprites[11] = createSprite(resImage[11], SPR_ENEMY1_SLICES_X, SPR_ENEMY1_SLICES_Y);
		sprites[13] = createSprite(resImage[13], SPR_ENEMY2_SLICES_X, SPR_ENEMY2_SLICES_Y);
		sprites[15] = createSprite(resImage[15], SPR_ENEMY3_SLICES_X, SPR_ENEMY3_SLICES_Y);
		sprites[17] = createSprite(resImage[17], SPR_ENEMY4_SLICES_X, SPR_ENEMY4_SLICES_Y);
		sprites[19] = createSprite(resImage[19], SPR_ENEMY5_SLICES_X, SPR_ENEMY5_SLICES_Y);
		sprites[21] = createSprite(resImage[21], SPR_ENEMY6_SLICES_X, SPR_ENEMY6_SLICES_Y);
		sprites[23] = createSprite(resImage[23], SPR_ENEMY7_SLICES_X, SPR_ENEMY7_SLICES_Y);
		sprites[25] = createSprite(resImage[25], SPR_ENEMY8_SLICES_X, SPR_ENEMY8_SLICES_Y);
		sprites[4] = createSprite(resImage[4], SPR_TOWER1_SLICES_X, SPR_TOWER1_SLICES_Y);
		sprites[6] = createSprite(resImage[6], SPR_TOWER2_SLICES_X, SPR_TOWER2_SLICES_Y);
		sprites[8] = createSprite(resImage[8], SPR_TOWER3_SLICES_X, SPR_TOWER3_SLICES_Y);
		sprites[7] = createSprite(resImage[7], SPR_TOWER4_SLICES_X, SPR_TOWER4_SLICES_Y);
		sprites[5] = createSprite(resImage[5], SPR_TOWER5_SLICES_X, SPR_TOWER5_SLICES_Y);
		sprites[3] = createSprite(resImage[3], SPR_TOWER6_SLICES_X, SPR_TOWER6_SLICES_Y);
		sprites[29] = createSprite(resImage[29], SPR_STATBAR_SLICES_X, SPR_STATBAR_SLICES_Y);
		sprites[35] = createSprite(resImage[35], SPR_MONITOR_BG_SLICES_X, SPR_MONITOR_BG_SLICES_Y);
		sprites[41] = createSprite(resImage[41], SPR_ARROW_BUILD_SLICES_X, SPR_ARROW_BUILD_SLICES_Y);
		sprites[51] = createSprite(resImage[51], SPR_ARROW_INFO_SLICES_X, SPR_ARROW_INFO_SLICES_Y);
		sprites[43] = createSprite(resImage[43], SPR_TOWER_LEVEL_SLICES_X, SPR_TOWER_LEVEL_SLICES_Y);
		sprites[49] = createSprite(resImage[49], SPR_GMENU_ITEM_LINE_SLICES_X, SPR_GMENU_ITEM_LINE_SLICES_Y);
		sprites[57] = createSprite(resImage[57], SPR_TARGET_SLICES_X, SPR_TARGET_SLICES_Y);
		sprites[54] = createSprite(resImage[54], SPR_TRANSFER_BTN_SLICES_X, SPR_TRANSFER_BTN_SLICES_Y);
		sprites[60] = createSprite(resImage[60], SPR_SELECTOR_SLICES_X, SPR_SELECTOR_SLICES_Y);
		sprites[52] = createSprite(resImage[52], SPR_RESEARCH1_SLICES_X, SPR_RESEARCH1_SLICES_Y);
		sprites[50] = createSprite(resImage[50], SPR_RESEARCH2_SLICES_X, SPR_RESEARCH2_SLICES_Y);
		sprites[42] = createSprite(resImage[42], SPR_MENU_EDGE_SLICES_X, SPR_MENU_EDGE_SLICES_Y);
		sprites[40] = createSprite(resImage[40], SPR_MENU_HANGER_SLICES_X, SPR_MENU_HANGER_SLICES_Y);
		sprites[34] = createSprite(resImage[34], SPR_BUILDING_SLICES_X, SPR_BUILDING_SLICES_Y);
		sprites[32] = createSprite(resImage[32], SPR_TOWER51_RING_SLICES_X, SPR_TOWER51_RING_SLICES_Y);
		sprites[30] = createSprite(resImage[30], SPR_TOWER52_RING_SLICES_X, SPR_TOWER52_RING_SLICES_Y);
		sprites[28] = createSprite(resImage[28], SPR_TOWER53_RING_SLICES_X, SPR_TOWER53_RING_SLICES_Y);
		sprites[26] = createSprite(resImage[26], SPR_TOWER61_RING_SLICES_X, SPR_TOWER61_RING_SLICES_Y);
		sprites[24] = createSprite(resImage[24], SPR_TOWER62_RING_SLICES_X, SPR_TOWER62_RING_SLICES_Y);
		sprites[22] = createSprite(resImage[22], SPR_TOWER63_RING_SLICES_X, SPR_TOWER63_RING_SLICES_Y);
		sprites[1] = createSprite(resImage[1], SPR_SHOT1_SLICES_X, SPR_SHOT1_SLICES_Y);
		sprites[9] = createSprite(resImage[9], SPR_SHOT2_SLICES_X, SPR_SHOT2_SLICES_Y);
		sprites[20] = createSprite(resImage[20], SPR_SHOT3_SLICES_X, SPR_SHOT3_SLICES_Y);
		sprites[18] = createSprite(resImage[18], SPR_ENEMY5_FIRE_SLICES_X, SPR_ENEMY5_FIRE_SLICES_Y);
		sprites[16] = createSprite(resImage[16], SPR_ENEMY7_FIRE_SLICES_X, SPR_ENEMY7_FIRE_SLICES_Y);
		sprites[14] = createSprite(resImage[14], SPR_TOWER1_CLOUD_SLICES_X, SPR_TOWER1_CLOUD_SLICES_Y);
		sprites[12] = createSprite(resImage[12], SPR_EXPLOSION_SLICES_X, SPR_EXPLOSION_SLICES_Y);

		// Set last, so it becomes true only after every sprite exists. An exception from an
		// earlier step leaves it false.
		resourcesLoaded = true;
	}

	/**
	 * This replaces the whole array, so any sprites built earlier are dropped.
	 */
	final void initSprites() {
		sprites = new Sprite[MAX_RESOURCE_ITEMS];
	}

	/**
	 * Returns the loaded string from the string resource file.
	 * 
	 * @param id
	 *            String identifier
	 * @return loaded string or <code>null</code> if string does not exist.
	 */
	final String getString(String id) {
		// The file holds an int count followed by that many key/value UTF pairs. It is scanned
		// linearly on each call.
		InputStream is = null;
		// Open the stream and fetch data
		try {
			// Open the stream from the jar.
			is = this.getClass().getResourceAsStream(getLangDir() + "s.b");
			// If the resource is absent, the readInt below fails. The catch swallows every
			// Throwable, so the result is null.
			DataInputStream dis = new DataInputStream(is);
			
			int items = dis.readInt(); // number of string translations
			String k;
			String v;
			// Hitting the end of the stream before the count is used up also ends in null through
			// the catch.
			while (items > 0) {
				k = dis.readUTF();
				v = dis.readUTF();
				// The first matching key wins, and later duplicates are never read.
				if (k.equals(id)) {
					return v.trim();
				}
				items--;
			}
		} catch (Throwable e) {
		} finally {
			// The stream is closed on every path, including the early return, and a failure to
			// close is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Throwable e) {
				}
			}
		}
		return null;
	}
}
