/*
 * Keeps the player's position, stats and combat state in static fields and advances them with each
 * call to update. update reads the held keys, moves against tile flags, applies gravity and
 * landing, and then derives playerState from the resulting velocity. Attacks go through strike,
 * which picks the chain step and either throws a dart or passes damage and reach to hitFoes;
 * hitFoes tests each kind of foe with inReach. Damage to the player goes through hit. On map 17
 * the class also runs a wild creature: setupPet places it, update moves it via updatePet,
 * hitTarget wears it down and draw paints it alongside the player.
 */
import javax.microedition.lcdui.Graphics;

// The ninja: feet at (playerX, playerY) in world pixels
public final class Player {
    public static int playerX;
    public static int playerY;
    public static int velX;
    public static int velY;
    public static int facing = 1;
    // 0 stands, 1 walks, 4 falls, 5 jumps up, 7 hurt, 9 down (the fall plays)
    public static int playerState;
    public static int footOffsetX = 8;
    public static int footOffsetY = 12;
    public static int spawnX;
    public static int spawnY;
    public static int savedX;
    public static int savedY;
    public static int hp = 1000;
    public static int maxHp = 1000;
    public static int mp = 500;
    public static int maxMp = 500;
    public static int gold;
    public static int score;
    public static int attack = 120;
    public static int attackStep;
    public static int attackTimer;
    private static int hurtTimer;
    public static boolean casting;
    public static int currentItemId;
    public static boolean blowgunEquipped;
    public static boolean snakeEquipped;
    public static boolean explosive;
    public static boolean buffActive;
    public static int buffTimer;
    public static boolean flying;
    public static int flyTimer;
    public static int mountType;
    public static int partnerCount;
    // The wild creature of map 17
    public static int petX;
    public static int petY;
    public static int petVelX;
    public static int petVelY;
    public static int petState;
    public static int petTimer;
    public static int petFrame;
    public static int petTarget;
    private static int petHp;
    private static final int petMaxHp = 4000;

    /**
     * Sets both the current position and the spawn point, and clears velocity so the player starts
     * standing.
     */
    static void place(int x, int y) {
        playerX = spawnX = x;
        playerY = spawnY = y;
        velX = velY = 0;
        playerState = 0;
    }

    public static void addScore(int points) {
        score += points;
    }

    // the walking speed by mount, which the tamed dog reads as GameCanvas.moveSpeed
    static int speed() {
        // Mount 0 gives 4 pixels per frame, mount 1 gives 6, and any other mount, including 6,
        // gives 8.
        return GameCanvas.moveSpeed = mountType == 0 ? 4 : mountType == 1 ? 6 : 8;
    }

