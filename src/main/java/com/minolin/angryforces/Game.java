package com.minolin.angryforces;

import java.util.Enumeration;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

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
	public static String resGameDir = "\\";
	public static String resSpashDir = "\\";
	public static boolean isResSet = false;
	/**
	 * WIDTH and HEIGHT stay 0 until they are assigned, so any size computed from them earlier
	 * comes out as 0, and an integer division by them throws ArithmeticException.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	public static int resType = RES_AND_SMALL; // default small
	
	/**
	 * Pixel offsets and sizes for the layout. Unlike the ids above they are not final, so any code
	 * can reassign them at run time.
	 */
	public static int MONITOR_BG_X = 5;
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
	public static int CD_GRID_SIZE = 20;
	public static int PARTICLE_SIZE = 2;
	public static int GMENU_HANGER_Y = 5;
	public static int TOWER_MOVE_Y = 4;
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
	public static int IMG_TILES1_SLICES_X = 6;
	public static int IMG_TILES1_SLICES_Y = 8;
	public static int IMG_TILES1_WIDTH = 120;
	public static int IMG_TILES1_HEIGHT = 160;
	public static int IMG_TILES1_TILE_WIDTH = 20;
	public static int IMG_TILES1_TILE_HEIGHT = 20;
	/**
	 * 3 frames of 7 x 7 make the 21 x 7 sheet.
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
	public static int SPR_COLLISION_HEIGHT = 20;
	public static int SPR_COLLISION_TILE_WIDTH = 20;
	public static int SPR_COLLISION_TILE_HEIGHT = 20;
	public static int SPR_TOWER6_SLICES_X = 3;
	public static int SPR_TOWER6_SLICES_Y = 1;
	public static int SPR_TOWER6_WIDTH = 81;
	public static int SPR_TOWER6_HEIGHT = 42;
	public static int SPR_TOWER6_TILE_WIDTH = 27;
	public static int SPR_TOWER6_TILE_HEIGHT = 42;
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
	public static int SPR_TOWER4_SLICES_X = 3;
	public static int SPR_TOWER4_SLICES_Y = 4;
	public static int SPR_TOWER4_WIDTH = 99;
	public static int SPR_TOWER4_HEIGHT = 172;
	public static int SPR_TOWER4_TILE_WIDTH = 33;
	public static int SPR_TOWER4_TILE_HEIGHT = 43;
	/**
	 * 3 x 2 grid, 6 frames: 3 * 34 = 102 wide and 2 * 34 = 68 high.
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
	public static int SPR_ENEMY1_SLICES_X = 2;
	public static int SPR_ENEMY1_SLICES_Y = 1;
	public static int SPR_ENEMY1_WIDTH = 32;
	public static int SPR_ENEMY1_HEIGHT = 17;
	public static int SPR_ENEMY1_TILE_WIDTH = 16;
	public static int SPR_ENEMY1_TILE_HEIGHT = 17;
	/**
	 * 4 frames of 20 x 17 make the 80 x 17 sheet.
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
    static final StringBuffer stringBuffer=new StringBuffer();
    static final StringBuffer strStatusBar=new StringBuffer();
    static int towerSprPosX, towerSprPosY, infoSprTowerHeight, infoSprTowerWidth, infoSprTowerIdx, infoValueLen;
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
    static int tmType;
    static int selectorFrame, selectorSize, selectorStepTime;
    static Enumeration e;    
    /**
     * Held in bytes, so each volume must stay within -128 to 127.
     */
    static byte musicVol, soundsVol;
    static boolean musicOn, soundsOn;
    static int researchTracks, repairTracks, researchTrackPrice, repairTrackPrice, lastEnemyGroupIdx, enemyStep, reachedFootstepIdx;
    static boolean isFullRepair, isFullResearch;
    static int activateRunCount;
    static boolean gameStarted, isShowedMainMenu, newTowerAvailable, showEntirePicture;
    static String infoTowerName;
    static int infoTowerEnergy, infoTowerEnergy2, infoTowerLevel, infoTowerPower, infoTowerPower2, infoTowerPrice, infoTowerPrice2;
    static int infoTowerRadius, infoTowerRadius2, infoTowerSpeed, infoTowerSpeed2, infoTowerTargetType;
    static boolean key_down, key_fire, key_fn1, key_fn2, key_left, key_num0, key_num1, key_num3, key_num7, key_num9, key_right, key_up;
    static int level, sublevel, mode, modeNext, modeReturn;
    static boolean playerAttacking, playerMovingDown, playerMovingLeft, playerMovingRight, playerMovingUp, playerPressingAttack;
    static int playerEnergy, playerLifes, playerMoney, playerPosX, playerPosY, playerResearch, playerScore;
    static int prevSelectedMenuItem, selectedMenuItem, selectedOptionsMenuItem, selectedTowerIdx;
    static boolean refreshStatus, refreshStatus2;
    static int safeTracksCount, scrollX, scrollY;
    static int transferBtn1X, transferBtn1Y, transferBtn2X, transferBtn2Y;
}
