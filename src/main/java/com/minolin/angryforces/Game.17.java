package com.minolin.angryforces;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements
        Runnable,
        ScoreCanvasRendererInterface,
        PlayerListener {
  static int level;
  static int mode;
  static int screenTop;
  public static int WIDTH = 0;
  public static int HEIGHT = 0;

  static int keyMoveTime = 0;
  static boolean playerMovingLeft;
  static boolean playerMovingRight;
  static boolean playerMovingUp;
  static boolean playerMovingDown;
  static boolean playerPressingAttack;
  static boolean keyDown = false;
  static boolean key_num0 = false;
  static int keyStates = 0;

  static int enemyStep;
  static int activateRunCount;

  public static int resType = 0;

  public static int MONITOR_BG_X = 5;
  public static int MONITOR_BG_Y = 7;
  public static int CD_GRID_SIZE = 20;

  public static int SPR_EXPLOSION_SLICES_X = 4;
  public static int SPR_EXPLOSION_TILE_WIDTH = 20;
  public static int SPR_EXPLOSION_TILE_HEIGHT = 17;

  public static int SPR_ENEMY7_FIRE_TILE_WIDTH = 15;
  public static int SPR_ENEMY7_FIRE_TILE_HEIGHT = 11;

  public static int SPR_ENEMY5_FIRE_TILE_WIDTH = 5;
  public static int SPR_ENEMY5_FIRE_TILE_HEIGHT = 5;

  public static int IMG_MONITOR_HEIGHT = 18;

  static Image[] resImage = new Image[Game.MAX_RESOURCE_ITEMS];
  static Sprite[] sprites = null;
  static Sprite[] sprEnemy;

  final boolean canWorkOnPos(boolean checkFullTowerColl) {
    boolean isCollLand;
    boolean isCollTower;
    boolean isCollTowerItself;
    boolean canWork = true;
    // Tests the 2x2 block of grid cells whose top-left cell holds the player position.
    isCollLand = isCollision(playerPosX / CD_GRID_SIZE, playerPosY / CD_GRID_SIZE, 2, 2, (byte) 1);
    isCollTower = isCollision(playerPosX / CD_GRID_SIZE, playerPosY / CD_GRID_SIZE, 2, 2, (byte) 2);
    if (checkFullTowerColl) {
      // A tower already under the cursor does not block; only land or another tower's cells do.
      // -1979 means no tower.
      isCollTowerItself = getTowerOnPos(playerPosX, playerPosY) != -1979;
      if (isCollLand || (isCollTower && !isCollTowerItself)) {
        canWork = false;
      }
    } else {
      if (isCollLand || isCollTower) {
        canWork = false;
      }
    }
    return canWork;
  }

  final void updatePlayer() {
    // The selector advances every four ticks through 0, 1, 2, -1. paintPlayer takes the absolute
    // value, giving a 0-1-2-1 ping-pong.
    selectorStepTime -= 40;
    if (selectorStepTime < 0) {
      selectorStepTime = 120;
      if (selectorFrame == 2) {
        selectorFrame = -1;
      } else if (selectorFrame == -1) {
        selectorFrame = 0;
      } else {
        selectorFrame = (selectorFrame + 1) % 3;
      }
    }
    playerMovingLeft = (keyStates & LEFT_PRESSED) != 0;
    playerMovingRight = (keyStates & RIGHT_PRESSED) != 0;
    playerMovingUp = (keyStates & UP_PRESSED) != 0;
    playerMovingDown = (keyStates & DOWN_PRESSED) != 0;
    playerPressingAttack =
            (keyStates & FIRE_PRESSED) != 0;
    if (keyMoveTime > 0) {
      keyMoveTime--;
    }
    // Key repeat: a held key moves on the first tick and then every five ticks. Releasing it
    // resets the timer so that the next press moves at once.
    if (keyMoveTime <= 0 && keyDown) {
      keyMoveTime = 5;
    }
    if (!keyDown) {
      keyMoveTime = 0;
    }
    if (playerMovingLeft && keyMoveTime == 5) {
      setPlayerPos(playerPosX - CD_GRID_SIZE, playerPosY);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerMovingRight && keyMoveTime == 5) {
      setPlayerPos(playerPosX + CD_GRID_SIZE, playerPosY);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerMovingUp && keyMoveTime == 5) {
      setPlayerPos(playerPosX, playerPosY - CD_GRID_SIZE);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerMovingDown && keyMoveTime == 5) {
      setPlayerPos(playerPosX, playerPosY + CD_GRID_SIZE);
      setSelectedTower(getTowerOnPos(playerPosX, playerPosY));
    }
    if (playerPressingAttack) {
      // Cleared so this press is consumed here.
      keyStates = 0;
      // On an existing tower this opens menu 3. On a free, buildable spot it opens menu 0.
      if (selectedTowerIdx != -1979) {
        showTowerMenu(3);
      } else if (canWorkOnPos(false)) {
        showTowerMenu(0);
      }
    }
    if (key_num0) {
      keyStates = 0;
      showTowerMenu(5);
      keyReleasedHandled();
    }
  }

  final void paintPlayer(Graphics g) {
    if (mode != 17 && mode != 18 && mode != 3) {
      g.setClip(0, screenTop, WIDTH, HEIGHT);
      g.drawImage(
              resImage[33], 0, HEIGHT,
              Graphics.LEFT | Graphics.VCENTER);
      sprites[35].setFrame(
              mode == 5 ? 0 : 1);
      sprites[35].
              setPosition(
                      MONITOR_BG_X, HEIGHT - IMG_MONITOR_HEIGHT + MONITOR_BG_Y);
      sprites[35].paint(g);
      // Narrowed so the selector drawn next stays clear of the bottom strip with the monitor.
      g.setClip(0, screenTop, WIDTH, HEIGHT - screenTop * 2);
    }
    if (mode == 5) {
      // Frame 3 shows a blocked spot.
      sprites[60].setFrame(canWorkOnPos(true) ? Math.abs(selectorFrame) : 3);
      sprites[60].setPosition(
              playerPosX - scrollX + (CD_GRID_SIZE * 2 - selectorSize) / 2,
              screenTop + playerPosY - scrollY + (CD_GRID_SIZE * 2 - selectorSize) / 2);
      sprites[60].paint(g);
    }
  }

  static int reachedFootstepIdx;

  static final void initEnemy() {
    resetIntsArray(enemyX);
    resetIntsArray(enemySlowTime);
    reachedFootstepIdx = 0;
    activateRunCount = 0;
    enemyStep = 0;
  }

  // 1 = land target, 2 = sky target
  static final byte getEnemyTargetType(byte type) {
    byte value;
    switch (type) {
      case 1:
        value = 1;
        break;
      case 2:
        value = 1;
        break;
      case 3:
        value = 1;
        break;
      case 4:
        value = 1;
        break;
      case 5:
        value = 2;
        break;
      case 6:
        value = 1;
        break;
      case 7:
        value = 2;
        break;
      case 8:
        value = 1;
        break;
      default:
        value = 1;
        break;
    }
    return value;
  }

  static final int getEnemyLife(byte type) {
    int value;
    switch (type) {
      case 1:
        value = 15;
        break;
      case 2:
        value = 50;
        break;
      case 3:
        value = 100;
        break;
      case 4:
        value = 250;
        break;
      case 5:
        value = 275;
        break;
      case 6:
        value = 450;
        break;
      case 7:
        value = 600;
        break;
      case 8:
        value = 900;
        break;
      default:
        value = 0;
        break;
    }
    return value;
  }

  static final int getEnemyMoney(byte type) {
    int value;
    switch (type) {
      case 1:
        value = 5;
        break;
      case 2:
        value = 22;
        break;
      case 3:
        value = 38;
        break;
      case 4:
        value = 52;
        break;
      case 5:
        value = 62;
        break;
      case 6:
        value = 125;
        break;
      case 7:
        value = 130;
        break;
      case 8:
        value = 160;
        break;
      default:
        value = 0;
        break;
    }
    return value;
  }

  static final void setEnemySpr(int idx) {
    Sprite[] sprs = sprites;
    switch (enemyType[idx]) {
      case 1:
        sprEnemy[idx] = sprs[11];
        break;
      case 2:
        sprEnemy[idx] = sprs[13];
        break;
      case 3:
        sprEnemy[idx] = sprs[15];
        break;
      case 4:
        sprEnemy[idx] = sprs[17];
        break;
      case 5:
        sprEnemy[idx] = sprs[19];
        break;
      case 6:
        sprEnemy[idx] = sprs[21];
        break;
      case 7:
        sprEnemy[idx] = sprs[23];
        break;
      case 8:
        sprEnemy[idx] = sprs[25];
        break;
    }
  }

  static final void setEnemyNextWay(int idx) {
    int posY;
    int dX;
    int dY;
    // Advances first, so the direction is chosen toward the next footstep. reachedFootstepIdx
    // keeps the furthest index any enemy has reached. A -1979 entry ends the route and leaves the
    // direction unchanged.
    enemyFootstepIdx[idx]++;
    if (reachedFootstepIdx < enemyFootstepIdx[idx]) {
      reachedFootstepIdx = enemyFootstepIdx[idx];
    }
    if (footstepX[enemyFootstepIdx[idx]] != -1979) {
      posY = 0;
      // For types above 3 the vertical distance is measured from the enemy's top edge rather than
      // its centre.
      if (enemyType[idx] > 3) {
        posY = enemyHeight[idx] / 2;
      }
      dX = Math.abs(enemyX[idx] + enemyWidth[idx] / 2 - footstepX[enemyFootstepIdx[idx]]);
      dY =
              Math.abs(
              enemyY[idx]
              + enemyHeight[idx] / 2
              - footstepY[enemyFootstepIdx[idx]]
              - posY);
      if (dX > dY) {
        if (enemyX[idx] > footstepX[enemyFootstepIdx[idx]]) {
          enemyDir[idx] = 1;
        } else {
          enemyDir[idx] = 2;
        }
      } else {
        if (enemyY[idx] < footstepY[enemyFootstepIdx[idx]]) {
          enemyDir[idx] = 4;
        } else {
          enemyDir[idx] = 3;
        }
      }
    }
  }

  static final void setEnemySize(int idx) {
    enemyWidth[idx] = sprEnemy[idx].getWidth();
    enemyHeight[idx] = sprEnemy[idx].getHeight();
  }

  static final void createEnemy(byte type, byte sleep, byte footstepIdx) {
    // When all 40 slots are taken, the enemy is not created.
    int idx = getFreeIntArraySlot(enemyX);
    if (idx != -1) {
      enemyType[idx] = type;
      // sleep * CD_GRID_SIZE plus a random extra, halved when sleep is 1.
      enemySleep[idx] = sleep * CD_GRID_SIZE + (getRandomInt(CD_GRID_SIZE) / (sleep == 1 ? 2 : 1));
      if (resType == 1) {
        enemySpeed[idx] = 20;
      } else {
        enemySpeed[idx] = 10;
      }
      enemyFootstepIdx[idx] = footstepIdx;
      // The sprite must be set before the size is read, and the enemy centred on its footstep
      // before the direction is chosen, since the spawn edge below depends on that direction.
      setEnemySpr(idx);
      setEnemySize(idx);
      enemyX[idx] = (footstepX[footstepIdx] - (enemyWidth[idx] / 2));
      enemyY[idx] = (footstepY[footstepIdx] - (enemyHeight[idx] / 2));
      setEnemyNextWay(idx);
      // Random draw offsets of up to a quarter cell. Here they are applied only when painting, not
      // in movement or range checks.
      enemyPlusX[idx] = (byte) getRandomInt(CD_GRID_SIZE / 4);
      enemyPlusY[idx] = (byte) getRandomInt(CD_GRID_SIZE / 4);
      // start just outside the level edge opposite to the movement direction
      switch (enemyDir[idx]) {
        case 1:
          enemyX[idx] = levelWidth * CD_GRID_SIZE;
          break;
        case 2:
          enemyX[idx] = -enemyWidth[idx];
          break;
        case 3:
          enemyY[idx] = levelHeight * CD_GRID_SIZE;
          break;
        case 4:
          enemyY[idx] = -enemyHeight[idx];
          break;
      }
      // Positions are also kept times ten so that speeds of 10 or 20 mean 1 or 2 px per tick
      // without losing fractions; enemyX/enemyY are derived from these each tick.
      enemySpeedPosX[idx] = enemyX[idx] * 10;
      enemySpeedPosY[idx] = enemyY[idx] * 10;
      enemyTargetType[idx] = getEnemyTargetType(type);
      enemyLife[idx] = getEnemyLife(type);
    }
  }

  // targetType 3 matches enemies of any target type
  static final int getEnemyInRange(
          int posX,
          int posY,
          int posX2,
          int posY2,
          int targetType,
          int startIdx) {
    int result = -1;
    // Returns the first awake match at or after startIdx, or -1. Passing a later startIdx lets a
    // caller continue past an earlier hit. Centres must lie strictly inside the box.
    for (int i = startIdx; i < 40; i++) {
      if (enemySleep[i] == 0) {
        if (enemyX[i] + enemyWidth[i] / 2 > posX
                && enemyY[i] + enemyHeight[i] / 2 > posY
                && enemyX[i] + enemyWidth[i] / 2 < posX2
                && enemyY[i] + enemyHeight[i] / 2 < posY2) {
          if (enemyTargetType[i] == targetType || targetType == 3) {
            result = i;
            break;
          }
        }
      }
    }
    return result;
  }

  final void damageEnemy(int idx, int damageType, int value) {
    if (enemyX[idx] != -1979) {
      enemyLife[idx] -= value;
      if (enemyLife[idx] <= 0) {
        // Earlier kills pay more: type * (footstep count as intsInArray reports it - footsteps
        // passed) * (level + 1). Example: type 2, 10 footsteps, index 3, level 0 gives 14.
        incScore(
                enemyType[idx]
                * (intsInArray(footstepX) - enemyFootstepIdx[idx])
                * (level + 1));
        incMoney(getEnemyMoney(enemyType[idx]));
        if (enemyType[idx] != 1) {
          createEffect(1,
                  (enemyX[idx] + enemyWidth[idx] / 2) - SPR_EXPLOSION_TILE_WIDTH / 2,
                  (enemyY[idx] + enemyHeight[idx] / 2) - SPR_EXPLOSION_TILE_HEIGHT / 2,
                  0, SPR_EXPLOSION_SLICES_X);
        }
        enemyX[idx] = -1979;
        if (enemyType[idx] == 1) {
          playSound(1, 3, 0);
        } else {
          playSound(1, 2, 0);
        }
      } else {
        switch (damageType) {
          case 5:
            // The slow time is overwritten, not added, and it is applied only if the hit did not
            // kill.
            enemySlowTime[idx] = value * 20;
            break;
        }
      }
    }
  }

  static final void updateEnemy() {
    boolean firstToActivate;
    if (mode == 5) {
      if (resType == 1) {
        // Grows twice as fast at resType 1, in step with the doubled enemy speed set in
        // createEnemy.
        activateRunCount += 20;
      } else {
        activateRunCount += 10;
      }
      enemyStep = (enemyStep + 1) % 6;
      firstToActivate = true;
      for (int i = 0; i < 40; i++) {
        if (enemyX[i] != -1979) {
          if (enemySleep[i] == 0) {
            if (enemySlowTime[i] > 0) {
              enemySlowTime[i]--;
              // While slowed, every tick whose remaining count is divisible by three is skipped,
              // so the enemy moves on two of every three ticks.
              if (enemySlowTime[i] % 3 == 0) {
                continue;
              }
            }
            switch (enemyDir[i]) {
              case 1:
                enemySpeedPosX[i] -= enemySpeed[i];
                break;
              case 2:
                enemySpeedPosX[i] += enemySpeed[i];
                break;
              case 3:
                enemySpeedPosY[i] -= enemySpeed[i];
                break;
              case 4:
                enemySpeedPosY[i] += enemySpeed[i];
                break;
            }
            enemyX[i] = enemySpeedPosX[i] / 10;
            enemyY[i] = enemySpeedPosY[i] / 10;
            // Snap tolerance is speed/10 pixels on each side, the distance moved per tick, so an
            // enemy that steps past a footstep still counts as reaching it, and is placed exactly
            // on it before turning.
            if (footstepX[enemyFootstepIdx[i]]
                    >= enemyX[i] + enemyWidth[i] / 2 - enemySpeed[i] / 10
                    && footstepX[enemyFootstepIdx[i]]
                    <= enemyX[i] + enemyWidth[i] / 2 + enemySpeed[i] / 10
                    && footstepY[enemyFootstepIdx[i]]
                    >= enemyY[i] + enemyHeight[i] / 2 - enemySpeed[i] / 10
                    && footstepY[enemyFootstepIdx[i]]
                    <= enemyY[i] + enemyHeight[i] / 2 + enemySpeed[i] / 10) {
              enemyX[i] = footstepX[enemyFootstepIdx[i]] - enemyWidth[i] / 2;
              enemyY[i] = footstepY[enemyFootstepIdx[i]] - enemyHeight[i] / 2;
              setEnemyNextWay(i);
            }
            // The bounds are strict, so enemies spawned at exactly -width or levelWidth *
            // CD_GRID_SIZE are not removed at once. The bottom bound lies five grid cells above
            // the level's bottom edge.
            if (enemyX[i] < -enemyWidth[i]
                    || enemyY[i] < -enemyHeight[i]
                    || enemyX[i] > levelWidth * CD_GRID_SIZE
                    || enemyY[i] > levelHeight * CD_GRID_SIZE - CD_GRID_SIZE * 5) {
              decLifes(enemyType[i]);
              enemyX[i] = -1979;
            }
          } else if (firstToActivate) {
            firstToActivate = false;
            if (enemySleep[i] < activateRunCount / 10) {
              enemySleep[i] = 0;
              activateRunCount = 0;
            }
          }
        }
      }
    }
  }

  static int scrollX;
  static int scrollY;

  static final void paintEnemyBar(Graphics g) {
    for (int i = 0; i < 40; i++) {
      if (enemyX[i] != -1979 && enemySleep[i] == 0) {
        if (isVisible(
                enemyX[i] + enemyPlusX[i] - 1,
                enemyY[i] + enemyPlusY[i] - 8 - 1,
                CD_GRID_SIZE - CD_GRID_SIZE / 4 + enemyType[i] + 1, 3)) {
          g.setColor(0x000000);
          g.drawRect(
                  enemyX[i] + enemyPlusX[i] - scrollX - 1,
                  enemyY[i] + enemyPlusY[i] - scrollY + screenTop - 8 - 1,
                  CD_GRID_SIZE - CD_GRID_SIZE / 4 + enemyType[i] + 1, 3);
          g.setColor(0xFF0000);
          g.fillRect(
                  enemyX[i] + enemyPlusX[i] - scrollX,
                  enemyY[i] + enemyPlusY[i] - scrollY + screenTop - 8,
                  (((enemyLife[i] << 8 << 8)
                  / (getEnemyLife(enemyType[i]) << 8))
                  * (CD_GRID_SIZE - CD_GRID_SIZE / 4 + enemyType[i] << 8)) >> 8 >> 8,
                  2);
        }
      }
    }
  }

  static final void paintEnemy(Graphics g) {
    int fireFrame;
    int fireOffsX;
    int fireOffsY;
    int fireWidth;
    int fireHeight;

    fireFrame = 0;
    fireOffsX = 0;
    fireOffsY = 0;
    fireWidth = 0;
    fireHeight = 0;
    for (int i = 0; i < 40; i++) {
      if (enemyX[i] != -1979 && enemySleep[i] == 0) {
        if (enemyType[i] == 1) {
          // Type 1 has no facing frames; it alternates frames 0 and 1, changing every three ticks
          // as enemyStep cycles 0..5.
          sprEnemy[i].setFrame(enemyStep / 3);
        } else {
          if (enemyType[i] == 5) {
            fireWidth = SPR_ENEMY5_FIRE_TILE_WIDTH;
            fireHeight = SPR_ENEMY5_FIRE_TILE_HEIGHT;
          } else if (enemyType[i] == 7) {
            fireWidth = SPR_ENEMY7_FIRE_TILE_WIDTH;
            fireHeight = SPR_ENEMY7_FIRE_TILE_HEIGHT;
          }
          // The exhaust is drawn on the trailing side: moving left puts it at the right edge,
          // moving up puts it below, and so on. Frame pairs are 0-1 left, 2-3 down, 4-5 right, 6-7
          // up.
          switch (enemyDir[i]) {
            case 1:
              fireFrame = enemyStep / 3 % 2;
              fireOffsX = enemyWidth[i] + 0;
              fireOffsY =
                      (enemyHeight[i] - fireHeight) / 2
                      - (enemyType[i] == 7 ? 1 : 0);
              sprEnemy[i].setFrame(0);
              break;
            case 2:
              fireFrame = (enemyStep / 3 % 2) + 4;
              fireOffsX = -fireWidth + 0;
              fireOffsY =
                      (enemyHeight[i] - fireHeight) / 2
                      - (enemyType[i] == 7 ? 1 : 0);
              sprEnemy[i].setFrame(2);
              break;
            case 3:
              fireFrame = (enemyStep / 3 % 2) + 6;
              fireOffsX =
                      (enemyWidth[i] - fireWidth) / 2
                      + (enemyType[i] == 7 ? 1 : 0);
              fireOffsY =
                      enemyHeight[i] + 0 + (enemyType[i] == 7 ? 1 : 0);
              sprEnemy[i].setFrame(3);
              break;
            case 4:
              fireFrame = (enemyStep / 3 % 2) + 2;
              fireOffsX =
                      (enemyWidth[i] - fireWidth) / 2
                      + (enemyType[i] == 7 ? 1 : 0);
              fireOffsY = -fireHeight + 0;
              sprEnemy[i].setFrame(1);
              break;
          }
        }
        if (isVisible(
                enemyX[i] + enemyPlusX[i],
                enemyY[i] + enemyPlusY[i],
                enemyWidth[i],
                enemyHeight[i])) {
          // Enemies of one type share a single Sprite object from sprites, so frame and position
          // must be set right before each paint.
          sprEnemy[i].setPosition(
                  enemyX[i] + enemyPlusX[i] - scrollX,
                  enemyY[i] + enemyPlusY[i] - scrollY + screenTop);
          sprEnemy[i].paint(g);
        }
        if (enemyType[i] == 5
                && isVisible(
                enemyX[i] + enemyPlusX[i] + fireOffsX,
                enemyY[i] + enemyPlusY[i] + fireOffsY,
                SPR_ENEMY5_FIRE_TILE_WIDTH,
                SPR_ENEMY5_FIRE_TILE_HEIGHT)) {
          sprites[18].setFrame(fireFrame);
          sprites[18].
                  setPosition(
                          enemyX[i] + enemyPlusX[i] - scrollX + fireOffsX,
                          enemyY[i] + enemyPlusY[i] - scrollY + screenTop + fireOffsY);
          sprites[18].paint(g);
        } else if (enemyType[i] == 7
                && isVisible(
                enemyX[i] + enemyPlusX[i] + fireOffsX,
                enemyY[i] + enemyPlusY[i] + fireOffsY,
                SPR_ENEMY7_FIRE_TILE_WIDTH,
                SPR_ENEMY7_FIRE_TILE_HEIGHT)) {
          sprites[16].setFrame(fireFrame);
          sprites[16].
                  setPosition(
                          enemyX[i] + enemyPlusX[i] - scrollX + fireOffsX,
                          enemyY[i] + enemyPlusY[i] - scrollY + screenTop + fireOffsY);
          sprites[16].paint(g);
        }
      }
    }
  }

  // -1979 marks an inactive enemy
  static int[] enemyX;
  static int[] enemyY;
  static byte[] enemyPlusX;
  static byte[] enemyPlusY;
  static int[] enemyWidth;
  static int[] enemyHeight;
  static byte[] enemyType;
  static int[] enemySleep;
  static byte[] enemySpeed;
  static int[] enemySpeedPosX;
  static int[] enemySpeedPosY;
  // 1 = left, 2 = right, 3 = up, 4 = down
  static byte[] enemyDir;
  static byte[] enemyTargetType;
  static byte[] enemyFootstepIdx;
  static int[] enemyLife;
  static int[] enemySlowTime;
  static int[] enemyGroupCount;
  static int lastEnemyGroupIdx;
  static int[] footstepX;
  static int[] footstepY;

  static final void initEnemyGroup() {
    resetIntsArray(enemyGroupCount);
    lastEnemyGroupIdx = -1;
  }

  /**** Static variables used in game ****/
  static int playerPosX;
  static int playerPosY;
  static int levelHeight;
  static int levelWidth;
  static int selectedTowerIdx;

  static int selectorFrame;
  static int selectorSize;
  static int selectorStepTime;
}
