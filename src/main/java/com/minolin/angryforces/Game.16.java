package com.minolin.angryforces;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {
	
	static final StringBuffer stringBuffer = new StringBuffer();

	public static int WIDTH = 0, HEIGHT = 0;

	static int mode, modeNext;
	static int screenTop;
	
	static int levelWidthPx, levelHeightPx;
	
	static int playerPosX, playerPosY;

	static int playerScore;
	static int playerMoney;
	static int playerLifes;
	static int playerResearch;
	static int playerEnergy;

	static int safeTracksCount;
	static int researchTracks;
	static int repairTracks;
	
	static boolean refreshStatus, refreshStatus2;
	
	static int infoTowerPrice, infoTowerPrice2;
	static String infoTowerName;
	static int infoValueLen;
	
	static Image imgTowerMenu, imgTowerMenu2;
	static int tmPosX, tmPosY, tmWidth, tmHeight;
	static int tmType;
	static int tm2PosX, tm2PosY;
	static int imPosX, imPosY, im2PosX, im2PosY;
	static int imWidth, imHeight, im2Width, im2Height;
	static int imTextX, imTextY, imTextWidth, imTextHeight;
	static boolean imTextCenter;
	static boolean isImShowed, isIm2Showed;

	static int numberHeight;
	
	public static int CD_GRID_SIZE = 20;
	public static int GMENU_HANGER_Y = 5;
	public static int IMG_IMENU_MAN_WIDTH = 42, IMG_IMENU_MAN_HEIGHT = 117;
	public static int IMG_IMENU_MAN_TILE_WIDTH = 42, IMG_IMENU_MAN_TILE_HEIGHT = 117;
	public static int IMG_GMENU_LIGHT_HEIGHT = 18, IMG_GMENU_LIGHT_TILE_WIDTH = 18;
	public static int IMG_ENERGY_TILE_WIDTH = 36, IMG_ENERGY_TILE_HEIGHT = 43;
	public static int SPR_RESEARCH2_TILE_WIDTH = 3, SPR_RESEARCH2_TILE_HEIGHT = 4;
	public static int SPR_ARROW_INFO_TILE_HEIGHT = 6;
	public static int SPR_RESEARCH1_TILE_WIDTH = 6, IMG_RESEARCH_ICO_TILE_HEIGHT = 9;
	
	
	static Image[] resImage = new Image[MAX_RESOURCE_ITEMS];
	static Sprite[] sprites = null;
	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	static int FONT_HEIGHT = font.getHeight();
	static int[] towerResearchInfo;

	static int selectorFrame;
	static int selectorStepTime;
	static int selectorSize;
	
	
	byte canHideMenu;
	
	
	Vector hintLines;
	int hintLinesOnPage, hintPage, hintPages;
	
	
	CFont customFontClass = null;

	
	
	
	/**
	 * Draws the stack panel: a research row of 16 slots, a separator line, then three energy rows,
	 * each value right-aligned in a box infoValueLen wide.
	 */
	final void paintTowerMenuStackBody(Graphics g, int inPosX, int inPosY, int inWidth, int inHeight) {
		g.drawImage(resImage[58], inPosX, inPosY, Graphics.TOP|Graphics.LEFT);

		paintTowerMenuInfoValue(g, inPosX + inWidth - infoValueLen - 2, inPosY, infoValueLen, numberHeight + 2, "" + playerResearch, 0);
		int stepX = inPosX;
		// Slot i is lit (frame 0) once playerResearch / 5 >= i. For example, playerResearch 12
		// gives 2, so slots 0 to 2 are lit. Slot 0 is always lit because 0 >= 0.
		for (int i=0;i<16;i++) {
			if (towerResearchInfo[i] == 1) {
				sprites[52].setFrame(playerResearch / 5 >= i ? 0 : 1);
				sprites[52].setPosition(stepX, inPosY + IMG_RESEARCH_ICO_TILE_HEIGHT + 4);
				sprites[52].paint(g);
				// The next x depends on the slot type: wide slots advance 7 px and narrow ones 4
				// px with the default tile widths.
				stepX += SPR_RESEARCH1_TILE_WIDTH + 1;
			} else {
				sprites[50].setFrame(playerResearch / 5 >= i ? 0 : 1);
				sprites[50].setPosition(stepX, inPosY + IMG_RESEARCH_ICO_TILE_HEIGHT + 4);
				sprites[50].paint(g);
				stepX += SPR_RESEARCH2_TILE_WIDTH + 1;				
			}
		}
		
		int breakLineY = inPosY + IMG_RESEARCH_ICO_TILE_HEIGHT + SPR_RESEARCH2_TILE_HEIGHT + 8;
		g.setColor(0);
		g.drawLine(inPosX, breakLineY, inPosX + inWidth, breakLineY);
		
		g.drawImage(resImage[48], inPosX, breakLineY + 4, Graphics.TOP|Graphics.LEFT);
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
				paintTowerMenuTopBox(g, getString("22"), infoTowerPrice + "$", infoTowerPrice <= playerMoney ? false : true);
				break;
			case 1:	//upgrade
				// An upgrade costs the difference between the two tower prices, not the full
				// price.
				paintTowerMenuTopBox(g, getString("21"), (infoTowerPrice2 - infoTowerPrice) + "$", infoTowerPrice2 - infoTowerPrice <= playerMoney ? false : true);
				break;
			case 3:
				paintTowerMenuTopBox(g, getString("18"), "", false);
				break;
			case 4:
				// Divides before multiplying, so the result rounds down by quarters: price 50
				// gives 50 / 4 * 3 = 36.
				paintTowerMenuTopBox(g, getString("19"), (infoTowerPrice / 4 * 3) + "$", false);
				break;
		}
		g.drawImage(imgTowerMenu, tmPosX, tmPosY, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[37], tmPosX, tmPosY + tmHeight - GMENU_HANGER_Y, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[39], tmPosX - 1, tmPosY - 1, Graphics.TOP|Graphics.LEFT);
	}

	final void paintTowerMenuUpgrade(Graphics g) {
		g.drawImage(imgTowerMenu2, tm2PosX, tmPosY + tm2PosY, Graphics.TOP|Graphics.LEFT);
	}

	final void paintTowerMenuTransfer(Graphics g) {
		paintTowerMenuTopBox(g, getString("20"), (researchTracks + repairTracks) + "/" + safeTracksCount, false);
		g.drawImage(imgTowerMenu, tmPosX, tmPosY, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[37], tmPosX, tmPosY + tmHeight - GMENU_HANGER_Y, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[39], tmPosX - 1, tmPosY - 1, Graphics.TOP|Graphics.LEFT);
	}

	final void paintTowerMenuStack(Graphics g) {
		g.drawImage(imgTowerMenu, tmPosX, tmPosY, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[37], tmPosX, tmPosY + tmHeight - GMENU_HANGER_Y, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[39], tmPosX - 1, tmPosY - 1, Graphics.TOP|Graphics.LEFT);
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

	static boolean key_down;
	static boolean key_up;
	static boolean key_fire;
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
		g.drawImage(resImage[36], im2PosX, im2PosY, Graphics.TOP|Graphics.LEFT);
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
		g.drawImage(resImage[39], imPosX - 1, imPosY - 1, Graphics.TOP|Graphics.LEFT);
		g.drawImage(resImage[38], imPosX + imWidth + 2, imPosY - 1, Graphics.TOP|Graphics.RIGHT);
	}

	final void paintInstMenuText(Graphics g) {

    	if (hintPage > 0) {
			sprites[51].setFrame(1);
			sprites[51].setPosition(imPosX + imWidth / 2, imPosY + 6);
			sprites[51].paint(g);
    	}
    	if (hintPage < hintPages - 1) {
			sprites[51].setFrame(0);
			sprites[51].setPosition(imPosX + imWidth / 2, imPosY + imHeight - 4 - SPR_ARROW_INFO_TILE_HEIGHT);
			sprites[51].paint(g);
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



	static int scrollY;
	static int scrollX;
	static int scrollInc;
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


	
}
