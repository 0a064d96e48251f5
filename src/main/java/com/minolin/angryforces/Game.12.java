package com.minolin.angryforces;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {
  
  
  /**
   * Collision cells, tower radii and tower placement are all measured in this unit.
   */
  public static int CD_GRID_SIZE = 20; //grid cell size (NOT sprite size!)
  
  public static int TOWER_MOVE_Y = 4;
  
  public static int SPR_EXPLOSION_SLICES_X = 4;
  public static int SPR_EXPLOSION_TILE_WIDTH = 20;
  public static int SPR_EXPLOSION_TILE_HEIGHT = 17;
  
  public static int SPR_TOWER1_CLOUD_SLICES_X = 4;
  public static int SPR_TOWER1_CLOUD_TILE_WIDTH = 11;
  public static int SPR_TOWER1_CLOUD_TILE_HEIGHT = 8;
  
  public static int SPR_TOWER63_RING_SLICES_X = 2;
  public static int SPR_TOWER63_RING_TILE_WIDTH = 41;
  public static int SPR_TOWER63_RING_TILE_HEIGHT = 25;
  public static int SPR_TOWER62_RING_SLICES_X = 2;
  public static int SPR_TOWER62_RING_TILE_WIDTH = 39;
  public static int SPR_TOWER62_RING_TILE_HEIGHT = 25;
  public static int SPR_TOWER61_RING_SLICES_X = 2;
  public static int SPR_TOWER61_RING_TILE_WIDTH = 37;
  public static int SPR_TOWER61_RING_TILE_HEIGHT = 23;
  public static int SPR_TOWER53_RING_SLICES_X = 2;
  public static int SPR_TOWER53_RING_TILE_WIDTH = 17;
  public static int SPR_TOWER53_RING_TILE_HEIGHT = 11;
  public static int SPR_TOWER52_RING_SLICES_X = 2;
  public static int SPR_TOWER52_RING_TILE_WIDTH = 15;
  public static int SPR_TOWER52_RING_TILE_HEIGHT = 9;
  public static int SPR_TOWER51_RING_SLICES_X = 2;
  public static int SPR_TOWER51_RING_TILE_WIDTH = 13;
  public static int SPR_TOWER51_RING_TILE_HEIGHT = 8;
  
  public static int SPR_BUILDING_SLICES_X = 2;
  public static int SPR_BUILDING_TILE_WIDTH = 40;
  public static int SPR_BUILDING_TILE_HEIGHT = 22;
  
  static int mode;
  
  // stats
  
  static int playerLifes;
  static int playerMoney;
  static int playerResearch;
  static int playerEnergy;
  
  // towers
  
  static int selectedTowerIdx;
  
  static int scrollX;
  static int scrollY;
  
  /**
   * Tower and effect sprites are looked up at fixed indices into this array.
   */
  static Sprite [] sprites = null;
  
  //effects 
  
  static int [] effectType = new int[50]; 
  static int [] effectX = new int[50];
  static int [] effectY = new int[50]; 
  static int [] effectStep = new int[50];
  
  //info tab items
  
  static int repairTrackPrice;
  static int repairTracks;
  static int researchTrackPrice;
  static int researchTracks;
  static int safeTracksCount;
  
  // sorted towers
  
  static int [] towerSort;
  
  // player towers
  
  static int [] towerX = new int[200];
  static int [] towerY = new int[200];
  static int [] towerWidth = new int[200];
  static int [] towerHeight = new int[200];
  static int [] towerRotate = new int[200];
  static int [] towerType = new int[200];
  static int [] towerLevel = new int[200];
  static int [] towerRadius = new int[200];
  static int [] towerShotPower = new int[200];
  static int [] towerReloadTime = new int[200];
  static int [] towerShotTime = new int[200];
  static int [] towerShotSpeed = new int[200];
  static int [] towerEnergy = new int[200];
  static int [] towerTargetType = new int[200];
  static int [] towerBuildTime = new int[200];
  static boolean [] towerCharged = new boolean[200];
  static int [] towerResearchInfo;
  
  //towers sprites
  
  static Sprite [] sprTower;
  
  //research 
  
  static boolean newTowerAvailable;
  static int unlockedTowersCount;
  
  // other stuff
  
  static int screenTop;
  
  // -1979 marks an empty slot
  // towers count: 6
  
  final static void paintEffect(Graphics g) {
    int i = 0;
    for(i=0; i<50; i++) {
      // Slots still marked -1979 are skipped, and so are slots whose step is still negative.
      if(effectType[i] != -1979 && effectStep[i] >= 0) {
        switch(effectType[i]) {
          case 0: // building sprite
            if(isVisible(effectX[i], effectY[i], SPR_BUILDING_TILE_WIDTH, SPR_BUILDING_TILE_HEIGHT)) { // visibility check
              // The frame cycles through the slices, so a step past the last slice wraps around.
              sprites[34].setFrame(effectStep[i]%SPR_BUILDING_SLICES_X);
              // Effect coordinates are world positions. Scroll is subtracted and screenTop is
              // added to reach screen space.
              sprites[34].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[34].paint(g);
            }
          break;
          
          case 1: // explosion sprite
            if(isVisible(effectX[i], effectY[i], SPR_EXPLOSION_TILE_WIDTH, SPR_EXPLOSION_TILE_HEIGHT)) { // visibility check
              sprites[12].setFrame(effectStep[i]%SPR_EXPLOSION_SLICES_X);
              sprites[12].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[12].paint(g);
            }
          break;
          
          case 2: // tower1 cloud
            if(isVisible(effectX[i], effectY[i], SPR_TOWER1_CLOUD_TILE_WIDTH, SPR_TOWER1_CLOUD_TILE_HEIGHT)) { // visibility check
              sprites[14].setFrame(effectStep[i]%SPR_TOWER1_CLOUD_SLICES_X);
              sprites[14].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[14].paint(g);
            }
          break;
          
          case 3: // tower51 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER51_RING_TILE_WIDTH, SPR_TOWER51_RING_TILE_HEIGHT)) { // visibility check
              sprites[32].setFrame(effectStep[i]%SPR_TOWER51_RING_SLICES_X);
              sprites[32].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[32].paint(g);
            }
          break;
          
          case 4: // tower52 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER52_RING_TILE_WIDTH, SPR_TOWER52_RING_TILE_HEIGHT)) { // visibility check
              sprites[30].setFrame(effectStep[i]%SPR_TOWER52_RING_SLICES_X);
              sprites[30].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[30].paint(g);
            }
          break;
          
          case 5: // tower53 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER53_RING_TILE_WIDTH, SPR_TOWER53_RING_TILE_HEIGHT)) { // visibility check
              sprites[28].setFrame(effectStep[i]%SPR_TOWER53_RING_SLICES_X);
              sprites[28].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[28].paint(g);
            }
          break;
          
          case 6: // tower61 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER61_RING_TILE_WIDTH, SPR_TOWER61_RING_TILE_HEIGHT)) { // visibility check
              sprites[26].setFrame(effectStep[i]%SPR_TOWER61_RING_SLICES_X);
              sprites[26].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[26].paint(g);
            }
          break;
          
          case 7: // tower62 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER62_RING_TILE_WIDTH, SPR_TOWER62_RING_TILE_HEIGHT)) { // visibility check
              sprites[24].setFrame(effectStep[i]%SPR_TOWER62_RING_SLICES_X);
              sprites[24].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[24].paint(g);
            }
          break;
          
          case 8: // tower63 ring
            if(isVisible(effectX[i], effectY[i], SPR_TOWER63_RING_TILE_WIDTH, SPR_TOWER63_RING_TILE_HEIGHT)) { // visibility check
              sprites[22].setFrame(effectStep[i]%SPR_TOWER63_RING_SLICES_X);
              sprites[22].setPosition(effectX[i]-scrollX, effectY[i]-scrollY+screenTop);
              sprites[22].paint(g);
            }
          break;
        }
      }
    } // for
  }
  
  static final void calculateTransferPrices() {
    // This local shadows the static unlockedTowersCount, which is not updated here.
    int unlockedTowersCount = Game.getUnlockedTowersCount();
    repairTrackPrice = 7;
    researchTrackPrice = 12;
    // prices double for every further unlocked tower
    for(int i=1; i<unlockedTowersCount; i++) {
      repairTrackPrice *= 2;
      researchTrackPrice *= 2;
    } // for
    repairTracks = 0;
    researchTracks = 0;
  }
  
  static final void initTransfer() {
    safeTracksCount = 0;
    repairTracks = 0;
    researchTracks = 0;
  }
  
  static final void transferItemTracks() {
    incMoney( - repairTracks * repairTrackPrice);
    incMoney( - researchTracks * researchTrackPrice);
    playerLifes += repairTracks;
    // Lifes are capped at 100. Money is still charged for repairs beyond the cap.
    if(playerLifes > 100) {
      playerLifes = 100;
    }
    playerResearch += researchTracks;
    // The stored count is compared with the count after the research gain, so only a rise flags a
    // new tower.
    if (unlockedTowersCount < Game.getUnlockedTowersCount()) {
      newTowerAvailable = true;
    }
    repairTracks = 0;
    researchTracks = 0;
    // This always returns to mode 5 after a transfer.
    Game.mode = 5;
  }
  
  final void initTower() {
    //init tower slots
    Game.resetIntsArray(towerX);
    Game.resetIntsArray(towerSort);
    // -1979 means no tower is selected.
    Game.selectedTowerIdx = -1979;
  }
  
  /**
   * This counts towerResearchInfo entries from index 0 up to playerResearch/5, bounded by the
   * array length. Example: research 12 gives 12/5 = 2, so entries 0..2 are summed.
   */
  static final int getUnlockedTowersCount() {
    int i;
    int unlockedTowersCount = 0;
    for(i=0; i<Game.towerResearchInfo.length && Game.playerResearch/5 >= i; i++) {
      unlockedTowersCount += Game.towerResearchInfo[i];
    } // for
    
    return unlockedTowersCount;
  }
  
  static final int getTowerRadius(int towerType, int towerLevel) {
    int radius;
    switch(towerType) {
      case 0:
        // Types 0 and 1 have a fixed radius whatever the level.
        radius = CD_GRID_SIZE; //20
      break;
      case 1:
        radius = CD_GRID_SIZE * 2; //40
      break;
      
      case 2:
      case 3:
        // Types 2 and 3 stop growing after level 1.
        radius = (CD_GRID_SIZE + (towerLevel < 2 ? towerLevel + 1 : 2) * CD_GRID_SIZE); //40, 60, 60
      break;
      
      case 4:
        radius = (CD_GRID_SIZE + CD_GRID_SIZE * (towerLevel+1)); //40, 60, 80
      break;
      
      case 5:
        radius = (CD_GRID_SIZE + CD_GRID_SIZE * (towerLevel+1)); //40, 60, 80
      break;
      
      default:
        radius = CD_GRID_SIZE + CD_GRID_SIZE * (towerLevel+1); //40, 60, 80
      break;
    }
    
    return radius;
  }
  
  static final int getTowerShotPower(int towerType, int towerLevel) {
    int shotPower = 0;
    // Type 0 and unknown types give 0. Every level above 1 uses the level-2 table.
    if(towerLevel == 0) {
      switch(towerType) {
        case 1:
          shotPower = 4;
        break;
        
        case 2:
          shotPower = 20;
        break;
        
        case 3:
          shotPower = 30;
        break;
        
        case 4:
          shotPower = 80;
        break;
        
        case 5:
          shotPower = 60;
        break;
        
      } // switch
    } else
    if(towerLevel == 1) {
      switch(towerType) {
        case 1:
          shotPower = 7; 
        break;
        
        case 2:
          shotPower = 35; 
        break;
        
        case 3:
          shotPower = 50; 
        break;
        
        case 4:
          shotPower = 140; 
        break;
        
        case 5:
          shotPower = 110; 
        break;
        
      } // switch
    } else {
      switch(towerType) {
        case 1:
          shotPower = 9; 
        break;
        
        case 2:
          shotPower = 45; 
        break;
        
        case 3:
          shotPower = 65; 
        break;
        
        case 4:
          shotPower = 190;
        break;
        
        case 5:
          shotPower = 150;
        break;
        
      } // switch
    } // if
    
    return shotPower;
  }
  
  static final int getTowerShotSpeed(int towerType, int towerLevel) {
    int shotSpeed = 0;
    // The level is not used here. Type 0 gets speed 0.
    switch(towerType) {
      case 1:
        shotSpeed = 3;
      break;
      
      case 2:
        shotSpeed = 3;
      break;
      
      case 3:
        shotSpeed = 3;
      break;
      
      case 4:
       shotSpeed = 1;
      break;
      
      case 5:
        shotSpeed = 3;
      break;
    }
    
    return shotSpeed;
  }
  
  static final int getTowerReloadTime(int towerType, int towerLevel) {
        int reloadTime = 0;
        switch(towerType) {
          
          case 0:
            //150
            reloadTime = 150;
          break;
          
          case 1:
            //50
            reloadTime = 50 - (towerLevel * 5);
          break;
          
          case 2:
            //70
            reloadTime = 70 - (towerLevel * 5);
          break;
          
          case 3:
            //70
            reloadTime = 70 - (towerLevel * 5);
          break;
          
          case 4:
            //80
            reloadTime = 80 - (towerLevel * 5);
          break;
          
          case 5:
            //120
            reloadTime = 120 - (towerLevel * 5);
          break;
        }
    
    return reloadTime;
  }
  
  static final int getTowerPrice(int towerType, int towerLevel) {
    int towerPrice = 0;
        switch(towerType) {
          case 0:
            //50
            towerPrice = (50 * (towerLevel+1));
          break;
          
          case 1:
            //20
            towerPrice = (20 * (towerLevel+1));
          break;
          
          case 2:
            //100
            towerPrice = (100 * (towerLevel+1));
          break;
          
          case 3:
            //150
            towerPrice = (150 * (towerLevel+1));
          break;
          
          case 4:
            //400
            towerPrice = (400 * (towerLevel+1));
          break;
          
          case 5:
            //500
            towerPrice = (500 * (towerLevel+1));
          break;
          
        }
    
    return towerPrice;
  }
  
  static final int getTowerEnergy(int towerType, int level) {
    int energy;
    switch(towerType) {
    case 0:
      // Example: level 0 gives 100, level 1 gives 190, level 2 gives 280.
      energy = 100 * (level + 1) - (10 * (level));
      break;
    case 1:
      energy = 10 * (level + 1);
      break;
    case 2:
      energy = 20 * (level + 1);
      break;
    case 3:
      energy = 30 * (level + 1);
      break;
    case 4:
      energy = 50 * (level + 1);
      break;
    case 5:
      energy = 55 * (level + 1);
      break;
    default:
      energy = 0;
    }
    return energy;
  }
  
  static final int getTowerTargetType(int towerType) {
    int targetType;
    switch(towerType) {
      case 0:
        targetType = 0;
      break;
      
      case 2:
        targetType = 1;
      break;
      
      case 3:
        targetType = 2;
      break;
      
      // Types 1, 4, 5 and any unknown type share target type 3.
      default:
        targetType = 3;
      break;
    }
    
    return targetType;
  }
  
  /**
   * This must match the type-to-sprite mapping in setTowerSpr.
   */
  static final int getTowerSprIdx(int towerType) {
    switch(towerType) {
          case 0:
            return 4;
          case 1:
            return 6;
          case 2:
            return 8;
          case 3:
            return 7;
          case 4:
            return 5;
          case 5:
            return 3;
    }
    return -1;
  }
  
  /**
   * The return value is always -1. An unknown type leaves the slot's sprite unchanged.
   */
  static final int setTowerSpr(int towerIdx) {
    switch(towerType[towerIdx]) {
          case 0:
            sprTower[towerIdx] = sprites[4];
          break;
          case 1:
            sprTower[towerIdx] = sprites[6];
          break;
          case 2:
            sprTower[towerIdx] = sprites[8];
          break;
          case 3:
            sprTower[towerIdx] = sprites[7];
          break;
          case 4:
            sprTower[towerIdx] = sprites[5];
          break;
          case 5:
            sprTower[towerIdx] = sprites[3];
          break;
    }
    return -1;
  }
  
  final String getTowerName(int towerType) {
    // An unknown type yields the empty name.
    String name = "";
    switch(towerType) {
      case 0: 
        name = getString("17");
      break;
      
      case 1: 
        name = getString("16");
      break;
      
      case 2: 
        name = getString("15");
      break;
      
      case 3: 
        name = getString("14");
      break;
      
      case 4: 
        name = getString("13");
      break;
      
      case 5: 
        name = getString("12");
      break;
    } // switch
    
    return name;
  }
  
  /**
   * This relies on towerSort holding its used entries packed at the front, so index towersCount is
   * the next free place.
   */
  static final void addTowerToSort(int towerIdx) {
    int towersCount = intsInArray(towerSort);
    int i;
    
    // append and bubble down to keep towers ordered by y
    towerSort[towersCount] = towerIdx;
    // The earlier entries are already in order, so one downward pass is enough. The strict < keeps
    // towers with equal y in insertion order.
    for(i=towersCount; i>0; i--) {
      if(towerY[towerSort[i]] < towerY[towerSort[i-1]]) {
        swapIntArrayVals(towerSort, i, i-1);
      }
    } // for
    
  }
  
  /**
   * Every match is blanked with -1979, then the array is shifted so the used entries stay packed
   * at the front.
   */
  static final void removeTowerFromSort(int towerIdx) {
    int i;
    
    for(i=0; i<200; i++) {
      if(towerSort[i] == towerIdx) {
        towerSort[i] = -1979;
      }
    }
    shiftNullIntArray(towerSort);
  }
  
  final void setTowerSize(int towerIdx) {
    towerWidth[towerIdx] = sprTower[towerIdx].getWidth();
    towerHeight[towerIdx] = sprTower[towerIdx].getHeight();
  }
  
  /**
   * Returns 2 when energy is short and 1 when money is short. Energy is checked first, so both
   * shortfalls give 2. Type 0 skips the energy check.
   */
  final byte createTower(int posX, int posY, int type) {
    int towerIdx;
    int price, energy;
    
    towerIdx = getFreeIntArraySlot(towerX);
    if(towerIdx == -1) { // all slots done
      return 0;
    }
    
    energy = getTowerEnergy(type, 0);
    if(playerEnergy < energy && type != 0) { // need more energy - available playerEnergy
      return 2;
    }
    
    //check costs
    
    price = getTowerPrice(type, 0);
    if(playerMoney < price) {
      return 1;
    }
    
    Game.towerType[towerIdx] = type;
    Game.towerLevel[towerIdx] = 0;
    Game.towerRadius[towerIdx] = getTowerRadius(towerType[towerIdx], towerLevel[towerIdx]);
    Game.towerShotPower[towerIdx] = getTowerShotPower(towerType[towerIdx], towerLevel[towerIdx]);
    Game.towerReloadTime[towerIdx] = getTowerReloadTime(towerType[towerIdx], towerLevel[towerIdx]);
    // The shot timer starts at the full reload time.
    Game.towerShotTime[towerIdx] = Game.towerReloadTime[towerIdx];
    Game.towerShotSpeed[towerIdx] = getTowerShotSpeed(towerType[towerIdx], towerLevel[towerIdx]);
    Game.towerEnergy[towerIdx] = energy;
    Game.towerTargetType[towerIdx] = getTowerTargetType(towerType[towerIdx]);
    Game.towerBuildTime[towerIdx] = 12;
    Game.towerCharged[towerIdx] = false;
    
    // The sprite must be set before setTowerSize reads its width and height, and the size is
    // needed by the centring below.
    setTowerSpr(towerIdx);
    setTowerSize(towerIdx);
    
    // The tower takes the 2x2 cell block from posX to posX+2*CD_GRID_SIZE, so posX+CD_GRID_SIZE is
    // its centre. Example: posX 40 with width 30 gives 20+40-15 = 45.
    towerX[towerIdx] =  Game.CD_GRID_SIZE + posX - towerWidth[towerIdx]/2;
    // Centred the same way, then raised TOWER_MOVE_Y pixels. towerY must be set before
    // addTowerToSort, which orders by it.
    towerY[towerIdx] =  Game.CD_GRID_SIZE + posY - towerHeight[towerIdx]/2 - TOWER_MOVE_Y;
    towerRotate[towerIdx] = 0;
    
    addTowerToSort(towerIdx);
    incMoney( - price);
        setSelectedTower(towerIdx);
        // The tower blocks all four grid cells of its 2x2 footprint.
        setCollision(posX/Game.CD_GRID_SIZE, posY/Game.CD_GRID_SIZE, (byte)2);
        setCollision(posX/Game.CD_GRID_SIZE + 1, posY/Game.CD_GRID_SIZE, (byte)2);
        setCollision(posX/Game.CD_GRID_SIZE, posY/Game.CD_GRID_SIZE + 1, (byte)2);
        setCollision(posX/Game.CD_GRID_SIZE + 1, posY/Game.CD_GRID_SIZE + 1, (byte)2);
        // Energy is recomputed as a sum over towers rather than reduced by this tower's cost.
        playerEnergy = getTowerEnergySum();
        // Four building effects are stacked upward from the tower base in half-tile steps. With
        // height 22 they sit 11, 22, 33 and 44 pixels above the base.
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT/2, 0, 8);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*2/2, 1, 6);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*3/2, 2, 4);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*4/2, 3, 2);
        playSound(0,4,0);
    
    return 0;
  }
  
  /**
   * Returns 2 on short energy and 1 on short money. In both cases nothing changes. Type 0 is
   * exempt from the energy check.
   */
  final byte upgradeTower(int towerIdx) {
    int cash, towerCash;
    int energy;
    
    energy = getTowerEnergy(towerType[towerIdx], towerLevel[towerIdx]+1);
    
    //check for enough energy cost
    if((playerEnergy >= energy - getTowerEnergy(towerType[towerIdx], towerLevel[towerIdx])) || towerType[towerIdx] == 0) {
      //check cost
      cash = getTowerPrice(towerType[towerIdx], towerLevel[towerIdx]+1);
      towerCash = getTowerPrice(towerType[towerIdx], towerLevel[towerIdx]);

      //if enough money --> make sound effect --> upgrade
      if(playerMoney < cash - towerCash) {
        return 1;
      } else {
        //add level
        towerLevel[towerIdx]++;
        
        // Stats are rebuilt for the new level. Position, sprite and sort order stay the same.
        Game.towerRadius[towerIdx] = getTowerRadius(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerShotPower[towerIdx] = getTowerShotPower(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerReloadTime[towerIdx] = getTowerReloadTime(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerShotSpeed[towerIdx] = getTowerShotSpeed(towerType[towerIdx], towerLevel[towerIdx]);
        Game.towerEnergy[towerIdx] = energy;
        
        incMoney(- (cash - towerCash));
        setSelectedTower(towerIdx);
        
        //set energy use
        playerEnergy = getTowerEnergySum();
        
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT/2, 0, 8);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*2/2, 1, 6);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*3/2, 2, 4);
        createEffect(0, towerX[towerIdx] + towerWidth[towerIdx]/2 - SPR_BUILDING_TILE_WIDTH/2, towerY[towerIdx] + towerHeight[towerIdx] - SPR_BUILDING_TILE_HEIGHT*4/2, 3, 2);
        playSound(0,4,0);
        
        return 0;
      } // if can upgrade
       
    } // if energy is fine
    else {
      return 2;
    }

  }
  
  
  
  
  
}