    static void update() {
        // While down, nothing moves and no timer counts.
        if (playerState == 9) {
            return;
        }
        // The chain step returns to 0 only when the 6-frame window runs out, so a strike inside
        // the window continues the chain.
        if (attackTimer > 0 && --attackTimer == 0) {
            attackStep = 0;
        }
        // Hurt lasts 8 frames and then becomes falling; the same frame goes on to read input and
        // recompute the state.
        if (hurtTimer > 0 && --hurtTimer == 0 && playerState == 7) {
            playerState = 4;
        }
        if (buffActive && --buffTimer <= 0) {
            buffActive = false;
        }
        if (flying && flyTimer > 0 && --flyTimer == 0) {
            flying = false;
        }
        // With keys zeroed, the player still falls and is still pushed, but ignores input.
        int keys = BossController.playerLocked || GameCanvas.bubbleOpen ? 0 : GameCanvas.heldKeys;
        // Standing requires that the player is not rising, the feet are on a flag-2 tile, and
        // playerY lies exactly on a tile boundary.
        boolean onGround = velY >= 0 && TileMap.hasFlag(playerX, playerY, 2) && playerY % TileMap.tileSize == 0;
        // While hurt, velX keeps the knockback that hit set, so the throw plays out.
        if (playerState != 7) {
            velX = 0;
            if ((keys & GameCanvas.KEY_LEFT) != 0) {
                velX = -speed();
                facing = -1;
            }
            // Right is tested after left, so holding both moves right.
            if ((keys & GameCanvas.KEY_RIGHT) != 0) {
                velX = speed();
                facing = 1;
            }
            // A ground jump starts at -13, while a jump in mid-air during flight starts at only
            // -6.
            if ((keys & GameCanvas.KEY_UP) != 0 && (onGround || flying && flyTimer > 0)) {
                velY = flying && !onGround ? -6 : -13;
                onGround = false;
            }
        }
        // The accel values are added even while hurt.
        int dx = velX + GameCanvas.accelLeft + GameCanvas.accelRight;
        // The probe sits footOffsetX ahead and footOffsetY above the feet; flag 4 walls moves to
        // the right and flag 8 walls moves to the left. The whole move is cancelled rather than
        // shortened. The stage barrier stops the player from crossing x 3360 from the left.
        if (dx > 0 && (TileMap.flagsAtPixel(playerX + dx + footOffsetX, playerY - footOffsetY) & 4) == 4
                || dx < 0 && (TileMap.flagsAtPixel(playerX + dx - footOffsetX, playerY - footOffsetY) & 8) == 8
                || StageObjects.blocking && playerX <= 3360 && playerX + dx > 3360) {
            dx = 0;
        }
        playerX += dx;
        // the world ends left of map 0 and right of map 22; a hit never throws the player into the next map
        if ((GameCanvas.gameState2 == 0 || playerState == 7) && playerX < footOffsetX
                || (GameCanvas.gameState2 == 22 || playerState == 7) && playerX > TileMap.mapPixelWidth - footOffsetX) {
            playerX = playerX < footOffsetX ? footOffsetX : TileMap.mapPixelWidth - footOffsetX;
        }
        if (!onGround) {
            // Water, flag 64, adds 1 per frame instead of 2 and caps the fall at 4 instead of 14.
            boolean inWater = TileMap.hasFlag(playerX, playerY, 64);
            velY += inWater ? 1 : 2;
            if (velY > (inWater ? 4 : 14)) {
                velY = inWater ? 4 : 14;
            }
            int ny = playerY + velY;
            // Landing needs the player to be descending onto a flag-2 tile whose snapped row is
            // not above the current feet, so a platform never pulls the player upward.
            if (velY > 0 && TileMap.hasFlag(playerX, ny, 2) && TileMap.snapY(ny) >= playerY) {
                ny = TileMap.snapY(ny);
                velY = 0;
            }
            playerY = ny;
        }
        if (playerState != 7) {
            // Rising gives 5, falling 4, moving sideways 1, and otherwise 0.
            playerState = velY < 0 ? 5 : velY > 0 ? 4 : velX != 0 ? 1 : 0;
        }
        // Falling 48 pixels below the map deals damage equal to the remaining hp, which always
        // sends the player down.
        if (playerY > TileMap.mapPixelHeight + 48) {
            hit(hp, facing);
        }
        if (GameCanvas.gameState2 == 17) {
            updatePet();
        }
    }

    // Hurts and knocks back; at 0 HP the fall plays (Sprite kind 19), which respawns the player.
    // A hit with no direction (the dragon's fire) only burns: it neither throws nor holds the player
    public static void hit(int damage, int dir) {
        // Hits are ignored while hurt, down or at 0 HP, which makes the 8 hurt frames
        // invulnerable.
        if (playerState == 7 || playerState == 9 || hp <= 0) {
            return;
        }
        hp -= damage;
        GameCanvas.addText("-" + damage, 0xff4040, playerX, playerY - 40, 0, -2);
        GameCanvas.resetCombo();
        if (hp <= 0) {
            hp = 0;
            playerState = 9;
            EntityList.effects.addElement(new Sprite(playerX, playerY - 20, 19));
            return;
        }
        if (dir == 0) {
            return;
        }
        // A thrown player moves 5 pixels per frame in the direction dir with a hop of -6 for 8
        // frames.
        playerState = 7;
        hurtTimer = 8;
        velX = dir * 5;
        velY = -6;
    }

    // A dragon's bite throws the player back to x
    public static void knockBack(int x, int dir) {
        // x is set even if hit ignored the bite.
        hit(200, dir);
        playerX = x;
    }

