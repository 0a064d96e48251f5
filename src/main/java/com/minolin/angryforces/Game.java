package com.minolin.angryforces;

import java.util.Enumeration;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Player;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordEnumeration;
import java.io.InputStreamReader;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Canvas, game-loop Runnable and media PlayerListener in one class. Nearly every field is static,
 * so all Game instances share one set of values, and a second instance would read and overwrite
 * the first one's state.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener
{
	/**
	 * Image and sprite-sheet ids. Together they use each value from 0 to 60 exactly once:
	 * IDI_IMG_TILES1 takes 0 and IDI_IMG_GMENU_INFO2 takes 47 out of line order. A new id must not
	 * reuse any of these.
	 */
	public static final int IDI_SPR_SHOT1 = 1;
	public static final int IDI_SPR_COLLISION = 2;
	public static final int IDI_SPR_TOWER6 = 3;
	public static final int IDI_SPR_TOWER1 = 4;
	public static final int IDI_SPR_TOWER5 = 5;
	public static final int IDI_SPR_TOWER2 = 6;
	public static final int IDI_SPR_TOWER4 = 7;
	public static final int IDI_SPR_TOWER3 = 8;
	public static final int IDI_SPR_SHOT2 = 9;
	public static final int IDI_SPR_NUMBERS = 10;
	public static final int IDI_SPR_ENEMY1 = 11;
	public static final int IDI_SPR_EXPLOSION = 12;
	public static final int IDI_SPR_ENEMY2 = 13;
	public static final int IDI_SPR_TOWER1_CLOUD = 14;
	public static final int IDI_SPR_ENEMY3 = 15;
	public static final int IDI_SPR_ENEMY7_FIRE = 16;
	public static final int IDI_SPR_ENEMY4 = 17;
	public static final int IDI_SPR_ENEMY5_FIRE = 18;
	public static final int IDI_SPR_ENEMY5 = 19;
	public static final int IDI_SPR_SHOT3 = 20;
	public static final int IDI_SPR_ENEMY6 = 21;
	public static final int IDI_SPR_TOWER63_RING = 22;
	public static final int IDI_SPR_ENEMY7 = 23;
	public static final int IDI_SPR_TOWER62_RING = 24;
	public static final int IDI_SPR_ENEMY8 = 25;
	public static final int IDI_SPR_TOWER61_RING = 26;
	public static final int IDI_IMG_FOOTSTEP = 27;
	public static final int IDI_SPR_TOWER53_RING = 28;
	public static final int IDI_SPR_STATBAR = 29;
	public static final int IDI_SPR_TOWER52_RING = 30;
	public static final int IDI_IMG_STATBAR = 31;
	public static final int IDI_SPR_TOWER51_RING = 32;
	public static final int IDI_IMG_MONITOR = 33;
	public static final int IDI_SPR_BUILDING = 34;
	public static final int IDI_SPR_MONITOR_BG = 35;
	public static final int IDI_IMG_IMENU_MAN = 36;
	public static final int IDI_IMG_GMENU_HANGER = 37;
	public static final int IDI_IMG_IMENU_LIGHT = 38;
	public static final int IDI_IMG_GMENU_LIGHT = 39;
	public static final int IDI_SPR_MENU_HANGER = 40;
	public static final int IDI_SPR_ARROW_BUILD = 41;
	public static final int IDI_SPR_MENU_EDGE = 42;
	public static final int IDI_SPR_TOWER_LEVEL = 43;
	public static final int IDI_IMG_UPGRADE = 44;
	public static final int IDI_IMG_GMENU_INFO = 45;
	public static final int IDI_IMG_DOLAR = 46;
	public static final int IDI_IMG_ENERGY = 48;
	public static final int IDI_SPR_GMENU_ITEM_LINE = 49;
	public static final int IDI_SPR_RESEARCH2 = 50;
	public static final int IDI_SPR_ARROW_INFO = 51;
	public static final int IDI_SPR_RESEARCH1 = 52;
	public static final int IDI_IMG_GMENU_TLINE1 = 53;
	public static final int IDI_SPR_TRANSFER_BTN = 54;
	public static final int IDI_IMG_GMENU_TLINE2 = 55;
	public static final int IDI_IMG_REPAIR_ICO = 56;
	public static final int IDI_SPR_TARGET = 57;
	public static final int IDI_IMG_GMENU_INFO2 = 47;
	public static final int IDI_IMG_RESEARCH_ICO = 58;
	public static final int IDI_IMG_ARROW_LEFT = 59;
	public static final int IDI_SPR_SELECTOR = 60;
	public static final int IDI_IMG_TILES1 = 0;
	static final String RS_SETTINGS = "A";
	static final String RS_TOPSCORE = "B";
	static final String RS_LOADSAVE = "C";

	public static final int RES_AND_SMALL			= 0;
	public static final int RES_AND_NORMAL			= 1;
	/**
	 * Both directories start as a single backslash, and isResSet starts false, until resolution
	 * setup assigns them.
	 */
	/** Directory where game resources are located. */
	public static String resGameDir = "\\";
	public static String resSplashDir = "\\";
	public static boolean isResSet = false;
	/**
	 * WIDTH and HEIGHT stay 0 until they are assigned, so any size computed from them earlier
	 * comes out as 0, and an integer division by them throws ArithmeticException.
	 */
	/** GameCanvas screen width. */
	/**
	 * WIDTH starts at 0 and must be set to the screen width before setGameImgSize runs. A 0 still
	 * passes the "WIDTH <= 240" test, so the small layout would be chosen whatever the real screen
	 * is.
	 */
	// game screen parameters
	/**
	 * Both stay 0 until the first paint captures the screen size once; later paints compare
	 * against them to notice a rotation.
	 */
	public static int WIDTH = 0;
	/** GameCanvas screen height. */
	public static int HEIGHT = 0;
	public static int resType = RES_AND_SMALL; // default small
	
	/**
	 * Pixel offsets and sizes for the layout. Unlike the ids above they are not final, so any code
	 * can reassign them at run time.
	 */
	public static int MONITOR_BG_X = 5;
	/**
	 * These start out as the small-resolution values; setResTypeAndPos overwrites every one of
	 * them on the first paint.
	 */
	public static int MONITOR_BG_Y = 7;
	public static int TOWER51_RING_X = 11;
	public static int TOWER51_RING_Y = 12;
	public static int TOWER52_RING_X = 10;
	public static int TOWER52_RING_Y = 7;
	public static int TOWER53_RING_X = 9;
	public static int TOWER53_RING_Y = 5;
	public static int TOWER61_RING_X = -5;
	public static int TOWER61_RING_Y = 6;
	public static int TOWER62_RING_X = -6;
	public static int TOWER62_RING_Y = 4;
	public static int TOWER63_RING_X = -7;
	public static int TOWER63_RING_Y = 1;
	/**
	 * Same value as the 20 x 20 tile size of IMG_TILES1 below.
	 */
	/**
	 * Collision cells, tower radii and tower placement are all measured in this unit.
	 */
	//grid cell size (NOT sprite size!)
	//tile size
	public static int CD_GRID_SIZE = 20;
	//default particle size in pixels
	public static int PARTICLE_SIZE = 2;
	public static int GMENU_HANGER_Y = 5;
	public static int TOWER_MOVE_Y = 4;
	//gun's position
	public static int TOWER2_11_SHOT_X = 5;
	public static int TOWER2_11_SHOT_Y = 5;
	public static int TOWER2_12_SHOT_X = 23;
	public static int TOWER2_12_SHOT_Y = 4;
	public static int TOWER2_13_SHOT_X = 21;
	public static int TOWER2_13_SHOT_Y = 15;
	public static int TOWER2_14_SHOT_X = 9;
	public static int TOWER2_14_SHOT_Y = 15;
	public static int TOWER2_21_SHOT_X = 2; 
	public static int TOWER2_21_SHOT_Y = 5;
	public static int TOWER2_22_SHOT_X = 26;
	public static int TOWER2_22_SHOT_Y = 7;
	/**
	 * A sheet is a grid of SLICES_X columns and SLICES_Y rows of TILE_WIDTH x TILE_HEIGHT frames.
	 * Here 6 columns of 20px give 120 and 8 rows of 20px give 160, so changing a tile size without
	 * the matching total breaks that product.
	 */
	/**
	 * Map tile sheet: 6 columns × 8 rows of 20 px tiles, giving 6 × 20 = 120 by 8 × 20 = 160 and
	 * 48 tiles, numbered 0 to 47 by these sizes.
	 */
	public static int IMG_TILES1_SLICES_X = 6;
	public static int IMG_TILES1_SLICES_Y = 8;
	public static int IMG_TILES1_WIDTH = 120;
	public static int IMG_TILES1_HEIGHT = 160;
	public static int IMG_TILES1_TILE_WIDTH = 20;
	public static int IMG_TILES1_TILE_HEIGHT = 20;
	/**
	 * 3 frames of 7 x 7 make the 21 x 7 sheet.
	 */
	/**
	 * Shot strip: 3 frames of 7 × 7 in one row, 3 × 7 = 21 wide.
	 */
	public static int SPR_SHOT1_SLICES_X = 3;
	public static int SPR_SHOT1_SLICES_Y = 1;
	public static int SPR_SHOT1_WIDTH = 21;
	public static int SPR_SHOT1_HEIGHT = 7;
	public static int SPR_SHOT1_TILE_WIDTH = 7;
	public static int SPR_SHOT1_TILE_HEIGHT = 7;
	public static int SPR_COLLISION_SLICES_X = 2;
	public static int SPR_COLLISION_SLICES_Y = 1;
	public static int SPR_COLLISION_WIDTH = 40;
	/**
	 * Each sheet is described by six numbers: columns (SLICES_X), rows (SLICES_Y), whole sheet
	 * width and height, and one frame's width and height. For a grid sheet the whole size is the
	 * frame size times the count, e.g. collision: 2 columns × 20 = 40 wide, 1 row × 20 = 20 high.
	 * The initial values on these fields are the same as the small branch of setGameImgSize, so
	 * code that reads them before that method runs sees the small layout.
	 */
	public static int SPR_COLLISION_HEIGHT = 20;
	public static int SPR_COLLISION_TILE_WIDTH = 20;
	public static int SPR_COLLISION_TILE_HEIGHT = 20;
	public static int SPR_TOWER6_SLICES_X = 3;
	public static int SPR_TOWER6_SLICES_Y = 1;
	public static int SPR_TOWER6_WIDTH = 81;
	public static int SPR_TOWER6_HEIGHT = 42;
	public static int SPR_TOWER6_TILE_WIDTH = 27;
	public static int SPR_TOWER6_TILE_HEIGHT = 42;
	/**
	 * Tower sheets keep 3 frames per row; here 3 × 38 = 114 wide, one row 37 high.
	 */
	public static int SPR_TOWER1_SLICES_X = 3;
	public static int SPR_TOWER1_SLICES_Y = 1;
	public static int SPR_TOWER1_WIDTH = 114;
	public static int SPR_TOWER1_HEIGHT = 37;
	public static int SPR_TOWER1_TILE_WIDTH = 38;
	public static int SPR_TOWER1_TILE_HEIGHT = 37;
	public static int SPR_TOWER5_SLICES_X = 3;
	public static int SPR_TOWER5_SLICES_Y = 1;
	public static int SPR_TOWER5_WIDTH = 105;
	public static int SPR_TOWER5_HEIGHT = 49;
	public static int SPR_TOWER5_TILE_WIDTH = 35;
	public static int SPR_TOWER5_TILE_HEIGHT = 49;
	public static int SPR_TOWER2_SLICES_X = 3;
	public static int SPR_TOWER2_SLICES_Y = 1;
	public static int SPR_TOWER2_WIDTH = 102;
	public static int SPR_TOWER2_HEIGHT = 28;
	public static int SPR_TOWER2_TILE_WIDTH = 34;
	public static int SPR_TOWER2_TILE_HEIGHT = 28;
	/**
	 * 3 x 4 grid, 12 frames: 3 * 33 = 99 wide and 4 * 43 = 172 high.
	 */
	/**
	 * Four rows of 3, so 12 frames of 33 × 43: 3 × 33 = 99 wide, 4 × 43 = 172 high. If this is
	 * used as a MIDP Sprite frame size, frames are numbered row by row, so frame 5 sits in row 1,
	 * column 2.
	 */
	public static int SPR_TOWER4_SLICES_X = 3;
	public static int SPR_TOWER4_SLICES_Y = 4;
	public static int SPR_TOWER4_WIDTH = 99;
	public static int SPR_TOWER4_HEIGHT = 172;
	public static int SPR_TOWER4_TILE_WIDTH = 33;
	public static int SPR_TOWER4_TILE_HEIGHT = 43;
	/**
	 * 3 x 2 grid, 6 frames: 3 * 34 = 102 wide and 2 * 34 = 68 high.
	 */
	/**
	 * Two rows of 3, so 6 frames: 3 × 34 = 102 wide, 2 × 34 = 68 high.
	 */
	public static int SPR_TOWER3_SLICES_X = 3;
	public static int SPR_TOWER3_SLICES_Y = 2;
	public static int SPR_TOWER3_WIDTH = 102;
	public static int SPR_TOWER3_HEIGHT = 68;
	public static int SPR_TOWER3_TILE_WIDTH = 34;
	public static int SPR_TOWER3_TILE_HEIGHT = 34;
	public static int SPR_SHOT2_SLICES_X = 3;
	public static int SPR_SHOT2_SLICES_Y = 1;
	public static int SPR_SHOT2_WIDTH = 21;
	public static int SPR_SHOT2_HEIGHT = 7;
	public static int SPR_SHOT2_TILE_WIDTH = 7;
	public static int SPR_SHOT2_TILE_HEIGHT = 7;
	public static int SPR_NUMBERS_SLICES_X = 12;
	public static int SPR_NUMBERS_SLICES_Y = 1;
	public static int SPR_NUMBERS_WIDTH = 56;
	public static int SPR_NUMBERS_HEIGHT = 7;
	public static int SPR_NUMBERS_TILE_WIDTH = 4;
	public static int SPR_NUMBERS_TILE_HEIGHT = 7;
	/**
	 * Enemy sheet with 2 frames side by side: 2 × 16 = 32 wide, one row 17 high.
	 */
	public static int SPR_ENEMY1_SLICES_X = 2;
	public static int SPR_ENEMY1_SLICES_Y = 1;
	public static int SPR_ENEMY1_WIDTH = 32;
	public static int SPR_ENEMY1_HEIGHT = 17;
	public static int SPR_ENEMY1_TILE_WIDTH = 16;
	public static int SPR_ENEMY1_TILE_HEIGHT = 17;
	/**
	 * 4 frames of 20 x 17 make the 80 x 17 sheet.
	 */
	/**
	 * Explosion strip: 4 frames in one row, 80 / 4 = 20 px per frame, the same frame width
	 * setGameImgSize assigns for this layout.
	 */
	public static int SPR_EXPLOSION_SLICES_X = 4;
	public static int SPR_EXPLOSION_SLICES_Y = 1;
	public static int SPR_EXPLOSION_WIDTH = 80;
	public static int SPR_EXPLOSION_HEIGHT = 17;
	public static int SPR_EXPLOSION_TILE_WIDTH = 20;
	public static int SPR_EXPLOSION_TILE_HEIGHT = 17;
	public static int SPR_ENEMY2_SLICES_X = 4;
	public static int SPR_ENEMY2_SLICES_Y = 1;
	public static int SPR_ENEMY2_WIDTH = 52;
	public static int SPR_ENEMY2_HEIGHT = 12;
	public static int SPR_ENEMY2_TILE_WIDTH = 13;
	public static int SPR_ENEMY2_TILE_HEIGHT = 12;
	public static int SPR_TOWER1_CLOUD_SLICES_X = 4;
	public static int SPR_TOWER1_CLOUD_SLICES_Y = 1;
	public static int SPR_TOWER1_CLOUD_WIDTH = 44;
	public static int SPR_TOWER1_CLOUD_HEIGHT = 8;
	public static int SPR_TOWER1_CLOUD_TILE_WIDTH = 11;
	public static int SPR_TOWER1_CLOUD_TILE_HEIGHT = 8;
	public static int SPR_ENEMY3_SLICES_X = 4;
	public static int SPR_ENEMY3_SLICES_Y = 1;
	public static int SPR_ENEMY3_WIDTH = 64;
	public static int SPR_ENEMY3_HEIGHT = 16;
	public static int SPR_ENEMY3_TILE_WIDTH = 16;
	public static int SPR_ENEMY3_TILE_HEIGHT = 16;
	/**
	 * 2 columns by 4 rows, 8 frames: 2 * 15 = 30 wide and 4 * 11 = 44 high.
	 */
	public static int SPR_ENEMY7_FIRE_SLICES_X = 2;
	public static int SPR_ENEMY7_FIRE_SLICES_Y = 4;
	public static int SPR_ENEMY7_FIRE_WIDTH = 30;
	public static int SPR_ENEMY7_FIRE_HEIGHT = 44;
	public static int SPR_ENEMY7_FIRE_TILE_WIDTH = 15;
	public static int SPR_ENEMY7_FIRE_TILE_HEIGHT = 11;
	public static int SPR_ENEMY4_SLICES_X = 4;
	public static int SPR_ENEMY4_SLICES_Y = 1;
	public static int SPR_ENEMY4_WIDTH = 84;
	public static int SPR_ENEMY4_HEIGHT = 21;
	public static int SPR_ENEMY4_TILE_WIDTH = 21;
	public static int SPR_ENEMY4_TILE_HEIGHT = 21;
	/**
	 * Same 2 x 4 layout as the enemy7 fire, with 5 x 5 frames: 2 * 5 = 10 wide and 4 * 5 = 20
	 * high.
	 */
	public static int SPR_ENEMY5_FIRE_SLICES_X = 2;
	public static int SPR_ENEMY5_FIRE_SLICES_Y = 4;
	public static int SPR_ENEMY5_FIRE_WIDTH = 10;
	public static int SPR_ENEMY5_FIRE_HEIGHT = 20;
	public static int SPR_ENEMY5_FIRE_TILE_WIDTH = 5;
	public static int SPR_ENEMY5_FIRE_TILE_HEIGHT = 5;
	public static int SPR_ENEMY5_SLICES_X = 4;
	public static int SPR_ENEMY5_SLICES_Y = 1;
	public static int SPR_ENEMY5_WIDTH = 84;
	public static int SPR_ENEMY5_HEIGHT = 22;
	static Image img;
	static int screenHeight;
    static int collisionsWidth;
    static int collisionsHeight;  
   
//==========================================================================================
//==========================================================================================
//================    C O N  S T A N T S   A N D   V A R I A B L E S    ====================
//==========================================================================================
//==========================================================================================
    static final int ANCHOR_LEFTBOTTOM 			= 6;
    /**
     * These are javax.microedition.lcdui.Graphics anchor flags OR-ed together: LEFT (4) | TOP (16)
     * = 20, and RIGHT (8) | TOP (16) = 24.
     */
    static final int ANCHOR_LEFTTOP 			= 20;
    static final int ANCHOR_RIGHTTOP 			= 24;
    static final int ANCHOR_CENTER 				= 96;
	//-- texts
	static final String NUMBERS 				="1234567890/x$%";
    /**
     * Text ids are numeric keys kept as strings. Together they use each number from 0 to 65
     * exactly once, with IDS_ taking 65, so their order in this list is not their numeric order,
     * and a new text needs a number that is not yet taken.
     */
    static final String IDS_NO                    = "63";
    static final String IDS_YES                   = "62";
    static final String IDS_PRESS5                = "61";
    static final String IDS_TOUCH_SCREEN          = "60";
    static final String IDS_SELL               = "19";
    static final String IDS_TRANSFER           = "20";
    static final String IDS_UPGRADE            = "21";
    static final String IDS_BUILD              = "22";
    static final String IDS_SC_SYNCHRONIZING   = "23";
    static final String IDS_SC_SYNCHRONIZE     = "24";
    static final String IDS_SC_SENDING_SCORE   = "25";
    static final String IDS_SC_WRONG_PASSWORD  = "26";
    static final String IDS_SC_CANNOT_CONNECT_TO_SRV = "27";
    static final String IDS_SC_VERIFYING_USER_PASS   = "28";
    static final String IDS_SC_ENTER_PASS_FOR_USERNAME = "29";
    static final String IDS_SC_SEND            = "30";
    static final String IDS_SC_CLEAR           = "31";
    static final String IDS_SC_OK              = "32";
    static final String IDS_SC_ENTERPASS       = "33";
    static final String IDS_SC_ENTERNAME       = "34";
    static final String IDS_PAUSED             = "36";
    static final String IDS_NEW_GAME           = "37";
    static final String IDS_CONTINUE           = "38";
    static final String IDS_OPTIONS            = "39";
    static final String IDS_INSTRUCTIONS_SHORT = "40";
    static final String IDS_INSTRUCTIONS       = "41";
    static final String IDS_HIGHSCORE          = "42";
    static final String IDS_QUIT               = "43";
    static final String IDS_RESTART            = "44";
    static final String IDS_VIBRATION          = "46";
    static final String IDS_MUSIC              = "47";
    static final String IDS_SOUNDS_VOL         = "50"; 
    static final String IDS_MUSIC_VOL          = "48"; 
    static final String IDS_SOUNDS             = "49";
    static final String IDS_MENU               = "35";
    static final String IDS_NEW_TOWER          = "4";
    static final String IDS_SAVE               = "51";
    static final String IDS_BACK               = "52";
    static final String IDS_OPT_ON             = "53";
    static final String IDS_OPT_OFF            = "54";
    static final String IDS_MAIN_MENU          = "45";
    static final String IDS_LOW_ENERGY         = "9";
    static final String IDS_LOW_MONEY          = "10";
    static final String IDS_SPACE_STATION      = "11";
    static final String IDS_SPACE_STATION_SHORT= "0";
    static final String IDS_STATION1           = "8";
    static final String IDS_STATION2           = "7";
    static final String IDS_STATION3           = "6";
    static final String IDS_STATION4           = "5";
    static final String IDS_TOWER1_NAME_SHORT  = "3";
    static final String IDS_TOWER2_NAME_SHORT  = "2";
    static final String IDS_TOWER6_NAME_SHORT  = "1";
    static final String IDS_TOWER1_NAME        = "17";
    static final String IDS_TOWER2_NAME        = "16";
    static final String IDS_TOWER3_NAME        = "15";
    static final String IDS_TOWER4_NAME        = "14";
    static final String IDS_TOWER5_NAME        = "13";
    static final String IDS_TOWER6_NAME        = "12";
    static final String IDS_SUBLEVELCOMPL      = "58";
    static final String IDS_SEND               = "56";
    static final String IDS_SENDING            = "57";
    static final String IDS_TOPSCORE           = "55";
    static final String IDS_PLAY               = "64";
    static final String IDS_ASKMUSIC          = "59";
    static final String IDS_INFO               = "18";
    static final String IDS_   				   = "65";

    /**
     * Shared static buffers that are reused, not reallocated. Their contents remain from the
     * previous use until the length is reset.
     */
    /**
     * One buffer shared by every painter. Each use clears its length first, so no text carries
     * over between calls.
     */
    static final StringBuffer stringBuffer=new StringBuffer();
    /**
     * Shared scratch buffer; every status painter resets its length before use.
     */
    static final StringBuffer strStatusBar=new StringBuffer();
    static int towerSprPosX, towerSprPosY, infoSprTowerHeight, infoSprTowerWidth, infoSprTowerIdx, infoValueLen;
    /** Number character width. */
    /** Number character height. */
    static int numberHeight, numberWidth;	
    static int selectedTmIdx;
    static int tmPosX, tmPosY, tmWidth, tmHeight, moveMainMenu, tmArrowLeftX, tmArrowRightX, tmArrowY;
    static int imPosX, imPosY, imWidth, imHeight, im2PosX, im2PosY, im2Height, im2Width;
    static int tm2PosX, tm2PosY, tm2Width, tm2Height, tm2BasePosX;
    static int imTextX, imTextY, imTextWidth, imTextHeight;
    static boolean imTextCenter;
    static boolean isTmShowed, isImShowed, isTm2Showed, isIm2Showed;
    static Image imgPicture, imgMoreGames, menuLogo;
    static int levelHeightPx, levelWidthPx, levelHeight, levelWidth;
    static int imgHangerHeight, unlockedTowersCount;
    //tower menu type
    static int tmType;
    static int selectorFrame, selectorSize, selectorStepTime;
    static Enumeration e;    
    /**
     * Held in bytes, so each volume must stay within -128 to 127.
     */
    static byte musicVol, soundsVol;
    /** Flag if sound is on. */
    /** Flag if music is on. */
    static boolean musicOn, soundsOn;
    static int researchTracks, repairTracks, researchTrackPrice, repairTrackPrice, lastEnemyGroupIdx, enemyStep, reachedFootstepIdx;
    static boolean isFullRepair, isFullResearch;
    static int activateRunCount;
    //false if no game can be loaded. this changes CONTINUE option on main screen.
    static boolean gameStarted, isShowedMainMenu, newTowerAvailable, showEntirePicture;
    static String infoTowerName;
    static int infoTowerEnergy, infoTowerEnergy2, infoTowerLevel, infoTowerPower, infoTowerPower2, infoTowerPrice, infoTowerPrice2;
    static int infoTowerRadius, infoTowerRadius2, infoTowerSpeed, infoTowerSpeed2, infoTowerTargetType;
    static boolean key_down, key_fire, key_fn1, key_fn2, key_left, key_num0, key_num1, key_num3, key_num7, key_num9, key_right, key_up;
    /** Current game mode. */
    // the mode to return to
    // which mode to start
    //what game should be doing
    static int level, sublevel, mode, modeNext, modeReturn;
    static boolean playerAttacking, playerMovingDown, playerMovingLeft, playerMovingRight, playerMovingUp, playerPressingAttack;
    // position for painting in the gameRun
    // score
    // research points
    // energy from adding existing towers
    /**** Static variables used in game ****/
    static int playerEnergy, playerLifes, playerMoney, playerPosX, playerPosY, playerResearch, playerScore;
    //main menu selected item
    static int prevSelectedMenuItem, selectedMenuItem, selectedOptionsMenuItem, selectedTowerIdx;
    static boolean refreshStatus, refreshStatus2;
    //scrolling coordinates -- meaning top left corner coords
    static int safeTracksCount, scrollX, scrollY;
    static int transferBtn1X, transferBtn1Y, transferBtn2X, transferBtn2Y;

	/**
	 * All game state lives in static fields, so every Game instance reads and writes the same arrays,
	 * counters and record stores.
	 */
    /**
     * In each group below, WIDTH equals SLICES_X times TILE_WIDTH and HEIGHT equals SLICES_Y times
     * TILE_HEIGHT. MIDP's Sprite constructor throws IllegalArgumentException unless the image is
     * an exact multiple of the frame size, so change these values together with the image files.
     */
    public static int SPR_ENEMY5_TILE_WIDTH = 21;
    public static int SPR_ENEMY5_TILE_HEIGHT = 22;
    /**
     * Three 6x7 frames side by side give the 18x7 strip: 3 * 6 = 18 wide, 1 * 7 = 7 high.
     */
    //shot animation has 3 frames
    public static int SPR_SHOT3_SLICES_X = 3;
    public static int SPR_SHOT3_SLICES_Y = 1;
    public static int SPR_SHOT3_WIDTH = 18;
    public static int SPR_SHOT3_HEIGHT = 7;
    public static int SPR_SHOT3_TILE_WIDTH = 6;
    public static int SPR_SHOT3_TILE_HEIGHT = 7;
    public static int SPR_ENEMY6_SLICES_X = 4;
    public static int SPR_ENEMY6_SLICES_Y = 1;
    public static int SPR_ENEMY6_WIDTH = 76;
    public static int SPR_ENEMY6_HEIGHT = 19;
    public static int SPR_ENEMY6_TILE_WIDTH = 19;
    public static int SPR_ENEMY6_TILE_HEIGHT = 19;
    public static int SPR_TOWER63_RING_SLICES_X = 2;
    public static int SPR_TOWER63_RING_SLICES_Y = 1;
    public static int SPR_TOWER63_RING_WIDTH = 82;
    public static int SPR_TOWER63_RING_HEIGHT = 25;
    public static int SPR_TOWER63_RING_TILE_WIDTH = 41;
    public static int SPR_TOWER63_RING_TILE_HEIGHT = 25;
    public static int SPR_ENEMY7_SLICES_X = 4;
    public static int SPR_ENEMY7_SLICES_Y = 1;
    public static int SPR_ENEMY7_WIDTH = 84;
    public static int SPR_ENEMY7_HEIGHT = 21;
    public static int SPR_ENEMY7_TILE_WIDTH = 21;
    public static int SPR_ENEMY7_TILE_HEIGHT = 21;
    public static int SPR_TOWER62_RING_SLICES_X = 2;
    public static int SPR_TOWER62_RING_SLICES_Y = 1;
    public static int SPR_TOWER62_RING_WIDTH = 78;
    public static int SPR_TOWER62_RING_HEIGHT = 25;
    public static int SPR_TOWER62_RING_TILE_WIDTH = 39;
    public static int SPR_TOWER62_RING_TILE_HEIGHT = 25;
    /**
     * The only enemy sheet with two rows: four 20x21 frames across and two down fill 80x42, so
     * frame indices run 0 to 7.
     */
    public static int SPR_ENEMY8_SLICES_X = 4;
    public static int SPR_ENEMY8_SLICES_Y = 2;
    public static int SPR_ENEMY8_WIDTH = 80;
    public static int SPR_ENEMY8_HEIGHT = 42;
    public static int SPR_ENEMY8_TILE_WIDTH = 20;
    public static int SPR_ENEMY8_TILE_HEIGHT = 21;
    public static int SPR_TOWER61_RING_SLICES_X = 2;
    public static int SPR_TOWER61_RING_SLICES_Y = 1;
    public static int SPR_TOWER61_RING_WIDTH = 74;
    public static int SPR_TOWER61_RING_HEIGHT = 23;
    public static int SPR_TOWER61_RING_TILE_WIDTH = 37;
    public static int SPR_TOWER61_RING_TILE_HEIGHT = 23;
    /**
     * IMG_ entries have one slice, so the tile size always equals the whole image size.
     */
    public static int IMG_FOOTSTEP_SLICES_X = 1;
    public static int IMG_FOOTSTEP_SLICES_Y = 1;
    public static int IMG_FOOTSTEP_WIDTH = 20;
    public static int IMG_FOOTSTEP_HEIGHT = 20;
    public static int IMG_FOOTSTEP_TILE_WIDTH = 20;
    public static int IMG_FOOTSTEP_TILE_HEIGHT = 20;
    public static int SPR_TOWER53_RING_SLICES_X = 2;
    public static int SPR_TOWER53_RING_SLICES_Y = 1;
    public static int SPR_TOWER53_RING_WIDTH = 34;
    public static int SPR_TOWER53_RING_HEIGHT = 11;
    public static int SPR_TOWER53_RING_TILE_WIDTH = 17;
    public static int SPR_TOWER53_RING_TILE_HEIGHT = 11;
    public static int SPR_STATBAR_SLICES_X = 5;
    public static int SPR_STATBAR_SLICES_Y = 1;
    public static int SPR_STATBAR_WIDTH = 75;
    public static int SPR_STATBAR_HEIGHT = 10;
    public static int SPR_STATBAR_TILE_WIDTH = 15;
    public static int SPR_STATBAR_TILE_HEIGHT = 10;
    public static int SPR_TOWER52_RING_SLICES_X = 2;
    public static int SPR_TOWER52_RING_SLICES_Y = 1;
    public static int SPR_TOWER52_RING_WIDTH = 30;
    public static int SPR_TOWER52_RING_HEIGHT = 9;
    public static int SPR_TOWER52_RING_TILE_WIDTH = 15;
    public static int SPR_TOWER52_RING_TILE_HEIGHT = 9;
    public static int IMG_STATBAR_SLICES_X = 1;
    public static int IMG_STATBAR_SLICES_Y = 1;
    public static int IMG_STATBAR_WIDTH = 3;
    public static int IMG_STATBAR_HEIGHT = 10;
    public static int IMG_STATBAR_TILE_WIDTH = 3;
    public static int IMG_STATBAR_TILE_HEIGHT = 10;
    public static int SPR_TOWER51_RING_SLICES_X = 2;
    public static int SPR_TOWER51_RING_SLICES_Y = 1;
    public static int SPR_TOWER51_RING_WIDTH = 26;
    public static int SPR_TOWER51_RING_HEIGHT = 8;
    public static int SPR_TOWER51_RING_TILE_WIDTH = 13;
    public static int SPR_TOWER51_RING_TILE_HEIGHT = 8;
    public static int IMG_MONITOR_SLICES_X = 1;
    public static int IMG_MONITOR_SLICES_Y = 1;
    public static int IMG_MONITOR_WIDTH = 20;
    public static int IMG_MONITOR_HEIGHT = 18;
    public static int IMG_MONITOR_TILE_WIDTH = 20;
    public static int IMG_MONITOR_TILE_HEIGHT = 18;
    public static int SPR_BUILDING_SLICES_X = 2;
    public static int SPR_BUILDING_SLICES_Y = 1;
    public static int SPR_BUILDING_WIDTH = 80;
    public static int SPR_BUILDING_HEIGHT = 22;
    public static int SPR_BUILDING_TILE_WIDTH = 40;
    public static int SPR_BUILDING_TILE_HEIGHT = 22;
    public static int SPR_MONITOR_BG_SLICES_X = 2;
    public static int SPR_MONITOR_BG_SLICES_Y = 1;
    public static int SPR_MONITOR_BG_WIDTH = 10;
    public static int SPR_MONITOR_BG_HEIGHT = 5;
    public static int SPR_MONITOR_BG_TILE_WIDTH = 5;
    public static int SPR_MONITOR_BG_TILE_HEIGHT = 5;
    public static int IMG_IMENU_MAN_SLICES_X = 1;
    public static int IMG_IMENU_MAN_SLICES_Y = 1;
    public static int IMG_IMENU_MAN_WIDTH = 42;
    public static int IMG_IMENU_MAN_HEIGHT = 117;
    public static int IMG_IMENU_MAN_TILE_WIDTH = 42;
    public static int IMG_IMENU_MAN_TILE_HEIGHT = 117;
    public static int IMG_GMENU_HANGER_SLICES_X = 1;
    public static int IMG_GMENU_HANGER_SLICES_Y = 1;
    public static int IMG_GMENU_HANGER_WIDTH = 27;
    public static int IMG_GMENU_HANGER_HEIGHT = 18;
    public static int IMG_GMENU_HANGER_TILE_WIDTH = 27;
    public static int IMG_GMENU_HANGER_TILE_HEIGHT = 18;
    public static int IMG_IMENU_LIGHT_SLICES_X = 1;
    public static int IMG_IMENU_LIGHT_SLICES_Y = 1;
    public static int IMG_IMENU_LIGHT_WIDTH = 18;
    public static int IMG_IMENU_LIGHT_HEIGHT = 18;
    public static int IMG_IMENU_LIGHT_TILE_WIDTH = 18;
    public static int IMG_IMENU_LIGHT_TILE_HEIGHT = 18;
    public static int IMG_GMENU_LIGHT_SLICES_X = 1;
    public static int IMG_GMENU_LIGHT_SLICES_Y = 1;
    public static int IMG_GMENU_LIGHT_WIDTH = 18;
    public static int IMG_GMENU_LIGHT_HEIGHT = 18;
    public static int IMG_GMENU_LIGHT_TILE_WIDTH = 18;
    public static int IMG_GMENU_LIGHT_TILE_HEIGHT = 18;
    public static int SPR_MENU_HANGER_SLICES_X = 2;
    public static int SPR_MENU_HANGER_SLICES_Y = 1;
    public static int SPR_MENU_HANGER_WIDTH = 18;
    public static int SPR_MENU_HANGER_HEIGHT = 11;
    public static int SPR_MENU_HANGER_TILE_WIDTH = 9;
    public static int SPR_MENU_HANGER_TILE_HEIGHT = 11;
    public static int SPR_ARROW_BUILD_SLICES_X = 2;
    public static int SPR_ARROW_BUILD_SLICES_Y = 1;
    public static int SPR_ARROW_BUILD_WIDTH = 26;
    public static int SPR_ARROW_BUILD_HEIGHT = 9;
    public static int SPR_ARROW_BUILD_TILE_WIDTH = 13;
    public static int SPR_ARROW_BUILD_TILE_HEIGHT = 9;
    public static int SPR_MENU_EDGE_SLICES_X = 2;
    public static int SPR_MENU_EDGE_SLICES_Y = 1;
    public static int SPR_MENU_EDGE_WIDTH = 28;
    public static int SPR_MENU_EDGE_HEIGHT = 25;
    public static int SPR_MENU_EDGE_TILE_WIDTH = 14;
    public static int SPR_MENU_EDGE_TILE_HEIGHT = 25;
    public static int SPR_TOWER_LEVEL_SLICES_X = 2;
    public static int SPR_TOWER_LEVEL_SLICES_Y = 1;
    public static int SPR_TOWER_LEVEL_WIDTH = 14;
    public static int SPR_TOWER_LEVEL_HEIGHT = 4;
    public static int SPR_TOWER_LEVEL_TILE_WIDTH = 7;
    public static int SPR_TOWER_LEVEL_TILE_HEIGHT = 4;
    public static int IMG_UPGRADE_SLICES_X = 1;
    public static int IMG_UPGRADE_SLICES_Y = 1;
    public static int IMG_UPGRADE_WIDTH = 7;
    public static int IMG_UPGRADE_HEIGHT = 8;
    public static int IMG_UPGRADE_TILE_WIDTH = 7;
    public static int IMG_UPGRADE_TILE_HEIGHT = 8;
    public static int IMG_GMENU_INFO_SLICES_X = 1;
    public static int IMG_GMENU_INFO_SLICES_Y = 1;
    public static int IMG_GMENU_INFO_WIDTH = 33;
    public static int IMG_GMENU_INFO_HEIGHT = 52;
    public static int IMG_GMENU_INFO_TILE_WIDTH = 33;
    public static int IMG_GMENU_INFO_TILE_HEIGHT = 52;
    public static int IMG_DOLAR_SLICES_X = 1;
    public static int IMG_DOLAR_SLICES_Y = 1;
    public static int IMG_DOLAR_WIDTH = 7;
    public static int IMG_DOLAR_HEIGHT = 9;
    public static int IMG_DOLAR_TILE_WIDTH = 7;
    public static int IMG_DOLAR_TILE_HEIGHT = 9;
    public static int IMG_GMENU_INFO2_SLICES_X = 1;
    public static int IMG_GMENU_INFO2_SLICES_Y = 1;
    public static int IMG_GMENU_INFO2_WIDTH = 33;
    public static int IMG_GMENU_INFO2_HEIGHT = 52;
    public static int IMG_GMENU_INFO2_TILE_WIDTH = 33;
    public static int IMG_GMENU_INFO2_TILE_HEIGHT = 52;
    public static int IMG_ENERGY_SLICES_X = 1;
    public static int IMG_ENERGY_SLICES_Y = 1;
    public static int IMG_ENERGY_WIDTH = 36;
    public static int IMG_ENERGY_HEIGHT = 43;
    public static int IMG_ENERGY_TILE_WIDTH = 36;
    public static int IMG_ENERGY_TILE_HEIGHT = 43;
    public static int SPR_GMENU_ITEM_LINE_SLICES_X = 2;
    public static int SPR_GMENU_ITEM_LINE_SLICES_Y = 1;
    public static int SPR_GMENU_ITEM_LINE_WIDTH = 2;
    public static int SPR_GMENU_ITEM_LINE_HEIGHT = 10;
    public static int SPR_GMENU_ITEM_LINE_TILE_WIDTH = 1;
    public static int SPR_GMENU_ITEM_LINE_TILE_HEIGHT = 10;
    public static int SPR_RESEARCH2_SLICES_X = 2;
    public static int SPR_RESEARCH2_SLICES_Y = 1;
    public static int SPR_RESEARCH2_WIDTH = 6;
    public static int SPR_RESEARCH2_HEIGHT = 4;
    public static int SPR_RESEARCH2_TILE_WIDTH = 3;
    public static int SPR_RESEARCH2_TILE_HEIGHT = 4;
    public static int SPR_ARROW_INFO_SLICES_X = 2;
    public static int SPR_ARROW_INFO_SLICES_Y = 1;
    public static int SPR_ARROW_INFO_WIDTH = 18;
    public static int SPR_ARROW_INFO_HEIGHT = 6;
    public static int SPR_ARROW_INFO_TILE_WIDTH = 9;
    public static int SPR_ARROW_INFO_TILE_HEIGHT = 6;
    public static int SPR_RESEARCH1_SLICES_X = 2;
    public static int SPR_RESEARCH1_SLICES_Y = 1;
    public static int SPR_RESEARCH1_WIDTH = 12;
    public static int SPR_RESEARCH1_HEIGHT = 6;
    public static int SPR_RESEARCH1_TILE_WIDTH = 6;
    public static int SPR_RESEARCH1_TILE_HEIGHT = 6;
    public static int IMG_GMENU_TLINE1_SLICES_X = 1;
    public static int IMG_GMENU_TLINE1_SLICES_Y = 1;
    public static int IMG_GMENU_TLINE1_WIDTH = 8;
    public static int IMG_GMENU_TLINE1_HEIGHT = 2;
    public static int IMG_GMENU_TLINE1_TILE_WIDTH = 8;
    public static int IMG_GMENU_TLINE1_TILE_HEIGHT = 2;
    public static int SPR_TRANSFER_BTN_SLICES_X = 2;
    public static int SPR_TRANSFER_BTN_SLICES_Y = 1;
    public static int SPR_TRANSFER_BTN_WIDTH = 20;
    public static int SPR_TRANSFER_BTN_HEIGHT = 10;
    public static int SPR_TRANSFER_BTN_TILE_WIDTH = 10;
    public static int SPR_TRANSFER_BTN_TILE_HEIGHT = 10;
    public static int IMG_GMENU_TLINE2_SLICES_X = 1;
    public static int IMG_GMENU_TLINE2_SLICES_Y = 1;
    public static int IMG_GMENU_TLINE2_WIDTH = 1;
    public static int IMG_GMENU_TLINE2_HEIGHT = 6;
    public static int IMG_GMENU_TLINE2_TILE_WIDTH = 1;
    public static int IMG_GMENU_TLINE2_TILE_HEIGHT = 6;
    public static int IMG_REPAIR_ICO_SLICES_X = 1;
    public static int IMG_REPAIR_ICO_SLICES_Y = 1;
    public static int IMG_REPAIR_ICO_WIDTH = 32;
    public static int IMG_REPAIR_ICO_HEIGHT = 10;
    public static int IMG_REPAIR_ICO_TILE_WIDTH = 32;
    public static int IMG_REPAIR_ICO_TILE_HEIGHT = 10;
    /**
     * A 2x2 grid of 17x7 frames makes a 34x14 image.
     */
    public static int SPR_TARGET_SLICES_X = 2;
    public static int SPR_TARGET_SLICES_Y = 2;
    public static int SPR_TARGET_WIDTH = 34;
    public static int SPR_TARGET_HEIGHT = 14;
    public static int SPR_TARGET_TILE_WIDTH = 17;
    public static int SPR_TARGET_TILE_HEIGHT = 7;
    public static int IMG_RESEARCH_ICO_SLICES_X = 1;
    public static int IMG_RESEARCH_ICO_SLICES_Y = 1;
    public static int IMG_RESEARCH_ICO_WIDTH = 33;
    public static int IMG_RESEARCH_ICO_HEIGHT = 9;
    public static int IMG_RESEARCH_ICO_TILE_WIDTH = 33;
    public static int IMG_RESEARCH_ICO_TILE_HEIGHT = 9;
    public static int IMG_ARROW_LEFT_SLICES_X = 1;
    public static int IMG_ARROW_LEFT_SLICES_Y = 1;
    public static int IMG_ARROW_LEFT_WIDTH = 5;
    public static int IMG_ARROW_LEFT_HEIGHT = 7;
    public static int IMG_ARROW_LEFT_TILE_WIDTH = 5;
    public static int IMG_ARROW_LEFT_TILE_HEIGHT = 7;
    /**
     * Four 40x40 frames give the 160 pixel wide strip.
     */
    public static int SPR_SELECTOR_SLICES_X = 4;
    public static int SPR_SELECTOR_SLICES_Y = 1;
    public static int SPR_SELECTOR_WIDTH = 160;
    public static int SPR_SELECTOR_HEIGHT = 40;
    public static int SPR_SELECTOR_TILE_WIDTH = 40;
    public static int SPR_SELECTOR_TILE_HEIGHT = 40;
    /**
     * This must stay declared above resImage. Static fields initialise in textual order, so if it
     * came later it would still be 0 and resImage would be built with length 0.
     */
    public static int MAX_RESOURCE_ITEMS = 61;
    /**
     * Slots stay null until an image is assigned. The valid indices are 0 to MAX_RESOURCE_ITEMS -
     * 1, which is 0 to 60.
     */
    /** Table containing loaded resources (images). */
    /**
     * Indexed by fixed resource ids. The score screen uses 0 for level tiles, 38 and 39 for
     * corners and 51 for the arrow sprite.
     */
    static Image[] resImage = new Image[MAX_RESOURCE_ITEMS];
    /**
     * Tower and effect sprites are looked up at fixed indices into this array.
     */
    static Sprite[] sprites = null;
    /**
     * This is created during class initialisation and must stay declared above FONT_HEIGHT. If it
     * came later, font.getHeight() would run on null and class loading would fail.
     */
    /**
     * Face 0 (system), style 0 (plain), size 16 (large).
     */
    static Font font = Font.getFont(0, 0, Font.SIZE_LARGE);
    /**
     * The value is read once from the large font. Assigning a different font later does not update
     * it.
     */
    /** Game pixel size font height. */
    /**
     * Read once at class initialization, so later changes to the font are not picked up here.
     */
    /**
     * Read once at class load from font.
     */
    static int FONT_HEIGHT = font.getHeight();
    static int modeDelay = 3000;
    private static long lastRun = 0;
    /**
     * 9999 means no game action; keyReleased resets gameKey to it before each lookup.
     */
    static int gameKey = 9999;
    /**
     * Bitmask of held keys; keyReleased clears the bits of the released key.
     */
    static int keyStates = 0; //moving game keys
    static int lastKeyStates = 0;
    static boolean keyDown = false;
    static int actualKeyCode = 0;
    /**
     * The settings, top score and load/save data are kept in three separate record stores. Each
     * field is null until its store is opened, so code that uses one must handle null.
     */
    static RecordStore rsobj_settings = null;
    static RecordStore rsobj_topscore = null;
    static RecordStore rsobj_loadsave = null;
    static String lastName = "";
    /**
     * One generator is shared by the whole class. The no-argument Random constructor seeds it
     * differently on each run, so sequences do not repeat between games.
     */
    final static Random randGenerator = new Random();
    static byte[][] collisions = null;
    /**
     * The five effect arrays all have length 50, so one index addresses the same slot in each. Any
     * new effect array needs the same length, or indices 0 to 49 can overflow it.
     */
    /**
     * Five parallel arrays with one effect per index, 50 slots. effectType -1979 marks a free or
     * finished slot.
     */
    static int[] effectType = new int[50];
    static int[] effectX = new int[50];
    static int[] effectY = new int[50];
    static int[] effectStep = new int[50];
    static int[] effectLife = new int[50];
    //TOWERS
    static int speedStep = 0;
    /**
     * The tower arrays below all have length 200, which caps the number of tower slots. An index
     * from 0 to 199 refers to the same tower in every array.
     */
    // positionX
    /**
     * Parallel per-tower arrays with 200 slots. The same index addresses the same tower in every
     * array.
     */
    //tower positions
    static int[] towerX = new int[200];
    /**
     * Every tower array has 200 slots, the same count the save and load loops walk. A towerX of
     * -1979 marks a free slot.
     */
    // positionY
    static int[] towerY = new int[200];
    static int[] towerWidth = new int[200];
    static int[] towerHeight = new int[200];
    static int[] towerRotate = new int[200];
    static int[] towerType = new int[200];
    /**
     * Indexed by selectedTowerIdx; upgrades stop at level 2.
     */
    //tower level (graphic changes)
    static int[] towerLevel = new int[200];
    static int[] towerRadius = new int[200];
    static int[] towerShotPower = new int[200];
    static int[] towerReloadTime = new int[200];
    // do it from maximum, and activate the shots when it's 0
    static int[] towerShotTime = new int[200];
    static int[] towerShotSpeed = new int[200];
    static int[] towerEnergy = new int[200];
    static int[] towerTargetType = new int[200];
    static int[] towerBuildTime = new int[200];
    /**
     * Boolean arrays start out all false, so every tower slot begins uncharged.
     */
    static boolean[] towerCharged = new boolean[200];
    static Image imgTowerMenu = null;
    static Image imgTowerMenu2 = null;
    /**
     * The scroll's offset from the selector. (HEIGHT / CD_GRID_SIZE / 2 - 1) * CD_GRID_SIZE,
     * computed when the class loads, would see HEIGHT still 0 and give (0 - 1)*20 = -20, which
     * would start the scroll at 20 instead of 0; so the offset is 0.
     */
    static int scrollInc = 0;
    static int keyMoveTime = 0;
    //ENEMYS


	/**
	 * Game is the canvas, the thread body, the score renderer and the media listener at once, so most
	 * of its state is static and shared between these roles.
	 */

	
	private Player musicPlayer = null;
	/**
	 * Priority of the last sound started; it is not lowered when that sound ends.
	 */
	private int currentSoundPriority = 0;
	/**
	 * soundPlayer, soundFiles and soundBusy are index-aligned: slot i of each describes the same
	 * sound channel.
	 */
	private Player[] soundPlayer = new Player[2];
	private String[] soundFiles = new String[2];
	private boolean[] soundBusy = new boolean[2];
	

	// Sprite sizes. MAKE SURE to change these values if modifying graphics tables!

	//game main thread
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

	/** How many game resources to load. */
	int iResLoadMax = 0;
	/** How many game resources already loaded. */
	int iResLoadCur = 0;
	/** Strings table */
	Hashtable hashedStrings = new Hashtable();
	/**
	 * These three are never allocated here and stay null until assigned elsewhere. Indexing them
	 * earlier throws NullPointerException.
	 */
	static int towerResearchInfo[] = new int[] { 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	/** Towers sprite array. */
	static Sprite sprTower[] = new Sprite[200];
	/**
	 * towerSort has the same length as sprTower, one entry per tower slot.
	 */
	static int towerSort[] = new int[200];

	int menuImageWidth = -1;
	int menuXPos = 0;
	int menuXPosIngame = 0;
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
	/**
	 * Uses WIDTH as it stands when the object is built, so createScoreCanvas recomputes it.
	 */
	int scoreWidth = Game.WIDTH - scoreXPos * 2;

	/** Enemy arrays. */
	static int enemyX[] = new int[40];
	/**
	 * Together with enemyX, every enemy array here is indexed by the same slot number, 0 to 39.
	 * They must be resized together.
	 */
	/**
	 * Save and load walk 40 enemy slots and 30 shot slots, so these arrays need at least that
	 * length. An enemyX or shotType of -1979 marks a free slot.
	 */
	static int enemyY[] = new int[40];
	/**
	 * The byte fields hold only -128 to 127. Storing a larger int needs a cast that wraps the
	 * value, for example 200 becomes -56.
	 */
	static byte enemyPlusX[] = new byte[40];
	static byte enemyPlusY[] = new byte[40];
	static int enemyWidth[] = new int[40];
	static int enemyHeight[] = new int[40];
	static byte enemyType[] = new byte[40];// rodzaj
	static int enemySleep[] = new int[40];
	static byte enemySpeed[] = new byte[40];
	/**
	 * Position times 10, so movement keeps one decimal digit; an enemyX of 37 gives 370 here.
	 */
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
	//if -1979 then inactive
	static int shotType[] = new int[30];
	/**
	 * The shot arrays, including shotType, are parallel and indexed by shot slot, 0 to 29.
	 */
	//start and end pos
	static int shotX[] = new int[30];
	static int shotY[] = new int[30];
	static int shotX2[] = new int[30];
	static int shotY2[] = new int[30];
	/** aktualny krok ruchu strzalu - do animacji. */
	//current shot step. depends on type & speed.
	static int shotStep[] = new int[30];
	static int shotStepX[] = new int[30];
	static int shotStepY[] = new int[30];
	//do xpos & ypos based on this
	static int shotSpeed[] = new int[30];
	//damage dealt for each shot
	static int shotPower[] = new int[30];
	//tower index which shot it
	static int shotTower[] = new int[30];
	//enemy index hit by the shot
	static int shotTarget[] = new int[30];

	/**
	 * The particle arrays are parallel and indexed by particle slot, 0 to 199.
	 */
	//particle position in pixels, velocity in 1/10 of a pixel
	static int partX[] = new int[200];
	//if partX is -1979 then there is no particle
	static int partY[] = new int[200];
	static int partY2[] = new int[200];
	static int partVelX[] = new int[200];
	static int partVelY[] = new int[200];
	//acceleration adds to velocity every turn.
	static int partAccX[] = new int[200];// przyspieszenie na X
	static int partAccY[] = new int[200];// przyspieszenie na Y
	//particle RGB color
	static int partCol[] = new int[200];
	//particle size
	static int partSize[] = new int[200];
	//how many turns are left.
	static int partLife[] = new int[200];
	/**
	 * Particles can carry their own image here, alongside the colour and size values in partCol
	 * and partSize.
	 */
	//draw chosen image instead of particle
	static Image partImage[] = new Image[200];
	
	/** Table containing circle x positions. */
	//center, h radius, v radius
	static int circleX[] = new int[200];
	/** Table containing circle y positions. */
	static int circleY[] = new int[200];
	/** Table containing circle h values. */
	static int circleH[] = new int[200];
	/** Table containing circle v values. */
	static int circleV[] = new int[200];
	/** Table containing circle start angles. */
	//start angle: 0-360
	static int circleStartAngle[] = new int[200];
	/** Table containing circle arc angles. */
	//arc angle. use 360 to get circle.
	static int circleArcAngle[] = new int[200];
	/** Table containing circle colors. */
	//RGB color
	static int circleColor[] = new int[200];
	/** Table containing circle sleep values. */
	static int circleSleep[] = new int[200];
	/** Table containing circle live values. */
	//lifetime of circle. once that reaches 0 circle dies. use -1979 for immortality.
	static int circleLive[] = new int[200];
	/** Table containing circle active flag. */
	/**
	 * Like the tower charge flags, these booleans start false once the array is allocated, so a
	 * new circle slot is inactive until set.
	 */
	static boolean circleActive[] = new boolean[200];
	/** Table containing circle group values. */
	//index 0..n or -1979 for non-group
	static int circleGroup[] = new int[200];
	/** Table containing circle rotation cycle values. */
	//if -1979 then no rotation cycle. rotate circle every n turns.
	static int circleRotCycle[] = new int[200];
	/** Table containing circle rotation cycle table. */
	//temp counter for rotation cycle in turns
	static int circleRotCycleTmp[] = new int[200];
	/** Table containing circle rotation start angle. */
	//how many degrees to rotate every time. if 0, then a random start angle every time.
	static int circleRotAngle[] = new int[200];
	/** Table containing circle activation cycles. */
	static int circleActCycle[] = new int[200];
	/** Table containing circle inactivity cycles. */
	static int circleInactCycle[] = new int[200];
	/** Table containing circle activation cycle table. */
	//temp counter for active cycle. depends on circleActive[]
	static int circleActCycleTmp[] = new int[200];


	/** Flag if resources are loaded. */
	static boolean resourcesLoaded = false;
	
	/**
	 * highest level index that can be chosen in the level selector
	 */
	static int unlockedLevel = 0;
	
	/** Vector containing menu items. */
	private java.util.Vector menuItems = null;
	
	/** Vector containing in-game menu items. */
	private java.util.Vector ingameMenuItems = null;
	
	/** Screen top position. */
	//vertical offset of the playfield on screen
	static int screenTop = 14;
	/**
	 * footstepX and footstepY are parallel, with 15 slots.
	 */
	static int footstepX[] = new int[15];
	static int footstepY[] = new int[15];

	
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

		// init menu items
		
		menuItems = new java.util.Vector();
		// Every getString call reopens and scans the string file. A missing key adds null to the
		// menu.
		menuItems.addElement(getString(IDS_CONTINUE));
		menuItems.addElement(getString(IDS_NEW_GAME));
		menuItems.addElement(getString(IDS_INSTRUCTIONS));
		menuItems.addElement(getString(IDS_OPTIONS));
		menuItems.addElement(getString(IDS_HIGHSCORE));
		menuItems.addElement(getString(IDS_QUIT));
		
		ingameMenuItems = new Vector();
		// The in-game menu reuses ids 38 and 39 from the main menu.
		ingameMenuItems.addElement(getString(IDS_CONTINUE));
		ingameMenuItems.addElement(getString(IDS_RESTART));
		ingameMenuItems.addElement(getString(IDS_OPTIONS));
		ingameMenuItems.addElement(getString(IDS_MAIN_MENU));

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
		numberWidth = resImage[IDI_SPR_NUMBERS].getWidth() / 14;
		// The digit image is split into 14 equal cells across its width, so a 154-pixel-wide image
		// gives numberWidth 11.
		numberHeight = resImage[IDI_SPR_NUMBERS].getHeight();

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













    
    

    final String getHashedString(String s) {
        String retVal;
        if (hashedStrings.containsKey(s)) {
            retVal = (String) hashedStrings.get(s);
        } else {
            retVal = getString(s);
            hashedStrings.put(s, retVal);
        }

        return retVal;
    }

    String getSoundFile(int i) {
        // Indices outside 0..5 give an empty name.
        return (i == 0) ? "mu.wav"
                : (i == 1) ? "md.wav"
                : (i == 2) ? "e.wav"
                : (i == 3) ? "s.wav"
                : (i == 4) ? "b.wav"
                : (i == 5) ? "c.wav" : "";
    }

    void playSoundTest() {

        stopMusic();
        playSound(0, 0, 0);
    }

    void playMusic_LevelCompleted() {
        playSong("mlc.mid", 1);
    }

    void playMusic_GameCompleted() {
        playSong("mgc.mid", -1);
    }

    void playMusic_GameOver() {
        playSong("mgo.mid", 1);
    }

    void playMusic_MainMenu() {
        // Returning to the menu does not restart a song already playing.
        if (!musicPlaying()) {
            playSong("mm.mid", -1);
        }
    }

    static final void initFont() {
    }

    static final void drawCenterString(String displayString, int y, Graphics g, Canvas canvas) {
        int stringWidth = Game.font.stringWidth(displayString);
        // Centres within the clip. With clip x 0, width 240 and text 100 wide, posX is 70.
        int posX = g.getClipX() + (g.getClipWidth() - stringWidth) / 2;
        g.drawString(displayString, posX, y, Graphics.LEFT | Graphics.TOP);
    }

    static final void drawCenterString2(String displayString, int y, Graphics g, Canvas canvas) {
        int stringWidth = Game.font.stringWidth(displayString);
        // Halves the sum of clip x and canvas width minus text width. With clip x 0, a 240 px
        // canvas and 100 px text, this gives 70.
        int posX = (g.getClipX() + canvas.getWidth() - stringWidth) / 2;
        g.drawString(displayString, posX, y, Graphics.LEFT | Graphics.TOP);
    }

    static final void drawLeftString(String s, int y, Graphics g, Canvas c) {
        g.drawString(s, g.getClipX() + 3, y, Graphics.LEFT | Graphics.TOP);
    }

    static final void drawLeftButton(String s, Graphics g, Canvas c) {
        // Baseline row for soft-key labels, 3 px above the bottom edge.
        drawLeftString(s, Game.HEIGHT - FONT_HEIGHT - 3, g, c);
    }

    static final void drawRightString(String s, int y, Graphics g, Canvas c) {
        int posX = g.getClipX() + (g.getClipWidth() - Game.font.stringWidth(s) - 3);
        g.drawString(s, posX, y, Graphics.LEFT | Graphics.TOP);
    }

    static final void drawRightButton(String s, Graphics g, Canvas c) {
        drawRightString(s, Game.HEIGHT - FONT_HEIGHT - 3, g, c);
    }

    final void drawNumbers(String string, int x, int y, Graphics g) {
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        // The digit strip: 14 equally wide glyphs
        Image digits = resImage[IDI_SPR_NUMBERS];
        // Cell width of one glyph. For a 140 px strip this is 10, and '0' (index 9) is drawn with
        // the image shifted 90 px left so only its cell shows through the clip.
        int cw = resImage[IDI_SPR_NUMBERS].getWidth() / 14;
        int ch = resImage[IDI_SPR_NUMBERS].getHeight();

        for (int i = 0; i < string.length(); i++) {
            int val = NUMBERS.indexOf(string.charAt(i));
            // Characters missing from the strip, such as spaces, only advance 3 px.
            if (val < 0) {
                x += 3;
                continue;
            }
            g.setClip(x, y, cw, ch);
            g.drawImage(digits, x - cw * val, y, Graphics.LEFT | Graphics.TOP);
            // One pixel of spacing between glyphs.
            x += (cw + 1);
        }

        // Restores the caller's clip, which the glyph clipping overwrote.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    String fromUTF8(byte[] data) {
        int size = data.length;
        // Every decoded char uses at least one byte, so data.length chars always suffice.
        char[] resultBuffer = new char[size];
        int writeIndex = 0;
        int readIndex = 0;
        while (readIndex < size) {
            int val = data[readIndex++] & 0xff;
            if (val >= 0x80) {

                if (val < 0xE0) {

                    // Two-byte sequence. For example, C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                    val = ((val & 0x1F) << 6) | (data[readIndex++] & 0x3F);
                    resultBuffer[writeIndex++] = (char) val;
                } else {

                    // Three-byte sequence. For example, E2 82 AC gives 0x2000 | 0x80 | 0x2C =
                    // 0x20AC. A sequence cut off at the end of data throws
                    // ArrayIndexOutOfBoundsException.
                    val = ((val & 0xF) << 12) | ((data[readIndex++] & 0x3F) << 6) | (data[readIndex++] & 0x3F);

                    // skip the byte order mark
                    if (val == 0xFEFF) {
                        continue;
                    }

                    resultBuffer[writeIndex++] = (char) val;
                }

            } else {

                resultBuffer[writeIndex++] = (char) val;
            }
        }

        // Only the written part is kept, because multibyte sequences and the skipped mark leave
        // the buffer short.
        return new String(resultBuffer, 0, writeIndex);
    }

    public void run() {

        while (mainThread == Thread.currentThread()) {
            Thread.yield();
            // Frames are paced to about 40 ms. lastRun only advances after a frame runs while this
            // canvas is shown, so while another screen is current the loop just yields and spins.
            if (System.currentTimeMillis() - lastRun < 40L) {
                continue;
            }
            if (Display.getDisplay(X.singleton).getCurrent() == this) {
                switch (mode) {
                    // After the delay the splash images are loaded and
                    // the app proceeds to the next mode
                    case 1:
                        // Counts down 40 per frame, so 3000 lasts about 75 frames, or 3 s.
                        if (Game.modeDelay > 0) {
                            Game.modeDelay -= 40;
                        } else {

                            // Drops the previous image and collects garbage before the splash
                            // images are loaded.
                            img = null;
                            System.gc();
                            img = Game.createImage(resSplashDir + "s.png");

                            // Falls back to the root path when the resSplashDir variant is not
                            // found.
                            if (img == null) {
                                img = Game.createImage("/s.png");
                            }
                            imgMoreGames = Game.createImage(resSplashDir + "moregames.png");

                            mode = 16;
                            Game.modeDelay = 3000;
                        }
                        repaint();
                        break;
                    case 3:
                        processMenu();
                        repaint();
                        break;
                    // ----- Game is running (ingame) --------------------
                    case 5:
                    case 6:
                    case 7:
                    case 21:
                    case 22:
                    case 24:
                        // Falls through, so in-game modes also repaint. Mode 13 only repaints.
                        processGame();
                    case 13:
                        repaint();
                        break;
                    case 14:
                    case 15:
                        // Special modes do not repaint here.
                        processSpecialMode();
                        break;
                    case 16:
                        // Until resourcesLoaded is set, each frame starts the menu music if it is
                        // silent and calls loadInitialResources.
                        if (!resourcesLoaded) {
                            playMusic_MainMenu();
                            loadInitialResources();
                        }
                        if (modeDelay > 0) {
                            modeDelay -= 40;
                        } else {
                            mainMenu();
                            // Skips the lastRun update, so the next pass is not held back by the
                            // 40 ms gate.
                            continue;
                        }
                }
                lastRun = System.currentTimeMillis();
            }
        }
    }

    final void updateKeys(int ikeyCode) {
        // Soft keys compare absolute values, so -6/6 and -7/7 both match. Every flag is true only
        // while keyDown.
        key_fn1 = keyDown && Math.abs(ikeyCode) == Math.abs(-6);
        key_fn2 = keyDown && Math.abs(ikeyCode) == Math.abs(-7);
        // Each direction matches either the raw key code or the game action read in keyPressed.
        key_fire = keyDown && (ikeyCode == 12 || gameKey == 23);
        key_left = keyDown && (ikeyCode == 11 || gameKey == 21);
        key_right = keyDown && (ikeyCode == 13 || gameKey == 22);
        key_up = keyDown && (ikeyCode == 9 || gameKey == 19);
        key_down = keyDown && (ikeyCode == 15 || gameKey == 20);
        key_num1 = keyDown && ikeyCode == 8;
        key_num3 = keyDown && ikeyCode == 10;
        key_num7 = keyDown && ikeyCode == 14;
        key_num9 = keyDown && ikeyCode == 16;
        key_num0 = keyDown && ikeyCode == 7;
    }

    final void invalidateKeys() {
        // 9999 matches no code, so every key flag turns false.
        actualKeyCode = gameKey = 9999;
        updateKeys(9999);
    }

    void keyReleasedHandled() {
        invalidateKeys();
        repaint();
    }

    void keyPressed_Game(int ikeyCode) {
        updateKeys(ikeyCode);

        switch (mode) {
            case 13:
                if (key_fire) {
                    mode = modeNext;

                    // Only a pending mode 7 is kept; any other target becomes 5.
                    if (mode != 7) {
                        mode = 5;
                    }

                    keyReleasedHandled();
                }
                break;

            case 20:
            case 23:
            case 5:
                // keyStates holds direction bits (0x02, 0x04, 0x20, 0x40);
                // fire presses are counted in steps of 256
                if (ikeyCode == 16) {
                    // Diagonal keys set both of their direction bits and clear the opposite pair.
                    // Up and down below set a bit without clearing its opposite, while left and
                    // right clear each other.
                    keyStates |= 0x40 | 0x20;
                    keyStates &= ~(2 | 4);
                } else if (ikeyCode == 10) {
                    keyStates |= 2 | 0x20;
                    keyStates &= ~(0x40 | 4);
                } else if (ikeyCode == 14) {
                    keyStates |= 0x40 | 4;
                    keyStates &= ~(2 | 0x20);
                } else if (ikeyCode == 8) {
                    keyStates |= 2 | 4;
                    keyStates &= ~(0x40 | 0x20);
                } else if (ikeyCode == 15 || gameKey == 20) {
                    keyStates |= 0x40;
                } else if (ikeyCode == 9 || gameKey == 19) {
                    keyStates |= 2;
                } else if (ikeyCode == 11 || gameKey == 21) {
                    keyStates |= 4;
                    keyStates &= ~0x20;
                } else if (ikeyCode == 13 || gameKey == 22) {
                    keyStates |= 0x20;
                    keyStates &= ~4;
                } else if (ikeyCode == 12 || gameKey == 23) {
                    keyStates += 256;
                }

                // The right soft key opens the in-game menu except in modes 23 and 24.
                if (key_fn2 && mode != 23 && mode != 24) {
                    ingameMenu();
                }
                break;
        }
    }

    void keyReleased_Game(int ikeyCode) {
        updateKeys(ikeyCode);
    }

    void pointerDragged_Game(int ix, int iy) {
        switch (mode) {
            case 5:
                // Scrolls only when the level is wider than the screen, clamped to 0..levelWidthPx
                // - WIDTH. For example, 480 and 240 give 0..240.
                if (levelWidthPx > WIDTH) {
                    scrollX += iPointerX - ix;

                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                    if (scrollX > levelWidthPx - WIDTH) {
                        scrollX = levelWidthPx - WIDTH;
                    }
                }

                // The visible height excludes the top and bottom bars, each screenTop high.
                if (levelHeightPx > HEIGHT - screenTop * 2) {
                    scrollY += iPointerY - iy;

                    if (scrollY < 0) {
                        scrollY = 0;
                    }
                    if (scrollY > levelHeightPx - HEIGHT + screenTop * 2) {
                        scrollY = levelHeightPx - HEIGHT + screenTop * 2;
                    }
                }

                // Stored so the next drag moves by the delta from this point.
                iPointerX = ix;
                iPointerY = iy;

                repaint();
                break;
        }
    }

    boolean pointerPressed_Game(int ix, int iy) {
        boolean bHandled = false;

        switch (mode) {
            case 5:
                if (isInRect(ix, iy, 0, HEIGHT - IMG_MONITOR_HEIGHT, IMG_MONITOR_WIDTH, IMG_MONITOR_HEIGHT)) {
                    showTowerMenu(5);
                    keyReleasedHandled();
                    bHandled = true;
                    break;
                }
                // a tap on the top or bottom bar acts as the right soft key
                if (isInRect(ix, iy, 0, 0, WIDTH, screenTop) || isInRect(ix, iy, 0, HEIGHT - screenTop, WIDTH, screenTop)) {
                    keyPressed(-7);
                    bHandled = true;
                    break;
                }
                iPointerX = ix;
                iPointerY = iy;
                int oldPlayerPosX = playerPosX;
                int oldPlayerPosY = playerPosY;
                // Snaps the tap to the grid, half a cell towards the origin. With CD_GRID_SIZE 20
                // and scrollX 0, a tap at x 35 gives (35 - 10) / 20 * 20 = 20, and a tap at x 25
                // gives 0.
                playerPosX = ((scrollX + ix - CD_GRID_SIZE / 2) / CD_GRID_SIZE) * CD_GRID_SIZE;
                playerPosY = ((iy - screenTop + scrollY - CD_GRID_SIZE / 2) / CD_GRID_SIZE) * CD_GRID_SIZE;
                if (playerPosX < 0) {
                    playerPosX = 0;
                }
                // Keeps a two-cell-wide selection inside the level, so the maximum is the level
                // size minus 2 * CD_GRID_SIZE.
                if (playerPosX > levelWidthPx - CD_GRID_SIZE * 2) {
                    playerPosX = levelWidthPx - CD_GRID_SIZE * 2;
                }
                if (playerPosY < 0) {
                    playerPosY = 0;
                }
                if (playerPosY > levelHeightPx - CD_GRID_SIZE * 2) {
                    playerPosY = levelHeightPx - CD_GRID_SIZE * 2;
                }
                // tapping the already selected cell acts as fire
                if (oldPlayerPosX == playerPosX && oldPlayerPosY == playerPosY) {
                    keyPressed(12);
                } else {
                    setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
                }
                bHandled = true;
                break;
            case 13:
                keyPressed(12);
                bHandled = true;
                break;
            default:
                iPointerX = ix;
                iPointerY = iy;
                break;
        }
        return bHandled;
    }

    protected void keyPressed(int ikeyCode) {
        keyDown = true;
        actualKeyCode = ikeyCode;
        gameKey = 9999;

        // Soft keys bypass getGameAction. gameKey stays 9999 for them.
        if (Math.abs(actualKeyCode) != Math.abs(-6)
                && Math.abs(actualKeyCode) != Math.abs(-7)) {
            gameKey = getGameAction(actualKeyCode);
        }

        // Every press reaches all four handlers whatever the mode.
        keyPressed_InstMenu(actualKeyCode);
        keyPressed_TowerMenu(actualKeyCode);
        keyPressed_Menu(actualKeyCode);
        keyPressed_Game(actualKeyCode);
    }

    void keyReleased_Splash(int i) {
        switch (mode) {
            case 19: {
                // Left soft key turns music and sound on and right turns them off. Both save the
                // settings and restart the splash with a fresh 3 s delay.
                if (Math.abs(i) == Math.abs(-6)) {
                    musicOn = true;
                    soundsOn = true;
                    saveSettings();
                    mode = 1;
                    modeDelay = 3000;
                }
                if (Math.abs(i) == Math.abs(-7)) {
                    musicOn = false;
                    soundsOn = false;
                    saveSettings();
                    mode = 1;
                    modeDelay = 3000;
                }
                keyReleasedHandled();
            }
            break;

            case 16:
            case 1:
                if (key_fire) {
                    // Fire or a tap ends the remaining splash delay.
                    modeDelay = 0;
                }
                break;
            default:
                break;
        }
    }

    boolean pointerPressed_Splash(int ix, int iy) {
        boolean bHandled = false;

        switch (mode) {
            case 1:
            case 16:
                modeDelay = 0;
                bHandled = true;
                break;
        }

        return bHandled;
    }

    protected void enterMenuItem() {
        if (selectedMenuItem == 0) {
            stopMusic();
            loadGame();
            refreshStatus = true;
            refreshStatus2 = true;

            repaint();
        }

        if (selectedMenuItem == 1) {
            // Starts at once from mode 8 or when nothing is unlocked. Otherwise it goes through
            // mode 3 to level selection in mode 8.
            if (mode == 8) {
                stopMusic();
                newGame();
            } else if (unlockedLevel == 0) {
                Game.level = 0;
                stopMusic();
                newGame();
            } else {
                modeNext = 8;
                mode = 3;
            }
        } else if (selectedMenuItem == 2) {

            hintLines = null;
            System.gc();
            loadTextResource("ins-touch.d");
            int lineSpacing = Game.FONT_HEIGHT + 1;
            int leftSpacing = 20;
            
            // Screens narrower than 176 px get a 2 px margin.
            if (WIDTH < 176) {
                leftSpacing = 2;
            }

            int screenSpacingY = lineSpacing + 6 + 5 + (Game.FONT_HEIGHT + 2) + 5;
            
            if (HEIGHT < 128) {
                screenSpacingY = Game.FONT_HEIGHT + 2 + 6 + 2;
            }

            // With FONT_HEIGHT 16 and HEIGHT 320: lineSpacing is 17 and screenSpacingY is 17 + 6 +
            // 5 + 18 + 5 = 51, so (320 - 51 - 12) / 17 = 15 lines.
            hintLinesOnPage = (HEIGHT - screenSpacingY - SPR_ARROW_INFO_TILE_HEIGHT * 2) / lineSpacing;

            customFontClass.reset();
            if ( !X.chinese )
                hintLines = customFontClass.preprocessText(stringBuffer.toString(), WIDTH - 10 - leftSpacing);
            else
                hintLines = customFontClass.preprocessChina(stringBuffer.toString(), WIDTH - 10 - leftSpacing);
            

            // Rounds up, leaving out the first two lines. For example, 32 lines at 15 per page
            // give 30 / 15 = 2 pages, and 31 lines also give 2.
            hintPages = ((hintLines.size() - 2) / hintLinesOnPage) + (((hintLines.size() - 2) % hintLinesOnPage) > 0 ? 1 : 0);
            hintPage = 0;
            
            modeNext = 12;
            mode = 3;
        } else if (selectedMenuItem == 3) {
            modeNext = 9;
            mode = 3;
        } else if (selectedMenuItem == 4) {
            modeNext = 10;
            mode = 3;
        } else if (selectedMenuItem == 5) {
            mode = 0;
            X.quitApp();
        }
    }

    protected void enterIngameMenuItem() {
        if (selectedMenuItem == 0) {
            refreshStatus2 = true;
            mode = modeReturn;
            // A return target of 18 resumes play in mode 5.
            if (mode == 18) {
                mode = 5;
            }
            repaint();
        }
        if (selectedMenuItem == 1) {
            modeNext = 5;
            restartGame();
            repaint();
        }
        if (selectedMenuItem == 2) {
            modeNext = 18;
            mode = 3;
            repaint();
        }
        if (selectedMenuItem == 3) {
            saveGame();
            stopMusic();
            mainMenu();
            // Highlights "continue" only when a game was started.
            selectedMenuItem = (gameStarted) ? 0 : 1;
        }
    }

	/**
	 * Canvas that handles menu input, touch hit-testing, key state and shared drawing helpers. Most
	 * state is static, so it is shared by every instance.
	 */








    /**
     * Turns a key press into menu actions for the current mode. updateKeys must run first, because
     * every branch reads the key_ flags it sets.
     */
    void keyPressed_Menu(int keyCode) {

        updateKeys(keyCode);

        switch (mode) {
            case 8: {
                // Level selection wraps through 0..unlockedLevel inclusive.
                if (key_down) {
                    if (level < unlockedLevel) {
                        level++;
                    } else {
                        level = 0;
                    }
                    keyReleasedHandled();
                } else if (key_up) {
                    if (level > 0) {
                        level--;
                    } else {
                        level = unlockedLevel;
                    }
                    keyReleasedHandled();
                } else if (key_fire) {
                    selectedMenuItem = 1;
                    enterMenuItem();
                    keyReleasedHandled();
                } else if (key_fn1) {
                    modeNext = 2;
                    mode = 3;
                    keyReleasedHandled();
                }

                break;
            }

            case 2: {
                // While the web view is shown, code -7 only hides it and does nothing else.
                if (keyCode == -7 && X.pWebView != null && X.pWebView.isShown()) {
                    X.pWebView.hide();
                } else if (key_left) {
                    prevSelectedMenuItem = selectedMenuItem;

                    // Item 0 can only be reached once a game has started; before that, navigation
                    // wraps between item 1 and the last item.
                    if (selectedMenuItem > (gameStarted ? 0 : 1)) {
                        selectedMenuItem--;
                    } else {
                        selectedMenuItem = menuItems.size() - 1;
                    }

                    keyReleasedHandled();
                } else if (key_right) {
                    prevSelectedMenuItem = selectedMenuItem;

                    if (selectedMenuItem < menuItems.size() - 1) {
                        selectedMenuItem++;
                    } else {
                        selectedMenuItem = gameStarted ? 0 : 1;
                    }

                    keyReleasedHandled();
                } else if (key_fire) {
                    enterMenuItem();

                    // The key is marked handled only if enterMenuItem left the mode non-zero.
                    if (mode != 0) {
                        keyReleasedHandled();
                    }
                }

                break;
            }

            // Separate ifs rather than else-if, so several flags set by one press can each act.
            // This menu wraps over all items, including 0.
            case 17: {
                if (key_left) {
                    prevSelectedMenuItem = selectedMenuItem;

                    if (selectedMenuItem > 0) {
                        selectedMenuItem--;
                    } else {
                        selectedMenuItem = ingameMenuItems.size() - 1;
                    }
                    keyReleasedHandled();
                }

                if (key_right) {
                    prevSelectedMenuItem = selectedMenuItem;

                    if (selectedMenuItem < ingameMenuItems.size() - 1) {
                        selectedMenuItem++;
                    } else {
                        selectedMenuItem = 0;
                    }
                    keyReleasedHandled();
                }

                if (key_fire) {
                    enterIngameMenuItem();
                    keyReleasedHandled();
                }

                break;
            }

            // Hint pages stop at the first and last page instead of wrapping. Fire or fn1 returns
            // to the main menu with item 2 selected.
            case 12: {
                if (key_down) {
                    if (hintPage < hintPages - 1) {
                        hintPage++;
                        keyReleasedHandled();
                    }
                } else if (key_up) {
                    if (hintPage > 0) {
                        hintPage--;
                        keyReleasedHandled();
                    }
                } else if (key_fire || key_fn1) {
                    selectedMenuItem = 2;
                    mainMenu();
                    keyReleasedHandled();
                }
                break;
            }

            case 9:
            case 18: {
                // Indices are given in display order. pointerPressed_Menu builds the same
                // numbering to hit-test rows, so the two must change together.
                byte musicVolItem = -1,
                        musicItem = -1,
                        soundsVolItem = -1,
                        soundsOnItem = -1,
                        itemCount = 0;

                // only music on/off and sounds on/off are shown; the volume items stay disabled
                musicItem = itemCount++;
                soundsOnItem = itemCount++;

                if (key_up) {
                    if (selectedOptionsMenuItem > 0) {
                        selectedOptionsMenuItem--;
                    } else {
                        selectedOptionsMenuItem = (byte) (itemCount - 1);
                    }
                    keyReleasedHandled();
                }

                if (key_down) {
                    if (selectedOptionsMenuItem < itemCount - 1) {
                        selectedOptionsMenuItem++;
                    } else {
                        selectedOptionsMenuItem = 0;
                    }
                    keyReleasedHandled();
                }

                // Music is restarted only in mode 9; in mode 18, turning music on just sets the
                // flag here.
                if (key_right) {
                    if (selectedOptionsMenuItem == musicItem) {
                        musicOn = !musicOn;
                        if (!musicOn) {
                            stopMusic();
                        } else if (mode == 9) {
                            playMusic_MainMenu();
                        }
                    }

                    if (selectedOptionsMenuItem == musicVolItem) {
                        if (musicVol < 100) {
                            musicVol += 5;
                        }
                        setMusicVol(musicVol);
                    }

                    if (selectedOptionsMenuItem == soundsOnItem) {
                        soundsOn = !soundsOn;
                        playSoundTest();
                    }

                    if (selectedOptionsMenuItem == soundsVolItem) {
                        if (soundsVol < 100) {
                            soundsVol += 5;
                        }
                        playSoundTest();
                    }

                    keyReleasedHandled();
                }

                if (key_left) {
                    if (selectedOptionsMenuItem == musicItem) {
                        musicOn = !musicOn;
                        if (!musicOn) {
                            stopMusic();
                        } else if (mode == 9) {
                            playMusic_MainMenu();
                        }
                    }

                    if (selectedOptionsMenuItem == musicVolItem) {
                        if (musicVol > 0) {
                            musicVol -= 5;
                        }
                        setMusicVol(musicVol);
                    }

                    if (selectedOptionsMenuItem == soundsOnItem) {
                        soundsOn = !soundsOn;
                    }

                    if (selectedOptionsMenuItem == soundsVolItem) {
                        if (soundsVol > 0) {
                            soundsVol -= 5;
                        }
                        playSoundTest();
                    }

                    keyReleasedHandled();
                }

                if (key_fire) {
                    if (selectedOptionsMenuItem == musicItem) {
                        musicOn = !musicOn;
                        if (!musicOn) {
                            stopMusic();
                        } else if (mode == 9) {
                            playMusic_MainMenu();
                        }
                    }

                    if (selectedOptionsMenuItem == soundsOnItem) {
                        soundsOn = !soundsOn;
                    }

                    keyReleasedHandled();
                }

                // Music is stopped before the stored settings are reloaded. The handler then
                // returns to the menu that opened the options, chosen by mode.
                if (key_fn1) {
                    stopMusic();
                    loadSettings();

                    if (mode == 9) {
                        selectedMenuItem = 3;
                        mainMenu();
                    }

                    if (mode == 18) {
                        ingameMenu();
                    }

                    keyReleasedHandled();
                }

                if (key_fn2) {
                    saveSettings();
                    if (mode == 9) {
                        selectedMenuItem = 3;
                        mainMenu();
                    }
                    if (mode == 18) {
                        ingameMenu();
                    }
                }

                break;
            }

        }
    }

    /**
     * Maps a touch to synthetic key codes for the current mode. Returns true only when a softkey,
     * an arrow or the strip between the arrows is hit; a row tap returns false even when it
     * changed the selection. Cases 2 and 17 fall through on purpose, so later cases also test the
     * touch.
     */
    boolean pointerPressed_Menu(int x, int y) {

        // Example: WIDTH 240, HEIGHT 320, FONT_HEIGHT 16 gives itemHeight 18, bx 240/5*2 = 96 and
        // fn 320-18-4 = 298.
        final int itemHeight = FONT_HEIGHT + 2,
                bx = WIDTH / 5 * 2,
                fn = HEIGHT - itemHeight - 4;

        int ypos;
        switch (mode) {
            case 2: {
                //more games button in the top right corner
                if (isInRect(x, y, WIDTH - imgMoreGames.getWidth(), 0, imgMoreGames.getWidth(),
                        imgMoreGames.getHeight())) {
                    X.singleton.requestLink("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID");
                }
                // falls through
            }

            case 17: {
                //left arrow
                if (isInRect(x, y, menuArrowLeftX - SPR_ARROW_BUILD_TILE_WIDTH / 2,
                        menuArrowY - SPR_ARROW_BUILD_TILE_HEIGHT / 2, SPR_ARROW_BUILD_TILE_WIDTH * 2,
                        SPR_ARROW_BUILD_TILE_HEIGHT * 2)) {
                    keyPressed(11);
                    return true;
                }
                //right arrow
                if (isInRect(x, y, menuArrowRightX - SPR_ARROW_BUILD_TILE_WIDTH / 2,
                        menuArrowY - SPR_ARROW_BUILD_TILE_HEIGHT / 2, SPR_ARROW_BUILD_TILE_WIDTH * 2,
                        SPR_ARROW_BUILD_TILE_HEIGHT * 2)) {
                    keyPressed(13);
                    return true;
                }
                //area between the arrows
                if (isInRect(x, y, menuArrowLeftX + SPR_ARROW_BUILD_TILE_WIDTH * 2,
                        menuArrowY - SPR_ARROW_BUILD_TILE_HEIGHT / 2,
                        menuArrowRightX - SPR_ARROW_BUILD_TILE_WIDTH / 2
                        - (menuArrowLeftX + SPR_ARROW_BUILD_TILE_WIDTH * 2), SPR_ARROW_BUILD_TILE_HEIGHT * 2)) {
                    keyPressed(12);
                    return true;
                }
                // falls through
            }

            case 8: {
                if (isInRect(x, y, 0, fn, bx, HEIGHT - fn)) {
                    keyPressed(-6);
                    return true;
                }

                final int itemHeight1 = FONT_HEIGHT + 3;
                // Has to match the drawn layout of the level list. Example: FONT_HEIGHT 16 and
                // unlockedLevel 2 give rows of 19 and sizeH 19*4-1+6 = 81. The rows start one row
                // plus 5 below the top of the block.
                int sizeH = (itemHeight1 * (unlockedLevel + 2) - 1 + 4 + 2);
                ypos = (HEIGHT - sizeH) / 2;

                ypos += itemHeight1 + 5;

                // Only the level list has rows; the menus that fall through here do not.
                for (int ii = 0; mode == 8 && ii <= unlockedLevel; ii++) {

                    if (isInRect(x, y, 0, ypos, WIDTH, itemHeight1)) {
                        // Tapping the selected row acts like fire; tapping any other row only
                        // selects it.
                        if (level == ii) {
                            keyPressed(12);
                        } else {
                            level = ii;
                            repaint();
                        }
                    }

                    ypos += itemHeight1;
                }
                break;
            }

            case 12: {
                // The top half pages one way, the lower half above the softkey strip pages the
                // other, and the left softkey area leaves.
                if (isInRect(x, y, 0, 0, WIDTH, HEIGHT / 2)) {
                    keyPressed(9);
                    return true;
                } else if (isInRect(x, y, 0, HEIGHT / 2, WIDTH, HEIGHT / 2 - (HEIGHT - fn))) {
                    keyPressed(15);
                    return true;
                } else if (isInRect(x, y, 0, fn, bx, HEIGHT - fn)) {
                    keyPressed(-6);
                    return true;
                }
                // falls through
            }

            case 9:
            case 18: {

                byte musicItem = -1,
                        soundsOnItem = -1,
                        itemCount = 0;

                musicItem = itemCount++;
                soundsOnItem = itemCount++;

                // Example: itemHeight 18 and two items give a block of 18+6+36 = 60. With HEIGHT
                // 320, ypos is 130, and the first row starts at 153.
                ypos = (HEIGHT - (itemHeight + 4 + 2 + itemCount * itemHeight)) / 2;

                ypos += itemHeight + 5;

                //music
                if (isInRect(x, y, 0, ypos, WIDTH, itemHeight)) {
                    if (selectedOptionsMenuItem == musicItem) {
                        keyPressed(12);
                    } else {
                        selectedOptionsMenuItem = musicItem;
                        repaint();
                    }
                }

                ypos += itemHeight;

                //sounds
                if (isInRect(x, y, 0, ypos, WIDTH, itemHeight)) {
                    if (selectedOptionsMenuItem == soundsOnItem) {
                        keyPressed(12);
                    } else {
                        selectedOptionsMenuItem = soundsOnItem;
                        repaint();
                    }
                }

                ypos += itemHeight;

                //softkeys
                if (isInRect(x, y, 0, fn, bx, HEIGHT - fn)) {
                    keyPressed(-6);
                    return true;
                } else if (isInRect(x, y, WIDTH - bx, fn, bx, HEIGHT - fn)) {
                    keyPressed(-7);
                    return true;
                }

                break;
            }

        }


        return false;
    }

    /**
     * Called when a game key is released
     * @param key  the game key released.
     */
    protected void keyReleased(int key) {
        // Codes with absolute value 6 or 7 never get a game action, so gameKey stays 9999 for
        // them.
        gameKey = 9999;
        // Taken before any bits are cleared, so comparing it with keyStates shows which bits this
        // release removed.
        lastKeyStates = keyStates;
        if (Math.abs(key) != Math.abs(-6) && Math.abs(key) != Math.abs(-7)) {
            gameKey = getGameAction(key);
        }

        // The first matching branch wins, and raw codes are checked before game actions. Combined
        // codes clear two bits: 0x60 is 0x40|0x20, 0x22 is 0x20|0x02, 0x44 is 0x40|0x04 and 6 is
        // 2|4. keyDown is cleared on every path.
        if (key == 16) {
            keyStates &= ~0x60;
            keyDown = false;
        } else if (key == 10) {
            keyStates &= ~0x22;
            keyDown = false;
        } else if (key == 14) {
            keyStates &= ~0x44;
            keyDown = false;
        } else if (key == 8) {
            keyStates &= ~6;
            keyDown = false;
        } else if (key == 15 || gameKey == 20) {
            keyStates &= ~0x40;
            keyDown = false;
        } else if (key == 9 || gameKey == 19) {
            keyStates &= ~2;
            keyDown = false;
        } else if (key == 11 || gameKey == 21) {
            keyStates &= ~4;
            keyDown = false;
        } else if (key == 13 || gameKey == 22) {
            keyStates &= ~0x20;
            keyDown = false;
        } else if (key == 12 || gameKey == 23) {
            keyStates &= ~0x100;
            keyDown = false;
        } else {
            keyDown = false;
        }
        // Both handlers run on every release, whichever branch matched.
        keyReleased_Splash(key);
        keyReleased_Game(key);
    }

    /**
     * Called when the pointer is dragged.
     * @param x  the x position of the pointer pressed.
     * @param y  the y position of the pointer pressed.
     */
    protected void pointerDragged(int x, int y) {
        pointerDragged_Game(x, y);
    }

    /**
     * Called when the pointer is pressed. This is only available on devices
     * that support point events.
     *
     * @param x  the x position of the pointer pressed.
     * @param y  the y position of the pointer pressed.
     */
    protected void pointerPressed(int x, int y) {
        boolean executed;

        // Handlers are tried in order until one returns true; the result of the last one is
        // ignored.
        executed = pointerPressed_Splash(x, y);
        if (!executed) {
            executed = pointerPressed_Menu(x, y);
        }
        if (!executed) {
            executed = pointerPressed_Game(x, y);
        }
        if (!executed) {
            executed = pointerPressed_InstMenu(x, y);
        }
        if (!executed) {
            pointerPressed_TowerMenu(x, y);
        }

        // Runs whatever the handlers returned. On a 240x320 screen the left box covers x 0..59 and
        // y 240..319.
        if (isInRect(x, y, 0, HEIGHT - HEIGHT / 4, WIDTH / 4, HEIGHT / 4)) {
            keyReleased(-6);
        }
        if (isInRect(x, y, WIDTH - WIDTH / 4, HEIGHT - HEIGHT / 4, WIDTH / 4, HEIGHT / 4)) {
            keyReleased(-7);
        }
    }

    /**
     * Sorts five parallel arrays in place by ascending pz over the inclusive range lo0..hi0. Every
     * swap moves all five arrays together, so entries stay aligned. The sort is not stable, and a
     * range with hi0 <= lo0 is left untouched.
     */
    static final void quickSort(Sprite[] s, int[] px, int[] py, int[] pz, int[] f, int lo0, int hi0) {
        int lo = lo0;
        int hi = hi0;
        if (hi0 > lo0) {
            // The pivot is the value of the middle element, read once before partitioning.
            int mid = pz[(lo0 + hi0) / 2];
            while (lo <= hi) {
                while ((lo < hi0) && (pz[lo] < mid)) {
                    lo++;
                }

                while ((hi > lo0) && (pz[hi] > mid)) {
                    hi--;
                }

                if (lo <= hi) {
                    Sprite tmpSpr = s[lo];
                    s[lo] = s[hi];
                    s[hi] = tmpSpr;
                    int tmpInt = px[lo];
                    px[lo] = px[hi];
                    px[hi] = tmpInt;
                    tmpInt = py[lo];
                    py[lo] = py[hi];
                    py[hi] = tmpInt;
                    tmpInt = pz[lo];
                    pz[lo] = pz[hi];
                    pz[hi] = tmpInt;
                    tmpInt = f[lo];
                    f[lo] = f[hi];
                    f[hi] = tmpInt;

                    ++lo;
                    --hi;

                }
            }
            if (lo0 < hi) {
                quickSort(s, px, py, pz, f, lo0, hi);
            }
            if (lo < hi0) {
                quickSort(s, px, py, pz, f, lo, hi0);
            }

        }
    }

    /**
     * Draws a jagged line from (x1,y1) toward (x2,y2) as connected segments. Points are taken at
     * random gaps drawn from c, and each is jittered randomly, with the colour picked from col1 or
     * col2 for every segment. The line ends at the last point taken, which need not be (x2,y2).
     */
    public static void drawStorm(Graphics g, int c, int x1, int y1, int x2, int y2, int col1, int col2) {
        int count; // number of points on the line
        int skip_count; // number of points before next point is used
        int deltax = x2 - x1; // x direction vector of line
        int deltay = y2 - y1; // y direction vector of line
        int xAdd, yAdd; // fixed point values to add to x and y to get next point on the line
        int k; // counter
        int x, y; // fixed point position on the line
        int newX, newY;

        /* determine which component has the most points in order to find */
        /* number of points */

        if (Math.abs(deltax) > Math.abs(deltay)) {
            count = Math.abs(deltax);
        } else {
            count = Math.abs(deltay);
        }
        if (count == 0) {
            return; // start and end are one point: no line to draw
        }

        skip_count = getRandomUInt(c); // get a random number for start of next point

        /* fixed point int direction vector for line */

        xAdd = (deltax << 8 << 8) / (count << 8);
        yAdd = (deltay << 8 << 8) / (count << 8);

        x = x1 << 8;
        y = y1 << 8;

        for (k = 1; k <= count; k++) {
            x += xAdd; // determine next position along line
            y += yAdd;

            if (skip_count > 0) {
                skip_count--; // skip this point
            } else {
                skip_count = getRandomUInt(c); // get another random number for next distance
                newX = (x >> 8) + getRandomInt(4);
                newY = (y >> 8) + getRandomInt(4);

                int col = getRandomUInt(2) == 0 ? col1 : col2;
                g.setColor(col); // random color of the line segment
                g.drawLine(x1, y1, newX, newY); // draw the segment

                // The next segment starts where this one ended, so the segments join.
                x1 = newX;
                y1 = newY;
            }
        }
    }

    /**
     * draws the fill image repeated horizontally or vertically to fill the
     * given area.
     */
    void paintRepeatImg(Graphics g, int imgId, int posX, int posY, int width, int height, boolean horizontal) {
        // Draws from posX until a tile starts at or past the far edge. Example: width 50 and a
        // 16-wide tile give tiles at offsets 0, 16, 32, 48 and 64; the one at 64 lies wholly
        // outside the clip. The loop needs a tile size above zero, because it ends only when xx
        // passes the edge. Afterwards the clip is reset to the whole screen, not to the caller's
        // clip.
        int imgWidth = resImage[imgId].getWidth();
        int imgHeight = resImage[imgId].getHeight();
        int xx;
        int yy;

        if (horizontal) {
            g.setClip(posX, posY, width, imgHeight);//чтобы вторая картинка заранее не выходила за границы
            for (xx = posX; ; xx += imgWidth) {
                g.drawImage(resImage[imgId], xx, posY, Graphics.LEFT | Graphics.TOP);
                if (xx >= posX + width) {
                    break;
                }
            }
        } else {
            g.setClip(posX, posY, imgWidth, height);//чтобы вторая картинка заранее не выходила за границы
            for (yy = posY; ; yy += imgHeight) {
                g.drawImage(resImage[imgId], posX, yy, Graphics.LEFT | Graphics.TOP);
                if (yy >= posY + height) {
                    break;
                }
            }

        }

        g.setClip(0, 0, WIDTH, HEIGHT);
    }

    /**
     * draws the fill sprite repeated horizontally if horizontal==true, or
     * vertically else to fill the given area.
     */
    void paintRepeatSpr(Graphics g, int sprId, int sprFrame, int posX, int posY, int width, int height, boolean horizontal) {
        int sprWidth = sprites[sprId].getWidth();
        int sprHeight = sprites[sprId].getHeight();
        int xx;
        int yy;

        if (horizontal) {
            g.setClip(posX, posY, width, sprHeight);//чтобы вторая картинка заранее не выходила за границы
            for (xx = posX; ; xx += sprWidth) {
                // Frame and position are set on every pass, and the sprite is left at the last
                // tile's position and frame.
                sprites[sprId].setFrame(sprFrame);
                sprites[sprId].setPosition(xx, posY);
                sprites[sprId].paint(g);
                if (xx >= posX + width) {
                    break;
                }
            }
        } else {
            g.setClip(posX, posY, sprWidth, height);//чтобы вторая картинка заранее не выходила за границы
            for (yy = posY; ; yy += sprHeight) {
                sprites[sprId].setFrame(sprFrame);
                sprites[sprId].setPosition(posX, yy);
                sprites[sprId].paint(g);
                if (yy >= posY + height) {
                    break;
                }
            }

        }


        g.setClip(0, 0, WIDTH, HEIGHT);
    }


















	// menu

        // custom font


	void paint_Splash( Graphics g )
	{
		// splash screen
		if( mode == 1 )
		{
			// black background
			g.setColor( 0 );
			g.fillRect( 0, 0, WIDTH, HEIGHT );

			if( img != null )
				g.drawImage( img, WIDTH / 2, HEIGHT / 2, ANCHOR_CENTER );
		}
		else
			// loading
			if( mode == 16 )
			{
				// black background
				g.setColor( 0 );
				g.fillRect( 0, 0, WIDTH, HEIGHT );

				if( img != null )
					g.drawImage( img, WIDTH / 2, HEIGHT / 2, ANCHOR_CENTER );

				// draw loading progress bar
				if( iResLoadMax > 0 && iResLoadCur < iResLoadMax - 1 )
				{
					g.setColor( 0 );
					// top
					g.drawLine( WIDTH / 8 - 3, HEIGHT - WIDTH / 8 - 1, WIDTH - WIDTH / 8 + 3, HEIGHT - WIDTH / 8 - 1 );
					// bottom
					g.drawLine( WIDTH / 8 - 3, HEIGHT - WIDTH / 8 + 8, WIDTH - WIDTH / 8 + 3, HEIGHT - WIDTH / 8 + 8 );
					g.drawLine( WIDTH / 8 - 4, HEIGHT - WIDTH / 8, WIDTH / 8 - 4, HEIGHT - WIDTH / 8 + 8 );
					g.drawLine( WIDTH - WIDTH / 8 + 3, HEIGHT - WIDTH / 8, WIDTH - WIDTH / 8 + 3,
						HEIGHT - WIDTH / 8 + 8 );

					g.setColor( 0x6B5138 );
					g.fillRect( WIDTH / 8 - 3, HEIGHT - WIDTH / 8, WIDTH - WIDTH / 4 + 6, 8 );

					// Fixed-point scaling: cur<<16 divided by (max-1)<<8 gives the done fraction
					// in 1/256 steps, which is multiplied by the bar width <<8 and shifted back by
					// 16. Example: WIDTH 176, max 11, cur 5 gives 327680/2560 = 128, then
					// 128*33792 >> 16 = 66, half of the 132-pixel bar.
					int iActualProgressWidth = ( ( iResLoadCur << 8 << 8 ) / ( iResLoadMax - 1 << 8 ) * ( WIDTH - WIDTH
						/ 4 << 8 ) >> 8 ) >> 8;

					// progress color
					g.setColor( 0xFAB103 );
					g.fillRect( WIDTH / 8, HEIGHT - WIDTH / 8 + 1, iActualProgressWidth, 6 );
					// highlight
					g.setColor( 0xFEFFFF );
					g.fillRect( WIDTH / 8, HEIGHT - WIDTH / 8 + 2, iActualProgressWidth, 2 );

					// unfinished
					g.setColor( 0x3D2A16 );
					g.fillRect( WIDTH / 8 + iActualProgressWidth, HEIGHT - WIDTH / 8 + 1, WIDTH - WIDTH
						/ 4 - iActualProgressWidth, 2 );
					// shadow
					g.setColor( 0x50371D );
					g.fillRect( WIDTH / 8 + iActualProgressWidth, HEIGHT - WIDTH / 8 + 2, WIDTH - WIDTH
						/ 4 - iActualProgressWidth, 5 );
				}
			}
			else
				if( mode == 19 )
				{
					// black background
					g.setColor( 0 );
					g.fillRect( 0, 0, WIDTH, HEIGHT );

					// white text
					g.setColor( 0xFFFFFF );
					drawCenterString( getString( IDS_ASKMUSIC ), ( HEIGHT - FONT_HEIGHT ) / 2, g, this );

					// left soft key label
					stringBuffer.setLength( 0 );
					stringBuffer.append( getString( IDS_YES ) );
					drawLeftString( stringBuffer.toString(), HEIGHT - FONT_HEIGHT - 1, g, this );

					// right soft key label
					stringBuffer.setLength( 0 );
					stringBuffer.append( getString( IDS_NO ) );
					drawRightString( stringBuffer.toString(), HEIGHT - FONT_HEIGHT - 1, g, this );
				}
		}

	void paint_Menu( Graphics g )
	{
		switch( mode )
		{
			// main menu
			case 2:
				paintMenuBackground( g );
				paintMainMenu( g );
				break;

			// screen shown depends on the next mode
			case 3:
				// Mode 3 paints the screen of the mode it is moving to. A modeNext not listed here
				// leaves this frame unpainted.
				switch( modeNext )
				{
					case 2:
					case 8:
					case 9:
					case 10:
					case 12:
						paintMenuBackground( g );
						paintMainMenu( g );
						break;

					case 17:
					case 18:
						paintIngameMenu( g );
						break;
				}
				break;

			// select level
			case 8:
				paintMenuBackground( g );
				paintChooseLevel( g );
				break;

			// options
			case 9:
				paintMenuBackground( g );
				paintOptions( g );
				break;

			// help
			case 12:
				paintMenuBackground( g );
				paintInstructions( g );
				break;

			case 17:
				paintIngameMenu( g );
				break;

			case 18:
				paintOptions( g );
				break;
		}
	}

	void paintButton( Graphics g, final String text, boolean leftSide )
	{
		final int h = FONT_HEIGHT + 2;
		// Integer division comes first: WIDTH 176 gives 35*2 = 70, not 70.4.
		final int w = WIDTH / 5 * 2;
		final int x = leftSide ? 0 : WIDTH - w;
		// The button rectangle is h+4 high and starts here, so it ends exactly at the screen
		// bottom.
		final int y = HEIGHT - h - 4;

		g.setClip( 0, 0, WIDTH, HEIGHT );
		g.setColor( 0x6B5138 );
		g.fillRect( x, y, w, h + 4 );

		// The label is centred across the whole screen, and this clip cuts it to the button.
		g.setClip( x, y, w, h + 4 );
		g.setColor( 0xffffff );
		drawCenterString( text.toLowerCase(), HEIGHT - h + 1, g, this );

		g.setClip( 0, 0, WIDTH, HEIGHT );
		g.setColor( 0x000000 );
		g.drawLine( x, y, x + w - 1, y );
		g.drawLine( x, y + 1, x + w - 1, y + 1 );
		g.setColor( 0xffffff );
		g.drawLine( x, y + 3, x + w - 1, y + 3 );

		// The edge sprite is used only when the button is shorter than the edge tile. Otherwise
		// two black lines run down to the screen bottom.
		if( FONT_HEIGHT + 3 < SPR_MENU_EDGE_TILE_HEIGHT )
		{
			// left button
			if( leftSide )
			{
				sprites[ 42 ].setFrame( 1 );
				sprites[ 42 ].setPosition( x + w, y );
			}
			// right button
			else
			{
				sprites[ 42 ].setFrame( 0 );
				sprites[ 42 ].setPosition( x - SPR_MENU_EDGE_TILE_WIDTH, y );
			}
			sprites[ 42 ].paint( g );
		}
		else
		{
			// left button
			if( leftSide )
			{
				// draw surrounding grid
				g.setColor( 0x000000 );
				g.drawLine( x + w - 1, y, x + w - 1, HEIGHT );
				g.drawLine( x + w, y, x + w, HEIGHT );
			}
			else
			{
				// draw surrounding grid
				g.setColor( 0x000000 );
				g.drawLine( x, y, x, HEIGHT );
				g.drawLine( x + 1, y, x + 1, HEIGHT );
			}
		}
	}

	void paintBackButton( Graphics g )
	{
		paintButton( g, getString( IDS_BACK ), true );
	}

	void paintCenteredMessage( Graphics g, final String message )
	{
		final int iYPos = ( HEIGHT - FONT_HEIGHT + screenTop ) / 2;
		// Width is taken from the margins of the last paintMenuBackground. Before that call both
		// margins are 0, so the box spans the full width.
		final int iWidth = WIDTH - menuX2Pos;
		int iHeight = FONT_HEIGHT + 8;

		// The box is never shorter than the light image plus one pixel, so the corner images fit
		// even with a small font.
		if( iHeight < IMG_GMENU_LIGHT_HEIGHT + 1 )
		{
			iHeight = IMG_GMENU_LIGHT_HEIGHT + 1;
		}

		final int iRealYPos = iYPos - ( iHeight - FONT_HEIGHT ) / 2 - 2;

		g.setColor( 0x6B5138 );
		g.fillRect( menuXPos, iRealYPos, iWidth, iHeight );

		g.setColor( 0x000000 );
		g.drawLine( menuXPos + 1, iRealYPos, menuXPos + iWidth - 1, iRealYPos );
		g.drawLine( menuXPos, iRealYPos + 1, menuXPos, iRealYPos + iHeight - 1 );
		g.drawLine( menuXPos + iWidth, iRealYPos + 1, menuXPos + iWidth, iRealYPos + iHeight - 1 );
		g.drawLine( menuXPos + 1, iRealYPos + iHeight, menuXPos + iWidth - 1, iRealYPos + iHeight );

		g.setColor( 0xC0B8BA );
		g.drawLine( menuXPos + 1, iRealYPos + 2, menuXPos + iWidth - 2, iRealYPos + 2 );
		g.drawLine( menuXPos + 1, iRealYPos + 4, menuXPos + iWidth - 2, iRealYPos + 4 );
		g.drawLine( menuXPos + 2, iRealYPos + 1, menuXPos + 2, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + 4, iRealYPos + 1, menuXPos + 4, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + 6, iRealYPos + 1, menuXPos + 6, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + iWidth - 2, iRealYPos + 2, menuXPos + iWidth - 2, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + 2, iRealYPos + iHeight - 2, menuXPos + iWidth - 2, iRealYPos + iHeight - 2 );

		g.drawImage( resImage[ 39 ], menuXPos - 1, iRealYPos - 1, Graphics.LEFT
			| Graphics.TOP );
		g.drawImage( resImage[ 38 ], menuXPos + iWidth + 2, iRealYPos - 1, Graphics.RIGHT
			| Graphics.TOP );

		g.setColor( 0xffffff );
		drawCenterString( message.toLowerCase(), iYPos, g, this );
	}

	void paintMenuBackground( Graphics g )
	{
		// This also sets the menu margins that paintMenuLine, paintMenuHeader and
		// paintCenteredMessage read, so it must run first in a frame. Example: WIDTH 176 gives 22
		// and 44.
		menuXPos = WIDTH / 8;
		menuX2Pos = menuXPos * 2;

		// clear the screen
		g.setClip( 0, 0, WIDTH, HEIGHT );

		g.setColor( 0x000000 );
		g.fillRect( 0, 0, WIDTH, HEIGHT );

		// background image
		if( img != null )
			g.drawImage( img, WIDTH / 2, HEIGHT / 2, ANCHOR_CENTER );
	}

	void paintMenuHeader( Graphics g, final String heading, final int iYPos, final int iXPos, final int iWidth )
	{
		// The clip is left narrowed on return, so callers reset it before drawing elsewhere.
		g.setClip( iXPos, 0, iWidth, HEIGHT );
		stringBuffer.setLength( 0 );
		stringBuffer.append( heading.toLowerCase() );
		g.setColor( 0xffffff );
		drawCenterString( stringBuffer.toString(), iYPos + 1, g, this );
	}

	void paintMenuHeader( Graphics g, final String heading, final int iYPos )
	{
		paintMenuHeader( g, heading, iYPos, menuXPos, WIDTH - menuX2Pos );
	}

	void paintMenuLine( Graphics g, final String text, final int iYPos, boolean bSelected )
	{
		final int iRectXPos = menuXPos + 7;
		final int iRectWidth = WIDTH - menuX2Pos - 9;

		// draw highlights/shadows
		g.setColor( 0x000000 );
		g.drawLine( iRectXPos, iYPos - 2, WIDTH - iRectXPos + 4, iYPos - 2 );

		g.setColor( 0xA4927F );
		g.drawLine( iRectXPos, iYPos - 1, WIDTH - iRectXPos + 4, iYPos - 1 );

		g.setColor( 0x000000 );

		if( bSelected )
		{
			// draw selection rectangle
			g.setColor( 0xFA8B02 );
			g.fillRect( iRectXPos, iYPos - 1, iRectWidth, FONT_HEIGHT + 2 );

			g.setColor( 0xF05400 );
			g.drawLine( iRectXPos, iYPos - 1, WIDTH - iRectXPos + 4, iYPos - 1 );

			g.setColor( 0xFFFFFF );
		}

		drawCenterString( text.toLowerCase(), iYPos, g, this );
	}

	void paintMenuLine2( Graphics g, final String left, final String right, final int iYPos, boolean bSelected )
	{
		final int iRectXPos = menuXPos + 7;
		final int iRectWidth = WIDTH - menuX2Pos - 9;

		// Left text is clipped to the highlighted row. The clip is then widened to the menu area
		// for the right text and left that way on return.
		g.setClip( iRectXPos, 0, iRectWidth, HEIGHT );

		// draw highlights/shadows
		g.setColor( 0x000000 );
		g.drawLine( iRectXPos, iYPos - 1, WIDTH - iRectXPos + 4, iYPos - 1 );

		g.setColor( 0xA4927F );
		g.drawLine( iRectXPos, iYPos, WIDTH - iRectXPos + 4, iYPos );

		g.setColor( 0x000000 );

		if( bSelected )
		{
			// draw selection rectangle
			g.setColor( 0xFA8B02 );
			g.fillRect( iRectXPos, iYPos, iRectWidth, FONT_HEIGHT + 1 );

			g.setColor( 0xF05400 );
			g.drawLine( iRectXPos, iYPos, WIDTH - iRectXPos + 4, iYPos );

			g.setColor( 0xFFFFFF );
		}

		drawLeftString( left.toLowerCase(), iYPos, g, this );
		g.setClip( menuXPos, 0, WIDTH - menuX2Pos, HEIGHT );
		drawRightString( right.toLowerCase(), iYPos, g, this );

		g.setColor( 0x000000 );
	}

	void paintMainMenu( Graphics g )
	{
		// The whole menu bar moves up by moveMainMenu from the bottom edge.
		final int Y_SPR = HEIGHT - SPR_MENU_EDGE_TILE_HEIGHT - moveMainMenu;
		final int X_SPACE = 2;

		// menu side decoration
		final int X_BORDER = SPR_MENU_HANGER_TILE_WIDTH;

		// left
		sprites[ 40 ].setFrame( 0 );
		sprites[ 40 ].setPosition( 0, ( SPR_MENU_EDGE_TILE_HEIGHT - SPR_MENU_HANGER_TILE_HEIGHT ) / 2
			+ Y_SPR );
		sprites[ 40 ].paint( g );

		// right
		sprites[ 40 ].setFrame( 1 );
		sprites[ 40 ].setPosition( WIDTH - SPR_MENU_HANGER_TILE_WIDTH, ( SPR_MENU_EDGE_TILE_HEIGHT - SPR_MENU_HANGER_TILE_HEIGHT )
			/ 2
			+ Y_SPR );
		sprites[ 40 ].paint( g );

		// menu background
		final int X_BROWN = X_BORDER + SPR_MENU_EDGE_TILE_WIDTH;				// xpos first border
		// Example: WIDTH 176 gives X_BROWN 9+14 = 23 and WIDTH_BROWN 176-46 = 130.
		final int WIDTH_BROWN = WIDTH - ( SPR_MENU_EDGE_TILE_WIDTH + X_BORDER ) * 2;	// space between the borders
		
		// left border
		sprites[ 42 ].setFrame( 0 );
		sprites[ 42 ].setPosition( X_BORDER, Y_SPR );
		sprites[ 42 ].paint( g );
		// right border
		sprites[ 42 ].setFrame( 1 );
		sprites[ 42 ].setPosition( X_BROWN + WIDTH_BROWN, Y_SPR );
		sprites[ 42 ].paint( g );
		// main body
		g.setColor( 0x6B5138 );
		g.fillRect( X_BROWN, Y_SPR, WIDTH_BROWN, SPR_MENU_EDGE_TILE_HEIGHT );

		// draw surrounding grid
		g.setColor( 0x000000 );
		g.drawLine( X_BROWN, Y_SPR, X_BROWN + WIDTH_BROWN, Y_SPR );
		g.drawLine( X_BROWN, Y_SPR + 1, X_BROWN + WIDTH_BROWN, Y_SPR + 1 );
		g.drawLine( X_BROWN, HEIGHT - moveMainMenu - 1, X_BROWN + WIDTH_BROWN, HEIGHT - moveMainMenu - 1 );
		g.drawLine( X_BROWN, HEIGHT - moveMainMenu - 2, X_BROWN + WIDTH_BROWN, HEIGHT - moveMainMenu - 2 );
                // draw highlights/shadows
		g.setColor( 0xC0B8BA );
		g.drawLine( X_BROWN, Y_SPR + 3, X_BROWN + WIDTH_BROWN, Y_SPR + 3 );
		g.drawLine( X_BROWN, HEIGHT - moveMainMenu - 4, X_BROWN + WIDTH_BROWN, HEIGHT - moveMainMenu - 4 );

		final int xSelectedGame = X_BROWN + X_SPACE + SPR_ARROW_BUILD_TILE_WIDTH;
		final int yButtonInfo = Y_SPR + ( SPR_MENU_EDGE_TILE_HEIGHT - FONT_HEIGHT ) / 2;
		final int wSelectedGame = WIDTH_BROWN - ( X_SPACE + SPR_ARROW_BUILD_TILE_WIDTH ) * 2;

		g.setColor( 0x50371D );
		g.fillRect( xSelectedGame, yButtonInfo - 1, wSelectedGame, FONT_HEIGHT + 1 );

		// line color
		g.setColor( 0x3D2A16 );
		g.drawLine( xSelectedGame, yButtonInfo - 1, xSelectedGame + wSelectedGame - 1, yButtonInfo - 1 );
		g.drawLine( xSelectedGame, yButtonInfo + FONT_HEIGHT, xSelectedGame + wSelectedGame - 1, yButtonInfo
			+ FONT_HEIGHT );

		g.setClip( xSelectedGame, Y_SPR, wSelectedGame, SPR_MENU_EDGE_TILE_HEIGHT );

		// selected menu item
		g.setColor( 0xFFFFFF );
		// selectedMenuItem must be a valid index into menuItems, or elementAt throws.
		drawCenterString( menuItems.elementAt( selectedMenuItem ).toString(), yButtonInfo, g, this );

		// unclip
		g.setClip( 0, 0, WIDTH, HEIGHT );

		// left arrow
		menuArrowLeftX = X_BROWN + X_SPACE;
		menuArrowY = Y_SPR + ( SPR_MENU_EDGE_TILE_HEIGHT - SPR_ARROW_BUILD_TILE_HEIGHT ) / 2;

		sprites[ 41 ].setFrame( 0 );
		sprites[ 41 ].setPosition( menuArrowLeftX, menuArrowY );
		sprites[ 41 ].paint( g );

		// right arrow
		menuArrowRightX = X_BROWN + WIDTH_BROWN - SPR_ARROW_BUILD_TILE_WIDTH - X_SPACE;

		sprites[ 41 ].setFrame( 1 );
		sprites[ 41 ].setPosition( menuArrowRightX, menuArrowY );
		sprites[ 41 ].paint( g );

		// imgMoreGames must be loaded before the main menu is painted. It is drawn flush with the
		// top-right corner.
		g.drawImage( imgMoreGames, WIDTH - imgMoreGames.getWidth(), 0, 0 );
	}

	void paintInstructions( Graphics g )
	{
		// Index of the first hint line shown on the current page.
		final int page_y0 = hintPage * hintLinesOnPage;

		int n_lines = hintLines.size();

		final int DISPLAY_FONT_HEIGHT = FONT_HEIGHT + 1;

		// height of hint entries list
		int iHeight = hintLinesOnPage * DISPLAY_FONT_HEIGHT;

		// add height for heading
		if( HEIGHT >= 128 )
			iHeight += DISPLAY_FONT_HEIGHT + 7 - 1;

		// height of the page arrows and padding
		iHeight += 2 * SPR_ARROW_INFO_TILE_HEIGHT;
		iHeight += 7;

		final int iLeftCroppedWidth = 4 + 6;

		int iYPos = 5;
		int iXPos = 10;

		if (HEIGHT < 128)
			iYPos = 2;
		
		// Screens narrower than 176 get a 1-pixel margin so more text fits.
		if( WIDTH < 176 )
			iXPos = 1;		

		int iWidth = WIDTH - iXPos * 2;

		{
			g.setColor( 0x6B5138 );
			g.fillRect( iXPos, iYPos, iWidth, iHeight );

			g.setColor( 0x000000 );
			g.drawLine( iXPos + 1, iYPos, iXPos + iWidth - 1, iYPos );
			g.drawLine( iXPos, iYPos + 1, iXPos, iYPos + iHeight - 1 );
			g.drawLine( iXPos + iWidth, iYPos + 1, iXPos + iWidth, iYPos + iHeight - 1 );
			g.drawLine( iXPos + 1, iYPos + iHeight, iXPos + iWidth - 1, iYPos + iHeight );

			g.setColor( 0xC0B8BA );
			g.drawLine( iXPos + 1, iYPos + 2, iXPos + iWidth - 2, iYPos + 2 );
			g.drawLine( iXPos + 1, iYPos + 4, iXPos + iWidth - 2, iYPos + 4 );
			g.drawLine( iXPos + 2, iYPos + 1, iXPos + 2, iYPos + iHeight - 2 );
			g.drawLine( iXPos + 4, iYPos + 1, iXPos + 4, iYPos + iHeight - 2 );
			g.drawLine( iXPos + 6, iYPos + 1, iXPos + 6, iYPos + iHeight - 2 );
			g.drawLine( iXPos + iWidth - 2, iYPos + 2, iXPos + iWidth - 2, iYPos + iHeight - 2 );
			g.drawLine( iXPos + 2, iYPos + iHeight - 2, iXPos + iWidth - 2, iYPos + iHeight - 2 );

			int lx = iXPos - 1;

			final int ly = iYPos - 1;
			final int rx = iXPos + iWidth;

			g.drawImage( resImage[ 39 ], lx, ly, Graphics.LEFT | Graphics.TOP );
			g.drawImage( resImage[ 38 ], rx + 2, ly, Graphics.RIGHT | Graphics.TOP );
		}

		int Y_SPR = 4;

		if( HEIGHT >= 128 )
		{
			paintMenuHeader( g, getString( IDS_INSTRUCTIONS ), iYPos + 4, iXPos, WIDTH - iXPos * 2 );

			{
				g.setColor( 0x000000 );
				g.drawLine( iXPos + 7, iYPos + 6 + DISPLAY_FONT_HEIGHT, iXPos + iWidth - 3, iYPos + 6
					+ DISPLAY_FONT_HEIGHT );
			}

			Y_SPR += DISPLAY_FONT_HEIGHT + 4;
		}

		// Frame 1 is the arrow above the text. Frame 0, drawn below after hintLinesOnPage lines,
		// is the arrow beneath it.
		sprites[ 51 ].setFrame( 1 );
		sprites[ 51 ].setPosition( ( WIDTH - SPR_ARROW_INFO_TILE_WIDTH ) / 2, iYPos + Y_SPR );
		sprites[ 51 ].paint( g );

		g.setClip( 0, 0, WIDTH, HEIGHT );
		g.setColor( 0xFFFFFF );

		// These settings stay on the shared font object, so later text drawn with it keeps them
		// unless it sets its own.
		customFontClass.bCentering = false;
		customFontClass.iLineSpacing = 1;

		customFontClass.drawLineSeparatedText( hintLines, page_y0, iXPos + iLeftCroppedWidth, iYPos + Y_SPR
			+ SPR_ARROW_INFO_TILE_HEIGHT,
			WIDTH - iXPos * 2 - iLeftCroppedWidth,
			iHeight - ( HEIGHT >= 128 ? DISPLAY_FONT_HEIGHT : 0 ) - 7 - SPR_ARROW_INFO_TILE_HEIGHT
				* 2,
			g );

		sprites[ 51 ].setFrame( 0 );
		sprites[ 51 ].setPosition( ( WIDTH - SPR_ARROW_INFO_TILE_WIDTH ) / 2, iYPos + Y_SPR
			+ SPR_ARROW_INFO_TILE_HEIGHT + ( hintLinesOnPage )
			* DISPLAY_FONT_HEIGHT );
		sprites[ 51 ].paint( g );

		// back button
		paintBackButton( g );

		// page indicator button
		if( hintPages > 1 )
		{
			stringBuffer.setLength( 0 );
			stringBuffer.append( hintPage + 1 );
			stringBuffer.append( "/" );
			stringBuffer.append( hintPages );

			paintButton( g, stringBuffer.toString(), false );
		}
	}

	/*
	 * The game canvas of the application.
	 */

    //
    //
    //
    //

    void paintOptions(Graphics g) {
        int y = 0;
        final int selHeight = FONT_HEIGHT + 2;
        y += selHeight + 4 + 2;
        paintBackButton(g);
        paintButton(g, getString(IDS_SAVE), false);
        g.setClip(menuXPos - 1, 0, WIDTH - menuXPos + 2, HEIGHT);
        // The box height is one header slot plus two option rows plus 6 px of frame: 3 * selHeight
        // + 6. For FONT_HEIGHT 14 that is 54, and on a 320-high screen the box is centred at lineY
        // 133.
        y += selHeight + selHeight;
        int lineY = (HEIGHT - y) / 2;
        int menuWidth = (WIDTH - menuX2Pos);
        g.setColor(0x6B5138);
        g.fillRect(menuXPos, lineY, menuWidth, y);
        g.setColor(0x000000);
        g.drawLine(menuXPos + 1, lineY, menuXPos + menuWidth - 1, lineY);
        g.drawLine(menuXPos, lineY + 1, menuXPos, lineY + y - 1);
        g.drawLine(menuXPos + menuWidth, lineY + 1, menuXPos + menuWidth, lineY + y - 1);
        g.drawLine(menuXPos + 1, lineY + y, menuXPos + menuWidth - 1, lineY + y);
        g.setColor(0xC0B8BA);
        g.drawLine(menuXPos + 1, lineY + 2, menuXPos + menuWidth - 2, lineY + 2);
        g.drawLine(menuXPos + 1, lineY + 4, menuXPos + menuWidth - 2, lineY + 4);
        g.drawLine(menuXPos + 2, lineY + 1, menuXPos + 2, lineY + y - 2);
        g.drawLine(menuXPos + 4, lineY + 1, menuXPos + 4, lineY + y - 2);
        g.drawLine(menuXPos + 6, lineY + 1, menuXPos + 6, lineY + y - 2);
        g.drawLine(menuXPos + menuWidth - 2, lineY + 2, menuXPos + menuWidth - 2, lineY + y - 2);
        g.drawLine(menuXPos + 2, lineY + y - 2, menuXPos + menuWidth - 2, lineY + y - 2);
        g.drawImage(resImage[IDI_IMG_GMENU_LIGHT], menuXPos - 1, lineY - 1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(resImage[IDI_IMG_IMENU_LIGHT], menuXPos + menuWidth + 2, lineY - 1, Graphics.RIGHT | Graphics.TOP);
        {
            paintMenuHeader(g, getString(IDS_OPTIONS), lineY + 4);
            lineY += selHeight + 5;
            System.out.println("selectedOptionsMenuItem: " + selectedOptionsMenuItem);
            g.setColor(0xf000);
            int lx = (getWidth() - 100) / 2;
            int rx = getWidth() - lx;
            // An item highlights a row when that row's top lies in [lineTop, lineTop + selHeight].
            // The upper bound is inclusive, yet the next row starts at lineTop + selHeight + 1, so
            // exactly one row matches. With item 1, row 0 at lineY fails and row 1 at lineY +
            // selHeight passes.
            int lineTop = selectedOptionsMenuItem * selHeight + lineY - 1;
            g.setColor(0);

            paintMenuLine2(g, getString(IDS_MUSIC), musicOn ? getString(IDS_OPT_ON) : getString(IDS_OPT_OFF), lineY, lineY >= lineTop && lineY <= lineTop + selHeight);
            lineY += selHeight;
            paintMenuLine2(g, getString(IDS_SOUNDS), soundsOn ? getString(IDS_OPT_ON) : getString(IDS_OPT_OFF), lineY, lineY >= lineTop && lineY <= lineTop + selHeight);
            lineY += selHeight;
        }
    }

    void paintIngameMenu(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);

        // The edge tile sits at the screen bottom, and moveMainMenu lifts the whole menu by that
        // many pixels.
        int topY = HEIGHT - SPR_MENU_EDGE_TILE_HEIGHT - moveMainMenu;
        System.out.println("menuPosY: " + topY);
        int mmY = topY;

        // gap between the build arrows and the menu line
        final int freeSpaceX = 2;
        final int xOff = SPR_MENU_HANGER_TILE_WIDTH;
        final int menuScrollLeftX = 0;
        final int menuScrollRightX = WIDTH - SPR_MENU_HANGER_TILE_WIDTH;
        final int menuScrollY = (SPR_MENU_EDGE_TILE_HEIGHT - SPR_MENU_HANGER_TILE_HEIGHT) / 2;

        int menuTopY = mmY;

        sprites[IDI_SPR_MENU_HANGER].setFrame(0);
        sprites[IDI_SPR_MENU_HANGER].setPosition(menuScrollLeftX, menuTopY + menuScrollY);
        sprites[IDI_SPR_MENU_HANGER].paint(g);
        sprites[IDI_SPR_MENU_HANGER].setFrame(1);
        sprites[IDI_SPR_MENU_HANGER].setPosition(menuScrollRightX, menuTopY + menuScrollY);
        sprites[IDI_SPR_MENU_HANGER].paint(g);
        // move the menu line right past the hanger and the menu edge
        int offXMainMenu = xOff + SPR_MENU_EDGE_TILE_WIDTH;
        // fix the width so it doesn't cross the hangers and edges on both sides
        int widthMainMenu = WIDTH - (SPR_MENU_EDGE_TILE_WIDTH + xOff) * 2;
        sprites[IDI_SPR_MENU_EDGE].setFrame(0);
        sprites[IDI_SPR_MENU_EDGE].setPosition(xOff, menuTopY);
        sprites[IDI_SPR_MENU_EDGE].paint(g);
        sprites[IDI_SPR_MENU_EDGE].setFrame(1);
        sprites[IDI_SPR_MENU_EDGE].setPosition(offXMainMenu + widthMainMenu, menuTopY);
        sprites[IDI_SPR_MENU_EDGE].paint(g);
        g.setColor(0x6B5138);
        //fill internal space
        g.fillRect(offXMainMenu, menuTopY, widthMainMenu, SPR_MENU_EDGE_TILE_HEIGHT);
        g.setColor(0x000000);
        //main menu top 2 lines
        g.drawLine(offXMainMenu, menuTopY, offXMainMenu + widthMainMenu, menuTopY);
        g.drawLine(offXMainMenu, menuTopY + 1, offXMainMenu + widthMainMenu, menuTopY + 1);
        //main menu bottom 2 lines
        g.drawLine(offXMainMenu, HEIGHT - moveMainMenu - 1, offXMainMenu + widthMainMenu, HEIGHT - moveMainMenu - 1);
        g.drawLine(offXMainMenu, HEIGHT - moveMainMenu - 2, offXMainMenu + widthMainMenu, HEIGHT - moveMainMenu - 2);
        g.setColor(0xC0B8BA);
        g.drawLine(offXMainMenu, menuTopY + 3, offXMainMenu + widthMainMenu, menuTopY + 3);
        g.drawLine(offXMainMenu, HEIGHT - moveMainMenu - 4, offXMainMenu + widthMainMenu, HEIGHT - moveMainMenu - 4);
        {
            int topm = FONT_HEIGHT;
            // Centre the label band inside the edge tile. For FONT_HEIGHT 14: (25 - 14) / 2 = 5.
            menuTopY += (SPR_MENU_EDGE_TILE_HEIGHT - topm) / 2;
            // The band leaves room for an arrow plus a 2 px gap on each side: widthMainMenu - 30.
            int wm = widthMainMenu - (SPR_ARROW_BUILD_TILE_WIDTH + freeSpaceX) * 2;
            int xm = offXMainMenu + freeSpaceX + SPR_ARROW_BUILD_TILE_WIDTH;
            g.setColor(0x50371D);
            g.fillRect(xm, menuTopY - 1, wm, topm + 1);
            g.setColor(0x3D2A16);
            g.drawLine(xm, menuTopY - 1, xm + wm - 1, menuTopY - 1);
            g.drawLine(xm, menuTopY + topm, xm + wm - 1, menuTopY + topm);
            // Clip so a long label cannot paint over the arrows. The full clip is restored before
            // the arrows are drawn.
            g.setClip(xm, mmY, wm, SPR_MENU_EDGE_TILE_HEIGHT);
            g.setColor(0xffffff);
            // Needs ingameMenuItems filled and selectedMenuItem a valid index. Otherwise this
            // throws a NullPointerException or an ArrayIndexOutOfBoundsException.
            drawCenterString(ingameMenuItems.elementAt(selectedMenuItem).toString(), menuTopY, g, this);
        }
        g.setClip(0, 0, WIDTH, HEIGHT);
        // Arrows are centred vertically in the edge tile: (25 - 9) / 2 = 8 px below the menu top.
        menuArrowY = mmY + (SPR_MENU_EDGE_TILE_HEIGHT - SPR_ARROW_BUILD_TILE_HEIGHT) / 2;
        sprites[IDI_SPR_ARROW_BUILD].setFrame(0);
        sprites[IDI_SPR_ARROW_BUILD].setPosition(offXMainMenu + freeSpaceX, menuArrowY);
        sprites[IDI_SPR_ARROW_BUILD].paint(g);
        sprites[IDI_SPR_ARROW_BUILD].setFrame(1);
        sprites[IDI_SPR_ARROW_BUILD].setPosition(offXMainMenu + widthMainMenu - SPR_ARROW_BUILD_TILE_WIDTH - freeSpaceX, menuArrowY);
        sprites[IDI_SPR_ARROW_BUILD].paint(g);

    }

    void paintChooseLevel(Graphics g) {
        int y = 0;
        final int selHeight = FONT_HEIGHT + 3;
        // The height has one slot for the header plus unlockedLevel + 1 level rows, less 1, plus
        // the 6 px frame. For FONT_HEIGHT 14 and unlockedLevel 1: 17 * 3 - 1 + 6 = 56.
        y += selHeight * (unlockedLevel + 2) - 1;
        y += +4 + 2;
        paintBackButton(g);
        g.setClip(menuXPos - 1, 0, WIDTH - menuXPos + 2, HEIGHT);
        int lineY = (HEIGHT - y) / 2;
        int menuWidth = (WIDTH - menuX2Pos);
        g.setColor(0x6B5138);
        g.fillRect(menuXPos, lineY, menuWidth, y);
        g.setColor(0x000000);
        g.drawLine(menuXPos + 1, lineY, menuXPos + menuWidth - 1, lineY);
        g.drawLine(menuXPos, lineY + 1, menuXPos, lineY + y - 1);
        g.drawLine(menuXPos + menuWidth, lineY + 1, menuXPos + menuWidth, lineY + y - 1);
        g.drawLine(menuXPos + 1, lineY + y, menuXPos + menuWidth - 1, lineY + y);
        g.setColor(0xC0B8BA);
        g.drawLine(menuXPos + 1, lineY + 2, menuXPos + menuWidth - 2, lineY + 2);
        g.drawLine(menuXPos + 1, lineY + 4, menuXPos + menuWidth - 2, lineY + 4);
        g.drawLine(menuXPos + 2, lineY + 1, menuXPos + 2, lineY + y - 2);
        g.drawLine(menuXPos + 4, lineY + 1, menuXPos + 4, lineY + y - 2);
        g.drawLine(menuXPos + 6, lineY + 1, menuXPos + 6, lineY + y - 2);
        g.drawLine(menuXPos + menuWidth - 2, lineY + 2, menuXPos + menuWidth - 2, lineY + y - 2);
        g.drawLine(menuXPos + 2, lineY + y - 2, menuXPos + menuWidth - 2, lineY + y - 2);
        g.drawImage(resImage[IDI_IMG_GMENU_LIGHT], menuXPos - 1, lineY - 1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(resImage[IDI_IMG_IMENU_LIGHT], menuXPos + menuWidth + 2, lineY - 1, Graphics.RIGHT | Graphics.TOP);
        {
            paintMenuHeader(g, getString(IDS_SPACE_STATION), lineY + 4);
            lineY += selHeight + 5;
            for (int i = 0; i < (unlockedLevel + 1); i++) {
                // Only indices 0 to 3 have a label. A higher index still advances lineY and leaves
                // a blank row.
                switch (i) {
                    case 0:
                        paintMenuLine(g, getString(IDS_STATION1), lineY, i == level);
                        break;
                    case 1:
                        paintMenuLine(g, getString(IDS_STATION2), lineY, i == level);
                        break;
                    case 2:
                        paintMenuLine(g, getString(IDS_STATION3), lineY, i == level);
                        break;
                    case 3:
                        paintMenuLine(g, getString(IDS_STATION4), lineY, i == level);
                        break;
                }
                lineY += selHeight;
            }
        }
    }

    void paint_Game(Graphics g) {
        // Modes not listed paint nothing. Mode 3 paints the game only when the next mode is 17 or
        // 18, and mode 21 paints the tower menu without the game under it.
        switch (mode) {
            case 3:
                if (modeNext == 17 || modeNext == 18) {
                    paintGame(g);
                }
                break;
            case 20:
            case 22:
                paintGame(g);
                paintTowerMenu(g);
                break;
            case 23:
            case 24:
                paintGame(g);
                paintInstMenu(g);
                break;
            case 21:
                paintTowerMenu(g);
                break;
            case 5:
                paintGame(g);
                break;
            case 13:
                paintGame(g);
                paintLevelReadyToStart(g);
                break;
            case 17:
            case 18:
                paintGame(g);
                break;
        }
    }

    void paintStatusItem(Graphics g, int idx, int x, int y, int w, int h) {
        sprites[IDI_SPR_STATBAR].setFrame(idx);
        // The icon sits one tile width left of x, so x is the left edge of the value box.
        // resImage[IDI_IMG_STATBAR] caps its right end.
        sprites[IDI_SPR_STATBAR].setPosition(x - SPR_STATBAR_TILE_WIDTH, y);
        sprites[IDI_SPR_STATBAR].paint(g);
        g.setColor(0x3D2A16);
        g.fillRect(x, y, w, h);
        g.setColor(0x000000);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y + h - 1, x + w, y + h - 1);
        g.drawLine(x + w, y, x + w, y + h - 1);
        g.drawImage(resImage[IDI_IMG_STATBAR], x + w, y, Graphics.LEFT | Graphics.TOP);
    }

    void paintGameLevel(Graphics g, int y, int w) {
        //
        strStatusBar.setLength(0);
        // Shown 1-based.
        strStatusBar.append(sublevel + 1);
        int len = strStatusBar.length();
        //
        int x = SPR_STATBAR_TILE_WIDTH + 5;
        int h = SPR_STATBAR_TILE_HEIGHT;
        //
        paintStatusItem(g, 0, x, y, w, h);
        // Each digit takes numberWidth + 1 px. With w 30, numberWidth 5 and 3 digits the offset is
        // (30 - 18) / 2 = 6. A number wider than w gives a negative offset.
        x += (w - ((numberWidth + 1) * len)) / 2;
        drawNumbers(strStatusBar.toString(), x, y + (h - numberHeight) / 2, g);
    }

    void paintPlayerLifes(Graphics g, int y, int w) {
        //
        strStatusBar.setLength(0);
        strStatusBar.append(playerLifes);
        int len = strStatusBar.length();
        //
        int x = (WIDTH - w + SPR_STATBAR_TILE_WIDTH) / 2;
        int h = SPR_STATBAR_TILE_HEIGHT;
        //
        paintStatusItem(g, 1, x, y, w, h);
        x += (w - ((numberWidth + 1) * len)) / 2;
        drawNumbers(strStatusBar.toString(), x, y + (h - numberHeight) / 2, g);
    }

    void paintPlayerMoney(Graphics g, int y, int w) {
        //
        strStatusBar.setLength(0);
        strStatusBar.append(playerMoney);
        int len = strStatusBar.length();
        //
        int x = WIDTH - 5 - w;
        int h = SPR_STATBAR_TILE_HEIGHT;
        //
        paintStatusItem(g, 2, x, y, w, h);
        x += (w - ((numberWidth + 1) * len)) / 2;
        drawNumbers(strStatusBar.toString(), x, y + (h - numberHeight) / 2, g);
    }

    void paintFreeEnergy(Graphics g, int y, int w) {
        strStatusBar.setLength(0);
        strStatusBar.append(playerEnergy);
        int len = strStatusBar.length();
        // Places the energy box left of the score box, whose width is WIDTH / 4.
        int x = WIDTH - 5 - (WIDTH / 4) - (SPR_STATBAR_TILE_WIDTH * 2) - w;
        // Never further right than the centred position. For WIDTH 240 and w 30 the raw x is 115,
        // so it is capped to 112.
        if (x > (WIDTH - w + SPR_STATBAR_TILE_WIDTH) / 2) {
            x = (WIDTH - w + SPR_STATBAR_TILE_WIDTH) / 2;
        }
        int h = SPR_STATBAR_TILE_HEIGHT;
        paintStatusItem(g, 3, x, y, w, h);
        x += (w - ((numberWidth + 1) * len)) / 2;
        drawNumbers(strStatusBar.toString(), x, y + (h - numberHeight) / 2, g);
    }

    void paintPlayerScore(Graphics g, int y, int w) {
        //
        strStatusBar.setLength(0);
        strStatusBar.append(playerScore);
        int len = strStatusBar.length();
        //
        int x = WIDTH - 5 - w;
        int h = SPR_STATBAR_TILE_HEIGHT;
        //
        paintStatusItem(g, 4, x, y, w, h);
        x += (w - ((numberWidth + 1) * len)) / 2;
        drawNumbers(strStatusBar.toString(), x, y + (h - numberHeight) / 2, g);
    }

    void paintGame(Graphics g) {
        // The play area lies between the two status bars, each screenTop high.
        g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop * 2);
        g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop * 2);
        // Shifts the map by the scroll offset and down below the top bar.
        layerManager.paint(g, -scrollX, -scrollY + screenTop);
        //
        g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop * 2);
        //
        paintEnemy(g);
        paintTower(g);
        paintEnemyBar(g);
        paintShot(g);
        paintEffect(g);
        //
        if (refreshStatus) {
            g.setClip(0, 0, WIDTH, screenTop);
            g.setColor(0x6B5138);
            g.fillRect(0, 0, WIDTH, screenTop);
            g.setColor(0xC0B8BA);
            g.drawLine(0, screenTop - 3, WIDTH, screenTop - 3);
            g.setColor(0x000000);
            g.drawLine(0, screenTop - 1, WIDTH, screenTop - 1);
            int w = WIDTH / 8;
            g.setClip(0, 0, WIDTH, screenTop);
            paintGameLevel(g, 1, w);
            paintPlayerLifes(g, 1, w);
            paintPlayerMoney(g, 1, w);
            //
            refreshStatus = false;
        }
        if (refreshStatus2) {
            g.setClip(0, HEIGHT - screenTop, WIDTH, screenTop);
            g.setColor(0x6B5138);
            g.fillRect(0, HEIGHT - screenTop, WIDTH, screenTop);
            g.setColor(0xC0B8BA);
            g.drawLine(0, HEIGHT - screenTop + 2, WIDTH, HEIGHT - screenTop + 2);
            g.setColor(0x000000);
            g.drawLine(0, HEIGHT - screenTop, WIDTH, HEIGHT - screenTop);
            int w = WIDTH / 8;
            g.setClip(0, HEIGHT - screenTop, WIDTH, screenTop);
            // Items start 3 px down to clear the lines at HEIGHT - screenTop and + 2.
            paintFreeEnergy(g, HEIGHT - screenTop + 3, WIDTH / 8);
            paintPlayerScore(g, HEIGHT - screenTop + 3, WIDTH / 4);
            //
            refreshStatus2 = false;
        }
        paintPlayer(g);
        paintParticles(g);
        paintCircles(g);
    }

    void paintLevelReadyToStart(Graphics g) {
        g.setColor(0x000000);
        paintCenteredMessage(g, getString(IDS_TOUCH_SCREEN));
    }

    public void setSplashPath() {
        // WIDTH and HEIGHT must already be set; 240 by 320 gives "240x320/", and unset values give
        // "0x0/".
        resSplashDir = WIDTH + "x" + HEIGHT + "/";
    }

    public void setGameImgPath() {
        // Screens up to 240 wide use "large/"; wider ones use "xxlarge/".
        if (WIDTH <= 240) {
            resGameDir = "large/";
        } else if (WIDTH > 240) {
            resGameDir = "xxlarge/";
        }
    }

	/**
	 * Game is the MIDP GameCanvas the game draws on. It is also a Runnable and receives media player
	 * events as a PlayerListener. Its public static fields hold the pixel sizes of every image sheet.
	 * Being static, they are shared by every Game instance and every reader, and setGameImgSize
	 * overwrites all of them at once.
	 */

    // main functions
    public void setGameImgSize()
    {
        // small
        if(WIDTH <= 240)
        {
            // Small layout, taken when WIDTH is 240 or less; a width of exactly 240 still lands
            // here and 241 goes to the large layout. Both branches assign the same set of fields.
            // A field set in only one branch would keep whatever it held before: its initial
            // value, or the value from an earlier call that took the other branch.
            IMG_TILES1_SLICES_X                  = 6;
            IMG_TILES1_SLICES_Y                  = 8;
            IMG_TILES1_WIDTH                     = 120;
            IMG_TILES1_HEIGHT                    = 160;
            IMG_TILES1_TILE_WIDTH                = 20;
            IMG_TILES1_TILE_HEIGHT               = 20;
            SPR_SHOT1_SLICES_X                   = 3;
            SPR_SHOT1_SLICES_Y                   = 1;
            SPR_SHOT1_WIDTH                      = 21;
            SPR_SHOT1_HEIGHT                     = 7;
            SPR_SHOT1_TILE_WIDTH                 = 7;
            SPR_SHOT1_TILE_HEIGHT                = 7;
            SPR_COLLISION_SLICES_X               = 2;
            SPR_COLLISION_SLICES_Y               = 1;
            SPR_COLLISION_WIDTH                  = 40;
            SPR_COLLISION_HEIGHT                 = 20;
            SPR_COLLISION_TILE_WIDTH             = 20;
            SPR_COLLISION_TILE_HEIGHT            = 20;
            SPR_TOWER6_SLICES_X                  = 3;
            SPR_TOWER6_SLICES_Y                  = 1;
            SPR_TOWER6_WIDTH                     = 81;
            SPR_TOWER6_HEIGHT                    = 42;
            SPR_TOWER6_TILE_WIDTH                = 27;
            SPR_TOWER6_TILE_HEIGHT               = 42;
            SPR_TOWER1_SLICES_X                  = 3;
            SPR_TOWER1_SLICES_Y                  = 1;
            SPR_TOWER1_WIDTH                     = 114;
            SPR_TOWER1_HEIGHT                    = 37;
            SPR_TOWER1_TILE_WIDTH                = 38;
            SPR_TOWER1_TILE_HEIGHT               = 37;
            SPR_TOWER5_SLICES_X                  = 3;
            SPR_TOWER5_SLICES_Y                  = 1;
            SPR_TOWER5_WIDTH                     = 105;
            SPR_TOWER5_HEIGHT                    = 49;
            SPR_TOWER5_TILE_WIDTH                = 35;
            SPR_TOWER5_TILE_HEIGHT               = 49;
            SPR_TOWER2_SLICES_X                  = 3;
            SPR_TOWER2_SLICES_Y                  = 1;
            SPR_TOWER2_WIDTH                     = 102;
            SPR_TOWER2_HEIGHT                    = 28;
            SPR_TOWER2_TILE_WIDTH                = 34;
            SPR_TOWER2_TILE_HEIGHT               = 28;
            // Tower4 is the tallest grid: 12 frames of 33 × 43 in 3 columns and 4 rows.
            SPR_TOWER4_SLICES_X                  = 3;
            SPR_TOWER4_SLICES_Y                  = 4;
            SPR_TOWER4_WIDTH                     = 99;
            SPR_TOWER4_HEIGHT                    = 172;
            SPR_TOWER4_TILE_WIDTH                = 33;
            SPR_TOWER4_TILE_HEIGHT               = 43;
            // Tower3 uses square 34 px frames in a 3 × 2 grid.
            SPR_TOWER3_SLICES_X                  = 3;
            SPR_TOWER3_SLICES_Y                  = 2;
            SPR_TOWER3_WIDTH                     = 102;
            SPR_TOWER3_HEIGHT                    = 68;
            SPR_TOWER3_TILE_WIDTH                = 34;
            SPR_TOWER3_TILE_HEIGHT               = 34;
            SPR_SHOT2_SLICES_X                   = 3;
            SPR_SHOT2_SLICES_Y                   = 1;
            SPR_SHOT2_WIDTH                      = 21;
            SPR_SHOT2_HEIGHT                     = 7;
            SPR_SHOT2_TILE_WIDTH                 = 7;
            SPR_SHOT2_TILE_HEIGHT                = 7;
            SPR_NUMBERS_SLICES_X                 = 12;
            SPR_NUMBERS_SLICES_Y                 = 1;
            SPR_NUMBERS_WIDTH                    = 56;
            SPR_NUMBERS_HEIGHT                   = 7;
            SPR_NUMBERS_TILE_WIDTH               = 4;
            SPR_NUMBERS_TILE_HEIGHT              = 7;
            SPR_ENEMY1_SLICES_X                  = 2;
            SPR_ENEMY1_SLICES_Y                  = 1;
            SPR_ENEMY1_WIDTH                     = 32;
            SPR_ENEMY1_HEIGHT                    = 17;
            SPR_ENEMY1_TILE_WIDTH                = 16;
            SPR_ENEMY1_TILE_HEIGHT               = 17;
            SPR_EXPLOSION_SLICES_X               = 4;
            SPR_EXPLOSION_SLICES_Y               = 1;
            SPR_EXPLOSION_WIDTH                  = 80;
            SPR_EXPLOSION_HEIGHT                 = 17;
            SPR_EXPLOSION_TILE_WIDTH             = 20;
            SPR_EXPLOSION_TILE_HEIGHT            = 17;
            SPR_ENEMY2_SLICES_X                  = 4;
            SPR_ENEMY2_SLICES_Y                  = 1;
            SPR_ENEMY2_WIDTH                     = 52;
            SPR_ENEMY2_HEIGHT                    = 12;
            SPR_ENEMY2_TILE_WIDTH                = 13;
            SPR_ENEMY2_TILE_HEIGHT               = 12;
            SPR_TOWER1_CLOUD_SLICES_X            = 4;
            SPR_TOWER1_CLOUD_SLICES_Y            = 1;
            SPR_TOWER1_CLOUD_WIDTH               = 44;
            SPR_TOWER1_CLOUD_HEIGHT              = 8;
            SPR_TOWER1_CLOUD_TILE_WIDTH          = 11;
            SPR_TOWER1_CLOUD_TILE_HEIGHT         = 8;
            SPR_ENEMY3_SLICES_X                  = 4;
            SPR_ENEMY3_SLICES_Y                  = 1;
            SPR_ENEMY3_WIDTH                     = 64;
            SPR_ENEMY3_HEIGHT                    = 16;
            SPR_ENEMY3_TILE_WIDTH                = 16;
            SPR_ENEMY3_TILE_HEIGHT               = 16;
            // Two columns and four rows: 2 × 15 = 30 wide, 4 × 11 = 44 high, 8 frames. The large
            // branch doubles the frame to 30 × 22 and keeps the grid.
            SPR_ENEMY7_FIRE_SLICES_X             = 2;
            SPR_ENEMY7_FIRE_SLICES_Y             = 4;
            SPR_ENEMY7_FIRE_WIDTH                = 30;
            SPR_ENEMY7_FIRE_HEIGHT               = 44;
            SPR_ENEMY7_FIRE_TILE_WIDTH           = 15;
            SPR_ENEMY7_FIRE_TILE_HEIGHT          = 11;
            SPR_ENEMY4_SLICES_X                  = 4;
            SPR_ENEMY4_SLICES_Y                  = 1;
            SPR_ENEMY4_WIDTH                     = 84;
            SPR_ENEMY4_HEIGHT                    = 21;
            SPR_ENEMY4_TILE_WIDTH                = 21;
            SPR_ENEMY4_TILE_HEIGHT               = 21;
            // 2 × 4 grid of 5 px frames, 10 × 20 in total; the large layout uses 10 px frames, 20
            // × 40.
            SPR_ENEMY5_FIRE_SLICES_X             = 2;
            SPR_ENEMY5_FIRE_SLICES_Y             = 4;
            SPR_ENEMY5_FIRE_WIDTH                = 10;
            SPR_ENEMY5_FIRE_HEIGHT               = 20;
            SPR_ENEMY5_FIRE_TILE_WIDTH           = 5;
            SPR_ENEMY5_FIRE_TILE_HEIGHT          = 5;
            SPR_ENEMY5_SLICES_X                  = 4;
            SPR_ENEMY5_SLICES_Y                  = 1;
            SPR_ENEMY5_WIDTH                     = 84;
            SPR_ENEMY5_HEIGHT                    = 22;
            SPR_ENEMY5_TILE_WIDTH                = 21;
            SPR_ENEMY5_TILE_HEIGHT               = 22;
            SPR_SHOT3_SLICES_X                   = 3;
            SPR_SHOT3_SLICES_Y                   = 1;
            SPR_SHOT3_WIDTH                      = 18;
            SPR_SHOT3_HEIGHT                     = 7;
            SPR_SHOT3_TILE_WIDTH                 = 6;
            SPR_SHOT3_TILE_HEIGHT                = 7;
            SPR_ENEMY6_SLICES_X                  = 4;
            SPR_ENEMY6_SLICES_Y                  = 1;
            SPR_ENEMY6_WIDTH                     = 76;
            SPR_ENEMY6_HEIGHT                    = 19;
            SPR_ENEMY6_TILE_WIDTH                = 19;
            SPR_ENEMY6_TILE_HEIGHT               = 19;
            SPR_TOWER63_RING_SLICES_X            = 2;
            SPR_TOWER63_RING_SLICES_Y            = 1;
            SPR_TOWER63_RING_WIDTH               = 82;
            SPR_TOWER63_RING_HEIGHT              = 25;
            SPR_TOWER63_RING_TILE_WIDTH          = 41;
            SPR_TOWER63_RING_TILE_HEIGHT         = 25;
            SPR_ENEMY7_SLICES_X                  = 4;
            SPR_ENEMY7_SLICES_Y                  = 1;
            SPR_ENEMY7_WIDTH                     = 84;
            SPR_ENEMY7_HEIGHT                    = 21;
            SPR_ENEMY7_TILE_WIDTH                = 21;
            SPR_ENEMY7_TILE_HEIGHT               = 21;
            SPR_TOWER62_RING_SLICES_X            = 2;
            SPR_TOWER62_RING_SLICES_Y            = 1;
            SPR_TOWER62_RING_WIDTH               = 78;
            SPR_TOWER62_RING_HEIGHT              = 25;
            SPR_TOWER62_RING_TILE_WIDTH          = 39;
            SPR_TOWER62_RING_TILE_HEIGHT         = 25;
            // Enemy8 has two rows of 4: 4 × 20 = 80 wide, 2 × 21 = 42 high, 8 frames.
            SPR_ENEMY8_SLICES_X                  = 4;
            SPR_ENEMY8_SLICES_Y                  = 2;
            SPR_ENEMY8_WIDTH                     = 80;
            SPR_ENEMY8_HEIGHT                    = 42;
            SPR_ENEMY8_TILE_WIDTH                = 20;
            SPR_ENEMY8_TILE_HEIGHT               = 21;
            SPR_TOWER61_RING_SLICES_X            = 2;
            SPR_TOWER61_RING_SLICES_Y            = 1;
            SPR_TOWER61_RING_WIDTH               = 74;
            SPR_TOWER61_RING_HEIGHT              = 23;
            SPR_TOWER61_RING_TILE_WIDTH          = 37;
            SPR_TOWER61_RING_TILE_HEIGHT         = 23;
            // IMG_ entries with one slice each repeat the whole image size in the TILE fields, so
            // frame size and image size are the same value.
            IMG_FOOTSTEP_SLICES_X                    = 1;
            IMG_FOOTSTEP_SLICES_Y                    = 1;
            IMG_FOOTSTEP_WIDTH                       = 20;
            IMG_FOOTSTEP_HEIGHT                      = 20;
            IMG_FOOTSTEP_TILE_WIDTH                  = 20;
            IMG_FOOTSTEP_TILE_HEIGHT                 = 20;
            SPR_TOWER53_RING_SLICES_X                = 2;
            SPR_TOWER53_RING_SLICES_Y                = 1;
            SPR_TOWER53_RING_WIDTH                   = 34;
            SPR_TOWER53_RING_HEIGHT                  = 11;
            SPR_TOWER53_RING_TILE_WIDTH              = 17;
            SPR_TOWER53_RING_TILE_HEIGHT             = 11;
            SPR_STATBAR_SLICES_X                     = 5;
            SPR_STATBAR_SLICES_Y                     = 1;
            SPR_STATBAR_WIDTH                        = 75;
            SPR_STATBAR_HEIGHT                       = 10;
            SPR_STATBAR_TILE_WIDTH                   = 15;
            SPR_STATBAR_TILE_HEIGHT                  = 10;
            SPR_TOWER52_RING_SLICES_X                = 2;
            SPR_TOWER52_RING_SLICES_Y                = 1;
            SPR_TOWER52_RING_WIDTH                   = 30;
            SPR_TOWER52_RING_HEIGHT                  = 9;
            SPR_TOWER52_RING_TILE_WIDTH              = 15;
            SPR_TOWER52_RING_TILE_HEIGHT             = 9;
            // The statbar image is 3 px wide in both layouts; only its height goes from 10 to 20.
            IMG_STATBAR_SLICES_X                     = 1;
            IMG_STATBAR_SLICES_Y                     = 1;
            IMG_STATBAR_WIDTH                        = 3;
            IMG_STATBAR_HEIGHT                       = 10;
            IMG_STATBAR_TILE_WIDTH                   = 3;
            IMG_STATBAR_TILE_HEIGHT                  = 10;
            SPR_TOWER51_RING_SLICES_X                = 2;
            SPR_TOWER51_RING_SLICES_Y                = 1;
            SPR_TOWER51_RING_WIDTH                   = 26;
            SPR_TOWER51_RING_HEIGHT                  = 8;
            SPR_TOWER51_RING_TILE_WIDTH              = 13;
            SPR_TOWER51_RING_TILE_HEIGHT             = 8;
            IMG_MONITOR_SLICES_X                     = 1;
            IMG_MONITOR_SLICES_Y                     = 1;
            IMG_MONITOR_WIDTH                        = 20;
            IMG_MONITOR_HEIGHT                       = 18;
            IMG_MONITOR_TILE_WIDTH                   = 20;
            IMG_MONITOR_TILE_HEIGHT                  = 18;
            SPR_BUILDING_SLICES_X                    = 2;
            SPR_BUILDING_SLICES_Y                    = 1;
            SPR_BUILDING_WIDTH                       = 80;
            SPR_BUILDING_HEIGHT                      = 22;
            SPR_BUILDING_TILE_WIDTH                  = 40;
            SPR_BUILDING_TILE_HEIGHT                 = 22;
            SPR_MONITOR_BG_SLICES_X                  = 2;
            SPR_MONITOR_BG_SLICES_Y                  = 1;
            SPR_MONITOR_BG_WIDTH                     = 10;
            SPR_MONITOR_BG_HEIGHT                    = 5;
            SPR_MONITOR_BG_TILE_WIDTH                = 5;
            SPR_MONITOR_BG_TILE_HEIGHT               = 5;
            IMG_IMENU_MAN_SLICES_X                   = 1;
            IMG_IMENU_MAN_SLICES_Y                   = 1;
            IMG_IMENU_MAN_WIDTH                      = 42;
            IMG_IMENU_MAN_HEIGHT                     = 117;
            IMG_IMENU_MAN_TILE_WIDTH                 = 42;
            IMG_IMENU_MAN_TILE_HEIGHT                = 117;
            IMG_GMENU_HANGER_SLICES_X                = 1;
            IMG_GMENU_HANGER_SLICES_Y                = 1;
            IMG_GMENU_HANGER_WIDTH                   = 27;
            IMG_GMENU_HANGER_HEIGHT                  = 18;
            IMG_GMENU_HANGER_TILE_WIDTH              = 27;
            IMG_GMENU_HANGER_TILE_HEIGHT             = 18;
            // Both light images are 18 × 18 in both layouts, so they take up a smaller share of a
            // large screen.
            IMG_IMENU_LIGHT_SLICES_X                 = 1;
            IMG_IMENU_LIGHT_SLICES_Y                 = 1;
            IMG_IMENU_LIGHT_WIDTH                    = 18;
            IMG_IMENU_LIGHT_HEIGHT                   = 18;
            IMG_IMENU_LIGHT_TILE_WIDTH               = 18;
            IMG_IMENU_LIGHT_TILE_HEIGHT              = 18;
            IMG_GMENU_LIGHT_SLICES_X                 = 1;
            IMG_GMENU_LIGHT_SLICES_Y                 = 1;
            IMG_GMENU_LIGHT_WIDTH                    = 18;
            IMG_GMENU_LIGHT_HEIGHT                   = 18;
            IMG_GMENU_LIGHT_TILE_WIDTH               = 18;
            IMG_GMENU_LIGHT_TILE_HEIGHT              = 18;
            SPR_MENU_HANGER_SLICES_X                 = 2;
            SPR_MENU_HANGER_SLICES_Y                 = 1;
            SPR_MENU_HANGER_WIDTH                    = 18;
            SPR_MENU_HANGER_HEIGHT                   = 11;
            SPR_MENU_HANGER_TILE_WIDTH               = 9;
            SPR_MENU_HANGER_TILE_HEIGHT              = 11;
            SPR_ARROW_BUILD_SLICES_X                 = 2;
            SPR_ARROW_BUILD_SLICES_Y                 = 1;
            SPR_ARROW_BUILD_WIDTH                    = 26;
            SPR_ARROW_BUILD_HEIGHT                   = 9;
            SPR_ARROW_BUILD_TILE_WIDTH               = 13;
            SPR_ARROW_BUILD_TILE_HEIGHT              = 9;
            SPR_MENU_EDGE_SLICES_X                   = 2;
            SPR_MENU_EDGE_SLICES_Y                   = 1;
            SPR_MENU_EDGE_WIDTH                      = 28;
            SPR_MENU_EDGE_HEIGHT                     = 25;
            SPR_MENU_EDGE_TILE_WIDTH                 = 14;
            SPR_MENU_EDGE_TILE_HEIGHT                = 25;
            // The tower level marker keeps 7 × 4 frames in both layouts.
            SPR_TOWER_LEVEL_SLICES_X                 = 2;
            SPR_TOWER_LEVEL_SLICES_Y                 = 1;
            SPR_TOWER_LEVEL_WIDTH                    = 14;
            SPR_TOWER_LEVEL_HEIGHT                   = 4;
            SPR_TOWER_LEVEL_TILE_WIDTH               = 7;
            SPR_TOWER_LEVEL_TILE_HEIGHT              = 4;
            IMG_UPGRADE_SLICES_X                     = 1;
            IMG_UPGRADE_SLICES_Y                     = 1;
            IMG_UPGRADE_WIDTH                        = 7;
            IMG_UPGRADE_HEIGHT                       = 8;
            IMG_UPGRADE_TILE_WIDTH                   = 7;
            IMG_UPGRADE_TILE_HEIGHT                  = 8;
            IMG_GMENU_INFO_SLICES_X                  = 1;
            IMG_GMENU_INFO_SLICES_Y                  = 1;
            IMG_GMENU_INFO_WIDTH                     = 33;
            IMG_GMENU_INFO_HEIGHT                    = 52;
            IMG_GMENU_INFO_TILE_WIDTH                = 33;
            IMG_GMENU_INFO_TILE_HEIGHT               = 52;
            IMG_DOLAR_SLICES_X                      = 1;
            IMG_DOLAR_SLICES_Y                      = 1;
            IMG_DOLAR_WIDTH                         = 7;
            IMG_DOLAR_HEIGHT                        = 9;
            IMG_DOLAR_TILE_WIDTH                    = 7;
            IMG_DOLAR_TILE_HEIGHT                   = 9;
            IMG_GMENU_INFO2_SLICES_X                 = 1;
            IMG_GMENU_INFO2_SLICES_Y                 = 1;
            IMG_GMENU_INFO2_WIDTH                    = 33;
            IMG_GMENU_INFO2_HEIGHT                   = 52;
            IMG_GMENU_INFO2_TILE_WIDTH               = 33;
            IMG_GMENU_INFO2_TILE_HEIGHT              = 52;
            IMG_ENERGY_SLICES_X                      = 1;
            IMG_ENERGY_SLICES_Y                      = 1;
            IMG_ENERGY_WIDTH                         = 36;
            IMG_ENERGY_HEIGHT                        = 43;
            IMG_ENERGY_TILE_WIDTH                    = 36;
            IMG_ENERGY_TILE_HEIGHT                   = 43;
            // The item line frames stay 1 × 10 in both layouts.
            SPR_GMENU_ITEM_LINE_SLICES_X             = 2;
            SPR_GMENU_ITEM_LINE_SLICES_Y             = 1;
            SPR_GMENU_ITEM_LINE_WIDTH                = 2;
            SPR_GMENU_ITEM_LINE_HEIGHT               = 10;
            SPR_GMENU_ITEM_LINE_TILE_WIDTH           = 1;
            SPR_GMENU_ITEM_LINE_TILE_HEIGHT          = 10;
            SPR_RESEARCH2_SLICES_X                   = 2;
            SPR_RESEARCH2_SLICES_Y                   = 1;
            SPR_RESEARCH2_WIDTH                      = 6;
            SPR_RESEARCH2_HEIGHT                     = 4;
            SPR_RESEARCH2_TILE_WIDTH                 = 3;
            SPR_RESEARCH2_TILE_HEIGHT                = 4;
            SPR_ARROW_INFO_SLICES_X                  = 2;
            SPR_ARROW_INFO_SLICES_Y                  = 1;
            SPR_ARROW_INFO_WIDTH                     = 18;
            SPR_ARROW_INFO_HEIGHT                    = 6;
            SPR_ARROW_INFO_TILE_WIDTH                = 9;
            SPR_ARROW_INFO_TILE_HEIGHT               = 6;
            SPR_RESEARCH1_SLICES_X                   = 2;
            SPR_RESEARCH1_SLICES_Y                   = 1;
            SPR_RESEARCH1_WIDTH                      = 12;
            SPR_RESEARCH1_HEIGHT                     = 6;
            SPR_RESEARCH1_TILE_WIDTH                 = 6;
            SPR_RESEARCH1_TILE_HEIGHT                = 6;
            // Both tline images keep the same size in both layouts.
            IMG_GMENU_TLINE1_SLICES_X                = 1;
            IMG_GMENU_TLINE1_SLICES_Y                = 1;
            IMG_GMENU_TLINE1_WIDTH                   = 8;
            IMG_GMENU_TLINE1_HEIGHT                  = 2;
            IMG_GMENU_TLINE1_TILE_WIDTH              = 8;
            IMG_GMENU_TLINE1_TILE_HEIGHT             = 2;
            SPR_TRANSFER_BTN_SLICES_X                = 2;
            SPR_TRANSFER_BTN_SLICES_Y                = 1;
            SPR_TRANSFER_BTN_WIDTH                   = 40;
            SPR_TRANSFER_BTN_HEIGHT                  = 20;
            SPR_TRANSFER_BTN_TILE_WIDTH              = 20;
            SPR_TRANSFER_BTN_TILE_HEIGHT             = 20;
            IMG_GMENU_TLINE2_SLICES_X                = 1;
            IMG_GMENU_TLINE2_SLICES_Y                = 1;
            IMG_GMENU_TLINE2_WIDTH                   = 1;
            IMG_GMENU_TLINE2_HEIGHT                  = 6;
            IMG_GMENU_TLINE2_TILE_WIDTH              = 1;
            IMG_GMENU_TLINE2_TILE_HEIGHT             = 6;
            IMG_REPAIR_ICO_SLICES_X                  = 1;
            IMG_REPAIR_ICO_SLICES_Y                  = 1;
            IMG_REPAIR_ICO_WIDTH                     = 32;
            IMG_REPAIR_ICO_HEIGHT                    = 10;
            IMG_REPAIR_ICO_TILE_WIDTH                = 32;
            IMG_REPAIR_ICO_TILE_HEIGHT               = 10;
            // Target is a 2 × 2 grid of 17 × 7 frames: 2 × 17 = 34 wide, 2 × 7 = 14 high.
            SPR_TARGET_SLICES_X                      = 2;
            SPR_TARGET_SLICES_Y                      = 2;
            SPR_TARGET_WIDTH                         = 34;
            SPR_TARGET_HEIGHT                        = 14;
            SPR_TARGET_TILE_WIDTH                    = 17;
            SPR_TARGET_TILE_HEIGHT                   = 7;
            IMG_RESEARCH_ICO_SLICES_X                = 1;
            IMG_RESEARCH_ICO_SLICES_Y                = 1;
            IMG_RESEARCH_ICO_WIDTH                   = 33;
            IMG_RESEARCH_ICO_HEIGHT                  = 9;
            IMG_RESEARCH_ICO_TILE_WIDTH              = 33;
            IMG_RESEARCH_ICO_TILE_HEIGHT             = 9;
            IMG_ARROW_LEFT_SLICES_X                  = 1;
            IMG_ARROW_LEFT_SLICES_Y                  = 1;
            IMG_ARROW_LEFT_WIDTH                     = 5;
            IMG_ARROW_LEFT_HEIGHT                    = 7;
            IMG_ARROW_LEFT_TILE_WIDTH                = 5;
            IMG_ARROW_LEFT_TILE_HEIGHT               = 7;
            // Selector frames are twice the map tile size in both layouts: 40 against 20 here, 80
            // against 40 in the large branch. Four frames make a 160 px strip.
            SPR_SELECTOR_SLICES_X                    = 4;
            SPR_SELECTOR_SLICES_Y                    = 1;
            SPR_SELECTOR_WIDTH                       = 160;
            SPR_SELECTOR_HEIGHT                      = 40;
            SPR_SELECTOR_TILE_WIDTH                  = 40;
            SPR_SELECTOR_TILE_HEIGHT                 = 40;
        }
        // large
        else
        {
            // Large layout, taken when WIDTH is above 240. Most sizes here are exactly twice their
            // small counterparts, but not all, so a large value cannot be derived by doubling.
            // Some sizes stay the same (both light images, the tower level marker, the item line,
            // both tline images, the statbar image width). Others grow by other amounts (the
            // hanger image, the numbers sheet, the repair icon, the research2 frame height). The
            // tile sheet also gains rows.
            IMG_TILES1_SLICES_X                  = 6;
            // 18 rows instead of 8: 6 × 18 = 108 tiles of 40 px (240 × 720), against 48 tiles in
            // the small sheet. By these numbers, tile indexes 48 to 107 exist only in the large
            // layout.
            IMG_TILES1_SLICES_Y                  = 18;
            IMG_TILES1_WIDTH                     = 240;
            IMG_TILES1_HEIGHT                    = 720;
            IMG_TILES1_TILE_WIDTH                = 40;
            IMG_TILES1_TILE_HEIGHT               = 40;
            SPR_SHOT1_SLICES_X                   = 3;
            SPR_SHOT1_SLICES_Y                   = 1;
            SPR_SHOT1_WIDTH                      = 42;
            SPR_SHOT1_HEIGHT                     = 14;
            SPR_SHOT1_TILE_WIDTH                 = 14;
            SPR_SHOT1_TILE_HEIGHT                = 14;
            SPR_COLLISION_SLICES_X               = 2;
            SPR_COLLISION_SLICES_Y               = 1;
            SPR_COLLISION_WIDTH                  = 80;
            SPR_COLLISION_HEIGHT                 = 40;
            SPR_COLLISION_TILE_WIDTH             = 40;
            SPR_COLLISION_TILE_HEIGHT            = 40;
            SPR_TOWER6_SLICES_X                  = 3;
            SPR_TOWER6_SLICES_Y                  = 1;
            SPR_TOWER6_WIDTH                     = 162;
            SPR_TOWER6_HEIGHT                    = 84;
            SPR_TOWER6_TILE_WIDTH                = 54;
            SPR_TOWER6_TILE_HEIGHT               = 84;
            SPR_TOWER1_SLICES_X                  = 3;
            SPR_TOWER1_SLICES_Y                  = 1;
            SPR_TOWER1_WIDTH                     = 228;
            SPR_TOWER1_HEIGHT                    = 74;
            SPR_TOWER1_TILE_WIDTH                = 76;
            SPR_TOWER1_TILE_HEIGHT               = 74;
            SPR_TOWER5_SLICES_X                  = 3;
            SPR_TOWER5_SLICES_Y                  = 1;
            SPR_TOWER5_WIDTH                     = 210;
            SPR_TOWER5_HEIGHT                    = 98;
            SPR_TOWER5_TILE_WIDTH                = 70;
            SPR_TOWER5_TILE_HEIGHT               = 98;
            SPR_TOWER2_SLICES_X                  = 3;
            SPR_TOWER2_SLICES_Y                  = 1;
            SPR_TOWER2_WIDTH                     = 204;
            SPR_TOWER2_HEIGHT                    = 56;
            SPR_TOWER2_TILE_WIDTH                = 68;
            SPR_TOWER2_TILE_HEIGHT               = 56;
            // Same 3 × 4 grid as the small layout, with frames doubled to 66 × 86: 198 × 344 in
            // total.
            SPR_TOWER4_SLICES_X                  = 3;
            SPR_TOWER4_SLICES_Y                  = 4;
            SPR_TOWER4_WIDTH                     = 198;
            SPR_TOWER4_HEIGHT                    = 344;
            SPR_TOWER4_TILE_WIDTH                = 66;
            SPR_TOWER4_TILE_HEIGHT               = 86;
            SPR_TOWER3_SLICES_X                  = 3;
            SPR_TOWER3_SLICES_Y                  = 2;
            SPR_TOWER3_WIDTH                     = 204;
            SPR_TOWER3_HEIGHT                    = 136;
            SPR_TOWER3_TILE_WIDTH                = 68;
            SPR_TOWER3_TILE_HEIGHT               = 68;
            SPR_SHOT2_SLICES_X                   = 3;
            SPR_SHOT2_SLICES_Y                   = 1;
            SPR_SHOT2_WIDTH                      = 42;
            SPR_SHOT2_HEIGHT                     = 14;
            SPR_SHOT2_TILE_WIDTH                 = 14;
            SPR_SHOT2_TILE_HEIGHT                = 14;
            // 12 slices of 8 px frames. The sheet width 98 is not twice the small 56, so it is not
            // a scaled copy of the small value.
            SPR_NUMBERS_SLICES_X                 = 12;
            SPR_NUMBERS_SLICES_Y                 = 1;
            SPR_NUMBERS_WIDTH                    = 98;
            SPR_NUMBERS_HEIGHT                   = 13;
            SPR_NUMBERS_TILE_WIDTH               = 8;
            SPR_NUMBERS_TILE_HEIGHT              = 13;
            SPR_ENEMY1_SLICES_X                  = 2;
            SPR_ENEMY1_SLICES_Y                  = 1;
            SPR_ENEMY1_WIDTH                     = 64;
            SPR_ENEMY1_HEIGHT                    = 34;
            SPR_ENEMY1_TILE_WIDTH                = 32;
            SPR_ENEMY1_TILE_HEIGHT               = 34;
            SPR_EXPLOSION_SLICES_X               = 4;
            SPR_EXPLOSION_SLICES_Y               = 1;
            SPR_EXPLOSION_WIDTH                  = 160;
            SPR_EXPLOSION_HEIGHT                 = 34;
            SPR_EXPLOSION_TILE_WIDTH             = 40;
            SPR_EXPLOSION_TILE_HEIGHT            = 34;
            SPR_ENEMY2_SLICES_X                  = 4;
            SPR_ENEMY2_SLICES_Y                  = 1;
            SPR_ENEMY2_WIDTH                     = 104;
            SPR_ENEMY2_HEIGHT                    = 24;
            SPR_ENEMY2_TILE_WIDTH                = 26;
            SPR_ENEMY2_TILE_HEIGHT               = 24;
            SPR_TOWER1_CLOUD_SLICES_X            = 4;
            SPR_TOWER1_CLOUD_SLICES_Y            = 1;
            SPR_TOWER1_CLOUD_WIDTH               = 88;
            SPR_TOWER1_CLOUD_HEIGHT              = 16;
            SPR_TOWER1_CLOUD_TILE_WIDTH          = 22;
            SPR_TOWER1_CLOUD_TILE_HEIGHT         = 16;
            SPR_ENEMY3_SLICES_X                  = 4;
            SPR_ENEMY3_SLICES_Y                  = 1;
            SPR_ENEMY3_WIDTH                     = 128;
            SPR_ENEMY3_HEIGHT                    = 32;
            SPR_ENEMY3_TILE_WIDTH                = 32;
            SPR_ENEMY3_TILE_HEIGHT               = 32;
            // Frame size doubles to 30 × 22; the 2 × 4 grid stays, giving 60 × 88.
            SPR_ENEMY7_FIRE_SLICES_X             = 2;
            SPR_ENEMY7_FIRE_SLICES_Y             = 4;
            SPR_ENEMY7_FIRE_WIDTH                = 60;
            SPR_ENEMY7_FIRE_HEIGHT               = 88;
            SPR_ENEMY7_FIRE_TILE_WIDTH           = 30;
            SPR_ENEMY7_FIRE_TILE_HEIGHT          = 22;
            SPR_ENEMY4_SLICES_X                  = 4;
            SPR_ENEMY4_SLICES_Y                  = 1;
            SPR_ENEMY4_WIDTH                     = 168;
            SPR_ENEMY4_HEIGHT                    = 42;
            SPR_ENEMY4_TILE_WIDTH                = 42;
            SPR_ENEMY4_TILE_HEIGHT               = 42;
            SPR_ENEMY5_FIRE_SLICES_X             = 2;
            SPR_ENEMY5_FIRE_SLICES_Y             = 4;
            SPR_ENEMY5_FIRE_WIDTH                = 20;
            SPR_ENEMY5_FIRE_HEIGHT               = 40;
            SPR_ENEMY5_FIRE_TILE_WIDTH           = 10;
            SPR_ENEMY5_FIRE_TILE_HEIGHT          = 10;
            SPR_ENEMY5_SLICES_X                  = 4;
            SPR_ENEMY5_SLICES_Y                  = 1;
            SPR_ENEMY5_WIDTH                     = 168;
            SPR_ENEMY5_HEIGHT                    = 44;
            SPR_ENEMY5_TILE_WIDTH                = 42;
            SPR_ENEMY5_TILE_HEIGHT               = 44;
            SPR_SHOT3_SLICES_X                   = 3;
            SPR_SHOT3_SLICES_Y                   = 1;
            SPR_SHOT3_WIDTH                      = 36;
            SPR_SHOT3_HEIGHT                     = 14;
            SPR_SHOT3_TILE_WIDTH                 = 12;
            SPR_SHOT3_TILE_HEIGHT                = 14;
            SPR_ENEMY6_SLICES_X                  = 4;
            SPR_ENEMY6_SLICES_Y                  = 1;
            SPR_ENEMY6_WIDTH                     = 152;
            SPR_ENEMY6_HEIGHT                    = 38;
            SPR_ENEMY6_TILE_WIDTH                = 38;
            SPR_ENEMY6_TILE_HEIGHT               = 38;
            SPR_TOWER63_RING_SLICES_X            = 2;
            SPR_TOWER63_RING_SLICES_Y            = 1;
            SPR_TOWER63_RING_WIDTH               = 164;
            SPR_TOWER63_RING_HEIGHT              = 50;
            SPR_TOWER63_RING_TILE_WIDTH          = 82;
            SPR_TOWER63_RING_TILE_HEIGHT         = 50;
            SPR_ENEMY7_SLICES_X                  = 4;
            SPR_ENEMY7_SLICES_Y                  = 1;
            SPR_ENEMY7_WIDTH                     = 168;
            SPR_ENEMY7_HEIGHT                    = 42;
            SPR_ENEMY7_TILE_WIDTH                = 42;
            SPR_ENEMY7_TILE_HEIGHT               = 42;
            SPR_TOWER62_RING_SLICES_X            = 2;
            SPR_TOWER62_RING_SLICES_Y            = 1;
            SPR_TOWER62_RING_WIDTH               = 156;
            SPR_TOWER62_RING_HEIGHT              = 50;
            SPR_TOWER62_RING_TILE_WIDTH          = 78;
            SPR_TOWER62_RING_TILE_HEIGHT         = 50;
            // Same 4 × 2 grid as the small layout, frames 40 × 42.
            SPR_ENEMY8_SLICES_X                  = 4;
            SPR_ENEMY8_SLICES_Y                  = 2;
            SPR_ENEMY8_WIDTH                     = 160;
            SPR_ENEMY8_HEIGHT                    = 84;
            SPR_ENEMY8_TILE_WIDTH                = 40;
            SPR_ENEMY8_TILE_HEIGHT               = 42;
            SPR_TOWER61_RING_SLICES_X            = 2;
            SPR_TOWER61_RING_SLICES_Y            = 1;
            SPR_TOWER61_RING_WIDTH               = 148;
            SPR_TOWER61_RING_HEIGHT              = 46;
            SPR_TOWER61_RING_TILE_WIDTH          = 74;
            SPR_TOWER61_RING_TILE_HEIGHT         = 46;
            IMG_FOOTSTEP_SLICES_X                     = 1;
            IMG_FOOTSTEP_SLICES_Y                     = 1;
            IMG_FOOTSTEP_WIDTH                        = 40;
            IMG_FOOTSTEP_HEIGHT                       = 40;
            IMG_FOOTSTEP_TILE_WIDTH                   = 40;
            IMG_FOOTSTEP_TILE_HEIGHT                  = 40;
            SPR_TOWER53_RING_SLICES_X                 = 2;
            SPR_TOWER53_RING_SLICES_Y                 = 1;
            SPR_TOWER53_RING_WIDTH                    = 68;
            SPR_TOWER53_RING_HEIGHT                   = 22;
            SPR_TOWER53_RING_TILE_WIDTH               = 34;
            SPR_TOWER53_RING_TILE_HEIGHT              = 22;
            SPR_STATBAR_SLICES_X                      = 5;
            SPR_STATBAR_SLICES_Y                      = 1;
            SPR_STATBAR_WIDTH                         = 150;
            SPR_STATBAR_HEIGHT                        = 20;
            SPR_STATBAR_TILE_WIDTH                    = 30;
            SPR_STATBAR_TILE_HEIGHT                   = 20;
            SPR_TOWER52_RING_SLICES_X                 = 2;
            SPR_TOWER52_RING_SLICES_Y                 = 1;
            SPR_TOWER52_RING_WIDTH                    = 60;
            SPR_TOWER52_RING_HEIGHT                   = 18;
            SPR_TOWER52_RING_TILE_WIDTH               = 30;
            SPR_TOWER52_RING_TILE_HEIGHT              = 18;
            // Width 3 is kept from the small layout; only the height doubles.
            IMG_STATBAR_SLICES_X                      = 1;
            IMG_STATBAR_SLICES_Y                      = 1;
            IMG_STATBAR_WIDTH                         = 3;
            IMG_STATBAR_HEIGHT                        = 20;
            IMG_STATBAR_TILE_WIDTH                    = 3;
            IMG_STATBAR_TILE_HEIGHT                   = 20;
            SPR_TOWER51_RING_SLICES_X                 = 2;
            SPR_TOWER51_RING_SLICES_Y                 = 1;
            SPR_TOWER51_RING_WIDTH                    = 52;
            SPR_TOWER51_RING_HEIGHT                   = 16;
            SPR_TOWER51_RING_TILE_WIDTH               = 26;
            SPR_TOWER51_RING_TILE_HEIGHT              = 16;
            IMG_MONITOR_SLICES_X                      = 1;
            IMG_MONITOR_SLICES_Y                      = 1;
            IMG_MONITOR_WIDTH                         = 40;
            IMG_MONITOR_HEIGHT                        = 36;
            IMG_MONITOR_TILE_WIDTH                    = 40;
            IMG_MONITOR_TILE_HEIGHT                   = 36;
            SPR_BUILDING_SLICES_X                     = 2;
            SPR_BUILDING_SLICES_Y                     = 1;
            SPR_BUILDING_WIDTH                        = 160;
            SPR_BUILDING_HEIGHT                       = 44;
            SPR_BUILDING_TILE_WIDTH                   = 80;
            SPR_BUILDING_TILE_HEIGHT                  = 44;
            SPR_MONITOR_BG_SLICES_X                   = 2;
            SPR_MONITOR_BG_SLICES_Y                   = 1;
            SPR_MONITOR_BG_WIDTH                      = 20;
            SPR_MONITOR_BG_HEIGHT                     = 10;
            SPR_MONITOR_BG_TILE_WIDTH                 = 10;
            SPR_MONITOR_BG_TILE_HEIGHT                = 10;
            IMG_IMENU_MAN_SLICES_X                    = 1;
            IMG_IMENU_MAN_SLICES_Y                    = 1;
            IMG_IMENU_MAN_WIDTH                       = 84;
            IMG_IMENU_MAN_HEIGHT                      = 234;
            IMG_IMENU_MAN_TILE_WIDTH                  = 84;
            IMG_IMENU_MAN_TILE_HEIGHT                 = 234;
            // The hanger image goes from 27 × 18 to 31 × 24, not to twice its small size.
            IMG_GMENU_HANGER_SLICES_X                 = 1;
            IMG_GMENU_HANGER_SLICES_Y                 = 1;
            IMG_GMENU_HANGER_WIDTH                    = 31;
            IMG_GMENU_HANGER_HEIGHT                   = 24;
            IMG_GMENU_HANGER_TILE_WIDTH               = 31;
            IMG_GMENU_HANGER_TILE_HEIGHT              = 24;
            // Light images stay at 18 × 18, the same as the small layout.
            IMG_IMENU_LIGHT_SLICES_X                  = 1;
            IMG_IMENU_LIGHT_SLICES_Y                  = 1;
            IMG_IMENU_LIGHT_WIDTH                     = 18;
            IMG_IMENU_LIGHT_HEIGHT                    = 18;
            IMG_IMENU_LIGHT_TILE_WIDTH                = 18;
            IMG_IMENU_LIGHT_TILE_HEIGHT               = 18;
            IMG_GMENU_LIGHT_SLICES_X                  = 1;
            IMG_GMENU_LIGHT_SLICES_Y                  = 1;
            IMG_GMENU_LIGHT_WIDTH                     = 18;
            IMG_GMENU_LIGHT_HEIGHT                    = 18;
            IMG_GMENU_LIGHT_TILE_WIDTH                = 18;
            IMG_GMENU_LIGHT_TILE_HEIGHT               = 18;
            SPR_MENU_HANGER_SLICES_X                  = 2;
            SPR_MENU_HANGER_SLICES_Y                  = 1;
            SPR_MENU_HANGER_WIDTH                     = 36;
            SPR_MENU_HANGER_HEIGHT                    = 22;
            SPR_MENU_HANGER_TILE_WIDTH                = 18;
            SPR_MENU_HANGER_TILE_HEIGHT               = 22;
            SPR_ARROW_BUILD_SLICES_X                  = 2;
            SPR_ARROW_BUILD_SLICES_Y                  = 1;
            SPR_ARROW_BUILD_WIDTH                     = 52;
            SPR_ARROW_BUILD_HEIGHT                    = 18;
            SPR_ARROW_BUILD_TILE_WIDTH                = 26;
            SPR_ARROW_BUILD_TILE_HEIGHT               = 18;
            SPR_MENU_EDGE_SLICES_X                    = 2;
            SPR_MENU_EDGE_SLICES_Y                    = 1;
            SPR_MENU_EDGE_WIDTH                       = 56;
            SPR_MENU_EDGE_HEIGHT                      = 50;
            SPR_MENU_EDGE_TILE_WIDTH                  = 28;
            SPR_MENU_EDGE_TILE_HEIGHT                 = 50;
            // Tower level marker is the same 7 × 4 frames as the small layout.
            SPR_TOWER_LEVEL_SLICES_X                  = 2;
            SPR_TOWER_LEVEL_SLICES_Y                  = 1;
            SPR_TOWER_LEVEL_WIDTH                     = 14;
            SPR_TOWER_LEVEL_HEIGHT                    = 4;
            SPR_TOWER_LEVEL_TILE_WIDTH                = 7;
            SPR_TOWER_LEVEL_TILE_HEIGHT               = 4;
            IMG_UPGRADE_SLICES_X                      = 1;
            IMG_UPGRADE_SLICES_Y                      = 1;
            IMG_UPGRADE_WIDTH                         = 14;
            IMG_UPGRADE_HEIGHT                        = 16;
            IMG_UPGRADE_TILE_WIDTH                    = 14;
            IMG_UPGRADE_TILE_HEIGHT                   = 16;     
            IMG_GMENU_INFO_SLICES_X                   = 1;
            IMG_GMENU_INFO_SLICES_Y                   = 1;
            IMG_GMENU_INFO_WIDTH                      = 66;
            IMG_GMENU_INFO_HEIGHT                     = 104;
            IMG_GMENU_INFO_TILE_WIDTH                 = 66;
            IMG_GMENU_INFO_TILE_HEIGHT                = 104;
            IMG_DOLAR_SLICES_X                       = 1;
            IMG_DOLAR_SLICES_Y                       = 1;
            IMG_DOLAR_WIDTH                          = 14;
            IMG_DOLAR_HEIGHT                         = 18;
            IMG_DOLAR_TILE_WIDTH                     = 14;
            IMG_DOLAR_TILE_HEIGHT                    = 18;
            IMG_GMENU_INFO2_SLICES_X                  = 1;
            IMG_GMENU_INFO2_SLICES_Y                  = 1;
            IMG_GMENU_INFO2_WIDTH                     = 66;
            IMG_GMENU_INFO2_HEIGHT                    = 104;
            IMG_GMENU_INFO2_TILE_WIDTH                = 66;
            IMG_GMENU_INFO2_TILE_HEIGHT               = 104;
            IMG_ENERGY_SLICES_X                       = 1;
            IMG_ENERGY_SLICES_Y                       = 1;
            IMG_ENERGY_WIDTH                          = 72;
            IMG_ENERGY_HEIGHT                         = 87;
            IMG_ENERGY_TILE_WIDTH                     = 72;
            IMG_ENERGY_TILE_HEIGHT                    = 87;
            SPR_GMENU_ITEM_LINE_SLICES_X              = 2;
            SPR_GMENU_ITEM_LINE_SLICES_Y              = 1;
            SPR_GMENU_ITEM_LINE_WIDTH                 = 2;
            SPR_GMENU_ITEM_LINE_HEIGHT                = 10;
            SPR_GMENU_ITEM_LINE_TILE_WIDTH            = 1;
            SPR_GMENU_ITEM_LINE_TILE_HEIGHT           = 10;
            // Research2 frame width doubles from 3 to 6, but the height goes from 4 to 6, so the
            // frame is square only here.
            SPR_RESEARCH2_SLICES_X                    = 2;
            SPR_RESEARCH2_SLICES_Y                    = 1;
            SPR_RESEARCH2_WIDTH                       = 12;
            SPR_RESEARCH2_HEIGHT                      = 6;
            SPR_RESEARCH2_TILE_WIDTH                  = 6;
            SPR_RESEARCH2_TILE_HEIGHT                 = 6;
            SPR_ARROW_INFO_SLICES_X                   = 2;
            SPR_ARROW_INFO_SLICES_Y                   = 1;
            SPR_ARROW_INFO_WIDTH                      = 36;
            SPR_ARROW_INFO_HEIGHT                     = 12;
            SPR_ARROW_INFO_TILE_WIDTH                 = 18;
            SPR_ARROW_INFO_TILE_HEIGHT                = 12;
            SPR_RESEARCH1_SLICES_X                    = 2;
            SPR_RESEARCH1_SLICES_Y                    = 1;
            SPR_RESEARCH1_WIDTH                       = 24;
            SPR_RESEARCH1_HEIGHT                      = 12;
            SPR_RESEARCH1_TILE_WIDTH                  = 12;
            SPR_RESEARCH1_TILE_HEIGHT                 = 12;
            IMG_GMENU_TLINE1_SLICES_X                 = 1;
            IMG_GMENU_TLINE1_SLICES_Y                 = 1;
            IMG_GMENU_TLINE1_WIDTH                    = 8;
            IMG_GMENU_TLINE1_HEIGHT                   = 2;
            IMG_GMENU_TLINE1_TILE_WIDTH               = 8;
            IMG_GMENU_TLINE1_TILE_HEIGHT              = 2;
            SPR_TRANSFER_BTN_SLICES_X                 = 2;
            SPR_TRANSFER_BTN_SLICES_Y                 = 1;
            SPR_TRANSFER_BTN_WIDTH                    = 80;
            SPR_TRANSFER_BTN_HEIGHT                   = 40;
            SPR_TRANSFER_BTN_TILE_WIDTH               = 40;
            SPR_TRANSFER_BTN_TILE_HEIGHT              = 40;
            IMG_GMENU_TLINE2_SLICES_X                 = 1;
            IMG_GMENU_TLINE2_SLICES_Y                 = 1;
            IMG_GMENU_TLINE2_WIDTH                    = 1;
            IMG_GMENU_TLINE2_HEIGHT                   = 6;
            IMG_GMENU_TLINE2_TILE_WIDTH               = 1;
            IMG_GMENU_TLINE2_TILE_HEIGHT              = 6;
            // The repair icon becomes 66 × 18, against 32 × 10 in the small layout.
            IMG_REPAIR_ICO_SLICES_X                   = 1;
            IMG_REPAIR_ICO_SLICES_Y                   = 1;
            IMG_REPAIR_ICO_WIDTH                      = 66;
            IMG_REPAIR_ICO_HEIGHT                     = 18;
            IMG_REPAIR_ICO_TILE_WIDTH                 = 66;
            IMG_REPAIR_ICO_TILE_HEIGHT                = 18;
            // Target keeps its 2 × 2 grid with 34 × 14 frames: 68 × 28 in total.
            SPR_TARGET_SLICES_X                       = 2;
            SPR_TARGET_SLICES_Y                       = 2;
            SPR_TARGET_WIDTH                          = 68;
            SPR_TARGET_HEIGHT                         = 28;
            SPR_TARGET_TILE_WIDTH                     = 34;
            SPR_TARGET_TILE_HEIGHT                    = 14;
            IMG_RESEARCH_ICO_SLICES_X                 = 1;
            IMG_RESEARCH_ICO_SLICES_Y                 = 1;
            IMG_RESEARCH_ICO_WIDTH                    = 66;
            IMG_RESEARCH_ICO_HEIGHT                   = 18;
            IMG_RESEARCH_ICO_TILE_WIDTH               = 66;
            IMG_RESEARCH_ICO_TILE_HEIGHT              = 18;
            IMG_ARROW_LEFT_SLICES_X                   = 1;
            IMG_ARROW_LEFT_SLICES_Y                   = 1;
            IMG_ARROW_LEFT_WIDTH                      = 10;
            IMG_ARROW_LEFT_HEIGHT                     = 14;
            IMG_ARROW_LEFT_TILE_WIDTH                 = 10;
            IMG_ARROW_LEFT_TILE_HEIGHT                = 14;
            // Selector frames of 80 px, twice the 40 px map tile of this layout; 4 × 80 = 320
            // wide.
            SPR_SELECTOR_SLICES_X                    = 4;
            SPR_SELECTOR_SLICES_Y                    = 1;
            SPR_SELECTOR_WIDTH                       = 320;
            SPR_SELECTOR_HEIGHT                      = 80;
            SPR_SELECTOR_TILE_WIDTH                  = 80;
            SPR_SELECTOR_TILE_HEIGHT                 = 80;      
        }
    }


	/**
	 * Nearly all game state lives in static fields, so every instance shares it, and saving and
	 * loading read and write those fields directly.
	 */

    // resolution dimensions
    // resolution type: 0 for width up to 240, 1 otherwise
    // positions of some objects
    // ... tower ring position for different tower types and levels
    
	//**************************************************
	// standard font 
	
	//**************************************************
	// scrolling map stuff, collisions
	// top offset of the screen
	
	// basic array
	// the size of the collision array
	// number of safe tracks
	
	//**************************************************
	// towers arrays
	// building the tower
	// tower sort order
			
	//**************************************************
	// enemies
	
	//**************************************************
	// shots
	
	//**************************************************
	// settings
	// rms object
		
    
    // i need ordered scores

    /**
     * Only the width decides the set: a width of 240 or less gives resType 0. The larger set is
     * about double the small one, e.g. CD_GRID_SIZE 20 to 40 and screenTop 14 to 28.
     */
    public void setResTypeAndPos() {
    	// screen resolution sets the resource type here...
    	// it is enough to check only one dimension
    	if (WIDTH <= 240) {
    		resType = RES_AND_SMALL;
    		
    		MONITOR_BG_X = 5;	
    	    MONITOR_BG_Y = 7;	
    	    // ... tower ring position
    	    TOWER51_RING_X = 11;	
    	    TOWER51_RING_Y = 12;	
    	    TOWER52_RING_X = 10;	
    	    TOWER52_RING_Y = 7;	
    	    TOWER53_RING_X = 9;	
    	    TOWER53_RING_Y = 5;
    	    TOWER61_RING_X = -5;	
    	    TOWER61_RING_Y = 6;	
    	    TOWER62_RING_X = -6;	
    	    TOWER62_RING_Y = 4;	
    	    TOWER63_RING_X = -7;	
    	    TOWER63_RING_Y = 1;
    	    CD_GRID_SIZE = 20;
    	    PARTICLE_SIZE = 2;
    	    GMENU_HANGER_Y = 5;
    	    TOWER_MOVE_Y = 4;
    	    TOWER2_11_SHOT_X = 5;
    	    TOWER2_11_SHOT_Y = 5;
    	    TOWER2_12_SHOT_X = 23;
    	    TOWER2_12_SHOT_Y = 4;
    	    TOWER2_13_SHOT_X = 21;
    	    TOWER2_13_SHOT_Y = 15;
    	    TOWER2_14_SHOT_X = 9;
    	    TOWER2_14_SHOT_Y = 15;
    	    TOWER2_21_SHOT_X = 2;
    	    TOWER2_21_SHOT_Y = 5;
    	    TOWER2_22_SHOT_X = 26;
    	    TOWER2_22_SHOT_Y = 7;
    	    
    	    screenTop = 14;
    	}
    	// for the bigger resolution
    	else {
    		resType = RES_AND_NORMAL;
    		
    		MONITOR_BG_X = 15;	
    	    MONITOR_BG_Y = 14;	
    	    // ... tower ring position
    	    TOWER51_RING_X = 22;	
    	    TOWER51_RING_Y = 24;	
    	    TOWER52_RING_X = 20;	
    	    TOWER52_RING_Y = 14;	
    	    TOWER53_RING_X = 18;	
    	    TOWER53_RING_Y = 10;
    	    TOWER61_RING_X = -10;	
    	    TOWER61_RING_Y = 12;	
    	    TOWER62_RING_X = -12;	
    	    TOWER62_RING_Y = 8;	
    	    TOWER63_RING_X = -14;	
    	    TOWER63_RING_Y = 2;
    	    CD_GRID_SIZE = 40;
    	    PARTICLE_SIZE = 4;
    	    GMENU_HANGER_Y = 10;
    	    TOWER_MOVE_Y = 8;
    	    TOWER2_11_SHOT_X = 10;
    	    TOWER2_11_SHOT_Y = 10;
    	    TOWER2_12_SHOT_X = 46;
    	    TOWER2_12_SHOT_Y = 8;
    	    TOWER2_13_SHOT_X = 42;
    	    TOWER2_13_SHOT_Y = 30;
    	    TOWER2_14_SHOT_X = 18;
    	    TOWER2_14_SHOT_Y = 30;
    	    TOWER2_21_SHOT_X = 4;
    	    TOWER2_21_SHOT_Y = 10;
    	    TOWER2_22_SHOT_X = 52;
    	    TOWER2_22_SHOT_Y = 14;
    	    
    	    screenTop = 28;    		
    	}
    }
    

	public void paint(Graphics g) {
		
		// The first paint draws nothing. It captures the size, sets up paths and positions, then
		// asks for another paint.
		if (!isResSet) {
			WIDTH = getWidth();
			HEIGHT = getHeight();
			// initialize the splash path
			setSplashPath();
			// initialize the game path
			setGameImgPath();
			// initialize the parsing of game img file..
			setGameImgSize();
			// initialize res and positions
			setResTypeAndPos();
		
			isResSet = true;
			repaint();
			return;
		}
	
		// adding some fonts	
		g.setFont(font);
        
        // if the orientation changed (landscape <-> portrait), show the rotation image
        if (	( WIDTH < HEIGHT  && getWidth() > getHeight() ) || 
        		( WIDTH > HEIGHT  && getWidth() < getHeight() ) ) {
        	// This counts only a flip from the stored shape to the other one, so a square screen
        	// at either time never shows it. The image is loaded on first need and then kept.
        	if (rotImg == null) rotImg = createImage("/rot.png");  
        	// black background
        	g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());

        	if (rotImg != null) g.drawImage(this.rotImg, getWidth()/2, getHeight()/2 , ANCHOR_CENTER);
        }
        else {
        	// Later calls draw over earlier ones, so the splash covers the menu and the menu
        	// covers the game.
        	paint_Game(g);
        	paint_Menu(g);
        	paint_Splash(g);
        }
    } // Paint
	
    /**
     * unlockedLevel is left as it is, so createSettings stores whatever value it currently holds.
     */
    private final void defaultSettings() {
        // default values
        soundsOn = true;
        soundsVol = 50;
        musicOn = true;
        musicVol = 50;   
      }

      
      
      // create settings with default (and fixed values) first time when you run the game
      private final void createSettings() {
        // The record layout is boolean, byte, boolean, byte, int, which is 8 bytes. It must match
        // loadSettings and saveSettings. An existing record is never replaced here.
        try {
        	rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, true); 
        	// only when the store is still empty
        	if(rsobj_settings.getNumRecords() == 0) {
        		ByteArrayOutputStream array = new ByteArrayOutputStream();
        		DataOutputStream data = new DataOutputStream(array); 
        		// save all the things in the settings
        		data.writeBoolean(soundsOn);
        		data.writeByte(soundsVol);
        		data.writeBoolean(musicOn);
        		data.writeByte(musicVol);
        		data.writeInt(unlockedLevel);
        		// geting one record into the array
        		rsobj_settings.addRecord(array.toByteArray(), 0, array.toByteArray().length);
        	}
        	// close
        	rsobj_settings.closeRecordStore();
        }
        
        catch(Exception e) {
        }      
      }
      
      
      
      // load
      final void loadSettings() {
        // Any failure leads to defaults and a fresh store: no store, no record, or a record
        // shorter than 8 bytes.
        boolean loaded = true;
        try {
          // open the record store
          rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, false);   
          // get one record...
          RecordEnumeration pEnum = rsobj_settings.enumerateRecords( null, null, false ); 
          // The store only ever gets one record, so the first id found is the one saveSettings
          // writes as id 1.
          int i = pEnum.nextRecordId();
          byte[] record = rsobj_settings.getRecord(i);
          // create an array loading the data...
          DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
          // load all the stuff
          soundsOn = data.readBoolean();
          soundsVol = data.readByte();
          musicOn = data.readBoolean();
          musicVol = data.readByte();
          unlockedLevel = data.readInt();
          // end loading
          rsobj_settings.closeRecordStore();
        }
        
        catch(Exception e) {
          loaded = false;
        }
        
        if(!loaded) {
          // if loading failed, create the settings with defaults
        	defaultSettings();
        	createSettings();
        }
      }

      
      static final void saveSettings() {
        // Opened without create, so if store "A" does not exist yet, nothing is saved and the
        // exception is swallowed. RMS gives id 1 to the first record added to a new store.
        try {
        	// openning the settings record store
          	rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, false);
          	ByteArrayOutputStream array = new ByteArrayOutputStream();
          	DataOutputStream data = new DataOutputStream(array);
          	// save all the things in the settings
          	data.writeBoolean(soundsOn);
          	data.writeByte(soundsVol);
          	data.writeBoolean(musicOn);
          	data.writeByte(musicVol);
          	data.writeInt(unlockedLevel);
          	// set record here with id1 always!
          	rsobj_settings.setRecord(1, array.toByteArray(), 0, array.toByteArray().length);
          	// close the settins
          	rsobj_settings.closeRecordStore();
        }
        
        catch(Exception e) {
        }      
      }
      
      
  // write the game state
	private void saveGame(DataOutputStream data) throws IOException {
		// Field order and widths must match loadGame exactly; no version or length is stored. With
		// every slot empty the record is 1140 bytes plus one byte per collision cell. Each used
		// enemy adds 20 bytes, each shot 40 and each tower 12.
		data.writeInt(level);
		data.writeInt(sublevel);
		data.writeInt(modeReturn);
		data.writeInt(playerPosX);
	    data.writeInt(playerPosY);		
	    data.writeInt(scrollX);
	    data.writeInt(scrollY);
	    data.writeInt(playerScore);
	    data.writeInt(playerMoney);
	    data.writeInt(playerLifes);
	    data.writeInt(playerResearch);
	    data.writeInt(lastEnemyGroupIdx);
	    // saving enemies arrays
	    for (int i=0;i<40;i++) {
	    	// only existing enemies (-1979 marks an empty slot)
	    	data.writeInt(enemyX[i]);
	    	// A free slot writes only its -1979 marker, so the record length depends on how many
	    	// slots are in use.
	    	if (enemyX[i] != -1979) {
	    		data.writeInt(enemyY[i]);
	    		data.writeByte(enemyPlusX[i]);
	    		data.writeByte(enemyPlusY[i]);
	    		data.writeByte(enemyType[i]);
	    		// Written as single bytes, so only values from -128 to 127 come back unchanged.
	    		data.writeByte(enemySleep[i]);
	    		data.writeByte(enemySpeed[i]);
	    		data.writeByte(enemyDir[i]);
	    		data.writeByte(enemyTargetType[i]);
	    		data.writeByte(enemyFootstepIdx[i]);
	    		data.writeInt(enemyLife[i]);
	    		data.writeInt(enemySlowTime[i]);
	    	}
	    }
	    data.writeInt(activateRunCount);
		// shots saving
		for (int i=0;i<30;i++) {
            data.writeInt(shotType[i]);
            if (shotType[i] != -1979) {
              	data.writeInt(shotX[i]);
              	data.writeInt(shotY[i]);
              	data.writeInt(shotX2[i]);          
              	data.writeInt(shotY2[i]);
              	data.writeInt(shotStep[i]);
              	data.writeInt(shotStepX[i]);
              	data.writeInt(shotStepY[i]);
              	data.writeInt(shotSpeed[i]);
              	data.writeInt(shotPower[i]);
              	data.writeInt(shotTarget[i]);
          	}
      	}
		// towers saving
		for (int i=0;i<200;i++) {
			// only existing towers
	    	data.writeInt(towerX[i]);
	    	if (towerX[i] != -1979) {
	    		data.writeInt(towerY[i]);
	    		// Type, level and build time each go out as one byte and must fit -128 to 127 to
	    		// reload unchanged.
	    		data.writeByte(towerType[i]);
	    		data.writeByte(towerLevel[i]);
	    		      		
	    		data.writeInt(towerShotTime[i]);
	    		data.writeByte(towerBuildTime[i]);
	    		data.writeBoolean(towerCharged[i]);
	    		// the other tower values are derived from type and level on load
	    	}
		}
        // collisions saving
		for (int i = 0; i < collisionsWidth; i++) {
			// The grid goes out column by column using the current width and height, and no size
			// is stored. Loading needs the same dimensions to read it back in step.
			for (int j = 0; j < collisionsHeight; j++) {
				data.writeByte(collisions[i][j]);
			}
		}
		data.writeInt(safeTracksCount);
		data.writeInt(checkInstructionVal);
	}

	
	
	/**
	 * The old store is deleted first so that "C" never holds more than one save.
	 */
	public void saveGame() {
		deleteSavedGame();
			
		try {
			rsobj_loadsave = RecordStore.openRecordStore(RS_LOADSAVE, true);
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(array);
			// ----------------------------------------------------------
			// save game at this place...
			saveGame(data);
			// ----------------------------------------------------------
			// geting one record into the array
			rsobj_loadsave.addRecord(array.toByteArray(), 0, array.toByteArray().length);
			// close
			rsobj_loadsave.closeRecordStore();
		} 
		catch (Exception e) {
			// On any failure the store is removed, so a partly written save is never left to load.
			deleteSavedGame();
		}
		finally {
			// This covers a failure before the close in the try. A second close after success
			// throws, and that is swallowed.
			if (rsobj_loadsave != null)
			try {
				rsobj_loadsave.closeRecordStore();
			} 
			catch (Exception e) {
			}
		}
	}

	
	public void deleteSavedGame() {
		try {
			// A missing store throws here and is ignored, so this can run when there is no save.
			RecordStore.deleteRecordStore(RS_LOADSAVE);
		} 
		catch (Exception e) {
		}
	}
	
	
	/**
	 * restartGame must run as soon as the level is known, before any other field is read, because
	 * everything after it is written into the arrays and collision grid it prepares.
	 */
	private void loadGame(DataInputStream data) throws IOException {
		// load the essential stuff
		level = data.readInt();
		// restart game to fix all the arrays etc...
		restartGame();
		sublevel = data.readInt();
		// The value saved from modeReturn comes back as modeNext, which decides the mode that
		// starts after loading.
		modeNext = data.readInt();
		playerPosX = data.readInt();
		playerPosY = data.readInt();		
		scrollX = data.readInt();
		scrollY = data.readInt();
		playerScore = data.readInt();
		playerMoney = data.readInt();
		playerLifes = data.readInt();
		playerResearch = data.readInt();
		lastEnemyGroupIdx = data.readInt();
		// load enemies
		for (int i=0;i<40;i++) {
			// only existing enemies
	    	enemyX[i] = data.readInt();
	    	// Mirrors the save loop: a -1979 slot has nothing further in the record.
	    	if (enemyX[i] != -1979) {
	    		enemyY[i] = data.readInt();
	    		enemyPlusX[i] = data.readByte();
	    		enemyPlusY[i] = data.readByte();
	    		enemyType[i] = data.readByte();
	    		enemySleep[i] = data.readByte();
	    		enemySpeed[i] = data.readByte();
	    		enemyDir[i] = data.readByte();
	    		enemyTargetType[i] = data.readByte();
	    		enemyFootstepIdx[i] = data.readByte();
	    		enemyLife[i] = data.readInt();
	    		enemySlowTime[i] = data.readInt();
	    		// speed is x10 every time
		    	enemySpeedPosX[i] = enemyX[i] * 10;
				enemySpeedPosY[i] = enemyY[i] * 10;
	    		// create the sprite
	    		setEnemySpr(i);
				setEnemySize(i);
	    	}
    	}
		activateRunCount = data.readInt();
		// load shots
		for (int i=0;i<30;i++) {
            shotType[i] = data.readInt();
            if (shotType[i] != -1979) {
              	shotX[i] = data.readInt();
              	shotY[i] = data.readInt();
              	shotX2[i] = data.readInt();          
              	shotY2[i] = data.readInt();
              	shotStep[i] = data.readInt();
              	shotStepX[i] = data.readInt();
              	shotStepY[i] = data.readInt();
              	shotSpeed[i] = data.readInt();
              	shotPower[i] = data.readInt();
              	shotTarget[i] = data.readInt();
          	}
		}
		// clear the tower sort order before loading the towers
		resetIntsArray(towerSort);
		// now load/add towers (and all from tower)
		for (int i=0;i<200;i++) {
			towerX[i] = data.readInt();
	    	if (towerX[i] != -1979) {
	    		towerY[i] = data.readInt();
	    		towerType[i] = data.readByte();
	    		towerLevel[i] = data.readByte();
	    		towerShotTime[i] = data.readInt();
	    		towerBuildTime[i] = data.readByte();
	    		towerCharged[i] = data.readBoolean();
	    		
	    		// set all the values of each tower from its type and level
	    		// that means all: radius, shotpower, reloadtime, shotspeed, energy, target type
	    		towerRadius[i] = getTowerRadius(towerType[i], towerLevel[i]);
	    		towerShotPower[i] = getTowerShotPower(towerType[i], towerLevel[i]);
		    	towerReloadTime[i] = getTowerReloadTime(towerType[i], towerLevel[i]);
		    	towerShotSpeed[i] = getTowerShotSpeed(towerType[i], towerLevel[i]);
		    	towerEnergy[i] = getTowerEnergy(towerType[i], towerLevel[i]);
		    	towerTargetType[i] = getTowerTargetType(towerType[i]);    	

		    	// create the sprite
				setTowerSpr(i);
				setTowerSize(i);
		    	// add the tower to the sort order
		    	towerSort[i] = i;
				addTowerToSort(i);
	    	}
		}
		// load collisions
		for (int i = 0; i < collisionsWidth; i++) {
			for (int j = 0; j < collisionsHeight; j++) {
				collisions[i][j] = data.readByte();
			}
		}
		safeTracksCount = data.readInt();
		checkInstructionVal = data.readInt();
		// player energy is computed from the towers
		playerEnergy = getTowerEnergySum();
	}

	
	
	public void loadGame() {
		// try loading game
		try {
			// Any exception ends loading silently. Whatever was read before the failure stays in
			// the game state.
			rsobj_loadsave = RecordStore.openRecordStore(RS_LOADSAVE, false);
			// get one record...
			RecordEnumeration pEnum = rsobj_loadsave.enumerateRecords(null, null, false);
			int i = pEnum.nextRecordId();
			byte[] record = rsobj_loadsave.getRecord(i);
			// create an array loading the data...
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
			// ----------------------------------------------------------
			// add object data into the level here.
			loadGame(data);
			// ----------------------------------------------------------
			rsobj_loadsave.closeRecordStore();
		}
		
		catch (Exception e) {
		}
		finally {
			if (rsobj_loadsave != null)
			try {
				rsobj_loadsave.closeRecordStore();
			} 
			catch (Exception e) {
			}
		}
	}

  
	/**
	 * Opened without create, so checking never makes store "C". The result is true only when the
	 * store exists and holds at least one record.
	 */
	public boolean canLoadGame() {
		// there should be only ONE savegame!
		boolean RetVal;
		try {
			rsobj_loadsave = RecordStore.openRecordStore(RS_LOADSAVE, false);
			if (rsobj_loadsave.enumerateRecords(null, null, false).numRecords() > 0) {
				RetVal = true; 
			}
			else {
				RetVal = false;
			}
			rsobj_loadsave.closeRecordStore();
			rsobj_loadsave = null;
			System.gc();
		}
		catch (Exception e) {
			RetVal = false;
		}
		if (rsobj_loadsave != null) {
			try {
				rsobj_loadsave.closeRecordStore();
			}
			catch (Exception e) {}
		}
		rsobj_loadsave = null;
		System.gc();
		return RetVal;
	}

	//*****************************************************************************************************
	// Method:  clearScoreTables
	//*****************************************************************************************************
	public void clearScoreTables() {
		vecScoreNames.removeAllElements();
		vecScoreValues.removeAllElements();
	}

	//*****************************************************************************************************
	// Method:  setInitialScoreTable
	//*****************************************************************************************************
	public void setInitialScoreTable() {
		// Clearing first lets this be called again without piling up entries; the table ends with
		// exactly five.
		clearScoreTables();
		
		addScoreValue("inlogic", 1000);
		addScoreValue("inlogic", 5000);
		addScoreValue("inlogic", 10000);
		addScoreValue("inlogic", 15000);
		addScoreValue("inlogic", 20000);
		
		//sort the values in vector...
		sortScoreValues(vecScoreValues, vecScoreNames);
	}

	//*****************************************************************************************************
	// Method:  addScoreValue
	//*****************************************************************************************************
	public void addScoreValue(String Name, int Score) {
		vecScoreNames.addElement(Name);	
		vecScoreValues.addElement(new Integer(Score)); 
	}
	
	//*****************************************************************************************************
	// Method:  isTopScore
	//*****************************************************************************************************
	public boolean isTopScore(int Score) {
		// needs sorted list before using it
		Integer LastTopScore = (Integer)vecScoreValues.elementAt(vecScoreNames.size()-1);
		// The values must be sorted, and the two vectors must be the same length, since the size
		// comes from the names but the index is used on the values. A score equal to the last
		// entry counts. An empty table throws here.
		return LastTopScore.intValue() <= Score;
	}

	//*****************************************************************************************************
	// Method:  scoreNameAtIndex
	//*****************************************************************************************************
	public String scoreNameAtIndex(int Index) {
		return (String)vecScoreNames.elementAt(Index);
	}

	//*****************************************************************************************************
	// Method:  scoreValueAtIndex
	//*****************************************************************************************************
	public int scoreValueAtIndex(int Index) {
		return ((Integer)vecScoreValues.elementAt(Index)).intValue();
	}
	
	//*****************************************************************************************************
	// Method:  swapScoreElements
	//*****************************************************************************************************
	private void swapScoreElements(Vector vecScoreValues, Vector vecScoreNames, int index1, int index2) {
		// Names and values swap at the same indexes so each name stays with its score. The
		// parameters hide the fields of the same names.
		Integer Score1 = (Integer)vecScoreValues.elementAt(index1);
		Integer Score2 = (Integer)vecScoreValues.elementAt(index2);
		String Name1 = (String)vecScoreNames.elementAt(index1);
		String Name2 = (String)vecScoreNames.elementAt(index2);
			
		// Swap elements
		vecScoreValues.setElementAt(Score2, index1);
		vecScoreNames.setElementAt(Name2, index1);
		vecScoreValues.setElementAt(Score1, index2);
		vecScoreNames.setElementAt(Name1, index2);
		
		System.gc();
	}



	/**
	 * Game canvas that also keeps the top-score table in record store "B", drives the sound and music
	 * players, and holds shared static helpers for images, text wrapping, visibility tests and random
	 * numbers.
	 */
 
    
    /**
     * Sorts scores highest first, swapping each name together with its score so both vectors stay
     * index-aligned, then trims both vectors to five entries.
     */
    public void sortScoreValues(Vector vecScoreValues,Vector vecScoreNames)
    {
        int topElements = 5;

        // After each outer pass, index i holds the largest remaining score; for example 3,9,5
        // becomes 9,5,3.
        for( int i = 0 ;  i < vecScoreValues.size()  - 1 ; i++ )
        {
                for( int j = i + 1 ; j < vecScoreValues.size()  ;  j++ )
                {
                        Integer Score1 = (Integer)vecScoreValues.elementAt( i );
                        Integer Score2 = (Integer)vecScoreValues.elementAt( j );

                        if( Score2.intValue() > Score1.intValue() )
                        {
                                swapScoreElements( vecScoreValues, vecScoreNames, i, j );
                        }
                }
        }

        // keep only the best entries
        if ( vecScoreValues.size() > topElements )
        {
            do
            {	
                vecScoreValues.removeElementAt( topElements );
                vecScoreNames.removeElementAt( topElements );
            }
            while ( vecScoreValues.size() > topElements );
        }
    }
    
    /**
     * Loads the saved scores into the vectors. The store is opened without creating it, so if it
     * does not exist yet the exception is caught and the tables are left unchanged.
     */
    public void readTopScore()
    {    
        RecordStore	rs = null;
        RecordEnumeration re;
        ByteArrayInputStream bais = null ;
        DataInputStream  dis = null;
        String Name ;
        int    Score;
        byte[] data = null;


        try
        {
                rs = RecordStore.openRecordStore(RS_TOPSCORE,false);

                // The tables are cleared only when records exist, so an empty store keeps the
                // scores already in memory.
                if ( rs.getNumRecords() > 0 )
                {
                        clearScoreTables();

                        re = rs.enumerateRecords(null,null,false);

                        // The first record is read before hasNextElement is checked, which relies
                        // on the record count above being at least one.
                        while(true)
                        {
                                int RecordID = re.nextRecordId();

                                data = rs.getRecord(RecordID);

                                bais = new ByteArrayInputStream(data);

                                dis = new DataInputStream(bais);

                                dis.reset();

                                Name = dis.readUTF();
                                Score = dis.readInt();

                                // Each record is a UTF name followed by an int score, the layout
                                // writeTopScore produces.
                                addScoreValue(Name,Score);

                                data = null;

                                bais = null;
                                dis = null;

                                if (re.hasNextElement() == false)
                                {
                                        data = null;
                                        break;
                                }
                        }
                        data = null;
                        re   = null;
                        System.gc();

                        // Enumeration order is not defined, so the loaded entries are sorted and
                        // trimmed here.
                        sortScoreValues(vecScoreValues, vecScoreNames);
                }
        }
        catch(RecordStoreNotOpenException rsnoe)
        {	}
        catch(IOException ioe)
        {	}
        catch(RecordStoreException rse)
        {   }
        finally
        {
            if( dis != null )
                try{dis.close();}catch(IOException ioe){	}

            if( bais != null )
                try{bais.close();}catch(IOException ioe){	}

            if( rs != null )
                try{rs.closeRecordStore();}catch(RecordStoreException rse){}
        } 
    }

    
    /**
     * Replaces every stored record with the current tables, one record per entry, in vector order.
     */
    public void writeTopScore()
    {    
        RecordStore			rs = null;
        ByteArrayOutputStream	baos = null;
        DataOutputStream		dos = null;
        int i;
        int iTotalItems;

        try
        {
            rs = RecordStore.openRecordStore(RS_TOPSCORE,true);

            if ( rs.getNumRecords() > 0 )
            {
                // A fresh enumeration is taken after every delete because the enumeration is not
                // kept updated and could point at a removed record.
                while( true )
                {
                    RecordEnumeration re = rs.enumerateRecords(null,null,false);
                    int RecordID = re.nextRecordId();	
                    rs.deleteRecord(RecordID);

                    if ( rs.getNumRecords() <= 0 )
                        break;
                }	
            }

            iTotalItems = vecScoreNames.size();

            for( i = 0 ; i < iTotalItems ; i++ )
            {
                baos = new ByteArrayOutputStream();	
                dos = new DataOutputStream(baos);
                dos.writeUTF(scoreNameAtIndex( i ));
                dos.writeInt(scoreValueAtIndex( i ));

                byte[] data = baos.toByteArray();
                rs.addRecord(data,0,data.length);
                data = null;


                baos = null;
                dos = null;
            }
                    System.gc();
        }
        catch(IOException ioe)
        {	}
        catch(RecordStoreException rse)
        {    }
        finally
        {
            if( dos != null )
                try {dos.close();}catch(IOException ioe){}

            if( baos != null )
                try{baos.close();}catch(IOException ioe){	}

            if( rs != null )
                try{rs.closeRecordStore();} catch(RecordStoreException rse){}
        }
    }
    


	
	
	
	public static void garbageCollect() { System.gc();	}

    /**
     * Returns null on any failure, including a missing resource or running out of memory.
     * Collecting before and after frees space for decoding.
     */
    static final Image createImage(String imageName)
    {
		Image RetVal = null;

    	garbageCollect();
    	
    	try { RetVal = Image.createImage(imageName); }
    	catch(Throwable e) {}

    	garbageCollect();

        return RetVal;
    }
    
        /**
         * Frame size is the image size divided by the slice counts, with the remainder dropped; a
         * 120x40 image with 4x1 slices gives 30x40 frames. Returns null if the image fails to load
         * or a slice count is zero.
         */
        static final Sprite createSprite(final String fname, final int slicesX, final int slicesY)
        {
                Sprite RetVal = null;

                try
                {
                    final Image    resImage = createImage(fname);

                    final int sprWidth = resImage.getWidth() / slicesX;
                    final int sprHeight = resImage.getHeight() / slicesY;

                    RetVal   = new Sprite(resImage, sprWidth, sprHeight);		
                }
                catch(Exception e){}

                garbageCollect();

                return RetVal;	
        }


        static final Sprite createSprite(Image resImage, final int slicesX, final int slicesY)
        {
                Sprite RetVal = null;

                try
                {
                        int sprWidth = resImage.getWidth() / slicesX;
                        int sprHeight = resImage.getHeight() / slicesY;

                        RetVal   = new Sprite(resImage, sprWidth, sprHeight);		
                }
                catch(Exception e){}

                return RetVal;	
        }

		/**
		 * A null array clears all 61 image slots; otherwise only the listed indexes are cleared,
		 * and each must be in 0..60.
		 */
		final void releaseResources( byte[] items )
		{
			int i;
			if( items == null )
			{
				for ( i = 0; i < MAX_RESOURCE_ITEMS; i++ )
				resImage[ i ] = null;
				
				System.gc();        

				return;
			}
			
			for ( i = 0; i < items.length; i++ )
			{
				resImage[items[ i ]] = null;
			}
			
			garbageCollect();
		}
		
		/**
		 * Word-wraps at spaces. Each word costs its font width plus 7 pixels for the gap. With
		 * width 50 and 20-pixel words, x goes 0, 27, 54, so two words fit per line. A word wider
		 * than the limit still gets a line of its own, and lines made only of blanks are dropped.
		 */
		static Vector separateText( String string, int width )
		{
			Vector lines = new Vector();
					// The added space lets the last word be found by indexOf.
					String s = string.concat(" ");
					int index, x, size;

					int fromIndex = 0;
					int startLine = 0;

					x = 0;
					while(true)
					{
							index = s.indexOf(" ", fromIndex);  
							if( index == -1)
							{
									break;
							}

							size = font.stringWidth( s.substring(fromIndex, index) );

							// A newline counts only as its own space-separated token; it forces a
							// break and is not copied into either line.
							if ( x + size > width ||  s.substring(fromIndex, index).equals("\n") )
							{
									if( s.substring(startLine, fromIndex).trim().equals("") == false )
										lines.addElement(s.substring(startLine, fromIndex));

									if( s.substring(fromIndex, index).equals("\n") == true )
											startLine = index;
									else
											startLine = fromIndex;

									x = 0;
							}

							x += size + 7;

							fromIndex = index + 1;
					}

					if( s.substring(startLine, fromIndex).trim().equals("") == false )
						lines.addElement(s.substring(startLine, fromIndex));

					return lines;
		}
		
		/**
		 * Uses the full locale property as the folder name, so "de-DE" gives
		 * "/assets/lang/de-DE/". Locales not starting with one of the listed prefixes fall back to
		 * English.
		 */
		private String getLangDir()
		{
			String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty( "locale" );
			boolean bSupported = false;

			bSupported |= strDefaultLanguage.startsWith( "de" );
			bSupported |= strDefaultLanguage.startsWith( "en" );
			bSupported |= strDefaultLanguage.startsWith( "es" );
			bSupported |= strDefaultLanguage.startsWith( "fr" );
			bSupported |= strDefaultLanguage.startsWith( "it" );
			bSupported |= strDefaultLanguage.startsWith( "pt" );

			return bSupported? "/assets/lang/" + strDefaultLanguage + "/" : "/assets/lang/en/";
		}
		

		/**
		 * The loaded text is left in the shared static stringBuffer, so callers must use it before
		 * the next load. Returns false if the resource cannot be read.
		 */
		final boolean loadTextResource(String resName)
		{
			boolean loaded = false;
			stringBuffer.setLength(0);

			try 
			{
				InputStream is =  this.getClass().getResourceAsStream(getLangDir() + resName);
				InputStreamReader isr = new InputStreamReader(is);
				int ch = isr.read();

				while (ch != -1) 
				{
					stringBuffer.append((char) ch);
					ch = isr.read();
				}
				isr.close();

				loaded = true;
                garbageCollect();
			} 
			catch (Exception e) 
			{
			}

			// The characters read are turned back into bytes and decoded with fromUTF8; the buffer
			// then holds that result.
			String tmpString = fromUTF8(stringBuffer.toString().getBytes());
			stringBuffer.setLength(0);
			stringBuffer.append(tmpString);
            
                        garbageCollect();


			return loaded;
		}
		
		/**
		 * Tests whether a box overlaps the scrolled view. The view height is reduced by screenTop,
		 * and touching edges count as visible.
		 */
		static final boolean isVisible( final int x, final int y, final int w, final int h )
		{
			return (x <= (scrollX + WIDTH)) && (x + w >= scrollX) && (y <= (scrollY + HEIGHT - screenTop)) && (y + h >= scrollY);
		}


	        /**
	         * All edges are inclusive, so width + 1 columns and height + 1 rows are accepted.
	         */
	        static final boolean isInRect(final int posX, final int posY, final int x, final int y, final int width, final int height)
	        {
	            return (posX >= x) && (posX <= (x + width)) && (posY >= y) && (posY <= (y + height));
	        }
		
  		/**
  		 * The result has the sign of nextInt, so it lies in -(max-1)..max-1. max must not be zero.
  		 */
  		static final int getRandomInt(final int max)
        {
            return randGenerator.nextInt() % max;
        }

        /**
         * Returns 0..max-1.
         */
        static final int getRandomUInt(final int max)
        {
            return Math.abs(randGenerator.nextInt() % max);
        }

        /**
         * The cast truncates results above 127.
         */
        static final byte getRandomByte(final int max)
        {
            return (byte)Math.abs(getRandomInt(max));
        }
		



                final void initSoundPlayers()
                {
                    for (int i=0; i<2; ++i)
                    {
                        soundPlayer[i] = null;
                        soundFiles[i] = "";
                    }
                }

                /**
                 * Keeps the busy flags in step with the player events for the two sound slots.
                 */
                public void playerUpdate(Player player, String event, Object eventData)
                {
                    if (event == "started")
                    {
                        for (int i=0; i<2; ++i)
                        {
                            if (player == soundPlayer[i])
                            {
                                soundBusy[i] = true;
                            }
                        }
                    }
                    if (event == "end of media")
                    {
                        for (int i=0; i<2; ++i)
                        {
                            if (player == soundPlayer[i])
                            {
                                soundBusy[i] = false;
                            }
                        }
                    }
                }
                        
                /**
                 * playerSlot must be 0 or 1. The slot's player is reused for the same file and
                 * rebuilt for a different one.
                 */
                final void playSound(int playerSlot, int sndID, int priority)
                {
                    if (soundsOn)
                    {    
                        String sndRes = getSoundFile(sndID);

                        try
                        {
                            // a busy player with an equal or higher priority keeps playing
                            for (int i=0; i<2; ++i)
                                if (soundPlayer[i] != null)
                                    if (soundBusy[i])
                                        if (priority <= currentSoundPriority)
                                            return;

                            if ((soundFiles[playerSlot] != sndRes) && (soundPlayer[playerSlot] != null))
                            {
                                stopSoundPlayer(soundPlayer[playerSlot]);
                                destroySoundPlayer(soundPlayer[playerSlot]);
                                
                                soundPlayer[playerSlot] = null;
                            }

                            if (soundPlayer[playerSlot] == null)
                            {
                                soundFiles[playerSlot] = sndRes;
                                
                                soundPlayer[playerSlot] = Manager.createPlayer( sndRes );
                                soundPlayer[playerSlot].addPlayerListener( this );
                                soundPlayer[playerSlot].realize();                                    
                                soundPlayer[playerSlot].prefetch();
                            }
                            else
                            {
                                stopSoundPlayer(soundPlayer[playerSlot]);
                            }

                            soundPlayer[playerSlot].start();

                            // Recorded only after start returned without an exception.
                            currentSoundPriority = priority;
                        }
                        catch(Exception me)
                        {
                        }
                    }
                }

                /**
                 * Stops any current music first. count goes to setLoopCount, where -1 loops
                 * forever.
                 */
                public void playSong(String songFile, int count)
                {
                    if (musicOn)
                    {    
                        stopMusic();
                        try
                        {
                            musicPlayer = Manager.createPlayer( songFile );

                            musicPlayer.realize();	    				
                            musicPlayer.prefetch();	    				

                            setMusicVol(musicVol);	    				

                            musicPlayer.setLoopCount(count);	    				
                            musicPlayer.start();	    				
                        }
                        catch(Exception me)
                        {
                        }
                    }
                }

                public void setMusicVol(int vol)
                {
                } 

                public boolean musicPlaying()
                {
                    if (musicPlayer != null)
                    {
                        if ((musicPlayer.getState() & 4) == 4)
                            return true;
                        else
                            return false;
                    }
                    else
                    {
                        return false;
                    }
                }

                static void vibrate(int length) 
                {
                }

                /**
                 * Stops, deallocates and closes the player, then clears the field so musicPlaying
                 * reports false.
                 */
                final void stopMusic()
                {
                    try
                    {
                        if (musicPlayer != null)
                        {
                            musicPlayer.stop();

                            musicPlayer.deallocate();
                            musicPlayer.close();
                            musicPlayer = null;

                            garbageCollect();
                        }
                    }
                    catch(Exception me)
                    {
                    }
                }

                /**
                 * Players are stopped but kept, so playSound can reuse them.
                 */
                final void stopSounds()
                {
                    for (int i=0; i<2; ++i)
                    {
                        stopSoundPlayer(soundPlayer[i]);
                    }
                }
                
                void stopSoundPlayer(Player soundPlayer)
                {
                    if (soundPlayer != null)
                    {
                        if (soundPlayer.getState() == 4)
                        {
                            try 
                            {
                                soundPlayer.stop();
                            } 
                            catch (Exception me) 
                            {
                            }
                        }

                        // wait until the player has actually stopped
                        while (soundPlayer.getState() == 4)
                        {
                        }
                    }
                }
                
                /**
                 * A closed player cannot be started again, so the caller must also clear its slot,
                 * as playSound does.
                 */
                void destroySoundPlayer(Player soundPlayer)
                {
                    soundPlayer.close();
                }

	/**
	 * Game canvas that also draws the score screen frames, loads levels from binary resources and
	 * keeps the collision grid and effect slots.
	 */


    final void createScoreCanvas()
    {
        scoreWidth = WIDTH - scoreXPos * 2;
        // Row height is a border on both sides plus one text line. With a 16 px font, 3 + 3 + 16 =
        // 22.
        int h = (getBorderScoreItemSize() << 1) + font.getHeight();
        // Rows that fit after reserving 64 px, capped at 6. With HEIGHT 128 and 22 px rows, (128 -
        // 64) / 22 = 2 rows, 44 px tall.
        int sc1 = (HEIGHT - 10 - 54) / h;
        if(sc1 > 6)
            sc1 = 6;
        int scoreCanvasHeight = sc1 * h;
        scoreCanvas = new ScoreCanvas("StarDefence", this, font, -6, -7, 1, scoreXPos, (HEIGHT - scoreCanvasHeight) / 2, scoreWidth, scoreCanvasHeight, getWidth(), getHeight());
        scoreCanvas.setNameTextX(scoreXPos + 7);
        scoreCanvas.setNameTextY((HEIGHT - scoreCanvasHeight) / 2 + FONT_HEIGHT + 3 + 1);
        scoreCanvas.setPassTextX(scoreXPos + 7);
        scoreCanvas.setPassTextY(scoreCanvas.editNameBoxY + (getBorderEditSize() << 1) + font.getHeight() + 2);
        scoreCanvas.editNameColor = 0xffffff;
        scoreCanvas.editPassColor = 0xffffff;
        scoreCanvas.scrollBarX = scoreXPos + 10;
        scoreCanvas.scrollBarY = (HEIGHT - scoreCanvasHeight) + font.getHeight() * 3 + FONT_HEIGHT + 3;
        scoreCanvas.scrollBarWidth = scoreWidth - 20;
        scoreCanvas.scrollBarColor = 0xfa8b02;
    }

    public void paintScoreBackground(Graphics g, ScoreCanvas sc)
    {
        paintMenuBackground(g);
        // Must repeat the geometry in createScoreCanvas exactly, or the frame will not line up
        // with the list.
        int h = (getBorderScoreItemSize() << 1) + font.getHeight();
        int sc1 = (HEIGHT - 10 - 54) / h;
        if(sc1 > 6)
            sc1 = 6;
        int scoreCanvasHeight = sc1 * h;
        // The frame starts 4 px above the list and ends 2 px below it (height + 6).
        int scoreCanvasYPos = (HEIGHT - scoreCanvasHeight) / 2 - 4;
        scoreCanvasHeight += 6;
        // Screens 80 px or taller also get a header line above the list.
        if(HEIGHT >= 80)
        {
            scoreCanvasHeight += FONT_HEIGHT + 3;
            scoreCanvasYPos -= FONT_HEIGHT + 3;
        }
        g.setColor(0x6b5138);
        g.fillRect(scoreXPos, scoreCanvasYPos, scoreWidth, scoreCanvasHeight);
        g.setColor(0);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos, (scoreXPos + scoreWidth) - 1, scoreCanvasYPos);
        g.drawLine(scoreXPos, scoreCanvasYPos + 1, scoreXPos, (scoreCanvasYPos + scoreCanvasHeight) - 1);
        g.drawLine(scoreXPos + scoreWidth, scoreCanvasYPos + 1, scoreXPos + scoreWidth, (scoreCanvasYPos + scoreCanvasHeight) - 1);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos + scoreCanvasHeight, (scoreXPos + scoreWidth) - 1, scoreCanvasYPos + scoreCanvasHeight);
        g.setColor(0xc0b8ba);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos + 2, (scoreXPos + scoreWidth) - 2, scoreCanvasYPos + 2);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos + 4, (scoreXPos + scoreWidth) - 2, scoreCanvasYPos + 4);
        g.drawLine(scoreXPos + 2, scoreCanvasYPos + 1, scoreXPos + 2, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine(scoreXPos + 4, scoreCanvasYPos + 1, scoreXPos + 4, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine(scoreXPos + 6, scoreCanvasYPos + 1, scoreXPos + 6, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine((scoreXPos + scoreWidth) - 2, scoreCanvasYPos + 2, (scoreXPos + scoreWidth) - 2, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine(scoreXPos + 2, (scoreCanvasYPos + scoreCanvasHeight) - 2, (scoreXPos + scoreWidth) - 2, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        // The two images sit outside opposite top corners.
        g.drawImage(resImage[IDI_IMG_GMENU_LIGHT], scoreXPos - 1, scoreCanvasYPos - 1, ANCHOR_LEFTTOP);
        g.drawImage(resImage[IDI_IMG_IMENU_LIGHT], scoreXPos + scoreWidth + 2, scoreCanvasYPos - 1, ANCHOR_RIGHTTOP);
        if(HEIGHT >= 80)
            paintMenuHeader(g, getString(IDS_TOPSCORE), scoreCanvasYPos + 4, scoreXPos + getBorderEditSize(), WIDTH - scoreXPos);
        g.setColor(0);
        g.drawLine(scoreXPos + 7, scoreCanvasYPos + 4 + FONT_HEIGHT + 3, (scoreXPos + scoreWidth) - 3, scoreCanvasYPos + 4 + FONT_HEIGHT + 3);
        g.setColor(0xffffff);
        g.setClip(0, 0, WIDTH, HEIGHT);
        // Frame 1 goes on the top edge and frame 0 on the bottom edge. Both are centred across the
        // width and halfway over the edge.
        sprites[IDI_SPR_ARROW_INFO].setFrame(1);
        sprites[IDI_SPR_ARROW_INFO].setPosition((WIDTH - SPR_ARROW_INFO_TILE_WIDTH) / 2, scoreCanvasYPos - SPR_ARROW_INFO_TILE_HEIGHT / 2);
        sprites[IDI_SPR_ARROW_INFO].paint(g);
        sprites[IDI_SPR_ARROW_INFO].setFrame(0);
        sprites[IDI_SPR_ARROW_INFO].setPosition((WIDTH - SPR_ARROW_INFO_TILE_WIDTH) / 2, (scoreCanvasYPos + scoreCanvasHeight) - SPR_ARROW_INFO_TILE_HEIGHT / 2);
        sprites[IDI_SPR_ARROW_INFO].paint(g);
    }

    public void paintBorderEdit(Graphics g, int x, int y, int width, int height, ScoreCanvas sc)
    {
        g.setColor(0xfa8b02);
        g.fillRect(x + 2, y + 2, width - 3, height - 3);
        g.setColor(0);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(0);
    }

    public void paintLeftButton(Graphics g, String text, ScoreCanvas sc)
    {
        paintButton(g, text, true);
    }

    public void paintRightButton(Graphics g, String text, ScoreCanvas sc)
    {
        paintButton(g, text, false);
    }

    public void paintBorderScoreItem(Graphics g, int x, int y, int width, int height, int pos, boolean isLocal, boolean active, ScoreCanvas sc)
    {
        g.setColor(0);
        g.drawLine(x + 7, y, width - 3, y);
        if(active)
        {
            g.setColor(0xf05400);
            g.drawLine(x + 7, y + 1, width - 3, y + 1);
            g.setColor(0xfa8b02);
        } else
        {
            g.setColor(0xa4927f);
            g.drawLine(x + 7, y + 1, width - 3, y + 1);
            if(isLocal)
                g.setColor(0x649a9b);
            else
                g.setColor(0x6b5138);
        }
        g.fillRect(x + 7, y + 2, (width - 7) - 2, height - 2);
        if(isLocal)
            g.setColor(0);
        else
            g.setColor(0);
    }

    public int getBorderEditSize()
    {
        return 3;
    }

    public int getBorderButtonSize()
    {
        return 3;
    }

    public int getBorderScoreItemSize()
    {
        return 3;
    }

    /**
     * Ids 0 to 12 map to string keys. Any other id gives null.
     */
    public String getString(int id)
    {
        switch(id)
        {
        case 10:
            return getHashedString(IDS_BACK);

        case 11:
            return getHashedString(IDS_SC_SYNCHRONIZE);

        case 12:
            return getHashedString(IDS_SC_SYNCHRONIZING);

        case 9:
            return getHashedString(IDS_SC_SENDING_SCORE);

        case 8:
            return getHashedString(IDS_SC_WRONG_PASSWORD);

        case 7:
            return getHashedString(IDS_SC_CANNOT_CONNECT_TO_SRV);

        case 6:
            return getHashedString(IDS_SC_VERIFYING_USER_PASS);

        case 5:
            return getHashedString(IDS_SC_ENTER_PASS_FOR_USERNAME);

        case 4:
            return getHashedString(IDS_SC_SEND);

        case 3:
            return getHashedString(IDS_SC_CLEAR);

        case 2:
            return getHashedString(IDS_SC_OK);

        case 1:
            return getHashedString(IDS_SC_ENTERPASS);

        case 0:
            return getHashedString(IDS_SC_ENTERNAME);
        }
        return null;
    }

    public void hideScoreCanvas()
    {
        // Shows this canvas again before the score canvas reference is dropped, then returns to
        // the main menu with item 4 selected.
        Display.getDisplay(X.singleton).setCurrent(this);
        scoreCanvas = null;
        garbageCollect();
        selectedMenuItem = 4;
        mainMenu();
    }

    static final void resetCollisions()
    {
        collisions = null;
        garbageCollect();
    }

    static final void initCollisions(int Width, int Height)
    {
        levelWidthPx = Width;
        levelHeightPx = Height;
        // Rounds to the nearest cell, (px + 10) / 20. 410 px gives 21 cells. loadLevel passes
        // whole cells, so the grid equals levelWidth by levelHeight.
        collisionsWidth = (levelWidthPx + CD_GRID_SIZE / 2) / CD_GRID_SIZE;
        collisionsHeight = (levelHeightPx + CD_GRID_SIZE / 2) / CD_GRID_SIZE;
        resetCollisions();
        // The grid is indexed [x][y], column first.
        collisions = new byte[collisionsWidth][collisionsHeight];
    }

    static final void setCollision(int x, int y, byte collType)
    {
        // Writes outside the grid are ignored.
        if(x < 0 || y < 0 || x >= collisionsWidth || y >= collisionsHeight)
        {
            return;
        } else
        {
            collisions[x][y] = collType;
            return;
        }
    }

    static final byte getCollision(int x, int y)
    {
        // Outside the grid every cell reads as 0.
        if(x < 0 || y < 0 || x >= collisionsWidth || y >= collisionsHeight)
            return 0;
        else
            return collisions[x][y];
    }

    static final boolean isCollision(int x, int y, int width, int height, byte collType)
    {
        // Only the starting cell is checked against the grid. A start outside it gives false.
        // Otherwise the first cell in the width by height box that equals collType gives true.
        if(x < 0 || y < 0 || x >= collisionsWidth || y >= collisionsHeight)
            return false;
        for(int xx = x; xx < x + width; xx++)
        {
            for(int yy = y; yy < y + height; yy++)
                if(collisions[xx][yy] == collType)
                    return true;

        }

        return false;
    }

    final void releaseLevel()
    {
        layerBack = null;
        layerManager = null;
        garbageCollect();
    }

    final void updateLoadingProgress()
    {
    }

    final void loadLevel(int level)
    {
        try
        {
            releaseLevel();
            layerManager = new LayerManager();
            // Resource name is "/assets/" + resGameDir + level + ".b". readChar reads unsigned
            // 16-bit big-endian values.
            InputStream is = getClass().getResourceAsStream("/assets/" + resGameDir + level + ".b");
            DataInputStream dis = new DataInputStream(is);
            int layersCount = dis.readChar();
            int objectsCount = 0;
            int s = 0;
            levelWidth = dis.readChar();
            levelHeight = dis.readChar();
            // The collision grid has to exist before layer 1 is read into it.
            initCollisions(levelWidth * CD_GRID_SIZE, levelHeight * CD_GRID_SIZE);
            int layerIndex = 0;
            // layer 0: background tiles, layer 1: collision grid, layer 2: footsteps and enemy groups
            do
            {
                if(layerIndex >= layersCount)
                    break;
                updateLoadingProgress();
                // Every layer starts with a header value that is skipped. Layers past index 2 read
                // only this value.
                dis.readChar();
                switch(layerIndex)
                {
                case 0:
                    // Layer 0 has a second skipped value. Its cells come column by column (x
                    // outer), and 0 leaves a cell empty.
                    dis.readChar();
                    layerBack = new TiledLayer(levelWidth, levelHeight, resImage[0], IMG_TILES1_TILE_WIDTH, IMG_TILES1_TILE_HEIGHT);
                    for(int x = 0; x < levelWidth; x++)
                    {
                        for(int y = 0; y < levelHeight; y++)
                        {
                            int cell = dis.readChar();
                            if(cell != 0)
                                layerBack.setCell(x, y, cell);
                        }

                    }

                    break;

                case 1:
                    int levelH = levelHeight;
                    int levelW = levelWidth;
                    // Collision bytes come row by row (y outer), unlike layer 0.
                    for(int y = 0; y < levelH; y++)
                    {
                        for(int x = 0; x < levelW; x++)
                        {
                            // Calls the progress hook only when x * y is a multiple of 20.
                            if(x * y % 20 == 0)
                                updateLoadingProgress();
                            setCollision(x, y, dis.readByte());
                        }

                    }

                    break;

                case 2:
                    // Signed count. footstepX and footstepY must already hold every index the file
                    // names.
                    objectsCount = dis.readShort();
                    s = 0;
                    for(; s < objectsCount; s++)
                    {
                        int index = dis.readChar();
                        footstepX[index] = dis.readInt();
                        footstepY[index] = dis.readInt();
                    }

                    objectsCount = dis.readShort();
                    s = 0;
                    while(s < objectsCount) 
                    {
                        if(s % 20 == 0)
                            updateLoadingProgress();
                        // Each group is six 16-bit values. type, sleepBetween, sleepAfterMax and
                        // footstepIndex keep only their low byte.
                        byte type = (byte)dis.readChar();
                        int idx = dis.readChar();
                        int count = dis.readChar();
                        byte sleepBetween = (byte)dis.readChar();
                        byte sleepAfterMax = (byte)dis.readChar();
                        byte footstepIndex = (byte)dis.readChar();
                        createEnemyGroup(idx, count, type, sleepBetween, sleepAfterMax, footstepIndex);
                        s++;
                    }
                    break;
                }
                layerIndex++;
            } while(true);
            // Reached only when every layer was read. Any exception ends the load silently, and
            // layerBack is then never appended.
            dis.close();
            layerManager.append(layerBack);
        }
        catch(Exception e) { }
    }

    static final void initEffect()
    {
        resetIntsArray(effectType);
    }

    // -1979 marks a finished effect slot
    static final int effectNeedToFinishCount()
    {
        int count = 0;
        for(int i = 49; i >= 0; i--)
            if(effectType[i] != -1979 && effectType[i] != 2)
                count++;

        return count;
    }

    static final void createEffect(int type, int posX, int posY, int sleep, int life)
    {
        int idx = getFreeIntArraySlot(effectType);
        // When no slot is free, the effect is dropped.
        if(idx == -1)
        {
            return;
        } else
        {
            effectType[idx] = type;
            effectX[idx] = posX;
            effectY[idx] = posY;
            effectLife[idx] = life;
            // Starting at -sleep delays the effect by sleep steps. It ends when the step reaches
            // life.
            effectStep[idx] = -sleep;
            return;
        }
    }

    static final void updateEffect()
    {
        speedStep++;
        // speedStep * 40 is a multiple of 120 only when speedStep is a multiple of 3. Effects
        // therefore advance once every third call.
        if(speedStep * 40 % 120 != 0)
            return;
        for(int i = 0; i < 50; i++)
            if(effectType[i] != -1979)
            {
                effectStep[i]++;
                if(effectStep[i] >= effectLife[i])
                    effectType[i] = -1979;
            }

        speedStep = 0;
    }

  
  
  
  
  
  
  
  
  
  // stats
  
  
  // towers
  
  
  
  
  //effects 
  
  
  //info tab items
  
  
  // sorted towers
  
  
  // player towers
  
  
  //towers sprites
  
  
  //research 
  
  
  // other stuff
  
  
  // -1979 marks an empty slot
  // towers count: 6
  
  final static void paintEffect(Graphics g) {
    int i = 0;
    for(i=0; i<50; i++) {
      // Slots still marked -1979 are skipped, and so are slots whose step is still negative.
      if(effectType[i] != -1979 && effectStep[i] >= 0) {
        switch(effectType[i]) {
          case 0: // building sprite
            if(isVisible(effectX[i], effectY[i], SPR_BUILDING_TILE_WIDTH, SPR_BUILDING_TILE_HEIGHT)) { // visibility check
              // The frame cycles through the slices, so a step past the last slice wraps around.
              sprites[34].setFrame(effectStep[i]%SPR_BUILDING_SLICES_X);
              // Effect coordinates are world positions. Scroll is subtracted and screenTop is
              // added to reach screen space.
              sprites[34].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[34].paint(g);
            }
          break;
          
          case 1: // explosion sprite
            if(isVisible(effectX[i], effectY[i], SPR_EXPLOSION_TILE_WIDTH, SPR_EXPLOSION_TILE_HEIGHT)) { // visibility check
              sprites[12].setFrame(effectStep[i]%SPR_EXPLOSION_SLICES_X);
              sprites[12].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[12].paint(g);
            }
          break;
          
          case 2: // tower1 cloud
            if(isVisible(effectX[i], effectY[i], SPR_TOWER1_CLOUD_TILE_WIDTH, SPR_TOWER1_CLOUD_TILE_HEIGHT)) { // visibility check
              sprites[14].setFrame(effectStep[i]%SPR_TOWER1_CLOUD_SLICES_X);
              sprites[14].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[14].paint(g);
            }
          break;
          
          case 3: // tower51 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER51_RING_TILE_WIDTH, SPR_TOWER51_RING_TILE_HEIGHT)) { // visibility check
              sprites[32].setFrame(effectStep[i]%SPR_TOWER51_RING_SLICES_X);
              sprites[32].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[32].paint(g);
            }
          break;
          
          case 4: // tower52 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER52_RING_TILE_WIDTH, SPR_TOWER52_RING_TILE_HEIGHT)) { // visibility check
              sprites[30].setFrame(effectStep[i]%SPR_TOWER52_RING_SLICES_X);
              sprites[30].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[30].paint(g);
            }
          break;
          
          case 5: // tower53 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER53_RING_TILE_WIDTH, SPR_TOWER53_RING_TILE_HEIGHT)) { // visibility check
              sprites[28].setFrame(effectStep[i]%SPR_TOWER53_RING_SLICES_X);
              sprites[28].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[28].paint(g);
            }
          break;
          
          case 6: // tower61 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER61_RING_TILE_WIDTH, SPR_TOWER61_RING_TILE_HEIGHT)) { // visibility check
              sprites[26].setFrame(effectStep[i]%SPR_TOWER61_RING_SLICES_X);
              sprites[26].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[26].paint(g);
            }
          break;
          
          case 7: // tower62 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER62_RING_TILE_WIDTH, SPR_TOWER62_RING_TILE_HEIGHT)) { // visibility check
              sprites[24].setFrame(effectStep[i]%SPR_TOWER62_RING_SLICES_X);
              sprites[24].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[24].paint(g);
            }
          break;
          
          case 8: // tower63 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER63_RING_TILE_WIDTH, SPR_TOWER63_RING_TILE_HEIGHT)) { // visibility check
              sprites[22].setFrame(effectStep[i]%SPR_TOWER63_RING_SLICES_X);
              sprites[22].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[22].paint(g);
            }
          break;
        }
      }
    } // for
  }
  
  static final void calculateTransferPrices() {
    // This local shadows the static unlockedTowersCount, which is not updated here.
    int unlockedTowersCount = Game.getUnlockedTowersCount();
    repairTrackPrice = 7;
    researchTrackPrice = 12;
    // prices double for every further unlocked tower
    for(int i=1; i<unlockedTowersCount; i++) {
      repairTrackPrice *= 2;
      researchTrackPrice *= 2;
    } // for
    repairTracks = 0;
    researchTracks = 0;
  }
  
  static final void initTransfer() {
    safeTracksCount = 0;
    repairTracks = 0;
    researchTracks = 0;
  }
  
  static final void transferItemTracks() {
    incMoney( - repairTracks * repairTrackPrice);
    incMoney( - researchTracks * researchTrackPrice);
    playerLifes += repairTracks;
    // Lifes are capped at 100. Money is still charged for repairs beyond the cap.
    if(playerLifes > 100) {
      playerLifes = 100;
    }
    playerResearch += researchTracks;
    // The stored count is compared with the count after the research gain, so only a rise flags a
    // new tower.
    if (unlockedTowersCount < Game.getUnlockedTowersCount()) {
      newTowerAvailable = true;
    }
    repairTracks = 0;
    researchTracks = 0;
    // This always returns to mode 5 after a transfer.
    Game.mode = 5;
  }
  
  final void initTower() {
    //init tower slots
    Game.resetIntsArray(towerX);
    Game.resetIntsArray(towerSort);
    // -1979 means no tower is selected.
    Game.selectedTowerIdx = -1979;
  }
  
  /**
   * This counts towerResearchInfo entries from index 0 up to playerResearch/5, bounded by the
   * array length. Example: research 12 gives 12/5 = 2, so entries 0..2 are summed.
   */
  static final int getUnlockedTowersCount() {
    int i;
    int unlockedTowersCount = 0;
    for(i=0; i<Game.towerResearchInfo.length && Game.playerResearch/5 >= i; i++) {
      unlockedTowersCount += Game.towerResearchInfo[i];
    } // for
    
    return unlockedTowersCount;
  }
  
  static final int getTowerRadius(int towerType, int towerLevel) {
    int radius;
    switch(towerType) {
      case 0:
        // Types 0 and 1 have a fixed radius whatever the level.
        radius = CD_GRID_SIZE; //20
      break;
      case 1:
        radius = CD_GRID_SIZE * 2; //40
      break;
      
      case 2:
      case 3:
        // Types 2 and 3 stop growing after level 1.
        radius = (CD_GRID_SIZE + (towerLevel < 2 ? towerLevel + 1 : 2) * CD_GRID_SIZE); //40, 60, 60
      break;
      
      case 4:
        radius = (CD_GRID_SIZE + CD_GRID_SIZE * (towerLevel+1)); //40, 60, 80
      break;
      
      case 5:
        radius = (CD_GRID_SIZE + CD_GRID_SIZE * (towerLevel+1)); //40, 60, 80
      break;
      
      default:
        radius = CD_GRID_SIZE + CD_GRID_SIZE * (towerLevel+1); //40, 60, 80
      break;
    }
    
    return radius;
  }
  
  static final int getTowerShotPower(int towerType, int towerLevel) {
    int shotPower = 0;
    // Type 0 and unknown types give 0. Every level above 1 uses the level-2 table.
    if(towerLevel == 0) {
      switch(towerType) {
        case 1:
          shotPower = 4;
        break;
        
        case 2:
          shotPower = 20;
        break;
        
        case 3:
          shotPower = 30;
        break;
        
        case 4:
          shotPower = 80;
        break;
        
        case 5:
          shotPower = 60;
        break;
        
      } // switch
    } else
    if(towerLevel == 1) {
      switch(towerType) {
        case 1:
          shotPower = 7; 
        break;
        
        case 2:
          shotPower = 35; 
        break;
        
        case 3:
          shotPower = 50; 
        break;
        
        case 4:
          shotPower = 140; 
        break;
        
        case 5:
          shotPower = 110; 
        break;
        
      } // switch
    } else {
      switch(towerType) {
        case 1:
          shotPower = 9; 
        break;
        
        case 2:
          shotPower = 45; 
        break;
        
        case 3:
          shotPower = 65; 
        break;
        
        case 4:
          shotPower = 190;
        break;
        
        case 5:
          shotPower = 150;
        break;
        
      } // switch
    } // if
    
    return shotPower;
  }
  
  static final int getTowerShotSpeed(int towerType, int towerLevel) {
    int shotSpeed = 0;
    // The level is not used here. Type 0 gets speed 0.
    switch(towerType) {
      case 1:
        shotSpeed = 3;
      break;
      
      case 2:
        shotSpeed = 3;
      break;
      
      case 3:
        shotSpeed = 3;
      break;
      
      case 4:
       shotSpeed = 1;
      break;
      
      case 5:
        shotSpeed = 3;
      break;
    }
    
    return shotSpeed;
  }
  
  static final int getTowerReloadTime(int towerType, int towerLevel) {
        int reloadTime = 0;
        switch(towerType) {
          
          case 0:
            //150
            reloadTime = 150;
          break;
          
          case 1:
            //50
            reloadTime = 50 - (towerLevel * 5);
          break;
          
          case 2:
            //70
            reloadTime = 70 - (towerLevel * 5);
          break;
          
          case 3:
            //70
            reloadTime = 70 - (towerLevel * 5);
          break;
          
          case 4:
            //80
            reloadTime = 80 - (towerLevel * 5);
          break;
          
          case 5:
            //120
            reloadTime = 120 - (towerLevel * 5);
          break;
        }
    
    return reloadTime;
  }
  
  static final int getTowerPrice(int towerType, int towerLevel) {
    int towerPrice = 0;
        switch(towerType) {
          case 0:
            //50
            towerPrice = (50 * (towerLevel+1));
          break;
          
          case 1:
            //20
            towerPrice = (20 * (towerLevel+1));
          break;
          
          case 2:
            //100
            towerPrice = (100 * (towerLevel+1));
          break;
          
          case 3:
            //150
            towerPrice = (150 * (towerLevel+1));
          break;
          
          case 4:
            //400
            towerPrice = (400 * (towerLevel+1));
          break;
          
          case 5:
            //500
            towerPrice = (500 * (towerLevel+1));
          break;
          
        }
    
    return towerPrice;
  }
  
  static final int getTowerEnergy(int towerType, int level) {
    int energy;
    switch(towerType) {
    case 0:
      // Example: level 0 gives 100, level 1 gives 190, level 2 gives 280.
      energy = 100 * (level + 1) - (10 * (level));
      break;
    case 1:
      energy = 10 * (level + 1);
      break;
    case 2:
      energy = 20 * (level + 1);
      break;
    case 3:
      energy = 30 * (level + 1);
      break;
    case 4:
      energy = 50 * (level + 1);
      break;
    case 5:
      energy = 55 * (level + 1);
      break;
    default:
      energy = 0;
    }
    return energy;
  }
  
  static final int getTowerTargetType(int towerType) {
    int targetType;
    switch(towerType) {
      case 0:
        targetType = 0;
      break;
      
      case 2:
        targetType = 1;
      break;
      
      case 3:
        targetType = 2;
      break;
      
      // Types 1, 4, 5 and any unknown type share target type 3.
      default:
        targetType = 3;
      break;
    }
    
    return targetType;
  }
  
  /**
   * This must match the type-to-sprite mapping in setTowerSpr.
   */
  static final int getTowerSprIdx(int towerType) {
    switch(towerType) {
          case 0:
            return 4;
          case 1:
            return 6;
          case 2:
            return 8;
          case 3:
            return 7;
          case 4:
            return 5;
          case 5:
            return 3;
    }
    return -1;
  }
  
  /**
   * The return value is always -1. An unknown type leaves the slot's sprite unchanged.
   */
  static final int setTowerSpr(int towerIdx) {
    switch(towerType[towerIdx]) {
          case 0:
            sprTower[towerIdx] = sprites[4];
          break;
          case 1:
            sprTower[towerIdx] = sprites[6];
          break;
          case 2:
            sprTower[towerIdx] = sprites[8];
          break;
          case 3:
            sprTower[towerIdx] = sprites[7];
          break;
          case 4:
            sprTower[towerIdx] = sprites[5];
          break;
          case 5:
            sprTower[towerIdx] = sprites[3];
          break;
    }
    return -1;
  }
  
  final String getTowerName(int towerType) {
    // An unknown type yields the empty name.
    String name = "";
    switch(towerType) {
      case 0: 
        name = getString(IDS_TOWER1_NAME);
      break;
      
      case 1: 
        name = getString(IDS_TOWER2_NAME);
      break;
      
      case 2: 
        name = getString(IDS_TOWER3_NAME);
      break;
      
      case 3: 
        name = getString(IDS_TOWER4_NAME);
      break;
      
      case 4: 
        name = getString(IDS_TOWER5_NAME);
      break;
      
      case 5: 
        name = getString(IDS_TOWER6_NAME);
      break;
    } // switch
    
    return name;
  }
  
  /**
   * This relies on towerSort holding its used entries packed at the front, so index towersCount is
   * the next free place.
   */
  static final void addTowerToSort(int towerIdx) {
    int towersCount = intsInArray(towerSort);
    int i;
    
    // append and bubble down to keep towers ordered by y
    towerSort[towersCount] = towerIdx;
    // The earlier entries are already in order, so one downward pass is enough. The strict < keeps
    // towers with equal y in insertion order.
    for(i=towersCount; i>0; i--) {
      if(towerY[towerSort[i]] < towerY[towerSort[i-1]]) {
        swapIntArrayVals(towerSort, i, i-1);
      }
    } // for
    
  }
  
  /**
   * Every match is blanked with -1979, then the array is shifted so the used entries stay packed
   * at the front.
   */
  static final void removeTowerFromSort(int towerIdx) {
    int i;
    
    for(i=0; i<200; i++) {
      if(towerSort[i] == towerIdx) {
        towerSort[i] = -1979;
      }
    }
    shiftNullIntArray(towerSort);
  }
  
  final void setTowerSize(int towerIdx) {
    towerWidth[towerIdx] = sprTower[towerIdx].getWidth();
    towerHeight[towerIdx] = sprTower[towerIdx].getHeight();
  }
  
  /**
   * Returns 2 when energy is short and 1 when money is short. Energy is checked first, so both
   * shortfalls give 2. Type 0 skips the energy check.
   */
  final byte createTower(int posX, int posY, int type) {
    int towerIdx;
    int price, energy;
    
    towerIdx = getFreeIntArraySlot(towerX);
    if(towerIdx == -1) { // all slots done
      return 0;
    }
    
    energy = getTowerEnergy(type, 0);
    if(playerEnergy < energy && type != 0) { // need more energy - available playerEnergy
      return 2;
    }
    
    //check costs
    
    price = getTowerPrice(type, 0);
    if(playerMoney < price) {
      return 1;
    }
    
    Game.towerType[towerIdx] = type;
    Game.towerLevel[towerIdx] = 0;
    Game.towerRadius[towerIdx] = getTowerRadius(towerType[towerIdx], towerLevel[towerIdx]);
    Game.towerShotPower[towerIdx] = getTowerShotPower(towerType[towerIdx], towerLevel[towerIdx]);
    Game.towerReloadTime[towerIdx] = getTowerReloadTime(towerType[towerIdx], towerLevel[towerIdx]);
    // The shot timer starts at the full reload time.
    Game.towerShotTime[towerIdx] = Game.towerReloadTime[towerIdx];
    Game.towerShotSpeed[towerIdx] = getTowerShotSpeed(towerType[towerIdx], towerLevel[towerIdx]);
    Game.towerEnergy[towerIdx] = energy;
    Game.towerTargetType[towerIdx] = getTowerTargetType(towerType[towerIdx]);
    Game.towerBuildTime[towerIdx] = 12;
    Game.towerCharged[towerIdx] = false;
    
    // The sprite must be set before setTowerSize reads its width and height, and the size is
    // needed by the centring below.
    setTowerSpr(towerIdx);
    setTowerSize(towerIdx);
    
    // The tower takes the 2x2 cell block from posX to posX+2*CD_GRID_SIZE, so posX+CD_GRID_SIZE is
    // its centre. Example: posX 40 with width 30 gives 20+40-15 = 45.
    towerX[towerIdx] =  Game.CD_GRID_SIZE + posX - towerWidth[towerIdx]/2;
    // Centred the same way, then raised TOWER_MOVE_Y pixels. towerY must be set before
    // addTowerToSort, which orders by it.
    towerY[towerIdx] =  Game.CD_GRID_SIZE + posY - towerHeight[towerIdx]/2 - TOWER_MOVE_Y;
    towerRotate[towerIdx] = 0;
    
    addTowerToSort(towerIdx);
    incMoney( - price);
        setSelectedTower(towerIdx);
        // The tower blocks all four grid cells of its 2x2 footprint.
        setCollision(posX/Game.CD_GRID_SIZE, posY/Game.CD_GRID_SIZE, (byte)2);
        setCollision(posX/Game.CD_GRID_SIZE + 1, posY/Game.CD_GRID_SIZE, (byte)2);
        setCollision(posX/Game.CD_GRID_SIZE, posY/Game.CD_GRID_SIZE + 1, (byte)2);
        setCollision(posX/Game.CD_GRID_SIZE + 1, posY/Game.CD_GRID_SIZE + 1, (byte)2);
        // Energy is recomputed as a sum over towers rather than reduced by this tower's cost.
        playerEnergy = getTowerEnergySum();
        // Four building effects are stacked upward from the tower base in half-tile steps. With
        // height 22 they sit 11, 22, 33 and 44 pixels above the base.
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT/2, 0, 8);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*2/2, 1, 6);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*3/2, 2, 4);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*4/2, 3, 2);
        playSound(0,4,0);
    
    return 0;
  }
  
  /**
   * Returns 2 on short energy and 1 on short money. In both cases nothing changes. Type 0 is
   * exempt from the energy check.
   */
  final byte upgradeTower(int towerIdx) {
    int cash, towerCash;
    int energy;
    
    energy = getTowerEnergy(towerType[towerIdx], towerLevel[towerIdx]+1);
    
    //check for enough energy cost
    if((playerEnergy >= energy - getTowerEnergy(towerType[towerIdx], towerLevel[towerIdx])) || towerType[towerIdx] == 0) {
      //check cost
      cash = getTowerPrice(towerType[towerIdx], towerLevel[towerIdx]+1);
      towerCash = getTowerPrice(towerType[towerIdx], towerLevel[towerIdx]);

      //if enough money --> make sound effect --> upgrade
      if(playerMoney < cash - towerCash) {
        return 1;
      } else {
        //add level
        towerLevel[towerIdx]++;
        
        // Stats are rebuilt for the new level. Position, sprite and sort order stay the same.
        Game.towerRadius[towerIdx] = getTowerRadius(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerShotPower[towerIdx] = getTowerShotPower(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerReloadTime[towerIdx] = getTowerReloadTime(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerShotSpeed[towerIdx] = getTowerShotSpeed(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerEnergy[towerIdx] = energy;
        
        incMoney(- (cash - towerCash));
        setSelectedTower(towerIdx);
        
        //set energy use
        playerEnergy = getTowerEnergySum();
        
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT/2, 0, 8);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*2/2, 1, 6);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*3/2, 2, 4);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*4/2, 3, 2);
        playSound(0,4,0);
        
        return 0;
      } // if can upgrade
       
    } // if energy is fine
    else {
      return 2;
    }

  }
  
  
  
  
  





    
    static final void setSelectedTower(int index) {
        // The previous tower's range rings are removed first. Passing -1979 clears the selection
        // without drawing new rings.
        deleteCircleGroup(selectedTowerIdx);
        if(index != -1979)
            createTowerRange(index);        
        selectedTowerIdx = index;
    }
    
    static final void deselectTower(int index) {
        deleteCircleGroup(selectedTowerIdx);
        selectedTowerIdx = -1979;
    }
    
    static final int getTowersEnergy(boolean producers) {
        int energy = 0;
        
        for(int i = 0; i < 200; i++) {
            if(towerX[i] != -1979) {
                // With producers true, sums the output of energy towers (type 0). With false, sums
                // the draw of all other towers.
                if(towerType[i] == 0 && producers == true) //add to energy
                    energy += towerEnergy[i];
                else if(towerType[i] != 0 && producers == false)  //extract from energy
                    energy += towerEnergy[i];
            }
        }
        return energy;
    }
    
    static final int getTowerEnergySum() {
        int energy = 0;
        
        for(int i = 0; i < 200; i++) {
            // Net energy: energy tower output minus what every other tower uses.
            if(towerX[i] != -1979) {
                if(towerType[i] == 0)  //add to energy
                    energy += towerEnergy[i];
                else                  //extract from energy
                    energy -= towerEnergy[i];
            }
        }
        return energy;
    }
    
    static final int getTowerOnPos(int x, int y) {
        for(int i = 0; i < 200; i++) {
            // Matches only the exact position a tower gets when centred on grid point
            // x+CD_GRID_SIZE and lifted by TOWER_MOVE_Y. A tower 30 wide with x = 40 has towerX =
            // 40+20-15 = 45. Returns -1979 when there is no match.
            if( towerX[i] == x+CD_GRID_SIZE-towerWidth[i] / 2  && 
                towerY[i] == y+CD_GRID_SIZE-towerHeight[i] / 2 - TOWER_MOVE_Y) 
                return i;
        }
        return -1979;
    }
    
    static final void setTowerRotate(int ti, int ei) {
        int tdx = towerX[ti] - enemyX[ei];
        int tdy = towerY[ti] - enemyY[ei];
        tdx = Math.abs(tdx);
        tdy = Math.abs(tdy);
        // the direction ratio is computed but not applied to the tower
        if(tdx > tdy)
            tdx = tdy * 10 / tdx;
        else
            tdx = tdx * 10 / tdy;
    }
    
    static final void createTowerShot(int t, int e) {
        int sx = towerX[t];
        int sy = towerY[t];
        int dx = enemyX[e]+enemyWidth[e] / 2;
        int dy = enemyY[e]+enemyHeight[e] / 2;
        
        // The shot starts at the centre of the level's ring sprite. Level 1 of type 5 starts at x
        // + (-6 + 39/2) = x+13. Levels other than 1 and 2 use the level 0 ring.
        if(towerType[t] == 5) {
            switch(towerLevel[t]) {
                case 1: sx += TOWER62_RING_X; sy += TOWER62_RING_Y; sx += SPR_TOWER62_RING_TILE_WIDTH/2;  sy +=  SPR_TOWER62_RING_TILE_HEIGHT/2; break;
                case 2: sx += TOWER63_RING_X; sy += TOWER63_RING_Y; sx += SPR_TOWER63_RING_TILE_WIDTH/2; sy += SPR_TOWER63_RING_TILE_HEIGHT/2; break;
                default:sx += TOWER61_RING_X; sy += TOWER61_RING_Y; sx += SPR_TOWER61_RING_TILE_WIDTH/2; sy +=  SPR_TOWER61_RING_TILE_HEIGHT/2; break;            
            }
            // For type 5 the target point comes from the tower's own centre and radius, not from
            // the enemy.
            dx = towerX[t] + towerWidth[t]/2 + towerRadius[t];
            dy = towerY[t] + towerHeight[t]/2 + towerRadius[t] - CD_GRID_SIZE / 2;
        } else if(towerType[t] == 4) {
            switch (towerLevel[t]) {
                case 1:   sx += TOWER52_RING_X; sy += TOWER52_RING_Y; sx += SPR_TOWER52_RING_TILE_WIDTH/2; sy += SPR_TOWER52_RING_TILE_HEIGHT/2; break;
                case 2:   sx += TOWER53_RING_X; sy += TOWER53_RING_Y; sx += SPR_TOWER53_RING_TILE_WIDTH/2; sy += SPR_TOWER53_RING_TILE_HEIGHT/2; break;
                default:  sx += TOWER51_RING_X; sy += TOWER51_RING_Y; sx += SPR_TOWER51_RING_TILE_WIDTH/2; sy += SPR_TOWER51_RING_TILE_HEIGHT/2; break;
            }
        } else {
            sx += towerWidth[t] / 2;
            sy += towerHeight[t] / 2;
        }
        createShot(sx, sy, dx, dy, towerType[t], towerShotPower[t], towerShotSpeed[t], t, e);
    }
    
    static final void updateTower() {
        for(int i = 0; i < 200; i++) {
            if(towerX[i] != -1979) {
                // A tower that is still being built neither counts down its reload nor shoots.
                if(towerBuildTime[i] > 0) 
                    towerBuildTime[i]--;
                else {
                    towerShotTime[i] --;
                    if(towerType[i] == 0) {
                        //update energy tower
                        if(towerShotTime[i] <= 0) {
                            towerShotTime[i] = towerReloadTime[i];
                            createEffect(2, towerX[i] + 13, towerY[i] + 5, 0, SPR_TOWER1_CLOUD_SLICES_X);
                        } 
                    } else {     
                        // Combat towers look for a target only when the countdown has run out or
                        // sits exactly at half the reload time, so the range scan runs about twice
                        // per reload cycle rather than every tick.
                        if(towerShotTime[i] > 0 && towerShotTime[i] != towerReloadTime[i] / 2)
                            continue;
                        int enemyNo = getEnemyInRange(towerX[i] + towerWidth[i] / 2 - towerRadius[i], towerY[i] + towerHeight[i] / 2 - towerRadius[i],
                                                             towerX[i] + towerWidth[i] / 2 + towerRadius[i], towerY[i] + towerHeight[i] / 2 + towerRadius[i],
                                                             towerTargetType[i], 0);
                        
                        if(enemyNo != -1) {
                            setTowerRotate(i, enemyNo);
                            // Types 4 and 5 must charge before firing. The first time a target is
                            // seen with the countdown at or below a third of the reload, the ring
                            // effect starts and the countdown is reset to reload/3, so the shot
                            // comes that many ticks later. With reload 120, charging lasts 40
                            // ticks.
                            if(towerCharged[i] == false && (towerType[i] == 4 || towerType[i] == 5) && towerShotTime[i] <= towerReloadTime[i]/3) {
                                if(towerType[i] == 4)  {
                                    switch (towerLevel[i]) {
                                        // The effect length uses integer steps in this order:
                                        // reload 120 gives 120/2 = 60, then 60*40 = 2400, then
                                        // 2400/120 = 20.
                                        case 0: createEffect(3, towerX[i]+TOWER51_RING_X, towerY[i]+TOWER51_RING_Y, 0, (towerReloadTime[i]/2 * 40/120));   break;
                                        case 1: createEffect(4, towerX[i]+TOWER52_RING_X, towerY[i]+TOWER52_RING_Y, 0, (towerReloadTime[i]/2 * 40/120));   break;
                                        case 2: createEffect(5, towerX[i]+TOWER53_RING_X, towerY[i]+TOWER53_RING_Y, 0, (towerReloadTime[i]/2 * 40/120));   break;
                                    }
                                } else if(towerType[i] == 5) {
                                     
                                    switch (towerLevel[i]) {
                                        // Type 5 charges over a third of the reload plus 2. Reload
                                        // 120 gives 40*40/120 + 2 = 15.
                                        case 0: createEffect(6, towerX[i]+TOWER61_RING_X, towerY[i]+TOWER61_RING_Y, 0 , (towerReloadTime[i]/3 * 40/120)+2);  break;
                                        case 1: createEffect(7, towerX[i]+TOWER62_RING_X, towerY[i]+TOWER62_RING_Y, 0, (towerReloadTime[i]/3 * 40/120)+2);  break;
                                        case 2: createEffect(8, towerX[i]+TOWER63_RING_X, towerY[i]+TOWER63_RING_Y, 0, (towerReloadTime[i]/3 * 40/120)+2);  break;
                                    }
                                }
                                towerCharged[i] = true;
                                if(towerShotTime[i] != towerReloadTime[i] / 3) towerShotTime[i] = towerReloadTime[i] / 3;
                            }
                            if(towerShotTime[i] <= 0) {
                                // Fire unless this is an uncharged type 4 or 5 tower. Every other
                                // tower type fires as soon as its countdown runs out.
                                if((towerCharged[i] == false && (towerType[i] == 4 || towerType[i] == 5)) == false) {
                                    createTowerShot(i, enemyNo);
                                    towerShotTime[i] = towerReloadTime[i];
                                    towerCharged[i] = false;
                                }   
                            }
                        } else {
                            // If the target is lost, the charge is dropped and the ring effect has
                            // to start again. Ticks skipped by the check above never reach this
                            // line.
                            if(towerCharged[i] == true) towerCharged[i] = false;
                        }
                    }
                }
                
            }
        }
    }
    
    static final void paintTower(Graphics g)  {
        for(int i = 0; i < 200; i++) {         	
            // towerSort gives the draw order, so later entries paint over earlier ones. Free
            // entries hold -1979.
            if(towerSort[i] == -1979) continue;
            if(towerBuildTime[towerSort[i]] == 0)  
                if (isVisible(towerX[towerSort[i]], towerY[towerSort[i]], towerWidth[towerSort[i]], towerHeight[towerSort[i]])) {
                    // Each rotation has SPR_TOWER1_SLICES_X level frames. Level 2 with rotation 1
                    // is frame 5.
                    sprTower[towerSort[i]].setFrame(towerLevel[towerSort[i]] + towerRotate[towerSort[i]] * SPR_TOWER1_SLICES_X);
                    sprTower[towerSort[i]].setPosition(towerX[towerSort[i]] - scrollX, towerY[towerSort[i]] - scrollY+screenTop);
                    sprTower[towerSort[i]].paint(g);
                }
        }
    }
    
    static final byte sellTower(int id) {
        // Returns 2 if this is an energy tower and the player's energy is below its output.
        // Returns 0 when the sale goes through.
        if(towerType[id] == 0 && playerEnergy < getTowerEnergy(towerType[id], towerLevel[id])) { 
            //cant sell
            return 2;
        }
        // The refund is three quarters of the price, divided first. A price of 50 gives 50/4 = 12,
        // and 12*3 = 36.
        incMoney(getTowerPrice(towerType[id], towerLevel[id]) / 4 * 3);
        
        // Frees the 2x2 block of collision cells around the tower centre. A centre x of 100 frees
        // columns (100-20)/20 = 4 and 100/20 = 5. These lines read towerX, so they must run before
        // the slot is cleared below.
        setCollision((towerX[id] + towerWidth[id] / 2  - CD_GRID_SIZE)/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 - CD_GRID_SIZE) / CD_GRID_SIZE, (byte)0);
        setCollision((towerX[id] + towerWidth[id] / 2 )/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 - CD_GRID_SIZE) / CD_GRID_SIZE, (byte)0);
        setCollision((towerX[id] + towerWidth[id] / 2  - CD_GRID_SIZE)/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 ) / CD_GRID_SIZE, (byte)0);
        setCollision((towerX[id] + towerWidth[id] / 2 )/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 ) / CD_GRID_SIZE, (byte)0);
        
        // A towerX of -1979 marks the slot as free. Every loop over the tower arrays skips such
        // slots.
        towerX[id] = -1979;
        removeTowerFromSort(id);
        setSelectedTower(-1979);
        
        //recalculate energy
        playerEnergy = getTowerEnergySum();
                                    
        return 0;
    }
    
    static final void createTowerRange(int id) {
        int currentRadius;
        // Draws rings from the tower's radius down to CD_GRID_SIZE in steps of half a cell. A
        // radius of 45 gives rings at 45, 35 and 25. Below 20 no ring is drawn.
        for(currentRadius = towerRadius[id]; currentRadius >= CD_GRID_SIZE; currentRadius -= CD_GRID_SIZE/2) {
            int idx = createCircle(towerX[id] + towerWidth[id] / 2, towerY[id] + towerHeight[id] / 2, currentRadius, currentRadius, getRandomUInt(360), getRandomUInt(30) + 300, 0x00FF00, -1979, true);
            // Rings at multiples of CD_GRID_SIZE spin the opposite way to the ones between them.
            setCircleRotation(idx, 2, (currentRadius % CD_GRID_SIZE == 0? -1 : 1)*10);
            // The group id is the tower index, so deleteCircleGroup(selectedTowerIdx) removes
            // exactly these rings.
            addCircleToGroup(id, idx);
        }
    }
    
    static final void initTowerMenu() {
        tmPosX = IMG_MONITOR_WIDTH;
        imgHangerHeight = 0;
        imgHangerHeight = IMG_GMENU_HANGER_HEIGHT;
        stringBuffer.setLength(0);
        stringBuffer.append("00000");
        // Width reserved for a five-digit value with a 1 pixel gap per digit.
        infoValueLen = stringBuffer.length() * (numberWidth + 1);
    }
    
    final void setTowerInfoValues() {
        int acTowerLevel = 0;
        // With no tower selected, the menu entry index is used as the tower type and the level is
        // 0.
        int acTowerType = (selectedTowerIdx == -1979 ? selectedTmIdx : towerType[selectedTowerIdx]);
        acTowerLevel = (selectedTowerIdx == -1979 ? 0 : towerLevel[selectedTowerIdx]);
        infoTowerLevel = acTowerLevel;
        infoSprTowerIdx = getTowerSprIdx(acTowerType);
        infoSprTowerWidth = sprites[infoSprTowerIdx].getWidth();
        infoSprTowerHeight = sprites[infoSprTowerIdx].getHeight();
        infoTowerName = getTowerName(acTowerType);
        
        infoTowerTargetType = getTowerTargetType(acTowerType);
        infoTowerPower = getTowerShotPower(acTowerType, acTowerLevel);
        infoTowerRadius = getTowerRadius(acTowerType, acTowerLevel);
        // Speed is shown as 200 minus the reload time. Energy towers show 0.
        infoTowerSpeed = acTowerType == 0 ? 0 : (200 - getTowerReloadTime(acTowerType, acTowerLevel));
        infoTowerEnergy = getTowerEnergy(acTowerType, acTowerLevel);
        infoTowerPrice = getTowerPrice(acTowerType, acTowerLevel);
        // Next-level values are filled only below level 2. At the top level they keep whatever
        // they held before.
        if(acTowerLevel + 1 < 3) {
            infoTowerPower2 = getTowerShotPower(acTowerType, acTowerLevel+1);
            infoTowerRadius2 = getTowerRadius(acTowerType, acTowerLevel+1);
            infoTowerSpeed2 = 200 - getTowerReloadTime(acTowerType, acTowerLevel+1);
            infoTowerEnergy2 = getTowerEnergy(acTowerType, acTowerLevel+1);
            infoTowerPrice2 = getTowerPrice(acTowerType, acTowerLevel+1);
        }
    }
    
    final void showTowerMenu(int type) {
        canHideMenu = 0;
        canHideMenuTime = 0;
        tmType = type;
        selectedTmIdx = 0;
        setTowerInfoValues();
        unlockedTowersCount = getUnlockedTowersCount();
        int tmpWidth; 
        switch (tmType) {
            case 0:
            case 3:
                tmWidth = WIDTH - resImage[IDI_IMG_MONITOR].getWidth() - (infoValueLen + 5);
                tmHeight = 
                    IMG_GMENU_LIGHT_TILE_WIDTH + 
                    FONT_HEIGHT + 2 + 2 + 
                    SPR_TOWER_LEVEL_TILE_HEIGHT + 1 +
                    IMG_GMENU_INFO_TILE_HEIGHT + 3 +
                    FONT_HEIGHT + 2;

                break;
            case 2:
                tmWidth = IMG_RESEARCH_ICO_WIDTH+2 + 2*(infoValueLen+4) + 4*SPR_TRANSFER_BTN_TILE_WIDTH + 2 + IMG_GMENU_LIGHT_WIDTH;
                tmHeight = IMG_RESEARCH_ICO_HEIGHT + 2*SPR_TRANSFER_BTN_TILE_HEIGHT + IMG_GMENU_LIGHT_HEIGHT + 8;                
                // Research is full at 75 and repair at 100. A full one loses its button row, and
                // the selection moves to the other.
                isFullResearch = playerResearch >= 75;
                isFullRepair = playerLifes >= 100;
                if(isFullResearch || isFullRepair) {
                    tmHeight -= SPR_TRANSFER_BTN_TILE_HEIGHT+4;
                    selectedTmIdx = isFullResearch ? 1 : 0; 
                }
                break;
            case 5:
                tmpWidth = 0;
                // One research mark for each of the 16 research entries: 7 pixels for an entry
                // equal to 1, 4 pixels otherwise.
                for(int i = 0; i < 16; i++) {
                    if(towerResearchInfo[i] == 1) 
                        tmpWidth += SPR_RESEARCH1_TILE_WIDTH+1;
                    else
                        tmpWidth += SPR_RESEARCH2_TILE_WIDTH+1;
                }
                tmWidth = IMG_GMENU_LIGHT_TILE_WIDTH + tmpWidth;
                tmHeight = IMG_GMENU_LIGHT_TILE_WIDTH + IMG_RESEARCH_ICO_TILE_HEIGHT + SPR_RESEARCH2_TILE_HEIGHT + 8 + IMG_ENERGY_TILE_HEIGHT;
                break;
        }
        // The menu starts just below the screen bottom.
        tmPosY = HEIGHT;
        
        
        mode = 22;
        tm2PosX = -1979;
        
        // The old menu image is dropped and collected before the new one is allocated, so both
        // never exist together.
        if(imgTowerMenu != null) {
            imgTowerMenu = null;
            System.gc();
        }
        // One extra pixel in each direction so drawing at tmWidth or tmHeight stays inside the
        // image.
        imgTowerMenu = Image.createImage(tmWidth + 1, tmHeight + 1);
                
        repaintImgTowerMenu();
        
        isTmShowed = false;
        isTm2Showed = false;
        playSound(1, 0, 0);
    }

	// Tower menu: its show and hide logic, key and pointer handling, and the drawing
	// of the menu frames and the top title box.




































    final void hideTowerMenu(boolean withSound) {
        // Setting both flags true makes updateTowerMenu slide the panels out. The upgrade panel
        // retracts first, and the main menu only starts moving down once tm2PosX holds -1979.
        isTmShowed = true;
        isTm2Showed = true;
        mode = 22;
        if (withSound) {
            playSound(1, 1, 0);
        }
    }

    final void showTowerMenuUpgrade() {
        // tmType must be 1 before the repaint so the main menu base draws the strip and arrows
        // that join the upgrade panel.
        tmType = 1;

        repaintImgTowerMenu();

        // E.g. with FONT_HEIGHT 16 the panel top sits at 9 + 16 + 1 = 26, and its height is 4 + 1
        // + 52 + 3 = 60.
        tm2PosY = IMG_GMENU_LIGHT_TILE_WIDTH / 2 + FONT_HEIGHT + 1;
        tm2BasePosX = tmPosX + tmWidth + 1;
        tm2Width = infoValueLen + 2;
        tm2Height = SPR_TOWER_LEVEL_TILE_HEIGHT + 1 + IMG_GMENU_INFO_HEIGHT + 3;
        // Starts fully behind the main menu. With isTm2Showed false, updateTowerMenu slides it
        // right 5 px per update until tm2PosX reaches tm2BasePosX.
        tm2PosX = tm2BasePosX - tm2Width;

        mode = 22;
        // The old image is dropped before the new one is allocated, so both need not be held at
        // once.
        if (imgTowerMenu2 != null) {
            imgTowerMenu2 = null;
            System.gc();
        }
        // One extra pixel each way because the border is drawn on column tm2Width and row
        // tm2Height.
        imgTowerMenu2 = Image.createImage(tm2Width + 1, tm2Height + 1);
        Graphics gg = imgTowerMenu2.getGraphics();
        gg.setFont(font);
        paintTowerMenu2Base(gg);

        paintTowerMenuUpgradeBody(gg);

        isTm2Showed = false;
    }

    final void hideTowerMenuUpgrade() {
        mode = 22;
        isTm2Showed = true;
    }

    final void updateTowerMenu() {
        if (mode == 21) {
            // Each update takes 40 off the 920 set after a failed action, so the message stays for
            // 24 updates before the menu returns to mode 20.
            canHideMenuTime -= 40;
            if (canHideMenuTime < 0) {
                canHideMenuTime = 0;
                canHideMenu = 0;

                repaintImgTowerMenu();

                mode = 20;
                repaint();
            }
        }

        // slide the menu panels in or out; -1979 marks the upgrade panel as closed
        if (mode == 22) {
            // The main menu moves only while the upgrade panel is closed, so a hide never drops
            // the menu with the upgrade panel still attached. A sentinel set further down takes
            // effect on the next call.
            if (tm2PosX == -1979) {
                if (isTmShowed) {
                    refreshStatus2 = true;
                    tmPosY += 30;
                    if (tmPosY >= HEIGHT) {
                        tmPosY = HEIGHT;
                        mode = 5;
                    }
                    repaint();
                    serviceRepaints();
                } else {
                    tmPosY -= 30;
                    // At rest the hanger overlaps by GMENU_HANGER_Y. E.g. HEIGHT 320, tmHeight 100
                    // and imgHangerHeight 20 give 320 - 100 - 20 + 5 = 205.
                    if (tmPosY <= HEIGHT - tmHeight - imgHangerHeight + GMENU_HANGER_Y) {
                        tmPosY = HEIGHT - tmHeight - imgHangerHeight + GMENU_HANGER_Y;
                        mode = 20;
                    }
                    refreshStatus2 = true;
                    repaint();
                    serviceRepaints();
                }
            }
            if (tm2PosX != -1979) {
                if (isTm2Showed) {
                    tm2PosX -= 5;
                    if (tm2PosX <= tm2BasePosX - tm2Width) {
                        // Fully retracted behind the main menu: mark it closed and fall back to
                        // tmType 3, so the main menu redraws without the connector arrows.
                        tm2PosX = -1979;
                        tmType = 3;
                        repaintImgTowerMenu();
                        repaint();
                        serviceRepaints();
                    }
                } else {
                    tm2PosX += 5;
                    if (tm2PosX >= tm2BasePosX) {
                        tm2PosX = tm2BasePosX;
                        mode = 20;
                    }
                    repaint();
                    serviceRepaints();
                }
            }
        }
    }

    final void keyPressed_TowerMenu(int keyCode) {
        // Any key while the result message is up only dismisses it. Mode is still 21 here, so the
        // key does not also act on the menu, and the next update returns to mode 20.
        if (canHideMenu != 0) {
            canHideMenu = 0;
            canHideMenuTime = 0;

            repaintImgTowerMenu();

            keyReleasedHandled();
        }
        if (mode == 20) {
            updateKeys(keyCode);

            if (key_left) {
                switch (tmType) {
                    case 0:
                        if ((selectedTmIdx - 1) >= 0) {
                            selectedTmIdx--;
                        }
                        setTowerInfoValues();
                        break;
                    case 1:
                        hideTowerMenuUpgrade();
                        break;
                    case 2:
                        if (selectedTmIdx == 1 && repairTracks > 0) {
                            repairTracks--;
                        } else if (selectedTmIdx == 0 && researchTracks > 0) {
                            researchTracks--;
                        }
                        break;
                    case 3:
                        tmType = 4;
                        break;
                }

                repaintImgTowerMenu();

                keyReleasedHandled();
            }

            if (key_right) {
                switch (tmType) {
                    case 0:
                        // The index can reach unlockedTowersCount itself, so the build list holds
                        // unlockedTowersCount + 1 entries.
                        if ((selectedTmIdx + 1) <= unlockedTowersCount) {
                            selectedTmIdx++;
                        }
                        setTowerInfoValues();
                        break;
                    case 2:
                        int totalTransferPrice = repairTracks * repairTrackPrice + researchTracks * researchTrackPrice;
                        int totalTracks = repairTracks + researchTracks;
                        // One more track is allowed only if the money left after the tracks
                        // already chosen covers it, the total stays below safeTracksCount, and
                        // lives stay under 100 (research under 75). E.g. money 100, 2 repairs at
                        // 20 and 1 research at 30 leaves 100 - 70 = 30, which covers one more
                        // repair.
                        if (selectedTmIdx == 1 && (playerMoney - totalTransferPrice) >= repairTrackPrice && totalTracks < safeTracksCount && playerLifes + repairTracks < 100) {
                            repairTracks++;
                        } else if (selectedTmIdx == 0 && (playerMoney - totalTransferPrice) >= researchTrackPrice && totalTracks < safeTracksCount && playerResearch + researchTracks < 75) {
                            researchTracks++;
                        }
                        break;
                    case 3:
                        // The upgrade panel opens only below level 2, so levels stay within 0..2.
                        if (towerLevel[selectedTowerIdx] + 1 < 3) {
                            showTowerMenuUpgrade();
                        }
                        break;
                    case 4:
                        tmType = 3;
                        break;
                }

                repaintImgTowerMenu();

                keyReleasedHandled();
            }

            if (key_up) {
                switch (tmType) {
                    case 2:
                        // When either track kind is full the selection stays fixed; otherwise up
                        // and down wrap between rows 0 and 1.
                        if (!isFullResearch && !isFullRepair) {
                            selectedTmIdx--;
                            if (selectedTmIdx < 0) {
                                selectedTmIdx = 1;
                            }
                        }
                        break;
                }

                repaintImgTowerMenu();

                keyReleasedHandled();
            }

            if (key_down) {
                switch (tmType) {
                    case 2:
                        if (!isFullResearch && !isFullRepair) {
                            selectedTmIdx++;
                            if (selectedTmIdx > 1) {
                                selectedTmIdx = 0;
                            }
                        }
                        break;
                }

                repaintImgTowerMenu();

                keyReleasedHandled();
            }

            if (key_fire) {
                switch (tmType) {
                    case 0:
                        canHideMenu = createTower(playerPosX, playerPosY, selectedTmIdx);
                        break;
                    case 1:
                        canHideMenu = upgradeTower(selectedTowerIdx);
                        break;
                    case 2:
                        transferItemTracks();
                        break;
                    case 4:
                        canHideMenu = sellTower(selectedTowerIdx);
                        break;
                }

                // canHideMenu is 0 here unless the action just returned non-zero, so a transfer or
                // a fire on tmType 3 or 5 always closes the menu. Only sell and transfer play the
                // close sound.
                if (canHideMenu == 0) {
                    hideTowerMenu(tmType == 4 || tmType == 2);
                } else {
                    stringBuffer.setLength(0);
                    // A result of 1 shows IDS_LOW_MONEY and any other non-zero result shows
                    // IDS_LOW_ENERGY, wrapped to the menu width minus both light tiles.
                    if (canHideMenu == 1) {
                        stringBuffer.append(getString(IDS_LOW_MONEY).toLowerCase());
                    } else {
                        stringBuffer.append(getString(IDS_LOW_ENERGY).toLowerCase());
                    }
                    customFontClass.reset();
                    if (!X.chinese) {
                        hintLines = customFontClass.preprocessText(stringBuffer.toString(), tmWidth - IMG_GMENU_LIGHT_TILE_WIDTH * 2);
                    } else {
                        hintLines = customFontClass.preprocessChina(stringBuffer.toString(), tmWidth - IMG_GMENU_LIGHT_TILE_WIDTH * 2);
                    }

                    repaintImgTowerMenu();

                    canHideMenuTime = 920;

                    mode = 21;
                }

                keyReleasedHandled();
            }

            if (key_fn1 || (key_num0 && tmType == 5)) {
                hideTowerMenu(true);
                keyReleasedHandled();
            }
        }
    }

    boolean pointerPressed_TowerMenu(int x, int y) {
        boolean eventHandled;
        if (mode != 20) {
            eventHandled = false;
        } else {
            switch (tmType) {
                case 0:
                case 3:
                    // Taps are turned into key codes and passed through keyPressed, so the same
                    // rules as key input apply. The checks are independent, so overlapping areas
                    // would send more than one key.
                    if (isInRect(x, y, tmPosX + tmArrowLeftX, tmPosY + tmArrowY, SPR_ARROW_BUILD_TILE_WIDTH, SPR_ARROW_BUILD_TILE_HEIGHT)) {
                        keyPressed(11);
                    }
                    if (isInRect(x, y, tmPosX + tmArrowRightX, tmPosY + tmArrowY, SPR_ARROW_BUILD_TILE_WIDTH, SPR_ARROW_BUILD_TILE_HEIGHT)) {
                        keyPressed(13);
                    }
                    if (isInRect(x, y, tmPosX + towerSprPosX, tmPosY + towerSprPosY, sprites[infoSprTowerIdx].getWidth(), sprites[infoSprTowerIdx].getHeight())) {
                        keyPressed(12);
                    }
                    if (isInRect(x, y, 0, HEIGHT - IMG_MONITOR_HEIGHT, IMG_MONITOR_WIDTH, IMG_MONITOR_HEIGHT)) {
                        keyPressed(-6);
                    }
                    return true;
                case 1:
                    if (isInRect(x, y, tmPosX + tmArrowLeftX, tmPosY + tmArrowY, SPR_ARROW_BUILD_TILE_WIDTH, SPR_ARROW_BUILD_TILE_HEIGHT)) {
                        keyPressed(11);
                    }
                    if (isInRect(x, y, tmPosX + towerSprPosX, tmPosY + towerSprPosY, sprites[infoSprTowerIdx].getWidth(), sprites[infoSprTowerIdx].getHeight())) {
                        keyPressed(12);
                    }
                    if (isInRect(x, y, 0, HEIGHT - IMG_MONITOR_HEIGHT, IMG_MONITOR_WIDTH, IMG_MONITOR_HEIGHT)) {
                        keyPressed(-6);
                    }
                    return true;
                case 2:
                    if (isInRect(x, y, 0, HEIGHT - IMG_MONITOR_HEIGHT, IMG_MONITOR_WIDTH, IMG_MONITOR_HEIGHT)) {
                        keyPressed(12);
                    }
                    // Each button first selects its row, so the key step then changes that row's
                    // track count.
                    if (isInRect(x, y, tmPosX + transferBtn1X, tmPosY + transferBtn1Y, SPR_TRANSFER_BTN_TILE_WIDTH, SPR_TRANSFER_BTN_TILE_HEIGHT)) {
                        selectedTmIdx = 0;
                        keyPressed(11);
                    }
                    if (isInRect(x, y, tmPosX + transferBtn2X, tmPosY + transferBtn1Y, SPR_TRANSFER_BTN_TILE_WIDTH, SPR_TRANSFER_BTN_TILE_HEIGHT)) {
                        selectedTmIdx = 0;
                        keyPressed(13);
                    }
                    if (isInRect(x, y, tmPosX + transferBtn1X, tmPosY + transferBtn2Y, SPR_TRANSFER_BTN_TILE_WIDTH, SPR_TRANSFER_BTN_TILE_HEIGHT)) {
                        selectedTmIdx = 1;
                        keyPressed(11);
                    }
                    if (isInRect(x, y, tmPosX + transferBtn2X, tmPosY + transferBtn2Y, SPR_TRANSFER_BTN_TILE_WIDTH, SPR_TRANSFER_BTN_TILE_HEIGHT)) {
                        selectedTmIdx = 1;
                        keyPressed(13);
                    }
                    break;
                case 4:
                    if (isInRect(x, y, tmPosX + tmArrowRightX, tmPosY + tmArrowY, SPR_ARROW_BUILD_TILE_WIDTH, SPR_ARROW_BUILD_TILE_HEIGHT)) {
                        keyPressed(13);
                    }
                    if (isInRect(x, y, tmPosX + towerSprPosX, tmPosY + towerSprPosY, sprites[infoSprTowerIdx].getWidth(), sprites[infoSprTowerIdx].getHeight())) {
                        keyPressed(12);
                    }
                    if (isInRect(x, y, 0, HEIGHT - IMG_MONITOR_HEIGHT, IMG_MONITOR_WIDTH, IMG_MONITOR_HEIGHT)) {
                        keyPressed(-6);
                    }
                    return true;
                case 5:
                    break;
                default:
                    // hint pages: upper quarter pages back, lower quarter pages forward
                    if (mode == 23) {
                        sprites[IDI_SPR_ARROW_INFO].getWidth();
                        sprites[IDI_SPR_ARROW_INFO].getHeight();
                        if (isInRect(x, y, 0, imPosY, WIDTH, imHeight / 4) && hintPage > 0) {
                            keyPressed(9);
                        }
                        if (isInRect(x, y, 0, imPosY + imHeight / 4 * 3, WIDTH, imHeight / 4) && hintPage < hintPages - 1) {
                            keyPressed(15);
                        }
                        if (isInRect(x, y, 0, 0, WIDTH, imPosY)) {
                            keyPressed(12);
                        }
                        return true;
                    }
                    return false;
            }
            if (isInRect(x, y, 0, HEIGHT - IMG_MONITOR_HEIGHT, IMG_MONITOR_WIDTH, IMG_MONITOR_HEIGHT)) {
                keyPressed(12);
            }
            eventHandled = true;
        }

        return eventHandled;
    }

    final void paintTowerMenuBase(Graphics g) {
        g.setColor(0x6b5138);
        // The fill goes one pixel past width and height so the right and bottom border lines drawn
        // at tmWidth and tmHeight lie inside the image. Border lines stop one pixel short of each
        // end, leaving the corners in the fill colour.
        g.fillRect(0, 0, tmWidth + 1, tmHeight + 1);

        g.setColor(0);
        g.drawLine(1, 0, tmWidth - 1, 0);
        g.drawLine(0, 1, 0, tmHeight - 1);
        g.drawLine(tmWidth, 1, tmWidth, tmHeight - 1);
        g.drawLine(1, tmHeight, tmWidth - 1, tmHeight);

        g.setColor(0xc0b8ba);
        g.drawLine(1, 2, tmWidth - 2, 2);
        g.drawLine(1, 4, tmWidth - 2, 4);

        g.drawLine(2, 1, 2, tmHeight - 2);

        g.drawLine(4, 1, 4, tmHeight - 2);

        g.drawLine(6, 1, 6, tmHeight - 2);

        g.drawLine(tmWidth - 2, 2, tmWidth - 2, tmHeight - 2);
        g.drawLine(2, tmHeight - 2, tmWidth - 2, tmHeight - 2);

        if (tmType == 1) {
            g.setColor(0x6b5138);
            // This covers the right border where the upgrade panel joins, then draws four arrows,
            // one centred in each quarter of the info tile. E.g. a quarter of 52 / 4 = 13 and (13
            // - 7) / 2 = 3 give y = p1 + 3, + 16, + 29, + 42, with p1 = tm2PosY + 8.
            g.fillRect(tmWidth - 2, tm2PosY + 1, 3, tm2Height - 1);

            int p1 = (tm2PosY + SPR_TOWER_LEVEL_TILE_HEIGHT + 4);
            int p2 = IMG_GMENU_INFO_TILE_HEIGHT / 4;

            g.drawImage(resImage[IDI_IMG_ARROW_LEFT], tmWidth - 4, (p1 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);

            g.drawImage(resImage[IDI_IMG_ARROW_LEFT], tmWidth - 4, (p1 + p2 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);

            g.drawImage(resImage[IDI_IMG_ARROW_LEFT], tmWidth - 4, (p1 + 2 * p2 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);

            g.drawImage(resImage[IDI_IMG_ARROW_LEFT], tmWidth - 4, (p1 + 3 * p2 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);
        }
    }

    final void paintTowerMenu2Base(Graphics g) {
        g.setColor(0x6b5138);
        g.fillRect(0, 0, tm2Width + 1, tm2Height + 1);

        g.setColor(0);
        // No left border is drawn, because that side meets the main menu.
        g.drawLine(0, 0, tm2Width - 1, 0);
        g.drawLine(tm2Width, 1, tm2Width, tm2Height - 1);
        g.drawLine(0, tm2Height, tm2Width - 1, tm2Height);

    }

    final void paintTowerMenuTopBox(Graphics g, String title, String price, boolean errorRect) {
        // This overwrites the shared stringBuffer, so callers must not keep text in it across this
        // call.
        stringBuffer.setLength(0);
        stringBuffer.append(price);

        // Price width counts every character at numberWidth + 1 px. E.g. "150" with numberWidth 5
        // gives 18. With a 40 px title the box is 40 + 18 + 20 = 78 wide and starts 78 + 15 left
        // of the menu's right edge.
        int topBoxPriceOffset = stringBuffer.length() * (numberWidth + 1);
        int topBoxTitleOffset = font.stringWidth(title);

        int topBoxWidth = topBoxTitleOffset + topBoxPriceOffset + (topBoxPriceOffset > 0 ? 20 : 11);
        int topBoxHeight = FONT_HEIGHT + 4;

        int topBoxPosX = tmPosX + tmWidth - topBoxWidth - (topBoxWidth / 5);

        // The box sits directly on the menu. No bottom line is drawn, so it joins the menu's top
        // border.
        int topBoxOffsetY = tmPosY - topBoxHeight;

        int tmTopTitleOffset = 5 + 5;

        // The title section is the title plus 10 px, so the title is drawn 5 px in from each side.
        // An empty price leaves only this section.
        int topBoxBreak = topBoxTitleOffset + tmTopTitleOffset;

        g.setColor(0);
        g.drawLine(topBoxPosX + 1, topBoxOffsetY, topBoxPosX + topBoxWidth - 1, topBoxOffsetY);
        g.drawLine(topBoxPosX, topBoxOffsetY + 1, topBoxPosX, topBoxOffsetY + topBoxHeight);
        g.drawLine(topBoxPosX + topBoxWidth, topBoxOffsetY + 1, topBoxPosX + topBoxWidth, topBoxOffsetY + topBoxHeight);
        g.setColor(0x6b5138);
        g.fillRect(topBoxPosX + 1, topBoxOffsetY + 1, topBoxWidth - 1, topBoxHeight - 1);

        g.setColor(0xa5071e);
        g.drawRect(topBoxPosX + 2, topBoxOffsetY + 1 + 1, topBoxBreak - 2 - 1, topBoxHeight - 2 - 1);

        g.setColor(0xff0800);
        g.fillRect(topBoxPosX + 3, topBoxOffsetY + 1 + 2, topBoxBreak - 2 - 2, topBoxHeight - 2 - 1);

        if (topBoxPriceOffset > 0) {
            g.setColor(0x3d2a16);
            g.drawRect(topBoxPosX + topBoxBreak + 1, topBoxOffsetY + 1 + 1, topBoxWidth - topBoxBreak - 1 - 2, topBoxHeight - 2 - 1);

            g.setColor(0x50371d);
            g.fillRect(topBoxPosX + topBoxBreak + 2, topBoxOffsetY + 1 + 2, topBoxWidth - topBoxBreak - 1 - 3, topBoxHeight - 2 - 1);
        }

        g.setColor(-1);
        g.drawString(title, (topBoxBreak - topBoxTitleOffset) / 2 + topBoxPosX, topBoxOffsetY + 1 + 2, Graphics.TOP | Graphics.LEFT);
        if (topBoxPriceOffset > 0) {
            drawNumbers(stringBuffer.toString(), topBoxPosX + topBoxBreak + (topBoxWidth - topBoxBreak - topBoxPriceOffset) / 2, topBoxOffsetY + 2 + (topBoxHeight - 2 - numberHeight) / 2, g);
        }
        // The error outline shows only while the menu takes input, not while it slides or shows a
        // message.
        if (errorRect && mode == 20) {
            g.setColor(0xff0000);
            g.drawRect(topBoxPosX + topBoxBreak + 2, topBoxOffsetY + 1 + 2, topBoxWidth - topBoxBreak - 1 - 4, topBoxHeight - 2 - 2);
        }
    }

	/**
	 * All tower-menu painters read and write static fields, so values such as tmArrowLeftX or
	 * transferBtn1X always hold the layout of the most recent paint.
	 */













	final void paintTowerMenuItemName(Graphics g, int inPosX, int inPosY, int inWidth, int inHeight, String name) {
		int stringWidth;

		tmArrowLeftX = inPosX;
		tmArrowRightX = inPosX + inWidth - SPR_ARROW_BUILD_TILE_WIDTH;
		// Integer division centres the arrow vertically. For example, inHeight 20 and tile height
		// 9 give an offset of 5.
		tmArrowY = (inHeight - SPR_ARROW_BUILD_TILE_HEIGHT) / 2 + inPosY;

		// In build mode the left arrow appears only when a previous entry exists. Modes 1 and 3
		// always show it.
		if (tmType == 0 && selectedTmIdx - 1 >= 0 || tmType == 1 || tmType == 3) {
			sprites[IDI_SPR_ARROW_BUILD].setFrame(0);
			sprites[IDI_SPR_ARROW_BUILD].setPosition(tmArrowLeftX, tmArrowY);
			sprites[IDI_SPR_ARROW_BUILD].paint(g);
		}
		// In tower mode 3 the right arrow shows only while towerLevel + 1 < 3, that is, at levels
		// 0 and 1. This mode needs selectedTowerIdx to be a real index (0 to 199), not -1979.
		if (tmType == 0 && selectedTmIdx + 1 <= unlockedTowersCount || tmType == 4 || tmType == 3 && towerLevel[selectedTowerIdx] + 1 < 3) {
			sprites[IDI_SPR_ARROW_BUILD].setFrame(1);
			sprites[IDI_SPR_ARROW_BUILD].setPosition(tmArrowRightX, tmArrowY);
			sprites[IDI_SPR_ARROW_BUILD].paint(g);
		}

		g.setColor(0x3D2A16);
		g.drawLine(SPR_ARROW_BUILD_TILE_WIDTH + inPosX, inPosY, inPosX + inWidth - SPR_ARROW_BUILD_TILE_WIDTH - 1, inPosY);
		g.drawLine(SPR_ARROW_BUILD_TILE_WIDTH + inPosX, FONT_HEIGHT + inPosY + 2, inPosX + inWidth - SPR_ARROW_BUILD_TILE_WIDTH - 1, FONT_HEIGHT + inPosY + 2);

		g.setColor(0x50371D);
		// The fill spans the width between the two arrow tiles, inWidth minus 2 * 13.
		g.fillRect(SPR_ARROW_BUILD_TILE_WIDTH + inPosX, inPosY + 1, inWidth - (SPR_ARROW_BUILD_TILE_WIDTH * 2), FONT_HEIGHT + 1);

		if (tmType == 3) {
			g.drawImage(resImage[IDI_IMG_DOLAR], SPR_ARROW_BUILD_TILE_WIDTH + inPosX + 2, (inHeight - SPR_ARROW_BUILD_TILE_HEIGHT) / 2 + inPosY, Graphics.LEFT | Graphics.TOP);
			if (towerLevel[selectedTowerIdx] + 1 < 3) {
				g.drawImage(resImage[IDI_IMG_UPGRADE], inPosX + inWidth - SPR_ARROW_BUILD_TILE_WIDTH - IMG_UPGRADE_TILE_WIDTH - 2, (inHeight - SPR_ARROW_BUILD_TILE_HEIGHT) / 2 + inPosY, Graphics.LEFT | Graphics.TOP);
			}
		}

		stringWidth = font.stringWidth(infoTowerName);

		g.setColor(0xffffff);
		// If the name is wider than inWidth, x falls left of inPosX.
		g.drawString(infoTowerName, (inWidth - stringWidth) / 2 + inPosX, (inHeight - FONT_HEIGHT) / 2 + inPosY, Graphics.LEFT | Graphics.TOP);
	}

	final void paintTowerMenuInfoValue(Graphics g, int inPosX, int inPosY, int inWidth, int inHeight, String value, int fontColor) {
		int stringLen;
		g.setColor(0x3D2A16);
		g.fillRect(inPosX + 1, inPosY, inWidth - 2, inHeight - 1);

		g.setColor(fontColor);
		g.drawRect(inPosX + 1, inPosY, inWidth - 2, inHeight - 1);

		g.setColor(0x50371D);
		g.drawLine(inPosX + 1, inPosY + inHeight, inPosX + inWidth - 1, inPosY + inHeight);

		paintRepeatSpr(g, IDI_SPR_GMENU_ITEM_LINE, 0, inPosX, inPosY, -1979, inHeight, false);
		paintRepeatSpr(g, IDI_SPR_GMENU_ITEM_LINE, 1, inPosX + inWidth, inPosY, -1979, inHeight, false);

		g.setColor(0xffffff);
		// stringBuffer is one static buffer shared by every caller, so painting must stay on a
		// single thread or values would interleave.
		stringBuffer.setLength(0);
		stringBuffer.append(value);
		// This assumes every character, including "$" and "x", is numberWidth + 1 wide. For
		// example, "120" with numberWidth 5 is 18 px, right-aligned 1 px inside the box.
		stringLen = stringBuffer.length() * (numberWidth + 1);
		drawNumbers(stringBuffer.toString(), inPosX + inWidth - stringLen - 1, inPosY + 1, g);
	}

	final void paintTowerMenuBuildBody(Graphics g, int inPosX, int inPosY, int inWidth, int inHeight) {
		int infoPosX;
		int infoPosY;
		int info2PosY;
		int acTowerType;
		int info2PosX;
		int infoPartHeight;
		int info2Width;
		int info2Height;
		int towerImgWidth;
		int towerImgHeight;

		sprites[IDI_SPR_TOWER_LEVEL].setFrame(0);
		sprites[IDI_SPR_TOWER_LEVEL].setPosition(inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH * 3 - 1, inPosY);
		sprites[IDI_SPR_TOWER_LEVEL].paint(g);

		// There are three level pips. The first is always lit, the second from level 1 and the
		// third from level 2. The x steps of 3*7+1, 14 and 6 from the right edge leave 1 px
		// between pips.
		sprites[IDI_SPR_TOWER_LEVEL].setFrame(Game.infoTowerLevel >= 1 ? 0 : 1);
		sprites[IDI_SPR_TOWER_LEVEL].setPosition(inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH * 2, inPosY);
		sprites[IDI_SPR_TOWER_LEVEL].paint(g);

		sprites[IDI_SPR_TOWER_LEVEL].setFrame(Game.infoTowerLevel >= 2 ? 0 : 1);
		sprites[IDI_SPR_TOWER_LEVEL].setPosition(inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH + 1, inPosY);
		sprites[IDI_SPR_TOWER_LEVEL].paint(g);

		g.setColor(0);
		g.drawLine(inPosX, sprites[IDI_SPR_TOWER_LEVEL].getHeight() / 2 + inPosY, inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH * 3 - 3, SPR_TOWER_LEVEL_TILE_HEIGHT / 2 + inPosY);

		infoPosX = inPosX;
		infoPosY = SPR_TOWER_LEVEL_TILE_HEIGHT + inPosY + 1;
		// The info column is split into four rows of 52 / 4 = 13 px: power, radius, speed and
		// energy. Each value box of numberHeight + 2 is centred in its row.
		infoPartHeight = IMG_GMENU_INFO_TILE_HEIGHT / 4;

		if (infoSprTowerIdx == 4) {
			g.drawImage(resImage[IDI_IMG_GMENU_INFO], inPosX + inWidth - infoValueLen - 1, infoPosY, Graphics.RIGHT | Graphics.TOP);
		} else {
			g.drawImage(resImage[IDI_IMG_GMENU_INFO2], inPosX + inWidth - infoValueLen - 1, infoPosY, Graphics.RIGHT | Graphics.TOP);
		}
		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen, infoPosY + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerPower + "", 0);

		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen, infoPosY + infoPartHeight + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerRadius + "", 0);

		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen, infoPosY + infoPartHeight * 2 + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerSpeed + "", 0);

		// -1979 marks "no tower selected"
		if (selectedTowerIdx == -1979) {
			acTowerType = selectedTmIdx;
		} else {
			acTowerType = towerType[selectedTowerIdx];
		}
		// Energy turns red only in build mode (tmType 0), for a type other than 0, when
		// playerEnergy is below the cost.
		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen, infoPosY + infoPartHeight * 3 + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerEnergy + "", playerEnergy < infoTowerEnergy && acTowerType != 0
				&& tmType == 0 ? 0xff0000 : 0);

		// The tower box takes the width left after the value column and the info tile. Its height
		// covers the info tile, the target row and the gaps between them.
		towerImgWidth = inWidth - infoValueLen - 1 - IMG_GMENU_INFO_TILE_WIDTH - 2;
		towerImgHeight = IMG_GMENU_INFO_TILE_HEIGHT + 3 + FONT_HEIGHT + 2;
		g.setColor(0x50371D);
		g.fillRect(infoPosX + 1, infoPosY + 1, towerImgWidth - 1, towerImgHeight - 1);

		g.setColor(0x3D2A16);
		g.drawLine(infoPosX + 1, infoPosY, infoPosX + towerImgWidth - 1, infoPosY);
		g.drawLine(infoPosX, infoPosY + 1, infoPosX, infoPosY + towerImgHeight - 1);
		g.drawLine(infoPosX + towerImgWidth, infoPosY + 1, infoPosX + towerImgWidth, infoPosY + towerImgHeight - 1);
		g.drawLine(infoPosX + 1, infoPosY + towerImgHeight, infoPosX + towerImgWidth - 1, infoPosY + towerImgHeight);

		paintRepeatImg(g, IDI_IMG_GMENU_TLINE1, infoPosX + 1, infoPosY + 1, towerImgWidth - 1, -1979, true);
		paintRepeatImg(g, IDI_IMG_GMENU_TLINE2, infoPosX + 1, infoPosY + 1, -1979, towerImgHeight - 1, false);
		paintRepeatImg(g, IDI_IMG_GMENU_TLINE2, infoPosX + towerImgWidth - IMG_GMENU_TLINE2_TILE_WIDTH, infoPosY + 1, -1979, towerImgHeight - 1, false);
		paintRepeatImg(g, IDI_IMG_GMENU_TLINE1, infoPosX + 1, infoPosY + towerImgHeight - IMG_GMENU_TLINE1_TILE_HEIGHT, towerImgWidth - 1, -1979, true);

		towerSprPosX = (towerImgWidth - infoSprTowerWidth) / 2 + infoPosX;
		towerSprPosY = (towerImgHeight - infoSprTowerHeight) / 2 + infoPosY;

		// The frame is the tower level, plus one in mode 1. The sprite needs one more frame than
		// the highest level.
		sprites[infoSprTowerIdx].setFrame(infoTowerLevel + (tmType == 1 ? 1 : 0));
		sprites[infoSprTowerIdx].setPosition(towerSprPosX, towerSprPosY);
		sprites[infoSprTowerIdx].paint(g);

		info2PosX = inPosX + towerImgWidth + 2 + SPR_ARROW_INFO_TILE_WIDTH;
		info2PosY = IMG_GMENU_INFO_TILE_HEIGHT + infoPosY + 3;
		info2Width = inWidth - (towerImgWidth + 1 + SPR_ARROW_INFO_TILE_WIDTH + 1);
		info2Height = FONT_HEIGHT + 2;

		paintTowerMenuInfoValue(g, info2PosX, info2PosY, info2Width, info2Height, "", 0);

		// Target type 1 lights the first icon, 2 lights the second, and 3 lights both.
		if (infoTowerTargetType == 1 || infoTowerTargetType == 3) {
			sprites[IDI_SPR_TARGET].setFrame(1);
		} else {
			sprites[IDI_SPR_TARGET].setFrame(0);
		}
		// Each target icon is centred within its half of info2Width.
		sprites[IDI_SPR_TARGET].setPosition(info2PosX + (info2Width / 2 - SPR_TARGET_TILE_WIDTH) / 2, info2PosY + (info2Height - SPR_TARGET_TILE_HEIGHT) / 2);
		sprites[IDI_SPR_TARGET].paint(g);

		if (infoTowerTargetType == 2 || infoTowerTargetType == 3) {
			sprites[IDI_SPR_TARGET].setFrame(3);
		} else {
			sprites[IDI_SPR_TARGET].setFrame(2);
		}
		sprites[IDI_SPR_TARGET].setPosition(info2PosX + info2Width / 2 + (info2Width / 2 - SPR_TARGET_TILE_WIDTH) / 2, info2PosY + (info2Height - SPR_TARGET_TILE_HEIGHT) / 2);
		sprites[IDI_SPR_TARGET].paint(g);
	}

	final void paintTowerMenuUpgradeBody(Graphics g) {
		int infoValuePosY;
		int infoValuePosX;
		int infoPartHeight;
		int acTowerType;

		sprites[IDI_SPR_TOWER_LEVEL].setFrame(0);
		sprites[IDI_SPR_TOWER_LEVEL].setPosition(1, 3);
		sprites[IDI_SPR_TOWER_LEVEL].paint(g);

		// These pips light one level earlier than in the build body: the second from level 0 and
		// the third from level 1.
		sprites[IDI_SPR_TOWER_LEVEL].setFrame(infoTowerLevel >= 0 ? 0 : 1);
		sprites[IDI_SPR_TOWER_LEVEL].setPosition(SPR_TOWER_LEVEL_TILE_WIDTH + 2, 3);
		sprites[IDI_SPR_TOWER_LEVEL].paint(g);

		sprites[IDI_SPR_TOWER_LEVEL].setFrame(infoTowerLevel >= 1 ? 0 : 1);
		sprites[IDI_SPR_TOWER_LEVEL].setPosition(SPR_TOWER_LEVEL_TILE_WIDTH * 2 + 3, 3);
		sprites[IDI_SPR_TOWER_LEVEL].paint(g);

		infoValuePosX = 0;
		infoValuePosY = SPR_TOWER_LEVEL_TILE_HEIGHT + 3 + 1;
		infoPartHeight = IMG_GMENU_INFO_TILE_HEIGHT / 4;

		paintTowerMenuInfoValue(g, infoValuePosX, infoValuePosY + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerPower2 + "", 0);

		paintTowerMenuInfoValue(g, infoValuePosX, infoValuePosY + infoPartHeight + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerRadius2 + "", 0);

		paintTowerMenuInfoValue(g, infoValuePosX, infoValuePosY + infoPartHeight * 2 + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerSpeed2 + "", 0);

		if (selectedTowerIdx == -1979) {
			acTowerType = selectedTmIdx;
		} else {
			acTowerType = towerType[selectedTowerIdx];
		}
		// The upgrade cost is the difference between the two energy values. For example, 50 now
		// and 80 next makes a cost of 30, shown in red when playerEnergy is below it.
		paintTowerMenuInfoValue(g, infoValuePosX, infoValuePosY + infoPartHeight * 3 + (infoPartHeight - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, infoTowerEnergy2 + "", playerEnergy < (infoTowerEnergy2 - infoTowerEnergy) && acTowerType != 0 ? 0xff0000
				: 0);

	}

	final void paintTowerMenuTransferBody(Graphics g, int inPosX, int inPosY, int inWidth, int inHeight) {
		int plusY = 0;
		transferBtn1X = inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + (infoValueLen + 4) * 2 + SPR_TRANSFER_BTN_TILE_WIDTH;
		// The second button sits 2 * SPR_TRANSFER_BTN_TILE_WIDTH + 2 px right of the first,
		// which is 22 px with the current sizes: one tile width plus a 2 px gap.
		transferBtn2X = inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + (infoValueLen + 4) * 2 + SPR_TRANSFER_BTN_TILE_WIDTH * 3 + 2;
		transferBtn1Y = inPosY;
		if (!isFullResearch) {
			if (selectedTmIdx == 0) {
				g.setColor(0x3D2A16);
				g.drawRect(inPosX - 2, inPosY - 2, inWidth + 3, SPR_TRANSFER_BTN_HEIGHT + 5);

				g.setColor(0x50371D);
				g.fillRect(inPosX - 1, inPosY - 1, inWidth + 2, SPR_TRANSFER_BTN_HEIGHT + 4);
			}

			// plusY moves the repair row below the research row. When research is full, plusY
			// stays 0 and the repair row takes the first slot.
			plusY = IMG_RESEARCH_ICO_TILE_HEIGHT + 6 + SPR_TRANSFER_BTN_TILE_HEIGHT;

			g.drawImage(resImage[IDI_IMG_RESEARCH_ICO], inPosX, inPosY + (SPR_TRANSFER_BTN_HEIGHT - IMG_REPAIR_ICO_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2, inPosY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, researchTrackPrice + "$", 0);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + infoValueLen + 4, inPosY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, researchTracks + "x", 0);

			sprites[IDI_SPR_TRANSFER_BTN].setFrame(0);
			sprites[IDI_SPR_TRANSFER_BTN].setPosition(transferBtn1X, transferBtn1Y);
			sprites[IDI_SPR_TRANSFER_BTN].paint(g);

			sprites[IDI_SPR_TRANSFER_BTN].setFrame(1);
			sprites[IDI_SPR_TRANSFER_BTN].setPosition(transferBtn2X, transferBtn1Y);
			sprites[IDI_SPR_TRANSFER_BTN].paint(g);
		}

		transferBtn2Y = inPosY + plusY;
		if (!isFullRepair) {
			if (selectedTmIdx == 1) {
				g.setColor(0x3D2A16);
				g.drawRect(inPosX - 2, inPosY + plusY - 2, inWidth + 3, SPR_TRANSFER_BTN_HEIGHT + 5);

				g.setColor(0x50371D);
				g.fillRect(inPosX - 1, inPosY + plusY - 1, inWidth + 2, SPR_TRANSFER_BTN_HEIGHT + 4);
			}

			g.drawImage(resImage[IDI_IMG_REPAIR_ICO], inPosX, inPosY + plusY + (SPR_TRANSFER_BTN_HEIGHT - IMG_REPAIR_ICO_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2, inPosY + plusY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, repairTrackPrice + "$", 0);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + infoValueLen + 4, inPosY + plusY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, repairTracks + "x", 0);

			sprites[IDI_SPR_TRANSFER_BTN].setFrame(0);
			sprites[IDI_SPR_TRANSFER_BTN].setPosition(transferBtn1X, transferBtn2Y);
			sprites[IDI_SPR_TRANSFER_BTN].paint(g);

			sprites[IDI_SPR_TRANSFER_BTN].setFrame(1);
			sprites[IDI_SPR_TRANSFER_BTN].setPosition(transferBtn2X, transferBtn2Y);
			sprites[IDI_SPR_TRANSFER_BTN].paint(g);
		}

	}


	


	
	


	
	
	

	
	
	

	
	
	
	
	
	

	
	
	
	/**
	 * Draws the stack panel: a research row of 16 slots, a separator line, then three energy rows,
	 * each value right-aligned in a box infoValueLen wide.
	 */
	final void paintTowerMenuStackBody(Graphics g, int inPosX, int inPosY, int inWidth, int inHeight) {
		g.drawImage(resImage[IDI_IMG_RESEARCH_ICO], inPosX, inPosY, Graphics.TOP|Graphics.LEFT);

		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen - 2, inPosY, infoValueLen, numberHeight + 2, "" + playerResearch, 0);
		int stepX = inPosX;
		// Slot i is lit (frame 0) once playerResearch / 5 >= i. For example, playerResearch 12
		// gives 2, so slots 0 to 2 are lit. Slot 0 is always lit because 0 >= 0.
		for (int i=0;i<16;i++) {
			if (towerResearchInfo[i] == 1) {
				sprites[IDI_SPR_RESEARCH1].setFrame(playerResearch / 5 >= i ? 0 : 1);
				sprites[IDI_SPR_RESEARCH1].setPosition(stepX, inPosY + IMG_RESEARCH_ICO_TILE_HEIGHT + 4);
				sprites[IDI_SPR_RESEARCH1].paint(g);
				// The next x depends on the slot type: wide slots advance 7 px and narrow ones 4
				// px with the default tile widths.
				stepX += SPR_RESEARCH1_TILE_WIDTH + 1;
			} else {
				sprites[IDI_SPR_RESEARCH2].setFrame(playerResearch / 5 >= i ? 0 : 1);
				sprites[IDI_SPR_RESEARCH2].setPosition(stepX, inPosY + IMG_RESEARCH_ICO_TILE_HEIGHT + 4);
				sprites[IDI_SPR_RESEARCH2].paint(g);
				stepX += SPR_RESEARCH2_TILE_WIDTH + 1;				
			}
		}
		
		int breakLineY = inPosY + IMG_RESEARCH_ICO_TILE_HEIGHT + SPR_RESEARCH2_TILE_HEIGHT + 8;
		g.setColor(0);
		g.drawLine(inPosX, breakLineY, inPosX + inWidth, breakLineY);
		
		g.drawImage(resImage[IDI_IMG_ENERGY], inPosX, breakLineY + 4, Graphics.TOP|Graphics.LEFT);
		// Three equal rows share the energy tile height: (43 - 3) / 3 = 13 px with the defaults.
		// Each value is centred vertically within its row.
		int itemHeight = (IMG_ENERGY_TILE_HEIGHT - 3) / 3;
		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen - 2, breakLineY + 4 + ((itemHeight - numberHeight - 2) / 2), infoValueLen, numberHeight + 2, "" + getTowersEnergy(true), 0);
		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen - 2, breakLineY + 4 + itemHeight + ((itemHeight - numberHeight - 2) / 2), infoValueLen, numberHeight + 2, "" + getTowersEnergy(false), 0);
		// The third row sits 4 px lower, leaving room for the rule drawn below at the row
		// boundary.
		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen - 2, breakLineY + 4 + itemHeight * 2 + ((itemHeight - numberHeight - 2) / 2) + 4, infoValueLen, numberHeight + 2, "" + playerEnergy, 0);
		g.setColor(0);
		g.drawLine(inPosX + IMG_ENERGY_TILE_WIDTH, breakLineY + 4 + itemHeight * 2 + ((itemHeight - numberHeight - 2) / 2), inPosX + inWidth, breakLineY + 4 + itemHeight * 2 + ((itemHeight - numberHeight - 2) / 2));
	}

	/**
	 * Renders the menu body into the offscreen imgTowerMenu. The paint methods then only blit it.
	 * Types not listed leave the image unchanged.
	 */
	final void repaintImgTowerMenu() {
		Graphics tmGraphics = imgTowerMenu.getGraphics();
		tmGraphics.setFont(font);

		switch (tmType) {
			case 0:	//build
			case 1:	//upgrade
			case 3:
			case 4:
				paintTowerMenuBase(tmGraphics);
				paintTowerMenuItemName(tmGraphics, IMG_GMENU_LIGHT_TILE_WIDTH / 3 * 2, IMG_GMENU_LIGHT_TILE_WIDTH / 2, tmWidth - IMG_GMENU_LIGHT_TILE_WIDTH, FONT_HEIGHT + 4, infoTowerName);
				// A non-zero canHideMenu replaces the build body with the hint lines, drawn in red
				// and centred.
				if (canHideMenu !=0) {
					tmGraphics.setColor(0xff0000);
					customFontClass.bCentering = true;
					customFontClass.iLineSpacing = 0;
					customFontClass.drawLineSeparatedText(hintLines, 0,
							IMG_GMENU_LIGHT_TILE_WIDTH + 3,	(tmHeight - FONT_HEIGHT) / 2,
							tmWidth - IMG_GMENU_LIGHT_TILE_WIDTH * 2, tmHeight / 2, tmGraphics);
				} else {
					paintTowerMenuBuildBody(tmGraphics, IMG_GMENU_LIGHT_TILE_WIDTH / 3 * 2,
						IMG_GMENU_LIGHT_TILE_WIDTH / 2 + FONT_HEIGHT + 4,
						tmWidth - IMG_GMENU_LIGHT_TILE_WIDTH,
						tmHeight - (IMG_GMENU_LIGHT_TILE_WIDTH / 2 + IMG_GMENU_LIGHT_TILE_WIDTH / 2 + FONT_HEIGHT + 4));
				}
				break;
			case 2:	//transfer
				paintTowerMenuBase(tmGraphics);
				paintTowerMenuTransferBody(tmGraphics, IMG_GMENU_LIGHT_TILE_WIDTH / 3 * 2, IMG_GMENU_LIGHT_HEIGHT / 2 + 4, tmWidth - IMG_GMENU_LIGHT_TILE_WIDTH, tmHeight - (IMG_GMENU_LIGHT_TILE_WIDTH / 2 + IMG_GMENU_LIGHT_TILE_WIDTH / 3));
				break;
			case 5:	//stack
				paintTowerMenuBase(tmGraphics);
				paintTowerMenuStackBody(tmGraphics, IMG_GMENU_LIGHT_TILE_WIDTH / 3 * 2, IMG_GMENU_LIGHT_TILE_WIDTH / 2, tmWidth - IMG_GMENU_LIGHT_TILE_WIDTH, tmHeight - (IMG_GMENU_LIGHT_TILE_WIDTH / 2 + IMG_GMENU_LIGHT_TILE_WIDTH / 3));
				break;
		}
	}

	final void paintTowerMenuBuild(Graphics g) {
		switch (tmType) {
			case 0:	//build
				// The last argument is true only when the price exceeds playerMoney.
				paintTowerMenuTopBox(g, getString(IDS_BUILD), infoTowerPrice + "$", infoTowerPrice <= playerMoney ? false : true);
				break;
			case 1:	//upgrade
				// An upgrade costs the difference between the two tower prices, not the full
				// price.
				paintTowerMenuTopBox(g, getString(IDS_UPGRADE), (infoTowerPrice2 - infoTowerPrice) + "$", infoTowerPrice2 - infoTowerPrice <= playerMoney ? false : true);
				break;
			case 3:
				paintTowerMenuTopBox(g, getString(IDS_INFO), "", false);
				break;
			case 4:
				// Divides before multiplying, so the result rounds down by quarters: price 50
				// gives 50 / 4 * 3 = 36.
				paintTowerMenuTopBox(g, getString(IDS_SELL), (infoTowerPrice / 4 * 3) + "$", false);
				break;
		}
		g.drawImage(imgTowerMenu, tmPosX, tmPosY, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[IDI_IMG_GMENU_HANGER], tmPosX, tmPosY + tmHeight - GMENU_HANGER_Y, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[IDI_IMG_GMENU_LIGHT], tmPosX - 1, tmPosY - 1, Graphics.TOP|Graphics.LEFT);
	}

	final void paintTowerMenuUpgrade(Graphics g) {
		g.drawImage(imgTowerMenu2, tm2PosX, tmPosY + tm2PosY, Graphics.TOP|Graphics.LEFT);
	}

	final void paintTowerMenuTransfer(Graphics g) {
		paintTowerMenuTopBox(g, getString(IDS_TRANSFER), (researchTracks + repairTracks) + "/" + safeTracksCount, false);
		g.drawImage(imgTowerMenu, tmPosX, tmPosY, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[IDI_IMG_GMENU_HANGER], tmPosX, tmPosY + tmHeight - GMENU_HANGER_Y, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[IDI_IMG_GMENU_LIGHT], tmPosX - 1, tmPosY - 1, Graphics.TOP|Graphics.LEFT);
	}

	final void paintTowerMenuStack(Graphics g) {
		g.drawImage(imgTowerMenu, tmPosX, tmPosY, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[IDI_IMG_GMENU_HANGER], tmPosX, tmPosY + tmHeight - GMENU_HANGER_Y, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[IDI_IMG_GMENU_LIGHT], tmPosX - 1, tmPosY - 1, Graphics.TOP|Graphics.LEFT);
	}

	final void paintTowerMenu(Graphics g) {
		// Clips to everything below the top bar while the menu draws.
		g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop);
		switch (tmType) {
			case 0:	//build
			case 3:
			case 4:
				paintTowerMenuBuild(g);
			break;
			case 1:	//upgrade
				paintTowerMenuUpgrade(g);
				paintTowerMenuBuild(g);
			break;
			case 2:	//transfer
				paintTowerMenuTransfer(g);
			break;
			case 5:	//stack
				paintTowerMenuStack(g);
			break;
		}
		// Restores the clip to the band between the top and bottom bars, each screenTop high.
		// Later painting relies on that band.
		g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop * 2);
	}



	boolean pointerPressed_InstMenu(int x, int y) {
		// In mode 23 every touch is consumed, even one that hits no zone.
		boolean handled = (mode != 23) ? false : true;
 		if (mode == 23) {
 			// The top quarter of the box pages back, the bottom quarter pages forward, and a touch
 			// above the box closes it. Paging only happens when a page exists in that direction.
 			if (isInRect(x, y, 0, imPosY, WIDTH, imHeight / 4)) {
 				if (hintPage > 0) {
 					keyPressed(9);
 				}
 			}
 			if (isInRect(x, y, 0, imPosY + (imHeight / 4 * 3), WIDTH, imHeight / 4)) {
 				if (hintPage < hintPages - 1) {
 					keyPressed(15);
 				}
			}
 			if (isInRect(x, y, 0, 0, WIDTH, imPosY)) {
 				keyPressed(12);
 			}
 		}
 		return handled;
 	}
	
	
	/**
	 * The text comes from the shared stringBuffer, so callers must fill it first. The box is then
	 * animated in by updateInstMenu.
	 */
	final void showInstMenu(boolean withSound, boolean bCentering) {
		imTextCenter = bCentering;

		// Drops the old line list before the collection so its memory can be reclaimed before the
		// new text is split.
		hintLines = null;
		System.gc();

		// hintLinesOnPage must be positive, because both page counts below divide by it.
		hintLinesOnPage = imTextHeight / (FONT_HEIGHT+1);

		customFontClass.reset();
		
		// compute text lines fitting constraints
		if (!X.chinese) {
			hintLines = customFontClass.preprocessText(stringBuffer.toString(), imTextWidth);
		} else {
			hintLines = customFontClass.preprocessChina(stringBuffer.toString(), imTextWidth);
		}

		// compute hints page number for hint view
		if (X.chinese) {
			// This is ceiling division: 9 lines at 4 per page give 2 + 1 = 3 pages.
			hintPages = hintLines.size() / hintLinesOnPage + (((hintLines.size() % hintLinesOnPage) > 0) ? 1 : 0);
		} else {
			// Two lines are left out of the count: 11 lines at 4 per page give 9 / 4 + 1 = 3
			// pages.
			hintPages = (hintLines.size() - 2) / hintLinesOnPage + (((hintLines.size() - 2) % hintLinesOnPage) > 0 ? 1 : 0);
		}
 
		hintPage = 0;

		// -1979 is the sentinel tested in updateInstMenu and paintInstMenu. The figure slides in
		// first, and only then is the box placed at -imWidth.
		imPosX = -1979;		//marks the text box as not shown
		mode = 24;
		im2PosX = -im2Width;
		imPosY = HEIGHT - imHeight;
		im2PosY = HEIGHT - im2Height;
		isImShowed = false;
		isIm2Showed = false;
		if (withSound) {
			playSound(1, 0, 0);
		}
	}

	final void hideInstMenu() {
		isImShowed = true;
		mode = 24;
		playSound(1, 1, 0);
	}

	/**
	 * Runs one step of the mode 24 slide at 30 px per call. Showing moves the figure in, then the
	 * box, then sets mode 23. Hiding moves the box out, then the figure, then sets modeNext.
	 */
	final void updateInstMenu() {
		if (mode == 24) {
			if (imPosX == -1979) {
				if (isIm2Showed) {
					im2PosX -= 30;
					if (im2PosX <= -im2Width) {
						im2PosX = -im2Width;
						mode = modeNext;
					}
					refreshStatus2 = true;
					repaint();
					serviceRepaints();
				} else {
					im2PosX += 30;
					if (im2PosX >= 0) {
						im2PosX = 0;
						imPosX = -imWidth;
					}
					repaint();
					serviceRepaints();
				}
			} else {
				if (isImShowed) {
					imPosX -= 30;
					if (imPosX <= -imWidth) {
						imPosX = -1979;
						isIm2Showed = true;
					}
					refreshStatus2 = true;
					repaint();
					serviceRepaints();
				} else {
					imPosX += 30;
					// The box stops a third of the figure's width from its left edge, so the
					// figure stays partly visible beside it.
					if (imPosX >= im2PosX + im2Width / 3) {
						imPosX = im2PosX + im2Width / 3;
						mode = 23;
					}
					repaint();
					serviceRepaints();
				}
			}
		}
	}

	/**
	 * Each handled key calls keyReleasedHandled, so holding a key pages only once.
	 */
	final void keyPressed_InstMenu(int keyCode) {
		if (mode == 23) {
			updateKeys(keyCode);
			if (key_up) {
				if (hintPage > 0) {
					hintPage--;
				}
				keyReleasedHandled();
			}
			if (key_down) {
				if (hintPage < hintPages - 1) {
					hintPage++;
				}
				keyReleasedHandled();
			}
			if (key_fire) {
				hideInstMenu();
				keyReleasedHandled();
			}
		}
	}

	final void paintInstMenuMan(Graphics g) {
		g.drawImage(resImage[IDI_IMG_IMENU_MAN], im2PosX, im2PosY, Graphics.TOP|Graphics.LEFT);
	}

	final void paintInstMenuBase(Graphics g) {
		g.setColor(0x6b5138);
		g.fillRect(imPosX, imPosY, imWidth, imHeight);
		g.setColor(0x000000);
		g.drawLine(imPosX + 1, imPosY, imPosX + imWidth - 1, imPosY); //up 
		g.drawLine(imPosX, imPosY + 1, imPosX, imPosY + imHeight - 1); //left
		g.drawLine(imPosX + imWidth, imPosY + 1, imPosX + imWidth, imPosY + imHeight - 1); //right
		g.drawLine(imPosX + 1, imPosY + imHeight, imPosX + imWidth - 1, imPosY + imHeight); //bottom
		g.setColor(0xc0b8ba);
		g.drawLine(imPosX + 1, imPosY + 2, imPosX + imWidth - 2, imPosY + 2);
		g.drawLine(imPosX + 1, imPosY + 4, imPosX + imWidth - 2, imPosY + 4);
		g.drawLine(imPosX + 2, imPosY + 1, imPosX + 2, imPosY + imHeight - 2);
		g.drawLine(imPosX + 4, imPosY + 1, imPosX + 4, imPosY + imHeight - 2);
		g.drawLine(imPosX + 6, imPosY + 1, imPosX + 6, imPosY + imHeight - 2);
		g.drawLine(imPosX + imWidth - 2, imPosY + 2, imPosX + imWidth - 2, imPosY + imHeight - 2);
		g.drawLine(imPosX + 2, imPosY + imHeight - 2, imPosX + imWidth - 2, imPosY + imHeight - 2);
		g.drawImage(resImage[IDI_IMG_GMENU_LIGHT], imPosX - 1, imPosY - 1, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[IDI_IMG_IMENU_LIGHT], imPosX + imWidth + 2, imPosY - 1, Graphics.TOP|Graphics.RIGHT);
	}

	final void paintInstMenuText(Graphics g) {

    	if (hintPage > 0) {
			sprites[IDI_SPR_ARROW_INFO].setFrame(1);
			sprites[IDI_SPR_ARROW_INFO].setPosition(imPosX + imWidth / 2, imPosY + 6);
			sprites[IDI_SPR_ARROW_INFO].paint(g);
    	}
    	if (hintPage < hintPages - 1) {
			sprites[IDI_SPR_ARROW_INFO].setFrame(0);
			sprites[IDI_SPR_ARROW_INFO].setPosition(imPosX + imWidth / 2, imPosY + imHeight - 4 - SPR_ARROW_INFO_TILE_HEIGHT);
			sprites[IDI_SPR_ARROW_INFO].paint(g);
    	}

    	// draw hints text lines
    	int startLine = hintPage * hintLinesOnPage;

    	g.setClip(0, 0, WIDTH, HEIGHT);
		g.setColor(0xffffff);
    	if (imTextCenter) {
			customFontClass.bCentering = true;
			customFontClass.iLineSpacing = 1;
			// Centred text starts a third of the way down the box and ignores imTextY.
			customFontClass.drawLineSeparatedText(hintLines, startLine, imPosX + imTextX, imPosY + imHeight / 3, imTextWidth, imTextHeight, g);
    	} else {
			customFontClass.bCentering = false;
			customFontClass.iLineSpacing = 1;
			customFontClass.drawLineSeparatedText(hintLines, startLine, imPosX + imTextX, imPosY + imTextY, imTextWidth, imTextHeight, g);
    	}
	}

	final void paintInstMenu(Graphics g) {
		g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop);
		if (imPosX != -1979) {
			paintInstMenuBase(g);
			paintInstMenuText(g);
		}
		// The figure is drawn after the box so it overlaps the box's left side.
		paintInstMenuMan(g);
		g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop * 2);
	}

	




	final static void initInstMenu() {
		imWidth = WIDTH - IMG_IMENU_MAN_TILE_WIDTH / 3 - 5;
		imHeight = IMG_IMENU_MAN_TILE_HEIGHT;
		im2Width = IMG_IMENU_MAN_WIDTH;
		im2Height = IMG_IMENU_MAN_HEIGHT;
		imTextX = IMG_IMENU_MAN_WIDTH * 2;
		imTextWidth = imWidth - imTextX - 4;
		imTextHeight = imHeight - (SPR_ARROW_INFO_TILE_HEIGHT + 6) * 2;
		// Rounds the text height down to whole lines: 117 - 24 = 93, and with FONT_HEIGHT 14 that
		// is 93 / 15 * 15 = 90. imTextY then centres the block: (117 - 90) / 2 = 13.
		imTextHeight = imTextHeight / (FONT_HEIGHT+1) * (FONT_HEIGHT+1);
		imTextY = (imHeight - imTextHeight) / 2;
	}



	/** Resets the player's position, resources and selector. */
	static final void initPlayer() {
		// Starting at scrollInc makes the first setPlayerPos put the scroll at 0.
		playerPosX = scrollInc;
		playerPosY = scrollInc;
		scrollX = 0;
		scrollY = 0;
		playerMoney = 200;
		playerLifes = 100;
		playerResearch = 0;
		playerEnergy = 0;
		
		//init selector
		selectorFrame = 0;
		selectorStepTime = 120;
		selectorSize = sprites[60].getWidth();
	}

	static final void setPlayerPos(int posX, int posY) {
		playerPosX = posX;
		playerPosY = posY;
		
		// level position
		if (playerPosX < 0) { playerPosX = 0; }
		// The player stays two grid cells (40 px by default) inside the right and bottom level
		// edges.
		if (playerPosX > levelWidthPx - CD_GRID_SIZE * 2) { playerPosX = levelWidthPx - CD_GRID_SIZE * 2; }
		if (playerPosY < 0) { playerPosY = 0; }
		if (playerPosY > levelHeightPx - CD_GRID_SIZE * 2) { playerPosY = levelHeightPx - CD_GRID_SIZE * 2; }
		// screen position
		scrollX = playerPosX - scrollInc;
		scrollY = playerPosY - scrollInc;
		if (scrollX < 0) { scrollX = 0; }
		// The upper clamp runs last, so a level narrower than the screen leaves scrollX negative.
		if (scrollX > levelWidthPx - WIDTH) { scrollX = levelWidthPx - WIDTH; }
		if (scrollY < 0) { scrollY = 0; }
		// The vertical limit adds screenTop * 2 because the top and bottom bars hide that much of
		// the view.
		if (scrollY > levelHeightPx - HEIGHT + (screenTop * 2)) { scrollY = levelHeightPx - HEIGHT + (screenTop * 2); }
	}
	
	static final void incScore(int scoreIncVal) {
		playerScore += scoreIncVal;
		refreshStatus2 = true;
	}
	
	static final void incMoney(int moneyIncVal) {
		playerMoney += moneyIncVal;
		refreshStatus = true;
	}
	
	static final void decLifes(int lifeDecVal) {
		vibrate(200);
		playerLifes -= lifeDecVal;
		// Lives never go below 0. Money has no such floor in incMoney.
		if (playerLifes < 0) { playerLifes = 0; }
		refreshStatus = true;
	}


	











  final boolean canWorkOnPos(boolean checkFullTowerColl) {
    boolean isCollLand;
    boolean isCollTower;
    boolean isCollTowerItself;
    boolean canWork = true;
    // Tests the 2x2 block of grid cells whose top-left cell holds the player position.
    isCollLand = isCollision(playerPosX / CD_GRID_SIZE, playerPosY / CD_GRID_SIZE, 2, 2, (byte) 1);
    isCollTower = isCollision(playerPosX / CD_GRID_SIZE, playerPosY / CD_GRID_SIZE, 2, 2, (byte) 2);
    if (checkFullTowerColl) {
      // A tower already under the cursor does not block; only land or another tower's cells do.
      // -1979 means no tower.
      isCollTowerItself = getTowerOnPos(playerPosX, playerPosY) != -1979;
      if (isCollLand || (isCollTower && !isCollTowerItself)) {
        canWork = false;
      }
    } else {
      if (isCollLand || isCollTower) {
        canWork = false;
      }
    }
    return canWork;
  }

  final void updatePlayer() {
    // The selector advances every four ticks through 0, 1, 2, -1. paintPlayer takes the absolute
    // value, giving a 0-1-2-1 ping-pong.
    selectorStepTime -= 40;
    if (selectorStepTime < 0) {
      selectorStepTime = 120;
      if (selectorFrame == 2) {
        selectorFrame = -1;
      } else if (selectorFrame == -1) {
        selectorFrame = 0;
      } else {
        selectorFrame = (selectorFrame + 1) % 3;
      }
    }
    playerMovingLeft = (keyStates & LEFT_PRESSED) != 0;
    playerMovingRight = (keyStates & RIGHT_PRESSED) != 0;
    playerMovingUp = (keyStates & UP_PRESSED) != 0;
    playerMovingDown = (keyStates & DOWN_PRESSED) != 0;
    playerPressingAttack =
            (keyStates & FIRE_PRESSED) != 0;
    if (keyMoveTime > 0) {
      keyMoveTime--;
    }
    // Key repeat: a held key moves on the first tick and then every five ticks. Releasing it
    // resets the timer so that the next press moves at once.
    if (keyMoveTime <= 0 && keyDown) {
      keyMoveTime = 5;
    }
    if (!keyDown) {
      keyMoveTime = 0;
    }
    if (playerMovingLeft && keyMoveTime == 5) {
      setPlayerPos(playerPosX - CD_GRID_SIZE, playerPosY);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerMovingRight && keyMoveTime == 5) {
      setPlayerPos(playerPosX + CD_GRID_SIZE, playerPosY);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerMovingUp && keyMoveTime == 5) {
      setPlayerPos(playerPosX, playerPosY - CD_GRID_SIZE);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerMovingDown && keyMoveTime == 5) {
      setPlayerPos(playerPosX, playerPosY + CD_GRID_SIZE);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerPressingAttack) {
      // Cleared so this press is consumed here.
      keyStates = 0;
      // On an existing tower this opens menu 3. On a free, buildable spot it opens menu 0.
      if (selectedTowerIdx != -1979) {
        showTowerMenu(3);
      } else if (canWorkOnPos(false)) {
        showTowerMenu(0);
      }
    }
    if (key_num0) {
      keyStates = 0;
      showTowerMenu(5);
      keyReleasedHandled();
    }
  }

  final void paintPlayer(Graphics g) {
    if (mode != 17 && mode != 18 && mode != 3) {
      g.setClip(0, screenTop, WIDTH, HEIGHT);
      g.drawImage(
              resImage[IDI_IMG_MONITOR], 0, HEIGHT - IMG_MONITOR_HEIGHT,
              Graphics.LEFT | Graphics.TOP);
      sprites[35].setFrame(
              mode == 5 ? 0 : 1);
      sprites[35].
              setPosition(
                      MONITOR_BG_X, HEIGHT - IMG_MONITOR_HEIGHT + MONITOR_BG_Y);
      sprites[35].paint(g);
      // Narrowed so the selector drawn next stays clear of the bottom strip with the monitor.
      g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop * 2);
    }
    if (mode == 5) {
      // Frame 3 shows a blocked spot.
      sprites[60].setFrame(canWorkOnPos(true) ? Math.abs(selectorFrame) : 3);
      sprites[60].setPosition(
              playerPosX - scrollX + (CD_GRID_SIZE * 2 - selectorSize) / 2,
              screenTop + playerPosY - scrollY + (CD_GRID_SIZE * 2 - selectorSize) / 2);
      sprites[60].paint(g);
    }
  }


  static final void initEnemy() {
    resetIntsArray(enemyX);
    resetIntsArray(enemySlowTime);
    reachedFootstepIdx = 0;
    activateRunCount = 0;
    enemyStep = 0;
  }

  // 1 = land target, 2 = sky target
  static final byte getEnemyTargetType(byte type) {
    byte value;
    switch (type) {
      case 1:
        value = 1;
        break;
      case 2:
        value = 1;
        break;
      case 3:
        value = 1;
        break;
      case 4:
        value = 1;
        break;
      case 5:
        value = 2;
        break;
      case 6:
        value = 1;
        break;
      case 7:
        value = 2;
        break;
      case 8:
        value = 1;
        break;
      default:
        value = 1;
        break;
    }
    return value;
  }

  static final int getEnemyLife(byte type) {
    int value;
    switch (type) {
      case 1:
        value = 15;
        break;
      case 2:
        value = 50;
        break;
      case 3:
        value = 100;
        break;
      case 4:
        value = 250;
        break;
      case 5:
        value = 275;
        break;
      case 6:
        value = 450;
        break;
      case 7:
        value = 600;
        break;
      case 8:
        value = 900;
        break;
      default:
        value = 0;
        break;
    }
    return value;
  }

  static final int getEnemyMoney(byte type) {
    int value;
    switch (type) {
      case 1:
        value = 5;
        break;
      case 2:
        value = 22;
        break;
      case 3:
        value = 38;
        break;
      case 4:
        value = 52;
        break;
      case 5:
        value = 62;
        break;
      case 6:
        value = 125;
        break;
      case 7:
        value = 130;
        break;
      case 8:
        value = 160;
        break;
      default:
        value = 0;
        break;
    }
    return value;
  }

  static final void setEnemySpr(int idx) {
    Sprite[] sprs = sprites;
    switch (enemyType[idx]) {
      case 1:
        sprEnemy[idx] = sprs[11];
        break;
      case 2:
        sprEnemy[idx] = sprs[13];
        break;
      case 3:
        sprEnemy[idx] = sprs[15];
        break;
      case 4:
        sprEnemy[idx] = sprs[17];
        break;
      case 5:
        sprEnemy[idx] = sprs[19];
        break;
      case 6:
        sprEnemy[idx] = sprs[21];
        break;
      case 7:
        sprEnemy[idx] = sprs[23];
        break;
      case 8:
        sprEnemy[idx] = sprs[25];
        break;
    }
  }

  static final void setEnemyNextWay(int idx) {
    int posY;
    int dX;
    int dY;
    // Advances first, so the direction is chosen toward the next footstep. reachedFootstepIdx
    // keeps the furthest index any enemy has reached. A -1979 entry ends the route and leaves the
    // direction unchanged.
    enemyFootstepIdx[idx]++;
    if (reachedFootstepIdx < enemyFootstepIdx[idx]) {
      reachedFootstepIdx = enemyFootstepIdx[idx];
    }
    if (footstepX[enemyFootstepIdx[idx]] != -1979) {
      posY = 0;
      // For types above 3 the vertical distance is measured from the enemy's top edge rather than
      // its centre.
      if (enemyType[idx] > 3) {
        posY = enemyHeight[idx] / 2;
      }
      dX = Math.abs(enemyX[idx] + enemyWidth[idx] / 2 - footstepX[enemyFootstepIdx[idx]]);
      dY =
              Math.abs(
              enemyY[idx]
              + enemyHeight[idx] / 2
              - footstepY[enemyFootstepIdx[idx]]
              - posY);
      if (dX > dY) {
        if (enemyX[idx] > footstepX[enemyFootstepIdx[idx]]) {
          enemyDir[idx] = 1;
        } else {
          enemyDir[idx] = 2;
        }
      } else {
        if (enemyY[idx] < footstepY[enemyFootstepIdx[idx]]) {
          enemyDir[idx] = 4;
        } else {
          enemyDir[idx] = 3;
        }
      }
    }
  }

  static final void setEnemySize(int idx) {
    enemyWidth[idx] = sprEnemy[idx].getWidth();
    enemyHeight[idx] = sprEnemy[idx].getHeight();
  }

  static final void createEnemy(byte type, byte sleep, byte footstepIdx) {
    // When all 40 slots are taken, the enemy is not created.
    int idx = getFreeIntArraySlot(enemyX);
    if (idx != -1) {
      enemyType[idx] = type;
      // sleep * CD_GRID_SIZE plus a random extra, halved when sleep is 1.
      enemySleep[idx] = sleep * CD_GRID_SIZE + (getRandomInt(CD_GRID_SIZE) / (sleep == 1 ? 2 : 1));
      if (resType == RES_AND_NORMAL) {
        enemySpeed[idx] = 20;
      } else {
        enemySpeed[idx] = 10;
      }
      enemyFootstepIdx[idx] = footstepIdx;
      // The sprite must be set before the size is read, and the enemy centred on its footstep
      // before the direction is chosen, since the spawn edge below depends on that direction.
      setEnemySpr(idx);
      setEnemySize(idx);
      enemyX[idx] = (footstepX[footstepIdx] - (enemyWidth[idx] / 2));
      enemyY[idx] = (footstepY[footstepIdx] - (enemyHeight[idx] / 2));
      setEnemyNextWay(idx);
      // Random draw offsets of up to a quarter cell. Here they are applied only when painting, not
      // in movement or range checks.
      enemyPlusX[idx] = (byte) getRandomInt(CD_GRID_SIZE / 4);
      enemyPlusY[idx] = (byte) getRandomInt(CD_GRID_SIZE / 4);
      // start just outside the level edge opposite to the movement direction
      switch (enemyDir[idx]) {
        case 1:
          enemyX[idx] = levelWidth * CD_GRID_SIZE;
          break;
        case 2:
          enemyX[idx] = -enemyWidth[idx];
          break;
        case 3:
          enemyY[idx] = levelHeight * CD_GRID_SIZE;
          break;
        case 4:
          enemyY[idx] = -enemyHeight[idx];
          break;
      }
      // Positions are also kept times ten so that speeds of 10 or 20 mean 1 or 2 px per tick
      // without losing fractions; enemyX/enemyY are derived from these each tick.
      enemySpeedPosX[idx] = enemyX[idx] * 10;
      enemySpeedPosY[idx] = enemyY[idx] * 10;
      enemyTargetType[idx] = getEnemyTargetType(type);
      enemyLife[idx] = getEnemyLife(type);
    }
  }

  // targetType 3 matches enemies of any target type
  static final int getEnemyInRange(
          int posX,
          int posY,
          int posX2,
          int posY2,
          int targetType,
          int startIdx) {
    int result = -1;
    // Returns the first awake match at or after startIdx, or -1. Passing a later startIdx lets a
    // caller continue past an earlier hit. Centres must lie strictly inside the box.
    for (int i = startIdx; i < 40; i++) {
      if (enemySleep[i] == 0) {
        if (enemyX[i] + enemyWidth[i] / 2 > posX
                && enemyY[i] + enemyHeight[i] / 2 > posY
                && enemyX[i] + enemyWidth[i] / 2 < posX2
                && enemyY[i] + enemyHeight[i] / 2 < posY2) {
          if (enemyTargetType[i] == targetType || targetType == 3) {
            result = i;
            break;
          }
        }
      }
    }
    return result;
  }

  final void damageEnemy(int idx, int damageType, int value) {
    if (enemyX[idx] != -1979) {
      enemyLife[idx] -= value;
      if (enemyLife[idx] <= 0) {
        // Earlier kills pay more: type * (footstep count as intsInArray reports it - footsteps
        // passed) * (level + 1). Example: type 2, 10 footsteps, index 3, level 0 gives 14.
        incScore(
                enemyType[idx]
                * (intsInArray(footstepX) - enemyFootstepIdx[idx])
                * (level + 1));
        incMoney(getEnemyMoney(enemyType[idx]));
        if (enemyType[idx] != 1) {
          createEffect(1,
                  (enemyX[idx] + enemyWidth[idx] / 2) - SPR_EXPLOSION_TILE_WIDTH / 2,
                  (enemyY[idx] + enemyHeight[idx] / 2) - SPR_EXPLOSION_TILE_HEIGHT / 2,
                  0, SPR_EXPLOSION_SLICES_X);
        }
        enemyX[idx] = -1979;
        if (enemyType[idx] == 1) {
          playSound(1, 3, 0);
        } else {
          playSound(1, 2, 0);
        }
      } else {
        switch (damageType) {
          case 5:
            // The slow time is overwritten, not added, and it is applied only if the hit did not
            // kill.
            enemySlowTime[idx] = value * 20;
            break;
        }
      }
    }
  }

  static final void updateEnemy() {
    boolean firstToActivate;
    if (mode == 5) {
      if (resType == RES_AND_NORMAL) {
        // Grows twice as fast at resType 1, in step with the doubled enemy speed set in
        // createEnemy.
        activateRunCount += 20;
      } else {
        activateRunCount += 10;
      }
      enemyStep = (enemyStep + 1) % 6;
      firstToActivate = true;
      for (int i = 0; i < 40; i++) {
        if (enemyX[i] != -1979) {
          if (enemySleep[i] == 0) {
            if (enemySlowTime[i] > 0) {
              enemySlowTime[i]--;
              // While slowed, every tick whose remaining count is divisible by three is skipped,
              // so the enemy moves on two of every three ticks.
              if (enemySlowTime[i] % 3 == 0) {
                continue;
              }
            }
            switch (enemyDir[i]) {
              case 1:
                enemySpeedPosX[i] -= enemySpeed[i];
                break;
              case 2:
                enemySpeedPosX[i] += enemySpeed[i];
                break;
              case 3:
                enemySpeedPosY[i] -= enemySpeed[i];
                break;
              case 4:
                enemySpeedPosY[i] += enemySpeed[i];
                break;
            }
            enemyX[i] = enemySpeedPosX[i] / 10;
            enemyY[i] = enemySpeedPosY[i] / 10;
            // Snap tolerance is speed/10 pixels on each side, the distance moved per tick, so an
            // enemy that steps past a footstep still counts as reaching it, and is placed exactly
            // on it before turning.
            if (footstepX[enemyFootstepIdx[i]]
                    >= enemyX[i] + enemyWidth[i] / 2 - enemySpeed[i] / 10
                    && footstepX[enemyFootstepIdx[i]]
                    <= enemyX[i] + enemyWidth[i] / 2 + enemySpeed[i] / 10
                    && footstepY[enemyFootstepIdx[i]]
                    >= enemyY[i] + enemyHeight[i] / 2 - enemySpeed[i] / 10
                    && footstepY[enemyFootstepIdx[i]]
                    <= enemyY[i] + enemyHeight[i] / 2 + enemySpeed[i] / 10) {
              enemyX[i] = footstepX[enemyFootstepIdx[i]] - enemyWidth[i] / 2;
              enemyY[i] = footstepY[enemyFootstepIdx[i]] - enemyHeight[i] / 2;
              setEnemyNextWay(i);
            }
            // The bounds are strict, so enemies spawned at exactly -width, -height, levelWidth *
            // CD_GRID_SIZE or levelHeight * CD_GRID_SIZE are not removed at once.
            if (enemyX[i] < -enemyWidth[i]
                    || enemyY[i] < -enemyHeight[i]
                    || enemyX[i] > levelWidth * CD_GRID_SIZE
                    || enemyY[i] > levelHeight * CD_GRID_SIZE) {
              decLifes(enemyType[i]);
              enemyX[i] = -1979;
            }
          } else if (firstToActivate) {
            firstToActivate = false;
            if (enemySleep[i] < activateRunCount / 10) {
              enemySleep[i] = 0;
              activateRunCount = 0;
            }
          }
        }
      }
    }
  }


  static final void paintEnemyBar(Graphics g) {
    for (int i = 0; i < 40; i++) {
      if (enemyX[i] != -1979 && enemySleep[i] == 0) {
        if (isVisible(
                enemyX[i] + enemyPlusX[i] - 1,
                enemyY[i] + enemyPlusY[i] - 8 - 1,
                CD_GRID_SIZE - CD_GRID_SIZE / 4 + enemyType[i] + 1, 3)) {
          g.setColor(0x000000);
          g.drawRect(
                  enemyX[i] + enemyPlusX[i] - scrollX - 1,
                  enemyY[i] + enemyPlusY[i] - scrollY + screenTop - 8 - 1,
                  CD_GRID_SIZE - CD_GRID_SIZE / 4 + enemyType[i] + 1, 3);
          g.setColor(0xFF0000);
          g.fillRect(
                  enemyX[i] + enemyPlusX[i] - scrollX,
                  enemyY[i] + enemyPlusY[i] - scrollY + screenTop - 8,
                  (((enemyLife[i] << 8 << 8)
                  / (getEnemyLife(enemyType[i]) << 8))
                  * (CD_GRID_SIZE - CD_GRID_SIZE / 4 + enemyType[i] << 8)) >> 8 >> 8,
                  2);
        }
      }
    }
  }

  static final void paintEnemy(Graphics g) {
    int fireFrame;
    int fireOffsX;
    int fireOffsY;
    int fireWidth;
    int fireHeight;

    fireFrame = 0;
    fireOffsX = 0;
    fireOffsY = 0;
    fireWidth = 0;
    fireHeight = 0;
    for (int i = 0; i < 40; i++) {
      if (enemyX[i] != -1979 && enemySleep[i] == 0) {
        if (enemyType[i] == 1) {
          // Type 1 has no facing frames; it alternates frames 0 and 1, changing every three ticks
          // as enemyStep cycles 0..5.
          sprEnemy[i].setFrame(enemyStep / 3);
        } else {
          if (enemyType[i] == 5) {
            fireWidth = SPR_ENEMY5_FIRE_TILE_WIDTH;
            fireHeight = SPR_ENEMY5_FIRE_TILE_HEIGHT;
          } else if (enemyType[i] == 7) {
            fireWidth = SPR_ENEMY7_FIRE_TILE_WIDTH;
            fireHeight = SPR_ENEMY7_FIRE_TILE_HEIGHT;
          }
          // The exhaust is drawn on the trailing side: moving left puts it at the right edge,
          // moving up puts it below, and so on. Frame pairs are 0-1 left, 2-3 down, 4-5 right, 6-7
          // up.
          switch (enemyDir[i]) {
            case 1:
              fireFrame = enemyStep / 3 % 2;
              fireOffsX = enemyWidth[i] + 0;
              fireOffsY =
                      (enemyHeight[i] - fireHeight) / 2
                      - (enemyType[i] == 7 ? 1 : 0);
              sprEnemy[i].setFrame(0);
              break;
            case 2:
              fireFrame = (enemyStep / 3 % 2) + 4;
              fireOffsX = -fireWidth + 0;
              fireOffsY =
                      (enemyHeight[i] - fireHeight) / 2
                      - (enemyType[i] == 7 ? 1 : 0);
              sprEnemy[i].setFrame(2);
              break;
            case 3:
              fireFrame = (enemyStep / 3 % 2) + 6;
              fireOffsX =
                      (enemyWidth[i] - fireWidth) / 2
                      + (enemyType[i] == 7 ? 1 : 0);
              fireOffsY =
                      enemyHeight[i] + 0 + (enemyType[i] == 7 ? 1 : 0);
              sprEnemy[i].setFrame(3);
              break;
            case 4:
              fireFrame = (enemyStep / 3 % 2) + 2;
              fireOffsX =
                      (enemyWidth[i] - fireWidth) / 2
                      + (enemyType[i] == 7 ? 1 : 0);
              fireOffsY = -fireHeight + 0;
              sprEnemy[i].setFrame(1);
              break;
          }
        }
        if (isVisible(
                enemyX[i] + enemyPlusX[i],
                enemyY[i] + enemyPlusY[i],
                enemyWidth[i],
                enemyHeight[i])) {
          // Enemies of one type share a single Sprite object from sprites, so frame and position
          // must be set right before each paint.
          sprEnemy[i].setPosition(
                  enemyX[i] + enemyPlusX[i] - scrollX,
                  enemyY[i] + enemyPlusY[i] - scrollY + screenTop);
          sprEnemy[i].paint(g);
        }
        if (enemyType[i] == 5
                && isVisible(
                enemyX[i] + enemyPlusX[i] + fireOffsX,
                enemyY[i] + enemyPlusY[i] + fireOffsY,
                SPR_ENEMY5_FIRE_TILE_WIDTH,
                SPR_ENEMY5_FIRE_TILE_HEIGHT)) {
          sprites[18].setFrame(fireFrame);
          sprites[18].
                  setPosition(
                          enemyX[i] + enemyPlusX[i] - scrollX + fireOffsX,
                          enemyY[i] + enemyPlusY[i] - scrollY + screenTop + fireOffsY);
          sprites[18].paint(g);
        } else if (enemyType[i] == 7
                && isVisible(
                enemyX[i] + enemyPlusX[i] + fireOffsX,
                enemyY[i] + enemyPlusY[i] + fireOffsY,
                SPR_ENEMY7_FIRE_TILE_WIDTH,
                SPR_ENEMY7_FIRE_TILE_HEIGHT)) {
          sprites[16].setFrame(fireFrame);
          sprites[16].
                  setPosition(
                          enemyX[i] + enemyPlusX[i] - scrollX + fireOffsX,
                          enemyY[i] + enemyPlusY[i] - scrollY + screenTop + fireOffsY);
          sprites[16].paint(g);
        }
      }
    }
  }

  // -1979 marks an inactive enemy
  // 1 = left, 2 = right, 3 = up, 4 = down

  static final void initEnemyGroup() {
    resetIntsArray(enemyGroupCount);
    lastEnemyGroupIdx = -1;
  }




    //tile sizes. usually you'll want to set these manually instead of querying each sprite
    //simply because you can do it faster here. especially if each tile is a different size.


//------------------------------------------
// SPRITES
//------------------------------------------

//------------------------------------------
// TOWER DATA - sublevel defense towers data
//------------------------------------------

    //----------------------------------------
    // Enemy data - enemies in sublevel
    //----------------------------------------





    //----------------------------------------
    // SHOTS DATA - have them in data so onscreenshots can be calculated then
    //----------------------------------------


    //----------------------------------------
    // PARTICLE DATA
    //----------------------------------------

//----------------------------------------
// CIRCLE DATA - customizable circles and arcs
//----------------------------------------

    //circle group works like this: you start by asking for free circle group.
    //getFreeCircleGroup(). this returns index between 0 and 19 or -1979
    //then you add circle to that group: addCircleToGroup (groupidx, circleidx)
    //when you need to delete whole group call deleteCircleGroup(groupidx);


    //activation cycle. active for n turns. inactive for n turns.
    //if -1979 then we have no active cycle.

    //other data


    /**
     * Set sublevel enemy data (enemy groups)
     *
     * @param enemygroupidx enemygroup index
     * @param ecount        enemies in group
     * @param etype         enemy type in this group
     * @param sleep_between how long to sleep between each enemy in group
     * @param sleep_after   how long to sleep after this group
     * @param footstepFXidx footstep sound index of this group
     */
    static final void createEnemyGroup(int enemygroupidx, int ecount, byte etype, byte sleep_between, byte sleep_after, byte footstepFXidx) {
        enemyGroupCount[enemygroupidx] = ecount;
        enemyGroupType[enemygroupidx] = etype;
        enemyGroupSleepBetween[enemygroupidx] = sleep_between;
        enemyGroupSleepAfter[enemygroupidx] = sleep_after;
        enemyGroupFootstepIdx[enemygroupidx] = footstepFXidx;
    }

    /**
     * Create the enemies of the next group. Groups with no sleep after them pull in the following group too.
     *
     * @return -1 if no groups are left, 0 for the first group, else the index of the last group created
     */
    static final int setEnemyByEnemyGroup() {
        // Clears the enemy slots first, so a call replaces the previous wave rather than adding to
        // it. The first group to load is lastEnemyGroupIdx + 1, so that field must sit one below
        // the group wanted.
        boolean ebefirst = false;
        initEnemy();

        int ebe = 0;
        while (true) {
            lastEnemyGroupIdx++;
            if (lastEnemyGroupIdx == 0) {
                ebefirst = true;
            }
            // Group 60 is never read, so the group arrays need only 60 entries. A count of -1979
            // ends the list early. Either case returns -1, even if earlier groups in this call
            // already created enemies.
            if (lastEnemyGroupIdx == 60 || enemyGroupCount[lastEnemyGroupIdx] == -1979) {
                return -1;    //there are no more groups.
            }
            int ec = enemyGroupCount[lastEnemyGroupIdx];
            for (int e = 0; e < ec; e++) {    //set enemies in all groups
                byte sb = enemyGroupSleepBetween[lastEnemyGroupIdx];
                if (e == 0) {   //in group sleep.
                    // Within one call, every group except the last has a sleep-after of 0, since
                    // any other value breaks the loop. ebe is local and starts at 0. So a group's
                    // first enemy always gets sleep 0, and the last group's sleep-after only ends
                    // the chain. Example: A(2 enemies, between 5, after 0) and B(1, between 3,
                    // after 8) give sleeps 0, 5, 0.
                    sb = (byte) ebe;
                }
                if (e == ec - 1) {   //1st enemy in next group is sleeping for some time. it means we'll always keep empty space between 2 groups. so if group sizes are small this might be unwanted.
                    ebe = enemyGroupSleepAfter[lastEnemyGroupIdx];
                }
                createEnemy(enemyGroupType[lastEnemyGroupIdx], sb, enemyGroupFootstepIdx[lastEnemyGroupIdx]);
            }
            //if sleep after is 0 then we initialize next group as well
            //this kind of creates small scripts from groups.
            if (enemyGroupSleepAfter[lastEnemyGroupIdx] != 0) {
                break;
            }
        }
        // Reports 0 whenever group 0 was loaded in this call, even if later groups were chained in
        // after it. Otherwise it reports the index of the last group loaded.
        return (ebefirst) ? 0 : lastEnemyGroupIdx;
    }

    //------------------------------------------
    // SHOT DATA
    //------------------------------------------

    /**
     * Initialize shot data
     */
    static final void initShot() {
        // Only the type array is reset; a type of -1979 alone marks a slot free. createShot
        // rewrites every other field before a slot is reused.
        resetIntsArray(shotType);
    }

    /**
     * Init new shot
     */
    static final void createShot(int xpos, int ypos, int xend, int yend, int type, int power, int speed, int towerIndex, int targetEnemyIdx) {
        int i = getFreeIntArraySlot(shotType);
        // When all slots are taken, the shot is silently dropped.
        if (i == -1) {
            return;
        }
        shotX[i] = xpos;
        shotY[i] = ypos;
        shotX2[i] = xend;
        shotY2[i] = yend;
        shotStep[i] = 0;
        // The current position starts at the shot's start, so a new shot has not yet "finished"
        // unless start equals end.
        shotStepX[i] = xpos;
        shotStepY[i] = ypos;
        shotType[i] = type;
        shotSpeed[i] = speed;
        shotPower[i] = power;
        shotTower[i] = towerIndex;
        shotTarget[i] = targetEnemyIdx;
    }

    /**
     * Set next shot pos according to shotStep. shoot speed depends on it.
     */
    public static void setNextShotPos(int shooti, int step) {
        int deltax = shotX2[shooti] - shotX[shooti];
        int deltay = shotY2[shooti] - shotY[shooti];

        // The longer axis sets the step count, so each step advances one pixel along that axis.
        int steps = Math.abs(deltax) > Math.abs(deltay) ? Math.abs(deltax) : Math.abs(deltay);
        // Snapping onto the exact end is required. updateShot treats a shot as finished only when
        // its position equals the end point exactly, and rounding in the loop below could miss it.
        // This also covers start == end (steps 0), so the division below never sees zero.
        if (step >= steps) {    //we have reached end. return position.
            shotStepX[shooti] = shotX2[shooti];
            shotStepY[shooti] = shotY2[shooti];
            return;
        }
        // Fixed point with 8 fraction bits: (d << 16) / (steps << 8) equals d * 256 / steps.
        // Example: deltax 10, deltay 4 gives steps 10, movex 256 and movey 102. At step 5 that
        // moves x by 5 and y by 510 >> 8 = 1. The << 16 overflows int once a delta reaches 32768
        // in size.
        int movex = (deltax << 8 << 8) / (steps << 8);
        int movey = (deltay << 8 << 8) / (steps << 8);
        int mx = shotX[shooti] << 8;
        int my = shotY[shooti] << 8;
        for (int sc = 1; sc <= step; sc++) {
            mx += movex;
            my += movey;
        }
        // An arithmetic shift floors, so negative positions round toward minus infinity.
        shotStepX[shooti] = mx >> 8;
        shotStepY[shooti] = my >> 8;
    }

    //UPDATE ALL SHOTS - make them step forward
    final void updateShot() {
        // Shot slots are fixed at 30. Every shot array must hold at least that many entries.
        for (int s = 0; s < 30; s++) {
            if (shotType[s] == -1979) {
                continue;
            }

            //check if shot is finished on its way and clean up.
            if (shotStepX[s] == shotX2[s] && shotStepY[s] == shotY2[s]) {
                //finished. if splashdamage then find other targets and make them take damage.
                //on other hand, if normal or rocket shot is finished then standard damage is done.
                damageEnemy(shotTarget[s], shotType[s], shotPower[s]);
                // Damage is dealt on the update after the shot reaches its end, so the shot is
                // painted there for one frame first. The trap area is a box centred on the shot's
                // start, reaching as far as the end point in each axis. Starting each search at nt
                // + 1 hits every enemy at most once, in index order, until -1 comes back.
                if (shotType[s] == 5) { //on trap finish, look for more targets and damage them too.
                    int nt = shotTarget[s];
                    while (true) {
                        nt = getEnemyInRange(shotX[s] - (shotX2[s] - shotX[s]), shotY[s] - (shotY2[s] - shotY[s]),
                                shotX[s] + (shotX2[s] - shotX[s]), shotY[s] + (shotY2[s] - shotY[s]),
                                3, nt + 1);
                        if (nt == -1) {
                            break;
                        }
                        //we have new target. damage it too.
                        damageEnemy(nt, shotType[s], shotPower[s]);
                    }
                }
                shotType[s] = -1979; //kill shot data
                continue;
            }

            // -- NOW UPDATE VALID SHOT'S DATA
            //rocket, storm or radiation shot
            if ((shotType[s] == 2 || shotType[s] == 3 || shotType[s] == 4) &&
                    enemyX[shotTarget[s]] != -1979) {
                //we have moving target (= enemy) so update shot pos all times
                shotX2[s] = enemyX[shotTarget[s]] + enemyWidth[shotTarget[s]] / 2;
                // While the target is alive, the end point follows the target's centre every
                // update. The path is then re-interpolated from the fixed start.
                shotY2[s] = enemyY[shotTarget[s]] + enemyHeight[shotTarget[s]] / 2;
                //radiation leaves no smoke.
                if (shotType[s] != 4) {
                    //create some particles which "leave smoke".
                    int pvelx = getRandomUInt(3) * 4 * ((shotX[s] - shotStepX[s]) > 0 ? shotSpeed[s] : -shotSpeed[s]);
                    int pvely = getRandomUInt(3) * 4 * ((shotY[s] - shotStepY[s]) > 0 ? shotSpeed[s] : -shotSpeed[s]);
                    createParticle(shotStepX[s], shotStepY[s], pvelx, pvely,
                            pvelx <= 0 ? -1 : 1, pvely <= 0 ? -1 : 1, PARTICLE_SIZE, 0xffb957);
                }
            }
            if (shotType[s] == 5) {
                // The ring is only added once the shot is more than half a tile right of its
                // start. Its radii equal the distance travelled, and it lives 3 turns.
                if ((shotStepX[s] - shotX[s]) > CD_GRID_SIZE / 2) {
                    createCircle(shotX[s], shotY[s], (shotStepX[s] - shotX[s]), (shotStepY[s] - shotY[s]),
                            0, 360, 0xffff, 3, true);
                }
            }
            // Radiation is only dropped here once its target is gone. Damage comes solely from
            // reaching the end point.
            if (shotType[s] == 4) {
                //target is gone, kill shot.
                if (enemyX[shotTarget[s]] == -1979) {
                    shotType[s] = -1979;
                }
            }
            shotStep[s] += shotSpeed[s];
            //UPDATE SHOT'S POSITION
            if (shotType[s] != 4) {
                setNextShotPos(s, shotStep[s]);
            }
            if (shotType[s] == 4) {
                //after a few steps radiation reaches its end point.
                if (shotStep[s] >= 15) {
                    // Radiation is never interpolated. It jumps to its end once 15 step units have
                    // passed, and the next update deals the damage.
                    shotStepX[s] = shotX2[s];
                    shotStepY[s] = shotY2[s];
                }
            }
        }
    }

    /**
     * Paint all shots.
     */
    static final void paintShot(Graphics g) {
        for (int s = 0; s < 30; s++) {
            switch (shotType[s]) {
                case 1:
                    // -- PAINT SHOT -- pick gun position by shot direction
                    int gunx;
                    int guny; //gun position in current tower
                    // The gun offset is picked by the quadrant of travel relative to the start.
                    // The shot sprite is drawn at the tower's gun, not along the path.
                    if (shotStepX[s] > shotX[s]) {
                        if (shotStepY[s] > shotY[s]) {
                            gunx = TOWER2_13_SHOT_X;
                            guny = TOWER2_13_SHOT_Y;
                        } else {
                            gunx = TOWER2_12_SHOT_X;
                            guny = TOWER2_12_SHOT_Y;
                        }
                    } else {
                        if (shotStepY[s] > shotY[s]) {
                            gunx = TOWER2_14_SHOT_X;
                            guny = TOWER2_14_SHOT_Y;
                        } else {
                            gunx = TOWER2_11_SHOT_X;
                            guny = TOWER2_11_SHOT_Y;
                        }

                    }
                    if (isVisible(towerX[shotTower[s]] + gunx, towerY[shotTower[s]] + guny,
                            SPR_SHOT3_TILE_WIDTH, SPR_SHOT3_TILE_HEIGHT)) {
                        // shotStep grows by shotSpeed each update, so this division cycles through
                        // the 3 frames, one per update. A speed of 0 here would divide by zero.
                        sprites[20].setFrame((shotStep[s] / shotSpeed[s]) % SPR_SHOT3_SLICES_X); //we have 3-frames
                        sprites[20].setPosition(towerX[shotTower[s]] - scrollX + gunx, towerY[shotTower[s]] - scrollY + screenTop + guny);
                        sprites[20].paint(g);
                    }
                    break;
                case 2:
                    //move whole shot on screen.
                    if (isVisible(shotStepX[s] - SPR_SHOT1_TILE_WIDTH / 2, shotStepY[s] - SPR_SHOT1_TILE_HEIGHT / 2,
                            SPR_SHOT1_TILE_WIDTH, SPR_SHOT1_TILE_HEIGHT)) {
                        // The frame index is the firing tower's level, so the sprite needs a frame
                        // for every tower level.
                        sprites[1].setFrame(towerLevel[shotTower[s]]);
                        sprites[1].setPosition(shotStepX[s] - scrollX - SPR_SHOT1_TILE_WIDTH / 2, shotStepY[s] - scrollY + screenTop - SPR_SHOT1_TILE_HEIGHT / 2);
                        sprites[1].paint(g);
                    }
                    break;
                case 3:
                    if (isVisible(shotStepX[s] - SPR_SHOT2_TILE_WIDTH / 2, shotStepY[s] - SPR_SHOT2_TILE_HEIGHT / 2,
                            SPR_SHOT2_TILE_WIDTH, SPR_SHOT2_TILE_HEIGHT)) {
                        sprites[9].setFrame(towerLevel[shotTower[s]]); //frame by tower level
                        sprites[9].setPosition(shotStepX[s] - scrollX - SPR_SHOT2_TILE_WIDTH / 2, shotStepY[s] - scrollY + screenTop - SPR_SHOT2_TILE_HEIGHT / 2);
                        sprites[9].paint(g);
                    }
                    break;
                case 4:
                    // The storm is drawn level + 1 times over the same line, once for each tower
                    // level up to the current one.
                    for (byte f = 0; f <= towerLevel[shotTower[s]]; f++) {
                        int sx = shotX[s] - scrollX;
                        int sy = screenTop + shotY[s] - scrollY;
                        int sx2 = shotX2[s] - scrollX;
                        int sy2 = screenTop + shotY2[s] - scrollY;
                        drawStorm(g, 8, sx, sy, sx2, sy2, 0xffb957, 0xffffff);
                    }
                    break;
            }
        }
    }

//------------------------------------------------------------------------------
    //PARTICLE DATA
//------------------------------------------------------------------------------

    static final void resetParticles() {
        // partX == -1979 marks a free slot. Resetting it and clearing partImage is enough, since
        // createParticle rewrites every other field.
        resetIntsArray(partX);
        resetObjectsArray(partImage);
        garbageCollect();
    }

    /**
     * Create particle and return it's index. -1 on failure.
     *
     * @param X
     * @param Y
     * @param VelX
     * @param VelY
     * @param AccX
     * @param AccY
     * @param Size
     * @param Col
     * @return
     */
    static final int createParticle(int X, int Y, int VelX, int VelY, int AccX, int AccY, int Size, int Col) {
        // Returns -1 when every slot is in use. Most callers ignore this, so particles are simply
        // skipped.
        for (int i = partX.length - 1; i >= 0; i--) {   //search backwards
            if (partX[i] != -1979) {
                continue;
            }
            partX[i] = X;
            partY[i] = Y;
            partVelX[i] = VelX;
            partVelY[i] = VelY;
            partAccX[i] = AccX;
            partAccY[i] = AccY;
            partSize[i] = Size;
            partCol[i] = Col;
            // A slot with life 0 is only freed on the next update. So a particle moves life times
            // and is then removed.
            partLife[i] = getRandomUInt(1) + 3;
            partImage[i] = null; //default.
            return i;
        }
        return -1; //didnt find
    }

    /**
     * Update all particles
     */
    static final void updateParticles() {
        for (int i = partX.length - 1; i >= 0; i--) {   //search backwards
            if (partX[i] == -1979) {
                continue;
            }
            //remove old dead particles
            if (partLife[i] <= 0) {
                partX[i] = -1979;
                continue;
            }
            //update
            partLife[i]--;
            // Velocity is in tenths of a pixel, and the division truncates toward zero. A particle
            // with |vel| below 10 does not move until acceleration raises it. Position uses the
            // old velocity, before acceleration is added.
            partX[i] += partVelX[i] / 10;
            partY[i] += partVelY[i] / 10;
            partVelX[i] += partAccX[i];
            partVelY[i] += partAccY[i];
        }
    }

    static final void paintParticles(Graphics g) {
        for (int i = partX.length - 1; i >= 0; i--) {   //search backwards
            if (partX[i] == -1979) {
                continue;
            }
            if (partImage[i] != null) {
                g.drawImage(partImage[i], partX[i] - scrollX, partY[i] - scrollY + screenTop, ANCHOR_CENTER);
            } else {
                g.setColor(partCol[i]);
                g.fillRect(partX[i] - scrollX - partSize[i] / 2, partY[i] - scrollY + screenTop - partSize[i] / 2, partSize[i],
                        partSize[i]);
            }
        }
    }

    /**
     * Return number of active particles.
     *
     * @return
     */
    static final int activeParticles() {
        return intsInArray(partX);
    }

    /**
     * Create particle explosion
     *
     * @param xpos
     * @param ypos
     */
    static final void createExplosion(int xpos, int ypos, int col, int cnt) {
        for (int pp = cnt - 1; pp >= 0; pp--) {
            int rx = getRandomInt(4) * 8;
            int ry = getRandomInt(4) * 8;
            // Acceleration of the same sign as the velocity pushes particles further outward each
            // turn. A zero velocity gets -1.
            createParticle(xpos, ypos, rx, ry, rx <= 0 ? -1 : 1, ry <= 0 ? -1 : 1,
                    PARTICLE_SIZE, col);
        }
    }

    /**
     * Create mine explosion particles, thrown up into the air
     *
     * @param xpos
     * @param ypos
     */
    static final void createMineExplosion(int xpos, int ypos, int col, int cnt) {
        for (int i = cnt - 1; i >= 0; i--) {
            int rx = getRandomInt(4) * (CD_GRID_SIZE / 2);
            // Upward launch against a gravity of +10 tenths per turn. With the random part at 0,
            // vy is -80, so the particle rises for 8 turns and falls afterwards.
            int ry = -((getRandomInt(3) + 4) * (CD_GRID_SIZE));
            int pidx = createParticle(xpos, ypos, rx, ry, rx == 0 ? -1 : 0, 10, PARTICLE_SIZE, col);
            if (pidx != -1) {
                partLife[pidx] = getRandomUInt(5) + 15; //live longer :)
            }
        }
    }

    /**
     * Create splash particles
     *
     * @param xpos
     * @param ypos
     */
    static final void createSplash(int xpos, int ypos, int col, int cnt) {
        for (int p = cnt - 1; p >= 0; p--) {
            int rx = getRandomInt(5);
            int ry = getRandomUInt(CD_GRID_SIZE);
            // vy -100 with +10 gravity rises 10+9+...+1 = 55 px over 10 turns. Particles spawned
            // higher (larger ry) spread wider sideways. The colour is fixed here, whatever col
            // says.
            int pidx = createParticle(xpos, ypos - ry, rx * (ry / 4), -(CD_GRID_SIZE * 5), rx <= 0 ? -1 : 1, 10, PARTICLE_SIZE, 0x49a5eb);
            if (pidx != -1) {
                partLife[pidx] = getRandomUInt(5) + 15; //live longer :)
            }
        }
    }

//------------------------------------------------------------------------------
    //CIRCLE DATA
//------------------------------------------------------------------------------

    /**
     * Initialize data
     */
    static final void resetCircles() {
        resetIntsArray(circleX);
        garbageCollect();
    }

    /**
     * Create new circle in world coordinates.
     *
     * @param xPos       center x
     * @param yPos       center y
     * @param hRad       horizontal radius
     * @param vRad       vertical radius
     * @param startAngle start angle: 0-360
     * @param arcAngle   arc angle. use 360 to get circle.
     * @param col        RGB color
     * @param live       lifetime of circle. once that reaches 0 circle dies. use -1979 for immortality.
     * @return circle's index or -1
     */
    static final int createCircle(int xPos, int yPos, int hRad, int vRad, int startAngle,
                                  int arcAngle, int col, int live, boolean active) {
        for (int i = circleX.length - 1; i >= 0; i--) {
            if (circleX[i] != -1979) {
                continue;
            }
            //setup new
            circleX[i] = xPos;
            circleY[i] = yPos;
            circleH[i] = hRad;
            circleV[i] = vRad;
            circleStartAngle[i] = startAngle;
            circleArcAngle[i] = arcAngle;
            circleColor[i] = col;
            circleLive[i] = live;
            circleActive[i] = active;
            // These -1979 values switch off the group, rotation and activation settings.
            // setCircleRotation and setCircleActivation therefore only take effect when called
            // after createCircle.
            circleGroup[i] = -1979; //no group
            circleRotCycleTmp[i] = -1979; //no cycle
            circleActCycleTmp[i] = -1979; //no cycle

            return i; //created
        }
        return -1; //not created
    }

    /**
     * Set circle's rotation cycle.
     *
     * @param idx
     * @param rotateCycle  rotate circle every n turns.
     * @param rotateAngle: how many degrees to rotate every time. if 0, then a random start angle every time.
     */
    static final void setCircleRotation(int idx, int rotateCycle, int rotateAngle) {
        circleRotCycle[idx] = rotateCycle;
        circleInactCycle[idx] = circleRotCycle[idx];
        circleRotAngle[idx] = rotateAngle;
        circleRotCycleTmp[idx] = circleRotCycle[idx];
    }

    /**
     * circle's activation cycle.
     *
     * @param idx
     * @param activeCycle   active for n turns.
     * @param inactiveCycle inactive for n turns.
     */
    static final void setCircleActivation(int idx, int activeCycle, int inactiveCycle) {
        circleActCycle[idx] = activeCycle;
        circleInactCycle[idx] = inactiveCycle;
        // The counter is loaded from the circle's current active state, so set that state first.
        circleActCycleTmp[idx] = (circleActive[idx]) ? circleActCycle[idx] : circleInactCycle[idx];
    }

    /**
     * Update all circles
     */
    static final void updateCircles() {
        for (int c = circleX.length - 1; c >= 0; c--) {
            if (circleX[c] == -1979) {
                continue;
            }
            // -1979 means immortal. Lifetime only counts down while the circle is active, so an
            // inactive phase pauses it.
            if (circleLive[c] != -1979) {
                if (circleLive[c] <= 0) {
                    circleX[c] = -1979;
                    continue;
                } else {
                    if (circleActive[c]) {
                        circleLive[c]--;
                    }
                }
            }
            //update activation cycle.
            if (circleActCycleTmp[c] != -1979) {
                // When the counter runs out, visibility flips and the counter reloads with the
                // length of the new phase.
                circleActCycleTmp[c]--;
                if (circleActCycleTmp[c] <= 0) {
                    circleActive[c] = !circleActive[c];
                    circleActCycleTmp[c] = (circleActive[c]) ? circleActCycle[c] : circleInactCycle[c];
                }
            }
            //update rotation->update angle.
            if (circleRotCycleTmp[c] != -1979) {
                circleRotCycleTmp[c]--;
                if (circleRotCycleTmp[c] <= 0) {
                    // A rotation angle of 0 picks a random start angle each cycle. Otherwise the
                    // angle steps forward modulo 360.
                    circleStartAngle[c] = (circleRotAngle[c] == 0) ? getRandomUInt(360) : (circleStartAngle[c] + circleRotAngle[c]) % 360;
                    circleRotCycleTmp[c] = circleRotCycle[c];
                }
            }
        }
    }

    static final void paintCircles(Graphics g) {
        for (int c = circleX.length - 1; c >= 0; c--) {
            if (circleX[c] == -1979) {
                continue;
            }
            // Inactive circles stay in their slot and keep updating; they are just not drawn.
            if (!circleActive[c]) {
                continue;
            }
            g.setColor(circleColor[c]);

            //top left corner of the bounding rect on screen.
            int sx = circleX[c] - circleH[c] - scrollX;
            int sy = circleY[c] - circleV[c] - scrollY;
            // The bounding box is 2H by 2V around the centre. Angles are in degrees,
            // counterclockwise from three o'clock.
            g.drawArc(sx, screenTop + sy, circleH[c] * 2, circleV[c] * 2, circleStartAngle[c], circleArcAngle[c]);

        }
    }

    static final int activeCircles() {
        return intsInArray(circleX);
    }

    /**
     * Return free circlegroup index or -1979 if no groups left
     *
     * @return
     */
    static final int getFreeCircleGroup() {
        for (int g = 0; g < 20; g++) {
            boolean groupInUse = false;
            for (int i = circleX.length - 1; i >= 0; i--) {
                if (circleX[i] != -1979 && circleGroup[i] == g) {
                    groupInUse = true;
                    break;
                }
            }
            if (!groupInUse) {
                return g; //no live circle holds this group
            }
        }
        return -1979;
    }

    static final void addCircleToGroup(int groupidx, int cidx) {
        // No range check is made here. A group of -1979 leaves the circle ungrouped.
        circleGroup[cidx] = groupidx;
    }

    static final void deleteCircleGroup(int groupidx) {
        for (int i = circleX.length - 1; i >= 0; i--) {
            // Every slot carrying the group is freed, already dead ones included. The group number
            // stays in the slot until createCircle resets it.
            if (circleGroup[i] == groupidx) {
                circleX[i] = -1979;
            }
        }
    }

    //THREAD START stop
//-----------------------
    public void startGame() {
        mainThread = new Thread(this);
        mainThread.start();
    }

    //--------------------------------
    //FROM SUPER CLASS
    //--------------------------------
    protected void showNotify() {
        repaint();
        serviceRepaints();
    }

    protected void hideNotify() {
        // Hiding the canvas in mode 5 opens the in-game menu and forces both status areas to
        // redraw.
        if (mode == 5) {
            refreshStatus = true;
            refreshStatus2 = true;
            ingameMenu();
        }
    }

    /**
     * Start new game
     */
    final void newGame() {
        restartGame();
        // restartGame leaves mode at 13; modeNext holds the mode to enter afterwards.
        modeNext = 5;
    }

    /**
     * restart game - (1st time it starts also) this can be called before 1st level of sublevel is about to hit screen.
     */
    final void restartGame() {
        stopMusic();
        sublevel = 0;
        playerScore = 0;
        newTowerAvailable = false;
        refreshStatus = true;
        refreshStatus2 = true;
        prepareGame();
    }

    final void prepareGame() {
        // Collect garbage before initGame allocates the new level's data.
        System.gc(); //clean up first
        initGame();
        mode = 13;
        repaint();
    }

    final void mainMenu() {
        gameStarted = canLoadGame();

        //nothing to continue, so move selection off the first item
        if (selectedMenuItem == 0 && !gameStarted) {
            // With nothing to continue, the first item cannot be picked, so the selection starts
            // on the next one.
            selectedMenuItem = 1;
        }

        playMusic_MainMenu();
        initMainMenu();
        modeNext = 2;
        repaint();
        serviceRepaints();
    }

    /**
     * Open the ingame menu and remember the mode to return to.
     */
    final void ingameMenu() {
        selectedMenuItem = 0;   //first item is selected
        //initialize menu
        modeReturn = mode;
        // This check must come before the two below, which rewrite 20 and 22 to 5.
        if ((modeReturn == 20 || modeReturn == 22) && tmType == 2) {
            modeReturn = 7;
        }
        if (modeReturn == 20) {
            modeReturn = 5;
        }
        if (modeReturn == 22) {
            modeReturn = 5;
        }
        initMainMenu();
        modeNext = 17;
        //show
        repaint();
    }

    /**
     * Copy a given array into a new array of the given size. The copy is not kept.
     */
    public final void resizeArray(Object[] a, int newsize) {
        Object[] i = new Object[newsize];
        //copy values over
        System.arraycopy(a, 0, i, 0, a.length);
        //clear out ram
        i = null;
        a = i;
    }




	// modes of application
	

	// game state

	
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
	static final void addIntToArray(int[] arr, int val) {
		for (int i = 0, n = arr.length; i < n; i++) {
			if (arr[i] == -1979) {
				arr[i] = val;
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
					
					if (level < 3)
						playMusic_LevelCompleted();
					else
						playMusic_GameCompleted();
					showInstMenu(false, false);
				} else if (groupIdx != 0) {// enemyGroupIdx
					initShot();
					boolean textCenter = false;
					if (level == 0 && sublevel == 0) {
						loadTextResource("2-t.d");
					} else {
						stringBuffer.setLength(0);
						stringBuffer.append(getString(IDS_SUBLEVELCOMPL).toLowerCase());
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
				stringBuffer.append(getString(IDS_NEW_TOWER));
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

	
}
