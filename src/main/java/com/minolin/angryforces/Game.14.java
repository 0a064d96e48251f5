package com.minolin.angryforces;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

// Tower menu: its show and hide logic, key and pointer handling, and the drawing
// of the menu frames and the top title box.
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {

    public static int WIDTH = 0;
    public static int HEIGHT = 0;

    public static int GMENU_HANGER_Y = 5;

    public static int IMG_MONITOR_WIDTH = 20;
    public static int IMG_MONITOR_HEIGHT = 18;

    public static int IMG_GMENU_LIGHT_TILE_WIDTH = 18;
    public static int SPR_ARROW_BUILD_TILE_WIDTH = 13;
    public static int SPR_ARROW_BUILD_TILE_HEIGHT = 9;
    public static int SPR_TOWER_LEVEL_TILE_HEIGHT = 4;
    public static int IMG_GMENU_INFO_HEIGHT = 52;

    public static int IMG_GMENU_INFO_TILE_HEIGHT = IMG_GMENU_INFO_HEIGHT;

    public static int SPR_TRANSFER_BTN_TILE_WIDTH = 10;
    public static int SPR_TRANSFER_BTN_TILE_HEIGHT = 10;

    public static int IMG_ARROW_LEFT_TILE_HEIGHT = 7;

    static final StringBuffer stringBuffer = new StringBuffer();

    static int tmPosY;
    static int tmPosX;
    static int tmWidth;
    static int tmHeight;

    static int tm2PosY;
    static int tm2PosX;
    static int tm2BasePosX;
    static int tm2Width;
    static int tm2Height;

    static int tmType;

    static boolean refreshStatus2;

    static boolean isTmShowed;
    static boolean isTm2Showed;

    static int tmArrowRightX;
    static int tmArrowLeftX;
    static int tmArrowY;

    static Image[] resImage = new Image[Game.MAX_RESOURCE_ITEMS];
    static Sprite[] sprites = null;

    static Image imgTowerMenu2;

    static int imgHangerHeight;

    static int numberWidth;
    static int numberHeight;

    static boolean key_fn1;
    static boolean key_down;
    static boolean key_fire;
    static boolean key_left;
    static boolean key_num0;
    static boolean key_right;
    static boolean key_up;

    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    static int FONT_HEIGHT = font.getHeight();

    static int towerSprPosX;
    static int towerSprPosY;
    static int infoSprTowerIdx;

    /**
     * Indexed by selectedTowerIdx; upgrades stop at level 2.
     */
    static int[] towerLevel = new int[200];

    static boolean isFullResearch;
    static boolean isFullRepair;

    static int infoValueLen;

    static int selectedTmIdx;

    static int transferBtn1X;
    static int transferBtn2X;
    static int transferBtn1Y;
    static int transferBtn2Y;

    static int researchTrackPrice;
    static int repairTrackPrice;

    static int playerMoney;
    static int playerLifes;
    static int playerResearch;

    static int researchTracks;
    static int repairTracks;

    static int safeTracksCount;

    static int imHeight;
    static int imPosY;
    static int selectedTowerIdx;
    static int playerPosX;
    static int playerPosY;

    static int mode;

    byte canHideMenu;
    int canHideMenuTime;

    Vector hintLines;
    int hintPage;
    int hintPages;

    CFont customFontClass = null;
    static int unlockedTowersCount;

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
                    // A result of 1 shows text "10" and any other non-zero result shows text "9",
                    // wrapped to the menu width minus both light tiles.
                    if (canHideMenu == 1) {
                        stringBuffer.append(getString("10").toLowerCase());
                    } else {
                        stringBuffer.append(getString("9").toLowerCase());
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
                        sprites[51].getWidth();
                        sprites[51].getHeight();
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

            g.drawImage(resImage[59], tmWidth - 4, (p1 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);

            g.drawImage(resImage[59], tmWidth - 4, (p1 + p2 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);

            g.drawImage(resImage[59], tmWidth - 4, (p1 + 2 * p2 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);

            g.drawImage(resImage[59], tmWidth - 4, (p1 + 3 * p2 + (p2 - IMG_ARROW_LEFT_TILE_HEIGHT) / 2), Graphics.TOP | Graphics.LEFT);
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
}