    // Fire or 5: the next move of the chain, a dart or a cast
    static void strike() {
        // A cast blocks further strikes while casting stays true.
        if (playerState == 7 || playerState == 9 || casting) {
            return;
        }
        // Within the window the steps run 1, 2, 3 and then back to 1; after the timer expires the
        // chain restarts at 1.
        attackStep = attackTimer > 0 && attackStep < 3 ? attackStep + 1 : 1;
        attackTimer = 6;
        // Item 4 throws a dart of Sprite kind 39 whose variant carries the direction; it costs no
        // MP and does no melee damage.
        if (currentItemId == 4) {
            Sprite dart = new Sprite(playerX + facing * 12, playerY - 14, 39);
            dart.variant = facing;
            EntityList.effects.addElement(dart);
            return;
        }
        int damage = attack;
        int reach = 36;
        // Any other held item casts: it costs 50 MP and doubles damage, and reach grows from 36 to
        // 70.
        if (currentItemId != 0) {
            if (mp < 50) {
                GameCanvas.addText("MP!", 0x4080ff, playerX, playerY - 40, 0, -2);
                return;
            }
            mp -= 50;
            casting = true;
            damage = attack * 2;
            reach = 70;
            EntityList.effects.addElement(new Sprite(playerX + facing * 35, playerY - 20, weaponSprite()));
        }
        // Only the third step of the chain uses mode 2.
        hitFoes(damage, reach, attackStep == 3 ? 2 : 0);
    }

    // The Sprite kind that shows the held weapon
    static int weaponSprite() {
        // Item 4 maps to 39, 2 to 23, 3 to 26, and anything else to 17.
        return currentItemId == 4 ? 39 : currentItemId == 2 ? 23 : currentItemId == 3 ? 26 : 17;
    }

    private static boolean inReach(int x, int y, int reach) {
        // ahead is positive in front of the player. A target counts from 12 pixels behind up to
        // reach in front, within 40 pixels vertically. For example, with the player facing -1 at x
        // 100 and a target at x 70, ahead is 30, which is inside reach 36.
        int ahead = (x - playerX) * facing;
        return ahead > -12 && ahead < reach && GameCanvas.abs(y - playerY) < 40;
    }

    // Every foe in reach takes the strike through its own damage method; mode 2 knocks up
    static void hitFoes(int damage, int reach, int mode) {
        String text = "-" + damage;
        // The boss gets 20 extra reach. A false return from damageBoss shows the damage number
        // here, and mode 2 is passed as 1.
        if (BossController.active && inReach(BossController.bossX, BossController.bossY, reach + 20)) {
            if (!BossController.damageBoss(damage, facing, mode == 2 ? 1 : 0)) {
                GameCanvas.addText(text, 0, BossController.bossX, BossController.bossY - BossController.barOffset, 0, -2);
            }
            GameCanvas.spawnHitEffect(BossController.bossX, BossController.bossY - 20, facing);
        }
        if (BossController.scriptActive && inReach(BossController.specialX, BossController.specialY, reach)) {
            BossController.damageSpecial(damage, facing);
        }
        // The enemy can only be struck in phase -1.
        if (EnemyAi.active && EnemyAi.phase == -1 && inReach(EnemyAi.posX, EnemyAi.posY, reach)) {
            EnemyAi.takeDamage(damage, facing, mode);
        }
        if (MobManager.active) {
            for (int i = 0; i < MobManager.mobCount; i++) {
                // a head is struck from above the player down to one dipping into the ground at its feet
                if (MobManager.deathState[i] != -1 && (inReach(MobManager.posX[i], MobManager.posY[i] + 20, reach) || inReach(MobManager.posX[i], MobManager.posY[i] - 20, reach))) {
                    MobManager.damageMob(damage, i);
                    GameCanvas.addText(text, 0, MobManager.posX[i], MobManager.posY[i] - 25, 0, -2);
                }
            }
        }
        for (int i = 0; i < Blocks.count; i++) {
            // When Blocks.damage returns false, the hit flash shows at the block's middle and the
            // number at its top.
            if (inReach(Blocks.posX[i], Blocks.posY[i], reach) && !Blocks.damage(i, damage, facing, mode)) {
                GameCanvas.spawnHitEffect(Blocks.posX[i], Blocks.posY[i] - (Blocks.height[i] >> 1), facing);
                GameCanvas.addText(text, 0, Blocks.posX[i], Blocks.posY[i] - Blocks.height[i], 0, -2);
            }
        }
        if (GameCanvas.gameState2 == 17 && !BossController.stage17Done && inReach(petX, petY, reach)) {
            hitTarget(damage, facing);
        }
    }

    static void setupPet() {
        // Column 40 of the map plus 12 pixels, standing on the floor there.
        petX = 40 * TileMap.tileSize + 12;
        petY = GameCanvas.floorY(petX);
        petHp = petMaxHp;
        petState = 0;
        petVelX = petVelY = 0;
        petTarget = 0;
        petFrame = 0;
    }

