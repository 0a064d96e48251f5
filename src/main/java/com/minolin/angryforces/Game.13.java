package com.minolin.angryforces;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {
    static Sprite[] sprites = null;
    static int scrollX = 0;
    static int scrollY = 0;
    public static int TOWER51_RING_X = 11;
    public static int TOWER51_RING_Y = 12;
    public static int TOWER52_RING_X = 10;
    public static int TOWER52_RING_Y = 7;
    public static int TOWER53_RING_X = 9;
    public static int TOWER53_RING_Y = 5;
    public static int TOWER61_RING_X = -5;
    public static int TOWER61_RING_Y = 6;
    public static int TOWER62_RING_X = -6;
    public static int TOWER62_RING_Y = 4;
    public static int TOWER63_RING_X = -7;
    public static int TOWER63_RING_Y = 1;
    public static int CD_GRID_SIZE = 20;
    public static int TOWER_MOVE_Y = 4;
    public static int SPR_TOWER1_SLICES_X = 3;
    public static int SPR_TOWER1_CLOUD_SLICES_X = 4;
    public static int SPR_TOWER63_RING_TILE_WIDTH = 41;
    public static int SPR_TOWER63_RING_TILE_HEIGHT = 25;
    public static int SPR_TOWER62_RING_TILE_WIDTH = 39;
    public static int SPR_TOWER62_RING_TILE_HEIGHT = 25;
    public static int SPR_TOWER61_RING_TILE_WIDTH = 37;
    public static int SPR_TOWER61_RING_TILE_HEIGHT = 23;
    public static int SPR_TOWER53_RING_TILE_WIDTH = 17;
    public static int SPR_TOWER53_RING_TILE_HEIGHT = 11;
    public static int SPR_TOWER52_RING_TILE_WIDTH = 15;
    public static int SPR_TOWER52_RING_TILE_HEIGHT = 9;
    public static int SPR_TOWER51_RING_TILE_WIDTH = 13;
    public static int SPR_TOWER51_RING_TILE_HEIGHT = 8;
    /**
     * Parallel per-tower arrays with 200 slots. The same index addresses the same tower in every
     * array.
     */
    static int[] towerX = new int[200];
    static int[] towerY = new int[200];
    static int[] towerWidth = new int[200];
    static int[] towerHeight = new int[200];
    static int[] towerRotate = new int[200];
    static int[] towerType = new int[200];
    static int[] towerLevel = new int[200];
    static int[] towerRadius = new int[200];
    static int[] towerShotPower = new int[200];
    static int[] towerReloadTime = new int[200];
    static int[] towerShotTime = new int[200];
    static int[] towerShotSpeed = new int[200];
    static int[] towerEnergy = new int[200];
    static int[] towerTargetType = new int[200];

    static int unlockedTowersCount = 0;
    static int tmWidth = 0;
    static int tmHeight = 0;
    static int tmType = 0;
    static int mode = 0;
    static int tmPosX;
    static int tmPosY;

    static int tm2PosX;
    static boolean isTmShowed = false;
    static boolean isTm2Showed = false;
    static int infoSprTowerIdx;
    static int infoSprTowerWidth = 0;
    static int infoSprTowerHeight = 0;
    static int imgHangerHeight = 0;
    static int infoTowerLevel = 0;
    static int infoTowerTargetType = 0;
    static String infoTowerName;
    static int infoTowerPower;
    static int infoTowerSpeed;
    static int infoTowerRadius;
    static int infoTowerEnergy;
    static int infoTowerPrice;
    static int infoTowerPower2;
    static int infoTowerSpeed2;
    static int infoTowerRadius2;
    static int infoTowerEnergy2;

    static int infoTowerPrice2;
    static int infoValueLen = 0;
    static int numberWidth;
    public static int IMG_MONITOR_WIDTH = 20;
    public static int IMG_GMENU_HANGER_HEIGHT = 18;
    public static int IMG_GMENU_INFO_TILE_HEIGHT = 52;
    static int playerEnergy = 0;
    static int playerResearch = 0;
    static int playerLifes = 0;
    static boolean isFullResearch = false;
    static boolean isFullRepair = false;
    static int selectedTmIdx = 0;
    public static int IMG_GMENU_LIGHT_WIDTH = 18;
    public static int IMG_GMENU_LIGHT_HEIGHT = 18;
    public static int IMG_GMENU_LIGHT_TILE_WIDTH = 18;
    public static int SPR_TOWER_LEVEL_TILE_HEIGHT = 4;
    public static int IMG_ENERGY_TILE_HEIGHT = 43;
    public static int SPR_RESEARCH2_TILE_WIDTH = 3;
    public static int SPR_RESEARCH2_TILE_HEIGHT = 4;
    public static int SPR_RESEARCH1_TILE_WIDTH = 6;
    public static int SPR_TRANSFER_BTN_TILE_WIDTH = 10;
    static final StringBuffer stringBuffer = new StringBuffer();
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    static int FONT_HEIGHT = font.getHeight();
    static boolean[] towerCharged = new boolean[200];
    static int[] towerBuildTime = new int[200];
    static Sprite[] sprTower = null;
    static int selectedTowerIdx;
    static int[] towerSort;

    static int screenTop = 0;
    static int[] enemyX;
    static int[] enemyY;
    static int[] enemyWidth;
    static int[] enemyHeight;
    
    static final void setSelectedTower(int index) {
        // The previous tower's range rings are removed first. Passing -1979 clears the selection
        // without drawing new rings.
        deleteCircleGroup(selectedTowerIdx);
        if(index != -1979)
            createTowerRange(index);        
        selectedTowerIdx = index;
    }
    
    static final void deselectTower(int index) {
        deleteCircleGroup(selectedTowerIdx);
        selectedTowerIdx = -1979;
    }
    
    static final int getTowersEnergy(boolean type) {
        int energy = 0;
        
        for(int i = 0; i < 200; i++) {
            if(towerX[i] != -1979) {
                // With type true, sums the output of energy towers (type 0). With false, sums the
                // draw of all other towers.
                if(towerType[i] == 0 && type == true) //add to energy
                    energy += towerEnergy[i];
                else if(towerType[i] != 0 && type == false)  //extract from energy
                    energy += towerEnergy[i];
            }
        }
        return energy;
    }
    
    static final int getTowerEnergySum() {
        int energy = 0;
        
        for(int i = 0; i < 200; i++) {
            // Net energy: energy tower output minus what every other tower uses.
            if(towerX[i] != -1979) {
                if(towerType[i] == 0)  //add to energy
                    energy += towerEnergy[i];
                else                  //extract from energy
                    energy -= towerEnergy[i];
            }
        }
        return energy;
    }
    
    static final int getTowerOnPos(int x, int y) {
        for(int i = 0; i < 200; i++) {
            // Matches only the exact position a tower gets when centred on grid point
            // x+CD_GRID_SIZE and lifted by TOWER_MOVE_Y. A tower 30 wide with x = 40 has towerX =
            // 40+20-15 = 45. Returns -1979 when there is no match.
            if( towerX[i] == x+CD_GRID_SIZE-towerWidth[i] / 2  && 
                towerY[i] == y+CD_GRID_SIZE-towerHeight[i] / 2 - TOWER_MOVE_Y) 
                return i;
        }
        return -1979;
    }
    
    static final void setTowerRotate(int ti, int ei) {
        int tdx = towerX[ti] - enemyX[ei];
        int tdy = towerY[ti] - enemyY[ei];
        tdx = Math.abs(tdx);
        tdy = Math.abs(tdy);
        // the direction ratio is computed but not applied to the tower
        if(tdx > tdy)
            tdx = tdy * 10 / tdx;
        else
            tdx = tdx * 10 / tdy;
    }
    
    static final void createTowerShot(int t, int e) {
        int sx = towerX[t];
        int sy = towerY[t];
        int dx = enemyX[e]+enemyWidth[e] / 2;
        int dy = enemyY[e]+enemyHeight[e] / 2;
        
        // The shot starts at the centre of the level's ring sprite. Level 1 of type 5 starts at x
        // + (-6 + 39/2) = x+13. Levels other than 1 and 2 use the level 0 ring.
        if(towerType[t] == 5) {
            switch(towerLevel[t]) {
                case 1: sx += TOWER62_RING_X; sy += TOWER62_RING_Y; sx += SPR_TOWER62_RING_TILE_WIDTH/2;  sy +=  SPR_TOWER62_RING_TILE_HEIGHT/2; break;
                case 2: sx += TOWER63_RING_X; sy += TOWER63_RING_Y; sx += SPR_TOWER63_RING_TILE_WIDTH/2; sy += SPR_TOWER63_RING_TILE_HEIGHT/2; break;
                default:sx += TOWER61_RING_X; sy += TOWER61_RING_Y; sx += SPR_TOWER61_RING_TILE_WIDTH/2; sy +=  SPR_TOWER61_RING_TILE_HEIGHT/2; break;            
            }
            // For type 5 the target point comes from the tower's own centre and radius, not from
            // the enemy.
            dx = towerX[t] + towerWidth[t]/2 + towerRadius[t];
            dy = towerY[t] + towerHeight[t]/2 + towerRadius[t] - CD_GRID_SIZE / 2;
        } else if(towerType[t] == 4) {
            switch (towerLevel[t]) {
                case 1:   sx += TOWER52_RING_X; sy += TOWER52_RING_Y; sx += SPR_TOWER52_RING_TILE_WIDTH/2; sy += SPR_TOWER52_RING_TILE_HEIGHT/2; break;
                case 2:   sx += TOWER53_RING_X; sy += TOWER53_RING_Y; sx += SPR_TOWER53_RING_TILE_WIDTH/2; sy += SPR_TOWER53_RING_TILE_HEIGHT/2; break;
                default:  sx += TOWER51_RING_X; sy += TOWER51_RING_Y; sx += SPR_TOWER51_RING_TILE_WIDTH/2; sy += SPR_TOWER51_RING_TILE_HEIGHT/2; break;
            }
        } else {
            sx += towerWidth[t] / 2;
            sy += towerHeight[t] / 2;
        }
        createShot(sx, sy, dx, dy, towerType[t], towerShotPower[t], towerShotSpeed[t], t, e);
    }
    
    static final void updateTower() {
        for(int i = 0; i < 200; i++) {
            if(towerX[i] != -1979) {
                // A tower that is still being built neither counts down its reload nor shoots.
                if(towerBuildTime[i] > 0) 
                    towerBuildTime[i]--;
                else {
                    towerShotTime[i] --;
                    if(towerType[i] == 0) {
                        //update energy tower
                        if(towerShotTime[i] <= 0) {
                            towerShotTime[i] = towerReloadTime[i];
                            createEffect(2, towerX[i] + 13, towerY[i] + 5, 0, SPR_TOWER1_CLOUD_SLICES_X);
                        } 
                    } else {     
                        // Combat towers look for a target only when the countdown has run out or
                        // sits exactly at half the reload time, so the range scan runs about twice
                        // per reload cycle rather than every tick.
                        if(towerShotTime[i] > 0 && towerShotTime[i] != towerReloadTime[i] / 2)
                            continue;
                        int enemyNo = getEnemyInRange(towerX[i] + towerWidth[i] / 2 - towerRadius[i], towerY[i] + towerHeight[i] / 2 - towerRadius[i],
                                                             towerX[i] + towerWidth[i] / 2 + towerRadius[i], towerY[i] + towerHeight[i] / 2 + towerRadius[i],
                                                             towerTargetType[i], 0);
                        
                        if(enemyNo != -1) {
                            setTowerRotate(i, enemyNo);
                            // Types 4 and 5 must charge before firing. The first time a target is
                            // seen with the countdown at or below a third of the reload, the ring
                            // effect starts and the countdown is reset to reload/3, so the shot
                            // comes that many ticks later. With reload 120, charging lasts 40
                            // ticks.
                            if(towerCharged[i] == false && (towerType[i] == 4 || towerType[i] == 5) && towerShotTime[i] <= towerReloadTime[i]/3) {
                                if(towerType[i] == 4)  {
                                    switch (towerLevel[i]) {
                                        // The effect length uses integer steps in this order:
                                        // reload 120 gives 120/2 = 60, then 60*40 = 2400, then
                                        // 2400/120 = 20.
                                        case 0: createEffect(3, towerX[i]+TOWER51_RING_X, towerY[i]+TOWER51_RING_Y, 0, (towerReloadTime[i]/2 * 40/120));   break;
                                        case 1: createEffect(4, towerX[i]+TOWER52_RING_X, towerY[i]+TOWER52_RING_Y, 0, (towerReloadTime[i]/2 * 40/120));   break;
                                        case 2: createEffect(5, towerX[i]+TOWER53_RING_X, towerY[i]+TOWER53_RING_Y, 0, (towerReloadTime[i]/2 * 40/120));   break;
                                    }
                                } else if(towerType[i] == 5) {
                                     
                                    switch (towerLevel[i]) {
                                        // Type 5 charges over a third of the reload plus 2. Reload
                                        // 120 gives 40*40/120 + 2 = 15.
                                        case 0: createEffect(6, towerX[i]+TOWER61_RING_X, towerY[i]+TOWER61_RING_Y, 0 , (towerReloadTime[i]/3 * 40/120)+2);  break;
                                        case 1: createEffect(7, towerX[i]+TOWER62_RING_X, towerY[i]+TOWER62_RING_Y, 0, (towerReloadTime[i]/3 * 40/120)+2);  break;
                                        case 2: createEffect(8, towerX[i]+TOWER63_RING_X, towerY[i]+TOWER63_RING_Y, 0, (towerReloadTime[i]/3 * 40/120)+2);  break;
                                    }
                                }
                                towerCharged[i] = true;
                                if(towerShotTime[i] != towerReloadTime[i] / 3) towerShotTime[i] = towerReloadTime[i] / 3;
                            }
                            if(towerShotTime[i] <= 0) {
                                // Fire unless this is an uncharged type 4 or 5 tower. Every other
                                // tower type fires as soon as its countdown runs out.
                                if((towerCharged[i] == false && (towerType[i] == 4 || towerType[i] == 5)) == false) {
                                    createTowerShot(i, enemyNo);
                                    towerShotTime[i] = towerReloadTime[i];
                                    towerCharged[i] = false;
                                }   
                            }
                        } else {
                            // If the target is lost, the charge is dropped and the ring effect has
                            // to start again. Ticks skipped by the check above never reach this
                            // line.
                            if(towerCharged[i] == true) towerCharged[i] = false;
                        }
                    }
                }
                
            }
        }
    }
    
    static final void paintTower(Graphics g)  {
        for(int i = 0; i < 200; i++) {         	
            // towerSort gives the draw order, so later entries paint over earlier ones. Free
            // entries hold -1979.
            if(towerSort[i] == -1979) continue;
            if(towerBuildTime[towerSort[i]] == 0)  
                if (isVisible(towerX[towerSort[i]], towerY[towerSort[i]], towerWidth[towerSort[i]], towerHeight[towerSort[i]])) {
                    // Each rotation has SPR_TOWER1_SLICES_X level frames. Level 2 with rotation 1
                    // is frame 5.
                    sprTower[towerSort[i]].setFrame(towerLevel[towerSort[i]] + towerRotate[towerSort[i]] * SPR_TOWER1_SLICES_X);
                    sprTower[towerSort[i]].setPosition(towerX[towerSort[i]] - scrollX, towerY[towerSort[i]] - scrollY+screenTop);
                    sprTower[towerSort[i]].paint(g);
                }
        }
    }
    
    static final byte sellTower(int id) {
        // Returns 2 if this is an energy tower and the player's energy is below its output.
        // Returns 0 when the sale goes through.
        if(towerType[id] == 0 && playerEnergy < getTowerEnergy(towerType[id], towerLevel[id])) { 
            //cant sell
            return 2;
        }
        // The refund is three quarters of the price, divided first. A price of 50 gives 50/4 = 12,
        // and 12*3 = 36.
        incMoney(getTowerPrice(towerType[id], towerLevel[id]) / 4 * 3);
        
        // Frees the 2x2 block of collision cells around the tower centre. A centre x of 100 frees
        // columns (100-20)/20 = 4 and 100/20 = 5. These lines read towerX, so they must run before
        // the slot is cleared below.
        setCollision((towerX[id] + towerWidth[id] / 2  - CD_GRID_SIZE)/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 - CD_GRID_SIZE) / CD_GRID_SIZE, (byte)0);
        setCollision((towerX[id] + towerWidth[id] / 2 )/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 - CD_GRID_SIZE) / CD_GRID_SIZE, (byte)0);
        setCollision((towerX[id] + towerWidth[id] / 2  - CD_GRID_SIZE)/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 ) / CD_GRID_SIZE, (byte)0);
        setCollision((towerX[id] + towerWidth[id] / 2 )/ CD_GRID_SIZE, (towerY[id] + TOWER_MOVE_Y + towerHeight[id] / 2 ) / CD_GRID_SIZE, (byte)0);
        
        // A towerX of -1979 marks the slot as free. Every loop over the tower arrays skips such
        // slots.
        towerX[id] = -1979;
        removeTowerFromSort(id);
        setSelectedTower(-1979);
        
        //recalculate energy
        playerEnergy = getTowerEnergySum();
                                    
        return 0;
    }
    
    static final void createTowerRange(int id) {
        int group_id;
        group_id = id;
        int currentRadius;
        // Draws rings from the tower's radius down to CD_GRID_SIZE in steps of half a cell. A
        // radius of 45 gives rings at 45, 35 and 25. Below 20 no ring is drawn.
        for(currentRadius = towerRadius[id]; currentRadius >= CD_GRID_SIZE; currentRadius -= CD_GRID_SIZE/2) {
            int idx = createCircle(towerX[id] + towerWidth[id] / 2, towerY[id] + towerHeight[id] / 2, currentRadius, currentRadius, getRandomUInt(360), getRandomUInt(30) + 300, 0x00FF00, -1979, true);
            // Rings at multiples of CD_GRID_SIZE spin the opposite way to the ones between them.
            setCircleRotation(idx, 2, (currentRadius % CD_GRID_SIZE == 0? -1 : 1)*10);
            // The group id is the tower index, so deleteCircleGroup(selectedTowerIdx) removes
            // exactly these rings.
            addCircleToGroup(group_id, idx);
        }
    }
    
    static final void initTowerMenu() {
        tmPosX = IMG_MONITOR_WIDTH;
        imgHangerHeight = 0;
        imgHangerHeight = IMG_GMENU_HANGER_HEIGHT;
        stringBuffer.setLength(0);
        stringBuffer.append("00000");
        // Width reserved for a five-digit value with a 1 pixel gap per digit.
        infoValueLen = stringBuffer.length() * (numberWidth + 1);
    }
    
    final void setTowerInfoValues() {
        int acTowerLevel = 0;
        // With no tower selected, the menu entry index is used as the tower type and the level is
        // 0.
        int acTowerType = (selectedTowerIdx == -1979 ? selectedTmIdx : towerType[selectedTowerIdx]);
        acTowerLevel = (selectedTowerIdx == -1979 ? 0 : towerLevel[selectedTowerIdx]);
        infoTowerLevel = acTowerLevel;
        infoSprTowerIdx = getTowerSprIdx(acTowerType);
        infoSprTowerWidth = sprites[infoSprTowerIdx].getWidth();
        infoSprTowerHeight = sprites[infoSprTowerIdx].getHeight();
        infoTowerName = getTowerName(acTowerType);
        
        infoTowerTargetType = getTowerTargetType(acTowerType);
        infoTowerPower = getTowerShotPower(acTowerType, acTowerLevel);
        infoTowerRadius = getTowerRadius(acTowerType, acTowerLevel);
        // Speed is shown as 200 minus the reload time. Energy towers show 0.
        infoTowerSpeed = acTowerType == 0 ? 0 : (200 - getTowerReloadTime(acTowerType, acTowerLevel));
        infoTowerEnergy = getTowerEnergy(acTowerType, acTowerLevel);
        infoTowerPrice = getTowerPrice(acTowerType, acTowerLevel);
        // Next-level values are filled only below level 2. At the top level they keep whatever
        // they held before.
        if(acTowerLevel + 1 < 3) {
            infoTowerPower2 = getTowerShotPower(acTowerType, acTowerLevel+1);
            infoTowerRadius2 = getTowerRadius(acTowerType, acTowerLevel+1);
            infoTowerSpeed2 = 200 - getTowerReloadTime(acTowerType, acTowerLevel+1);
            infoTowerEnergy2 = getTowerEnergy(acTowerType, acTowerLevel+1);
            infoTowerPrice2 = getTowerPrice(acTowerType, acTowerLevel+1);
        }
    }
    
    final void showTowerMenu(int type) {
        canHideMenu = 0;
        canHideMenuTime = 0;
        tmType = type;
        selectedTmIdx = 0;
        setTowerInfoValues();
        unlockedTowersCount = getUnlockedTowersCount();
        int tmpWidth; 
        switch (tmType) {
            case 0:
            case 3:
                tmWidth = WIDTH - resImage[33].getWidth() - (infoValueLen + 5);
                tmHeight = 
                    IMG_GMENU_LIGHT_TILE_WIDTH + 
                    FONT_HEIGHT + 2 + 2 + 
                    SPR_TOWER_LEVEL_TILE_HEIGHT + 1 +
                    IMG_GMENU_INFO_TILE_HEIGHT + 3 +
                    FONT_HEIGHT + 2;

                break;
            case 2:
                tmWidth = IMG_RESEARCH_ICO_WIDTH+2 + 2*(infoValueLen+4) + 4*SPR_TRANSFER_BTN_TILE_WIDTH + 2 + IMG_GMENU_LIGHT_WIDTH;
                tmHeight = IMG_RESEARCH_ICO_HEIGHT + 2*SPR_TRANSFER_BTN_TILE_HEIGHT + IMG_GMENU_LIGHT_HEIGHT + 8;                
                // Research is full at 75 and repair at 100. A full one loses its button row, and
                // the selection moves to the other.
                isFullResearch = playerResearch >= 75;
                isFullRepair = playerLifes >= 100;
                if(isFullResearch || isFullRepair) {
                    tmHeight -= SPR_TRANSFER_BTN_TILE_HEIGHT+4;
                    selectedTmIdx = isFullResearch ? 1 : 0; 
                }
                break;
            case 5:
                tmpWidth = 0;
                // One research mark for each of the 16 research entries: 7 pixels for an entry
                // equal to 1, 4 pixels otherwise.
                for(int i = 0; i < 16; i++) {
                    if(towerResearchInfo[i] == 1) 
                        tmpWidth += SPR_RESEARCH1_TILE_WIDTH+1;
                    else
                        tmpWidth += SPR_RESEARCH2_TILE_WIDTH+1;
                }
                tmWidth = IMG_GMENU_LIGHT_TILE_WIDTH + tmpWidth;
                tmHeight = IMG_GMENU_LIGHT_TILE_WIDTH + IMG_RESEARCH_ICO_TILE_HEIGHT + SPR_RESEARCH2_TILE_HEIGHT + 8 + IMG_ENERGY_TILE_HEIGHT;
                break;
        }
        // The menu starts just below the screen bottom.
        tmPosY = HEIGHT;
        
        
        mode = 22;
        tm2PosX = -1979;
        
        // The old menu image is dropped and collected before the new one is allocated, so both
        // never exist together.
        if(imgTowerMenu != null) {
            imgTowerMenu = null;
            System.gc();
        }
        // One extra pixel in each direction so drawing at tmWidth or tmHeight stays inside the
        // image.
        imgTowerMenu = Image.createImage(tmWidth + 1, tmHeight + 1);
                
        repaintImgTowerMenu();
        
        isTmShowed = false;
        isTm2Showed = false;
        playSound(1, 0, 0);
    }
}
