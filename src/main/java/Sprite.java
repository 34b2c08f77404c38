/*
 * Runs short-lived animated effects and projectiles, each picked by a numeric kind that indexes
 * static per-kind tables: frame rows, cell width and height, and a lazily loaded image strip. draw
 * reads images[kind], so loadImage must have run for that kind before its sprites are drawn. The
 * owner calls update once per tick and draw, or drawSpecial for kind 41, to render. update
 * advances frame, moves the sprite by kind-specific rules, applies hits to the player, boss,
 * enemies, mobs and blocks through their static state, and sets dead when the effect ends. Several
 * kinds also change game-wide state when they finish, such as player casting, save slots or a full
 * respawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {

    // Per kind: the image row shown on each animation frame
    private static int[][] frameRows = {
            {0, 0},
            {0},
            {0, 1, 2, 3, 4, 5, 6, 7},
            {0},
            {0, 1, 2, 3, 4, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4},
            {0, 1},
            {0, 1, 2, 3, 4, 5, 6, 7, 8},
            {0, 1},
            {8, 7, 6, 5, 4, 3, 2, 1, 0},
            {0},
            {0, 1},
            {0},
            {0},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 0, 1, 1, 0, 0, 1, 1, 0, 0},
            new int[14],
            new int[52],
            {0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1},
            {0, 0, 0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1},
            new int[8],
            {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3},
            {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4},
            {0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3},
            {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3},
            {0, 1, 2},
            {0, 0, 1, 1},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2},
            {0, 1, 2, 1, 2, 3, 4, 5},
            {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2},
            {0, 0, 1, 1},
            {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3},
            {0, 1, 2, 3},
            {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3}
    };
    /**
     * Cell size in pixels per kind, indexed like frameRows; the constructor copies them, and draw
     * cuts row r of the strip at y = r * height. For example, kind 39 cells are 31 by 29, so its
     * frame row 5 starts at y 145.
     */
    private static int[] widths = {52, 11, 12, 41, 14, 32, 12, 32, 10, 32, 16, 12, 14, 7, 7, 7, 7, 24, 28, 30, 13, 32, 3, 28, 3, 27, 26, 16, 31, 16, 7, 7, 7, 7, 7, 7, 7, 7, 31, 49, 31, 5, 7, 7, 7};
    private static int[] heights = {18, 11, 12, 38, 14, 32, 12, 32, 10, 32, 200, 12, 14, 7, 7, 7, 7, 35, 18, 41, 13, 32, 12, 37, 3, 27, 33, 10, 36, 15, 7, 7, 7, 7, 7, 7, 7, 7, 29, 29, 29, 11, 7, 7, 7};
    /**
     * Cache of loaded strips by kind, filled by loadImage; kinds 30 to 37 each load /g14.png into
     * their own slot.
     */
    private static Image[] images = new Image[50];

    private int posX;
    private int posY;
    private int width;
    private int height;
    private int kind;
    /**
     * Step size per update for moving kinds; kinds 39 and 30 to 37 increase it, so they
     * accelerate.
     */
    private int speed;
    /**
     * Meaning depends on kind: a direction sign multiplied into kind 39's x step, a block index
     * that kinds 30 to 37 ignore when colliding, a save slot marker for kind 41, and a random
     * value for kind 43.
     */
    int variant;
    /**
     * Index into frameRows[kind]; -1 means not yet advanced, and draw skips the sprite until an
     * update moves it to 0 or more.
     */
    private int frame;
    /**
     * Set when the effect ends; frame is reset to 0 at the same time, so a later draw still
     * indexes a valid row.
     */
    boolean dead;

    /**
     * Kind 27 starts at a random frame so a group of them runs out of step, and kind 43 gets a
     * random variant. Every other kind starts at frame -1 and speed 1.
     */
    public Sprite(int x, int y, int type) {
        posX = x;
        posY = y;
        kind = type;
        width = widths[type];
        height = heights[type];
        frame = -1;
        speed = 1;
        if (type == 27) {
            frame = GameCanvas.randomInRange(0, 4);
        }
        if (type == 43) {
            variant = GameCanvas.randomInRange(0, 2);
        }
    }

    /**
     * Kinds 1, 11 and 12 are left without an image. Each slot loads at most once, and later calls
     * for a cached kind do nothing.
     */
    public static void loadImage(int type) {
        if (type == 1 || type == 11 || type == 12) {
            return;
        }
        if (images[type] == null) {
            if (type > 29 && type < 38) {
                images[type] = GameCanvas.loadImage("/g14.png");
            } else if (type == 40) {
                images[type] = GameCanvas.loadImage("/g38.png");
            } else if (type == 42) {
                images[type] = GameCanvas.loadImage("/g16.png");
            } else if (type == 44) {
                images[type] = GameCanvas.loadImage("/g15.png");
            } else {
                images[type] = GameCanvas.loadImage("/g" + type + ".png");
            }
        }
    }

    /**
     * Cuts row frameRows[kind][frame] from the kind's vertical strip and draws it centred on its
     * point, since anchor 3 is HCENTER | VCENTER. Kind 41 is left to drawSpecial.
     */
    public final void draw(Graphics g) {
        if (frame == -1 || kind == 41) {
            return;
        }
        if (kind == 19) {
            // Kind 19 blinks: it is drawn only when frameTick % 4 is 0 or 1, two of every four
            // ticks.
            if (GameCanvas.frameTick % 4 > 1) {
                return;
            }
            g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 0, posX, posY, 3);
            return;
        }
        // Kind 20 ignores its own position and floats above whichever actor the game state
        // selects. In state 14 that is the mob base until the mobs end, then the player; in 17 the
        // pet; in 22 the enemy; in 12 or 4 the player; in any other state the boss.
        if (kind == 20) {
            if (GameCanvas.gameState2 == 14) {
                if (!MobManager.ended) {
                    g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 0, MobManager.baseX, MobManager.baseY - 80, 3);
                    return;
                }
                g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 0, Player.playerX, Player.playerY - 47, 3);
                return;
            }
            if (GameCanvas.gameState2 == 17) {
                g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 0, Player.petX, Player.petY - 67, 3);
                return;
            }
            if (GameCanvas.gameState2 == 22) {
                g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 0, EnemyAi.posX, EnemyAi.posY - 67, 3);
                return;
            }
            int drawX = (GameCanvas.gameState2 != 12 && GameCanvas.gameState2 != 4) ? BossController.bossX : Player.playerX;
            int drawY = (GameCanvas.gameState2 != 12 && GameCanvas.gameState2 != 4) ? BossController.bossY - 67 : Player.playerY - 57;
            g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 0, drawX, drawY, 3);
            return;
        }
        // Transform 0 draws the cell as is; kind 39 uses it only with variant 1, and any other
        // variant falls to the mirrored draw below (transform 2).
        if (kind != 39 || (kind == 39 && variant == 1)) {
            g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 0, posX, posY, 3);
            return;
        }
        // kind 39 moving left is drawn mirrored
        g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 2, posX, posY, 3);
    }

    /**
     * Mirrored draw used only for kind 41, which draw skips.
     */
    public final void drawSpecial(Graphics g) {
        if (kind != 41 || frame == -1) {
            return;
        }
        g.drawRegion(images[kind], 0, frameRows[kind][frame] * height, width, height, 2, posX, posY, 3);
    }

    /**
     * Branches by kind; kinds not handled by an early return fall through to the shared
     * end-of-animation step at the bottom.
     */
    public final void update() {
        // Kinds 42 and 44 drift and rise, and die after one pass of their 24-entry row.
        if (kind == 42 || kind == 44) {
            posX += GameCanvas.randomInRange(-1, 2);
            posY -= GameCanvas.randomInRange(1, 3);
            if (++frame >= frameRows[kind].length) {
                frame = 0;
                dead = true;
                speed = 0;
            }
            return;
        }

        // Kind 39 is the player's projectile. It moves variant * speed pixels per update, and on
        // each even tick both frame and speed grow, so the step widens by one every two ticks.
        // Because frame starts at -1, it needs nine even ticks to pass its 8-entry row, about 18
        // updates.
        if (kind == 39) {
            posX += variant * speed;
            if (GameCanvas.frameTick % 2 == 0) {
                frame++;
                speed++;
            }
            // Each test is a box of half-sizes around the target; a hit deals Player.attack with
            // variant as the direction and ends the projectile. The tests run one after another
            // without returning, so one update can damage several targets.
            if (BossController.scriptActive && GameCanvas.abs(posX - BossController.specialX) < 28 && GameCanvas.abs(posY - (BossController.specialY - 27)) < 23) {
                BossController.damageSpecial(Player.attack, variant);
                frame = 0; dead = true; speed = 0;
            }
            if (EnemyAi.active && EnemyAi.phase == -1 && GameCanvas.abs(posX - EnemyAi.posX) < 28 && GameCanvas.abs(posY - EnemyAi.posY) < 23) {
                EnemyAi.takeDamage(Player.attack, variant, 0);
                frame = 0; dead = true; speed = 0;
            }
            if (BossController.active && GameCanvas.abs(posX - BossController.bossX) < 20 && GameCanvas.abs(posY - BossController.bossY) < 20) {
                BossController.damageBoss(Player.attack, variant, 0);
                frame = 0; dead = true; speed = 0;
            }
            if (GameCanvas.gameState2 == 17 && !BossController.stage17Done && GameCanvas.abs(posX - Player.petX) < 28 && GameCanvas.abs(posY - Player.petY) < 23) {
                Player.hitTarget(Player.attack, variant);
                frame = 0; dead = true; speed = 0;
            }
            // Mobs are tested only in state 14 before they end, and only those whose deathState is
            // not -1; the first mob hit stops the loop.
            if (!MobManager.ended && GameCanvas.gameState2 == 14) {
                for (byte i = 0; i < MobManager.mobCount; i++) {
                    if (MobManager.deathState[i] != -1 && GameCanvas.abs(posX - MobManager.posX[i]) < 28 && GameCanvas.abs(posY - MobManager.posY[i]) < 23) {
                        MobManager.damageMob(Player.attack, i);
                        GameCanvas.spawnHitEffect(MobManager.posX[i], MobManager.posY[i], Player.facing);
                        GameCanvas.addText("-" + Player.attack, 0, MobManager.posX[i], MobManager.posY[i] - 25, 0, -2);
                        frame = 0; dead = true; speed = 0;
                        break;
                    }
                }
            }
            // Block types 5, 1 and 10 are passed through. The box is the block's width across and
            // its height plus 5 vertically. The hit effect and damage text appear only when
            // Blocks.damage returns false.
            for (byte i = 0; i < Blocks.count; i++) {
                if (Blocks.type[i] != 5 && Blocks.type[i] != 1 && Blocks.type[i] != 10 && GameCanvas.abs(posX - Blocks.posX[i]) < Blocks.width[i] && GameCanvas.abs(posY - Blocks.posY[i]) < Blocks.height[i] + 5) {
                    if (!Blocks.damage(i, Player.attack, variant, 0)) {
                        GameCanvas.spawnHitEffect(Blocks.posX[i], Blocks.posY[i] - (Blocks.height[i] >> 1), Blocks.facing[i]);
                        GameCanvas.addText("-" + Player.attack, 0, Blocks.posX[i], Blocks.posY[i] - Blocks.height[i], 0, -2);
                    }
                    frame = 0; dead = true; speed = 0;
                    break;
                }
            }
            // Reached when the row runs out without a hit.
            if (frame >= frameRows[kind].length) {
                frame = 0; dead = true; speed = 0;
            }
            return;
        }

        // Kinds 30 to 37 are shards flying in eight directions, 30 up, then clockwise to 37
        // up-left. Straight moves use 2 * speed on one axis and diagonals use speed on both; speed
        // grows every update.
        if (kind > 29 && kind < 38) {
            if (++frame >= frameRows[kind].length) frame = 0;
            switch (kind) {
                case 30: posY -= speed; break;
                case 31: posX += speed; posY -= speed; break;
                case 32: posX += 2 * speed; break;
                case 33: posX += speed; posY += speed; break;
                case 34: posY += 2 * speed; break;
                case 35: posX -= speed; posY += speed; break;
                case 36: posX -= 2 * speed; break;
                case 37: posX -= speed; posY -= speed; break;
            }
            speed++;
            // Tile bounds times tileSize give pixel bounds; leaving them kills the shard, but the
            // block test below still runs this update.
            if (posX < GameCanvas.cameraMinX * TileMap.tileSize || posX > GameCanvas.cameraMaxX * TileMap.tileSize || posY < GameCanvas.cameraTileY * TileMap.tileSize || posY > GameCanvas.cameraMaxY * TileMap.tileSize) {
                frame = 0; dead = true; speed = 0;
            }
            // Skips the block whose index is variant and types 10, 8 and 1. A hit marks the block,
            // queues a kind 29 effect 5 pixels above it and deals a sixth of the attack by integer
            // division, so attack 40 gives 6, pushed against the player's facing.
            for (int i = 0; i < Blocks.count; i++) {
                if (i != variant && Blocks.type[i] != 10 && Blocks.type[i] != 8 && Blocks.type[i] != 1 && GameCanvas.abs(Blocks.posX[i] - posX) < 20 && GameCanvas.abs(Blocks.posY[i] - posY) < 20) {
                    Blocks.hitMark[i] = 1;
                    EntityList.pendingEffects.addElement(new Sprite(Blocks.posX[i], Blocks.posY[i] - 5, 29));
                    Blocks.damage(i, Player.attack / 6, -Player.facing, 0);
                    GameCanvas.addText("-" + Player.attack / 6, 0, Blocks.posX[i], Blocks.posY[i] - Blocks.height[i], 0, -2);
                    frame = 0; dead = true; speed = 1;
                    return;
                }
            }
            return;
        }

        // Kinds 13 to 16 fall with random sideways jitter, and touching the player within 10
        // pixels deals block type 22's contact damage. They only fall, so the camera top is not
        // tested.
        if (kind > 12 && kind < 17) {
            if (++frame >= frameRows[kind].length) frame = 0;
            posX += GameCanvas.randomInRange(-5, 5);
            posY += GameCanvas.randomInRange(3, 6);
            if (GameCanvas.abs(posX - Player.playerX) < 10 && GameCanvas.abs(posY - Player.playerY) < 10) {
                Player.hit(Blocks.contactDamage[22], -Player.facing);
                frame = 0; dead = true;
            }
            if (posX < GameCanvas.cameraMinX * TileMap.tileSize || posX > GameCanvas.cameraMaxX * TileMap.tileSize || posY > GameCanvas.cameraMaxY * TileMap.tileSize) {
                frame = 0; dead = true;
            }
            return;
        }

        // Kind 24 rises forever: it never sets dead, and once above the camera it restarts at y
        // 816 with x from randomInRange(744, 778).
        if (kind == 24) {
            if (++frame >= frameRows[kind].length) frame = 0;
            posX += GameCanvas.randomInRange(-1, 2);
            posY -= GameCanvas.randomInRange(0, 10);
            if (posY < GameCanvas.cameraTileY * TileMap.tileSize) {
                frame = 0;
                posX = GameCanvas.randomInRange(744, 778);
                posY = 816;
            }
            return;
        }

        // Kind 27 falls and drifts until y passes 432.
        if (kind == 27) {
            if (++frame >= frameRows[kind].length) frame = 0;
            posY += GameCanvas.randomInRange(1, 4);
            posX += GameCanvas.randomInRange(-3, 4);
            if (posY > 432) {
                frame = 0; dead = true;
            }
            return;
        }

        // Kind 18 follows the player and ends as soon as the buff is off; like kinds 20 and 41, it
        // falls through to the shared frame advance.
        if (kind == 18) {
            posX = Player.playerX;
            posY = Player.playerY;
            if (!Player.buffActive) {
                frame = 0; dead = true;
            }
        }

        // Kind 20 also ends early once the boss message timer reaches one less than its duration.
        if (kind == 20 && BossController.messageTimer >= BossController.messageDuration - 1) {
            frame = 0; dead = true;
        }

        // Kind 41 requests exit on every update while it plays.
        if (kind == 41) {
            GameCanvas.exitRequested = true;
        }

        // Shared path: advance frame, and running past the row marks the sprite dead and runs the
        // per-kind finish actions.
        if (++frame >= frameRows[kind].length) {
            frame = 0; dead = true;
            if (kind == 41) {
                // Clears save slot 0, 1 or 2 only when variant is 2, 3 or 4 and that slot holds
                // the same value.
                if (variant == 2 && GameCanvas.saveSlots[0] == 2) GameCanvas.saveSlots[0] = 0;
                if (variant == 3 && GameCanvas.saveSlots[1] == 3) GameCanvas.saveSlots[1] = 0;
                if (variant == 4 && GameCanvas.saveSlots[2] == 4) GameCanvas.saveSlots[2] = 0;
            }
            if (kind == 17 || kind == 23) Player.casting = false;
            if (kind == 21) {
                Npc.isActive = true;
                // Kind 21 re-enables the Npc, and starts the boss script if the intro has not run,
                // on level 7 or in state 14.
                if (!BossController.introDone && (ProgressFlags.level == 7 || GameCanvas.gameState2 == 14)) {
                    BossController.scriptActive = true;
                }
            }
            if (kind == 26) Player.casting = false;
            // Kind 38 saves the player's spot, sets hp to 1000 and places the player at the camera
            // top, never above y 30, in state 4 with combo and keys cleared.
            if (kind == 38) {
                Player.savedX = Player.playerX;
                Player.savedY = Player.playerY;
                Player.hp = 1000;
                Player.playerY = GameCanvas.cameraTileY * TileMap.tileSize;
                if (GameCanvas.cameraTileY * TileMap.tileSize < 30) Player.playerY = 30;
                Player.playerState = 4;
                GameCanvas.resetCombo();
                GameCanvas.clearKeys();
                Player.casting = false;
            }
        }

        // Respawn the player at the spawn point after the kind 19 animation
        if (kind == 19 && frame >= 30 && GameCanvas.frameTick % 4 == 1) {
            // Kind 19's row has 52 entries, so this fires on the first tick with frameTick % 4 ==
            // 1 once frame is 30 or more, before the row runs out. The player returns with a third
            // of max hp and mp and half the gold, so 101 becomes 50, then dialog 5 opens in game
            // state 7.
            Player.playerX = Player.spawnX;
            Player.playerY = Player.spawnY;
            Player.playerState = 4;
            Player.hp = Player.maxHp / 3;
            Player.mp = Player.maxMp / 3;
            Player.velY = 0;
            Player.velX = 0;
            Player.attackStep = 0;
            Player.attackTimer = 0;
            Player.gold >>= 1;
            GameCanvas.exitRequested = true;
            GameCanvas.loadDialogImages();
            GameCanvas.showDialog(5);
            GameCanvas.gameState = 7;
            frame = 0;
            dead = true;
        }
    }
}
