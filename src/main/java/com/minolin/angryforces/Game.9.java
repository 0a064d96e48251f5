package com.minolin.angryforces;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all game state lives in static fields, so every instance shares it, and saving and
 * loading read and write those fields directly.
 */
class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {

    // resolution dimensions
    public static boolean isResSet = false;
    /**
     * Both stay 0 until the first paint captures the screen size once; later paints compare
     * against them to notice a rotation.
     */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    // resolution type: 0 for width up to 240, 1 otherwise
    public static int resType = 0;
    // positions of some objects
    // ... tower ring position for different tower types and levels
    public static int MONITOR_BG_X = 5;	
    /**
     * These start out as the small-resolution values; setResTypeAndPos overwrites every one of
     * them on the first paint.
     */
    public static int MONITOR_BG_Y = 7;	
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
    public static int PARTICLE_SIZE = 2;
    public static int GMENU_HANGER_Y = 5;
    public static int TOWER_MOVE_Y = 4;
    public static int TOWER2_11_SHOT_X = 5;	
    public static int TOWER2_11_SHOT_Y = 5;	
    public static int TOWER2_12_SHOT_X = 23;	
    public static int TOWER2_12_SHOT_Y = 4;	
    public static int TOWER2_13_SHOT_X = 21;	
    public static int TOWER2_13_SHOT_Y = 15;	
    public static int TOWER2_14_SHOT_X = 9;	
    public static int TOWER2_14_SHOT_Y = 15;	
    public static int TOWER2_21_SHOT_X = 2;	
    public static int TOWER2_21_SHOT_Y = 5;	
    public static int TOWER2_22_SHOT_X = 26;
    public static int TOWER2_22_SHOT_Y = 7;
    
	//**************************************************
	// standard font 
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	
	//**************************************************
	// scrolling map stuff, collisions
	static int scrollX;
	static int scrollY;
	// top offset of the screen
	static int screenTop;
	
	// basic array
	static byte[][] collisions = null;
	// the size of the collision array
	static int collisionsWidth;
	static int collisionsHeight;
	// number of safe tracks
	static int safeTracksCount;
	
	//**************************************************
	// towers arrays
	static int[] towerX = new int[200]; 	// positionX
	/**
	 * Every tower array has 200 slots, the same count the save and load loops walk. A towerX of
	 * -1979 marks a free slot.
	 */
	static int[] towerY = new int[200]; 	// positionY
	static int[] towerType = new int[200];
	static int[] towerLevel = new int[200];
	static int[] towerRadius = new int[200];
	static int[] towerShotPower = new int[200];
	static int[] towerReloadTime = new int[200];
	static int[] towerShotTime = new int[200];	// do it from maximum, and activate the shots when it's 0
	static int[] towerShotSpeed = new int[200];
	static int[] towerEnergy = new int[200];
	static int[] towerTargetType = new int[200];
	// building the tower
	static int[] towerBuildTime = new int[200];
	static boolean[] towerCharged = new boolean[200];
	// tower sort order
	static int[] towerSort;
			
	//**************************************************
	// enemies
	static int[] enemyX;
	/**
	 * Save and load walk 40 enemy slots and 30 shot slots, so these arrays need at least that
	 * length. An enemyX or shotType of -1979 marks a free slot.
	 */
	static int[] enemyY;
	static byte[] enemyPlusX;
    static byte[] enemyPlusY;
    static byte[] enemyType;
	static int[] enemySleep;
    static byte[] enemySpeed;
    /**
     * Position times 10, so movement keeps one decimal digit; an enemyX of 37 gives 370 here.
     */
    static int[] enemySpeedPosX;
	static int[] enemySpeedPosY;
	static byte[] enemyDir;
    static byte[] enemyTargetType;
    static byte[] enemyFootstepIdx;
	static int[] enemyLife;
	static int[] enemySlowTime;
	
