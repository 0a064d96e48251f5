package com.minolin.angryforces;

import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

/**
 * All game state lives in static fields, so every Game instance reads and writes the same arrays,
 * counters and record stores.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {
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
    static Image[] resImage = new Image[MAX_RESOURCE_ITEMS];
    static Sprite[] sprites = null;
    /**
     * This is created during class initialisation and must stay declared above FONT_HEIGHT. If it
     * came later, font.getHeight() would run on null and class loading would fail.
     */
    static Font font = Font.getFont(0, 0, Font.SIZE_LARGE);
    /**
     * The value is read once from the large font. Assigning a different font later does not update
     * it.
     */
    static int FONT_HEIGHT = font.getHeight();
    static int modeDelay = 3000;
    private static long lastRun = 0;
    static int gameKey = 9999;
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
    static int[] towerX = new int[200];
    static int[] towerY = new int[200];
    static int[] towerWidth = new int[200];
    static int[] towerHeight = new int[200];
    static int[] towerRotate = new int[200];
    static int[] towerType = new int[200];
    static int[] towerLevel = new int[200];
    static int[] towerRadius = new int[200];
    static int[] towerShotPower = new int[200];
    static int[] towerReloadTime = new int[200];
    static int[] towerShotTime = new int[200];
    static int[] towerShotSpeed = new int[200];
    static int[] towerEnergy = new int[200];
    static int[] towerTargetType = new int[200];
    static int[] towerBuildTime = new int[200];
    /**
     * Boolean arrays start out all false, so every tower slot begins uncharged.
     */
    static boolean[] towerCharged = new boolean[200];
    /**
     * These three are never allocated here and stay null until assigned elsewhere. Indexing them
     * earlier throws NullPointerException.
     */
    static int[] towerResearchInfo;
    static Sprite[] sprTower;
    static int[] towerSort;
    static Image imgTowerMenu = null;
    static Image imgTowerMenu2 = null;
    static int scrollInc = 0;
    static int keyMoveTime = 0;
    //ENEMYS
    static int[] enemyX = null;
    static int[] enemyY = null;
    /**
     * The byte fields hold only -128 to 127. Storing a larger int needs a cast that wraps the
     * value, for example 200 becomes -56.
     */
    static byte[] enemyPlusX = null;
    static byte[] enemyPlusY = null;
    static int[] enemyWidth = null;
    static int[] enemyHeight = null;
    static byte[] enemyType = null;
    static int[] enemySleep = null;
    static byte[] enemySpeed = null;
    static int[] enemySpeedPosX = null;
    static int[] enemySpeedPosY = null;
    static byte[] enemyDir = null;
    static byte[] enemyTargetType = null;
    static byte[] enemyFootstepIdx = null;
    static int[] enemyLife = null;
    static Sprite[] sprEnemy;
    static int[] enemySlowTime = null;
    static int[] enemyGroupCount = null;
    static byte[] enemyGroupType = null;
    static byte[] enemyGroupSleepBetween = null;
    static byte[] enemyGroupSleepAfter = null;
    static byte[] enemyGroupFootstepIdx = null;
    static int[] shotType = null;
    static int[] shotX = null;
    static int[] shotY = null;
    static int[] shotX2 = null;
    static int[] shotY2 = null;
    static int[] shotStep = null;
    static int[] shotStepX = null;
    static int[] shotStepY = null;
    static int[] shotSpeed = null;
    static int[] shotPower = null;
    static int[] shotTower = null;
    static int[] shotTarget = null;
    static int[] partX = null;
    static int[] partY = null;
    static int[] partY2 = null;
    static int[] partVelX = null;
    static int[] partVelY = null;
    static int[] partAccX = null;
    static int[] partAccY = null;
    static int[] partCol = null;
    static int[] partSize = null;
    static int[] partLife = null;
    /**
     * Particles can carry their own image here, alongside the colour and size values in partCol
     * and partSize.
     */
    static Image[] partImage = null;
    static int[] circleX;
    static int[] circleY;
    static int[] circleH;
    static int[] circleV;
    static int[] circleStartAngle;
    static int[] circleArcAngle;
    static int[] circleColor;
    static int[] circleSleep;
    static int[] circleLive;
    /**
     * Like the tower charge flags, these booleans start false once the array is allocated, so a
     * new circle slot is inactive until set.
     */
    static boolean[] circleActive;
    static int[] circleGroup;

}
