package com.minolin.angryforces;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {

    static final StringBuffer stringBuffer = new StringBuffer();

    static Image img = null;
    static Image imgMoreGames = null;

    public static String resSpashDir = "\\";
    public static int WIDTH = 0, HEIGHT = 0, CD_GRID_SIZE = 20, IMG_MONITOR_WIDTH = 20, IMG_MONITOR_HEIGHT = 18, SPR_ARROW_INFO_TILE_HEIGHT = 6;

    static Image[] resImage = new Image[Game.MAX_RESOURCE_ITEMS];
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    static int FONT_HEIGHT = Game.font.getHeight();

    static int modeDelay = 3000;
    private static long lastRun = 0L;

    static int gameKey = 9999;
    static int keyStates = 0;
    static boolean key_up = false;
    static boolean key_down = false;
    static boolean key_left = false;
    static boolean key_right = false;
    static boolean key_fire = false;
    static boolean key_num1 = false;
    static boolean key_num3 = false;
    static boolean key_num7 = false;
    static boolean key_num9 = false;
    static boolean key_num0 = false;
    static boolean key_fn1 = false;
    static boolean key_fn2 = false;
    static boolean keyDown = false;
    static int actualKeyCode = 0;

    static boolean gameStarted = false;

    static int mode;
    static int modeNext;
    static int modeReturn;
    static int selectedMenuItem = 0;
    static int level;
    static int unlockedLevel;
    static boolean refreshStatus;
    static boolean refreshStatus2;

    static boolean resourcesLoaded;
    static boolean soundsOn;
    static boolean musicOn;

    static int screenTop;
    static int levelWidthPx;
    static int levelHeightPx;
    static int scrollX;
    static int scrollY;
    static int playerPosX;
    static int playerPosY;

    int iPointerX, iPointerY;
    Hashtable hashedStrings = new Hashtable();
    Thread mainThread;

    CFont customFontClass = null;    
    
    Vector hintLines;
    int hintPages;
    int hintPage;
    
    int hintLinesOnPage;    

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
        // resImage[10] holds the digit strip: 14 equally wide glyphs
        Image font = resImage[10];
        // Cell width of one glyph. For a 140 px strip this is 10, and '0' (index 9) is drawn with
        // the image shifted 90 px left so only its cell shows through the clip.
        int cw = resImage[10].getWidth() / 14;
        int ch = resImage[10].getHeight();

        for (int i = 0; i < string.length(); i++) {
            int val = "1234567890/x$%".indexOf(string.charAt(i));
            // Characters missing from the strip, such as spaces, only advance 3 px.
            if (val < 0) {
                x += 3;
                continue;
            }
            g.setClip(x, y, cw, ch);
            int xxMove = (cw * val);
            g.drawImage(font, x - xxMove, y, Graphics.LEFT | Graphics.TOP);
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
                            img = Game.createImage((new StringBuilder(String.valueOf(resSpashDir))).append("s.png").toString());

                            // Falls back to the root path when the resSpashDir variant is not
                            // found.
                            if (img == null) {
                                img = Game.createImage("/s.png");
                            }
                            imgMoreGames = Game.createImage((new StringBuilder(String.valueOf(resSpashDir))).append("moregames.png").toString());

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
}