	//**************************************************
	// shots
	static int[] shotType;
	static int[] shotX;
    static int[] shotY;
	static int[] shotX2;
    static int[] shotY2;
	static int[] shotStep;
	static int[] shotStepX;
	static int[] shotStepY;
	static int[] shotSpeed;
	static int[] shotPower;
	static int[] shotTarget;
	
	//**************************************************
	// settings
    static byte musicVol;
    static byte soundsVol;
	static boolean musicOn;
	static boolean soundsOn;
	static int unlockedLevel;
	// rms object
	static RecordStore rsobj_settings = null;
	static RecordStore rsobj_loadsave = null;
	static Enumeration e;
	static int level;
	static int playerPosX; 		// position for painting in the gameRun
    static int playerPosY;
	static int playerScore;		// score
	static int playerMoney;
	static int playerLifes;
	static int playerResearch;	// research points
	static int playerEnergy;		// energy from adding existing towers
	static int modeReturn;	// the mode to return to
	static int modeNext;  // which mode to start
	static int sublevel;
	static int lastEnemyGroupIdx;
	static int activateRunCount;
		
    Image rotImg = null;
    
    // i need ordered scores
    public Vector vecScoreNames = new Vector();
    public Vector vecScoreValues = new Vector ();

    /**
     * Only the width decides the set: a width of 240 or less gives resType 0. The larger set is
     * about double the small one, e.g. CD_GRID_SIZE 20 to 40 and screenTop 14 to 28.
     */
    public void setResTypeAndPos() {
    	// screen resolution sets the resource type here...
    	// it is enough to check only one dimension
    	if (WIDTH <= 240) {
    		resType = 0;
    		
    		MONITOR_BG_X = 5;	
    	    MONITOR_BG_Y = 7;	
    	    // ... tower ring position
    	    TOWER51_RING_X = 11;	
    	    TOWER51_RING_Y = 12;	
    	    TOWER52_RING_X = 10;	
    	    TOWER52_RING_Y = 7;	
    	    TOWER53_RING_X = 9;	
    	    TOWER53_RING_Y = 5;
    	    TOWER61_RING_X = -5;	
    	    TOWER61_RING_Y = 6;	
    	    TOWER62_RING_X = -6;	
    	    TOWER62_RING_Y = 4;	
    	    TOWER63_RING_X = -7;	
    	    TOWER63_RING_Y = 1;
    	    CD_GRID_SIZE = 20;
    	    PARTICLE_SIZE = 2;
    	    GMENU_HANGER_Y = 5;
    	    TOWER_MOVE_Y = 4;
    	    TOWER2_11_SHOT_X = 5;
    	    TOWER2_11_SHOT_Y = 5;
    	    TOWER2_12_SHOT_X = 23;
    	    TOWER2_12_SHOT_Y = 4;
    	    TOWER2_13_SHOT_X = 21;
    	    TOWER2_13_SHOT_Y = 15;
    	    TOWER2_14_SHOT_X = 9;
    	    TOWER2_14_SHOT_Y = 15;
    	    TOWER2_21_SHOT_X = 2;
    	    TOWER2_21_SHOT_Y = 5;
    	    TOWER2_22_SHOT_X = 26;
    	    TOWER2_22_SHOT_Y = 7;
    	    
    	    screenTop = 14;
    	}
    	// for the bigger resolution
    	else {
    		resType = 1;
    		
    		MONITOR_BG_X = 15;	
    	    MONITOR_BG_Y = 14;	
    	    // ... tower ring position
    	    TOWER51_RING_X = 22;	
    	    TOWER51_RING_Y = 24;	
    	    TOWER52_RING_X = 20;	
    	    TOWER52_RING_Y = 14;	
    	    TOWER53_RING_X = 18;	
    	    TOWER53_RING_Y = 10;
    	    TOWER61_RING_X = -10;	
    	    TOWER61_RING_Y = 12;	
    	    TOWER62_RING_X = -12;	
    	    TOWER62_RING_Y = 8;	
    	    TOWER63_RING_X = -14;	
    	    TOWER63_RING_Y = 2;
    	    CD_GRID_SIZE = 40;
    	    PARTICLE_SIZE = 4;
    	    GMENU_HANGER_Y = 10;
    	    TOWER_MOVE_Y = 8;
    	    TOWER2_11_SHOT_X = 10;
    	    TOWER2_11_SHOT_Y = 10;
    	    TOWER2_12_SHOT_X = 46;
    	    TOWER2_12_SHOT_Y = 8;
    	    TOWER2_13_SHOT_X = 42;
    	    TOWER2_13_SHOT_Y = 30;
    	    TOWER2_14_SHOT_X = 18;
    	    TOWER2_14_SHOT_Y = 30;
    	    TOWER2_21_SHOT_X = 4;
    	    TOWER2_21_SHOT_Y = 10;
    	    TOWER2_22_SHOT_X = 52;
    	    TOWER2_22_SHOT_Y = 14;
    	    
    	    screenTop = 28;    		
    	}
    }
    
