/*
 * JUnit tests of the pause menu, the item grid and the save, all driven by key presses in a new
 * game. fromPauseMenu opens the menu with the left soft key, moves down with DOWN and picks with
 * FIRE. It then does the same in the list that opens, and requires gameState 1 afterwards.
 * GameCanvas.gridRows holds item counts by row and column, and the tests write these counts
 * directly before using an item.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ItemsSaveTest {
    /**
     * Key codes given to GameCanvas.press, each paired below with its own action: 0 for SOFT_LEFT,
     * 6 for DOWN and 8 for FIRE.
     */
    static final int FIRE = -5, SOFT_LEFT = -6, DOWN = -2;

    // Opens the pause menu, picks entry `entry`, then entry `item` of the list it opens
    static void fromPauseMenu(int entry, int item) {
        GameCanvas.press(SOFT_LEFT, 0);
        assertEquals(4, GameCanvas.gameState);
        for (int i = 0; i < entry; i++) {
            GameCanvas.press(DOWN, 6);
        }
        GameCanvas.press(FIRE, 8);
        for (int i = 0; i < item; i++) {
            GameCanvas.press(DOWN, 6);
        }
        GameCanvas.press(FIRE, 8);
        assertEquals(1, GameCanvas.gameState);
    }

    @Test
    public void aWeaponIsChosenFromThePauseMenu() throws Exception {
        Emulator.newGame();
        // A second weapon is put in slot 1 and activeSlot is set to 2, so the weapons list, opened
        // by menu entry 0, shows it on its second line.
        GameCanvas.equippedIds[1] = 3;
        GameCanvas.weaponNames[1] = "Hỏa long kiếm";
        GameCanvas.activeSlot = 2;
        fromPauseMenu(0, 1);
        assertEquals(3, Player.currentItemId);
        // Item 3 is drawn with weapon sprite 26.
        assertEquals(26, Player.weaponSprite());
    }

    @Test
    public void backFromAListThePauseMenuStartsAtItsFirstLine() throws Exception {
        Emulator.newGame();
        GameCanvas.press(SOFT_LEFT, 0);
        GameCanvas.press(DOWN, 6);
        GameCanvas.press(FIRE, 8);
        assertEquals(6, GameCanvas.gameState);
        // Five moves down in the list, then the left soft key goes back to the menu. Its index is
        // 0 again, not the entry used last.
        for (int i = 0; i < 5; i++) {
            GameCanvas.press(DOWN, 6);
        }
        GameCanvas.press(SOFT_LEFT, 0);
        assertEquals(4, GameCanvas.gameState);
        assertEquals(0, GameCanvas.menuIndex);
        GameCanvas.press(FIRE, 8);
        assertEquals("the first line opens the weapons", 5, GameCanvas.gameState);
    }

    @Test
    public void potionsHealFromTheKeysAndTheMenu() throws Exception {
        Emulator.newGame();
        // One potion in row 0, column 0, and one in row 0, column 5.
        GameCanvas.gridRows[0][0] = 1;
        GameCanvas.gridRows[0][5] = 1;
        Player.hp = 100;
        Player.mp = 0;
        // KEY_STAR uses the column 0 potion: hp goes from 100 to 300, and the count drops to 0.
        GameCanvas.press(GameCanvas.KEY_STAR, 0);
        assertEquals(300, Player.hp);
        assertEquals(0, GameCanvas.gridRows[0][0]);
        GameCanvas.press(GameCanvas.KEY_STAR, 0);
        assertEquals("no potion left", 300, Player.hp);
        fromPauseMenu(1, 5);
        assertEquals(Player.maxMp, Player.mp);
    }

    @Test
    public void eachItemDoesItsWork() throws Exception {
        Emulator.onMap(1);
        // One each of the items in row 1, columns 0 to 4, and in row 2, column 0, for useItem 0 to
        // 5.
        for (int c = 0; c < 5; c++) {
            GameCanvas.gridRows[1][c] = 1;
        }
        GameCanvas.gridRows[2][0] = 1;
        GameCanvas.useItem(0);
        assertTrue(Mobs.chimAlive);
        GameCanvas.useItem(1);
        assertTrue(Mobs.cuAlive);
        GameCanvas.useItem(2);
        assertTrue(Player.explosive);
        GameCanvas.useItem(3);
        assertTrue(Player.buffActive);
        GameCanvas.useItem(4);
        assertTrue(Player.flying);
        GameCanvas.useItem(5);
        assertEquals(1, Player.mountType);
        // On mount type 1, speed() returns 6.
        assertEquals(6, Player.speed());
        GameCanvas.useItem(5);
        assertEquals("used again, the mount is left", 0, Player.mountType);
        // The column 3 and column 4 items in row 1 are used up, leaving their counts at 0.
        assertEquals(0, GameCanvas.gridRows[1][3] + GameCanvas.gridRows[1][4]);
        GameCanvas.useItem(3);
        assertTrue("none left: nothing happens", GameCanvas.gridRows[1][3] == 0);
    }

    @Test
    public void theBirdGoesAfterMonstersAndDrops() throws Exception {
        Emulator.onMap(1);
        GameCanvas.accelLeft = GameCanvas.accelRight = 0; // a left wind would blow the player back to map 0
        GameCanvas.gridRows[1][0] = 1;
        GameCanvas.useItem(0);
        while (!Mobs.chimChasing) {
            GameCanvas.tick();
        }
        // The bird's gap to monster 0 must shrink over 5 ticks.
        int before = GameCanvas.abs(Mobs.chimX - Blocks.posX[0]);
        Emulator.ticks(5);
        assertTrue(GameCanvas.abs(Mobs.chimX - Blocks.posX[0]) < before);
        // With the monster dead and a drop placed 200 px to the bird's right, three ticks must
        // move the bird to the right of where it started.
        Blocks.hp[0] = 0;
        StageObjects.dropCount = 1;
        StageObjects.dropX[0] = Mobs.chimX + 200;
        StageObjects.dropY[0] = Mobs.chimY;
        Emulator.ticks(3);
        assertTrue(Mobs.chimX > StageObjects.dropX[0] - 200);
    }

    @Test
    public void saveThenContinueBringsThePlayerBack() throws Exception {
        Emulator.onMap(7);
        Player.playerX = 500;
        Player.gold = 77;
        GameCanvas.gridRows[1][3] = 2;
        BossController.type1Defeated = true;
        GameCanvas.locationVisited[5] = true;
        fromPauseMenu(2, 0);
        GameCanvas.press(SOFT_LEFT, 0);
        for (int i = 0; i < 3; i++) {
            GameCanvas.press(DOWN, 6);
        }
        GameCanvas.press(FIRE, 8);
        assertEquals(0, GameCanvas.gameState);
        Emulator.newGame();
        // A new game starts with 0 gold, which shows the earlier values are gone before loading.
        assertEquals(0, Player.gold);
        Emulator.start();
        // On the title, DOWN then FIRE picks the second line. It continues from the save, bringing
        // back map 7, x 500, gold 77, the item count and both flags.
        GameCanvas.press(DOWN, 6);
        GameCanvas.press(FIRE, 8);
        assertEquals(1, GameCanvas.gameState);
        assertEquals(7, GameCanvas.gameState2);
        assertEquals(500, Player.playerX);
        assertEquals(77, Player.gold);
        assertEquals(2, GameCanvas.gridRows[1][3]);
        assertTrue(BossController.type1Defeated);
        assertTrue(GameCanvas.locationVisited[5]);
    }
}
