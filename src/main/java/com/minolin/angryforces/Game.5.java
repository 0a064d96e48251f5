package com.minolin.angryforces;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

/**
 * Canvas that handles menu input, touch hit-testing, key state and shared drawing helpers. Most
 * state is static, so it is shared by every instance.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {

    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    public static int SPR_ARROW_BUILD_TILE_WIDTH = 13;
    public static int SPR_ARROW_BUILD_TILE_HEIGHT = 9;

    static boolean gameStarted;


    static Image imgMoreGames;
    static boolean key_down;
    static boolean key_fire;
    static boolean key_fn1;
    static boolean key_fn2;
    static boolean key_left;
    static boolean key_right;
    static boolean key_up;

    static int level;
    static int mode;
    static int modeNext;
    static boolean musicOn;
    static byte musicVol;
    static int prevSelectedMenuItem;
    static int selectedMenuItem;
    static int selectedOptionsMenuItem;
    static boolean soundsOn;
    static byte soundsVol;
    static Image[] resImage = new Image[MAX_RESOURCE_ITEMS];
    static Sprite[] sprites = null;
    /**
     * Read once at class initialization, so later changes to the font are not picked up here.
     */
    static int FONT_HEIGHT = font.getHeight();
    /**
     * 9999 means no game action; keyReleased resets gameKey to it before each lookup.
     */
    static int gameKey = 9999;
    /**
     * Bitmask of held keys; keyReleased clears the bits of the released key.
     */
    static int keyStates = 0;
    static int lastKeyStates = 0;
    static boolean keyDown = false;

    int hintPage;
    int hintPages;

    /**
     * highest level index that can be chosen in the level selector
     */
    static int unlockedLevel;
    int menuArrowLeftX;
    int menuArrowRightX;
    int menuArrowY;
    private Vector menuItems = null;
    private Vector ingameMenuItems = null;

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

                for (int ii = 0; ii <= unlockedLevel; ii++) {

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

        skip_count = getRandomUInt(c); // get a random number for start of next point

        /* fixed point int direction vector for line */

        xAdd = (deltax << 8 << 8) / (count << 8);
        yAdd = (deltay << 8 << 8) / (count << 8);

        x = (int) x1 << 8;
        y = (int) y1 << 8;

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
}