    // The creature of map 17 is struck; at a fifth of its health the finisher digit shows
    public static void hitTarget(int damage, int dir) {
        if (BossController.stage17Done || BossController.defeated) {
            return;
        }
        // Subtraction stops once HP reaches a fifth, 800, so only the last hit can overshoot; for
        // example, 900 minus 240 leaves 660, and the finisher triggers.
        if (petHp > petMaxHp / 5) {
            petHp -= damage;
        }
        petState = 1;
        petTimer = 6;
        petVelX = dir * 4;
        GameCanvas.addText("-" + damage, 0, petX, petY - 30, 0, -2);
        if (petHp <= petMaxHp / 5) {
            BossController.messageDuration = 36;
            BossController.messageTimer = 0;
            BossController.damageNumber = GameCanvas.randomInRange(1, 10);
            BossController.defeated = true;
            GameCanvas.clearKeys();
            GameCanvas.resetCombo();
            EntityList.effects.addElement(new Sprite(petX, petY - 67, 20));
        }
    }

    // Wanders its floor and charges the player; once finished it follows as a mount
    private static void updatePet() {
        // After taming, petTarget -1 makes the creature travel with a vertical speed that grows by
        // 1 each frame until petTimer ends. It then becomes mount 6, and petTarget -2 hides it.
        if (BossController.stage17Done) {
            if (petTarget == -1) {
                petX += petVelX;
                petY += petVelY++;
                if (--petTimer <= 0) {
                    petTarget = -2;
                    mountType = 6;
                    GameCanvas.setBanner("Đã thuần phục sinh vật hoang dã");
                }
            }
            return;
        }
        if (BossController.playerLocked || BossController.defeated) {
            return;
        }
        // A struck creature slides by its knockback for 6 frames and does not chase during them.
        if (petState == 1) {
            petX += petVelX;
            if (--petTimer <= 0) {
                petState = 0;
            }
            return;
        }
        int dir = playerX > petX ? 1 : -1;
        // It moves 3 pixels on even frames only, about 1.5 pixels per frame, and toggles its frame
        // each time.
        if (GameCanvas.frameTick % 2 == 0) {
            petX += dir * 3;
            petFrame = petFrame == 0 ? 1 : 0;
        }
        // Touching the creature throws the player away from it; hit's hurt guard stops this from
        // repeating every frame.
        if (GameCanvas.abs(playerX - petX) < 14 && GameCanvas.abs(playerY - petY) < 24) {
            hit(180, dir);
        }
    }

    static void draw(Graphics g) {
        // The creature is drawn on map 17 until it is tamed or its post-taming timer has run out.
        if (GameCanvas.gameState2 == 17 && petTarget != -2 && !(BossController.stage17Done && petTimer <= 0)) {
            g.setColor(0x8b4513);
            g.fillRect(petX - 16, petY - 24, 32, 24);
            // The finisher digit blinks, hidden one frame in five.
            if (BossController.defeated && BossController.messageTimer % 5 < 4) {
                g.setColor(0xffffff);
                Midlet.drawText(g, String.valueOf(BossController.damageNumber), petX, petY - 70, 2);
            }
        }
        // The player is hidden while down, and on even frames while the buff is active.
        if (playerState == 9 || buffActive && GameCanvas.frameTick % 2 == 0) {
            return;
        }
        if (mountType != 0) {
            g.setColor(mountType == 6 ? 0x8b4513 : 0x909090);
            g.fillRect(playerX - 14, playerY - 12, 28, 12);
        }
        // A mount raises the body by 12 pixels.
        int lift = mountType != 0 ? 12 : 0;
        g.setColor(playerState == 7 ? 0xff8080 : 0x202020);
        g.fillRect(playerX - 6, playerY - 30 - lift, 12, 30);
        g.setColor(0xd02020);
        g.fillRect(playerX - 6, playerY - 26 - lift, 12, 3);
        // The blade shows for the first 3 of the 6 window frames, 2 pixels higher per chain step,
        // and never for the dart.
        if (attackTimer > 3 && currentItemId != 4) {
            g.setColor(0xe0e0e0);
            g.fillRect(facing == 1 ? playerX + 6 : playerX - 30, playerY - 18 - lift - attackStep * 2, 24, 2);
        }
    }
}
