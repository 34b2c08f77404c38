/*
 * Runs one enemy whose state lives entirely in static fields: init sets it up for a map, update
 * advances it one tick, paint draws it, and takeDamage applies hits. update is a state machine
 * keyed on state, and phase chooses the behaviour inside each state: -1 patrols a fixed span and
 * bites the player, 0 follows the player across the map by jumping, and 1 only animates.
 * clampToBounds and planNextMove are shared helpers that rewrite state, dir and the velocities for
 * the next tick. init must run first, because it creates the images and frame tables, and active
 * gates both update and paint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EnemyAi {
    /**
     * Picks the behaviour branch used inside each state of update; any value above -1 also makes
     * init spawn the enemy beside the player and lets dogMap follow the map to 2 or 22.
     */
    public static int phase = -1;
    /**
     * Bottom-centre point of the body in map pixels, because paint draws with anchor 33 (BOTTOM |
     * HCENTER).
     */
    static int posX;
    static int posY;
    /**
     * Per-tick pixel velocities, used by the phase 0 walk and by the jump and fall states 7 and
     * 11.
     */
    static int velX;
    static int velY;
    /**
     * Patrol span for phase -1, set to 120 and 408 in init; clampToBounds puts the enemy back 5 px
     * inside an edge it crosses.
     */
    private static int leftLimit;
    private static int rightLimit;
    /**
     * Map number on which the enemy exists; init leaves it inactive on any other map.
     */
    static int dogMap = 22;
    private static int biteDamage;
    /**
     * Reduced by takeDamage only while above maxHp / 5, so hits at or under that threshold cost no
     * hp.
     */
    static int hp;
    static int maxHp;
    /**
     * Facing, -1 or 1; a value of 1 makes paint mirror the sprite, and many moves are dir shifted
     * or multiplied.
     */
    static int dir;
    static int state;
    /**
     * Row index 0..8 into drawOffsets and frameImages; any other value would overrun both tables
     * in paint.
     */
    static int frame;
    /**
     * Animation step and per-state tick count, and the fall speed in states 9 and 13; other states
     * reset it because its range differs per state.
     */
    static int counter;
    /**
     * Wait count in state 9 and horizontal drift per tick in state 13.
     */
    static int timer;
    /**
     * Stepped toward zero in states 7 and 11 while negative; in state 13 a non-zero value delays
     * landing checks.
     */
    private static int recoilTimer;
    /**
     * Slots 0..12 hold the part images and slot 13 holds a separate image, filled in init.
     */
    private static Image[] images;
    private static int bodyWidth;
    static int bodyHeight;
    /**
     * Shows the hp bar in paint while non-zero; set to 10 by takeDamage and cleared in state 1.
     */
    private static int hpBarTimer;
    // per frame: x offsets of the five parts, then their y offsets
    private static int[][] drawOffsets;
    // per frame: image index of each of the five parts
    private static int[][] frameImages;
    /**
     * Nine-tick walk cycle with each pose held for three ticks; walk code indexes it by counter,
     * so counter must stay 0..8.
     */
    private static int[] walkFrames = {2, 2, 2, 0, 0, 0, 3, 3, 3};
    /**
     * Six-tick bite sequence in state 4; frame 5 is the pose on which the bite can land, and
     * reaching the end leaves the state.
     */
    private static int[] jumpFrames = {4, 4, 5, 5, 5, 5};
    public static boolean active;

    /**
     * Sets up the enemy only when ProgressFlags.level is at least 6 and map equals dogMap.
     * Example: with phase 0 and map 2, dogMap becomes 2 and setup goes on; with phase -1 and map
     * 2, dogMap stays 22 and init returns with active false.
     */
    public static void init(int map) {
        active = false;
        if (ProgressFlags.level < 6) {
            return;
        }
        if (phase > -1 && (map == 2 || map == 22)) {
            dogMap = map;
        }
        if (dogMap != map) {
            return;
        }
        hpBarTimer = 0;
        biteDamage = 220;
        hp = 5000;
        maxHp = 5000;
        bodyWidth = 36;
        bodyHeight = 32;
        dir = -1;
        leftLimit = 120;
        rightLimit = 408;
        images = new Image[14];
        // Slots 0..12 come from the numbered part files; slot 13 is loaded on its own.
        for (int i = 0; i < 13; i++) {
            images[i] = GameCanvas.loadImage("/mob/cho" + i + ".png");
        }
        images[13] = GameCanvas.loadImage("/cp/cb0.png");
        // Default spawn is tile column 11 plus 12 px, on the line at the top of tile row 13.
        posX = TileMap.tileSize * 11 + 12;
        posY = TileMap.tileSize * 13;
        // A following enemy starts 10 px behind the player, facing the same way; with facing 1
        // that is playerX - 10.
        if (phase > -1) {
            posX = Player.playerX - Player.facing * 10;
            posY = Player.playerY;
            dir = Player.facing;
        }
        // Starts in idle state 3, so the first ticks run its gravity and wait checks.
        state = 3;
        active = true;
        // Nine rows, one per frame; columns 0..4 are the x offsets of the five parts and 5..9
        // their y offsets. paint negates the x offsets when mirroring.
        drawOffsets = new int[][] {
                {13, -7, -10, 9, -16, -6, -6, 0, 0, -8},
                {13, -7, -10, 9, -16, -6, -6, 0, 0, -9},
                {0, -7, 0, 0, -25, 0, -3, 0, 0, -10},
                {0, -7, 0, 0, -27, 0, -1, 0, 0, -10},
                {13, -7, -9, 10, -16, -6, -6, 0, 0, -9},
                {0, 0, 0, 5, -17, 0, -6, 0, 0, -19},
                {12, 0, 0, 10, -12, -6, 0, 0, 0, 0},
                {0, 0, 0, 5, -16, 0, -6, 0, 0, -21},
                {0, 0, 0, 5, -19, 0, -6, 0, 0, -5}
        };
        // A 13 here draws the image in slot 13 in place of a body part.
        frameImages = new int[][] {
                {5, 3, 8, 9, 0},
                {5, 3, 8, 9, 0},
                {13, 6, 13, 13, 0},
                {13, 7, 13, 13, 0},
                {5, 3, 8, 9, 10},
                {13, 4, 13, 9, 1},
                {5, 13, 13, 9, 2},
                {11, 13, 13, 13, 1},
                {12, 13, 13, 13, 0}
        };
    }

    /**
     * Advances the enemy by one tick by dispatching on state and then on phase. A state with no
     * branch for the current phase leaves the enemy unchanged on that tick.
     */
    public static void update() {
        if (!active) {
            return;
        }
        switch (state) {
            case 1:
                // State 1 holds frame 6; the progress change below runs only when counter is 0,
                // after which the enemy falls or idles.
                hpBarTimer = 0;
                frame = 6;
                if (counter == 0) {
                    GameCanvas.setBanner("Đã thuần phục được chó tuyết");
                    ProgressFlags.level = 6;
                    Quest.updated = true;
                    counter = 0;
                    // Tile flag 2 at the feet is the ground test throughout; without it the enemy
                    // enters fall state 11 at 5 px per tick.
                    if (!TileMap.hasFlag(posX, posY, 2)) {
                        state = 11;
                        velX = 0;
                        velY = 5;
                    } else {
                        state = 3;
                    }
                    return;
                }
                break;
            // Walking state.
            case 2:
                switch (phase) {
                    case -1:
                        // A 20 px dead zone stops the facing from flipping every tick while the
                        // player stands almost on top of the enemy.
                        if (GameCanvas.abs(Player.playerX - posX) > 20) {
                            dir = (posX > Player.playerX) ? -1 : 1;
                        }
                        // While the player is outside the patrol span, the enemy walks back toward
                        // x 240 and idles once it is within 10 px of that point.
                        if (Player.playerX < leftLimit || Player.playerX > rightLimit) {
                            if (GameCanvas.abs(posX - 240) < 10) {
                                frame = 0;
                                counter = 0;
                                state = 3;
                                return;
                            }
                            if (posX > 240) {
                                dir = -1;
                            }
                            if (posX < 240) {
                                dir = 1;
                            }
                        }
                        if (!TileMap.hasFlag(posX, posY, 2)) {
                            state = 11;
                            velX = 0;
                            velY = 5;
                            return;
                        }
                        // Entering states can leave counter out of range; state 6, for example,
                        // exits with counter 15, which would overrun walkFrames.
                        if (counter < 0 || counter > 8) {
                            counter = 0;
                        }
                        frame = walkFrames[counter];
                        counter++;
                        if (counter >= walkFrames.length) {
                            counter = 0;
                        }
                        // Walks 4 px per tick in dir (dir << 2 is -4 or 4).
                        posX += dir << 2;
                        clampToBounds();
                        // Starts the bite when the player is within 50 px across and 40 px up or
                        // down; such a player also passes the next test, so state 4 is kept.
                        if (GameCanvas.abs(Player.playerX - posX) < 50 && GameCanvas.abs(Player.playerY - posY) < 40) {
                            state = 4;
                            counter = 0;
                        }
                        // Keeps walking while within 150 px, unless the player is in state 1 and
                        // more than 40 px off vertically; otherwise it idles facing the player.
                        if (GameCanvas.abs(Player.playerX - posX) < 150 && (Player.playerState != 1 || GameCanvas.abs(Player.playerY - posY) < 40)) {
                            break;
                        }
                        state = 3;
                        frame = 0;
                        dir = (posX > Player.playerX) ? -1 : 1;
                        break;
                    case 0:
                        // A true result means clampToBounds has already chosen a state for this
                        // tick.
                        if (clampToBounds()) {
                            return;
                        }
                        frame = walkFrames[counter];
                        counter++;
                        if (counter == walkFrames.length) {
                            counter = 0;
                        }
                        posX += velX;
                        // Wall flags are 4 on the right and 8 on the left, sampled at mid-body
                        // height; a wall ahead starts a jump at velY -10.
                        if (dir == 1) {
                            if (TileMap.hasFlag(posX + bodyWidth / 2, posY - bodyHeight / 2, 4)) {
                                state = 7;
                                velY = -10;
                                return;
                            }
                        } else if (TileMap.hasFlag(posX - bodyWidth / 2 - 1, posY - bodyHeight / 2, 8)) {
                            state = 7;
                            velY = -10;
                            return;
                        }
                        if (posX < 0) {
                            posX = 0;
                        }
                        if (posX >= TileMap.mapPixelWidth) {
                            posX = TileMap.mapPixelWidth - 1;
                        }
                        // With no ground one body width ahead, the enemy hops over the gap with
                        // velY -5.
                        if ((TileMap.flagsAtPixel(posX + dir * bodyWidth, posY) & 2) != 2) {
                            state = 7;
                            velY = -5;
                            return;
                        }
                        if (GameCanvas.abs(posX - Player.playerX) < 50 && GameCanvas.abs(posY - Player.playerY) < 50 && Player.playerState == 1) {
                            state = 3;
                            frame = 0;
                            dir = (posX > Player.playerX) ? -1 : 1;
                        }
                        // Plans a new move every fifth tick, not every tick.
                        if (GameCanvas.frameTick % 5 == 0) {
                            planNextMove();
                            return;
                        }
                        break;
                    case 1:
                        // Phase 1 only cycles the walk frames, without moving.
                        frame = walkFrames[counter];
                        counter++;
                        if (counter == walkFrames.length) {
                            counter = 0;
                        }
                }
                break;
            case 3:
                // The idle pose swaps between frames 0 and 1 every 10 ticks.
                if (GameCanvas.frameTick % 10 == 0) {
                    frame = (frame == 0) ? 1 : 0;
                }
                switch (phase) {
                    case -1:
                        // Idle gravity drops 5 px per tick until ground, then snaps the feet to
                        // the tile line.
                        if (!TileMap.hasFlag(posX, posY, 2)) {
                            posY += 5;
                        } else {
                            posY = TileMap.snapY(posY);
                        }
                        if (BossController.playerLocked) {
                            return;
                        }
                        counter++;
                        clampToBounds();
                        // Counter counts idle ticks; after more than 20, a player within 150 by 40
                        // px starts the chase.
                        if (counter > 20 && GameCanvas.abs(Player.playerX - posX) < 150 && GameCanvas.abs(Player.playerY - posY) < 40) {
                            state = 2;
                            counter = 0;
                            dir = (posX > Player.playerX) ? -1 : 1;
                            break;
                        }
                        break;
                    case 0:
                        // Frames left over from other states are reset to an idle pose before
                        // planning.
                        if (frame != 0 && frame != 1) {
                            frame = 0;
                        }
                        if (clampToBounds()) {
                            break;
                        }
                        planNextMove();
                        break;
                    case 1:
                        if (frame == 0 || frame == 1) {
                            break;
                        }
                        frame = 0;
                        break;
                }
                break;
            // Bite attack.
            case 4:
                switch (phase) {
                    case -1:
                        if (BossController.playerLocked) {
                            state = 3;
                            return;
                        }
                        clampToBounds();
                        frame = jumpFrames[counter];
                        counter++;
                        posX += dir << 2;
                        // Hits only on frame 5, at a point 17 px ahead of the body in dir, and not
                        // while the player is in state 7. Frames 5 fill indices 2..5, so the check
                        // runs on each of those four ticks.
                        if (frame == 5 && Player.playerState != 7 && GameCanvas.abs(Player.playerX - (posX + dir * 17)) < 16 && GameCanvas.abs(Player.playerY - posY) < 40) {
                            Player.hit(biteDamage, dir);
                        }
                        if (counter == jumpFrames.length) {
                            counter = 0;
                            state = 2;
                            frame = 0;
                            return;
                        }
                        break;
                    case 0:
                        // Phase 0 moves by its velocities and replans on every tick; counter wraps
                        // so the frames loop.
                        frame = jumpFrames[counter];
                        counter++;
                        posX += velX;
                        posY += velY;
                        if (counter == jumpFrames.length) {
                            counter = 0;
                        }
                        planNextMove();
                        return;
                }
                break;
            // Knockback set by takeDamage mode 0 lasts six ticks. Counter values 0..2 rise 3 px
            // each and 3..5 fall 3 px each, so the net vertical move is zero. Horizontal motion is
            // 8 px per tick in the hit direction.
            case 6:
                switch (phase) {
                    case -1:
                        frame = 6;
                        if (counter <= 2) {
                            posY -= 3;
                        } else {
                            posY += 3;
                        }
                        if (!BossController.playerLocked) {
                            posX += dir << 3;
                        } else if (GameCanvas.commandIndex < 6) {
                            posX += Player.facing << 3;
                        }
                        counter++;
                        if (counter == 6) {
                            state = 2;
                            // Leaves counter at 15, which the phase -1 walk code resets to 0
                            // before indexing.
                            counter = 15;
                            dir = (posX > Player.playerX) ? -1 : 1;
                            return;
                        }
                        break;
                }
                break;
            // Jump.
            case 7:
                switch (phase) {
                    case 0:
                        if (clampToBounds()) {
                            return;
                        }
                        if (velX == 0) {
                            // A jump started with no horizontal speed gets 4 px per tick in dir.
                            velX = dir << 2;
                        }
                        if (dir == 1) {
                            // Wall flags ahead at mid-body cancel the horizontal motion.
                            if ((TileMap.flagsAtPixel(posX + bodyWidth / 2, posY - bodyHeight / 2) & 4) == 4) {
                                velX = 0;
                            }
                        } else if ((TileMap.flagsAtPixel(posX - bodyWidth / 2, posY - bodyHeight / 2) & 8) == 8) {
                            velX = 0;
                        }
                        // Keeps the player from going above the top of the map.
                        if (Player.playerY < 0) {
                            Player.playerY = 0;
                            Player.velY = -1;
                        }
                        posX += velX;
                        if (posX < 0) {
                            posX = 0;
                        }
                        if (posX >= TileMap.mapPixelWidth) {
                            posX = TileMap.mapPixelWidth - 1;
                        }
                        posY += velY;
                        frame = 7;
                        // velX is added again after the clamp, so a velX of 4 moves the enemy 8 px
                        // on this tick.
                        posX += velX;
                        if (velX > 1) {
                            velX--;
                        }
                        // Gravity adds 1 per tick, and at the apex the enemy switches to falling.
                        // Example: velY -10 rises 10 + 9 + ... + 1 = 55 px over ten ticks before
                        // state 11.
                        velY++;
                        if (velY >= 0) {
                            state = 11;
                            counter = 0;
                            timer = 0;
                            velY = 1;
                        }
                        if (recoilTimer < 0) {
                            recoilTimer++;
                        }
                        // Flag 16384 at head height ends the rise early at the snapped tile line.
                        if (posY > bodyHeight && TileMap.hasFlag(posX, posY - bodyHeight, 16384)) {
                            posY = TileMap.snapY(posY);
                            state = 11;
                            counter = 0;
                            timer = 0;
                            velY = 1;
                        }
                        // After drifting more than one tile past the camera range, the enemy
                        // reappears at that edge at the player's height and walks inward at 7 px
                        // per tick.
                        if (posX < GameCanvas.cameraMinX * TileMap.tileSize - TileMap.tileSize) {
                            posX = GameCanvas.cameraMinX * TileMap.tileSize;
                            posY = Player.playerY;
                            state = 2;
                            dir = 1;
                            velX = 7;
                            return;
                        }
                        if (posX > GameCanvas.cameraMaxX * TileMap.tileSize + TileMap.tileSize) {
                            posX = GameCanvas.cameraMaxX * TileMap.tileSize;
                            dir = -1;
                            state = 2;
                            posY = Player.playerY;
                            velX = -7;
                            return;
                        }
                        break;
                    case 1:
                        frame = 7;
                        break;
                }
                break;
            // Waits 30 ticks, then falls with counter as a speed that grows by 1 per tick until it
            // reaches ground.
            case 9:
                if (timer < 30) {
                    timer++;
                }
                if (timer == 30) {
                    frame = 5;
                    posY += counter;
                    counter++;
                    if (TileMap.hasFlag(posX, posY, 2)) {
                        if (BossController.playerLocked) {
                            // Clears the screen shake on landing, but only when playerLocked is
                            // set.
                            GameCanvas.screenShake = 0;
                        }
                        counter = 0;
                        posY = TileMap.snapY(posY);
                        state = 3;
                        timer = 0;
                    }
                }
                break;
            case 11:
                switch (phase) {
                    // Phase -1 falls at a constant velY and switches to walking on ground.
                    case -1:
                        if (TileMap.hasFlag(posX, posY, 2)) {
                            state = 2;
                            counter = 0;
                            velY = velX = 0;
                            posY = TileMap.snapY(posY);
                            return;
                        }
                        posY += velY;
                        return;
                    case 0:
                        if (dir == 1) {
                            // Probes a full body width ahead for walls, wider than the mid-body
                            // probe in state 7.
                            if ((TileMap.flagsAtPixel(posX + bodyWidth, posY) & 4) == 4) {
                                velX = 0;
                            }
                        } else if ((TileMap.flagsAtPixel(posX - bodyWidth, posY) & 8) == 8) {
                            velX = 0;
                        }
                        posX += velX;
                        if (posX < 0) {
                            posX = 0;
                        }
                        if (posX >= TileMap.mapPixelWidth) {
                            posX = TileMap.mapPixelWidth - 1;
                        }
                        posY += velY;
                        // Fall speed grows by 1 per tick up to 18, and horizontal motion stops
                        // once velY passes 5.
                        if (velY < 18) {
                            velY++;
                        }
                        if (velY > 5) {
                            velX = 0;
                        }
                        if (velX > 1) {
                            velX--;
                        }
                        // Hitting the bottom of the map bounces the enemy back up with velY -15.
                        if (posY >= TileMap.mapPixelHeight) {
                            posY = TileMap.mapPixelHeight - 1;
                            state = 7;
                            velY = -15;
                        }
                        // Turns a new fall into frame 2 for one tick, then frame 8, which is then
                        // kept.
                        if (frame == 2) {
                            frame = 8;
                        }
                        if (frame != 8) {
                            frame = 2;
                        }
                        // Landing is checked only once velY exceeds 4, so the first ticks of a
                        // fall cannot land. Flag 131072 lands 8 px below the tile line.
                        if (velY > 4) {
                            if ((TileMap.flagsAtPixel(posX, posY) & 2) == 2) {
                                frame = 0;
                                state = 3;
                                velX = velY = 0;
                                timer = 0;
                                counter = 0;
                                posY = TileMap.snapY(posY);
                            }
                            if ((TileMap.flagsAtPixel(posX, posY) & 131072) == 131072) {
                                frame = 0;
                                state = 3;
                                velX = velY = 0;
                                timer = 0;
                                counter = 0;
                                posY = TileMap.snapY(posY) + 8;
                            }
                        }
                        // With flag 64 at the feet and flag 4096 24 px below, and the feet more
                        // than 8 px into the tile, the enemy adds an effect and jumps toward the
                        // player with velY -11.
                        if (TileMap.hasFlag(posX, posY, 64) && TileMap.hasFlag(posX, posY + 24, 4096)) {
                            if (posY % TileMap.tileSize > 8) {
                                GameCanvas.addEffect(posX, TileMap.snapY(posY) + 8);
                                state = 7;
                                dir = (Player.playerX > posX) ? 1 : -1;
                                velX = dir << 2;
                                velY = -11;
                            }
                        }
                        if (recoilTimer < 0) {
                            recoilTimer++;
                            return;
                        }
                        break;
                    case 1:
                        // Phase 1 only keeps x inside the map and shows frame 8.
                        if (posX < 0) {
                            posX = 0;
                        }
                        if (posX >= TileMap.mapPixelWidth) {
                            posX = TileMap.mapPixelWidth - 1;
                        }
                        frame = 8;
                        break;
                }
                break;
            // Launch from takeDamage mode 2. counter starts at -5 and is raised before use, so
            // posY moves -4, -3, -2, -1, 0, 1, ..., a 10 px rise and then a speeding fall.
            case 13:
                counter++;
                posY += counter;
                // Every second tick, the drift decays by 1 toward 1 or -1. Example: 8 reaches 1
                // after fourteen ticks.
                if (GameCanvas.frameTick % 2 == 0) {
                    if (timer > 1) {
                        timer--;
                    } else if (timer < -1) {
                        timer++;
                    }
                }
                posX += timer;
                frame = 6;
                // Landing is skipped while recoilTimer is non-zero, unless it is below 3 and
                // counter is above 7.
                if (recoilTimer != 0) {
                    if (recoilTimer >= 3 || counter <= 7) {
                        return;
                    }
                }
                // Landing on ground returns the enemy to walking with posY set to 312, not snapped
                // from the tile.
                if ((TileMap.flagsAtPixel(posX, posY) & 2) == 2) {
                    state = 2;
                    posY = 312;
                    recoilTimer = 0;
                    timer = 0;
                    counter = 0;
                    return;
                }
                break;
        }
    }

    /**
     * Returns true only when it has picked a new state, which tells callers to skip the rest of
     * their logic. Phase -1 just pushes the enemy back inside the patrol span and always returns
     * false. Other phases act only while gameState2 is 2 and the player is outside x 120..4656.
     * The enemy then falls or idles, unless it is already falling.
     */
    private static boolean clampToBounds() {
        if (phase == -1) {
            if (posX < leftLimit) {
                posX = leftLimit + 5;
                state = 2;
                dir = 1;
            }
            if (posX > rightLimit) {
                posX = rightLimit - 5;
                dir = -1;
                state = 2;
            }
        } else {
            if (GameCanvas.gameState2 != 2) {
                return false;
            }

            if (Player.playerX < 120 || Player.playerX > 4656) {
                if (state == 11) {
                    return false;
                }
                if (!TileMap.hasFlag(posX, posY, 2)) {
                    state = 11;
                    velX = 0;
                    velY = 5;
                } else {
                    state = 3;
                    velX = velY = 0;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies damage in mode 0 (knockback, ignored in state 1) or mode 2 (launch); other modes do
     * nothing, and every path returns false. Example: with hp 1200 and damage 300, hp becomes 900,
     * which is at or below 1000, so defeat starts. A further hit still knocks the enemy back, but
     * takes no hp and hides the bar.
     */
    public static boolean takeDamage(int damage, int direction, int mode) {
        switch (mode) {
            case 0:
                if (state != 1) {
                    if (hp > maxHp / 5) {
                        hp -= damage;
                        hpBarTimer = 10;
                    } else {
                        hpBarTimer = 0;
                    }
                    dir = direction;
                    counter = 0;
                    timer = 0;
                    state = 6;
                    GameCanvas.addText("-" + damage, 0, posX, posY - bodyHeight, 0, -2);
                    // The defeated flag makes this block run at most once.
                    if (!BossController.defeated && hp <= maxHp / 5) {
                        BossController.messageDuration = 36;
                        GameCanvas.clearKeys();
                        GameCanvas.resetCombo();
                        BossController.defeated = true;
                        // A random number from 1 to 10 that paint blinks above the enemy.
                        BossController.damageNumber = GameCanvas.randomInRange(1, 10);
                        BossController.messageTimer = 0;
                        EntityList.effects.addElement(new Sprite(posX, posY - 67, 20));
                    }
                }
                break;
            case 2:
                if (hp > maxHp / 5) {
                    hp -= damage;
                    hpBarTimer = 10;
                } else {
                    hpBarTimer = 0;
                }
                counter = -5;
                // Launch drift: direction 1 gives 1, 2, 4 or 8 px per tick, depending on frameTick
                // % 4.
                timer = direction << (GameCanvas.frameTick % 4);
                recoilTimer = 0;
                // Shows the bar even when the hp branch above has cleared it.
                hpBarTimer = 10;
                GameCanvas.addText("-" + damage, 0, posX, posY - bodyHeight, 0, -2);
                state = 13;
                if (!BossController.defeated && hp <= maxHp / 5) {
                    BossController.messageDuration = 36;
                    GameCanvas.clearKeys();
                    GameCanvas.resetCombo();
                    BossController.defeated = true;
                    BossController.damageNumber = GameCanvas.randomInRange(1, 10);
                    BossController.messageTimer = 0;
                    EntityList.effects.addElement(new Sprite(posX, posY - 67, 20));
                }
                break;
        }
        return false;
    }

    /**
     * Draws five layered parts per frame, then the hp bar and the blinking number after defeat.
     */
    public static void paint(Graphics g) {
        if (!active) {
            return;
        }
        if (dir == 1) {
            for (int i = 0; i < 5; i++) {
                // Transform 2 is a horizontal mirror, so the x offsets are negated to keep each
                // part on the same side of the body.
                g.drawRegion(images[frameImages[frame][i]], 0, 0, images[frameImages[frame][i]].getWidth(), images[frameImages[frame][i]].getHeight(), 2, -drawOffsets[frame][i] + posX, drawOffsets[frame][i + 5] + posY, 33);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                g.drawImage(images[frameImages[frame][i]], drawOffsets[frame][i] + posX, drawOffsets[frame][i + 5] + posY, 33);
            }
        }
        // The bar is bodyWidth wide, split at hp * bodyWidth / maxHp. Example: hp 2500 of 5000
        // fills 18 of 36 px, and the remainder is drawn in a second colour.
        if (hpBarTimer != 0 && !BossController.defeated) {
            g.setColor(3342353);
            g.drawRect(posX - (bodyWidth >> 1) - 1, posY - bodyHeight - 7, bodyWidth + 2, 4);
            int barWidth = hp * bodyWidth / maxHp;
            g.setColor(15597568);
            g.fillRect(posX - (bodyWidth >> 1), posY - bodyHeight - 6, barWidth, 3);
            g.setColor(4456482);
            g.fillRect(posX - (bodyWidth >> 1) + barWidth, posY - bodyHeight - 6, bodyWidth - barWidth + 1, 3);
        }
        // Visible while messageTimer is within messageDuration, and on four of every five values
        // of it, which makes it blink.
        if (BossController.defeated && BossController.messageTimer <= BossController.messageDuration && BossController.messageTimer % 5 < 4) {
            Midlet.drawText(g, String.valueOf(BossController.damageNumber), posX, posY - 70, 2);
        }
    }

    /**
     * Chooses the next state and velocities for phase 0 from the camera range, the player's
     * position and tile flags ahead. Most branches start a jump (state 7) with velocities sized to
     * the ledge found. An enemy far off screen is placed back at the camera edge or dropped in
     * near the player.
     */
    private static void planNextMove() {
        // Horizontal camera range widened by one tile on each side.
        if (posX >= GameCanvas.cameraMinX * TileMap.tileSize - TileMap.tileSize && posX <= GameCanvas.cameraMaxX * TileMap.tileSize + TileMap.tileSize) {
            if (GameCanvas.abs(posX - Player.playerX) < 50 && GameCanvas.abs(posY - Player.playerY) < 50) {
                return;
            }
            // Player 24 px or more above with ground just overhead: a small jump at velY -7; with
            // ground 25 px up, the jump is velY -10.
            if (Player.playerY <= posY - 24 && TileMap.hasFlag(posX, posY - 1, 2)) {
                state = 7;
                velX = 0;
                velY = -7;
                return;
            } else if (Player.playerY <= posY - 24 && TileMap.hasFlag(posX, posY - 25, 2)) {
                state = 7;
                velX = 0;
                velY = -10;
                return;
            } else if (posY >= GameCanvas.cameraTileY * TileMap.tileSize - 30 && posY <= GameCanvas.cameraMaxY * TileMap.tileSize + 30) {
                // The target is 32 px ahead of the player's facing (facing << 5); the enemy acts
                // only when farther than 20 px from it, or 10 px during a bite.
                if (GameCanvas.abs(Player.playerX + (Player.facing << 5) - posX) > ((state == 4) ? 10 : 20)) {
                    // Climbing is tried only in the first half of each 10-tick cycle, which spaces
                    // out the jumps.
                    if (Player.playerY < posY && GameCanvas.frameTick % 10 <= 4) {
                        if (TileMap.hasFlag(posX + dir * 48, posY - 24, 2)) {
                            state = 7;
                            velX = dir * 5;
                            velY = -8;
                            return;
                        }

                        // Probes for ground 24, 48 and 72 px up, one step ahead; velY becomes -8,
                        // -11 or -14 to match the height.
                        for (int i = 1; i <= 3; i++) {
                            if (TileMap.hasFlag(posX + dir * 24, posY - i * 24, 2)) {
                                state = 7;
                                velX = dir << 1;
                                velY = -5 - i * 3;
                                return;
                            }
                        }

                        // Flag 64 ahead makes the enemy wait rather than jump.
                        if (TileMap.hasFlag(posX + dir * 48, posY - 2, 64)) {
                            return;
                        } else {
                            // With no ground 24 px below, two steps ahead, the enemy leaps toward
                            // the player; otherwise it makes a long low hop at 7 px per tick.
                            if (posY + 24 < TileMap.mapPixelHeight && !TileMap.hasFlag(posX + dir * 48, posY + 24, 2)) {
                                state = 7;
                                dir = (posX < Player.playerX) ? 1 : -1;
                                velX = dir << 2;
                                velY = -11;
                            } else {
                                state = 7;
                                velX = dir * 7;
                                velY = -4;
                            }
                            return;
                        }
                    }
                    // Player below: walk on when ground is ahead, otherwise try ledge jumps in
                    // order, ending in a short hop toward the player.
                    if (Player.playerY > posY && GameCanvas.frameTick % 10 <= 4) {
                        if (TileMap.hasFlag(posX + bodyWidth * dir, posY, 2)) {
                            dir = (Player.playerX > posX) ? 1 : -1;
                            state = 2;
                            velX = dir * GameCanvas.moveSpeed;
                            return;
                        } else if (TileMap.hasFlag(posX + dir * 48, posY + 24, 2)) {
                            state = 7;
                            velX = dir * 7;
                            velY = -5;
                            return;
                        } else if (TileMap.hasFlag(posX + dir * 24, posY - 24, 2)) {
                            state = 7;
                            velX = dir * 5;
                            velY = -7;
                            return;
                        } else if (TileMap.hasFlag(posX + dir * 48, posY - 24, 2)) {
                            state = 7;
                            velX = dir * 6;
                            velY = -8;
                            return;
                        } else if (TileMap.hasFlag(posX + dir * 24, posY - 48, 2)) {
                            state = 7;
                            velX = dir * 5;
                            velY = -11;
                            return;
                        }
                        state = 7;
                        dir = (posX < Player.playerX) ? 1 : -1;
                        velX = dir << 2;
                        velY = -4;
                        return;
                    } else if (GameCanvas.abs(Player.playerX - posX) > 50) {
                        if (TileMap.hasFlag(posX + dir * bodyWidth, posY, 2)) {
                            dir = ((Player.playerX + (Player.facing << 5) > posX) ? 1 : -1);
                            state = 2;
                            velX = dir * (GameCanvas.moveSpeed + 2);
                            return;
                        }
                    }
                } else {
                    // Close enough to the target point, so it idles.
                    state = 3;
                    return;
                }
            } else {
                // Outside the vertical camera range, it drops in at the player's x from just above
                // or below the view.
                dir = ((Player.playerX + (Player.facing << 5) > posX) ? 1 : -1);
                posX = Player.playerX;
                posY = (Player.playerY > posY) ? (GameCanvas.cameraY - 20) : (GameCanvas.cameraY + GameCanvas.viewHeight);
                state = 7;
                velX = dir << 2;
                velY = -4;
                return;
            }
        } else {
            // Beyond the left edge, it reappears there; any other out-of-range x means past the
            // right edge.
            if (posX < GameCanvas.cameraMinX * TileMap.tileSize - TileMap.tileSize) {
                posX = GameCanvas.cameraMinX * TileMap.tileSize;
                posY = Player.playerY;
                state = 2;
                velX = 7;
                dir = 1;
                return;
            }
            posX = GameCanvas.cameraMaxX * TileMap.tileSize;
            dir = -1;
            state = 2;
            posY = Player.playerY;
            velX = -7;
        }
    }

}
