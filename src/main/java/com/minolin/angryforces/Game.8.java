package com.minolin.angryforces;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * Game is the MIDP GameCanvas the game draws on. It is also a Runnable and receives media player
 * events as a PlayerListener. Its public static fields hold the pixel sizes of every image sheet.
 * Being static, they are shared by every Game instance and every reader, and setGameImgSize
 * overwrites all of them at once.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener
{
    /**
     * WIDTH starts at 0 and must be set to the screen width before setGameImgSize runs. A 0 still
     * passes the "WIDTH <= 240" test, so the small layout would be chosen whatever the real screen
     * is.
     */
    public static int WIDTH = 0; // game screen parameters
    /**
     * Each sheet is described by six numbers: columns (SLICES_X), rows (SLICES_Y), whole sheet
     * width and height, and one frame's width and height. For a grid sheet the whole size is the
     * frame size times the count, e.g. collision: 2 columns × 20 = 40 wide, 1 row × 20 = 20 high.
     * The initial values on these fields are the same as the small branch of setGameImgSize, so
     * code that reads them before that method runs sees the small layout.
     */
    public static int SPR_COLLISION_HEIGHT = 20;
    public static int SPR_COLLISION_SLICES_X = 2;
    public static int SPR_COLLISION_SLICES_Y = 1;
    public static int SPR_COLLISION_TILE_HEIGHT = 20;
    public static int SPR_COLLISION_TILE_WIDTH = 20;
    public static int SPR_COLLISION_WIDTH = 40;
    /**
     * Explosion strip: 4 frames in one row, 80 / 4 = 20 px per frame, the same frame width
     * setGameImgSize assigns for this layout.
     */
    public static int SPR_EXPLOSION_SLICES_X = 4;
    public static int SPR_EXPLOSION_SLICES_Y = 1;
    public static int SPR_EXPLOSION_WIDTH = 80;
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
     * Enemy sheet with 2 frames side by side: 2 × 16 = 32 wide, one row 17 high.
     */
    public static int SPR_ENEMY1_SLICES_X = 2;
    public static int SPR_ENEMY1_SLICES_Y = 1;
    public static int SPR_ENEMY1_WIDTH = 32;
    public static int SPR_ENEMY1_HEIGHT = 17;
    public static int SPR_ENEMY1_TILE_WIDTH = 16;
    public static int SPR_ENEMY1_TILE_HEIGHT = 17;
    public static int SPR_NUMBERS_SLICES_X = 12;
    public static int SPR_NUMBERS_SLICES_Y = 1;
    public static int SPR_NUMBERS_WIDTH = 56;
    public static int SPR_NUMBERS_HEIGHT = 7;
    public static int SPR_NUMBERS_TILE_WIDTH = 4;
    public static int SPR_NUMBERS_TILE_HEIGHT = 7;
    /**
     * Shot strip: 3 frames of 7 × 7 in one row, 3 × 7 = 21 wide.
     */
    public static int SPR_SHOT1_SLICES_X = 3;
    public static int SPR_SHOT1_SLICES_Y = 1;
    public static int SPR_SHOT1_WIDTH = 21;
    public static int SPR_SHOT1_HEIGHT = 7;
    public static int SPR_SHOT1_TILE_WIDTH = 7;
    public static int SPR_SHOT1_TILE_HEIGHT = 7;
    public static int SPR_SHOT2_SLICES_X = 3;
    public static int SPR_SHOT2_SLICES_Y = 1;
    public static int SPR_SHOT2_WIDTH = 21;
    public static int SPR_SHOT2_HEIGHT = 7;
    public static int SPR_SHOT2_TILE_WIDTH = 7;
    public static int SPR_SHOT2_TILE_HEIGHT = 7;
    /**
     * Tower sheets keep 3 frames per row; here 3 × 38 = 114 wide, one row 37 high.
     */
    public static int SPR_TOWER1_SLICES_X = 3;
    public static int SPR_TOWER1_SLICES_Y = 1;
    public static int SPR_TOWER1_WIDTH = 114;
    public static int SPR_TOWER1_HEIGHT = 37;
    public static int SPR_TOWER1_TILE_WIDTH = 38;
    public static int SPR_TOWER1_TILE_HEIGHT = 37;
    public static int SPR_TOWER2_SLICES_X = 3;
    public static int SPR_TOWER2_SLICES_Y = 1;
    public static int SPR_TOWER2_WIDTH = 102;
    public static int SPR_TOWER2_HEIGHT = 28;
    public static int SPR_TOWER2_TILE_WIDTH = 34;
    public static int SPR_TOWER2_TILE_HEIGHT = 28;
    /**
     * Two rows of 3, so 6 frames: 3 × 34 = 102 wide, 2 × 34 = 68 high.
     */
    public static int SPR_TOWER3_SLICES_X = 3;
    public static int SPR_TOWER3_SLICES_Y = 2;
    public static int SPR_TOWER3_WIDTH = 102;
    public static int SPR_TOWER3_HEIGHT = 68;
    public static int SPR_TOWER3_TILE_WIDTH = 34;
    public static int SPR_TOWER3_TILE_HEIGHT = 34;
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
    public static int SPR_TOWER5_SLICES_X = 3;
    public static int SPR_TOWER5_SLICES_Y = 1;
    public static int SPR_TOWER5_WIDTH = 105;
    public static int SPR_TOWER5_HEIGHT = 49;
    public static int SPR_TOWER5_TILE_WIDTH = 35;
    public static int SPR_TOWER5_TILE_HEIGHT = 49;
    public static int SPR_TOWER6_SLICES_X = 3;
    public static int SPR_TOWER6_SLICES_Y = 1;
    public static int SPR_TOWER6_WIDTH = 81;
    public static int SPR_TOWER6_HEIGHT = 42;
    public static int SPR_TOWER6_TILE_WIDTH = 27;
    public static int SPR_TOWER6_TILE_HEIGHT = 42;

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

}
