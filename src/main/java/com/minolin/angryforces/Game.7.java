package com.minolin.angryforces;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

/*
 * The game canvas of the application.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {

    /**
     * Shared scratch buffer; every status painter resets its length before use.
     */
    static final StringBuffer strStatusBar = new StringBuffer();
    static int selectedOptionsMenuItem;
    static int selectedMenuItem;
    //
    public static String resGameDir = "\\";
    public static String resSpashDir = "\\";
    //
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    //
    static int numberWidth;
    static int numberHeight;
    //
    static int level;
    static int sublevel;
    static int playerScore;
    static int playerLifes;
    static int playerMoney;
    static int playerEnergy;
    static int mode;
    static int modeNext;
    static boolean musicOn;
    static boolean soundsOn;
    static boolean refreshStatus;
    static boolean refreshStatus2;
    static int unlockedLevel;
    LayerManager layerManager;
    public static int SPR_STATBAR_TILE_WIDTH = 15;
    public static int SPR_STATBAR_TILE_HEIGHT = 10;
    public static int SPR_MENU_HANGER_TILE_WIDTH = 9;
    public static int SPR_MENU_HANGER_TILE_HEIGHT = 11;
    public static int SPR_ARROW_BUILD_TILE_WIDTH = 13;
    public static int SPR_ARROW_BUILD_TILE_HEIGHT = 9;
    public static int SPR_MENU_EDGE_TILE_WIDTH = 14;
    public static int SPR_MENU_EDGE_TILE_HEIGHT = 25;
    int menuArrowY;
    static int scrollX;
    static int scrollY;
    static Image[] resImage = new Image[Game.MAX_RESOURCE_ITEMS];
    static Sprite[] sprites = null;
    /**
     * Read once at class load from font.
     */
    static int FONT_HEIGHT = font.getHeight();
    int menuXPos = 0;
    int menuX2Pos = 0;
    static int screenTop;
    static int moveMainMenu;
    private Vector ingameMenuItems = null;

    void paintOptions(Graphics g) {
        final int xOff = 0;
        int y = xOff;
        final int selHeight = FONT_HEIGHT + 2;
        y += selHeight + 4 + 2;
        paintBackButton(g);
        paintButton(g, getString("51"), false);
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
        g.drawImage(resImage[39], menuXPos - 1, lineY - 1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(resImage[38], menuXPos + menuWidth + 2, lineY - 1, Graphics.RIGHT | Graphics.TOP);
        {
            paintMenuHeader(g, getString("39"), lineY + 4);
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

            paintMenuLine2(g, getString("47"), musicOn ? getString("53") : getString("54"), lineY, lineY >= lineTop && lineY <= lineTop + selHeight);
            lineY += selHeight;
            paintMenuLine2(g, getString("49"), soundsOn ? getString("53") : getString("54"), lineY, lineY >= lineTop && lineY <= lineTop + selHeight);
            lineY += selHeight;
        }
    }

    void paintIngameMenu(Graphics g) {
        final int menuYPos = 0;
        g.setClip(0, menuYPos, WIDTH, HEIGHT);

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

        sprites[40].setFrame(0);
        sprites[40].setPosition(menuScrollLeftX, menuTopY + menuScrollY);
        sprites[40].paint(g);
        sprites[40].setFrame(1);
        sprites[40].setPosition(menuScrollRightX, menuTopY + menuScrollY);
        sprites[40].paint(g);
        // move the menu line right past the hanger and the menu edge
        int offXMainMenu = xOff + SPR_MENU_EDGE_TILE_WIDTH;
        // fix the width so it doesn't cross the hangers and edges on both sides
        int widthMainMenu = WIDTH - (SPR_MENU_EDGE_TILE_WIDTH + xOff) * 2;
        sprites[42].setFrame(0);
        sprites[42].setPosition(xOff, menuTopY);
        sprites[42].paint(g);
        sprites[42].setFrame(1);
        sprites[42].setPosition(offXMainMenu + widthMainMenu, menuTopY);
        sprites[42].paint(g);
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
        sprites[41].setFrame(0);
        sprites[41].setPosition(offXMainMenu + freeSpaceX, menuArrowY);
        sprites[41].paint(g);
        sprites[41].setFrame(1);
        sprites[41].setPosition(offXMainMenu + widthMainMenu - SPR_ARROW_BUILD_TILE_WIDTH - freeSpaceX, menuArrowY);
        sprites[41].paint(g);

    }

    void paintChooseLevel(Graphics g) {
        final int xOff = 0;
        int y = xOff;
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
        g.drawImage(resImage[39], menuXPos - 1, lineY - 1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(resImage[38], menuXPos + menuWidth + 2, lineY - 1, Graphics.RIGHT | Graphics.TOP);
        {
            paintMenuHeader(g, getString("11"), lineY + 4);
            lineY += selHeight + 5;
            for (int i = 0; i < (unlockedLevel + 1); i++) {
                // Only indices 0 to 3 have a label. A higher index still advances lineY and leaves
                // a blank row.
                switch (i) {
                    case 0:
                        paintMenuLine(g, getString("8"), lineY, i == level);
                        break;
                    case 1:
                        paintMenuLine(g, getString("7"), lineY, i == level);
                        break;
                    case 2:
                        paintMenuLine(g, getString("6"), lineY, i == level);
                        break;
                    case 3:
                        paintMenuLine(g, getString("5"), lineY, i == level);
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
        sprites[29].setFrame(idx);
        // The icon sits one tile width left of x, so x is the left edge of the value box.
        // resImage[31] caps its right end.
        sprites[29].setPosition(x - SPR_STATBAR_TILE_WIDTH, y);
        sprites[29].paint(g);
        g.setColor(0x3D2A16);
        g.fillRect(x, y, w, h);
        g.setColor(0x000000);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y + h - 1, x + w, y + h - 1);
        g.drawLine(x + w, y, x + w, y + h - 1);
        g.drawImage(resImage[31], x + w, y, Graphics.LEFT | Graphics.TOP);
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
        paintCenteredMessage(g, getString("60"));
    }

    public void setSplashPath() {
        // WIDTH and HEIGHT must already be set; 240 by 320 gives "240x320/", and unset values give
        // "0x0/".
        resSpashDir = WIDTH + "x" + HEIGHT + "/";
    }

    public void setGameImgPath() {
        // Screens up to 240 wide use "large/"; wider ones use "xxlarge/".
        if (WIDTH <= 240) {
            resGameDir = "large/";
        } else if (WIDTH > 240) {
            resGameDir = "xxlarge/";
        }
    }
}
