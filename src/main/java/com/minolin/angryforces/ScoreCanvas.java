/*
 * Runs a full-screen high-score screen for one or more tables of nine rows each. It lets the
 * player type a name and password with multi-tap keys or an on-screen keyboard, keeps each table
 * in its own record store, and exchanges scores with an HTTP score service. The integer mode
 * selects what paintX draws and how keyPressed and pointerPressed react; setMode switches it and
 * starts or drops the thread whose run loop blinks the cursor or scrolls the progress stripes.
 * Painting, insertion, loadRMS, saveRMS and every service request work on the row arrays at
 * activeTable, so that index must point at the right table before any of them runs. Network work
 * runs on separate threads: sendScore verifies and then uploads the active row, while the
 * synchronize path merges server rows and asks for their ranks, and each ends by saving the table
 * and setting a result mode.
 */
package com.minolin.angryforces;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class ScoreCanvas extends GameCanvas implements Runnable {

	/**
	 * Taken again from getGraphics on each repaintX, so a clip or translation left by one frame
	 * does not carry into the next.
	 */
	private Graphics graphics = null;
	/**
	 * The run loop continues only while this field refers to the running thread, so setMode ends
	 * an animation by replacing the thread or setting the field to null.
	 */
	private Thread blinkThread = null;
	private Font font = null;
	/**
	 * Lines of the current message, wrapped by separateText in setMode and drawn centred by
	 * paintDlgTextToCenter.
	 */
	private Vector dlgStrings = null;
	private ScoreCanvasRendererInterface renderer = null;
	/** Obsah prvej editboxu. Sluzi na vstup mena hraca. */
	private StringBuffer name = new StringBuffer();
	/** Obsah druhej editboxu. Sluzi na vstup hesla hraca. */
	private StringBuffer pass = new StringBuffer();
	/** Viditelnost kurzora editboxu. */
	private boolean blink = false;
	private boolean scrollDialog = false;
	/**
	 * Characters that the last keypad key cycles through; setChar fills it and charOffsetIndex
	 * picks the one written into the edit box.
	 */
	private String chars = null;
	private String gameName = null;
	/**
	 * 0 edits the name buffer and 1 the password buffer; it picks the target of setCharToComponent
	 * and removeCharFromComponent and which box shows the cursor.
	 */
	public int activeEdit = 0;
	/**
	 * Table that every array access, record store name and service game name refers to; the key
	 * handler and setActiveTable keep it within 0..countOfTables-1.
	 */
	private int activeTable = 0;
	/** Aktivny index v editboxe. */
	private int activeCharIndex = 0;
	/**
	 * Selected row, 0..8, of the active table; insertScoreToTable moves it to a newly inserted
	 * row, and sending, editing and scrolling all act on it.
	 */
	private int activeItem = 0;
	private int buttonBoxHeight = 0;
	/**
	 * Position inside chars for multi-tap; it is reset to 0 on each append and wraps to 0 after
	 * the last character of the group.
	 */
	private int charOffsetIndex = 0;
	private int countOfTables = 0;
	/**
	 * Stored as absolute values, and keys are compared through Math.abs(keyCode), so a soft key
	 * code and its negation are treated alike.
	 */
	private int fnKeyLeft = 0;
	private int fnKeyRight = 0;
	public int editBoxHeight = 0;
	public int editNameTextY = 0;
	public int editNameTextX = 0;
	public int editNameColor = 0;
	public int editNameBoxY = 0;
	public int editNameBoxX = 0;
	public int editNameBoxWidth = 0;
	public int editNameMaxChar = 0;
	public int editPassTextY = 0;
	public int editPassTextX = 0;
	public int editPassColor = 0;
	public int editPassBoxY = 0;
	public int editPassBoxX = 0;
	public int editPassBoxWidth = 0;
	public int editPassMaxChar = 0;
	/**
	 * Enum mode
	 */
	private int mode = 0;
	public int screenWidth = 0;
	public int screenHeight = 0;
	/**
	 * Horizontal shift of the progress stripes. run advances it and wraps it at twice
	 * sizeScrollBox, which is one filled square plus one gap, so the pattern moves without a jump.
	 */
	private int scrollOffset = 0;
	public int scrollBarX = 0;
	public int scrollBarY = 0;
	public int scrollBarWidth = 0;
	public int scrollBarColor = 0xffffff;
	/**
	 * Side of one progress-bar square, a multiple of 5 taken from the canvas width in the
	 * constructor.
	 */
	private int sizeScrollBox = 0;
	private int stringPos = 0;
	private int tableOffsetY = 5;
	private int tableX = 0;
	private int tableY = 0;
	private int tableWidth = 0;
	private int tableHeight = 0;
	/**
	 * Renderer string id for the left button label in table view; it starts at 10 and becomes 2
	 * once prepareForGetNewName accepts a score.
	 */
	private int stringIdLeftKey = 0;
	/**
	 * Labels of the on-screen keyboard in drawing order: 0–9 top row, 10–18 second row, 19–25
	 * third row, 26 the space bar; charCnt indexes this array.
	 */
	private String[] alphabet = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O",
					"P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X",
					"C", "V", "B", "N", "M", " " };
	/* -99 znamena, ze na dotykovej klavesnici nie je stlaceny ziadny znak */
	int charCnt = -99;
	/**
	 * Time of the last accepted letter key. It is 0 after any other key or a change of key group,
	 * so the next press appends instead of cycling.
	 */
	private long lastKeyPressTime = 0;
	/**
	 * Per-table row data, indexed by table and then by row 0..8 in descending score order; all
	 * seven arrays are shifted together and must stay in step. tableId holds the service id or -1,
	 * and tablePos the shown rank or -1 for an unranked row.
	 */
	private int[][] tableId = null;
	private int[][] tablePos = null;
	/**
	 * Rows entered on this device; getLocalCount counts them, and insertScoreToTable and
	 * synchronize use that count to decide how many server rows fit.
	 */
	private boolean[][] tableIsLocal = null;
	/**
	 * Cleared for a new local row and set again only when send succeeds for it; the right button
	 * label and the table-view right key depend on it.
	 */
	private boolean[][] tableIsSent = null;
	private String[][] tableName = null;
	private String[][] tablePass = null;
	private int[][] tableScore = null;

	/**
	 * Name offered for the next new score. It is stored at the end of each table's record, so
	 * after the constructor it holds the value from the last table loaded.
	 */
	private String lastEditedName = "";
	private String SERVICE_URL = "http://scoreservice.example/scoreservice.php?a=";
	/**
	 * verify compares the whole five-character reply with SERVICE_RESULT_OK, while send and
	 * synchronize test only the start of a longer reply against these prefixes.
	 */
	private String SERVICE_RESULT_OK = "ss:OK";
	private String SERVICE_RESULT_NO = "ss:NO";
	private String SERVICE_RESULT_ER = "ss:ER";
	// --------------
	public final String RMS_SCORE = "S";
	/**
	 * Record store name prefix; table n lives in the store with n appended, e.g. table 1 in "HS1".
	 */
	private final String HISCORE_STORE = "HS";
	/** Id zaznamu pre RMS. */
	private int[] RMSId = null;

	// --------------
	public ScoreCanvas(String gameName, // Meno hry
					ScoreCanvasRendererInterface renderer,
					Font font,
					int leftFnKeyCode,
					int rightFnKeyCode, // Funkcne klavesy
					int countOfTables, int tableX, int tableY, int tableWidth,
					int tableHeight, // Skore tabulka
					int screenWidth, int screenHeight // Vysledna plocha
	) {
		// false means key events are not suppressed, so game keys still reach keyPressed.
		super(false);
		setFullScreenMode(true);

		this.gameName = gameName;

		this.renderer = renderer;
		this.font = font;
		this.mode = 2;
		this.countOfTables = countOfTables;
		this.tableX = tableX;
		this.tableY = tableY;
		this.tableWidth = tableWidth;
		this.tableHeight = tableHeight;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		// Keyboard geometry for a 240×320 screen: boxSize is 22 and keyboardY 132. diffX is
		// (240-220)>>1 = 10, because the shift binds after the subtraction, and diffY, the
		// keyboard's top edge, is 188.
		this.boxSize = (this.screenWidth - 20) / 10;
		this.keyboardY = this.boxSize * 6;
		diffX = this.screenWidth - this.boxSize * 10 >> 1;
		diffY = this.screenHeight - keyboardY;

		this.stringIdLeftKey = 10;
		this.fnKeyLeft = Math.abs(leftFnKeyCode);
		this.fnKeyRight = Math.abs(rightFnKeyCode);

		chars = "";
		// Integer division comes first: a width of 240 gives 240/50 = 4, times 5 = 20 pixels.
		sizeScrollBox = getWidth() / 50 * 5;

		// Nacitaj skore a ostatne data do premennych----------------------------
		{
			// Every table is filled with nine placeholder rows ranked 1–9, scored 10000 down to
			// 2000 in steps of 1000, without ids and marked sent. A table with no stored record
			// therefore still has a full layout that can be saved.
			RMSId = new int[countOfTables];
			tableId = new int[countOfTables][9];
			tablePos = new int[countOfTables][9];
			tableIsLocal = new boolean[countOfTables][9];
			tableIsSent = new boolean[countOfTables][9];
			tableName = new String[countOfTables][9];
			tablePass = new String[countOfTables][9];
			tableScore = new int[countOfTables][9];

			for (int j = 0; j < countOfTables; j++) {
				RMSId[j] = -1;
				for (int i = 0; i < 9; i++) {
					tableId[j][i] = -1;
					tablePos[j][i] = i + 1;
					tableName[j][i] = "PLAYER";
					tablePass[j][i] = "";
					tableScore[j][i] = (9 - i) * 1000 + 1000;
					tableIsLocal[j][i] = false;
					tableIsSent[j][i] = true;
				}
			}

			// loadRMS works on activeTable, so table 0 is loaded first and the loop steps the
			// index through the other tables before resetting it to 0; a table without a stored
			// record is written out with the placeholders.
			loadRMS();

			for (int j = 1; j < countOfTables; j++) {
				activeTable = j;
				loadRMS();
			}

			activeTable = 0;
		}

		// -------------------------------------

		this.editBoxHeight = font.getHeight()
						+ (renderer.getBorderEditSize() << 1);
		// An edit box and a button are each the font height plus one border at top and bottom.
		this.buttonBoxHeight = font.getHeight()
						+ (renderer.getBorderButtonSize() << 1);

		// The name label and box go at the top and the password label directly under the name box;
		// endDialogPix is the bottom of the password box.
		this.setNameTextX(10);
		this.setNameTextY(0);

		this.setPassTextX(10);
		this.setPassTextY(this.editNameBoxY + (renderer.getBorderEditSize() << 1)
						+ font.getHeight());

		int endDialogPix = this.editPassBoxY + (renderer.getBorderEditSize() << 1)
						+ font.getHeight();

		// If the dialog ends above the button row, the spare height is cut into thirds: the name
		// moves down one third and the password two, giving about equal gaps above, between and
		// below. E.g. 60 spare pixels give i = 20, moving the name by 20 and the password by 40.
		if (endDialogPix < (screenHeight - buttonBoxHeight)) {
			// V poli pocitaj
			int i = (((screenHeight - buttonBoxHeight) - endDialogPix) / 3);

			this.setNameTextY(i);
			this.setPassTextY(this.editPassTextY + (i * 2));
		} else {
			// Roluj
			scrollDialog = true;
		}

		this.editNameColor = 0xffffff;
		// Both edit boxes start at x 10 and span the screen width less 20, so they are centred.
		this.editNameBoxWidth = this.screenWidth - 20;
		this.editPassColor = 0xffffff;
		this.editPassBoxWidth = this.screenWidth - 20;

		// The progress bar is inset one square plus 2 pixels from the left, right and bottom
		// edges.
		this.scrollBarX = this.sizeScrollBox + 2;
		this.scrollBarY = this.screenHeight - (this.sizeScrollBox << 1) - 2;
		this.scrollBarWidth = this.screenWidth - (this.sizeScrollBox << 1) - 4;
	}

	// --------------

	private int getLocalCount() {
		// Counts the local rows of the active table; the result is 0..9.
		int localCount = 0;

		for (int cnt = 8; cnt >= 0; cnt--) {
			if (this.tableIsLocal[activeTable][cnt])
				localCount++;
		}

		return localCount;
	}

	/**
	 * Zisti, ci je hodnota skore platna pre vstup do tabulky.
	 * 
	 * @param sc
	 *                      Hodnota skore.
	 * @return true, ak skore patri do tabulky.
	 */
	public boolean isScoreForTable(int sc) {
		// A score qualifies only above 200, and then it must either beat the last row or find
		// fewer than three local rows. E.g. with the last row at 2000 and one local row, 500
		// qualifies; with three local rows it needs more than 2000.
		return ((this.tableScore[activeTable][8] < sc || getLocalCount() < 3) && (sc > 200));
	}

	/**
	 * Ak je skore platne, vlozi ho do tabulky ako lokalne a nastavi mod 'Zadaj meno'.
	 * 
	 * @param sc
	 *                      Hodnota skore
	 */
	public void prepareForGetNewName(int sc) {
		// Ak je platna hodnota skore
		if (isScoreForTable(sc)) {
			// Mode 0 starts the blink thread. The score goes in as a local, unsent row under the
			// last used name, insertScoreToTable makes it the active row, and its name and empty
			// password are loaded into the edit buffers with the cursor at the end.
			this.setMode(0);
			this.insertScoreToTable(-1, this.lastEditedName, "", sc, true,
							false);
			this.setEditComponents(tableName[activeTable][activeItem],
							tablePass[activeTable][activeItem], 0);
			// Table view will now label its left button with string 2 instead of 10.
			stringIdLeftKey = 2;
		}
	}

	// --------------

	public void repaintX() {
		// The frame is drawn into the off-screen buffer and then flushed, and paints from the key
		// handler, the animation loop and the worker threads all go through this method.
		graphics = getGraphics();
		paintX(graphics);
		flushGraphics();
	}

	/**
	 * diffX is the left edge that centres the ten keyboard columns, and diffY the keyboard's top
	 * edge, keyboardY above the bottom of the screen.
	 */
	int diffX = 0;
	int diffY = 0;
	/**
	 * Side of one key square: one tenth of the screen width less 20 pixels.
	 */
	private int boxSize = 0;
	private int keyboardY = 0;

	/**
	 * Vykresli klavesnicu pre zadavanie mena hraca.
	 */
	private void paintKeyboard(Graphics g) {
		// Podla velkosti fontu vypocitaj rozmery okna
		int strDiffY = boxSize - font.getHeight() >> 1;
		// strDiffX and strDiffY centre a letter in a key box, using the width of "X" as the letter
		// width.
		int strDiffX = boxSize - font.stringWidth("X") >> 1;

		// Placa -----------------
		int i;
		// Top row, indices 0–9. The key whose index equals charCnt, the one under a pressed
		// pointer, is filled dark red instead of black, and a 3-pixel white strip under each key
		// draws its lower edge.
		for (i = 0; i < 10; i++) {
			// Ak nie je blikajuce
			if (i != charCnt)
				g.setColor(0x000000);
			// Blikajuce
			else
				g.setColor(0x550000);

			g.fillRect(boxSize * i + 0 + diffX, diffY, this.boxSize,
							this.boxSize);
			g.setColor(0xffffff);
			g.drawRect(boxSize * i + 0 + diffX, diffY, this.boxSize,
							this.boxSize);

			// Vysun hranu
			g.fillRect(boxSize * i + 0 + diffX, diffY + this.boxSize,
							this.boxSize, 3);

			g.drawString(alphabet[i], strDiffX + diffX + (boxSize * i), diffY
							+ strDiffY, Graphics.TOP | Graphics.LEFT);
		}

		// Second row: nine keys shifted right by half a key, alphabet indices 10–18.
		for (i = 0; i < 9; i++) {
			// Ak nie je blikajuce
			if (i + 10 != charCnt)
				g.setColor(0x000000);
			// Blikajuce
			else
				g.setColor(0x550000);

			g.fillRect((boxSize >> 1) + this.boxSize * i + diffX, diffY
							+ boxSize, this.boxSize, this.boxSize);
			g.setColor(0xffffff);
			g.drawRect((boxSize >> 1) + this.boxSize * i + diffX, diffY
							+ boxSize, this.boxSize, this.boxSize);

			// Vysun hranu
			g.fillRect((boxSize >> 1) + this.boxSize * i + diffX, diffY
							+ (boxSize << 1), this.boxSize, 3);

			g.drawString(alphabet[i + 10], strDiffX + (boxSize >> 1)
							+ (boxSize * i) + diffX, diffY + this.boxSize
							+ strDiffY, Graphics.TOP | Graphics.LEFT);
		}

		// Third row: seven keys shifted right by one and a half keys, indices 19–25.
		for (i = 0; i < 7; i++) {
			// Ak nie je blikajuce
			if (i + 19 != charCnt)
				g.setColor(0x000000);
			// Blikajuce
			else
				g.setColor(0x550000);

			g.fillRect((boxSize >> 1) + this.boxSize + this.boxSize * i + diffX,
							diffY + (boxSize << 1), this.boxSize, this.boxSize);
			g.setColor(0xffffff);
			g.drawRect((boxSize >> 1) + this.boxSize + this.boxSize * i + diffX,
							diffY + (boxSize << 1), this.boxSize, this.boxSize);

			// Vysun hranu
			g.fillRect((boxSize >> 1) + this.boxSize + this.boxSize * i + diffX,
							diffY + (boxSize << 1) + boxSize, this.boxSize, 3);

			g.drawString(alphabet[i + 19], strDiffX + (boxSize >> 1)
							+ this.boxSize + (this.boxSize * i) + diffX, diffY
							+ (this.boxSize << 1) + strDiffY, Graphics.TOP
							| Graphics.LEFT);
		}

		// Ak nie je blikajuce
		if (26 != charCnt)
			g.setColor(0x000000);
		// Blikajuce
		else
			g.setColor(0x550000);

		// Space bar, index 26: five keys wide on the fourth row, starting two and a half keys in.
		g.fillRect((boxSize >> 1) + (this.boxSize << 1) + diffX, diffY
						+ (this.boxSize << 1) + this.boxSize, this.boxSize * 5,
						this.boxSize);
		g.setColor(0xffffff);
		g.drawRect((boxSize >> 1) + (this.boxSize << 1) + diffX, diffY
						+ (this.boxSize << 1) + this.boxSize, this.boxSize * 5,
						this.boxSize);

		// Vysun hranu
		g.fillRect((boxSize >> 1) + (this.boxSize << 1) + diffX, diffY
						+ (this.boxSize << 2), this.boxSize * 5, 3);
	}

	/**
	 * Draws one frame by mode: 0 and 1 show the name box, keyboard and buttons, with mode 1 adding
	 * the password box; 2 shows the score table; 3, 5 and 8 show a message with moving stripes; 4,
	 * 6 and 7 show the background and a message. Other values, such as -1, draw nothing.
	 */
	private void paintX(Graphics g) {
		// Renderuj podla modu

		g.setFont(font);

		switch (mode) {
			case 0:
			case 1:
				renderer.paintScoreBackground(g, this);

				paintEnterNameComponent(g, activeEdit == 0);

				if (mode == 1)
					paintEnterPassComponent(g, activeEdit == 1);

				paintKeyboard(g);

				paintLeftButton(g, renderer.getString(2));
				// The right button shows string 10 while the active field is empty, when the right
				// key leaves the editor, and string 3 once it has text, when the right key
				// deletes.
				paintRightButton(g, renderer
								.getString(activeCharIndex == 0 ? 10 : 3));
				break;

			case 2:
				renderer.paintScoreBackground(g, this);

				paintScoreTable(g);
				break;

			case 3:
			case 5:
				renderer.paintScoreBackground(g, this);

				paintDlgTextToCenter(g);

				// The clip keeps the stripes inside the bar; every other slot of width
				// sizeScrollBox is filled, shifted right by scrollOffset.
				g.setClip(this.scrollBarX, this.scrollBarY, this.scrollBarWidth,
								this.sizeScrollBox);

				boolean yes = true;

				g.setColor(this.scrollBarColor);

				for (int i = 0; i <= this.screenWidth / this.sizeScrollBox; i++) {
					if (yes)
						g.fillRect(this.sizeScrollBox * i + this.scrollOffset,
										this.scrollBarY, this.sizeScrollBox,
										this.sizeScrollBox);

					if (yes)
						yes = false;
					else
						yes = true;
				}
				break;

			// The same stripes as modes 3 and 5, shown while the table synchronizes.
			case 8:
				renderer.paintScoreBackground(g, this);

				paintDlgTextToCenter(g);

				g.setClip(this.scrollBarX, this.scrollBarY, this.scrollBarWidth,
								this.sizeScrollBox);

				boolean yesX = true;

				g.setColor(this.scrollBarColor);

				for (int i = 0; i <= this.screenWidth / this.sizeScrollBox; i++) {
					if (yesX)
						g.fillRect(this.sizeScrollBox * i + this.scrollOffset,
										this.scrollBarY, this.sizeScrollBox,
										this.sizeScrollBox);

					if (yesX)
						yesX = false;
					else
						yesX = true;
				}
				break;

			// Mode 4 falls through after the keyboard, so it then gets the background and the
			// centred message, like modes 6 and 7.
			case 4:
				paintKeyboard(g);
			case 6:
			case 7:
				renderer.paintScoreBackground(g, this);

				paintDlgTextToCenter(g);
				break;
		}
	}

	private void paintScoreTable(Graphics g) {
		// itemHeight is one row including its borders; names start after room for a three-digit
		// rank.
		int itemWidth = this.tableWidth;
		int itemHeight = (renderer.getBorderScoreItemSize() << 1)
						+ font.getHeight();
		int playerNamePosX = renderer.getBorderScoreItemSize()
						+ font.stringWidth("999") + 3;

		// Vypocitaj offset posunu
		int translateY = 0;

		// The table scrolls up just enough to keep the bottom of the active row inside the table
		// area. E.g. with rows 20 high, a table 100 high and activeItem 6: 7·20 = 140 > 100, so
		// translateY is -40 and rows 2–6 show.
		if ((activeItem + 1) * itemHeight > this.tableHeight)
			translateY += this.tableHeight - (activeItem + 1) * itemHeight;

		// Nastav korekciu
		g.translate(tableX, tableY + translateY);
		// The clip set next starts at -translateY in the shifted coordinates, which is tableY on
		// screen, so rows scrolled out of the area are cut off.
		g.setFont(font);

		// Orezanie
		g.setClip(0, -translateY, this.tableWidth, this.tableHeight);

		// Prepisuj tabulku
		boolean isDots = false;
		// isDots allows one "..." row per paint; noSentButton ends true only when that row is the
		// active one.
		boolean noSentButton = false;

		for (int i = 0; i < 9; i++) {
			int y = itemHeight * i;

			// A row whose successor is unranked, or whose successor's rank skips numbers, is drawn
			// as "..." in place of its own name and score. Only the first such row is drawn this
			// way.
			if (!isDots && i < 8
							&& (tablePos[activeTable][i + 1] == -1 || tablePos[activeTable][i + 1] > tablePos[activeTable][i] + 1)) {
				renderer.paintBorderScoreItem(g, 0, y, itemWidth, itemHeight,
								i, false, (i == activeItem), this);

				g.drawString("...", playerNamePosX,
								renderer.getBorderScoreItemSize() + y + 1,
								Graphics.LEFT | Graphics.TOP);

				isDots = true;

				if (i == activeItem)
					noSentButton = true;
				else
					noSentButton = false;
			} else {
				renderer.paintBorderScoreItem(g, 0, itemHeight * i,
								itemWidth, itemHeight, i,
								tableIsLocal[activeTable][i],
								(i == activeItem), this);

				// Unranked rows, with tablePos -1, show no rank number.
				if (tablePos[activeTable][i] != -1)
					g.drawString(String.valueOf(tablePos[activeTable][i]),
									playerNamePosX - 3,
									renderer.getBorderScoreItemSize() + y + 1,
									Graphics.TOP | Graphics.RIGHT);

				g.drawString(tableName[activeTable][i], playerNamePosX,
								renderer.getBorderScoreItemSize() + y + 1,
								Graphics.LEFT | Graphics.TOP);

				// The score is right-aligned 2 pixels inside the right border.
				g.drawString(String.valueOf(tableScore[activeTable][i]),
								(this.tableWidth - renderer
												.getBorderScoreItemSize()) - 3
												+ 1,
								renderer.getBorderScoreItemSize() + y,
								Graphics.TOP | Graphics.RIGHT);
			}
		}

		// The shift and clip are undone before the buttons, which are drawn in screen coordinates.
		g.translate(-tableX, -tableY - translateY);
		g.setClip(0, 0, this.screenWidth, this.screenHeight);

		paintLeftButton(g, renderer.getString(stringIdLeftKey));
		// String 11 when the active row is already sent or is the "..." row, otherwise string 4.
		paintRightButton(g, renderer
						.getString(tableIsSent[activeTable][activeItem]
										|| noSentButton ? 11 : 4));
	}

	private void paintDlgTextToCenter(Graphics g) {
		// The block of lines is centred vertically: 3 lines of a 12-pixel font on a 320-pixel
		// screen start at y = 160 - 18 = 142.
		int y = (this.screenHeight >> 1)
						- ((dlgStrings.size() * font.getHeight()) >> 1);

		g.setFont(font);

		for (int i = 0; i < dlgStrings.size(); i++) {
			g.drawString((String) dlgStrings.elementAt(i),
							this.screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);

			y += font.getHeight();
		}
	}

	private void paintLeftButton(Graphics g, String s) {
		renderer.paintLeftButton(g, s, this);
	}

	private void paintRightButton(Graphics g, String s) {
		renderer.paintRightButton(g, s, this);
	}

	/**
	 * Draws the name label, its box and its text, plus a cursor line after the last character
	 * while the field is active and blink is on; run toggles blink every 500 ms.
	 */
	private void paintEnterNameComponent(Graphics g, boolean active) {
		// Popisok
		g.setColor(editNameColor);
		g.drawString(renderer.getString(0), this.editNameTextX
						+ renderer.getBorderEditSize(), this.editNameTextY,
						Graphics.TOP | Graphics.LEFT);

		// Edit
		renderer.paintBorderEdit(g, this.editNameBoxX, this.editNameBoxY,
						this.editNameBoxWidth, this.editBoxHeight, this);
		g.drawString(this.name.toString(), this.editNameBoxX
						+ renderer.getBorderEditSize(), this.editNameBoxY
						+ renderer.getBorderEditSize(), Graphics.TOP
						| Graphics.LEFT);

		// Priblikny kurzor
		if (active && blink) {
			int posX = this.editNameBoxX + renderer.getBorderEditSize()
							+ font.stringWidth(this.name.toString());

			g.drawLine(posX, this.editNameBoxY + renderer.getBorderEditSize(),
							posX, this.editNameBoxY
											+ renderer.getBorderEditSize()
											+ font.getHeight());
		}
	}

	/**
	 * Same layout as the name component, using the password fields and renderer string 1; the
	 * password is shown as typed.
	 */
	private void paintEnterPassComponent(Graphics g, boolean active) {
		// Popisok
		g.setColor(this.editPassColor);
		g.drawString(renderer.getString(1), this.editPassTextX
						+ renderer.getBorderEditSize(), this.editPassTextY,
						Graphics.TOP | Graphics.LEFT);

		// Edit
		renderer.paintBorderEdit(g, this.editPassBoxX, this.editPassBoxY,
						this.editPassBoxWidth, this.editBoxHeight, this);
		g.drawString(this.pass.toString(), this.editPassBoxX
						+ renderer.getBorderEditSize(), this.editPassBoxY
						+ renderer.getBorderEditSize(), Graphics.TOP
						| Graphics.LEFT);

		// Priblikny kurzor
		if (active && blink) {
			int posX = this.editPassBoxX + renderer.getBorderEditSize()
							+ font.stringWidth(this.pass.toString());

			g.drawLine(posX, this.editPassBoxY + renderer.getBorderEditSize(),
							posX, this.editPassBoxY
											+ renderer.getBorderEditSize()
											+ font.getHeight());
		}
	}

	/**
	 * Setting a label's y also places its box one font height below it.
	 */
	public void setNameTextY(int y) {
		this.editNameTextY = y;
		this.editNameBoxY = this.editNameTextY + font.getHeight();
	}

	/**
	 * Setting x places the box there and the label one edit border further right.
	 */
	public void setNameTextX(int x) {
		this.editNameBoxX = x;
		this.editNameTextX = this.editNameBoxX + renderer.getBorderEditSize();
	}

	public void setPassTextY(int y) {
		this.editPassTextY = y;
		this.editPassBoxY = this.editPassTextY + font.getHeight();
	}

	public void setPassTextX(int x) {
		this.editPassBoxX = x;
		this.editPassTextX = this.editPassBoxX + renderer.getBorderEditSize();
	}

	/**
	 * Dispatches by mode. Function keys are matched by absolute code first, and only other keys
	 * are turned into game actions; 9999 matches no game action.
	 */
	protected void keyPressed(int keyCode) {
		switch (mode) {
			case 0:
			case 1: {
				boolean setCh = this.setChar(keyCode);

				// Multi-tap: a letter key pressed more than 500 ms after the previous accepted
				// one, or after a different key, appends its group's first character. A repeat
				// within 500 ms steps to the next character and overwrites the last one, so key
				// code 9 twice quickly writes 'A' and then replaces it with 'B'.
				if (lastKeyPressTime + 500 < System.currentTimeMillis()) {
					if (setCh)
						setCharToComponent(activeEdit, true);
					else {
						int gameAction = 9999;

						if (Math.abs(keyCode) != fnKeyLeft
										&& Math.abs(keyCode) != fnKeyRight)
							gameAction = getGameAction(keyCode);

						// The right key leaves the editor when the field is empty, and the
						// inserted row keeps the name it was inserted with; otherwise the right
						// key deletes the last character.
						if (activeCharIndex == 0
										&& Math.abs(keyCode) == fnKeyRight) {
							setMode(2);
							repaintX();
						}
						// Ak je to vzad
						else if ((activeCharIndex == 0 && gameAction == LEFT)
										|| Math.abs(keyCode) == fnKeyRight)
							removeCharFromComponent(activeEdit);
						// Prepni na heslo
						else if (gameAction == DOWN) {
							// Down and up move between the name and password fields only when the
							// password field is shown (mode 1); both texts are kept and the cursor
							// goes to the end of the target field.
							if (mode == 1 && activeEdit == 0)
								setEditComponents(name.toString(), pass
												.toString(), 1);
						}
						// Prepni na meno
						else if (gameAction == UP) {
							if (mode == 1 && activeEdit == 1)
								setEditComponents(name.toString(), pass
												.toString(), 0);

						}
						// Btn1
						else if (Math.abs(keyCode) == fnKeyLeft) {
							// The left key confirms. In mode 1 sendScore verifies and uploads the
							// typed name and password; in mode 0 the name is written into the
							// active row, remembered for the next score and saved.
							if (mode == 1) {
								// Ok
								this.lastEditedName = name.toString();

								this.sendScore();
							}
							// Editacia mena hracu v tabulke
							else {
								// Mode -1 matches no case in paintX or in the run loop, so the
								// blink thread's repaints draw nothing until setMode(2) clears
								// blinkThread.
								mode = -1;
								this.tableName[activeTable][activeItem] = name
												.toString();
								this.lastEditedName = this.tableName[activeTable][activeItem];

								saveRMS();

								setMode(2);
								repaintX();
							}
						}
					}
				} else {
					// A repeat press within 500 ms moves to the next character of the group,
					// wrapping to the first, and overwrites the last character.
					charOffsetIndex++;

					if (charOffsetIndex == chars.length())
						charOffsetIndex = 0;

					setCharToComponent(activeEdit, false);
				}

				repaintX();
				// Only a letter key restarts the 500 ms window; any other key clears it.
				lastKeyPressTime = setCh ? System.currentTimeMillis() : 0;
				break;
			}

			case 2: {
				int gameAction = 9999;

				if (Math.abs(keyCode) != fnKeyLeft
								&& Math.abs(keyCode) != fnKeyRight)
					gameAction = getGameAction(keyCode);

				// The right key in table view uploads the active row when it is unsent, unless
				// that row is ranked and followed by an unranked row; otherwise the table is
				// synchronized with the service on a worker thread.
				if (Math.abs(keyCode) == fnKeyRight) {
					boolean synchronize = false;

					if (this.activeItem < 8
									&& tablePos[activeTable][activeItem] != -1
									&& tablePos[activeTable][activeItem + 1] == -1)
						synchronize = true;

					if (!tableIsSent[activeTable][activeItem] && !synchronize) {
						// Ak nie je heslo
						if (tablePass[activeTable][activeItem].equals("")) {
							String p = this
											.getPasswordForUser(tableName[activeTable][activeItem]);

							if (p != null && !p.equals(""))
								tablePass[activeTable][activeItem] = p;
							else {
								this.setMode(4);
								repaintX();

								break;
							}
						}

						// sendScore reads the edit buffers, so the row's name and password are
						// copied into them first.
						this.name = new StringBuffer(
										tableName[activeTable][activeItem]);
						this.pass = new StringBuffer(
										tablePass[activeTable][activeItem]);

						this.sendScore();
					} else {
						setMode(8);

						// The worker merges the server rows into the active table, saves it and
						// returns to table view.
						Thread t = new Thread() {
							public void run() {
								synchronize();
								saveRMS();
								setMode(2);

								repaintX();
							}
						};

						t.start();
					}
				} else if (Math.abs(keyCode) == fnKeyLeft) {
					renderer.hideScoreCanvas();
				}
				// Dalsia polozka
				else if (gameAction == DOWN || keyCode == 15) {
					if (activeItem < 8) {
						activeItem++;
						repaintX();
					}
				}
				// Predchadzajuca polozka
				else if (gameAction == UP || keyCode == 9) {
					if (activeItem > 0) {
						activeItem--;
						repaintX();
					}
				}
				// Predchadzajuca tabulka
				else if (gameAction == LEFT) {
					if (activeTable > 0) {
						activeTable--;
						repaintX();
					}
				}
				// Dalsia tabulka
				else if (gameAction == RIGHT) {
					// Left and right change the table, stopping at the first and the last.
					if (activeTable < countOfTables - 1) {
						activeTable++;
						repaintX();
					}
				}

				break;
			}

			case 4: {
				// Any key closes the password prompt and opens the editor with both fields, filled
				// from the active row, with the cursor in the password field.
				setMode(1);
				setEditComponents(tableName[activeTable][activeItem],
								tablePass[activeTable][activeItem], 1);
				repaintX();
				break;
			}

			case 6: {
				// Any key dismisses the result message and returns to the table.
				setMode(2);
				repaintX();
				break;
			}

			case 7: {
				setMode(2);
				repaintX();
				break;
			}
		}
	}

	protected void pointerPressed(int x, int y) {
		// The soft buttons are strips in the bottom corners, each two fifths of the screen wide
		// and Game.FONT_HEIGHT plus 6 pixels tall. Taps there reach keyPressed as codes -6 and -7,
		// which act as the left and right function keys when the constructor got codes of absolute
		// value 6 and 7.
		int lineHeight = Game.FONT_HEIGHT + 2;
		int buttonWidth = (screenWidth / 5) * 2;
		int fnKeyPos = screenHeight - lineHeight - 4;

		// Ak je to lava funkcna klavesa
		if (Game.isInRect(x, y, 0, fnKeyPos, buttonWidth, screenHeight - fnKeyPos)) {
			this.keyPressed(-6);
		}
		// Ak prava funkcna klavesa
		else if (Game.isInRect(x, y, screenWidth - buttonWidth, fnKeyPos, buttonWidth, screenHeight - fnKeyPos)) {
			this.keyPressed(-7);
		} else {
			switch (mode) {
				case 0:
				case 1:
					// In the keyboard band the row is (y - keyboard top) / boxSize, and the column
					// is found using that row's offset. The index is only stored in charCnt for
					// highlighting, and pointerReleased types it; e.g. with boxSize 22 and diffX
					// 10, a tap at x 60 on the top row gives (60-10)/22 = 2, the letter "E".
					if (y > (screenHeight - keyboardY)
									&& y < (screenHeight - boxSize)) {
						row = (y - (screenHeight - keyboardY)) / boxSize;
						// 1 row
						if (row == 0 && x > diffX && x < diffX + (boxSize * 10))
							charCnt = (x - diffX) / boxSize;
						// 2 row
						if (row == 1
										&& x > diffX + (boxSize >> 1)
										&& x < diffX + (boxSize >> 1)
														+ (boxSize * 9))
							charCnt = (x - (diffX + (boxSize >> 1))) / boxSize + 10;
						// 3 row
						if (row == 2
										&& x > diffX + boxSize + (boxSize >> 1)
										&& x < diffX + boxSize
														+ (boxSize >> 1)
														+ (boxSize * 7))
							charCnt = (x - diffX - boxSize - (boxSize >> 1))
											/ boxSize + 19;
						// 4 row
						if (row == 3
										&& x > diffX + (boxSize << 1)
														+ (boxSize >> 1)
										&& x < diffX + (boxSize << 1)
														+ (boxSize >> 1)
														+ (boxSize * 7))
							charCnt = 26;
					}
					return;

				case 2:
					// Ak sa kliklo v hornej plaste
					if (Game.isInRect(x, y, 0, 0, this.screenWidth, this.tableY)) {
						this.keyPressed(9);
						return;
					}
					// Ak sa kliklo v dolnej plaste
					else if (Game.isInRect(x, y, 0, this.tableY + this.tableHeight,
									this.screenWidth, fnKeyPos - (this.tableY + this.tableHeight))) {
						this.keyPressed(15);
						return;
					}
					break;

				case 4:
				case 6:
				case 7: {
					// In the message modes any tap dismisses the message through the same key path
					// as a key press.
					this.keyPressed(12);
					return;
				}

				default:
					return;
			}

			if (y > (screenHeight - keyboardY)
							&& y < (screenHeight - boxSize)) {
				row = (y - (screenHeight - keyboardY)) / boxSize;
				// 1 row
				if (row == 0 && x > diffX && x < diffX + (boxSize * 10))
					charCnt = (x - diffX) / boxSize;
				// 2 row
				if (row == 1 && x > diffX + (boxSize >> 1)
								&& x < diffX + (boxSize >> 1) + (boxSize * 9))
					charCnt = (x - (diffX + (boxSize >> 1))) / boxSize + 10;
				// 3 row
				if (row == 2
								&& x > diffX + boxSize + (boxSize >> 1)
								&& x < diffX + boxSize + (boxSize >> 1)
												+ (boxSize * 7))
					charCnt = (x - diffX - boxSize - (boxSize >> 1)) / boxSize
									+ 19;

				// 4 row
				if (row == 3
								&& x > diffX + (boxSize << 1) + (boxSize >> 1)
								&& x < diffX + (boxSize << 1) + (boxSize >> 1)
												+ (boxSize * 7))
					charCnt = 26;
			}
		}
	}

	/**
	 * Loads both edit buffers, selects the field and puts the cursor after its last character, so
	 * typing appends and the right key deletes from the end.
	 */
	private void setEditComponents(String n, String p, int edit) {
		this.name = new StringBuffer(n);
		this.pass = new StringBuffer(p);
		this.activeEdit = edit;
		this.charOffsetIndex = 0;

		if (activeEdit == 0)
			activeCharIndex = name.length();
		else
			activeCharIndex = pass.length();
	}

	/**
	 * Verification and upload run on a new thread so the progress animation keeps going: mode 3
	 * while verify waits and mode 5 while send waits. When verify returns 0, the typed name and
	 * password are stored in the active row before sending, the row is marked sent only if send
	 * returns 0, and the table is saved whatever send returned. The final result gives mode 2 on
	 * success, 7 when the service answered but refused, and 6 when no usable answer came.
	 */
	private void sendScore() {
		Thread t = new Thread() {
			public void run() {
				setMode(3);

				int res = verify(name.toString(), pass.toString());

				if (res == 0) {
					
					setMode(5);

					tableName[activeTable][activeItem] = name.toString();
					tablePass[activeTable][activeItem] = pass.toString();

					res = send(activeItem);

					if (res == 0)
						tableIsSent[activeTable][activeItem] = true;

					saveRMS();

					if (res == 0)
						setMode(2);
				}

				if (res > 0)
					setMode(7);
				else if (res < 0)
					setMode(6);

				repaintX();
			}
		};

		t.start();
	}

	/**
	 * Nastavi znaky dostupne za sebou.
	 * 
	 * @return Vracia true, ak bola nastavena platna hodnota v poli chars.
	 */
	private boolean setChar(int keyCode) {
		boolean result = true;
		String oldChars = chars;

		switch (keyCode) {
			case 7:
				chars = "0";
				break;
			case 8:
				chars = "1";
				break;
			case 9:
				chars = "ABC2";
				break;
			case 10:
				chars = "DEF3";
				break;
			case 11:
				chars = "GHI4";
				break;
			case 12:
				chars = "JKL5";
				break;
			case 13:
				chars = "MNO6";
				break;
			case 14:
				chars = "PQRS7";
				break;
			case 15:
				chars = "TUV8";
				break;
			case 16:
				chars = "WXYZ9";
				break;

			default:
				result = false;
				this.lastKeyPressTime = 0;
		}

		if (!oldChars.equals(chars))
			lastKeyPressTime = 0;

		return result;
	}

	/**
	 * Appends chars[charOffsetIndex] while fewer than 8 characters have been entered; otherwise,
	 * or when cycling, it overwrites the character before the cursor. At the limit a new press
	 * therefore replaces the eighth character, and the same limit holds for name and password.
	 */
	private void setCharToComponent(int component, boolean append) {
		if (append && activeCharIndex < 8) {
			activeCharIndex++;
			charOffsetIndex = 0;
		} else
			append = false;

		switch (component) {
			case 0: {
				if (append)
					name.append(chars.charAt(charOffsetIndex));
				else
					name.setCharAt(activeCharIndex - 1, chars
									.charAt(charOffsetIndex));
			}
				break;

			case 1: {
				if (append)
					pass.append(chars.charAt(charOffsetIndex));
				else
					pass.setCharAt(activeCharIndex - 1, chars
									.charAt(charOffsetIndex));
			}
				break;
		}
	}

	/**
	 * Deletes the character before the cursor of the chosen field; nothing happens when the field
	 * is empty.
	 */
	private void removeCharFromComponent(int component) {
		switch (component) {
			case 0: {
				if (activeCharIndex > 0) {
					activeCharIndex--;
					name.deleteCharAt(activeCharIndex);
				}
			}
				break;

			case 1: {
				if (activeCharIndex > 0) {
					activeCharIndex--;
					pass.deleteCharAt(activeCharIndex);
				}
			}
				break;
		}
	}

	/**
	 * Vyhladaj heslo pre hraca z lokalnych tabuliek, ak je vobec nejake zadane.
	 * 
	 * @param u
	 *                      Meno hraca
	 * @return Heslo, alebo null ak nie je zadane alebo su zadane rozne hesla.
	 */
	private String getPasswordForUser(String u) {
		// Only rows of the active table are searched and blank passwords are skipped, so a single
		// non-empty password among blank ones is returned.
		String foundPass = null;

		for (int i = 0; i < 9; i++) {
			if (tableIsLocal[activeTable][i] && tableName[activeTable][i].equals(u)
							&& !tablePass[activeTable][i].equals("")) {
				if (foundPass != null && !foundPass.equals(tablePass[activeTable][i]))
					return null;

				foundPass = tablePass[activeTable][i];
			}
		}

		return foundPass;
	}

	/**
	 * Animation loop for the thread in blinkThread. Each pass repaints, then flips the cursor
	 * every 500 ms in modes 0 and 1 or shifts the stripes every 100 ms in modes 3, 5 and 8. Other
	 * modes repaint without sleeping, and setMode clears blinkThread for modes 4, 6, 7 and any
	 * value outside its cases, which ends the loop.
	 */
	public void run() {
		while (blinkThread == Thread.currentThread()) {
			Thread.yield();
			repaintX();

			switch (mode) {
				case 0:
				case 1:
					blink = !blink;

					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
					break;

				case 3:
				case 5:
				case 8:
					scrollOffset++;

					if (scrollOffset == this.sizeScrollBox * 2)
						scrollOffset = 0;

					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
					break;
			}
		}
	}

	protected void hideNotify() {
		// The animation stops when the canvas is hidden, except in mode 3.
		if (mode != 3) {
			blinkThread = null;
		}
	}

	protected void showNotify() {
		if (mode != 3) {
			// setMode(mode) rebuilds the message text and restarts the animation thread for the
			// current mode.
			this.setMode(mode);
		}
	}

	/** Aktualna hodnota tabulky. */
	public void setActiveTable(int tbl) {
		// Out-of-range values are ignored.
		if (tbl >= 0 && tbl < countOfTables)
			activeTable = tbl;
	}

	public int getActiveTable() {
		return activeTable;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Sets the mode and prepares it. Modes 0, 1, 3, 5 and 8 get a new blinkThread, which also ends
	 * any earlier loop; modes 3–7 wrap their renderer message to the screen width less 30 pixels,
	 * and mode 8 shows string 12 unwrapped. Modes 4, 6, 7 and any value outside the cases clear
	 * blinkThread.
	 */
	private void setMode(int newMode) {
		// Konfiguruj dialog
		mode = newMode;

		switch (mode) {
			case 0:
			case 1: {
				blinkThread = new Thread(this);
				blinkThread.start();
				break;
			}

			case 3:
				dlgStrings = separateText(
								renderer.getString(6).toCharArray(), font,
								this.screenWidth - 30);
				blinkThread = new Thread(this);
				blinkThread.start();
				break;

			case 4:
				dlgStrings = separateText(
								renderer.getString(5).toCharArray(), font,
								this.screenWidth - 30);
				blinkThread = null;
				break;

			case 5:
				dlgStrings = separateText(
								renderer.getString(9).toCharArray(), font,
								this.screenWidth - 30);
				blinkThread = new Thread(this);
				blinkThread.start();
				break;

			case 6:
				dlgStrings = separateText(
								renderer.getString(7).toCharArray(), font,
								this.screenWidth - 30);
				blinkThread = null;
				break;

			case 7:
				dlgStrings = separateText(
								renderer.getString(8).toCharArray(), font,
								this.screenWidth - 30);
				blinkThread = null;
				break;

			case 8:
				dlgStrings = new Vector();
				dlgStrings.addElement(renderer.getString(12));

				blinkThread = new Thread(this);
				blinkThread.start();
				break;

			default:
				blinkThread = null;
				break;
		}
	}

	/**
	 * Word-wraps the text into lines narrower than width, breaking only at spaces and newlines;
	 * lastOkIndex is the last break at which the line still fit. On overflow the line up to that
	 * break is emitted and the scan restarts after it, and a newline that caused the overflow is
	 * checked again against the new line. At the end the rest is added whole or split once at the
	 * last fitting break; e.g. with 6-pixel characters and width 31, "AB CD EF" gives "AB CD" and
	 * "EF".
	 */
	public final Vector separateText(char[] str, Font fnt, int width) {
		Vector result = new Vector();
		int len = str.length;
		int startIndex = 0;
		int lastOkIndex = 0;

		for (int i = 0; i < len; i++) {
			if (str[i] == ' ' || str[i] == '\n') {
				// Ak sa vojde
				if (fnt.charsWidth(str, startIndex, i - startIndex) < width) {
					if (str[i] == '\n') {
						result.addElement(new String(str, startIndex, i - startIndex));
						startIndex = i + 1;
						lastOkIndex = startIndex;
					} else
						lastOkIndex = i;
				}
				// Ak sa nevojde
				else {
					result.addElement(new String(str, startIndex, lastOkIndex - startIndex));
					startIndex = lastOkIndex + 1;
					lastOkIndex = startIndex;

					if (str[i] == '\n')
						i--;
				}
			}
		}

		if (startIndex < len) {
			// Zvysok textu
			if (fnt.charsWidth(str, startIndex, str.length - startIndex) < width)
				result.addElement(new String(str, startIndex, len - startIndex));
			else {
				result.addElement(new String(str, startIndex, lastOkIndex - startIndex));
				result.addElement(new String(str, lastOkIndex + 1, str.length - lastOkIndex - 1));
			}
		}

		return result;
	}

	/**
	 * Sends "valid,name,password", encoded and written in hex after SERVICE_URL. Only the first
	 * five characters of the reply are kept and must equal SERVICE_RESULT_OK exactly; it returns
	 * -1 with no reply, 0 when valid and 1 for any other reply.
	 */
	private int verify(String u, String p) {
		String url = SERVICE_URL
						+ chars2Hex(this.encodeString(("valid," + u + "," + p)
										.toCharArray()));

		String res = this.doComm(url, false);

		// -1 ak je chyba, 0 verifikovane ok a 1 chybne udaje
		return res == null ? -1 : (res.toString().equals(SERVICE_RESULT_OK) ? 0
						: 1);
	}

	/**
	 * Uploads row item of the active table as "add,name,password,game,score". A reply starting
	 * with the OK prefix gives 0 and, when the rest is a number, stores it as the active row's
	 * service id; no reply or the error prefix gives -1, and anything else gives 1.
	 */
	private int send(int item) {
		String url = SERVICE_URL
						+ chars2Hex(this.encodeString(("add,"
										+ tableName[activeTable][item] + ","
										+ tablePass[activeTable][item] + ","
										+ this.getGameName() + "," + String.valueOf(tableScore[activeTable][item]))
										.toCharArray()));

		String res = this.doComm(url, true);
		int i;

		if (res == null || res.startsWith(SERVICE_RESULT_ER))
			i = -1;
		else if (res.startsWith(SERVICE_RESULT_OK)) {
			// Pokus sa dekodovat Id
			try {
				tableId[activeTable][activeItem] = Integer.parseInt(res
								.substring(SERVICE_RESULT_OK.length()));
			} catch (Exception e) {
			}

			i = 0;
		} else
			i = 1;

		return i;
	}

	/**
	 * Fetches the service's rows for this game, merges them into the active table, and then asks
	 * for the ranks of unranked rows that have ids. It returns -1 without a reply and 1 otherwise.
	 */
	private int synchronize() {
		String url = SERVICE_URL
						+ this.chars2Hex(encodeString(("synchronize,,,"
										+ this.getGameName()).toCharArray()));

		String res = this.doComm(url, true);

		if (res == null)
			return -1;

		// Ak je ok
		else if (res.startsWith(SERVICE_RESULT_OK)) {
			String table = res.substring(SERVICE_RESULT_OK.length());
			Vector strings = this.parse(table, '|');

			// An empty list leaves the table unchanged.
			if (strings.size() == 0)
				return 1;

			// Vyhlad sa lokalnych
			int localCount = this.getLocalCount();

			// Odstran nadbytocne
			while (strings.size() > 9 - localCount)
				strings.removeElementAt(strings.size() - 1);

			// Synchronizuj tabulku
			int activeItem = this.activeItem;
			
			// Only as many server rows as there are non-local slots are kept, dropping them from
			// the end of the reply. Each row is "id,name,score"; a row whose id is already
			// present, or which fails to parse, is skipped. Inserted rows are non-local and marked
			// sent, so the right key synchronizes rather than uploads them.
			for (int i = 0; i < strings.size(); i++) {
				Vector v = this.parse((String) strings.elementAt(i), ',');

				// A malformed row is skipped
				try {
					int downId = Integer.parseInt((String) v.elementAt(0));
					String downName = (String) v.elementAt(1);
					int downScore = Integer.parseInt((String) v.elementAt(2));

					// Ak tento rekord neexistuje
					if (this.checkItemById(downId) == -1)
						this.insertScoreToTable(downId, downName, "", downScore,
										false, true);
				} catch (Exception e) {
				}
			}

			// Synchronizuj pozicie

			// Posli zoznam Id na synchronizaciu
			url = SERVICE_URL;
			// Builds "getpos,id,id,..." from unranked rows that have an id, scanning from the
			// bottom. ids records the row of each entry, so the reply, a comma list of ranks in
			// the same order, is matched by position; a rank that is not positive or does not
			// parse leaves its row unranked.
			String getposUrl = "getpos";
			Vector ids = new Vector();

			for (int i = 8; i >= 0; i--) {
				// Ak nie ja poznam poziciu a mam Id
				if (this.tablePos[activeTable][i] == -1
								&& this.tableId[activeTable][i] != -1) {
					getposUrl = getposUrl.concat("," + this.tableId[activeTable][i]);
					ids.addElement(new Integer(i));
				}
			}

			// Dostan z databazy
			res = this.doComm(url
							+ this.chars2Hex(encodeString(getposUrl.toCharArray())),
							true);

			if (res != null && res.startsWith(SERVICE_RESULT_OK)) {
				String positions = res.substring(SERVICE_RESULT_OK.length());

				strings = this.parse(positions, ',');

				for (int i = 0; i < strings.size(); i++) {
					if (i < ids.size()) {
						// A malformed position is skipped
						try {
							int newId = Integer.parseInt((String) strings
											.elementAt(i));

							if (newId > 0)
								this.tablePos[activeTable][((Integer) ids
												.elementAt(i)).intValue()] = newId;
						} catch (Exception e) {
						}
					}
				}
			}

			return 1;
		}

		return 1;
	}

	/**
	 * Returns the first row of the active table holding itemId, or -1.
	 */
	private int checkItemById(int itemId) {
		// Prejdi vsetky polozky - ak ma polozka dane Id, vrat jej index
		for (int i = 0; i < 9; i++) {
			if (this.tableId[activeTable][i] == itemId)
				return i;
		}

		return -1;
	}

	/**
	 * 
	 * @param id
	 *                      Id zaznamu.
	 * @param user
	 *                      Meno hraca.
	 * @param pass
	 *                      Heslo hraca. Nemusi by zadane.
	 * @param sc
	 *                      Skore hraca.
	 * @param local
	 *                      Udava, ci je skore lokalne. Lokalne skore je take, ktore nemusi
	 *                      byt na strane DB a synchronizovane.
	 * @param sent
	 *                      Udava, ci je skore odoslane na DB.
	 */
	private void insertScoreToTable(int id, String user, String pass,
					int sc, boolean local, boolean sent) {
		// Vyhlad poziciu
		int pos = getPositionForScore(sc);

		// Vyhlad sa lokalnych
		int localCount = getLocalCount();
		int cnt, k;

		// Room is made first: a local score may push out a non-local row only while fewer than
		// three local rows exist, and a server score while at most three exist. That count
		// guarantees a non-local row for the backward search; the lowest one is removed by
		// shifting the rows below it up, and the last score is zeroed so the new score ranks above
		// it.
		if ((local && localCount < 3) || (!local && localCount <= 3)) {
			for (cnt = 8; tableIsLocal[activeTable][cnt]; cnt--)
				;

			// Posun matice
			for (k = cnt; k < 8; k++) {
				tableId[activeTable][k] = tableId[activeTable][k + 1];
				tablePos[activeTable][k] = -1;
				tableName[activeTable][k] = tableName[activeTable][k + 1];
				tablePass[activeTable][k] = tablePass[activeTable][k + 1];
				tableScore[activeTable][k] = tableScore[activeTable][k + 1];
				tableIsLocal[activeTable][k] = tableIsLocal[activeTable][k + 1];
				tableIsSent[activeTable][k] = tableIsSent[activeTable][k + 1];
			}

			tableScore[activeTable][8] = 0;

			// Znova vyhlad pozicu
			pos = getPositionForScore(sc);
		}

		// With a position found, rows pos..7 move down one, dropping row 8, and the new row is
		// written at pos and becomes the active row. E.g. with scores 5000, 3000, 1000 and a new
		// 4000, pos is 1, 3000 moves to row 2 and 1000 to row 3.
		if (pos != -1) {
			// Od konca posun o jednu hodnotu
			for (k = 7; k >= pos; k--) {
				tableId[activeTable][k + 1] = tableId[activeTable][k];
				tablePos[activeTable][k + 1] = tablePos[activeTable][k];
				tableName[activeTable][k + 1] = tableName[activeTable][k];
				tablePass[activeTable][k + 1] = tablePass[activeTable][k];
				tableScore[activeTable][k + 1] = tableScore[activeTable][k];
				tableIsLocal[activeTable][k + 1] = tableIsLocal[activeTable][k];
				tableIsSent[activeTable][k + 1] = tableIsSent[activeTable][k];
			}

			// Vloz
			tableId[activeTable][pos] = id;
			tablePos[activeTable][pos] = pos + 1;
			tableName[activeTable][pos] = user;
			tablePass[activeTable][pos] = pass;
			tableScore[activeTable][pos] = sc;
			tableIsLocal[activeTable][pos] = local;
			tableIsSent[activeTable][pos] = sent;

			// Nastav aktivnu polozku v tabulke
			activeItem = pos;

			// Koriguj pozicie
			boolean flg = false;

			// Ranks are renumbered from the bottom: local rows in the last three places that lie
			// below every non-local row get -1 and show no number, and every other row gets its
			// index plus one. E.g. with rows 7 and 8 local and row 6 not, rows 6–8 get ranks 7,
			// -1, -1.
			for (cnt = 8; cnt >= 0; cnt--) {
				if (cnt >= 6 && !flg && this.tableIsLocal[activeTable][cnt])
					this.tablePos[activeTable][cnt] = -1;
				else
					this.tablePos[activeTable][cnt] = cnt + 1;

				if (!this.tableIsLocal[activeTable][cnt])
					flg = true;
			}
		}
	}

	/**
	 * XORs each character in place with the previous plain character, and the first one with the
	 * array length. E.g. "ab" becomes 97 ^ 2 = 99 and 98 ^ 97 = 3; XORing each output with the
	 * character recovered before it reverses this.
	 */
	final char[] encodeString(char[] string) {
		char prev = (char) string.length;

		for (int i = 0; i < string.length; i++) {
			char current = string[i];
			string[i] = (char) (current ^ prev);
			prev = current;
		}

		return string;
	}

	/**
	 * Writes each character as two upper-case hex digits of its low 8 bits after a "0x" prefix,
	 * dropping any higher bits; e.g. the characters 99 and 3 give "0x6303".
	 */
	final String chars2Hex(char[] chars) {
		String result = "0x";

		for (int i = 0; i < chars.length; i++) {
			byte half = (byte) ((chars[i] >> 4) & 0xf);

			if (half < 10)
				result += (char) (half + 48);
			else
				result += (char) ((half - 10) + 65);

			half = (byte) (chars[i] & 0xf);

			if (half < 10)
				result += (char) (half + 48);
			else
				result += (char) ((half - 10) + 65);
		}

		return result;
	}

	private String getGameName() {
		// Table 0 uses the plain game name, and table n gets n+1 appended, so the second table's
		// name ends in "2".
		return gameName + (activeTable > 0 ? String.valueOf(activeTable + 1) : "");
	}

	/**
	 * Vyhlada cislo pozicie pre skore.
	 * 
	 * @param s
	 *                      Skore.
	 * @return Vracia cislo pozicie, alebo -1 ak skore do tabulky nepatri.
	 */
	private int getPositionForScore(int s) {
		// Returns the first row with a lower score, so an equal score goes below the existing
		// entries; -1 when no row is lower.
		for (int i = 0; i < 9; i++) {
			if (s > tableScore[activeTable][i])
				return i;
		}

		return -1;
	}

	/**
	 * Splits at each delim. Empty fields between delimiters are kept, but a trailing delimiter
	 * adds no empty last field: "1,,2," gives "1", "", "2", and an empty string gives an empty
	 * vector.
	 */
	public Vector parse(String str, char delim) {
		Vector result = new Vector();
		char[] a = str.toCharArray();
		int lastIndex = 0;
		String s;

		for (int i = 0; i < a.length; i++) {
			if (a[i] == delim) {
				s = new String(a, lastIndex, i - lastIndex);
				lastIndex = i + 1;
				result.addElement(s);
			}
		}

		// Pridaj este aj zbytok
		if (lastIndex < a.length) {
			s = new String(a, lastIndex, a.length - lastIndex);
			result.addElement(s);
		}

		return result;
	}

	/**
	 * 
	 * @param acceptAll
	 *                      Ak nie je nastavene, akceptuje len 5 znakov.
	 * @return Odpoved servera, alebo null pri chybe.
	 */
	private String doComm(String url, boolean acceptAll) {
		HttpConnection c = null;
		InputStream is = null;
		StringBuffer result = new StringBuffer();

		try {
			c = (HttpConnection) Connector.open(url);

			if (c == null)
				new Exception();

			c.setRequestMethod(HttpConnection.GET);

			is = c.openInputStream();

			for (;;) {
				int ch = is.read();

				if (ch == -1)
					break;

				if (result.length() < 5 || acceptAll)
					result.append((char) ch);
			}

			Thread.yield();
		} catch (Exception e1) {
			return null;
		} finally {
			try {
				if (is != null)
					is.close();

				if (c != null)
					c.close();
			} catch (IOException e1) {
			}
		}

		return result.toString();
	}

	/**
	 * Reads the active table from the first record of its store: nine rows in the field order
	 * saveRMS writes, then lastEditedName. On any failure, such as a missing store or a short
	 * record, saveRMS writes the current arrays and creates the store, and rows read before the
	 * failure stay in memory; the Throwable catch around the close also covers a store that never
	 * opened.
	 */
	private void loadRMS() {
		RecordStore state = null;

		try {
			state = RecordStore.openRecordStore(HISCORE_STORE + activeTable, false);
			RecordEnumeration en = state.enumerateRecords(null, null, false);

			// The record id is kept so saveRMS later overwrites this record instead of adding a
			// new one.
			RMSId[activeTable] = en.nextRecordId();

			byte[] record = state.getRecord(RMSId[activeTable]);
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));

			for (int i = 0; i < 9; i++) {
				tableId[activeTable][i] = data.readInt();
				tablePos[activeTable][i] = data.readInt();
				tableName[activeTable][i] = data.readUTF();
				tablePass[activeTable][i] = data.readUTF();
				tableScore[activeTable][i] = data.readInt();
				tableIsLocal[activeTable][i] = data.readBoolean();
				tableIsSent[activeTable][i] = data.readBoolean();
			}

			lastEditedName = data.readUTF();
		} catch (Exception e) {
			this.saveRMS();
		} finally {
			try {
				state.closeRecordStore();
			} catch (Throwable th) {
			}
		}
	}

	/**
	 * Serializes the active table with DataOutputStream in the order loadRMS reads it. The first
	 * save adds a record and keeps its id in RMSId, later saves overwrite that record, and any
	 * exception is swallowed.
	 */
	public void saveRMS() {
		RecordStore state = null;

		try {
			state = RecordStore.openRecordStore(HISCORE_STORE + activeTable, true);
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(array);

			for (int i = 0; i < 9; i++) {
				data.writeInt(tableId[activeTable][i]);
				data.writeInt(tablePos[activeTable][i]);
				data.writeUTF(tableName[activeTable][i]);
				data.writeUTF(tablePass[activeTable][i]);
				data.writeInt(tableScore[activeTable][i]);
				data.writeBoolean(tableIsLocal[activeTable][i]);
				data.writeBoolean(tableIsSent[activeTable][i]);
			}

			data.writeUTF(lastEditedName);

			if (RMSId[activeTable] == -1) {
				// Zapis a pridaj zaznam
				RMSId[activeTable] = state.addRecord(array.toByteArray(), 0,
								array.toByteArray().length);
			} else {
				// U existujuci prepis
				state.setRecord(RMSId[activeTable], array.toByteArray(), 0,
								array.toByteArray().length);
			}
		} catch (Exception e) {
		} finally {
			try {
				state.closeRecordStore();
			} catch (Throwable th) {
			}
		}
	}

	/**
	 * Completes a tap on the on-screen keyboard: the letter chosen in pointerPressed is typed as a
	 * new character through the same append path and 8-character limit as the keypad, and charCnt
	 * returns to -99 to end the highlight.
	 */
	protected void pointerReleased(int x, int y) {
		int offsetY = y + 55;

		// Vloz znak vybrany na dotykovej klavesnici
		if (this.charCnt != -99) {
			this.chars = this.alphabet[this.charCnt];
			this.charOffsetIndex = 0;

			setCharToComponent(activeEdit, true);

			this.charCnt = -99;
		}
	}

	/**
	 * Riadok v klavesnici.
	 */
	private int row;
}
