/*
 * JUnit tests of talking to NPCs, the help scene, the quiz and the shop. Each puts the player on
 * an NPC and presses FIRE. Speech shows in a bubble whose lines are the StoryText arrays
 * themselves, so assertSame checks which text was chosen. The quiz tests use questionOrder and
 * questionIndex to look up the right answer. The shop tests cover a purchase left unpaid and the
 * goods granted when a paid PurchaseSmsTask is run.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TalkShopTest {
    static final int FIRE = -5;

    static void standBy(int npc) {
        // Puts the player on the NPC's own position and ticks once before the caller presses FIRE.
        Player.place(Npc.posX[npc], Npc.posY[npc]);
        GameCanvas.tick();
    }

    @Test
    public void kameTalksByProgressAndTheBubbleClosesWhenTheNinjaWalksOff() throws Exception {
        Emulator.newGame();
        standBy(0);
        GameCanvas.press(FIRE, 8);
        assertSame(StoryText.KameTalk[0], GameCanvas.bubbleLines);
        assertTrue(GameCanvas.bubbleOpen);
        // Once the player is 200 px away, a single tick closes the bubble.
        Player.playerX += 200;
        GameCanvas.tick();
        assertFalse(GameCanvas.bubbleOpen);
        BossController.type4Defeated = true;
        // With type4Defeated set, reloading map 16 marks the first goal, and Kame's second talk is
        // chosen.
        GameCanvas.loadMap(16, 0);
        assertTrue(ProgressFlags.firstGoalReached);
        standBy(0);
        GameCanvas.press(FIRE, 8);
        assertSame(StoryText.KameTalk[1], GameCanvas.bubbleLines);
    }

    @Test
    public void theHelpScenePlaysItsLinesThenReturnsToTheTitle() throws Exception {
        Emulator.start();
        while (GameCanvas.menuIndex != 2) {
            GameCanvas.press(-2, 6);
        }
        GameCanvas.press(FIRE, 8);
        assertTrue(GameCanvas.chatActive);
        assertEquals(16, GameCanvas.gameState2);
        assertEquals(1, Npc.npcCount);
        assertTrue(GameCanvas.bubbleOpen);
        for (int line = 0; line < 22; line++) {
            GameCanvas.tick();
            assertEquals(1, GameCanvas.gameState);
            assertSame(StoryText.chapter[line < 14 ? 146 + line : 148 + line], GameCanvas.bubbleLines);
            GameCanvas.press(FIRE, 8);
        }
        assertEquals(0, GameCanvas.gameState);
        assertFalse(GameCanvas.chatActive);
    }

    @Test
    public void theQuizAsksThreeQuestionsAndAWrongAnswerCosts() throws Exception {
        Emulator.onMap(0);
        Player.gold = 150;
        standBy(0);
        // Spawns the mob 40 px above the player. Starting the quiz sets it chasing, as cuChasing
        // shows.
        Mobs.spawn(0, Player.playerX, Player.playerY - 40);
        GameCanvas.press(FIRE, 8);
        assertTrue(Mobs.cuChasing);
        int question = GameCanvas.questionOrder[GameCanvas.questionIndex];
        int right = StoryText.rightAnswers[question];
        // KEY_NUM1 plus (right + 1) % 3 is always a wrong answer. For example, when right is 2 it
        // presses KEY_NUM1, which is answer 0.
        GameCanvas.press(GameCanvas.KEY_NUM1 + (right + 1) % 3, 0);
        // A wrong answer costs 100 gold, from 150 down to 50, and stops the chase.
        assertEquals(50, Player.gold);
        assertFalse(Mobs.cuChasing);
        GameCanvas.press(FIRE, 8);
        assertEquals("asked again", question, GameCanvas.questionOrder[GameCanvas.questionIndex]);
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                GameCanvas.press(FIRE, 8);
            }
            // Three right answers in a row: the bubble stays open after the first two and closes
            // after the third.
            GameCanvas.press(GameCanvas.KEY_NUM1 + StoryText.rightAnswers[GameCanvas.questionOrder[GameCanvas.questionIndex]], 0);
            assertEquals(i < 2, GameCanvas.bubbleOpen);
        }
        assertFalse(GameCanvas.bubbleOpen);
        // The NPC then slides off in direction 1 and is gone after ten ticks.
        assertEquals(1, Npc.slideDirection);
        Emulator.ticks(10);
        assertEquals(0, Npc.npcCount);
        assertFalse(BossController.flyerActive);
    }

    @Test
    public void theOwlFliesToTheRightAnswer() throws Exception {
        Emulator.onMap(0);
        standBy(0);
        Mobs.spawn(0, Player.playerX, Player.playerY - 40);
        GameCanvas.press(FIRE, 8);
        int right = StoryText.rightAnswers[GameCanvas.questionOrder[GameCanvas.questionIndex]];
        Emulator.ticks(100);
        // The answer line's y is centerY2 + 13, plus 15 px per menuItemData row, plus 17 px per
        // answer. After 100 ticks, the owl must be within 3 px of it.
        int answerY = GameCanvas.centerY2 + 13 + GameCanvas.menuItemData.length * 15 + right * 17;
        assertEquals(answerY, Mobs.cuY, 3);
    }

    static void waitForDialog() throws InterruptedException {
        // Polls every 20 ms, at most 100 times, for state 7, because the purchase reaches that
        // state from another thread.
        for (int i = 0; i < 100 && GameCanvas.gameState != 7; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aShopPurchaseEndsUnpaid() throws Exception {
        Emulator.onMap(3);
        standBy(0);
        GameCanvas.press(FIRE, 8);
        assertEquals(9, GameCanvas.gameState);
        // DOWN then FIRE picks the shop's second line, which sets buyMode to 1. A second FIRE
        // starts the purchase.
        GameCanvas.press(-2, 6);
        GameCanvas.press(FIRE, 8);
        assertEquals(1, GameCanvas.buyMode);
        GameCanvas.press(FIRE, 8);
        waitForDialog();
        assertEquals(7, GameCanvas.gameState);
        // With no payment made, row 0, column 1 stays 0.
        assertEquals(0, GameCanvas.gridRows[0][1]);
        GameCanvas.press(FIRE, 8);
        assertEquals(9, GameCanvas.gameState);
        standBy(1);
        // With gameState forced to 1, FIRE beside NPC 1 leads to state 16.
        GameCanvas.gameState = 1;
        GameCanvas.press(FIRE, 8);
        assertEquals(16, GameCanvas.gameState);
    }

    @Test
    public void aPaidPurchaseGrantsItsGoods() throws Exception {
        Emulator.newGame();
        Player.hp = 1;
        // run is called on the test's own thread. The connection records the address and the text
        // joined by a space.
        new PurchaseSmsTask("paid://8x77", "NINJA 1", 1).run();
        assertEquals("paid://8x77 NINJA 1", org.microemu.cldc.paid.Connection.sent);
        assertEquals(Player.maxHp, Player.hp);
        // Purchase 1 fills hp and sets row 0, column 0 to 50.
        assertEquals(50, GameCanvas.gridRows[0][0]);
        new PurchaseSmsTask("paid://8x77", "NINJA 7", 7).run();
        // Purchase 7 selects item 4, sets activeSlot to 2 and leaves a save. KEY_NUM0 then
        // switches to item 0, and pressing it again switches back to 4.
        assertEquals(4, Player.currentItemId);
        assertEquals(2, GameCanvas.activeSlot);
        assertTrue(GameCanvas.hasSave());
        GameCanvas.press(GameCanvas.KEY_NUM0, 0);
        assertEquals(0, Player.currentItemId);
        GameCanvas.press(GameCanvas.KEY_NUM0, 0);
        assertEquals(4, Player.currentItemId);
    }
}