	int checkInstructionVal;

	public void paint(Graphics g) {
		
		// The first paint draws nothing. It captures the size, sets up paths and positions, then
		// asks for another paint.
		if (!isResSet) {
			WIDTH = getWidth();
			HEIGHT = getHeight();
			// initialize the splash path
			setSplashPath();
			// initialize the game path
			setGameImgPath();
			// initialize the parsing of game img file..
			setGameImgSize();
			// initialize res and positions
			setResTypeAndPos();
		
			isResSet = true;
			repaint();
			return;
		}
	
		// adding some fonts	
		g.setFont(font);
        
        // if the orientation changed (landscape <-> portrait), show the rotation image
        if (	( WIDTH < HEIGHT  && getWidth() > getHeight() ) || 
        		( WIDTH > HEIGHT  && getWidth() < getHeight() ) ) {
        	// This counts only a flip from the stored shape to the other one, so a square screen
        	// at either time never shows it. The image is loaded on first need and then kept.
        	if (rotImg == null) rotImg = createImage("/rot.png");  
        	// black background
        	g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());

        	if (rotImg != null) g.drawImage(this.rotImg, getWidth()/2, getHeight()/2 , 96);
        }
        else {
        	// Later calls draw over earlier ones, so the splash covers the menu and the menu
        	// covers the game.
        	paint_Game(g);
        	paint_Menu(g);
        	paint_Splash(g);
        }
    } // Paint
	
    /**
     * unlockedLevel is left as it is, so createSettings stores whatever value it currently holds.
     */
    private final void defaultSettings() {
        // default values
        soundsOn = true;
        soundsVol = 50;
        musicOn = true;
        musicVol = 50;   
      }

      
      
      // create settings with default (and fixed values) first time when you run the game
      private final void createSettings() {
        // The record layout is boolean, byte, boolean, byte, int, which is 8 bytes. It must match
        // loadSettings and saveSettings. An existing record is never replaced here.
        try {
        	rsobj_settings = RecordStore.openRecordStore("A", true); 
        	// only when the store is still empty
        	if(rsobj_settings.getNumRecords() == 0) {
        		ByteArrayOutputStream array = new ByteArrayOutputStream();
        		DataOutputStream data = new DataOutputStream(array); 
        		// save all the things in the settings
        		data.writeBoolean(soundsOn);
        		data.writeByte(soundsVol);
        		data.writeBoolean(musicOn);
        		data.writeByte(musicVol);
        		data.writeInt(unlockedLevel);
        		// geting one record into the array
        		rsobj_settings.addRecord(array.toByteArray(), 0, array.toByteArray().length);
        	}
        	// close
        	rsobj_settings.closeRecordStore();
        }
        
        catch(Exception e) {
        }      
      }
      
      
      
      // load
      final void loadSettings() {
        // Any failure leads to defaults and a fresh store: no store, no record, or a record
        // shorter than 8 bytes.
        boolean loaded = true;
        try {
          // open the record store
          rsobj_settings = RecordStore.openRecordStore("A", false);   
          // get one record...
          RecordEnumeration pEnum = rsobj_settings.enumerateRecords( null, null, false ); 
          // The store only ever gets one record, so the first id found is the one saveSettings
          // writes as id 1.
          int i = pEnum.nextRecordId();
          byte[] record = rsobj_settings.getRecord(i);
          // create an array loading the data...
          DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
          // load all the stuff
          soundsOn = data.readBoolean();
          soundsVol = data.readByte();
          musicOn = data.readBoolean();
          musicVol = data.readByte();
          unlockedLevel = data.readInt();
          // end loading
          rsobj_settings.closeRecordStore();
        }
        
        catch(Exception e) {
          loaded = false;
        }
        
        if(!loaded) {
          // if loading failed, create the settings with defaults
        	defaultSettings();
        	createSettings();
        }
      }

      
      static final void saveSettings() {
        // Opened without create, so if store "A" does not exist yet, nothing is saved and the
        // exception is swallowed. RMS gives id 1 to the first record added to a new store.
        try {
        	// openning the settings record store
          	rsobj_settings = RecordStore.openRecordStore("A", false);
          	ByteArrayOutputStream array = new ByteArrayOutputStream();
          	DataOutputStream data = new DataOutputStream(array);
          	// save all the things in the settings
          	data.writeBoolean(soundsOn);
          	data.writeByte(soundsVol);
          	data.writeBoolean(musicOn);
          	data.writeByte(musicVol);
          	data.writeInt(unlockedLevel);
          	// set record here with id1 always!
          	rsobj_settings.setRecord(1, array.toByteArray(), 0, array.toByteArray().length);
          	// close the settins
          	rsobj_settings.closeRecordStore();
        }
        
        catch(Exception e) {
        }      
      }
      
      
  // write the game state
	private void saveGame(DataOutputStream data) throws IOException {
		// Field order and widths must match loadGame exactly; no version or length is stored. With
		// every slot empty the record is 1140 bytes plus one byte per collision cell. Each used
		// enemy adds 20 bytes, each shot 40 and each tower 12.
		data.writeInt(level);
		data.writeInt(sublevel);
		data.writeInt(modeReturn);
		data.writeInt(playerPosX);
	    data.writeInt(playerPosY);		
	    data.writeInt(scrollX);
	    data.writeInt(scrollY);
	    data.writeInt(playerScore);
	    data.writeInt(playerMoney);
	    data.writeInt(playerLifes);
	    data.writeInt(playerResearch);
	    data.writeInt(lastEnemyGroupIdx);
	    // saving enemies arrays
	    for (int i=0;i<40;i++) {
	    	// only existing enemies (-1979 marks an empty slot)
	    	data.writeInt(enemyX[i]);
	    	// A free slot writes only its -1979 marker, so the record length depends on how many
	    	// slots are in use.
	    	if (enemyX[i] != -1979) {
	    		data.writeInt(enemyY[i]);
	    		data.writeByte(enemyPlusX[i]);
	    		data.writeByte(enemyPlusY[i]);
	    		data.writeByte(enemyType[i]);
	    		// Written as single bytes, so only values from -128 to 127 come back unchanged.
	    		data.writeByte(enemySleep[i]);
	    		data.writeByte(enemySpeed[i]);
	    		data.writeByte(enemyDir[i]);
	    		data.writeByte(enemyTargetType[i]);
	    		data.writeByte(enemyFootstepIdx[i]);
	    		data.writeInt(enemyLife[i]);
	    		data.writeInt(enemySlowTime[i]);
	    	}
	    }
	    data.writeInt(activateRunCount);
		// shots saving
		for (int i=0;i<30;i++) {
            data.writeInt(shotType[i]);
            if (shotType[i] != -1979) {
              	data.writeInt(shotX[i]);
              	data.writeInt(shotY[i]);
              	data.writeInt(shotX2[i]);          
              	data.writeInt(shotY2[i]);
              	data.writeInt(shotStep[i]);
              	data.writeInt(shotStepX[i]);
              	data.writeInt(shotStepY[i]);
              	data.writeInt(shotSpeed[i]);
              	data.writeInt(shotPower[i]);
              	data.writeInt(shotTarget[i]);
          	}
      	}
		// towers saving
		for (int i=0;i<200;i++) {
			// only existing towers
	    	data.writeInt(towerX[i]);
	    	if (towerX[i] != -1979) {
	    		data.writeInt(towerY[i]);
	    		// Type, level and build time each go out as one byte and must fit -128 to 127 to
	    		// reload unchanged.
	    		data.writeByte(towerType[i]);
	    		data.writeByte(towerLevel[i]);
	    		      		
	    		data.writeInt(towerShotTime[i]);
	    		data.writeByte(towerBuildTime[i]);
	    		data.writeBoolean(towerCharged[i]);
	    		// the other tower values are derived from type and level on load
	    	}
		}
        // collisions saving
		for (int i = 0; i < collisionsWidth; i++) {
			// The grid goes out column by column using the current width and height, and no size
			// is stored. Loading needs the same dimensions to read it back in step.
			for (int j = 0; j < collisionsHeight; j++) {
				data.writeByte(collisions[i][j]);
			}
		}
		data.writeInt(safeTracksCount);
		data.writeInt(checkInstructionVal);
	}

	
	
	/**
	 * The old store is deleted first so that "C" never holds more than one save.
	 */
	public void saveGame() {
		deleteSavedGame();
			
		try {
			rsobj_loadsave = RecordStore.openRecordStore("C", true);
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(array);
			// ----------------------------------------------------------
			// save game at this place...
			saveGame(data);
			// ----------------------------------------------------------
			// geting one record into the array
			rsobj_loadsave.addRecord(array.toByteArray(), 0, array.toByteArray().length);
			// close
			rsobj_loadsave.closeRecordStore();
		} 
		catch (Exception e) {
			// On any failure the store is removed, so a partly written save is never left to load.
			deleteSavedGame();
		}
		finally {
			// This covers a failure before the close in the try. A second close after success
			// throws, and that is swallowed.
			if (rsobj_loadsave != null)
			try {
				rsobj_loadsave.closeRecordStore();
			} 
			catch (Exception e) {
			}
		}
	}

	
	public void deleteSavedGame() {
		try {
			// A missing store throws here and is ignored, so this can run when there is no save.
			RecordStore.deleteRecordStore("C");
		} 
		catch (Exception e) {
		}
	}
	
	
	/**
	 * restartGame must run as soon as the level is known, before any other field is read, because
	 * everything after it is written into the arrays and collision grid it prepares.
	 */
	private void loadGame(DataInputStream data) throws IOException {
		// load the essential stuff
		level = data.readInt();
		// restart game to fix all the arrays etc...
		restartGame();
		sublevel = data.readInt();
		// The value saved from modeReturn comes back as modeNext, which decides the mode that
		// starts after loading.
		modeNext = data.readInt();
		playerPosX = data.readInt();
		playerPosY = data.readInt();		
		scrollX = data.readInt();
		scrollY = data.readInt();
		playerScore = data.readInt();
		playerMoney = data.readInt();
		playerLifes = data.readInt();
		playerResearch = data.readInt();
		lastEnemyGroupIdx = data.readInt();
		// load enemies
		for (int i=0;i<40;i++) {
			// only existing enemies
	    	enemyX[i] = data.readInt();
	    	// Mirrors the save loop: a -1979 slot has nothing further in the record.
	    	if (enemyX[i] != -1979) {
	    		enemyY[i] = data.readInt();
	    		enemyPlusX[i] = data.readByte();
	    		enemyPlusY[i] = data.readByte();
	    		enemyType[i] = data.readByte();
	    		enemySleep[i] = data.readByte();
	    		enemySpeed[i] = data.readByte();
	    		enemyDir[i] = data.readByte();
	    		enemyTargetType[i] = data.readByte();
	    		enemyFootstepIdx[i] = data.readByte();
	    		enemyLife[i] = data.readInt();
	    		enemySlowTime[i] = data.readInt();
	    		// speed is x10 every time
		    	enemySpeedPosX[i] = enemyX[i] * 10;
				enemySpeedPosY[i] = enemyY[i] * 10;
	    		// create the sprite
	    		setEnemySpr(i);
				setEnemySize(i);
	    	}
    	}
		activateRunCount = data.readInt();
		// load shots
		for (int i=0;i<30;i++) {
            shotType[i] = data.readInt();
            if (shotType[i] != -1979) {
              	shotX[i] = data.readInt();
              	shotY[i] = data.readInt();
              	shotX2[i] = data.readInt();          
              	shotY2[i] = data.readInt();
              	shotStep[i] = data.readInt();
              	shotStepX[i] = data.readInt();
              	shotStepY[i] = data.readInt();
              	shotSpeed[i] = data.readInt();
              	shotPower[i] = data.readInt();
              	shotTarget[i] = data.readInt();
          	}
		}
		// clear the tower sort order before loading the towers
		resetIntsArray(towerSort);
		// now load/add towers (and all from tower)
		for (int i=0;i<200;i++) {
			towerX[i] = data.readInt();
	    	if (towerX[i] != -1979) {
	    		towerY[i] = data.readInt();
	    		towerType[i] = data.readByte();
	    		towerLevel[i] = data.readByte();
	    		towerShotTime[i] = data.readInt();
	    		towerBuildTime[i] = data.readByte();
	    		towerCharged[i] = data.readBoolean();
	    		
	    		// set all the values of each tower from its type and level
	    		// that means all: radius, shotpower, reloadtime, shotspeed, energy, target type
	    		towerRadius[i] = getTowerRadius(towerType[i], towerLevel[i]);
	    		towerShotPower[i] = getTowerShotPower(towerType[i], towerLevel[i]);
		    	towerReloadTime[i] = getTowerReloadTime(towerType[i], towerLevel[i]);
		    	towerShotSpeed[i] = getTowerShotSpeed(towerType[i], towerLevel[i]);
		    	towerEnergy[i] = getTowerEnergy(towerType[i], towerLevel[i]);
		    	towerTargetType[i] = getTowerTargetType(towerType[i]);    	

		    	// create the sprite
				setTowerSpr(i);
				setTowerSize(i);
		    	// add the tower to the sort order
		    	towerSort[i] = i;
				addTowerToSort(i);
	    	}
		}
		// load collisions
		for (int i = 0; i < collisionsWidth; i++) {
			for (int j = 0; j < collisionsHeight; j++) {
				collisions[i][j] = data.readByte();
			}
		}
		safeTracksCount = data.readInt();
		checkInstructionVal = data.readInt();
		// player energy is computed from the towers
		playerEnergy = getTowerEnergySum();
	}

	
	
	public void loadGame() {
		// try loading game
		try {
			// Any exception ends loading silently. Whatever was read before the failure stays in
			// the game state.
			rsobj_loadsave = RecordStore.openRecordStore("C", false);
			// get one record...
			RecordEnumeration pEnum = rsobj_loadsave.enumerateRecords(null, null, false);
			int i = pEnum.nextRecordId();
			byte[] record = rsobj_loadsave.getRecord(i);
			// create an array loading the data...
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
			// ----------------------------------------------------------
			// add object data into the level here.
			loadGame(data);
			// ----------------------------------------------------------
			rsobj_loadsave.closeRecordStore();
		}
		
		catch (Exception e) {
		}
		finally {
			if (rsobj_loadsave != null)
			try {
				rsobj_loadsave.closeRecordStore();
			} 
			catch (Exception e) {
			}
		}
	}

  
	/**
	 * Opened without create, so checking never makes store "C". The result is true only when the
	 * store exists and holds at least one record.
	 */
	public boolean canLoadGame() {
		// there should be only ONE savegame!
		boolean RetVal;
		try {
			rsobj_loadsave = RecordStore.openRecordStore("C", false);
			if (rsobj_loadsave.enumerateRecords(null, null, false).numRecords() > 0) {
				RetVal = true; 
			}
			else {
				RetVal = false;
			}
			rsobj_loadsave.closeRecordStore();
			rsobj_loadsave = null;
			System.gc();
		}
		catch (Exception e) {
			RetVal = false;
		}
		if (rsobj_loadsave != null) {
			try {
				rsobj_loadsave.closeRecordStore();
			}
			catch (Exception e) {}
		}
		rsobj_loadsave = null;
		System.gc();
		return RetVal;
	}

	//*****************************************************************************************************
	// Method:  clearScoreTables
	//*****************************************************************************************************
	public void clearScoreTables() {
		vecScoreNames.removeAllElements();
		vecScoreValues.removeAllElements();
	}

	//*****************************************************************************************************
	// Method:  setInitialScoreTable
	//*****************************************************************************************************
	public void setInitialScoreTable() {
		// Clearing first lets this be called again without piling up entries; the table ends with
		// exactly five.
		clearScoreTables();
		
		addScoreValue("inlogic", 1000);
		addScoreValue("inlogic", 5000);
		addScoreValue("inlogic", 10000);
		addScoreValue("inlogic", 15000);
		addScoreValue("inlogic", 20000);
		
		//sort the values in vector...
		sortScoreValues(vecScoreValues, vecScoreNames);
	}

	//*****************************************************************************************************
	// Method:  addScoreValue
	//*****************************************************************************************************
	public void addScoreValue(String Name, int Score) {
		vecScoreNames.addElement(Name);	
		vecScoreValues.addElement(new Integer(Score)); 
	}
	
	//*****************************************************************************************************
	// Method:  isTopScore
	//*****************************************************************************************************
	public boolean isTopScore(int Score) {
		// needs sorted list before using it
		Integer LastTopScore = (Integer)vecScoreValues.elementAt(vecScoreNames.size()-1);
		// The values must be sorted, and the two vectors must be the same length, since the size
		// comes from the names but the index is used on the values. A score equal to the last
		// entry counts. An empty table throws here.
		return LastTopScore.intValue() <= Score;
	}

	//*****************************************************************************************************
	// Method:  scoreNameAtIndex
	//*****************************************************************************************************
	public String scoreNameAtIndex(int Index) {
		return (String)vecScoreNames.elementAt(Index);
	}

	//*****************************************************************************************************
	// Method:  scoreValueAtIndex
	//*****************************************************************************************************
	public int scoreValueAtIndex(int Index) {
		Integer RetVal = (Integer)vecScoreValues.elementAt(Index);
		return RetVal.intValue();
	}
	
	//*****************************************************************************************************
	// Method:  swapScoreElements
	//*****************************************************************************************************
	private void swapScoreElements(Vector vecScoreValues, Vector vecScoreNames, int index1, int index2) {
		// Names and values swap at the same indexes so each name stays with its score. The
		// parameters hide the fields of the same names.
		Integer Score1 = (Integer)vecScoreValues.elementAt(index1);
		Integer Score2 = (Integer)vecScoreValues.elementAt(index2);
		String Name1 = (String)vecScoreNames.elementAt(index1);
		String Name2 = (String)vecScoreNames.elementAt(index2);
			
		// Swap elements
		Integer TmpScore = new Integer(Score1.intValue());
		String TmpName = new String(Name1);
		vecScoreValues.setElementAt(Score2, index1);
		vecScoreNames.setElementAt(Name2, index1);
		vecScoreValues.setElementAt(TmpScore, index2);
		vecScoreNames.setElementAt(TmpName, index2);
		
		System.gc();
	}


}
