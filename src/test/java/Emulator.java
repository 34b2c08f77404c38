import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

// Sets up MicroEmulator's device the way org.microemu.app.Headless does, with RMS in memory,
// makes the MIDlet current (images load through it), then the game's canvas; tests drive it through GameCanvas.press and GameCanvas.tick
final class Emulator {
    private static boolean ready;

    static void start() throws Exception {
        start("memory");
    }

    static void start(String rms) throws Exception {
        // The device is set up once per JVM. Later calls, whatever rms is given, only go back to
        // the menu.
        if (!ready) {
            Headless headless = new Headless();
            // Headless keeps its emulator in a private field, which is read here by reflection.
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            Common common = (Common) field.get(headless);
            common.initParams(new ArrayList<String>(Arrays.asList("--rms", rms)),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            common.getRecordStoreManager().init(common);
            // The MIDlet context must be set before the MIDlet is created, and the MIDlet before
            // the canvas.
            MIDletBridge.setThreadMIDletContext(new MIDletContext());
            MIDletBridge.setCurrentMIDlet(new Midlet());
            new GameCanvas();
            ready = true;
        }
        GameCanvas.gameState = 0;
        GameCanvas.menuIndex = 0;
    }

    // Chơi mới, then every intro page: the player stands on map 16
    static void newGame() throws Exception {
        start();
        // The press that picks the first menu entry also turns each intro page for as long as
        // gameState stays 2.
        GameCanvas.press(-5, 8);
        while (GameCanvas.gameState == 2) {
            GameCanvas.press(-5, 8);
        }
    }

    // A new game, then the player walks in from the left edge of the given map
    static void onMap(int map) throws Exception {
        newGame();
        GameCanvas.loadMap(map, 1);
    }

    // For a try in the window: writes the save that Chơi tiếp loads, in MicroEmulator's file store.
    // Arguments: map, then x=pixels, hp=points, any of type0 type1 type3 type4 dragon special event7 creature dog, and items
    public static void main(String[] args) throws Exception {
        start("file");
        GameCanvas.press(-5, 8);
        GameCanvas.loadMap(Integer.parseInt(args[0]), 1);
        for (int i = 1; i < args.length; i++) {
            String a = args[i];
            // Each flag is OR-ed, so arguments only ever set flags, in any order.
            BossController.type0Defeated |= a.equals("type0");
            BossController.type1Defeated |= a.equals("type1");
            BossController.type3Defeated |= a.equals("type3");
            BossController.type4Defeated |= a.equals("type4");
            MobManager.ended |= a.equals("dragon");
            BossController.introDone |= a.equals("special");
            GameCanvas.eventFlags[7] |= a.equals("event7");
            BossController.stage17Done |= a.equals("creature");
            if (a.startsWith("x=")) {
                Player.playerX = Integer.parseInt(a.substring(2));
                // The player is put on the floor under the given x.
                Player.playerY = GameCanvas.floorY(Player.playerX);
            }
            if (a.startsWith("hp=")) {
                Player.hp = Integer.parseInt(a.substring(3));
            }
            if (a.equals("dog")) {
                EnemyAi.phase = 0;
            }
            if (a.equals("items")) {
                for (int r = 0; r < 3; r++) {
                    for (int c = 0; c < 6; c++) {
                        GameCanvas.gridRows[r][c] = 5;
                    }
                }
                GameCanvas.equippedIds[1] = 4;
                GameCanvas.weaponNames[1] = "Fukiya";
                GameCanvas.equippedIds[2] = 3;
                GameCanvas.weaponNames[2] = "Hỏa long kiếm";
                GameCanvas.activeSlot = 3;
            }
        }
        // saveGame is called with saveRequested already set.
        GameCanvas.saveRequested = true;
        GameCanvas.saveGame();
        System.exit(0);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.tick();
        }
    }

    static void hold(int keyCode, int action, int n) {
        GameCanvas.press(keyCode, action);
        ticks(n);
        // All keys are released, not only keyCode, so nothing carries into the next step.
        GameCanvas.heldKeys = 0;
    }
}
