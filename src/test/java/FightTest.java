/*
 * JUnit tests of the player's combat, run in one emulated game whose static state carries from
 * test to test, since Emulator.start sets up the device only once and then resets only gameState
 * and menuIndex. Each test therefore sets the values it checks: the helpers put the player beside
 * map 4's boss or beside map 1's first monster, facing it, with a chosen item. A strike is a FIRE
 * press followed by one tick. The tests then read Player, BossController, Blocks and GameCanvas
 * fields directly.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FightTest {
    /**
     * Key code given to GameCanvas.press for a fire press; every press of it in these tests is
     * paired with action 8.
     */
    static final int FIRE = -5;

    // On map 4, just left of the fish (boss type 4), facing it
    static void besideTheFish() throws Exception {
        Emulator.onMap(4);
        // Thirty pixels left of the boss and at its height, the first strike already reaches it,
        // as chainedStrikesReachTheBoss checks.
        Player.place(BossController.bossX - 30, BossController.bossY);
        Player.facing = 1;
        // Item id 0 gives the plain chained strike. The cast test changes it to 3 afterwards.
        Player.currentItemId = 0;
        // Full magic, so the cast test can check a cost of exactly 50 from maxMp.
        Player.mp = Player.maxMp;
    }

    // On map 1, 60 px left of its first monster, facing it, with Fukiya's darts
    static void besideAMonsterWithDarts() throws Exception {
        Emulator.onMap(1);
        Player.place(Blocks.posX[0] - 60, Blocks.posY[0]);
        Player.facing = 1;
        // Item 4 throws a dart that travels, so its hit is checked only after further ticks.
        Player.currentItemId = 4;
    }

    static void strike() {
        GameCanvas.press(FIRE, 8);
        // The chain test relies on three of these strikes in a row keeping the chain going, while
        // eight idle ticks let it lapse.
        GameCanvas.tick();
    }

    @Test
    public void chainedStrikesReachTheBoss() throws Exception {
        besideTheFish();
        // A plain strike takes exactly Player.attack from the boss. From health H, the first
        // strike leaves H - attack.
        int health = BossController.health;
        strike();
        assertEquals(1, Player.attackStep);
        assertEquals(health - Player.attack, BossController.health);
        strike();
        strike();
        assertEquals(3, Player.attackStep);
        // Eight ticks without a press end the chain. The three quick strikes reached step 3, but
        // the next one counts as step 1.
        Emulator.ticks(8);
        strike();
        assertEquals("a late press starts the chain again", 1, Player.attackStep);
    }

    @Test
    public void aDartHitsAMonsterAndItsDeathPaysGold() throws Exception {
        besideAMonsterWithDarts();
        int hp = Blocks.hp[0];
        strike();
        // Ten ticks give the dart time to cover the 60 px to the monster before its hp is read.
        Emulator.ticks(10);
        assertEquals(hp - Player.attack, Blocks.hp[0]);
        int gold = Player.gold;
        int score = Player.score;
        // Dealing exactly the remaining hp kills the monster. Gold then rises by 20 times its
        // type, for example 40 for a type 2 monster.
        Blocks.damage(0, Blocks.hp[0], 1, 0);
        assertEquals(0, Blocks.hp[0]);
        assertEquals(gold + 20 * Blocks.type[0], Player.gold);
        assertTrue(Player.score > score);
        assertTrue("a dead monster takes no more hits", Blocks.damage(0, 10, 1, 0));
    }

    @Test
    public void theFallBringsThePlayerBackAtTheMapsStart() throws Exception {
        Emulator.onMap(1);
        Player.gold = 100;
        // Moving 50 px off the spawn point lets the later check show that the player was really
        // put back at spawnX.
        Player.playerX += 50;
        // Damage equal to all remaining hp kills the player, which puts playerState at 9.
        Player.hit(Player.hp, 1);
        assertEquals(9, Player.playerState);
        // The loop stops as soon as gameState leaves 1, with 200 ticks as a cap.
        for (int i = 0; i < 200 && GameCanvas.gameState == 1; i++) {
            GameCanvas.tick();
        }
        assertEquals(7, GameCanvas.gameState);
        assertEquals(Player.spawnX, Player.playerX);
        // Coming back costs something: hp returns at a third of maxHp, and gold halves, from 100
        // to 50.
        assertEquals(Player.maxHp / 3, Player.hp);
        assertEquals(50, Player.gold);
        // Key -1 with action 1 leaves state 7, and the game is back in state 1.
        GameCanvas.press(-1, 1);
        assertEquals(1, GameCanvas.gameState);
    }

    // Brings the fish to a fifth of its health: its finisher digit shows
    static void fishAtAFifth() throws Exception {
        besideTheFish();
        // One point above a fifth, so the next strike brings the boss to a fifth or below, which
        // sets defeated and shows a finisher digit.
        BossController.health = BossController.maxHealth / 5 + 1;
        strike();
        assertTrue(BossController.defeated);
    }

    @Test
    public void theRightDigitFinishesTheFoe() throws Exception {
        fishAtAFifth();
        int score = Player.score;
        // KEY_NUM0 plus damageNumber is the shown digit's key. For example, damageNumber 3 gives
        // KEY_NUM3.
        GameCanvas.press(GameCanvas.KEY_NUM0 + BossController.damageNumber, 0);
        assertTrue(BossController.playerLocked);
        Emulator.ticks(10);
        assertFalse(BossController.playerLocked);
        assertTrue(BossController.type4Defeated);
        Emulator.ticks(60);
        assertFalse(BossController.active);
        assertTrue("the reward is paid", Player.score > score);
    }

    @Test
    public void aWrongDigitOrTheTimerLetsTheFoeGoOn() throws Exception {
        fishAtAFifth();
        // damageNumber % 9 + 1 is never the shown digit: 4 gives 5, and 9 wraps round to 1.
        GameCanvas.press(GameCanvas.KEY_NUM0 + BossController.damageNumber % 9 + 1, 0);
        assertFalse(BossController.defeated);
        assertFalse(BossController.playerLocked);
        // A fresh setup, after which messageDuration + 1 ticks pass with no key at all, tests the
        // timer path on its own.
        fishAtAFifth();
        Emulator.ticks(BossController.messageDuration + 1);
        assertFalse(BossController.defeated);
        assertFalse(BossController.type4Defeated);
    }

    @Test
    public void castingCostsMagicAndTheHurtPlayerIsNotHitAgain() throws Exception {
        besideTheFish();
        // Item 3 is the cast. It costs 50 magic and hits for twice Player.attack.
        Player.currentItemId = 3;
        int health = BossController.health;
        strike();
        assertTrue(Player.casting);
        assertEquals(Player.maxMp - 50, Player.mp);
        assertEquals(health - 2 * Player.attack, BossController.health);
        Emulator.ticks(20);
        assertFalse("the cast's Sprite ends it", Player.casting);
        // Ten magic is below the cast's cost of 50, so the next strike leaves the boss's health
        // unchanged.
        Player.mp = 10;
        health = BossController.health;
        strike();
        assertEquals(health, BossController.health);
        // The player is moved 200 px away from the boss, so only the two direct hit calls below
        // change hp.
        Player.place(Player.playerX - 200, Player.playerY);
        int hp = Player.hp;
        // Two hits of 100 in a row cost only 100. The first puts the player in state 7, and while
        // in that state the second hit does nothing.
        Player.hit(100, 1);
        Player.hit(100, 1);
        assertEquals(hp - 100, Player.hp);
        assertEquals(7, Player.playerState);
    }

    @Test
    public void explosiveDartsBurstAndInvisibilityKeepsMonstersOff() throws Exception {
        besideAMonsterWithDarts();
        // Row 1, column 2 holds the explosive charges. With one charge, the dart's burst uses it
        // up and clears Player.explosive.
        GameCanvas.gridRows[1][2] = 1;
        Player.explosive = true;
        int effects = EntityList.effects.size();
        strike();
        Emulator.ticks(10);
        assertEquals(0, GameCanvas.gridRows[1][2]);
        assertFalse(Player.explosive);
        assertTrue(EntityList.effects.size() >= effects + 8 - 1);
        Emulator.ticks(5);
        GameCanvas.gridRows[1][2] = 2;
        Player.explosive = true;
        // Two direct hits back to back. The first lands and spends a charge, taking the count from
        // 2 to 1. The second comes while the monster is still flashing and spends nothing.
        Blocks.damage(0, 1, 1, 0);
        Blocks.damage(0, 1, 1, 0);
        assertEquals("a second hit while the monster flashes bursts nothing", 1, GameCanvas.gridRows[1][2]);
        // With buffActive and a running timer, standing on the monster for 3 ticks costs no hp.
        // Once buffActive is cleared, 3 more ticks cost some.
        Player.buffActive = true;
        Player.buffTimer = 100;
        Player.place(Blocks.posX[0], Blocks.posY[0]);
        int hp = Player.hp;
        Emulator.ticks(3);
        assertEquals(hp, Player.hp);
        Player.buffActive = false;
        Emulator.ticks(3);
        assertTrue(Player.hp < hp);
    }
}
