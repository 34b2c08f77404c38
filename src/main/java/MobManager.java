/*
 * Runs a multi-headed boss fight: a fixed body of four image parts at baseX/baseY with mobCount
 * heads, each hanging on a chain of points whose last point stays beside the body. setupLevel
 * builds every per-head array for level 14. updateMobs then moves each head through a small state
 * machine (spawn delay, sway, attack, hit recoil, death fall) and rebuilds its chain. paintMobs
 * draws chains, heads, health bars and body from the same static arrays, so setupLevel must run
 * before the other methods touch them. damageMob applies hits, and counter counts deaths until the
 * ending sequence sets ended.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MobManager {

    static int baseX;
    static int baseY;
    static int gap = 32;
    static int rowHeight = 21;
    private static int phase;
    /**
     * Horizontal position passed to Player.knockBack when a bite lands; setupLevel puts it 86 px
     * right of baseX.
     */
    static int lockX;
    /**
     * Per-head health, started at 6000; damageMob stops subtracting once a head is below maxHealth
     * / 5.
     */
    static int[] health;

    /**
     * Number of heads; every per-head array is sized by it and every per-head loop runs over it.
     */
    static int mobCount = 7;
    static int maxHealth = 6000;

    /**
     * Twelve images loaded in setupLevel: head poses use indexes 0 to 6, chain segments use 11,
     * and the body parts use the indexes in frameIndexes.
     */
    private static Image[] frames;
    /**
     * Image indexes of the four body parts, drawn in this order by paintMobs.
     */
    private static int[][] frameIndexes;
    /**
     * One row of eight offsets: the first four are x offsets of the body parts from baseX, the
     * last four their y offsets from baseY, matched by part index.
     */
    private static int[][] bossOffsets;

    /**
     * Extra per-part x and y offsets added when drawing the body; updateMobs nudges them so the
     * body twitches, and at the end so it sinks.
     */
    private static int[] shakeX = new int[4];
    private static int[] shakeY = new int[4];
    /**
     * Image index of each head; 3 while attacking, 6 during hit recoil.
     */
    static int[] animFrame;

    /**
     * Number of heads that have started dying; once it equals mobCount it jumps to 100 and then
     * counts frames of the ending sequence.
     */
    private static int counter;
    /**
     * Number of points in each head's chain, fixed at setup; point 0 is the head and the last
     * point is the anchor by the body.
     */
    private static int[] trailLength;
    private static int[] swayAngle;
    private static int[] swayPhase;
    private static int[] moveStep;
    private static int[] vertSpeed;
    /**
     * Facing of each head, -1 left and 1 right; it picks mirrored drawing and is the knock-back
     * direction of a bite.
     */
    static int[] dirX;
    /**
     * Vertical distance that sets how high above the body each head starts, and so its chain
     * length.
     */
    private static int[] spacing;

    static int[] posX;
    static int[] posY;
    private static int[] spawnX;
    private static int[] spawnY;
    private static int[] speed;
    /**
     * Per-head state: 1 dying, 2 swaying, 3 spawn delay, 4 attacking, 6 hit recoil; damageMob also
     * accepts 7.
     */
    static int[] state;
    /**
     * Frame count within a state; in state 2 a negative value is a cooldown that counts up to 0
     * before the head may attack again.
     */
    private static int[] stateTimer;
    /**
     * Target radius that speed is stepped toward; it is reset on each attack and recoil.
     */
    private static int[] yLimit;
    /**
     * Lower and upper bounds of swayAngle while swaying; setup places them 10 to 25 units either
     * side of the starting angle.
     */
    private static int[] minAngle;
    private static int[] maxAngle;
    /**
     * 0 picks head poses from 0 to 3; any other value toggles between poses 4 and 5.
     */
    private static int[] kind;
    /**
     * Angle that swayAngle is stepped toward during a bite, taken from Trig.atan2 of the vector to
     * the player.
     */
    private static int[] attackAngle;
    /**
     * Chain point coordinates of each head, in pixels.
     */
    private static int[][] trailX;
    private static int[][] trailY;
    private static int[] trailEndX;
    /**
     * Per-segment velocities used only while a head falls apart; y grows by one each frame as
     * gravity.
     */
    private static int[][] bounceX;
    private static int[][] bounceY;

    /**
     * True only while the level-14 fight runs; update and paint return at once otherwise.
     */
    static boolean active;
    /**
     * Set after the ending sequence, so setupLevel will not rebuild the fight and paintHint draws
     * nothing.
     */
    static boolean ended;
    /**
     * 0 for a bite, 1 for fire breath, chosen when a head enters state 4.
     */
    private static int[] attackMode;
    /**
     * Non-zero shows the health bar over that head.
     */
    static int[] hitFlash;
    /**
     * 0 alive, 1 falling apart, -1 gone; heads at -1 are skipped by update and paint.
     */
    static int[] deathState;
    /**
     * Mirror sign for chain x offsets, fixed at setup: -1 for heads left of baseX, 1 for those on
     * the right.
     */
    private static int[] dirSign;

    /**
     * Head whose hit brought its health to the threshold and set BossController.defeated.
     */
    static int targetIndex;

    /**
     * Builds the fight only for level 14 while it has not ended; any other call just clears
     * active. Even-numbered heads start left of baseX and odd ones right, so neighbouring heads
     * fan out to both sides.
     */
    public static void setupLevel(int level){
        active = false;

        if (level == 14 && !ended) {
            phase = 0;
            active = true;
            frames = new Image[12];
            for (int idx = 0; idx < frames.length; idx++) {
                frames[idx] = GameCanvas.loadImage("/mob/rong" + idx + ".png");
            }

            frameIndexes = new int[][]{{9, 10, 7, 8}};
            bossOffsets = new int[][]{
                    {0, 55, -35, 39, 0, 0, 0, 8}
            };
            baseX = 264;
            baseY = 408;
            lockX = baseX + 86;
            health = new int[mobCount];
            trailLength = new int[mobCount];
            bounceX = new int[mobCount][];
            bounceY = new int[mobCount][];
            hitFlash = new int[mobCount];
            moveStep = new int[mobCount];
            vertSpeed = new int[mobCount];
            dirX = new int[mobCount];
            posX = new int[mobCount];
            posY = new int[mobCount];
            spawnY = new int[mobCount];
            spawnX = new int[mobCount];
            spacing = new int[mobCount];
            animFrame = new int[mobCount];
            trailEndX = new int[mobCount];
            attackAngle = new int[mobCount];
            kind = new int[mobCount];
            state = new int[mobCount];
            stateTimer = new int[mobCount];
            minAngle = new int[mobCount];
            maxAngle = new int[mobCount];
            yLimit = new int[mobCount];
            trailX = new int[mobCount][];
            trailY = new int[mobCount][];
            dirSign = new int[mobCount];
            attackMode = new int[mobCount];
            swayAngle = new int[mobCount];
            speed = new int[mobCount];
            swayPhase = new int[mobCount];
            deathState = new int[mobCount];
            counter = 0;

            for (int idx = 0; idx < mobCount; idx++) {
                health[idx] = 6000;
                animFrame[idx] = GameCanvas.randomInRange(0, 6);
                if (animFrame[idx] <= 3) {
                    kind[idx] = 0;
                } else {
                    kind[idx] = 1;
                }
                // Heads stack 12 px apart upward, and the last head reuses the spacing of the one
                // before it: with mobCount 7, heads 0 to 5 get 10, 22, ..., 70 and head 6 gets 70
                // too.
                spacing[idx] = 10 + (idx == mobCount - 1 ? mobCount - 2 : idx) * 12;
                swayPhase[idx] = GameCanvas.randomInRange(0, 2);
                if (idx % 2 == 0) {
                    posX[idx] = GameCanvas.randomInRange(baseX - 40, baseX - 5);
                    spawnX[idx] = GameCanvas.randomInRange(baseX - 40, baseX - 5);
                    dirX[idx] = -1;
                    dirSign[idx] = -1;
                } else {
                    posX[idx] = GameCanvas.randomInRange(baseX + 5, baseX + 40);
                    spawnX[idx] = GameCanvas.randomInRange(baseX + 5, baseX + 40);
                    dirX[idx] = 1;
                    dirSign[idx] = 1;
                }
                // Head 0 starts at y 408 - 26 - 10 = 372.
                posY[idx] = baseY - 26 - spacing[idx];
                spawnY[idx] = baseY - 26 - spacing[idx];

                moveStep[idx] = GameCanvas.randomInRange(1, 3);
                vertSpeed[idx] = GameCanvas.randomInRange(0, 3);
                // Every head begins in the spawn-delay state with its timer at 0.
                state[idx] = 3;
                stateTimer[idx] = 0;
                kind[idx] = GameCanvas.randomInRange(0, 3);
                maxAngle[idx] = posX[idx] + 10;
                minAngle[idx] = posX[idx] - 10;
                yLimit[idx] = vertSpeed[idx] = GameCanvas.randomInRange(-3, -1);
                attackAngle[idx] = GameCanvas.randomInRange(4, 8);
                swayAngle[idx] = GameCanvas.randomInRange(10, 130);
                maxAngle[idx] = swayAngle[idx] + GameCanvas.randomInRange(10, 25);
                minAngle[idx] = swayAngle[idx] - GameCanvas.randomInRange(10, 25);

                trailEndX[idx] = GameCanvas.randomInRange(baseX - 3, baseX + 4);
                // One chain point per 5 px of height: head 0 gets 36 / 5 = 7 points, heads 5 and 6
                // get 96 / 5 = 19, so the first and last indexes below are always distinct.
                trailLength[idx] = (baseY - posY[idx]) / 5;
                trailX[idx] = new int[trailLength[idx]];
                trailY[idx] = new int[trailLength[idx]];
                trailX[idx][0] = posX[idx];
                trailY[idx][0] = posY[idx];
                // The last point sits a few pixels either side of baseX and 15 px above baseY;
                // updateMobs never rewrites it while the head lives, so the chain stays attached
                // there.
                trailX[idx][trailLength[idx] - 1] = trailEndX[idx];
                trailY[idx][trailLength[idx] - 1] = baseY - 15;
                // Vertical span per chain point: for head 0, |372 - 393| / 7 = 3, so speed becomes
                // 4; a span of 10 or more gives 10.
                int verticalSlope = GameCanvas.abs(trailY[idx][0] - trailY[idx][trailLength[idx] - 1]) / trailLength[idx];
                speed[idx] = verticalSlope >= 10 ? 10 : verticalSlope + 1;
            }
        }
    }

    /**
     * Advances the fight by one frame: the ending check first, then each living head's state and
     * chain, then the body twitches and rock drops.
     */
    public static void updateMobs() {
        if (!active) {
            return;
        }
        // All heads have started dying: scatter explosions around the body, give each body part a
        // random upward offset, then move counter into the ending range.
        if (counter == mobCount) {
            for (byte boom = 0; boom < GameCanvas.randomInRange(3, 6); boom++) {
                EntityList.effects.addElement(new Sprite(GameCanvas.randomInRange(baseX - 50, baseX + 50),
                        GameCanvas.randomInRange(baseY - 50, baseY + 10), 0));
            }
            for (int idx = 0; idx < 4; idx++) {
                shakeX[idx] = GameCanvas.randomInRange(-5, 6);
                shakeY[idx] = GameCanvas.randomInRange(-10, 0);
            }
            counter = 100;
        }
        // Ending sequence: body parts sink 1 px per frame. Counter is already 101 on the first
        // frame, so the fight closes 20 frames in at 120, freeing the player and starting timer
        // 32.
        if (counter >= 100) {
            counter++;
            for (int idx = 0; idx < 4; idx++) {
                shakeY[idx]++;
            }
            if (counter == 120) {
                MobManager.ended = true;
                active = false;
                BossController.playerLocked = false;
                BossController.defeated = false;
                GameCanvas.startTimer(32);
            }
        }
        for (int dragon = 0; dragon < mobCount; dragon++) {
            if (deathState[dragon] != -1) {
                switch (state[dragon]) {
                    case 1:
                        // Runs once per head: counts the death, gives every chain segment a random
                        // launch velocity and awards 100 points.
                        if (deathState[dragon] != 1) {
                            counter++;
                            deathState[dragon] = 1;
                            bounceX[dragon] = new int[trailLength[dragon]];
                            bounceY[dragon] = new int[trailLength[dragon]];
                            for (int segment = 0; segment < bounceX[dragon].length; segment++) {
                                bounceX[dragon][segment] = GameCanvas.randomInRange(-5, 6);
                                bounceY[dragon][segment] = GameCanvas.randomInRange(-15, 5);
                            }
                            Player.addScore(100);
                        }
                        break;
                    case 2:
                        // A negative timer is the cooldown after an attack or hit; a new attack is
                        // only picked once it is back at 0.
                        if (stateTimer[dragon] < 0) {
                            stateTimer[dragon]++;
                        }
                        // The sway angle walks up by random steps until maxAngle, then down until
                        // minAngle, flipping the facing at each end.
                        if (swayPhase[dragon] == 1) {
                            swayAngle[dragon] += GameCanvas.randomInRange(0, 5);
                        }
                        if (swayAngle[dragon] >= maxAngle[dragon]) {
                            swayPhase[dragon] = 0;
                            dirX[dragon] = -1;
                        }
                        if (swayPhase[dragon] == 0) {
                            swayAngle[dragon] -= GameCanvas.randomInRange(0, 5);
                        }
                        if (swayAngle[dragon] <= minAngle[dragon]) {
                            swayPhase[dragon] = 1;
                            dirX[dragon] = 1;
                        }
                        // Speed grows by one per frame toward yLimit and never shrinks in this
                        // state.
                        if (speed[dragon] < yLimit[dragon]) {
                            speed[dragon]++;
                        }
                        posX[dragon] = spawnX[dragon] + Trig.cos(swayAngle[dragon], speed[dragon]);
                        posY[dragon] = spawnY[dragon] + Trig.sin(swayAngle[dragon], speed[dragon]);
                        // The pose changes on frames where frameTick is a multiple of a freshly
                        // drawn random number.
                        if (GameCanvas.frameTick % GameCanvas.randomInRange(5, 100) == 0) {
                            animFrame[dragon] = kind[dragon] == 0 ? GameCanvas.randomInRange(0, 3) : (animFrame[dragon] == 4 ? 5 : 4);
                        }
                        if (stateTimer[dragon] == 0 && state[dragon] != 4 && !BossController.playerLocked) {
                            int attackingCount = 0;
                            boolean canAttack = true;
                            // If two other heads are already in state 4, this head may not bite.
                            for (int other = 0; other < mobCount; other++) {
                                if (other != dragon && state[other] == 4) {
                                    attackingCount++;
                                    if (attackingCount == 2) {
                                        canAttack = false;
                                        break;
                                    }
                                }
                            }
                            // Bite range is within 40 px horizontally of playerX + 5 and under 80
                            // px vertically; otherwise fire breath is tried within 130 px by 100
                            // px.
                            if (canAttack && GameCanvas.abs(posX[dragon] - (Player.playerX + 5)) <= 40 && GameCanvas.abs(Player.playerY - posY[dragon]) < 80) { // cắn
                                // Bite reach is the chain's vertical span per point, the same
                                // value setupLevel derives the starting speed from.
                                yLimit[dragon] = GameCanvas.abs(trailY[dragon][0] - trailY[dragon][trailLength[dragon] - 1]) / trailLength[dragon];
                                attackAngle[dragon] = Trig.atan2((Player.playerX + 5) - posX[dragon], Player.playerY - posY[dragon]);
                                attackMode[dragon] = 0;
                                state[dragon] = 4;
                                dirX[dragon] = posX[dragon] >= Player.playerX ? -1 : 1;
                            } else if (GameCanvas.abs(posX[dragon] - Player.playerX) <= 130 && GameCanvas.abs(Player.playerY - posY[dragon]) < 100) { // phun lửa
                                attackMode[dragon] = 1;
                                state[dragon] = 4;
                                dirX[dragon] = posX[dragon] >= Player.playerX ? -1 : 1;
                            }
                        }
                        break;
                    case 3:
                        // Spawn delay: 20 frames, then the head starts swaying.
                        stateTimer[dragon]++;
                        if (stateTimer[dragon] >= 20) {
                            stateTimer[dragon] = 0;
                            state[dragon] = 2;
                        }
                        break;
                    case 4:
                        // While the player has mountType 6, any attack is dropped at once with a
                        // 20-frame cooldown.
                        if (Player.mountType == 6) {
                            animFrame[dragon] = 0;
                            stateTimer[dragon] = -20;
                            state[dragon] = 2;
                            yLimit[dragon] = GameCanvas.randomInRange(3, 7);
                            break;
                        }
                        dirX[dragon] = posX[dragon] >= Player.playerX + 5 ? -1 : 1;
                        stateTimer[dragon]++;
                        animFrame[dragon] = 3;
                        // Speed and angle move one unit per frame toward the bite reach and toward
                        // the player's direction, so the head extends gradually.
                        if (speed[dragon] < yLimit[dragon]) {
                            speed[dragon]++;
                        }
                        if (speed[dragon] > yLimit[dragon]) {
                            speed[dragon]--;
                        }
                        if (swayAngle[dragon] < attackAngle[dragon]) {
                            swayAngle[dragon]++;
                        }
                        if (swayAngle[dragon] > attackAngle[dragon]) {
                            swayAngle[dragon]--;
                        }
                        // An attack lasts at most 10 frames, then the head returns to swaying with
                        // a 10-frame cooldown and a new random speed.
                        if (stateTimer[dragon] >= 10) {
                            animFrame[dragon] = 0;
                            stateTimer[dragon] = -10;
                            yLimit[dragon] = GameCanvas.randomInRange(3, 7);
                            state[dragon] = 2;
                            speed[dragon] = GameCanvas.randomInRange(3, 6);
                            animFrame[dragon] = kind[dragon] == 0 ? GameCanvas.randomInRange(0, 3) : (animFrame[dragon] == 4 ? 5 : 4);
                            break;
                        }
                        // A bite within 15 px horizontally and 20 px vertically knocks the player
                        // toward dirX and gives a 20-frame cooldown.
                        if (attackMode[dragon] == 0 && GameCanvas.abs(posX[dragon] - (Player.playerX + 5)) < 15 && GameCanvas.abs(posY[dragon] - Player.playerY) < 20) {
                            Player.knockBack(lockX, dirX[dragon]);
                            animFrame[dragon] = 0;
                            stateTimer[dragon] = -20;
                            state[dragon] = 2;
                            yLimit[dragon] = GameCanvas.randomInRange(3, 7);
                            animFrame[dragon] = kind[dragon] == 0 ? GameCanvas.randomInRange(0, 3) : (animFrame[dragon] == 4 ? 5 : 4);
                        }
                        // Fire breath fires on the fifth frame. The effect's velocity is one tenth
                        // of the distance, signed toward the player: head at x 300 and player at
                        // 250 gives -5.
                        if (attackMode[dragon] == 1 && stateTimer[dragon] >= 5) {
                            animFrame[dragon] = 0;
                            stateTimer[dragon] = -10;
                            state[dragon] = 2;
                            GameCanvas.spawnEffect(dragon, posX[dragon], posY[dragon],
                                    (GameCanvas.abs(posX[dragon] - Player.playerX) / 10) * (posX[dragon] >= Player.playerX ? -1 : 1),
                                    (GameCanvas.abs(posY[dragon] - Player.playerY) / 10) * (posY[dragon] >= Player.playerY ? -1 : 1));
                        }
                        break;
                    // Hit recoil set by damageMob: the head moves against its facing and upward by
                    // 1, 2, ..., 10 px on successive frames, 55 px in all, then resumes swaying
                    // with a new pose.
                    case 6:
                        animFrame[dragon] = 6;
                        stateTimer[dragon]++;
                        posX[dragon] -= stateTimer[dragon] * dirX[dragon];
                        posY[dragon] -= stateTimer[dragon];
                        if (stateTimer[dragon] == 10) {
                            state[dragon] = 2;
                            stateTimer[dragon] = 0;
                            if (kind[dragon] == 0) {
                                animFrame[dragon] = GameCanvas.randomInRange(0, 4);
                            } else {
                                animFrame[dragon] = GameCanvas.randomInRange(4, 6);
                            }
                        }
                        break;
                }
                // Falling apart: each segment moves by its velocity under gravity; once all are
                // outside the camera's pixel bounds the head is marked gone and BossController's
                // lock and defeat flags are cleared.
                if (deathState[dragon] == 1) {
                    int deadSegments = 0;
                    for (int i = 0; i < trailLength[dragon]; i++) {
                        trailX[dragon][i] += bounceX[dragon][i];
                        trailY[dragon][i] += bounceY[dragon][i];
                        bounceY[dragon][i]++;
                        if (trailX[dragon][i] < GameCanvas.cameraMinX * TileMap.tileSize
                                || trailX[dragon][i] > GameCanvas.cameraMaxX * TileMap.tileSize
                                || trailY[dragon][i] > GameCanvas.cameraMaxY * TileMap.tileSize
                                || trailY[dragon][i] < GameCanvas.cameraTileY * TileMap.tileSize) {
                            deadSegments++;
                        }
                    }
                    posX[dragon] = trailX[dragon][0];
                    posY[dragon] = trailY[dragon][0];
                    if (deadSegments == trailLength[dragon]) {
                        deathState[dragon] = -1;
                        BossController.playerLocked = false;
                        BossController.defeated = false;
                        BossController.messageTimer = 0;
                    }
                    // Skips the chain rebuild so the falling segments keep their own motion.
                    continue;
                }
                trailX[dragon][0] = posX[dragon];
                trailY[dragon][0] = posY[dragon];
                for (int j = 1; j < trailLength[dragon] - 1; j++) {
                    trailX[dragon][j] = trailX[dragon][j - 1] + Trig.cos(swayAngle[dragon] + j * 5, speed[dragon]) * dirSign[dragon];
                    trailY[dragon][j] = trailY[dragon][j - 1] + Trig.sin(swayAngle[dragon] + j * 5, speed[dragon]);
                }
                // The chain is rebuilt from the fixed last point back to point 0, each step
                // bending 5 angle units more than the one below; the head is then placed at point
                // 0, replacing the position the state switch computed.
                for (int j = trailLength[dragon] - 2; j >= 0; j--) {
                    trailX[dragon][j] = trailX[dragon][j + 1] + Trig.cos(swayAngle[dragon] + j * 5, speed[dragon]) * dirSign[dragon];
                    trailY[dragon][j] = trailY[dragon][j + 1] - Trig.sin(swayAngle[dragon] + j * 5, speed[dragon]);
                }
                posX[dragon] = trailX[dragon][0];
                posY[dragon] = trailY[dragon][0];

            }
        }
        // Body parts 0, 1 and 3 twitch by 2 px at random intervals, toggling between rest and the
        // offset.
        if (GameCanvas.frameTick % GameCanvas.randomInRange(20, 30) == 0) {
            if (shakeX[1] == 0) {
                shakeX[1] -= 2;
            } else {
                shakeX[1] += 2;
            }
        }
        if (GameCanvas.frameTick % GameCanvas.randomInRange(5, 25) == 0) {
            if (shakeY[3] == 0) {
                shakeY[3] -= 2;
                shakeY[2] += 2;
            } else {
                shakeY[3] += 2;
                shakeY[2] -= 2;
            }
        }
        if (GameCanvas.frameTick % GameCanvas.randomInRange(9, 15) == 0) {
            if (shakeX[0] == 0) {
                shakeX[0] += 2;
            } else {
                shakeX[0] -= 2;
            }
        }
        // At random intervals, while the player is not locked and part 2 is at rest, part 2 drops
        // 15 px, rocks are dropped and screenShake is reset; the offset then eases back 1 px per
        // frame.
        if (!BossController.playerLocked && GameCanvas.frameTick % GameCanvas.randomInRange(50, 200) == 0 && shakeY[2] == 0) {
            shakeY[2] += 15;
            GameCanvas.screenShake = 0;
            GameCanvas.dropRocks();
        }
        if (shakeY[2] > 0) {
            shakeY[2]--;
        }
        if (shakeY[2] < 0) {
            shakeY[2]++;
        }

    }

    /**
     * Draws all chains first, then heads and health bars over them, and the body last so it covers
     * the chain anchors. Anchor 33 is HCENTER | BOTTOM, so each coordinate is the bottom centre of
     * its image.
     */
    public static void paintMobs(Graphics g) {

        if (!active) {
            return;
        }
        {
            for (int head = 0; head < mobCount; head++) { // vẽ đuôi
                if (deathState[head] != -1) {
                    // Point 0 is skipped because the head image is drawn there.
                    for (int segment = 1; segment < trailLength[head]; segment++) {
                        g.drawImage(frames[11], trailX[head][segment], trailY[head][segment], 33);
                    }
                }
            }

            for (int head = 0; head < mobCount; head++) { // vẽ đầu
                if (deathState[head] != -1) {
                    if (dirX[head] == -1) {
                        g.drawImage(frames[animFrame[head]], posX[head], posY[head], 33);
                    }
                    // Transform 2 is Sprite.TRANS_MIRROR, so heads facing right are the
                    // left-facing image flipped.
                    if (dirX[head] == 1) {
                        g.drawRegion(frames[animFrame[head]], 0, 0,
                                frames[animFrame[head]].getWidth(),
                                frames[animFrame[head]].getHeight(), 2, posX[head], posY[head], 33);
                    }
                    if (hitFlash[head] != 0 && !BossController.defeated) { // vẽ thanh máu
                        g.setColor(0x3311);
                        g.drawRect(posX[head] - 13 - 1, posY[head] - 20 - 7, 27 + 1, 3 + 1);
                        // The fill is 26 px at full health: 6000 * 26 / 6000 = 26, and 3000 health
                        // gives 13.
                        int chunk = health[head] * 26 / maxHealth;
                        g.setColor(0xEE00);
                        g.fillRect(posX[head] - 13, posY[head] - 20 - 6, chunk, 3);
                        g.setColor(0x4422);
                        g.fillRect(posX[head] - 13 + chunk, posY[head] - 20 - 6, 26 - chunk + 1, 3);
                    }
                }
            }
            // Each body part adds its fixed offsets and its shake offsets for the same part index.
            for (int part = 0; part < 4; part++) {
                g.drawImage(frames[frameIndexes[0][part]],
                        baseX + bossOffsets[0][part] + shakeX[part],
                        baseY + bossOffsets[0][part + 4] + shakeY[part], 33);
            }
        }
    }

    /**
     * Shows BossController.damageNumber 83 px above the body while the defeat message timer runs;
     * the timer % 5 < 4 test hides it one frame in five, so it blinks.
     */
    public static void paintHint(Graphics g) {
        if (ended) {
            return;
        }
        if (BossController.defeated && BossController.messageTimer <= BossController.messageDuration && BossController.messageTimer % 5 < 4) {
            Midlet.drawText(g, String.valueOf(BossController.damageNumber), baseX, baseY - 83, 2);
        }
    }

    /**
     * Only heads in states 2, 3 or 7 take hits, and each hit sends the head into recoil state 6
     * with its timer and reach cleared. Damage is subtracted only while health is at least
     * maxHealth / 5 = 1200. Returns false in every case.
     */
    public static boolean damageMob(int damage, int targetDragon) {
        if (state[targetDragon] == 3 || state[targetDragon] == 2 || state[targetDragon] == 7) {
            if (health[targetDragon] >= maxHealth / 5) {
                health[targetDragon] -= damage;
                hitFlash[targetDragon] = 10;
            } else {
                hitFlash[targetDragon] = 0;
            }
            stateTimer[targetDragon] = yLimit[targetDragon] = 0;
            state[targetDragon] = 6;
            hitFlash[targetDragon] = 10;
            // The first hit that leaves a head at or below 1200 sets the defeated flag, picks a
            // random damageNumber for paintHint, clears input and combo and adds an effect above
            // the boss; for example 1500 health and 400 damage leaves 1100 and triggers it.
            if (!BossController.defeated) {
                if (health[targetDragon] <= maxHealth / 5) {
                    BossController.messageDuration = 26;
                    targetIndex = targetDragon;
                    BossController.defeated = true;
                    BossController.damageNumber = GameCanvas.randomInRange(1, 10);
                    BossController.messageTimer = 0;
                    GameCanvas.clearKeys();
                    GameCanvas.resetCombo();
                    EntityList.effects.addElement(new Sprite(BossController.bossX, BossController.bossY - 67, 20));
                }
            }
        }
        return false;
    }


}
