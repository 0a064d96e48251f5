package com.minolin.angryforces;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener {
    static int scrollX = 0;    //scrolling coordinates -- meaning top left corner coords
    static int scrollY;
    static int mode; //what game should be doing
    static int modeNext;
    static int selectedMenuItem; //main menu selected item
    static boolean gameStarted; //false if no game can be loaded. this changes CONTINUE option on main screen.
    static int sublevel;
    static int playerScore;
    static boolean refreshStatus;
    static boolean refreshStatus2;
    static boolean newTowerAvailable;
    public static int CD_GRID_SIZE = 20; //tile size
    public static int PARTICLE_SIZE = 2; //default particle size in pixels
    public static int TOWER2_11_SHOT_X = 5;  //gun's position
    public static int TOWER2_11_SHOT_Y = 5;
    public static int TOWER2_12_SHOT_X = 23;
    public static int TOWER2_12_SHOT_Y = 4;
    public static int TOWER2_13_SHOT_X = 21;
    public static int TOWER2_13_SHOT_Y = 15;
    public static int TOWER2_14_SHOT_X = 9;
    public static int TOWER2_14_SHOT_Y = 15;

    //tile sizes. usually you'll want to set these manually instead of querying each sprite
    //simply because you can do it faster here. especially if each tile is a different size.
    public static int SPR_SHOT1_TILE_WIDTH = 7;
    public static int SPR_SHOT1_TILE_HEIGHT = 7;
    public static int SPR_SHOT2_TILE_WIDTH = 7;
    public static int SPR_SHOT2_TILE_HEIGHT = 7;
    public static int SPR_SHOT3_SLICES_X = 3; //shot animation has 3 frames
    public static int SPR_SHOT3_TILE_WIDTH = 6;
    public static int SPR_SHOT3_TILE_HEIGHT = 7;

    static int tmType;                 //tower menu type

//------------------------------------------
// SPRITES
//------------------------------------------
    static Sprite[] sprites = null;

//------------------------------------------
// TOWER DATA - sublevel defense towers data
//------------------------------------------
    static int[] towerX = new int[200]; //tower positions
    static int[] towerY = new int[200];
    static int[] towerLevel = new int[200]; //tower level (graphic changes)

    //----------------------------------------
    // Enemy data - enemies in sublevel
    //----------------------------------------
    static int[] enemyX, enemyY;

    static int[] enemyWidth, enemyHeight;

    static int[] enemyGroupCount;
    static byte[] enemyGroupType;

    static byte[] enemyGroupSleepBetween;
    static byte[] enemyGroupSleepAfter;
    static byte[] enemyGroupFootstepIdx;

    static int lastEnemyGroupIdx;

    //----------------------------------------
    // SHOTS DATA - have them in data so onscreenshots can be calculated then
    //----------------------------------------
    static int shotType[];  //if -1979 then inactive
    static int shotX[], shotY[], shotX2[], shotY2[]; //start and end pos
    static int shotStep[]; //current shot step. depends on type & speed.
    static int shotStepX[], shotStepY[];

    static int[] shotSpeed; //do xpos & ypos based on this
    static int shotPower[]; //damage dealt for each shot
    static int shotTower[]; //tower index which shot it
    static int shotTarget[]; //enemy index hit by the shot

    //----------------------------------------
    // PARTICLE DATA
    //----------------------------------------
    static int partX[]; //particle position in pixels, velocity in 1/10 of a pixel
    static int partY[]; //if partX is -1979 then there is no particle
    static int partVelX[];
    static int partVelY[];
    static int partAccX[]; //acceleration adds to velocity every turn.
    static int partAccY[];
    static int partCol[]; //particle RGB color
    static int partSize[]; //particle size
    static int partLife[]; //how many turns are left.
    static Image partImage[]; //draw chosen image instead of particle

//----------------------------------------
// CIRCLE DATA - customizable circles and arcs
//----------------------------------------
    static int circleX[], circleY[], circleH[], circleV[]; //center, h radius, v radius
    static int circleStartAngle[]; //start angle: 0-360
    static int circleArcAngle[]; //arc angle. use 360 to get circle.
    static int circleColor[]; //RGB color
    static int circleLive[]; //lifetime of circle. once that reaches 0 circle dies. use -1979 for immortality.
    static boolean circleActive[];

    //circle group works like this: you start by asking for free circle group.
    //getFreeCircleGroup(). this returns index between 0 and 19 or -1979
    //then you add circle to that group: addCircleToGroup (groupidx, circleidx)
    //when you need to delete whole group call deleteCircleGroup(groupidx);
    static int circleGroup[]; //index 0..n or -1979 for non-group

    static int circleRotCycle[]; //if -1979 then no rotation cycle. rotate circle every n turns.
    static int circleRotCycleTmp[]; //temp counter for rotation cycle in turns
    static int circleRotAngle[]; //how many degrees to rotate every time. if 0, then a random start angle every time.

    //activation cycle. active for n turns. inactive for n turns.
    //if -1979 then we have no active cycle.
    static int circleActCycle[];
    static int circleInactCycle[];
    static int circleActCycleTmp[]; //temp counter for active cycle. depends on circleActive[]

    //other data
    Thread mainThread; //game main thread
    static int screenTop;  //vertical offset of the playfield on screen

    static int modeReturn;

    /**
     * Set sublevel enemy data (enemy groups)
     *
     * @param enemygroupidx enemygroup index
     * @param ecount        enemies in group
     * @param etype         enemy type in this group
     * @param sleep_between how long to sleep between each enemy in group
     * @param sleep_after   how long to sleep after this group
     * @param footstepFXidx footstep sound index of this group
     */
    static final void createEnemyGroup(int enemygroupidx, int ecount, byte etype, byte sleep_between, byte sleep_after, byte footstepFXidx) {
        enemyGroupCount[enemygroupidx] = ecount;
        enemyGroupType[enemygroupidx] = etype;
        enemyGroupSleepBetween[enemygroupidx] = sleep_between;
        enemyGroupSleepAfter[enemygroupidx] = sleep_after;
        enemyGroupFootstepIdx[enemygroupidx] = footstepFXidx;
    }

    /**
     * Create the enemies of the next group. Groups with no sleep after them pull in the following group too.
     *
     * @return -1 if no groups are left, 0 for the first group, else the index of the last group created
     */
    static final int setEnemyByEnemyGroup() {
        // Clears the enemy slots first, so a call replaces the previous wave rather than adding to
        // it. The first group to load is lastEnemyGroupIdx + 1, so that field must sit one below
        // the group wanted.
        boolean ebefirst = false;
        initEnemy();

        int ebe = 0;
        while (true) {
            lastEnemyGroupIdx++;
            if (lastEnemyGroupIdx == 0) {
                ebefirst = true;
            }
            // Group 60 is never read, so the group arrays need only 60 entries. A count of -1979
            // ends the list early. Either case returns -1, even if earlier groups in this call
            // already created enemies.
            if (lastEnemyGroupIdx == 60 || enemyGroupCount[lastEnemyGroupIdx] == -1979) {
                return -1;    //there are no more groups.
            }
            int ec = enemyGroupCount[lastEnemyGroupIdx];
            for (int e = 0; e < ec; e++) {    //set enemies in all groups
                byte sb = enemyGroupSleepBetween[lastEnemyGroupIdx];
                if (e == 0) {   //in group sleep.
                    // Within one call, every group except the last has a sleep-after of 0, since
                    // any other value breaks the loop. ebe is local and starts at 0. So a group's
                    // first enemy always gets sleep 0, and the last group's sleep-after only ends
                    // the chain. Example: A(2 enemies, between 5, after 0) and B(1, between 3,
                    // after 8) give sleeps 0, 5, 0.
                    sb = (byte) ebe;
                }
                if (e == ec - 1) {   //1st enemy in next group is sleeping for some time. it means we'll always keep empty space between 2 groups. so if group sizes are small this might be unwanted.
                    ebe = enemyGroupSleepAfter[lastEnemyGroupIdx];
                }
                createEnemy(enemyGroupType[lastEnemyGroupIdx], sb, enemyGroupFootstepIdx[lastEnemyGroupIdx]);
            }
            //if sleep after is 0 then we initialize next group as well
            //this kind of creates small scripts from groups.
            if (enemyGroupSleepAfter[lastEnemyGroupIdx] != 0) {
                break;
            }
        }
        // Reports 0 whenever group 0 was loaded in this call, even if later groups were chained in
        // after it. Otherwise it reports the index of the last group loaded.
        return (ebefirst) ? 0 : lastEnemyGroupIdx;
    }

    //------------------------------------------
    // SHOT DATA
    //------------------------------------------

    /**
     * Initialize shot data
     */
    static final void initShot() {
        // Only the type array is reset; a type of -1979 alone marks a slot free. createShot
        // rewrites every other field before a slot is reused.
        resetIntsArray(shotType);
    }

    /**
     * Init new shot
     */
    static final void createShot(int xpos, int ypos, int xend, int yend, int type, int power, int speed, int towerIndex, int targetEnemyGroupIndex) {
        int i = getFreeIntArraySlot(shotType);
        // When all slots are taken, the shot is silently dropped.
        if (i == -1) {
            return;
        }
        shotX[i] = xpos;
        shotY[i] = ypos;
        shotX2[i] = xend;
        shotY2[i] = yend;
        shotStep[i] = 0;
        // The current position starts at the shot's start, so a new shot has not yet "finished"
        // unless start equals end.
        shotStepX[i] = xpos;
        shotStepY[i] = ypos;
        shotType[i] = type;
        shotSpeed[i] = speed;
        shotPower[i] = power;
        shotTower[i] = towerIndex;
        shotTarget[i] = targetEnemyGroupIndex;
    }

    /**
     * Set next shot pos according to shotStep. shoot speed depends on it.
     */
    public static void setNextShotPos(int shooti, int step) {
        int deltax = shotX2[shooti] - shotX[shooti];
        int deltay = shotY2[shooti] - shotY[shooti];

        // The longer axis sets the step count, so each step advances one pixel along that axis.
        int steps = Math.abs(deltax) > Math.abs(deltay) ? Math.abs(deltax) : Math.abs(deltay);
        // Snapping onto the exact end is required. updateShot treats a shot as finished only when
        // its position equals the end point exactly, and rounding in the loop below could miss it.
        // This also covers start == end (steps 0), so the division below never sees zero.
        if (step >= steps) {    //we have reached end. return position.
            shotStepX[shooti] = shotX2[shooti];
            shotStepY[shooti] = shotY2[shooti];
            return;
        }
        // Fixed point with 8 fraction bits: (d << 16) / (steps << 8) equals d * 256 / steps.
        // Example: deltax 10, deltay 4 gives steps 10, movex 256 and movey 102. At step 5 that
        // moves x by 5 and y by 510 >> 8 = 1. The << 16 overflows int once a delta reaches 32768
        // in size.
        int movex = (deltax << 8 << 8) / (steps << 8);
        int movey = (deltay << 8 << 8) / (steps << 8);
        int mx = shotX[shooti] << 8;
        int my = shotY[shooti] << 8;
        for (int sc = 1; sc <= step; sc++) {
            mx += movex;
            my += movey;
        }
        // An arithmetic shift floors, so negative positions round toward minus infinity.
        shotStepX[shooti] = mx >> 8;
        shotStepY[shooti] = my >> 8;
    }

    //UPDATE ALL SHOTS - make them step forward
    final void updateShot() {
        // Shot slots are fixed at 30. Every shot array must hold at least that many entries.
        for (int s = 0; s < 30; s++) {
            if (shotType[s] == -1979) {
                continue;
            }

            //check if shot is finished on its way and clean up.
            if (shotStepX[s] == shotX2[s] && shotStepY[s] == shotY2[s]) {
                //finished. if splashdamage then find other targets and make them take damage.
                //on other hand, if normal or rocket shot is finished then standard damage is done.
                damageEnemy(shotTarget[s], shotType[s], shotPower[s]);
                // Damage is dealt on the update after the shot reaches its end, so the shot is
                // painted there for one frame first. The trap area is a box centred on the shot's
                // start, reaching as far as the end point in each axis. Starting each search at nt
                // + 1 hits every enemy at most once, in index order, until -1 comes back.
                if (shotType[s] == 5) { //on trap finish, look for more targets and damage them too.
                    int nt = shotTarget[s];
                    while (true) {
                        nt = getEnemyInRange(shotX[s] - (shotX2[s] - shotX[s]), shotY[s] - (shotY2[s] - shotY[s]),
                                shotX[s] + (shotX2[s] - shotX[s]), shotY[s] + (shotY2[s] - shotY[s]),
                                3, nt + 1);
                        if (nt == -1) {
                            break;
                        }
                        //we have new target. damage it too.
                        damageEnemy(nt, shotType[s], shotPower[s]);
                    }
                }
                shotType[s] = -1979; //kill shot data
                continue;
            }

            // -- NOW UPDATE VALID SHOT'S DATA
            //rocket, storm or radiation shot
            if ((shotType[s] == 2 || shotType[s] == 3 || shotType[s] == 4) &&
                    enemyX[shotTarget[s]] != -1979) {
                //we have moving target (= enemy) so update shot pos all times
                shotX2[s] = enemyX[shotTarget[s]] + enemyWidth[shotTarget[s]] / 2;
                // While the target is alive, the end point follows the target's centre every
                // update. The path is then re-interpolated from the fixed start.
                shotY2[s] = enemyY[shotTarget[s]] + enemyHeight[shotTarget[s]] / 2;
                //radiation leaves no smoke.
                if (shotType[s] != 4) {
                    //create some particles which "leave smoke".
                    int pvelx = getRandomUInt(3) * 4 * ((shotX[s] - shotStepX[s]) > 0 ? shotSpeed[s] : -shotSpeed[s]);
                    int pvely = getRandomUInt(3) * 4 * ((shotY[s] - shotStepY[s]) > 0 ? shotSpeed[s] : -shotSpeed[s]);
                    createParticle(shotStepX[s], shotStepY[s], pvelx, pvely,
                            pvelx <= 0 ? -1 : 1, pvely <= 0 ? -1 : 1, PARTICLE_SIZE, 0xffb957);
                }
            }
            if (shotType[s] == 5) {
                // The ring is only added once the shot is more than half a tile right of its
                // start. Its radii equal the distance travelled, and it lives 3 turns.
                if ((shotStepX[s] - shotX[s]) > CD_GRID_SIZE / 2) {
                    createCircle(shotX[s], shotY[s], (shotStepX[s] - shotX[s]), (shotStepY[s] - shotY[s]),
                            0, 360, 0xffff, 3, true);
                }
            }
            // Radiation is only dropped here once its target is gone. Damage comes solely from
            // reaching the end point.
            if (shotType[s] == 4) {
                //target is gone, kill shot.
                if (enemyX[shotTarget[s]] == -1979) {
                    shotType[s] = -1979;
                }
            }
            shotStep[s] += shotSpeed[s];
            //UPDATE SHOT'S POSITION
            if (shotType[s] != 4) {
                setNextShotPos(s, shotStep[s]);
            }
            if (shotType[s] == 4) {
                //after a few steps radiation reaches its end point.
                if (shotStep[s] >= 15) {
                    // Radiation is never interpolated. It jumps to its end once 15 step units have
                    // passed, and the next update deals the damage.
                    shotStepX[s] = shotX2[s];
                    shotStepY[s] = shotY2[s];
                }
            }
        }
    }

    /**
     * Paint all shots.
     */
    static final void paintShot(Graphics g) {
        for (int s = 0; s < 30; s++) {
            switch (shotType[s]) {
                case 1:
                    // -- PAINT SHOT -- pick gun position by shot direction
                    int gunx;
                    int guny; //gun position in current tower
                    // The gun offset is picked by the quadrant of travel relative to the start.
                    // The shot sprite is drawn at the tower's gun, not along the path.
                    if (shotStepX[s] > shotX[s]) {
                        if (shotStepY[s] > shotY[s]) {
                            gunx = TOWER2_13_SHOT_X;
                            guny = TOWER2_13_SHOT_Y;
                        } else {
                            gunx = TOWER2_12_SHOT_X;
                            guny = TOWER2_12_SHOT_Y;
                        }
                    } else {
                        if (shotStepY[s] > shotY[s]) {
                            gunx = TOWER2_14_SHOT_X;
                            guny = TOWER2_14_SHOT_Y;
                        } else {
                            gunx = TOWER2_11_SHOT_X;
                            guny = TOWER2_11_SHOT_Y;
                        }

                    }
                    if (isVisible(towerX[shotTower[s]] + gunx, towerY[shotTower[s]] + guny,
                            SPR_SHOT3_TILE_WIDTH, SPR_SHOT3_TILE_HEIGHT)) {
                        // shotStep grows by shotSpeed each update, so this division cycles through
                        // the 3 frames, one per update. A speed of 0 here would divide by zero.
                        sprites[20].setFrame((shotStep[s] / shotSpeed[s]) % SPR_SHOT3_SLICES_X); //we have 3-frames
                        sprites[20].setPosition(towerX[shotTower[s]] - scrollX + gunx, towerY[shotTower[s]] - scrollY + screenTop + guny);
                        sprites[20].paint(g);
                    }
                    break;
                case 2:
                    //move whole shot on screen.
                    if (isVisible(shotStepX[s] - SPR_SHOT1_TILE_WIDTH / 2, shotStepY[s] - SPR_SHOT1_TILE_HEIGHT / 2,
                            SPR_SHOT1_TILE_WIDTH, SPR_SHOT1_TILE_HEIGHT)) {
                        // The frame index is the firing tower's level, so the sprite needs a frame
                        // for every tower level.
                        sprites[1].setFrame(towerLevel[shotTower[s]]);
                        sprites[1].setPosition(shotStepX[s] - scrollX - SPR_SHOT1_TILE_WIDTH / 2, shotStepY[s] - scrollY + screenTop - SPR_SHOT1_TILE_HEIGHT / 2);
                        sprites[1].paint(g);
                    }
                    break;
                case 3:
                    if (isVisible(shotStepX[s] - SPR_SHOT2_TILE_WIDTH / 2, shotStepY[s] - SPR_SHOT2_TILE_HEIGHT / 2,
                            SPR_SHOT2_TILE_WIDTH, SPR_SHOT2_TILE_HEIGHT)) {
                        sprites[9].setFrame(towerLevel[shotTower[s]]); //frame by tower level
                        sprites[9].setPosition(shotStepX[s] - scrollX - SPR_SHOT2_TILE_WIDTH / 2, shotStepY[s] - scrollY + screenTop - SPR_SHOT2_TILE_HEIGHT / 2);
                        sprites[9].paint(g);
                    }
                    break;
                case 4:
                    // The storm is drawn level + 1 times over the same line, once for each tower
                    // level up to the current one.
                    for (byte f = 0; f <= towerLevel[shotTower[s]]; f++) {
                        int sx = shotX[s] - scrollX;
                        int sy = screenTop + shotY[s] - scrollY;
                        int sx2 = shotX2[s] - scrollX;
                        int sy2 = screenTop + shotY2[s] - scrollY;
                        drawStorm(g, 8, sx, sy, sx2, sy2, 0xffb957, 0xffffff);
                    }
                    break;
            }
        }
    }

//------------------------------------------------------------------------------
    //PARTICLE DATA
//------------------------------------------------------------------------------

    static final void resetParticles() {
        // partX == -1979 marks a free slot. Resetting it and clearing partImage is enough, since
        // createParticle rewrites every other field.
        resetIntsArray(partX);
        resetObjectsArray(partImage);
        garbageCollect();
    }

    /**
     * Create particle and return it's index. -1 on failure.
     *
     * @param X
     * @param Y
     * @param VelX
     * @param VelY
     * @param AccX
     * @param AccY
     * @param Size
     * @param Col
     * @return
     */
    static final int createParticle(int X, int Y, int VelX, int VelY, int AccX, int AccY, int Size, int Col) {
        // Returns -1 when every slot is in use. Most callers ignore this, so particles are simply
        // skipped.
        for (int i = partX.length - 1; i >= 0; i--) {   //search backwards
            if (partX[i] != -1979) {
                continue;
            }
            partX[i] = X;
            partY[i] = Y;
            partVelX[i] = VelX;
            partVelY[i] = VelY;
            partAccX[i] = AccX;
            partAccY[i] = AccY;
            partSize[i] = Size;
            partCol[i] = Col;
            // A slot with life 0 is only freed on the next update. So a particle moves life times
            // and is then removed.
            partLife[i] = getRandomUInt(1) + 3;
            partImage[i] = null; //default.
            return i;
        }
        return -1; //didnt find
    }

    /**
     * Update all particles
     */
    static final void updateParticles() {
        for (int i = partX.length - 1; i >= 0; i--) {   //search backwards
            if (partX[i] == -1979) {
                continue;
            }
            //remove old dead particles
            if (partLife[i] <= 0) {
                partX[i] = -1979;
                continue;
            }
            //update
            partLife[i]--;
            // Velocity is in tenths of a pixel, and the division truncates toward zero. A particle
            // with |vel| below 10 does not move until acceleration raises it. Position uses the
            // old velocity, before acceleration is added.
            partX[i] += partVelX[i] / 10;
            partY[i] += partVelY[i] / 10;
            partVelX[i] += partAccX[i];
            partVelY[i] += partAccY[i];
        }
    }

    static final void paintParticles(Graphics g) {
        for (int i = partX.length - 1; i >= 0; i--) {   //search backwards
            if (partX[i] == -1979) {
                continue;
            }
            if (partImage[i] != null) {
                g.drawImage(partImage[i], partX[i], partY[i], 96);
            } else {
                g.setColor(partCol[i]);
                g.fillRect(partX[i] - scrollX - partSize[i] / 2, partY[i] - scrollY + screenTop - partSize[i] / 2, partSize[i],
                        partSize[i]);
            }
        }
    }

    /**
     * Return number of active particles.
     *
     * @return
     */
    static final int activeParticles() {
        return intsInArray(partX);
    }

    /**
     * Create particle explosion
     *
     * @param xpos
     * @param ypos
     */
    static final void createExplosion(int xpos, int ypos, int col, int cnt) {
        for (int pp = cnt - 1; pp >= 0; pp--) {
            int rx = getRandomInt(4) * 8;
            int ry = getRandomInt(4) * 8;
            // Acceleration of the same sign as the velocity pushes particles further outward each
            // turn. A zero velocity gets -1.
            createParticle(xpos, ypos, rx, ry, rx <= 0 ? -1 : 1, ry <= 0 ? -1 : 1,
                    PARTICLE_SIZE, col);
        }
    }

    /**
     * Create mine explosion particles, thrown up into the air
     *
     * @param xpos
     * @param ypos
     */
    static final void createMineExplosion(int xpos, int ypos, int col, int cnt) {
        for (int i = cnt - 1; i >= 0; i--) {
            int rx = getRandomInt(4) * (CD_GRID_SIZE / 2);
            // Upward launch against a gravity of +10 tenths per turn. With the random part at 0,
            // vy is -80, so the particle rises for 8 turns and falls afterwards.
            int ry = -((getRandomInt(3) + 4) * (CD_GRID_SIZE));
            int pidx = createParticle(xpos, ypos, rx, ry, rx == 0 ? -1 : 0, 10, PARTICLE_SIZE, col);
            if (pidx != -1) {
                partLife[pidx] = getRandomUInt(5) + 15; //live longer :)
            }
        }
    }

    /**
     * Create splash particles
     *
     * @param xpos
     * @param ypos
     */
    static final void createSplash(int xpos, int ypos, int col, int cnt) {
        for (int p = cnt - 1; p >= 0; p--) {
            int rx = getRandomInt(5);
            int ry = getRandomUInt(CD_GRID_SIZE);
            // vy -100 with +10 gravity rises 10+9+...+1 = 55 px over 10 turns. Particles spawned
            // higher (larger ry) spread wider sideways. The colour is fixed here, whatever col
            // says.
            int pidx = createParticle(xpos, ypos - ry, rx * (ry / 4), -(CD_GRID_SIZE * 5), rx <= 0 ? -1 : 1, 10, PARTICLE_SIZE, 0x49a5eb);
            if (pidx != -1) {
                partLife[pidx] = getRandomUInt(5) + 15; //live longer :)
            }
        }
    }

//------------------------------------------------------------------------------
    //CIRCLE DATA
//------------------------------------------------------------------------------

    /**
     * Initialize data
     */
    static final void resetCircles() {
        resetIntsArray(circleX);
        garbageCollect();
    }

    /**
     * Create new circle in world coordinates.
     *
     * @param xPos       center x
     * @param yPos       center y
     * @param hRad       horizontal radius
     * @param vRad       vertical radius
     * @param startAngle start angle: 0-360
     * @param arcAnle    arc angle. use 360 to get circle.
     * @param col        RGB color
     * @param live       lifetime of circle. once that reaches 0 circle dies. use -1979 for immortality.
     * @return circle's index or -1
     */
    static final int createCircle(int xPos, int yPos, int hRad, int vRad, int startAngle,
                                  int arcAnle, int col, int live, boolean active) {
        for (int i = circleX.length - 1; i >= 0; i--) {
            if (circleX[i] != -1979) {
                continue;
            }
            //setup new
            circleX[i] = xPos;
            circleY[i] = yPos;
            circleH[i] = hRad;
            circleV[i] = vRad;
            circleStartAngle[i] = startAngle;
            circleArcAngle[i] = arcAnle;
            circleColor[i] = col;
            circleLive[i] = live;
            circleActive[i] = active;
            // These -1979 values switch off the group, rotation and activation settings.
            // setCircleRotation and setCircleActivation therefore only take effect when called
            // after createCircle.
            circleGroup[i] = -1979; //no group
            circleRotCycleTmp[i] = -1979; //no cycle
            circleActCycleTmp[i] = -1979; //no cycle

            return i; //created
        }
        return -1; //not created
    }

    /**
     * Set circle's rotation cycle.
     *
     * @param idx
     * @param rotateCycle  rotate circle every n turns.
     * @param rotateAngle: how many degrees to rotate every time. if 0, then a random start angle every time.
     */
    static final void setCircleRotation(int idx, int rotateCycle, int rotateAngle) {
        circleRotCycle[idx] = rotateCycle;
        circleInactCycle[idx] = circleRotCycle[idx];
        circleRotAngle[idx] = rotateAngle;
        circleRotCycleTmp[idx] = circleRotCycle[idx];
    }

    /**
     * circle's activation cycle.
     *
     * @param idx
     * @param activeCycle   active for n turns.
     * @param inactiveCycle inactive for n turns.
     */
    static final void setCircleActivation(int idx, int activeCycle, int inactiveCycle) {
        circleActCycle[idx] = activeCycle;
        circleInactCycle[idx] = inactiveCycle;
        // The counter is loaded from the circle's current active state, so set that state first.
        circleActCycleTmp[idx] = (circleActive[idx]) ? circleActCycle[idx] : circleInactCycle[idx];
    }

    /**
     * Update all circles
     */
    static final void updateCircles() {
        for (int c = circleX.length - 1; c >= 0; c--) {
            if (circleX[c] == -1979) {
                continue;
            }
            // -1979 means immortal. Lifetime only counts down while the circle is active, so an
            // inactive phase pauses it.
            if (circleLive[c] != -1979) {
                if (circleLive[c] <= 0) {
                    circleX[c] = -1979;
                    continue;
                } else {
                    if (circleActive[c]) {
                        circleLive[c]--;
                    }
                }
            }
            //update activation cycle.
            if (circleActCycleTmp[c] != -1979) {
                // When the counter runs out, visibility flips and the counter reloads with the
                // length of the new phase.
                circleActCycleTmp[c]--;
                if (circleActCycleTmp[c] <= 0) {
                    circleActive[c] = !circleActive[c];
                    circleActCycleTmp[c] = (circleActive[c]) ? circleActCycle[c] : circleInactCycle[c];
                }
            }
            //update rotation->update angle.
            if (circleRotCycleTmp[c] != -1979) {
                circleRotCycleTmp[c]--;
                if (circleRotCycleTmp[c] <= 0) {
                    // A rotation angle of 0 picks a random start angle each cycle. Otherwise the
                    // angle steps forward modulo 360.
                    circleStartAngle[c] = (circleRotAngle[c] == 0) ? getRandomUInt(360) : (circleStartAngle[c] + circleRotAngle[c]) % 360;
                    circleRotCycleTmp[c] = circleRotCycle[c];
                }
            }
        }
    }

    static final void paintCircles(Graphics g) {
        for (int c = circleX.length - 1; c >= 0; c--) {
            if (circleX[c] == -1979) {
                continue;
            }
            // Inactive circles stay in their slot and keep updating; they are just not drawn.
            if (!circleActive[c]) {
                continue;
            }
            g.setColor(circleColor[c]);

            //top left corner of the bounding rect on screen.
            int sx = circleX[c] - circleH[c] - scrollX;
            int sy = circleY[c] - circleV[c] - scrollY;
            // The bounding box is 2H by 2V around the centre. Angles are in degrees,
            // counterclockwise from three o'clock.
            g.drawArc(sx, screenTop + sy, circleH[c] * 2, circleV[c] * 2, circleStartAngle[c], circleArcAngle[c]);

        }
    }

    static final int activeCircles() {
        return intsInArray(circleX);
    }

    /**
     * Return free circlegroup index or -1979 if no groups left
     *
     * @return
     */
    static final int getFreeCircleGroup() {
        for (int g = 0; g < 20; g++) {
            boolean notFound = false;
            for (int i = circleX.length - 1; i >= 0; i--) {
                if (circleX[i] == -1979 && circleGroup[i] == g) {
                    notFound = true;
                    break;
                }
            }
            if (!notFound) {
                return g; //no dead circle holds this group
            }
        }
        return -1979;
    }

    static final void addCircleToGroup(int groupidx, int cidx) {
        // No range check is made here. A group of -1979 leaves the circle ungrouped.
        circleGroup[cidx] = groupidx;
    }

    static final void deleteCircleGroup(int groupidx) {
        for (int i = circleX.length - 1; i >= 0; i--) {
            // Every slot carrying the group is freed, already dead ones included. The group number
            // stays in the slot until createCircle resets it.
            if (circleGroup[i] == groupidx) {
                circleX[i] = -1979;
            }
        }
    }

    //THREAD START stop
//-----------------------
    public void startGame() {
        mainThread = new Thread(this);
        mainThread.start();
    }

    //--------------------------------
    //FROM SUPER CLASS
    //--------------------------------
    protected void showNotify() {
        repaint();
        serviceRepaints();
    }

    protected void hideNotify() {
        // Hiding the canvas in mode 5 opens the in-game menu and forces both status areas to
        // redraw.
        if (mode == 5) {
            refreshStatus = true;
            refreshStatus2 = true;
            ingameMenu();
        }
    }

    /**
     * Start new game
     */
    final void newGame() {
        restartGame();
        // restartGame leaves mode at 13; modeNext holds the mode to enter afterwards.
        modeNext = 5;
    }

    /**
     * restart game - (1st time it starts also) this can be called before 1st level of sublevel is about to hit screen.
     */
    final void restartGame() {
        stopMusic();
        sublevel = 0;
        playerScore = 0;
        newTowerAvailable = false;
        refreshStatus = true;
        refreshStatus2 = true;
        prepareGame();
    }

    final void prepareGame() {
        // Collect garbage before initGame allocates the new level's data.
        System.gc(); //clean up first
        initGame();
        mode = 13;
        repaint();
    }

    final void mainMenu() {
        gameStarted = canLoadGame();

        //nothing to continue, so move selection off the first item
        if (selectedMenuItem == 0 && !gameStarted) {
            // With nothing to continue, the first item cannot be picked, so the selection starts
            // on the next one.
            selectedMenuItem = 1;
        }

        playMusic_MainMenu();
        initMainMenu();
        modeNext = 2;
        repaint();
        serviceRepaints();
    }

    /**
     * Open the ingame menu and remember the mode to return to.
     */
    final void ingameMenu() {
        selectedMenuItem = 0;   //first item is selected
        //initialize menu
        modeReturn = mode;
        // This check must come before the two below, which rewrite 20 and 22 to 5.
        if ((modeReturn == 20 || modeReturn == 22) && tmType == 2) {
            modeReturn = 7;
        }
        if (modeReturn == 20) {
            modeReturn = 5;
        }
        if (modeReturn == 22) {
            modeReturn = 5;
        }
        initMainMenu();
        modeNext = 17;
        //show
        repaint();
    }

    /**
     * Copy a given array into a new array of the given size. The copy is not kept.
     */
    public final void resizeArray(Object[] a, int newsize) {
        Object[] i = new Object[newsize];
        //copy values over
        System.arraycopy(a, 0, i, 0, a.length);
        //clear out ram
        i = null;
        a = i;
    }

}
