/*
 * Draws an on-screen keypad in the strip below the game area (rows gameH to displayH) and turns
 * touches on it into key events sent to X.game. There are two layouts, chosen by mode. The first
 * has eight buttons in two rows of four: two function-key buttons, four arrows, a 123 switch and
 * OK. The second has fourteen buttons in two rows of seven for digits, * and #. paint sets
 * iButtonW and iButtonH for the current mode, and hit testing reuses them. The paint flag limits
 * redraws to the first call and to calls after a touch, and bPressKeys picks whether keys go out
 * on press or on release.
 */
package com.minolin.angryforces;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class VKeyboard extends Canvas implements Runnable {
	private static Font fontSmallNormal = Font.getFont(Font.FONT_STATIC_TEXT, Font.FACE_SYSTEM, Font.SIZE_SMALL);

	/**
	 * Button size in pixels. The constructor sets it for the eight-button layout and paint resets
	 * it for each layout, so getTouchedButton tests against the sizes last set. iCorrectionH is
	 * rewritten by every paintButton call and only read inside it.
	 */
	private int iButtonW = 30, iButtonH = 20, iCorrectionH;

	final private int BUTTON_V_SPACER = 1, BUTTON_H_SPACER = 10;
	final private int BUTTON_V_SPACER_S = 2, BUTTON_H_SPACER_S = 10;
	final private int BUTTON_ARC = 6;
	final private int GRADIENT_STEPS = 5;

	final private int BCKG_COLOR = 0x000000;
	final private int BORDER_COLOR = 0x666666;

	final private int B_LIGHT_COLOR = 0x444444;
	final private int B_DARK_COLOR = 0x222222;
	final private int B_SYMBOL_COLOR = 0xDDDDDD;

	final private int B_TOUCHED_OVERLAY = 0x444444;

	final private int MODE_ACTIONS = 0, MODE_NUMBERS = 1;

	private int mode = MODE_ACTIONS;

	/**
	 * Index of the button under the latest touch, or -1 for none; paint and paintButton lighten
	 * that button.
	 */
	private int touchedButton = -1;

	/**
	 * Starts true and is set by each touch handler, then cleared at the end of paint; while it is
	 * false, paint draws nothing.
	 */
	private boolean paint = true;

	/**
	 * Captions of the fourteen numbers-mode buttons in index order; the "actions" entry gets no
	 * caption and its button returns to the eight-button layout.
	 */
	private String[] b_chars = {"1", "2", "3", "4", "5", "6", "actions", "7", "8", "9", "0", "*", "#", "OK"};

	/**
	 * When true, pointerPressed sends the key events and pointerReleased only redraws; when false,
	 * it is the other way round.
	 */
	private boolean bPressKeys = false;

	private int displayW, displayH, gameH, fnKeyLeft, fnKeyRight;

	VKeyboard(int displayW, int displayH, int gameH, boolean bPressKeys, int fnKeyLeft, int fnKeyRight) {
		this.displayW = displayW;
		this.displayH = displayH;
		this.gameH = gameH;
		this.fnKeyLeft = fnKeyLeft;
		this.fnKeyRight = fnKeyRight;

		// Example: a 240x320 display with gameH 240 gives iButtonH (80 - 3) >> 1 = 38 and iButtonW
		// (240 - 50) >> 2 = 47, so four buttons and five 10-pixel gaps use 238 of the 240 columns.
		iButtonH = (displayH - gameH - 3) >> 1;
		iButtonW = (displayW - 50) >> 2;

		this.bPressKeys = bPressKeys;
	}

	/**
	 * Fills height h with steps horizontal stripes, reading each color's channels back through g,
	 * which changes its current color. Each channel moves from col1 by the absolute truncated
	 * per-step difference, always subtracted. From 0x444444 to 0x222222 in 5 steps, that is |(34 -
	 * 68) / 5| = 6, giving 68, 62, 56, 50 and 44.
	 */
	private void paintGradient(Graphics g, int x, int y, int w, int h, int col1, int col2, int steps) {
		int h_step = h / steps;

		g.setColor(col1);
		int col1_r = g.getRedComponent();
		int col1_g = g.getGreenComponent();
		int col1_b = g.getBlueComponent();

		g.setColor(col2);
		int col2_r = g.getRedComponent();
		int col2_g = g.getGreenComponent();
		int col2_b = g.getBlueComponent();

		int r_step = Math.abs((col2_r - col1_r) / steps);
		int g_step = Math.abs((col2_g - col1_g) / steps);
		int b_step = Math.abs((col2_b - col1_b) / steps);

		for(int i = 0; i < steps; i++) {
			g.setColor(col1_r - (i * r_step), col1_g - (i * g_step), col1_b - (i * b_step));
			// The first stripe is a rounded rect two rows taller than h_step so its top corners
			// are rounded, and the flat stripes after it cover its rounded lower edge.
			if(i == 0) g.fillRoundRect(x, y + i * (h_step), w, h_step + 2, BUTTON_ARC, BUTTON_ARC);
			else {
				// When h does not divide by steps, the last band also gets the rows left over. For
				// example, h 19 with 5 steps gives 3-row bands and a 7-row last band.
				if(h % steps != 0 && i == steps - 1) g.fillRect(x, i * h_step + y, w, h_step + h % steps);
				else g.fillRect(x, i * h_step + y, w, h_step);
			}
		}
	}

	/**
	 * Draws iSize one-pixel lines that widen by one pixel on each side per step away from the apex
	 * at (x, y), so sDir names the way the tip points; any other sDir draws nothing.
	 */
	private void fillTriangle(Graphics g, int x, int y, int iSize, String sDir) {
		if(sDir == "left") for(int i = 0; i < iSize; i++) g.drawLine(x + i, y - i, x + i, y + i);
		else if(sDir == "right") for(int i = 0; i < iSize; i++) g.drawLine(x - i, y - i, x - i, y + i);
		else if(sDir == "up") for(int i = 0; i < iSize; i++) g.drawLine(x - i, y + i, x + i, y + i);
		else if(sDir == "down") for(int i = 0; i < iSize; i++) g.drawLine(x - i, y - i, x + i, y - i);
	}

	public void paint(Graphics g) {
		if(paint) {
			g.setColor(BCKG_COLOR);
			// The clip is reset before filling because paintButton leaves it narrowed to the last
			// button drawn.
			g.setClip(0, gameH, displayW, displayH - gameH);
			g.fillRect(0, gameH, displayW, displayH - gameH);

			// Paint virtual keyboard: game controls
			if(mode == MODE_ACTIONS) {
				// Recomputed here because the numbers layout overwrites both sizes with its own
				// values.
				iButtonH = (displayH - gameH - 3) >> 1;
				iButtonW = (displayW - 50) >> 2;

				for(int i = 0; i < 8; i++) {
					// Indices 0-3 form the top row and 4-7 the bottom row, each shifted by its
					// column's count of 10-pixel gaps; with iButtonW 47 the columns start at x 10,
					// 67, 124 and 181.
					int iButtonX = ((i + 1 > 4)? (i - 3) : (i + 1)) * BUTTON_H_SPACER + ((i > 3)? (i - 4) : i) * iButtonW;
					// i / 2 >= 2 holds for i of 4 and above, moving the second row down by
					// iButtonH plus a 2-pixel gap.
					int iButtonY = gameH + 2 + ((i / 2 >= 2)? (iButtonH + 2) : 0);

					paintButton(g, iButtonX, iButtonY, i);

					g.setColor(B_SYMBOL_COLOR);
					// Each channel of 0xDD + 0x44 = 0x121 clamps to 0xFF, so a touched button's
					// symbol turns white.
					if(i == touchedButton) g.setColor(getlightenColor(B_SYMBOL_COLOR, B_TOUCHED_OVERLAY));

					g.setClip(iButtonX, iButtonY, iButtonW + 1, iButtonH + 1);

					// paint button captions
					int fnLineLen = iButtonW / 3;
					// fnLineLen is a third of the button width; it is the dash length, and two
					// thirds of it is the triangle size (15 and 10 for iButtonW 47). Buttons 0 and
					// 3 show a two-row dash, 1 and 4 to 6 arrows, and 2 and 7 text.
					switch(i) {
						case 0:
						case 3:
							g.drawLine(((iButtonW - fnLineLen) >> 1) + iButtonX, (iButtonH >> 1) + iButtonY, ((iButtonW + fnLineLen) >> 1) + iButtonX, (iButtonH >> 1) + iButtonY);
							g.drawLine(((iButtonW - fnLineLen) >> 1) + iButtonX, (iButtonH >> 1) + iButtonY + 1, ((iButtonW + fnLineLen) >> 1) + iButtonX, (iButtonH >> 1) + iButtonY + 1);
							break;

						case 1:
							// The apex sits half the triangle's size above the button's middle
							// row, so the shape is centred vertically.
							fillTriangle(g, iButtonX + (iButtonW >> 1), iButtonY + ((iButtonH - (fnLineLen * 2 / 3)) >> 1), (fnLineLen * 2 / 3), "up");
							break;

						case 2:
							g.setFont(fontSmallNormal);
							g.drawString("123", ((iButtonW - fontSmallNormal.stringWidth("123")) >> 1) + iButtonX, ((iButtonH - fontSmallNormal.getHeight()) >> 1) + iButtonY, 0);
							break;

						case 4:
							fillTriangle(g, iButtonX + ((iButtonW - (fnLineLen * 2 / 3)) >> 1), iButtonY + (iButtonH >> 1), (fnLineLen * 2 / 3), "left");
							break;

						case 5:
							fillTriangle(g, iButtonX + (iButtonW >> 1), iButtonY + ((iButtonH + (fnLineLen * 2 / 3)) >> 1), (fnLineLen * 2 / 3), "down");
							break;

						case 6:
							fillTriangle(g, iButtonX + ((iButtonW + (fnLineLen * 2 / 3)) >> 1), iButtonY + (iButtonH >> 1), (fnLineLen * 2 / 3), "right");
							break;

						case 7:
							g.setFont(fontSmallNormal);
							g.drawString("OK", ((iButtonW - fontSmallNormal.stringWidth("OK")) >> 1) + iButtonX, ((iButtonH - fontSmallNormal.getHeight()) >> 1) + iButtonY, 0);
							break;
					}
				}

			// Paint virtual keyboard: GSM text input
			} else if(mode == MODE_NUMBERS) {
				// Example: the 240-wide display with an 80-row strip gives iButtonH (80 - 6) >> 1
				// = 37 and iButtonW 160 / 7 = 22, so the seventh column ends at x 224.
				iButtonH = (displayH - gameH - 6) >> 1;
				iButtonW = (displayW - 80) / 7;

				for(int i = 0; i < 14; i++) {
					// Same placement as the eight-button loop but with seven per row: indices 0-6
					// on top and 7-13 below, the lower row offset by BUTTON_V_SPACER_S.
					int iButtonX = ((i + 1 > 7)? (i - 6) : (i + 1)) * BUTTON_H_SPACER_S + ((i > 6)? (i - 7) : i) * iButtonW;
					int iButtonY = gameH + 2 + ((i / 7 >= 1)? (iButtonH + BUTTON_V_SPACER_S) : 0);

					paintButton(g, iButtonX, iButtonY, i);

					g.setColor(B_SYMBOL_COLOR);
					g.setClip(iButtonX, iButtonY, iButtonW + 1, iButtonH + 1);
					g.setFont(fontSmallNormal);

					if(b_chars[i] != "actions") g.drawString(b_chars[i], ((iButtonW - fontSmallNormal.stringWidth(b_chars[i])) >> 1) + iButtonX, ((iButtonH - fontSmallNormal.getHeight()) >> 1) + iButtonY, 0);
				}
			}

			// Later calls from the platform draw nothing until a touch handler sets the flag
			// again.
			paint = false;
		}
	}

	/**
	 * Draws one button in three clipped passes: the border, a gradient over the upper half, and a
	 * solid dark round rect clipped to the lower half so only its bottom corners show. A touched
	 * index gets both colors lightened by B_TOUCHED_OVERLAY. g is left clipped to the lower half,
	 * so callers reset the clip before captions.
	 */
	private void paintButton(Graphics g, int iButtonX, int iButtonY, int index) {
		// An odd iButtonH gives the upper half one extra row so that the two halves drawn below
		// cover the whole button.
		if((iButtonH % 2) > 0) iCorrectionH = 1; else iCorrectionH = 0;
		g.setClip(iButtonX, iButtonY, iButtonW + 1, iButtonH + 1);
		g.setColor(BORDER_COLOR);
		g.drawRoundRect(iButtonX, iButtonY, iButtonW, iButtonH, BUTTON_ARC, BUTTON_ARC);

		g.setClip(iButtonX + 1, iButtonY, iButtonW - 1, (iButtonH >> 1) + iCorrectionH);
		if(index == touchedButton) paintGradient(g, iButtonX + 1, iButtonY + 1, iButtonW - 1, iButtonH >> 1, getlightenColor(B_LIGHT_COLOR, B_TOUCHED_OVERLAY), getlightenColor(B_DARK_COLOR, B_TOUCHED_OVERLAY), GRADIENT_STEPS);
		else paintGradient(g, iButtonX + 1, iButtonY + 1, iButtonW - 1, iButtonH >> 1, B_LIGHT_COLOR, B_DARK_COLOR, GRADIENT_STEPS);

		g.setColor(B_DARK_COLOR);
		if(index == touchedButton) g.setColor(getlightenColor(B_DARK_COLOR, B_TOUCHED_OVERLAY));
		// With iButtonH 37 the upper clip covers rows 0-18, and this one starts at row 19 with
		// height 19.
		g.setClip(iButtonX + 1, (iButtonH >> 1) + iCorrectionH + iButtonY, iButtonW - 1, (iButtonH >> 1) + iCorrectionH);
		g.fillRoundRect(iButtonX + 1, iButtonY + 1, iButtonW - 1, iButtonH - 1, BUTTON_ARC, BUTTON_ARC);
	}

	public void run()  {
	}

	/**
	 * Adds two colors channel by channel, clamping each sum to 0-255. Each channel is split off by
	 * shifting away the lower bits and subtracting the higher channels back out. Example: 0x444444
	 * plus 0x444444 gives 0x888888, the face color of a touched button.
	 */
	final int getlightenColor(int col1, int col2) {
		int col1_r = Math.abs(col1 >> 16);
		int col1_g = Math.abs((col1 - (col1_r << 16)) >> 8);
		int col1_b = Math.abs(col1 - (col1_r << 16) - (col1_g << 8));

		int col2_r = Math.abs(col2 >> 16);
		int col2_g = Math.abs((col2 - (col2_r << 16)) >> 8);
		int col2_b = Math.abs(col2 - (col2_r << 16) - (col2_g << 8));

		int tmpR = col1_r + col2_r;
		int tmpG = col1_g + col2_g;
		int tmpB = col1_b + col2_b;

		if(tmpR > 0xFF) tmpR = 0xFF;
		if(tmpG > 0xFF) tmpG = 0xFF;
		if(tmpB > 0xFF) tmpB = 0xFF;

		if(tmpR < 0) tmpR = 0;
		if(tmpG < 0) tmpG = 0;
		if(tmpB < 0) tmpB = 0;

		return (tmpR << 16) + (tmpG << 8) + (tmpB);
	}

	/**
	 * Repeats paint's placement for the current mode and returns the first button whose interior
	 * strictly contains (x, y). A touch on an outline or in a gap gives -1, which matches no case
	 * in the pointer handlers.
	 */
	private int getTouchedButton(int x, int y) {
		if(mode == MODE_ACTIONS) {
			for(int i = 0; i < 8; i++) {
				int iButtonX = ((i + 1 > 4)? (i - 3) : (i + 1)) * BUTTON_H_SPACER + ((i > 3)? (i - 4) : i) * iButtonW;
				int iButtonY = gameH + 2 + ((i / 2 >= 2)? (iButtonH + 2) : 0);

				if(x > iButtonX && x < (iButtonW + iButtonX) && y > iButtonY && y < (iButtonH + iButtonY)) return i;
			}
		} else if(mode == MODE_NUMBERS) {
			for(int i = 0; i < 14; i++) {
				int iButtonX = ((i + 1 > 7)? (i - 6) : (i + 1)) * BUTTON_H_SPACER_S + ((i > 6)? (i - 7) : i) * iButtonW;
				int iButtonY = gameH + 2 + ((i / 7 >= 1)? (iButtonH + BUTTON_V_SPACER_S) : 0);

				if(x > iButtonX && x < (iButtonW + iButtonX) && y > iButtonY && y < (iButtonH + iButtonY)) return i;
			}
		}

		return -1;
	}

	public void pointerReleased(int x, int y) {
		// Set before dispatch so the repaint below redraws the keypad.
		paint = true;

		touchedButton = getTouchedButton(x, y);

		// Keys go out here only when bPressKeys is false, so each touch sends one event and
		// switches mode at most once.
		if(!bPressKeys) {
		// Game actions
			if(mode == MODE_ACTIONS) {
				switch(touchedButton)
				{
					case 0:
						// Buttons 0 and 3 send the function-key codes given to the constructor;
						// the arrows and OK send codes obtained from getKeyCode.
						X.game.keyReleased(fnKeyLeft);
						break;

					case 1:
						X.game.keyReleased(getKeyCode(19));
						break;

					case 2:
						// Switching mode sends no key; the repaint below draws the new layout and
						// resizes the buttons for hit testing.
						mode = MODE_NUMBERS;
						break;

					case 3:
						X.game.keyReleased(fnKeyRight);
						break;

					case 4:
						X.game.keyReleased(getKeyCode(21));
						break;

					case 5:
						X.game.keyReleased(getKeyCode(20));
						break;

					case 6:
						X.game.keyReleased(getKeyCode(22));
						break;

					case 7:
						X.game.keyReleased(getKeyCode(23));
						break;
				}
		// GSM text input
			} else if(mode == MODE_NUMBERS) {
				switch(touchedButton)
				{
					case 0:
						// Buttons "1" to "6" send 8 to 13, "7" to "9" send 14 to 16, "0" sends 7,
						// and "*" and "#" send 17 and 18.
						X.game.keyReleased(8);
						break;

					case 1:
						X.game.keyReleased(9);
						break;

					case 2:
						X.game.keyReleased(10);
						break;

					case 3:
						X.game.keyReleased(11);
						break;

					case 4:
						X.game.keyReleased(12);
						break;

					case 5:
						X.game.keyReleased(13);
						break;

					case 6:
						mode = MODE_ACTIONS;
						break;

					case 7:
						X.game.keyReleased(14);
						break;

					case 8:
						X.game.keyReleased(15);
						break;

					case 9:
						X.game.keyReleased(16);
						break;

					case 10:
						X.game.keyReleased(7);
						break;

					case 11:
						X.game.keyReleased(17);
						break;

					case 12:
						X.game.keyReleased(18);
						break;

					case 13:
						// Sends the same code as OK in the eight-button layout.
						X.game.keyReleased(getKeyCode(23));
						break;
				}
			}
		}

		// repaint only requests a paint, so clearing touchedButton afterwards lets the next frame
		// show no highlight.
		repaint();

		touchedButton = -1;
	}

	/**
	 * Mirrors pointerReleased but calls keyPressed when bPressKeys is true; touchedButton stays
	 * set, so the next paint highlights the pressed button until release clears it.
	 */
	public void pointerPressed(int x, int y) {
		paint = true;

		touchedButton = getTouchedButton(x, y);

		if(bPressKeys) {
		// Game actions
			if(mode == MODE_ACTIONS) {
				switch(touchedButton)
				{
					case 0:
						X.game.keyPressed(fnKeyLeft);
						break;

					case 1:
						X.game.keyPressed(getKeyCode(19));
						break;

					case 2:
						// When bPressKeys is true the layout switches on press, and the release
						// handler skips its dispatch.
						mode = MODE_NUMBERS;
						break;

					case 3:
						X.game.keyPressed(fnKeyRight);
						break;

					case 4:
						X.game.keyPressed(getKeyCode(21));
						break;

					case 5:
						X.game.keyPressed(getKeyCode(20));
						break;

					case 6:
						X.game.keyPressed(getKeyCode(22));
						break;

					case 7:
						X.game.keyPressed(getKeyCode(23));
						break;
				}
		// GSM text input
			} else if(mode == MODE_NUMBERS) {
				switch(touchedButton)
				{
					case 0:
						X.game.keyPressed(8);
						break;

					case 1:
						X.game.keyPressed(9);
						break;

					case 2:
						X.game.keyPressed(10);
						break;

					case 3:
						X.game.keyPressed(11);
						break;

					case 4:
						X.game.keyPressed(12);
						break;

					case 5:
						X.game.keyPressed(13);
						break;

					case 6:
						mode = MODE_ACTIONS;
						break;

					case 7:
						X.game.keyPressed(14);
						break;

					case 8:
						X.game.keyPressed(15);
						break;

					case 9:
						X.game.keyPressed(16);
						break;

					case 10:
						X.game.keyPressed(7);
						break;

					case 11:
						X.game.keyPressed(17);
						break;

					case 12:
						X.game.keyPressed(18);
						break;

					case 13:
						X.game.keyPressed(getKeyCode(23));
						break;
				}
			}
		}

		repaint();
	}
}
