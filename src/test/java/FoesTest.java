/*
 * JUnit tests of the foes: the map bosses, the special foe, the dragon's heads, the snow dog and
 * the creature of map 17. Each is reached by loading its map and brought low by setting its health
 * just above a fifth. Helpers strike from beside the foe while ticking with hp refilled and the
 * player kept away from the map's edges. Once BossController.defeated is set, they press the
 * finisher digit. A foe is passed as an int array: with two entries it is a fixed point, and with
 * three, foe[2] tells where to copy the current position into foe[0] and foe[1] before each
 * strike. Some tests read and set the boss's private fields through reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class FoesTest {
    static final int FIRE = -5;

    // The player stands just left of (x, y), facing it, and strikes
    static void strikeAt(int x, int y) {
        // The player's y is the smaller of the foe's y and the floor 20 px to its left, so the
        // player is never set below the ground there.
        Player.place(x - 20, Math.min(y, GameCanvas.floorY(x - 20)));
        Player.facing = 1;
        // Refilling hp and clearing attackTimer on every call lets each call strike at once, even
        // when bringLowAndFinish calls it every tick.
        Player.hp = Player.maxHp;
        Player.attackTimer = 0;
        GameCanvas.press(FIRE, 8);
    }

    // Ticks and strikes at the foe until its finisher digit shows, then presses that digit
    static void bringLowAndFinish(int[] foe) {
        // At most 300 rounds. Each round ticks once, refreshes the foe's position and strikes,
        // until defeated shows the finisher digit.
        for (int i = 0; i < 300 && !BossController.defeated; i++) {
            tickAlive(1);
            where(foe);
            strikeAt(foe[0], foe[1]);
        }
        assertTrue(BossController.defeated);
        GameCanvas.press(GameCanvas.KEY_NUM0 + BossController.damageNumber, 0);
        // Ten ticks after the digit, the player lock must be gone, which shows the finisher ran to
        // its end.
        tickAlive(10);
        assertFalse(BossController.playerLocked);
    }

    static void where(int[] foe) {
        // A two-entry array is a fixed point and is left unchanged.
        if (foe.length == 2) {
            return;
        }
        int kind = foe[2];
        // foe[2] chooses whose position to follow: 0 is the boss, 1 the special foe, 2 EnemyAi,
        // and any other value Player's pet. For example, {0, 0, 2} follows EnemyAi.posX and posY.
        foe[0] = kind == 0 ? BossController.bossX : kind == 1 ? BossController.specialX : kind == 2 ? EnemyAi.posX : Player.petX;
        foe[1] = kind == 0 ? BossController.bossY : kind == 1 ? BossController.specialY : kind == 2 ? EnemyAi.posY : Player.petY;
    }

    // Ticks with the player kept alive and away from the map's edges, so that no fall or travel interrupts a foe's flow
    static void tickAlive(int n) {
        for (int i = 0; i < n; i++) {
            Player.hp = Player.maxHp;
            // Within 48 px of either edge, the player is set down in the middle of the map, on the
            // floor there.
            if (Player.playerX < 48 || Player.playerX > TileMap.mapPixelWidth - 48) {
                Player.place(TileMap.mapPixelWidth / 2, GameCanvas.floorY(TileMap.mapPixelWidth / 2));
            }
            GameCanvas.tick();
        }
    }

    static void finishBoss(int map) throws Exception {
        GameCanvas.loadMap(map, 1);
        assertTrue(BossController.active);
        // Setting health to maxHealth / 5 + 1 lets one strike bring the finisher. With maxHealth
        // 1000, for example, health becomes 201.
        BossController.health = BossController.maxHealth / 5 + 1;
        bringLowAndFinish(new int[] { 0, 0, 0 });
        // Up to 100 ticks for the beaten boss to leave, before the same map is loaded again.
        for (int i = 0; i < 100 && BossController.active; i++) {
            GameCanvas.tick();
        }
        assertFalse(BossController.active);
        GameCanvas.loadMap(map, 1);
        assertFalse("its flag keeps it away", BossController.active);
    }

    @Test
    public void bossesOfMaps0And7AreFinishedAndStayAway() throws Exception {
        Emulator.newGame();
        int score = Player.score;
        finishBoss(0);
        assertTrue(BossController.type1Defeated);
        assertTrue(Player.score >= score + 300);
        finishBoss(7);
        assertTrue(BossController.type0Defeated);
        assertEquals(2, ProgressFlags.level);
    }

    @Test
    public void theBossOfMap0StruckTowardsTheStepLandsAndIsFinished() throws Exception {
        Emulator.onMap(0);
        // struck from here, it flies over the step's face and comes down in column 21, in row 28 under the step's floor
        BossController.bossX = 493;
        // The loop keeps ticking while the boss stays in state 6, at most 60 times, with the
        // player kept alive.
        BossController.state = 2;
        strikeAt(BossController.bossX, BossController.bossY);
        for (int i = 0; i < 60 && BossController.state == 6; i++) {
            tickAlive(1);
        }
        assertEquals(672, BossController.bossY);
        BossController.health = BossController.maxHealth / 5 + 1;
        bringLowAndFinish(new int[] { 0, 0, 0 });
    }

    @Test
    public void theBossOfMap6CannotBeHurt() throws Exception {
        Emulator.onMap(6);
        int health = BossController.health;
        strikeAt(BossController.bossX, BossController.bossY);
        assertEquals(health, BossController.health);
    }

    @Test
    public void theWayOnMap11OpensWhenItsBossFalls() throws Exception {
        Emulator.onMap(11);
        assertTrue(StageObjects.blocking);
        // The player is put at x 3350 and holds key -4 with action 5 for five ticks. While the way
        // is shut, the player must not get past x 3360.
        Player.place(3350, GameCanvas.floorY(3350));
        GameCanvas.press(-4, 5);
        Emulator.ticks(5);
        assertTrue(Player.playerX <= 3360);
        // The held key is released before the fight, because the fight runs ticks of its own.
        GameCanvas.heldKeys = 0;
        finishBoss(11);
        assertTrue(BossController.type3Defeated);
        // The won key is recorded as keyState 1, and blocking is off again.
        assertEquals(1, StageObjects.keyState);
        assertFalse(StageObjects.blocking);
    }

    // The boss's own beam and sub-state, which it keeps to itself
    static Field hidden(String name) throws Exception {
        Field field = BossController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void theBeamOfMap11sBossEndsAtThePlayerAtItsHeadHeight() throws Exception {
        Emulator.onMap(11);
        // The player stands 100 px left of the boss and 17 px above its y. With the boss facing
        // left in state 4, sub-state 2, a single updateBoss call sets up the beam.
        Player.place(BossController.bossX - 100, BossController.bossY - 17);
        BossController.direction = -1;
        BossController.state = 4;
        hidden("subState").setInt(null, 2);
        BossController.updateBoss();
        int left = hidden("beamX").getInt(null);
        // The beam's right end lies 2 px left of the boss, so beamX + beamWidth equals bossX - 2.
        // Its left end is at most 19 px behind the player's x.
        assertEquals(BossController.bossX - 2, left + hidden("beamWidth").getInt(null));
        assertTrue(left <= Player.playerX && left > Player.playerX - 20);
    }

    @Test
    public void aPlayerComingFromMap12WalksOnMap11() throws Exception {
        Emulator.newGame();
        GameCanvas.loadMap(11, -1);
        int x = Player.playerX;
        // Holding key -3 with action 2 for ten ticks moves the player 40 px left, which is 4 px
        // per tick.
        Emulator.hold(-3, 2, 10);
        assertEquals(x - 40, Player.playerX);
    }

    static void winAll() {
        // Sets every defeat and story flag that Emulator.main can take from its arguments, leaving
        // out only the dog.
        BossController.type0Defeated = BossController.type1Defeated = BossController.type3Defeated = BossController.type4Defeated = true;
        MobManager.ended = BossController.introDone = GameCanvas.eventFlags[7] = BossController.stage17Done = true;
    }

    @Test
    public void theLastBossComesAtLevel8AndItsFallEndsTheStory() throws Exception {
        Emulator.newGame();
        GameCanvas.loadMap(12, 1);
        // Before any win, map 12's boss does not appear. With every flag set it does appear, and
        // its fall raises the level to 8.
        assertFalse(BossController.active);
        winAll();
        finishBoss(12);
        assertEquals(8, ProgressFlags.level);
        // A second new game with every flag set. This time the finished fight runs on until
        // gameState leaves 1, ending in state 2, and a FIRE press from there goes to state 0.
        Emulator.newGame();
        winAll();
        GameCanvas.loadMap(12, 1);
        BossController.health = BossController.maxHealth / 5 + 1;
        bringLowAndFinish(new int[] { 0, 0, 0 });
        for (int i = 0; i < 100 && GameCanvas.gameState == 1; i++) {
            GameCanvas.tick();
        }
        assertEquals(2, GameCanvas.gameState);
        GameCanvas.press(FIRE, 8);
        assertEquals(0, GameCanvas.gameState);
    }

    @Test
    public void meetingTheSpecialFoeOnMap7EndsItsEvent() throws Exception {
        Emulator.onMap(7);
        assertTrue(BossController.scriptActive);
        Player.place(BossController.specialX - 40, BossController.specialY);
        GameCanvas.accelLeft = GameCanvas.accelRight = 0; // map 7's wind may start either way
        // A single tick with the player 40 px left of the special foe sets event flag 7.
        GameCanvas.tick();
        assertTrue(GameCanvas.eventFlags[7]);
        // When the map is loaded again, no script runs and the second goal counts as reached.
        GameCanvas.loadMap(7, 1);
        assertFalse(BossController.scriptActive);
        assertTrue(ProgressFlags.secondGoalReached);
    }

    @Test
    public void theDragonThenTheSpecialFoeAndItsDrop() throws Exception {
        Emulator.onMap(14);
        assertTrue(MobManager.active);
        for (int head = 0; head < MobManager.mobCount; head++) {
            // the end of a head's fall lets go of a finisher in progress: one head dies at a time
            for (int i = 0; i < 300 && head > 0 && MobManager.deathState[head - 1] == 1; i++) {
                tickAlive(1);
            }
            finishHead(head);
        }
        // Up to 300 ticks after the last head, waiting for the special foe's script to start.
        for (int i = 0; i < 300 && !BossController.scriptActive; i++) {
            tickAlive(1);
        }
        assertTrue(MobManager.ended);
        assertTrue("the special foe comes", BossController.scriptActive);
        assertTrue("with its crows", Mobs.quaSpawned);
        BossController.specialHp = BossController.specialMaxHp / 5 + 1;
        // The kind 1 array makes every strike follow specialX and specialY.
        bringLowAndFinish(new int[] { 0, 0, 1 });
        assertTrue(BossController.introDone);
        assertEquals(1, StageObjects.dropCount);
        int score = Player.score;
        // The first tick lets StageObjects.update mark the new drop active. The second, with the
        // player standing on it, picks it up for 200 points.
        GameCanvas.tick();
        Player.place(StageObjects.dropX[0], StageObjects.dropY[0]);
        GameCanvas.tick();
        assertEquals(score + 200, Player.score);
        // Reloading map 14 after the win brings back neither the dragon nor the special foe.
        GameCanvas.loadMap(14, 1);
        assertFalse(MobManager.active);
        assertFalse(BossController.scriptActive);
    }

    // Ticks until the head can be struck, brings it to a fifth and presses its digit
    static void finishHead(int head) {
        // Only state 2 or 3 ends the wait. The cap of 300 ticks stops a head that never gets there
        // from hanging the test.
        for (int i = 0; i < 300 && MobManager.state[head] != 2 && MobManager.state[head] != 3; i++) {
            tickAlive(1);
        }
        // The head's health is set to exactly a fifth, so a damageMob call for Player.attack takes
        // it below that and sets defeated. The hit is made by calling damageMob directly, not by a
        // key press.
        MobManager.health[head] = MobManager.maxHealth / 5;
        MobManager.damageMob(Player.attack, head);
        assertTrue(BossController.defeated);
        GameCanvas.press(GameCanvas.KEY_NUM0 + BossController.damageNumber, 0);
        tickAlive(10);
        // Ten ticks after its digit, the head is in state 1.
        assertEquals(1, MobManager.state[head]);
    }

    @Test
    public void twoHeadsFallTogetherEachByItsOwnNeck() throws Exception {
        Emulator.onMap(14);
        // the view holds the whole lair; head 1's neck has nine segments, head 0's seven
        Player.place(240, GameCanvas.floorY(240));
        finishHead(1);
        // One tick starts head 1's fall, which is deathState 1.
        tickAlive(1);
        assertEquals(1, MobManager.deathState[1]);
        // head 0 can be struck at once, while head 1 still falls
        MobManager.state[0] = 2;
        finishHead(0);
        assertEquals("head 1 still falls", 1, MobManager.deathState[1]);
        // The loop ends once both deathStates are -1 (their sum is -2), meaning each fall is over.
        for (int i = 0; i < 300 && MobManager.deathState[0] + MobManager.deathState[1] != -2; i++) {
            tickAlive(1);
        }
        assertEquals(-1, MobManager.deathState[0]);
        assertEquals(-1, MobManager.deathState[1]);
    }

    @Test
    public void aHitAtTheArrivalKeepsThePlayerInTheDragonsLair() throws Exception {
        Emulator.onMap(14);
        // a falling rock lands on the player, who faces the lair: it knocks the player back, to the left
        EntityList.effects.addElement(new Sprite(Player.playerX, Player.playerY - 4, 13));
        Emulator.ticks(8);
        assertTrue(Player.hp < Player.maxHp);
        assertEquals(14, GameCanvas.gameState2);
        // Knocked back to the left, the player stops at footOffsetX and stays on map 14.
        assertEquals(Player.footOffsetX, Player.playerX);
    }

    @Test
    public void aDragonsHeadDippingIntoTheGroundAtThePlayersFeetIsStruck() throws Exception {
        Emulator.onMap(14);
        Player.place(200, GameCanvas.floorY(200));
        Player.facing = 1;
        // Head 6 is put 20 px in front of the player and 40 px below the feet. One press, with no
        // tick, already takes some of its health.
        MobManager.posX[6] = 220;
        MobManager.posY[6] = Player.playerY + 40;
        GameCanvas.press(FIRE, 8);
        assertTrue(MobManager.health[6] < MobManager.maxHealth);
    }

    @Test
    public void theDragonsFireBurnsOutWhereItIsAimedAndNeitherPushesNorHolds() throws Exception {
        Emulator.onMap(14);
        Player.place(40, GameCanvas.floorY(40));
        // Fire started at x 240 and moving -10 per tick must not reach the player at x 40 within
        // 20 ticks. Started at x 140, it costs 30 hp within 10 ticks, yet the player stays at x
        // 40.
        GameCanvas.spawnEffect(0, 240, Player.playerY - 15, -10, 0);
        Emulator.ticks(20);
        assertEquals("aimed at x 140, it burns out there", Player.maxHp, Player.hp);
        GameCanvas.spawnEffect(0, 140, Player.playerY - 15, -10, 0);
        Emulator.ticks(10);
        assertEquals(Player.maxHp - 30, Player.hp);
        assertEquals(40, Player.playerX);
        GameCanvas.press(FIRE, 8);
        assertEquals("the burnt player strikes at once", 1, Player.attackStep);
    }

    @Test
    public void theSnowDogIsTamedAndFollows() throws Exception {
        Emulator.newGame();
        // Every flag except event7 and stage17Done is set, and with these map 22 brings the dog.
        BossController.type0Defeated = BossController.type1Defeated = BossController.type3Defeated = true;
        BossController.type4Defeated = MobManager.ended = BossController.introDone = true;
        GameCanvas.loadMap(22, 1);
        assertTrue(EnemyAi.active);
        EnemyAi.hp = EnemyAi.maxHp / 5 + 1;
        bringLowAndFinish(new int[] { 0, 0, 2 });
        // Three ticks after the finisher, EnemyAi.phase is 0, the same value Emulator.main writes
        // for its dog argument.
        Emulator.ticks(3);
        assertEquals(0, EnemyAi.phase);
        GameCanvas.loadMap(2, 1);
        assertTrue(EnemyAi.active);
        // On the next map, the dog starts 10 px behind the player at playerX - facing * 10. For
        // example, it is at 90 when the player faces right at x 100.
        assertEquals(Player.playerX - Player.facing * 10, EnemyAi.posX);
    }

    @Test
    public void theCreatureOfMap17BecomesAMount() throws Exception {
        Emulator.onMap(17);
        // Kind 3 makes the strikes follow Player.petX and petY. Ten ticks after the finisher,
        // mountType is 6.
        bringLowAndFinish(new int[] { 0, 0, 3 });
        assertTrue(BossController.stage17Done);
        Emulator.ticks(10);
        assertEquals(6, Player.mountType);
    }

    @Test
    public void theTamedDogKeepsUpWithARider() throws Exception {
        Emulator.newGame();
        winAll();
        EnemyAi.phase = 0;
        GameCanvas.loadMap(2, 1);
        // The player rides mount type 3 and holds key -4 with action 5 for 60 ticks. The dog must
        // end no more than 60 px behind.
        Player.mountType = 3;
        // the flying charm keeps the wind off the rider
        Player.flying = true;
        Player.flyTimer = 300;
        Emulator.hold(-4, 5, 60);
        assertTrue(Player.playerX - EnemyAi.posX <= 60);
    }
}
