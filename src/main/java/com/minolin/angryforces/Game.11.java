package com.minolin.angryforces;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.PlayerListener;

/**
 * Game canvas that also draws the score screen frames, loads levels from binary resources and
 * keeps the collision grid and effect slots.
 */
class Game extends GameCanvas
    implements Runnable, ScoreCanvasRendererInterface, PlayerListener
{

    static int collisionsHeight;
    static int collisionsWidth;
    static int levelHeight;
    static int levelHeightPx;
    static int levelWidth;
    static int levelWidthPx;
    static int selectedMenuItem;
    public static String resGameDir = "\\";
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    public static int CD_GRID_SIZE = 20;
    public static int IMG_TILES1_TILE_WIDTH = 20;
    public static int IMG_TILES1_TILE_HEIGHT = 20;
    public static int SPR_ARROW_INFO_TILE_WIDTH = 9;
    public static int SPR_ARROW_INFO_TILE_HEIGHT = 6;
    /**
     * Indexed by fixed resource ids. The score screen uses 0 for level tiles, 38 and 39 for
     * corners and 51 for the arrow sprite.
     */
    static Image resImage[] = new Image[Game.MAX_RESOURCE_ITEMS];
    static Sprite sprites[] = null;
    /**
     * Face 0 (system), style 0 (plain), size 16 (large).
     */
    static Font font = Font.getFont(0, 0, 16);
    static int FONT_HEIGHT = Game.font.getHeight();
    static byte collisions[][] = null;
    /**
     * Five parallel arrays with one effect per index, 50 slots. effectType -1979 marks a free or
     * finished slot.
     */
    static int effectType[] = new int[50];
    static int effectX[] = new int[50];
    static int effectY[] = new int[50];
    static int effectStep[] = new int[50];
    static int effectLife[] = new int[50];
    static int speedStep = 0;
    static int footstepX[];
    static int footstepY[];
    TiledLayer layerBack;
    LayerManager layerManager;
    public ScoreCanvas scoreCanvas = null;
    int scoreXPos = 5;
    /**
     * Uses WIDTH as it stands when the object is built, so createScoreCanvas recomputes it.
     */
    int scoreWidth = Game.WIDTH - scoreXPos * 2;

    final void createScoreCanvas()
    {
        scoreWidth = WIDTH - scoreXPos * 2;
        // Row height is a border on both sides plus one text line. With a 16 px font, 3 + 3 + 16 =
        // 22.
        int h = (getBorderScoreItemSize() << 1) + font.getHeight();
        // Rows that fit after reserving 64 px, capped at 6. With HEIGHT 128 and 22 px rows, (128 -
        // 64) / 22 = 2 rows, 44 px tall.
        int sc1 = (HEIGHT - 10 - 54) / h;
        if(sc1 > 6)
            sc1 = 6;
        int scoreCanvasHeight = sc1 * h;
        scoreCanvas = new ScoreCanvas("StarDefence", this, font, -6, -7, 1, scoreXPos, (HEIGHT - scoreCanvasHeight) / 2, scoreWidth, scoreCanvasHeight, getWidth(), getHeight());
        scoreCanvas.setNameTextX(scoreXPos + 7);
        scoreCanvas.setNameTextY((HEIGHT - scoreCanvasHeight) / 2 + FONT_HEIGHT + 3 + 1);
        scoreCanvas.setPassTextX(scoreXPos + 7);
        scoreCanvas.setPassTextY(scoreCanvas.editNameBoxY + (getBorderEditSize() << 1) + font.getHeight() + 2);
        scoreCanvas.editNameColor = 0xffffff;
        scoreCanvas.editPassColor = 0xffffff;
        scoreCanvas.scrollBarX = scoreXPos + 10;
        scoreCanvas.scrollBarY = (HEIGHT - scoreCanvasHeight) + font.getHeight() * 3 + FONT_HEIGHT + 3;
        scoreCanvas.scrollBarWidth = scoreWidth - 20;
        scoreCanvas.scrollBarColor = 0xfa8b02;
    }

    public void paintScoreBackground(Graphics g, ScoreCanvas sc)
    {
        paintMenuBackground(g);
        // Must repeat the geometry in createScoreCanvas exactly, or the frame will not line up
        // with the list.
        int h = (getBorderScoreItemSize() << 1) + font.getHeight();
        int sc1 = (HEIGHT - 10 - 54) / h;
        if(sc1 > 6)
            sc1 = 6;
        int scoreCanvasHeight = sc1 * h;
        // The frame starts 4 px above the list and ends 2 px below it (height + 6).
        int scoreCanvasYPos = (HEIGHT - scoreCanvasHeight) / 2 - 4;
        scoreCanvasHeight += 6;
        // Screens 80 px or taller also get a header line above the list.
        if(HEIGHT >= 80)
        {
            scoreCanvasHeight += FONT_HEIGHT + 3;
            scoreCanvasYPos -= FONT_HEIGHT + 3;
        }
        g.setColor(0x6b5138);
        g.fillRect(scoreXPos, scoreCanvasYPos, scoreWidth, scoreCanvasHeight);
        g.setColor(0);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos, (scoreXPos + scoreWidth) - 1, scoreCanvasYPos);
        g.drawLine(scoreXPos, scoreCanvasYPos + 1, scoreXPos, (scoreCanvasYPos + scoreCanvasHeight) - 1);
        g.drawLine(scoreXPos + scoreWidth, scoreCanvasYPos + 1, scoreXPos + scoreWidth, (scoreCanvasYPos + scoreCanvasHeight) - 1);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos + scoreCanvasHeight, (scoreXPos + scoreWidth) - 1, scoreCanvasYPos + scoreCanvasHeight);
        g.setColor(0xc0b8ba);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos + 2, (scoreXPos + scoreWidth) - 2, scoreCanvasYPos + 2);
        g.drawLine(scoreXPos + 1, scoreCanvasYPos + 4, (scoreXPos + scoreWidth) - 2, scoreCanvasYPos + 4);
        g.drawLine(scoreXPos + 2, scoreCanvasYPos + 1, scoreXPos + 2, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine(scoreXPos + 4, scoreCanvasYPos + 1, scoreXPos + 4, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine(scoreXPos + 6, scoreCanvasYPos + 1, scoreXPos + 6, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine((scoreXPos + scoreWidth) - 2, scoreCanvasYPos + 2, (scoreXPos + scoreWidth) - 2, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        g.drawLine(scoreXPos + 2, (scoreCanvasYPos + scoreCanvasHeight) - 2, (scoreXPos + scoreWidth) - 2, (scoreCanvasYPos + scoreCanvasHeight) - 2);
        // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the two images sit outside opposite top
        // corners.
        g.drawImage(resImage[39], scoreXPos - 1, scoreCanvasYPos - 1, 20);
        g.drawImage(resImage[38], scoreXPos + scoreWidth + 2, scoreCanvasYPos - 1, 24);
        if(HEIGHT >= 80)
            paintMenuHeader(g, getString("55"), scoreCanvasYPos + 4, scoreXPos + getBorderEditSize(), WIDTH - scoreXPos);
        g.setColor(0);
        g.drawLine(scoreXPos + 7, scoreCanvasYPos + 4 + FONT_HEIGHT + 3, (scoreXPos + scoreWidth) - 3, scoreCanvasYPos + 4 + FONT_HEIGHT + 3);
        g.setColor(0xffffff);
        g.setClip(0, 0, WIDTH, HEIGHT);
        // Frame 1 goes on the top edge and frame 0 on the bottom edge. Both are centred across the
        // width and halfway over the edge.
        sprites[51].setFrame(1);
        sprites[51].setPosition((WIDTH - SPR_ARROW_INFO_TILE_WIDTH) / 2, scoreCanvasYPos - SPR_ARROW_INFO_TILE_HEIGHT / 2);
        sprites[51].paint(g);
        sprites[51].setFrame(0);
        sprites[51].setPosition((WIDTH - SPR_ARROW_INFO_TILE_WIDTH) / 2, (scoreCanvasYPos + scoreCanvasHeight) - SPR_ARROW_INFO_TILE_HEIGHT / 2);
        sprites[51].paint(g);
    }

    public void paintBorderEdit(Graphics g, int x, int y, int width, int height, ScoreCanvas sc)
    {
        g.setColor(0xfa8b02);
        g.fillRect(x + 2, y + 2, width - 3, height - 3);
        g.setColor(0);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(0);
    }

    public void paintLeftButton(Graphics g, String text, ScoreCanvas sc)
    {
        paintButton(g, text, true);
    }

    public void paintRightButton(Graphics g, String text, ScoreCanvas sc)
    {
        paintButton(g, text, false);
    }

    public void paintBorderScoreItem(Graphics g, int x, int y, int width, int height, int pos, boolean isLocal, boolean active, ScoreCanvas sc)
    {
        g.setColor(0);
        g.drawLine(x + 7, y, width - 3, y);
        if(active)
        {
            g.setColor(0xf05400);
            g.drawLine(x + 7, y + 1, width - 3, y + 1);
            g.setColor(0xfa8b02);
        } else
        {
            g.setColor(0xa4927f);
            g.drawLine(x + 7, y + 1, width - 3, y + 1);
            if(isLocal)
                g.setColor(0x649a9b);
            else
                g.setColor(0x6b5138);
        }
        g.fillRect(x + 7, y + 2, (width - 7) - 2, height - 2);
        if(isLocal)
            g.setColor(0);
        else
            g.setColor(0);
    }

    public int getBorderEditSize()
    {
        return 3;
    }

    public int getBorderButtonSize()
    {
        return 3;
    }

    public int getBorderScoreItemSize()
    {
        return 3;
    }

    /**
     * Ids 0 to 12 map to string keys. Any other id gives null.
     */
    public String getString(int id)
    {
        switch(id)
        {
        case 10:
            return getHashedString("52");

        case 11:
            return getHashedString("24");

        case 12:
            return getHashedString("23");

        case 9:
            return getHashedString("25");

        case 8:
            return getHashedString("26");

        case 7:
            return getHashedString("27");

        case 6:
            return getHashedString("28");

        case 5:
            return getHashedString("29");

        case 4:
            return getHashedString("30");

        case 3:
            return getHashedString("31");

        case 2:
            return getHashedString("32");

        case 1:
            return getHashedString("33");

        case 0:
            return getHashedString("34");
        }
        return null;
    }

    public void hideScoreCanvas()
    {
        // Shows this canvas again before the score canvas reference is dropped, then returns to
        // the main menu with item 4 selected.
        Display.getDisplay(X.singleton).setCurrent(this);
        scoreCanvas = null;
        garbageCollect();
        selectedMenuItem = 4;
        mainMenu();
    }

    static final void resetCollisions()
    {
        collisions = (byte[][])null;
        garbageCollect();
    }

    static final void initCollisions(int Width, int Height)
    {
        levelWidthPx = Width;
        levelHeightPx = Height;
        // Rounds to the nearest cell, (px + 10) / 20. 410 px gives 21 cells. loadLevel passes
        // whole cells, so the grid equals levelWidth by levelHeight.
        collisionsWidth = (levelWidthPx + CD_GRID_SIZE / 2) / CD_GRID_SIZE;
        collisionsHeight = (levelHeightPx + CD_GRID_SIZE / 2) / CD_GRID_SIZE;
        resetCollisions();
        int dims[] = new int[2];
        dims[0] = collisionsWidth;
        dims[1] = collisionsHeight;
        // The grid is indexed [x][y], column first.
        collisions = (byte[][])Array.newInstance(Byte.TYPE, dims);
    }

    static final void setCollision(int x, int y, byte collType)
    {
        // Writes outside the grid are ignored.
        if(x < 0 || y < 0 || x >= collisionsWidth || y >= collisionsHeight)
        {
            return;
        } else
        {
            collisions[x][y] = collType;
            return;
        }
    }

    static final byte getCollision(int x, int y)
    {
        // Outside the grid every cell reads as 0.
        if(x < 0 || y < 0 || x >= collisionsWidth || y >= collisionsHeight)
            return 0;
        else
            return collisions[x][y];
    }

    static final boolean isCollision(int x, int y, int width, int height, byte collType)
    {
        boolean found = false;
        // Only the starting cell is checked against the grid. A start outside it gives false.
        // Otherwise the first cell in the width by height box that equals collType gives true.
        if(x < 0 || y < 0 || x >= collisionsWidth || y >= collisionsHeight)
            return found;
        for(int xx = x; xx < x + width; xx++)
        {
            for(int yy = y; yy < y + height; yy++)
                if(collisions[xx][yy] == collType)
                    return true;

        }

        return found;
    }

    final void releaseLevel()
    {
        layerBack = null;
        layerManager = null;
        garbageCollect();
    }

    final void updateLoadingProgress()
    {
    }

    final void loadLevel(int level)
    {
        try
        {
            releaseLevel();
            layerManager = new LayerManager();
            // Resource name is "/assets/" + resGameDir + level + ".b". readChar reads unsigned
            // 16-bit big-endian values.
            InputStream is = getClass().getResourceAsStream((new StringBuilder("/assets/")).append(resGameDir).append(level).append(".b").toString());
            DataInputStream dis = new DataInputStream(is);
            int layersCount = dis.readChar();
            int objectsCount = 0;
            int s = 0;
            levelWidth = dis.readChar();
            levelHeight = dis.readChar();
            // The collision grid has to exist before layer 1 is read into it.
            initCollisions(levelWidth * CD_GRID_SIZE, levelHeight * CD_GRID_SIZE);
            int layerIndex = 0;
            // layer 0: background tiles, layer 1: collision grid, layer 2: footsteps and enemy groups
            do
            {
                if(layerIndex >= layersCount)
                    break;
                updateLoadingProgress();
                // Every layer starts with a header value that is skipped. Layers past index 2 read
                // only this value.
                dis.readChar();
                switch(layerIndex)
                {
                case 0:
                    // Layer 0 has a second skipped value. Its cells come column by column (x
                    // outer), and 0 leaves a cell empty.
                    dis.readChar();
                    layerBack = new TiledLayer(levelWidth, levelHeight, resImage[0], IMG_TILES1_TILE_WIDTH, IMG_TILES1_TILE_HEIGHT);
                    for(int x = 0; x < levelWidth; x++)
                    {
                        for(int y = 0; y < levelHeight; y++)
                        {
                            int cell = dis.readChar();
                            if(cell != 0)
                                layerBack.setCell(x, y, cell);
                        }

                    }

                    break;

                case 1:
                    int levelH = levelHeight;
                    int levelW = levelWidth;
                    // Collision bytes come row by row (y outer), unlike layer 0.
                    for(int y = 0; y < levelH; y++)
                    {
                        for(int x = 0; x < levelW; x++)
                        {
                            // Calls the progress hook only when x * y is a multiple of 20.
                            if(x * y % 20 == 0)
                                updateLoadingProgress();
                            setCollision(x, y, dis.readByte());
                        }

                    }

                    break;

                case 2:
                    // Signed count. footstepX and footstepY must already hold every index the file
                    // names.
                    objectsCount = dis.readShort();
                    s = 0;
                    for(; s < objectsCount; s++)
                    {
                        int index = dis.readChar();
                        footstepX[index] = dis.readInt();
                        footstepY[index] = dis.readInt();
                    }

                    objectsCount = dis.readShort();
                    s = 0;
                    while(s < objectsCount) 
                    {
                        if(s % 20 == 0)
                            updateLoadingProgress();
                        // Each group is six 16-bit values. type, sleepBetween, sleepAfterMax and
                        // footstepIndex keep only their low byte.
                        byte type = (byte)dis.readChar();
                        int idx = dis.readChar();
                        int count = dis.readChar();
                        byte sleepBetween = (byte)dis.readChar();
                        byte sleepAfterMax = (byte)dis.readChar();
                        byte footstepIndex = (byte)dis.readChar();
                        createEnemyGroup(idx, count, type, sleepBetween, sleepAfterMax, footstepIndex);
                        s++;
                    }
                    break;
                }
                layerIndex++;
            } while(true);
            // Reached only when every layer was read. Any exception ends the load silently, and
            // layerBack is then never appended.
            layerManager.append(layerBack);
        }
        catch(Exception e) { }
    }

    static final void initEffect()
    {
        resetIntsArray(effectType);
    }

    // -1979 marks a finished effect slot
    static final int effectNeedToFinishCount()
    {
        int count = 0;
        for(int i = 49; i >= 0; i--)
            if(effectType[i] != -1979 && effectType[i] != 2)
                count++;

        return count;
    }

    static final void createEffect(int type, int posX, int posY, int sleep, int life)
    {
        int idx = getFreeIntArraySlot(effectType);
        // When no slot is free, the effect is dropped.
        if(idx == -1)
        {
            return;
        } else
        {
            effectType[idx] = type;
            effectX[idx] = posX;
            effectY[idx] = posY;
            effectLife[idx] = life;
            // Starting at -sleep delays the effect by sleep steps. It ends when the step reaches
            // life.
            effectStep[idx] = -sleep;
            return;
        }
    }

    static final void updateEffect()
    {
        speedStep++;
        // speedStep * 40 is a multiple of 120 only when speedStep is a multiple of 3. Effects
        // therefore advance once every third call.
        if(speedStep * 40 % 120 != 0)
            return;
        for(int i = 0; i < 50; i++)
            if(effectType[i] != -1979)
            {
                effectStep[i]++;
                if(effectStep[i] >= effectLife[i])
                    effectType[i] = -1979;
            }

        speedStep = 0;
    }
}
