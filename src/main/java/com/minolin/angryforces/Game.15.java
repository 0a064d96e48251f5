package com.minolin.angryforces;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

/**
 * All tower-menu painters read and write static fields, so values such as tmArrowLeftX or
 * transferBtn1X always hold the layout of the most recent paint.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {

	public static int SPR_ARROW_BUILD_TILE_WIDTH = 13;
	public static int SPR_ARROW_BUILD_TILE_HEIGHT = 9;

	public static int SPR_TOWER_LEVEL_TILE_WIDTH = 7;
	public static int SPR_TOWER_LEVEL_TILE_HEIGHT = 4;

	public static int IMG_UPGRADE_TILE_WIDTH = 7;
	public static int IMG_GMENU_INFO_TILE_WIDTH = 33;
	public static int IMG_GMENU_INFO_TILE_HEIGHT = 52;
	public static int SPR_ARROW_INFO_TILE_WIDTH = 9;
	public static int IMG_GMENU_TLINE1_TILE_HEIGHT = 2;

	public static int SPR_TRANSFER_BTN_HEIGHT = 10;
	public static int SPR_TRANSFER_BTN_TILE_WIDTH = 10;
	public static int SPR_TRANSFER_BTN_TILE_HEIGHT = 10;

	public static int IMG_GMENU_TLINE2_TILE_WIDTH = 1;
	public static int IMG_REPAIR_ICO_HEIGHT = 10;
	public static int SPR_TARGET_TILE_WIDTH = 17;
	public static int SPR_TARGET_TILE_HEIGHT = 7;
	public static int IMG_RESEARCH_ICO_TILE_WIDTH = 33;
	public static int IMG_RESEARCH_ICO_TILE_HEIGHT = 9;

	static int tmArrowLeftX;
	static int tmArrowRightX;
	static int tmArrowY;

	static Image[] resImage = new Image[MAX_RESOURCE_ITEMS];
	static Sprite[] sprites = null;
	static final StringBuffer stringBuffer = new StringBuffer();
	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	static int FONT_HEIGHT = font.getHeight();

	static int[] towerType = new int[200];
	static int[] towerLevel = new int[200];

	static int tmType;
	static int numberWidth;
	static int numberHeight;
	static int selectedTmIdx;
	static int unlockedTowersCount;

	static String infoTowerName;
	static int selectedTowerIdx;
	static int infoTowerPower;
	static int infoTowerSpeed;
	static int infoTowerEnergy;
	static int infoTowerRadius;
	static int infoTowerPower2;
	static int infoTowerSpeed2;
	static int infoTowerEnergy2;
	static int infoTowerRadius2;
	static int infoTowerLevel;
	static int infoValueLen;
	static int infoSprTowerIdx;
	static int infoTowerTargetType;
	static int infoSprTowerWidth;
	static int infoSprTowerHeight;
	static int towerSprPosX;
	static int towerSprPosY;

	static int transferBtn1X;
	static int transferBtn1Y;
	static int transferBtn2X;
	static int transferBtn2Y;
	static int researchTracks;
	static int repairTracks;
	static int researchTrackPrice;
	static int repairTrackPrice;
	static boolean isFullResearch;
	static boolean isFullRepair;

	static int playerEnergy;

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
			sprites[41].setFrame(0);
			sprites[41].setPosition(tmArrowLeftX, tmArrowY);
			sprites[41].paint(g);
		}
		// In tower mode 3 the right arrow shows only while towerLevel + 1 < 3, that is, at levels
		// 0 and 1. This mode needs selectedTowerIdx to be a real index (0 to 199), not -1979.
		if (tmType == 0 && selectedTmIdx + 1 <= unlockedTowersCount || tmType == 4 || tmType == 3 && towerLevel[selectedTowerIdx] + 1 < 3) {
			sprites[41].setFrame(1);
			sprites[41].setPosition(tmArrowRightX, tmArrowY);
			sprites[41].paint(g);
		}

		g.setColor(0x3D2A16);
		g.drawLine(SPR_ARROW_BUILD_TILE_WIDTH + inPosX, inPosY, inPosX + inWidth - SPR_ARROW_BUILD_TILE_WIDTH - 1, inPosY);
		g.drawLine(SPR_ARROW_BUILD_TILE_WIDTH + inPosX, FONT_HEIGHT + inPosY + 2, inPosX + inWidth - SPR_ARROW_BUILD_TILE_WIDTH - 1, FONT_HEIGHT + inPosY + 2);

		g.setColor(0x50371D);
		// The fill spans the width between the two arrow tiles, inWidth minus 2 * 13.
		g.fillRect(SPR_ARROW_BUILD_TILE_WIDTH + inPosX, inPosY + 1, inWidth - (SPR_ARROW_BUILD_TILE_WIDTH * 2), FONT_HEIGHT + 1);

		if (tmType == 3) {
			g.drawImage(resImage[46], SPR_ARROW_BUILD_TILE_WIDTH + inPosX + 2, (inHeight - SPR_ARROW_BUILD_TILE_HEIGHT) / 2 + inPosY, Graphics.LEFT | Graphics.TOP);
			if (towerLevel[selectedTowerIdx] + 1 < 3) {
				g.drawImage(resImage[44], inPosX + inWidth - SPR_ARROW_BUILD_TILE_WIDTH - IMG_UPGRADE_TILE_WIDTH - 2, (inHeight - SPR_ARROW_BUILD_TILE_HEIGHT) / 2 + inPosY, Graphics.LEFT | Graphics.TOP);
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

		paintRepeatSpr(g, 49, 0, inPosX, inPosY, -1979, inHeight, false);
		paintRepeatSpr(g, 49, 1, inPosX + inWidth, inPosY, -1979, inHeight, false);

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

		sprites[43].setFrame(0);
		sprites[43].setPosition(inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH * 3 - 1, inPosY);
		sprites[43].paint(g);

		// There are three level pips. The first is always lit, the second from level 1 and the
		// third from level 2. The x steps of 3*7+1, 14 and 6 from the right edge leave 1 px
		// between pips.
		sprites[43].setFrame(Game.infoTowerLevel >= 1 ? 0 : 1);
		sprites[43].setPosition(inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH * 2, inPosY);
		sprites[43].paint(g);

		sprites[43].setFrame(Game.infoTowerLevel >= 2 ? 0 : 1);
		sprites[43].setPosition(inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH + 1, inPosY);
		sprites[43].paint(g);

		g.setColor(0);
		g.drawLine(inPosX, sprites[43].getHeight() / 2 + inPosY, inPosX + inWidth - SPR_TOWER_LEVEL_TILE_WIDTH * 3 - 3, SPR_TOWER_LEVEL_TILE_HEIGHT / 2 + inPosY);

		infoPosX = inPosX;
		infoPosY = SPR_TOWER_LEVEL_TILE_HEIGHT + inPosY + 1;
		// The info column is split into four rows of 52 / 4 = 13 px: power, radius, speed and
		// energy. Each value box of numberHeight + 2 is centred in its row.
		infoPartHeight = IMG_GMENU_INFO_TILE_HEIGHT / 4;

		if (infoSprTowerIdx == 4) {
			g.drawImage(resImage[45], inPosX + inWidth - infoValueLen - 1, infoPosY, Graphics.RIGHT | Graphics.TOP);
		} else {
			g.drawImage(resImage[47], inPosX + inWidth - infoValueLen - 1, infoPosY, Graphics.RIGHT | Graphics.TOP);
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

		paintRepeatImg(g, 53, infoPosX + 1, infoPosY + 1, towerImgWidth - 1, -1979, true);
		paintRepeatImg(g, 55, infoPosX + 1, infoPosY + 1, -1979, towerImgHeight - 1, false);
		paintRepeatImg(g, 55, infoPosX + towerImgWidth - IMG_GMENU_TLINE2_TILE_WIDTH, infoPosY + 1, -1979, towerImgHeight - 1, false);
		paintRepeatImg(g, 53, infoPosX + 1, infoPosY + towerImgHeight - IMG_GMENU_TLINE1_TILE_HEIGHT, towerImgWidth - 1, -1979, true);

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
			sprites[57].setFrame(1);
		} else {
			sprites[57].setFrame(0);
		}
		// Each target icon is centred within its half of info2Width.
		sprites[57].setPosition(info2PosX + (info2Width / 2 - SPR_TARGET_TILE_WIDTH) / 2, info2PosY + (info2Height - SPR_TARGET_TILE_HEIGHT) / 2);
		sprites[57].paint(g);

		if (infoTowerTargetType == 2 || infoTowerTargetType == 3) {
			sprites[57].setFrame(3);
		} else {
			sprites[57].setFrame(2);
		}
		sprites[57].setPosition(info2PosX + info2Width / 2 + (info2Width / 2 - SPR_TARGET_TILE_WIDTH) / 2, info2PosY + (info2Height - SPR_TARGET_TILE_HEIGHT) / 2);
		sprites[57].paint(g);
	}

	final void paintTowerMenuUpgradeBody(Graphics g) {
		int infoValuePosY;
		int infoValuePosX;
		int infoPartHeight;
		int acTowerType;

		sprites[43].setFrame(0);
		sprites[43].setPosition(1, 3);
		sprites[43].paint(g);

		// These pips light one level earlier than in the build body: the second from level 0 and
		// the third from level 1.
		sprites[43].setFrame(infoTowerLevel >= 0 ? 0 : 1);
		sprites[43].setPosition(SPR_TOWER_LEVEL_TILE_WIDTH + 2, 3);
		sprites[43].paint(g);

		sprites[43].setFrame(infoTowerLevel >= 1 ? 0 : 1);
		sprites[43].setPosition(SPR_TOWER_LEVEL_TILE_WIDTH * 2 + 3, 3);
		sprites[43].paint(g);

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

			g.drawImage(resImage[58], inPosX, inPosY + (SPR_TRANSFER_BTN_HEIGHT - IMG_REPAIR_ICO_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2, inPosY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, researchTrackPrice + "$", 0);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + infoValueLen + 4, inPosY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, researchTracks + "x", 0);

			transferBtn1X = inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + (infoValueLen + 4) * 2 + SPR_TRANSFER_BTN_TILE_WIDTH;
			// The second button sits 2 * SPR_TRANSFER_BTN_TILE_WIDTH + 2 px right of the first,
			// which is 22 px with the current sizes: one tile width plus a 2 px gap.
			transferBtn2X = inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + (infoValueLen + 4) * 2 + SPR_TRANSFER_BTN_TILE_WIDTH * 3 + 2;

			transferBtn1Y = inPosY;
			transferBtn2Y = inPosY + plusY;

			sprites[54].setFrame(0);
			sprites[54].setPosition(transferBtn1X, transferBtn1Y);
			sprites[54].paint(g);

			sprites[54].setFrame(1);
			sprites[54].setPosition(transferBtn2X, transferBtn1Y);
			sprites[54].paint(g);
		}

		if (!isFullRepair) {
			if (selectedTmIdx == 1) {
				g.setColor(0x3D2A16);
				g.drawRect(inPosX - 2, inPosY + plusY - 2, inWidth + 3, SPR_TRANSFER_BTN_HEIGHT + 5);

				g.setColor(0x50371D);
				g.fillRect(inPosX - 1, inPosY + plusY - 1, inWidth + 2, SPR_TRANSFER_BTN_HEIGHT + 4);
			}

			g.drawImage(resImage[56], inPosX, inPosY + plusY + (SPR_TRANSFER_BTN_HEIGHT - IMG_REPAIR_ICO_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2, inPosY + plusY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, repairTrackPrice + "$", 0);

			paintTowerMenuInfoValue(g, inPosX + IMG_RESEARCH_ICO_TILE_WIDTH + 2 + infoValueLen + 4, inPosY + plusY + (SPR_TRANSFER_BTN_HEIGHT - numberHeight - 2) / 2, infoValueLen, numberHeight + 2, repairTracks + "x", 0);

			// The repair buttons reuse transferBtn1X and transferBtn2X, which are set only in the
			// research branch, on this call or an earlier one.
			sprites[54].setFrame(0);
			sprites[54].setPosition(transferBtn1X, transferBtn2Y);
			sprites[54].paint(g);

			sprites[54].setFrame(1);
			sprites[54].setPosition(transferBtn2X, transferBtn2Y);
			sprites[54].paint(g);
		}

	}

}
