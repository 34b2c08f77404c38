/*
 * Drives three kinds of creatures held entirely in static fields: one chim, one cu, and a flock of
 * up to ten qua kept in parallel arrays indexed by slot. spawn and respawn place them and load
 * their images, releaseImages drops the images, update moves them once per tick, and draw paints
 * them. draw skips any creature whose image array is null, so after releaseImages a creature only
 * shows again once respawn or spawn reloads its images. Chim and cu either follow the player or,
 * while their chasing flag is set, steer toward blocks, drops or an answer line; each qua cruises
 * and periodically dives at the player. update and draw both do nothing while
 * GameCanvas.gameState2 is 16.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Mobs
{
    static int chimX;
    static int chimY;
    /**
     * Per-tick velocity; it is not cleared when the chim comes near the player, so state 0 keeps
     * applying the last value set.
     */
    private static int chimDx;
    private static int chimDy;
    static int cuX;
    static int cuY;
    private static int cuDx;
    private static int cuDy;
    private static int chimFrame;
    private static int cuFrame;
    private static int chimFacing;
    private static int cuFacing;
    /**
     * 0 means moving by chimDx/chimDy, 1 means perched on a tile with flag 2 and shown with frame
     * 2.
     */
    private static int chimState;
    /**
     * 0 means moving by cuDx/cuDy, 1 means perched and alternating frames 2 and 3.
     */
    private static int cuState;
    static int[] quaX;
    static int[] quaY;
    static int[] quaDx;
    static int[] quaDy;
    /**
     * +1 or -1; it signs quaDx when a speed is re-rolled and also picks the mirror and the x
     * offset in draw.
     */
    static int[] quaDir;
    /**
     * Nonzero while the slot is updated and drawn; slots left at 0 are skipped entirely.
     */
    static int[] quaActive;
    /**
     * 1 plays a burst and re-enters, 2 cruises, 4 dives; any other value leaves an active slot
     * drawn but not moved.
     */
    static int[] quaState;
    private static int[] quaFrame;
    private static int[][] quaOffsets;
    /**
     * Ticks since the dive began: 12 marks the rebound and 18 ends the dive.
     */
    private static int[] quaTimer;
    private static Image[] chimImages;
    private static Image[] cuImages;
    private static Image[] quaImages;
    static boolean chimAlive;
    static boolean cuAlive;
    static boolean chimChasing;
    static boolean cuChasing;
    /**
     * Gate for the whole flock: while false, update returns after chim and cu and draw paints no
     * qua at all.
     */
    static boolean quaSpawned;
    
    static {
    	// Ten slots, so spawn types 2 to 11 map to slots 0 to 9; the loops in respawn, update and
    	// draw all assume exactly 10.
    	Mobs.quaX = new int[10];
        Mobs.quaY = new int[10];
        Mobs.quaDx = new int[10];
        Mobs.quaDy = new int[10];
        Mobs.quaDir = new int[10];
        Mobs.quaActive = new int[10];
        Mobs.quaState = new int[10];
        Mobs.quaFrame = new int[10];
        Mobs.quaTimer = new int[10];
    }
	
    // type 0 = cu, 1 = chim, 2 and above = qua in slot (type - 2)
    public static void spawn(final int type, final int x, final int y)
    {
        // Every spawn clears the flock gate first, so spawning a chim or cu stops the qua updating
        // and drawing until a qua is spawned again.
        Mobs.quaSpawned = false;
        if (type == 1)
        {
            Mobs.chimAlive = true;
            // A fresh image array is loaded on every spawn, replacing any earlier one.
            Mobs.chimImages = new Image[3];
            for (int i = 0; i < 3; ++i)
            {
                Mobs.chimImages[i] = GameCanvas.loadImage("/mob/chim" + i + ".png");
            }
            Mobs.chimX = x;
            Mobs.chimY = y;
            Mobs.chimFacing = 1;
        }
        if (type == 0)
        {
            Mobs.cuAlive = true;
            Mobs.cuImages = new Image[4];
            for (int j = 0; j < 4; ++j)
            {
                Mobs.cuImages[j] = GameCanvas.loadImage("/mob/cu" + j + ".png");
            }
            Mobs.cuX = x;
            Mobs.cuY = y;
            Mobs.cuFacing = 1;
        }
        if (type >= 2)
        {
            // The slot is type - 2, so any type above 11 indexes past the ten-slot arrays and
            // throws ArrayIndexOutOfBoundsException.
            Mobs.quaState[type - 2] = 2;
            Mobs.quaSpawned = true;
            Mobs.quaImages = new Image[3];
            for (int k = 0; k < 3; ++k)
            {
                Mobs.quaImages[k] = GameCanvas.loadImage("/mob/qua" + k + ".png");
            }
            Mobs.quaX[type - 2] = x;
            Mobs.quaY[type - 2] = y;
            // In gameState2 8 the qua flies right and keeps whatever frame the slot had; otherwise
            // it flies left from a random start frame. quaDir always carries the same sign as
            // quaDx.
            if (GameCanvas.gameState2 == 8)
            {
                Mobs.quaDir[type - 2] = 1;
                Mobs.quaDx[type - 2] = GameCanvas.randomInRange(3, 6);
            }
            else
            {
                Mobs.quaDir[type - 2] = -1;
                Mobs.quaDx[type - 2] = -GameCanvas.randomInRange(3, 6);
                Mobs.quaFrame[type - 2] = GameCanvas.randomInRange(0, 3);
            }
            // Per-frame draw offsets {x, y} indexed by quaFrame: frames 0 and 1 barely move, frame
            // 2 shifts 4 px along the travel direction and 10 px down.
            Mobs.quaOffsets = new int[][] { new int[2], { 0, -1 }, { 4, 10 } };
            Mobs.quaActive[type - 2] = 1;
        }
    }
    
    public static void releaseImages()
    {
        Mobs.chimImages = null;
        Mobs.cuImages = null;
        Mobs.quaImages = null;
    }
    
    public static void respawn()
    {
        // The gate is cleared here as well, and only the gameState2 14 branch below sets it again.
        Mobs.quaSpawned = false;
        if (Mobs.chimAlive)
        {
            // Images are reloaded only if releaseImages dropped them; the position is reset either
            // way.
            if (Mobs.chimImages == null)
            {
                Mobs.chimImages = new Image[3];
                for (int i = 0; i < 3; ++i)
                {
                    Mobs.chimImages[i] = GameCanvas.loadImage("/mob/chim" + i + ".png");
                }
            }
            // Places the chim 20 px behind the player and 40 px above; with the player at x 100
            // and facing 1, chimX becomes 80.
            Mobs.chimX = Player.playerX - 20 * Player.facing;
            Mobs.chimY = Player.playerY - 40;
        }
        if (Mobs.cuAlive)
        {
            if (Mobs.cuImages == null)
            {
                Mobs.cuImages = new Image[4];
                for (int j = 0; j < 4; ++j)
                {
                    Mobs.cuImages[j] = GameCanvas.loadImage("/mob/cu" + j + ".png");
                }
            }
            // The cu sits further back than the chim, 28 px behind the player and 50 px above.
            Mobs.cuX = Player.playerX - 28 * Player.facing;
            Mobs.cuY = Player.playerY - 50;
        }
        // All ten slots are refilled at once only in gameState2 14, after MobManager.ended and
        // before the boss intro is done; in any other case the flock stays off after respawn.
        if (GameCanvas.gameState2 == 14 && MobManager.ended && !BossController.introDone)
        {
            Mobs.quaImages = new Image[3];
            for (int k = 0; k < 3; ++k)
            {
                Mobs.quaImages[k] = GameCanvas.loadImage("/mob/qua" + k + ".png");
            }
            Mobs.quaOffsets = new int[][] { new int[2], { 0, -1 }, { 4, 10 } };
            for (byte slot = 0; slot < 10; ++slot)
            {
                Mobs.quaState[slot] = 2;
                Mobs.quaSpawned = true;
                Mobs.quaX[slot] = GameCanvas.randomInRange(48, 648);
                Mobs.quaY[slot] = GameCanvas.randomInRange(240, 360);
                Mobs.quaDir[slot] = -1;
                Mobs.quaDx[slot] = -GameCanvas.randomInRange(3, 6);
                Mobs.quaFrame[slot] = GameCanvas.randomInRange(0, 3);
                Mobs.quaActive[slot] = 1;
            }
        }
    }
    
    public static void update()
    {
        // Everything is frozen in gameState2 16, matching the early return in draw.
        if (GameCanvas.gameState2 == 16)
        {
            return;
        }
        if (Mobs.chimAlive)
        {
            if (Mobs.chimChasing)
            {
                // Chasing needs something to fetch; once both counts are zero, the chim leaves
                // chase mode.
                if (StageObjects.dropCount != 0 || Blocks.count != 0)
                {
                    // Velocity is cleared on each tick, so it stays zero when no live target is
                    // found, and that ends the chase below.
                    Mobs.chimDy = 0;
                    Mobs.chimDx = 0;
                    int i = 0;
                    // Finds the first block with nonzero hp: i only advances past dead blocks, and
                    // the first live block breaks out of the loop once velocity is set.
                    while (i < Blocks.count)
                    {
                        if (Blocks.hp[i] == 0)
                        {
                            ++i;
                        }
                        else
                        {
                            // A 4 px dead zone on x stops sideways jitter, and outside it the chim
                            // moves 6 px a tick toward the target. On y it moves 5 px with no dead
                            // zone, so chimDy is 0 only when it is exactly level with the target.
                            if (GameCanvas.abs(Mobs.chimX - Blocks.posX[i]) < 4)
                            {
                                Mobs.chimDx = 0;
                            }
                            else
                            {
                                if (Mobs.chimX < Blocks.posX[i])
                                {
                                    Mobs.chimFacing = 1;
                                    Mobs.chimDx = 6;
                                }
                                if (Mobs.chimX > Blocks.posX[i])
                                {
                                    Mobs.chimFacing = -1;
                                    Mobs.chimDx = -6;
                                }
                            }
                            if (Mobs.chimY < Blocks.posY[i])
                            {
                                Mobs.chimDy = 5;
                            }
                            if (Mobs.chimY > Blocks.posY[i])
                            {
                                Mobs.chimDy = -5;
                                break;
                            }
                            break;
                        }
                    }
                    // Drops are looked at only when no live block set a velocity, so blocks take
                    // priority; the first active drop becomes the target under the same rules.
                    if (Mobs.chimDx == 0 && Mobs.chimDy == 0)
                    {
                        for (int j = 0; j < StageObjects.dropCount; ++j)
                        {
                            if (StageObjects.dropActive[j] != 0)
                            {
                                if (GameCanvas.abs(Mobs.chimX - StageObjects.dropX[j]) < 4)
                                {
                                    Mobs.chimDx = 0;
                                }
                                else
                                {
                                    if (Mobs.chimX < StageObjects.dropX[j])
                                    {
                                        Mobs.chimFacing = 1;
                                        Mobs.chimDx = 6;
                                    }
                                    if (Mobs.chimX > StageObjects.dropX[j])
                                    {
                                        Mobs.chimFacing = -1;
                                        Mobs.chimDx = -6;
                                    }
                                }
                                if (Mobs.chimY < StageObjects.dropY[j])
                                {
                                    Mobs.chimDy = 5;
                                }
                                if (Mobs.chimY > StageObjects.dropY[j])
                                {
                                    Mobs.chimDy = -5;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    // Zero velocity after both searches means either nothing is left or the chim
                    // is on its target (within 4 px in x and exactly level), so chasing ends.
                    if (Mobs.chimDx == 0 && Mobs.chimDy == 0)
                    {
                        Mobs.chimChasing = false;
                        Mobs.chimState = 0;
                    }
                    Mobs.chimX += Mobs.chimDx;
                    Mobs.chimY += Mobs.chimDy;
                    // While chasing, the wing frame flips every 2nd tick, faster than the
                    // every-3rd-tick flip in state 0.
                    if (GameCanvas.frameTick % 2 == 0)
                    {
                        Mobs.chimFrame = ((Mobs.chimFrame == 0) ? 1 : 0);
                    }
                }
                else
                {
                    Mobs.chimChasing = false;
                }
            }
            else
            {
                // Within 45 px horizontally and 50 px vertically of the player, the chim stops
                // steering. If the tile 6 px below it has flag 2, it snaps onto that tile and
                // perches; otherwise it stays in state 0 with its last chimDx/chimDy.
                if (GameCanvas.abs(Mobs.chimX - Player.playerX) < 45 && GameCanvas.abs(Player.playerY - Mobs.chimY) < 50)
                {
                    if (TileMap.hasFlag(Mobs.chimX, Mobs.chimY + 6, 2))
                    {
                        Mobs.chimY = TileMap.snapY(Mobs.chimY + 6);
                        Mobs.chimState = 1;
                    }
                    else
                    {
                        Mobs.chimState = 0;
                    }
                }
                else
                {
                    // Beyond 45 px it closes in at 5 px a tick. While x is inside that band, only
                    // the vertical step is updated and chimDx keeps its last value.
                    if (Mobs.chimX < Player.playerX - 45)
                    {
                        Mobs.chimFacing = 1;
                        Mobs.chimDx = 5;
                    }
                    if (Mobs.chimX > Player.playerX + 45)
                    {
                        Mobs.chimFacing = -1;
                        Mobs.chimDx = -5;
                    }
                    if (Mobs.chimY < Player.playerY)
                    {
                        Mobs.chimDy = 3;
                    }
                    if (Mobs.chimY > Player.playerY)
                    {
                        Mobs.chimDy = -3;
                    }
                    Mobs.chimState = 0;
                }
                switch (Mobs.chimState)
                {
                    case 0:
                    {
                        Mobs.chimX += Mobs.chimDx;
                        Mobs.chimY += Mobs.chimDy;
                        if (GameCanvas.frameTick % 3 == 0)
                        {
                            Mobs.chimFrame = ((Mobs.chimFrame == 0) ? 1 : 0);
                            break;
                        }
                        break;
                    }
                    case 1:
                    {
                        Mobs.chimFrame = 2;
                        break;
                    }
                }
            }
        }
        if (Mobs.cuAlive)
        {
            if (Mobs.cuChasing)
            {
                // While chasing, the cu flies right 3 px a tick until its x minus cameraX reaches
                // centerX + 40; after that it only turns to face left.
                if (Mobs.cuX - GameCanvas.cameraX < GameCanvas.centerX + 40)
                {
                    Mobs.cuX += 3;
                    Mobs.cuFacing = 1;
                }
                else
                {
                    Mobs.cuFacing = -1;
                }
                // the owl hovers beside the line of the right answer
                int answerY = GameCanvas.centerY2 + 13 + GameCanvas.menuItemData.length * 15 + StoryText.rightAnswers[GameCanvas.questionOrder[GameCanvas.questionIndex]] * 17;
                // With 4 menu items and right answer index 2, answerY = centerY2 + 13 + 60 + 34 =
                // centerY2 + 107. Steps are 3 px, so cuY ends up within 3 px of it.
                if (Mobs.cuY > answerY)
                {
                    Mobs.cuY -= 3;
                }
                if (Mobs.cuY < answerY)
                {
                    Mobs.cuY += 3;
                }
                if (GameCanvas.frameTick % 4 == 0)
                {
                    Mobs.cuFrame = ((Mobs.cuFrame == 0) ? 1 : 0);
                }
            }
            else
            {
                // The cu uses a wider 60 by 60 px zone than the chim, with the same perch test 6
                // px below.
                if (GameCanvas.abs(Mobs.cuX - Player.playerX) < 60 && GameCanvas.abs(Player.playerY - Mobs.cuY) < 60)
                {
                    if (TileMap.hasFlag(Mobs.cuX, Mobs.cuY + 6, 2))
                    {
                        Mobs.cuY = TileMap.snapY(Mobs.cuY + 6);
                        Mobs.cuState = 1;
                    }
                    else
                    {
                        Mobs.cuState = 0;
                    }
                }
                else
                {
                    if (Mobs.cuX < Player.playerX - 40)
                    {
                        Mobs.cuFacing = 1;
                        Mobs.cuDx = 4;
                    }
                    if (Mobs.cuX > Player.playerX + 40)
                    {
                        Mobs.cuFacing = -1;
                        Mobs.cuDx = -4;
                    }
                    // y grows by 3 when cuY is below playerY - 24 and shrinks by 3 when it is
                    // above playerY - 20; between the two, cuDy keeps its last value.
                    if (Mobs.cuY < Player.playerY - 24)
                    {
                        Mobs.cuDy = 3;
                    }
                    if (Mobs.cuY > Player.playerY - 20)
                    {
                        Mobs.cuDy = -3;
                    }
                    Mobs.cuState = 0;
                }
                switch (Mobs.cuState)
                {
                    case 0:
                    {
                        Mobs.cuX += Mobs.cuDx;
                        Mobs.cuY += Mobs.cuDy;
                        if (GameCanvas.frameTick % 4 == 0)
                        {
                            Mobs.cuFrame = ((Mobs.cuFrame == 0) ? 1 : 0);
                            break;
                        }
                        break;
                    }
                    case 1:
                    {
                        // Perched frames: 3 for ticks 0 to 5 of each 30-tick cycle, and 2 for the
                        // other 24.
                        if (GameCanvas.frameTick % 30 > 5)
                        {
                            Mobs.cuFrame = 2;
                            break;
                        }
                        Mobs.cuFrame = 3;
                        break;
                    }
                }
            }
        }
        if (!Mobs.quaSpawned)
        {
            return;
        }
        for (byte slot = 0; slot < 10; ++slot)
        {
            // Once the boss intro is done, each still-active slot leaves a type-25 sprite in
            // pendingEffects and is switched off; the gate itself is cleared after the loop.
            if (BossController.introDone && Mobs.quaActive[slot] != 0)
            {
                EntityList.pendingEffects.addElement(new Sprite(Mobs.quaX[slot], Mobs.quaY[slot], 25));
                Mobs.quaActive[slot] = 0;
            }
            if (Mobs.quaActive[slot] != 0)
            {
                switch (Mobs.quaState[slot])
                {
                    case 1:
                    {
                        // The burst shakes the screen, adds one type-25 sprite and
                        // randomInRange(7, 10) type-27 particles spread 40 px either side and from
                        // 40 px above to 10 px below. The qua then re-enters cruise just past the
                        // right camera bound, moving left at 2 to 5 px.
                        GameCanvas.screenShake = 4;
                        EntityList.effects.addElement(new Sprite(Mobs.quaX[slot], Mobs.quaY[slot], 25));
                        for (byte particle = 0, particles = (byte) GameCanvas.randomInRange(7, 10); particle < particles; ++particle)
                        {
                            EntityList.effects.addElement(new Sprite(GameCanvas.randomInRange(Mobs.quaX[slot] - 40, Mobs.quaX[slot] + 40), GameCanvas.randomInRange(Mobs.quaY[slot] - 40, Mobs.quaY[slot] + 10), 27));
                        }
                        Mobs.quaState[slot] = 2;
                        Mobs.quaX[slot] = GameCanvas.randomInRange(GameCanvas.cameraMaxX * TileMap.tileSize, GameCanvas.cameraMaxX * TileMap.tileSize + 50);
                        Mobs.quaY[slot] = GameCanvas.randomInRange(240, 336);
                        Mobs.quaDy[slot] = 0;
                        Mobs.quaDir[slot] = -1;
                        Mobs.quaDx[slot] = GameCanvas.randomInRange(2, 5) * Mobs.quaDir[slot];
                        break;
                    }
                    case 2:
                    {
                        // The cruise animation cycles frames 0, 1, 2 on every third tick.
                        if (GameCanvas.frameTick % 3 == 0)
                        {
                            if (Mobs.quaFrame[slot] == 0)
                            {
                                Mobs.quaFrame[slot] = 1;
                            }
                            else if (Mobs.quaFrame[slot] == 1)
                            {
                                Mobs.quaFrame[slot] = 2;
                            }
                            else if (Mobs.quaFrame[slot] == 2)
                            {
                                Mobs.quaFrame[slot] = 0;
                            }
                        }
                        Mobs.quaX[slot] += Mobs.quaDx[slot];
                        Mobs.quaY[slot] += Mobs.quaDy[slot];
                        // Bounds are cameraMinX and cameraMaxX in tiles times tileSize. Reaching
                        // either edge turns the qua back with a new random speed. In gameState2 8
                        // it also clears quaSpawned, so the whole flock stops from the next update
                        // and is no longer drawn.
                        if (Mobs.quaX[slot] >= GameCanvas.cameraMaxX * TileMap.tileSize || Mobs.quaX[slot] <= GameCanvas.cameraMinX * TileMap.tileSize)
                        {
                            if (GameCanvas.gameState2 == 8)
                            {
                                Mobs.quaSpawned = false;
                            }
                            if (Mobs.quaX[slot] >= GameCanvas.cameraMaxX * TileMap.tileSize)
                            {
                                Mobs.quaDx[slot] = GameCanvas.randomInRange(-4, -2);
                                Mobs.quaDir[slot] = -1;
                            }
                            if (Mobs.quaX[slot] <= GameCanvas.cameraMinX * TileMap.tileSize)
                            {
                                Mobs.quaDx[slot] = GameCanvas.randomInRange(2, 5);
                                Mobs.quaDir[slot] = 1;
                            }
                        }
                        // Each slot dives at the player on its own period
                        if (GameCanvas.gameState2 != 8 && !BossController.playerLocked && GameCanvas.frameTick % ((slot + 2) * 50) == 0)
                        {
                            // The period is (slot + 2) * 50 ticks, so slot 0 dives every 100 ticks
                            // and slot 9 every 550; gameState2 8 and BossController.playerLocked
                            // hold all dives back.
                            Mobs.quaState[slot] = 4;
                            Mobs.quaDir[slot] = ((Player.playerX > Mobs.quaX[slot]) ? 1 : -1);
                            // Speed is a tenth of the distance on each axis, so the dive covers
                            // the gap in about ten ticks; a distance under 10 gives 0, which falls
                            // back to 4. Example: qua at (300, 250) and player at (200, 330) give
                            // dir -1, quaDx -10, quaDy 8. quaDy is never negative, so a player
                            // above the qua sets off the rebound at once.
                            int speedX = GameCanvas.abs(Mobs.quaX[slot] - Player.playerX) / 10;
                            if (speedX < 1)
                            {
                                speedX = 4;
                            }
                            int speedY = GameCanvas.abs(Mobs.quaY[slot] - Player.playerY) / 10;
                            if (speedY < 1)
                            {
                                speedY = 4;
                            }
                            Mobs.quaDx[slot] = Mobs.quaDir[slot] * speedX;
                            Mobs.quaDy[slot] = speedY;
                            Mobs.quaTimer[slot] = 0;
                        }
                        break;
                    }
                    case 4:
                    {
                        ++Mobs.quaTimer[slot];
                        if (GameCanvas.frameTick % 2 == 0)
                        {
                            if (Mobs.quaFrame[slot] == 0)
                            {
                                Mobs.quaFrame[slot] = 1;
                            }
                            else if (Mobs.quaFrame[slot] == 1)
                            {
                                Mobs.quaFrame[slot] = 2;
                            }
                            else if (Mobs.quaFrame[slot] == 2)
                            {
                                Mobs.quaFrame[slot] = 0;
                            }
                        }
                        Mobs.quaX[slot] += Mobs.quaDx[slot];
                        Mobs.quaY[slot] += Mobs.quaDy[slot];
                        // Only the first 12 ticks of a dive can hurt. A hit deals specialDamage /
                        // 5 in the dive direction and jumps the timer to 12, so the same dive
                        // cannot hit again. It then sends the qua up at -7 to -4 and onward in the
                        // same x direction.
                        if (Mobs.quaTimer[slot] < 12 && GameCanvas.abs(Player.playerX - Mobs.quaX[slot]) < 15 && GameCanvas.abs(Player.playerY - Mobs.quaY[slot]) < 15)
                        {
                            Player.hit(BossController.specialDamage / 5, Mobs.quaDir[slot]);
                            Mobs.quaTimer[slot] = 12;
                            Mobs.quaDy[slot] = GameCanvas.randomInRange(-7, -4);
                            Mobs.quaDx[slot] = GameCanvas.randomInRange(2, 5) * Mobs.quaDir[slot];
                        }
                        // Reaching the player's height sets off the same rebound, without damage.
                        if (Mobs.quaY[slot] >= Player.playerY)
                        {
                            Mobs.quaTimer[slot] = 12;
                            Mobs.quaDy[slot] = GameCanvas.randomInRange(-7, -4);
                            Mobs.quaDx[slot] = GameCanvas.randomInRange(2, 5) * Mobs.quaDir[slot];
                        }
                        // From timer 12 the step is applied a second time, so the rebound moves at
                        // double speed.
                        if (Mobs.quaTimer[slot] >= 12)
                        {
                            Mobs.quaX[slot] += Mobs.quaDx[slot];
                            Mobs.quaY[slot] += Mobs.quaDy[slot];
                        }
                        // After a rebound at 12, the climb lasts six ticks. A dive that never
                        // rebounds still switches to double steps at 12 and ends on its 18th tick.
                        // Back in cruise quaDy is zeroed, but the rebound quaDx is kept.
                        if (Mobs.quaTimer[slot] >= 18)
                        {
                            Mobs.quaTimer[slot] = 0;
                            Mobs.quaState[slot] = 2;
                            Mobs.quaDy[slot] = 0;
                            break;
                        }
                        break;
                    }
                }
            }
        }
        if (BossController.introDone)
        {
            Mobs.quaSpawned = false;
        }
    }
    
    public static void draw(final Graphics graphics)
    {
        if (GameCanvas.gameState2 == 16)
        {
            return;
        }
        if (Mobs.chimAlive && Mobs.chimImages != null)
        {
            // Transform 0 draws the image as it is, and 2 is the MIDP TRANS_MIRROR value. Anchor
            // 33 is Graphics.BOTTOM | HCENTER, so chimX/chimY mark the bottom centre of the image.
            graphics.drawRegion(Mobs.chimImages[Mobs.chimFrame], 0, 0, Mobs.chimImages[Mobs.chimFrame].getWidth(), Mobs.chimImages[Mobs.chimFrame].getHeight(), (Mobs.chimFacing == 1) ? 0 : 2, Mobs.chimX, Mobs.chimY, 33);
        }
        if (Mobs.cuAlive && Mobs.cuImages != null)
        {
            // The camera offset is subtracted only while chasing; otherwise cuX/cuY are passed as
            // they are, like the chim's.
            graphics.drawRegion(Mobs.cuImages[Mobs.cuFrame], 0, 0, Mobs.cuImages[Mobs.cuFrame].getWidth(), Mobs.cuImages[Mobs.cuFrame].getHeight(), (Mobs.cuFacing == 1) ? 0 : 2, Mobs.cuX - (Mobs.cuChasing ? GameCanvas.cameraX : 0), Mobs.cuY - (Mobs.cuChasing ? GameCanvas.cameraY : 0), 33);
        }
        // The null check covers the time after releaseImages until a qua is spawned or respawned
        // again.
        if (!Mobs.quaSpawned || Mobs.quaImages == null)
        {
            return;
        }
        for (byte slot = 0; slot < 10; ++slot)
        {
            if (Mobs.quaActive[slot] != 0)
            {
                // The qua mirrors the opposite way to chim and cu, flipping when quaDir is 1. The
                // frame's x offset is multiplied by quaDir, so frame 2 at (200, 300) moving left
                // is drawn at (196, 310).
                graphics.drawRegion(Mobs.quaImages[Mobs.quaFrame[slot]], 0, 0, Mobs.quaImages[Mobs.quaFrame[slot]].getWidth(), Mobs.quaImages[Mobs.quaFrame[slot]].getHeight(), (Mobs.quaDir[slot] == 1) ? 2 : 0, Mobs.quaX[slot] + Mobs.quaOffsets[Mobs.quaFrame[slot]][0] * Mobs.quaDir[slot], Mobs.quaY[slot] + Mobs.quaOffsets[Mobs.quaFrame[slot]][1], 33);
            }
        }
    }
}
