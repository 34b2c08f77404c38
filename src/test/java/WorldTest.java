/*
 * Drives the game only through the Emulator and GameCanvas statics, pressing keys and running
 * ticks, then checks player position, the map number held in gameState2 and various state flags.
 * Each test first sets up its own start with Emulator.start, newGame or onMap, and writes
 * positions as multiples of 24.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WorldTest {
    /**
     * Negative key codes passed to GameCanvas.press and Emulator.hold.
     */
    static final int RIGHT = -4, LEFT = -3, UP = -1;

    @Test
    public void newGameTurnsTheIntroPagesAndStartsOnMap16() throws Exception {
        Emulator.start();
        assertEquals(0, GameCanvas.gameState);
        // One press takes gameState from 0 to 2, then one more press per intro chapter is needed
        // before play begins with gameState 1 on map 16.
        GameCanvas.press(-5, 8);
        assertEquals(2, GameCanvas.gameState);
        for (int i = 0; i < StoryText.introChapter.length; i++) {
            GameCanvas.press(-5, 8);
        }
        assertEquals(1, GameCanvas.gameState);
        assertEquals(16, GameCanvas.gameState2);
        assertEquals(3, Npc.npcCount);
        assertTrue(BossController.flyerActive);
        // Twelve ticks are enough for the third NPC to become active, with the player standing at
        // y 9 * 24.
        Emulator.ticks(12);
        assertTrue("the third pupil has arrived", Npc.isActive);
        assertEquals(9 * 24, Player.playerY);
    }

    @Test
    public void walkingJumpingAndLanding() throws Exception {
        Emulator.newGame();
        int x = Player.playerX;

        Emulator.hold(RIGHT, 5, 5);

        assertTrue(Player.playerX > x);
        int floor = Player.playerY;
        // Three ticks after the press the player is above the floor in state 5; with keys
        // released, twenty ticks bring it back to the same floor in state 0.
        GameCanvas.press(UP, 1);
        Emulator.ticks(3);
        assertEquals(5, Player.playerState);
        assertTrue(Player.playerY < floor);
        GameCanvas.heldKeys = 0;
        Emulator.ticks(20);
        assertEquals(floor, Player.playerY);
        assertEquals(0, Player.playerState);
    }

    @Test
    public void theWorldEndsLeftOfMap0() throws Exception {
        Emulator.onMap(0);
        // Walking left on map 0 keeps the player on map 0, with playerX held at footOffsetX.
        Emulator.hold(LEFT, 2, 10);
        assertEquals(0, GameCanvas.gameState2);
        assertEquals(Player.footOffsetX, Player.playerX);
    }

    @Test
    public void crossingTheEdgesLoadsTheNeighbouringMaps() throws Exception {
        Emulator.newGame();
        GameCanvas.press(RIGHT, 5);
        // Ticks until the map number changes, so the test does not depend on how many ticks the
        // walk to the edge takes.
        while (GameCanvas.gameState2 == 16) {
            GameCanvas.tick();
        }
        assertEquals(17, GameCanvas.gameState2);
        // Entering from the left puts the player 12 pixels in; going back left puts it 12 pixels
        // short of the right edge, facing -1.
        assertEquals(12, Player.playerX);
        assertEquals(11 * 24, Player.playerY);
        assertTrue(GameCanvas.locationVisited[17]);
        GameCanvas.heldKeys = 0;
        Emulator.hold(LEFT, 2, 4);
        assertEquals(16, GameCanvas.gameState2);
        assertEquals(-1, Player.facing);
        assertEquals(TileMap.mapPixelWidth - 12, Player.playerX);
        // Holding left across all of map 16 leads into map 15.
        Emulator.hold(LEFT, 2, 200);
        assertEquals(15, GameCanvas.gameState2);
    }

    @Test
    public void windPushesThePlayerOnWindyMaps() throws Exception {
        Emulator.onMap(6);
        // An accelRight of -2 moves the player 2 pixels left per tick, so 10 ticks give x - 20;
        // map 22's accelLeft of 2 gives x + 20.
        assertEquals(-2, GameCanvas.accelRight);
        int x = Player.playerX + 100;
        Player.playerX = x;
        Emulator.ticks(10);
        assertEquals(x - 20, Player.playerX);
        Emulator.onMap(22);
        assertEquals(2, GameCanvas.accelLeft);
        x = Player.playerX;
        Emulator.ticks(10);
        assertEquals(x + 20, Player.playerX);
    }

    @Test
    public void aStepUpIsClimbedByAJump() throws Exception {
        Emulator.onMap(0);
        Player.place(19 * 24, GameCanvas.floorY(19 * 24));
        // Right and up are pressed again on each of the 30 ticks, so the player keeps jumping
        // until the step is cleared.
        for (int i = 0; i < 30; i++) {
            GameCanvas.press(RIGHT, 5);
            GameCanvas.press(UP, 1);
            GameCanvas.tick();
        }
        GameCanvas.heldKeys = 0;
        Emulator.ticks(20);
        assertTrue(Player.playerX > 22 * 24);
        assertEquals(26 * 24, Player.playerY);
    }

    @Test
    public void theMonstersOfMap7KeepToTheGroundOffTheStairsToThePerch() throws Exception {
        Emulator.onMap(7);
        // Every block on map 7 must rest at y 25 * 24.
        for (int i = 0; i < Blocks.count; i++) {
            assertEquals(25 * 24, Blocks.posY[i]);
        }
    }

    @Test
    public void theFaceOfAStepStopsAWalker() throws Exception {
        Emulator.onMap(11);
        // Starting at x 72 * 24 on map 11, thirty held steps right leave the player at y 14 * 24
        // and still short of x 75 * 24.
        Player.place(72 * 24, GameCanvas.floorY(72 * 24));
        Emulator.hold(RIGHT, 5, 30);
        assertEquals(14 * 24, Player.playerY);
        assertTrue(Player.playerX < 75 * 24);
    }
}
