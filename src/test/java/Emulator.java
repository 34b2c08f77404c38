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
        if (!ready) {
            Headless headless = new Headless();
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            Common common = (Common) field.get(headless);
            common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory")),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            MIDletBridge.setThreadMIDletContext(new MIDletContext());
            MIDletBridge.setCurrentMIDlet(new Midlet());
            new GameCanvas();
            ready = true;
        }
        GameCanvas.gameState = 0;
    }

    // Chơi mới, then every intro page: the player stands on map 16
    static void newGame() throws Exception {
        start();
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

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.tick();
        }
    }

    static void hold(int keyCode, int action, int n) {
        GameCanvas.press(keyCode, action);
        ticks(n);
        GameCanvas.heldKeys = 0;
    }
}
