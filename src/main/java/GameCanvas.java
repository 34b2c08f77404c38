/*
 * Runs the game on a full-screen MIDP canvas whose own thread calls tick, then repaints and waits
 * for the paint, about fifteen times a second. tick advances the world only in play (gameState 1),
 * while press dispatches each key on gameState and paint draws the matching screen. Nearly all
 * state is static and shared with the other game classes: loadMap resets and rebuilds every
 * subsystem for a map in a fixed order, and tick and paintWorld then visit them in turn. The
 * canvas also keeps fixed pools of floating texts, debris and shots, the speech bubble and quiz,
 * the menus and shops, and one RMS save record whose write and read orders must match.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// The game canvas and loop: states, keys, camera, painting, maps, effects, shops and saving
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Bits of heldKeys, one per direction, so several can be held at once; keyBit maps keys to
     * them.
     */
    static final int KEY_LEFT = 1;
    static final int KEY_RIGHT = 2;
    static final int KEY_UP = 4;
    static final int KEY_DOWN = 8;
    /**
     * Title entries in menuIndex order; entry 1 is skipped while no save exists.
     */
    private static final String[] titleItems = { "Chơi mới", "Chơi tiếp", "Hướng dẫn", "Thoát" };
    /**
     * Pause entries: menuKey opens state 5 or 6 for the first two, saves on entry 2 and returns to
     * the title on entry 3.
     */
    private static final String[] pauseItems = { "Sử dụng vũ khí", "Sử dụng Items", "Lưu game", "Về menu chính" };
    /**
     * Rows of the item list (state 6): the first six match gridRows row 0, the other seven match
     * gridRows rows 1 and 2 as useItem maps them.
     */
    private static final String[] itemNames = { "Bình HP nhỏ", "Bình HP vừa", "Bình HP lớn", "Bình MP nhỏ", "Bình MP vừa",
            "Bình MP lớn", "Chim", "Cú", "Bùa nổ", "Bùa tàng hình", "Bùa bay", "Ngựa", "Rồng" };
    /**
     * Shop codes start at 1, so code c is shopNames[c - 1]; the HP-MP shop lists codes 1 to 6 and
     * the item shop codes 7 to 18.
     */
    private static final String[] shopNames = { "50 Bình HP nhỏ", "50 Bình HP vừa", "30 Bình HP lớn", "50 Bình MP nhỏ",
            "50 Bình MP vừa", "30 Bình MP lớn", "Fukiya", "Hebi", "Lôi thiên kiếm", "Hàn băng kiếm", "Hỏa long kiếm",
            "Chim", "Cú", "5 Bùa nổ", "Bùa tàng hình", "2 Bùa bay", "Ngựa", "Rồng" };
    private static final String shopAddress = "sms://8x77";
    private static final Random random = new Random();
    private static GameCanvas canvas;
    /**
     * Cleared to end the loop in run.
     */
    static boolean running = true;

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Size of the world view; the camera, clipping and culling use these rather than the screen
     * fields.
     */
    public static int viewWidth;
    public static int viewHeight;
    public static int centerX;
    /**
     * A world y at the middle of the screen for the current camera; the dialog box is placed from
     * it.
     */
    public static int centerY2;
    public static int cameraX;
    public static int cameraY;
    /**
     * cameraMinX to cameraMaxX and cameraTileY to cameraMaxY give the visible tile range, one tile
     * past the edge and clamped to the map size.
     */
    public static int cameraMinX;
    public static int cameraMaxX;
    public static int cameraTileY;
    public static int cameraMaxY;
    /**
     * frameTick counts every tick in any state; animFrame advances every second tick.
     */
    public static int frameTick;
    public static int animFrame;
    /**
     * Set when the VM reports under 1,000,000 bytes of total memory; the world then draws the
     * background instead of tiles.
     */
    public static boolean lowQuality;
    /**
     * gameState picks input and painting (0 title, 1 play, 2 pages, 4 to 6 menus, 7 dialog, 9 and
     * 16 shops); gameState2 is the loaded map's number, -1 before any.
     */
    public static int gameState;
    public static int gameState2 = -1;
    public static int accelLeft;
    public static int accelRight;
    public static int moveSpeed = 4;
    /**
     * Counts up to 6 on each play tick; below 6 the world is drawn with a random sideways jitter
     * of -3 to 3 px, so setting it to 0 shakes for six ticks.
     */
    public static int screenShake = 6;
    public static boolean bubbleOpen;
    public static boolean fadeToBlack;
    /**
     * Set by a real new game and kept only while map 16 is the one being loaded.
     */
    public static boolean firstRun;
    /**
     * True while the help scene runs; every key then just advances it.
     */
    public static boolean chatActive;
    public static boolean exitRequested;
    /**
     * saveGame writes only while this is set, and clears it.
     */
    public static boolean saveRequested;
    public static int[] saveSlots = new int[3];
    /**
     * One entry per map, 0 to 22.
     */
    public static boolean[] locationVisited = new boolean[23];
    public static boolean[] eventFlags = new boolean[23];
    public static Image bubbleTail;
    static int heldKeys;
    static int menuIndex;
    private static boolean saveExists;

    // Finisher
    public static int actionId;
    /**
     * -1 while no finisher runs; after the right digit it counts ticks from 0 to 8.
     */
    public static int commandIndex = -1;

    // Dialog box (gameState 7)
    public static int dialogY;
    private static int dialogId;
    private static String[] dialogLines;
    /**
     * State entered when a key closes the dialog box.
     */
    private static int stateAfterDialog = 1;

    // Story pages
    private static String[][] pages;
    private static int pageIndex;
    /**
     * 1 starts play on map 16 after the last page; any other value returns to the title.
     */
    private static int stateAfterPages;

    // Speech bubble and quiz
    static String[] bubbleLines;
    /**
     * The rows paintBubble draws for a plain bubble, rebuilt only by setMenu.
     */
    private static String[] bubbleRows;
    private static int bubbleX;
    private static int bubbleY;
    public static String[] menuItemData;
    public static int[] questionOrder = new int[10];
    public static int questionIndex;
    /**
     * -1 with no quiz, 0 to 9 while that question waits for an answer, and -2 - n for the reply
     * bubble after answering NPC n, so fire can ask n the next question.
     */
    private static int question = -1;
    /**
     * Right answers toward the three that end a round; a wrong answer leaves it as it is.
     */
    private static int quizRight;
    /**
     * Index into StoryText.chapter of the help line on show.
     */
    private static int helpLine;

    // Inventory, weapons and shops
    public static int[][] gridRows = new int[3][6];
    /**
     * Weapon slots 0 to activeSlot - 1 in parallel arrays; slot 0 keeps id 0 and the name set in
     * the constructor and is never saved.
     */
    public static int[] equippedIds = new int[6];
    public static String[] weaponNames = new String[6];
    public static int[] itemCounts = new int[6];
    public static int activeSlot = 1;
    /**
     * 0 while browsing a shop, 1 while its confirm panel is up.
     */
    public static int buyMode;
    private static int shopFirst;
    private static int shopLast;
    private static int listIndex;

    private static String banner;
    private static int bannerTimer;
    /**
     * Ticks left before the map's foes are set up again; -1 when idle.
     */
    private static int foeTimer = -1;

    // Floating texts, debris and shots
    private static final int MAX = 40;
    private static String[] texts = new String[MAX];
    private static int[] textX = new int[MAX], textY = new int[MAX], textVy = new int[MAX], textColor = new int[MAX], textLife = new int[MAX];
    private static int[] bitX = new int[MAX], bitY = new int[MAX], bitVx = new int[MAX], bitVy = new int[MAX], bitLife = new int[MAX];
    private static int[] shotX = new int[MAX], shotY = new int[MAX], shotVx = new int[MAX], shotVy = new int[MAX], shotDamage = new int[MAX];
    private static int[] shotLife = new int[MAX], shotPush = new int[MAX];

    /**
     * Sizes the view to the full screen, draws the bubble tail once as a white triangle in a 9x6
     * image, names weapon slot 0 and checks for a save so the title knows whether to offer its
     * second entry.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        canvas = this;
        screenWidth = viewWidth = getWidth();
        screenHeight = viewHeight = getHeight();
        centerX = screenWidth >> 1;
        lowQuality = Runtime.getRuntime().totalMemory() < 1000000;
        Trig.init();
        bubbleTail = Image.createImage(9, 6);
        Graphics g = bubbleTail.getGraphics();
        g.setColor(0xffffff);
        g.fillTriangle(0, 0, 8, 0, 0, 5);
        weaponNames[0] = "Kiếm";
        EntityList.preloadImages();
        saveExists = hasSave();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            repaint();
            serviceRepaints();
            // Aims at 66 ms a tick and still sleeps 5 ms when a tick runs late: a 20 ms tick
            // sleeps 46 ms, a 70 ms one sleeps 5 ms.
            long rest = 66 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Forces a paint at once from outside the loop; does nothing before the canvas exists.
     */
    static void repaintNow() {
        if (canvas != null) {
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    // lo <= r < hi
    public static int randomInRange(int lo, int hi) {
        // Masking the sign bit keeps the remainder non-negative, and hi <= lo gives lo;
        // randomInRange(-3, 4) yields -3 to 3.
        return hi <= lo ? lo : lo + (random.nextInt() & 0x7fffffff) % (hi - lo);
    }

    /**
     * Returns null when the image cannot be made, so callers must allow for null.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("Missing image " + path);
            return null;
        }
    }

    // The feet of someone standing on the first floor down the column at x
    static int floorY(int x) {
        // Scans down from row 1, so the highest floor wins, and with none the bottom row is used;
        // a first floor in row 7 gives 7 * tileSize.
        int tx = x / TileMap.tileSize;
        for (int ty = 1; ty < TileMap.mapHeight; ty++) {
            if (isFloor(tx, ty)) {
                return ty * TileMap.tileSize;
            }
        }
        return (TileMap.mapHeight - 1) * TileMap.tileSize;
    }

    // ground (flag 2) with room above it to stand
    static boolean isFloor(int tx, int ty) {
        return (TileMap.flagsAt(tx, ty) & 2) == 2 && TileMap.tileAt(tx, ty - 1) == 0;
    }

    // ---------------------------------------------------------------- maps

    static void loadMap(int map, int arriveDir) {
        // The loading screen shows first and is switched off last, so paint draws it while the map
        // is rebuilt.
        LoadingRenderer.show();
        // gameState2 and the visited flag are set before ProgressFlags.update runs.
        gameState2 = map;
        locationVisited[map] = true;
        // firstRun survives only a load of map 16.
        firstRun &= map == 16;
        ProgressFlags.update();
        // The old map's effects are dropped before the new tiles load.
        EntityList.effects.clearAll();
        EntityList.pendingEffects.clearAll();
        clearEffects();
        TileMap.loadMap(map);
        TileMap.loadLabels(map);
        TileMap.releaseSprites();
        TileMap.loadSprites(map);
        // Arriving from the left (arriveDir > 0) puts the player 12 px into the map, from the
        // right 12 px before its end, on the first floor of that column; arriveDir 0 leaves the
        // placing to the caller.
        if (arriveDir != 0) {
            int x = arriveDir > 0 ? 12 : TileMap.mapPixelWidth - 12;
            Player.place(x, floorY(x));
            Player.facing = arriveDir;
        }
        updateCamera();
        Npc.slideDirection = 0;
        Npc.slideOffset = 0;
        Npc.unload();
        Npc.loadSprites(map);
        Npc.initPortraits();
        BossController.playerLocked = false;
        BossController.defeated = false;
        BossController.loadBoss(map);
        BossController.setupSpecial(map);
        BossController.setupFlyer();
        EnemyAi.init(map);
        MobManager.setupLevel(map);
        Mobs.releaseImages();
        Mobs.respawn();
        SnowEffect.setupSnow(map);
        // Needs the new map's width and tiles, so it stays after TileMap.loadMap.
        Blocks.setup(map);
        StageObjects.setup(map);
        if (map == 17 && !BossController.stage17Done) {
            Player.setupPet();
        }
        closeBubble();
        LoadingRenderer.active = false;
    }

    // After n ticks the map's foes are set up again
    public static void startTimer(int ticks) {
        foeTimer = ticks;
    }

    private static void updateCamera() {
        // Keeps the player centred sideways and two thirds down the view, clamped to the map: with
        // playerX 100 and centerX 120 the raw -20 clamps to 0, and a map narrower than the view
        // also ends at 0.
        cameraX = Math.max(0, Math.min(Player.playerX - centerX, TileMap.mapPixelWidth - viewWidth));
        cameraY = Math.max(0, Math.min(Player.playerY - viewHeight * 2 / 3, TileMap.mapPixelHeight - viewHeight));
        cameraMinX = cameraX / TileMap.tileSize;
        cameraMaxX = Math.min(TileMap.mapWidth, (cameraX + viewWidth) / TileMap.tileSize + 1);
        cameraTileY = cameraY / TileMap.tileSize;
        cameraMaxY = Math.min(TileMap.mapHeight, (cameraY + viewHeight) / TileMap.tileSize + 1);
        centerY2 = cameraY + (screenHeight >> 1);
    }

    // ---------------------------------------------------------------- the loop

    static void tick() {
        // Counters and the banner run in every state, but the world only advances in play, so
        // menus, pages and dialogs freeze it.
        frameTick++;
        if (frameTick % 2 == 0) {
            animFrame++;
        }
        if (bannerTimer > 0) {
            bannerTimer--;
        }
        if (gameState != 1) {
            return;
        }
        if (screenShake < 6) {
            screenShake++;
        }
        Player.update();
        Npc.updateSlide();
        Npc.updateSpeech();
        BossController.updateFlyer();
        // Read before updateBoss so the map 12 check below can catch the tick on which the boss
        // ends.
        boolean bossWasActive = BossController.active;
        BossController.updateBoss();
        BossController.updateSpecial();
        BossController.updateEffects();
        MobManager.updateMobs();
        EnemyAi.update();
        // Blocks stand still while a finisher has locked the player.
        if (!BossController.playerLocked) {
            Blocks.update();
        }
        StageObjects.update();
        if (frameTick % 60 == 0 && Mobs.chimAlive) {
            // every few seconds the bird goes after the monsters and drops, and comes back when none is left
            Mobs.chimChasing = true;
        }
        Mobs.update();
        SnowEffect.updateSnow();
        EntityList.effects.update();
        EntityList.pendingEffects.update();
        updateEffects();
        updateFinisher();
        if (BossController.healthBarTimer > 0) {
            BossController.healthBarTimer--;
        }
        if (BossController.specialBarTimer > 0) {
            BossController.specialBarTimer--;
        }
        // MobManager.hitFlash counts down here once a tick for each mob.
        for (int i = 0; MobManager.active && i < MobManager.mobCount; i++) {
            if (MobManager.hitFlash[i] > 0) {
                MobManager.hitFlash[i]--;
            }
        }
        // The countdown fires once: at 0 it goes to -1 and the map's foes are set up again.
        if (foeTimer > 0 && --foeTimer == 0) {
            foeTimer = -1;
            BossController.setupSpecial(gameState2);
            Mobs.respawn();
        }
        // A quest change saves straight away, and saveRequested is set first because saveGame does
        // nothing without it.
        if (Quest.updated) {
            Quest.updated = false;
            EnemyAi.phase = 0;
            saveRequested = true;
            saveGame();
        }
        // On map 7, while the script runs and flag 7 is unset, coming within 40 px sideways and
        // under 60 px vertically of the special point takes the item once; flag 7 stops a repeat
        // and setState(24) saves.
        if (gameState2 == 7 && BossController.scriptActive && !eventFlags[7] && abs(Player.playerX - BossController.specialX) <= 40
                && abs(Player.playerY - BossController.specialY) < 60) {
            EntityList.pendingEffects.addElement(new Sprite(BossController.specialX, BossController.specialY - 20, 21));
            BossController.scriptActive = false;
            eventFlags[7] = true;
            setBanner("Đã lấy được lông chim phượng hoàng");
            setState(24);
        }
        // On map 12, the tick the boss stops being active with type 5 beaten shows the intro
        // pages, after which the title returns; the early return skips the map-edge check and the
        // camera.
        if (gameState2 == 12 && bossWasActive && !BossController.active && BossController.type5Defeated) {
            showPages(new String[][] { StoryText.intro }, 0);
            return;
        }
        // A plain bubble closes once the player is more than 80 px away from it sideways; a quiz
        // or the help scene keeps theirs.
        if (bubbleLines != null && question < 0 && !chatActive && abs(Player.playerX - bubbleX) > 80) {
            closeBubble();
        }
        // Walking off the right edge loads the next map, up to 22, entering from the left; walking
        // off the left edge loads the previous one, down to 0, entering from the right.
        if (Player.playerX >= TileMap.mapPixelWidth && gameState2 < 22) {
            loadMap(gameState2 + 1, 1);
        } else if (Player.playerX < 0 && gameState2 > 0) {
            loadMap(gameState2 - 1, -1);
        }
        // Runs last, so paint sees the camera for this tick's positions.
        updateCamera();
    }

    // The digit over a foe brought to a fifth: the right key finishes it, a wrong key or the timer lets it go on
    private static void updateFinisher() {
        if (!BossController.defeated) {
            commandIndex = -1;
            return;
        }
        // After the right digit the finisher plays for 8 ticks; actionId is 32 + damageNumber only
        // while applySpecialAttack runs, then goes back to 0.
        if (commandIndex >= 0) {
            if (++commandIndex == 8) {
                actionId = 32 + BossController.damageNumber;
                BossController.applySpecialAttack();
                actionId = 0;
                commandIndex = -1;
            }
            return;
        }
        // While waiting for a digit, the chance ends once messageTimer passes messageDuration.
        if (++BossController.messageTimer > BossController.messageDuration) {
            BossController.defeated = false;
        }
    }

    private static void finisherKey(int digit) {
        // The right digit locks the player, which stops Blocks and strikes, and starts a six-tick
        // shake.
        if (digit == BossController.damageNumber) {
            BossController.playerLocked = true;
            commandIndex = 0;
            screenShake = 0;
        } else {
            BossController.defeated = false;
        }
    }

    // Story beats: the game saves and play goes on
    public static void setState(int state) {
        // States 24 and 42 are never kept: saveRequested is set so saveGame really writes, then
        // play resumes in state 1.
        if (state == 24 || state == 42) {
            saveRequested = true;
            saveGame();
            gameState = 1;
        } else {
            gameState = state;
        }
    }

    public static void setBanner(String text) {
        banner = text;
        // 45 ticks, about three seconds at 66 ms a tick.
        bannerTimer = 45;
    }

    public static void clearKeys() {
        heldKeys = 0;
    }

    public static void resetCombo() {
        Player.attackStep = 0;
        Player.attackTimer = 0;
    }

    // ---------------------------------------------------------------- effects

    private static void clearEffects() {
        for (int i = 0; i < MAX; i++) {
            textLife[i] = bitLife[i] = 0;
            shotLife[i] = 0;
        }
    }

    private static int free(int[] life) {
        // Returns the first dead slot; when all 40 are live it returns 0, so the new text or
        // debris replaces slot 0.
        for (int i = 0; i < MAX; i++) {
            if (life[i] <= 0) {
                return i;
            }
        }
        return 0;
    }

    // A floating number or word
    public static void addText(String text, int color, int x, int y, int vx, int vy) {
        int i = free(textLife);
        texts[i] = text;
        // A color of 0 means white; the text lives 12 ticks and moves by vy each tick, while its x
        // stays fixed.
        textColor[i] = color == 0 ? 0xffffff : color;
        textX[i] = x;
        textY[i] = y;
        textVy[i] = vy;
        textLife[i] = 12;
    }

    public static void spawnDebris(int x, int y, int vx, int vy, int life) {
        int i = free(bitLife);
        bitX[i] = x;
        bitY[i] = y;
        bitVx[i] = vx;
        bitVy[i] = vy;
        bitLife[i] = life;
    }

    public static void spawnDust(int x, int y) {
        // Only one call in three, by frameTick, adds a sprite, so calling it every tick leaves a
        // sparse trail.
        if (frameTick % 3 == 0) {
            EntityList.effects.addElement(new Sprite(x, y, 42));
        }
    }

    public static void spawnExplosion(int x, int y) {
        EntityList.pendingEffects.addElement(new Sprite(x, y, 0));
    }

    // A splash
    public static void addEffect(int x, int y) {
        EntityList.effects.addElement(new Sprite(x, y, 28));
    }

    // A hit spark
    public static void spawnHitEffect(int x, int y, int dir) {
        EntityList.pendingEffects.addElement(new Sprite(x + dir * 4, y, 29));
    }

    // A few rocks fall from the top of the view
    public static void dropRocks() {
        // 3 to 5 rocks, since the upper bound is exclusive, at random x inside the view 10 px from
        // each side, with sprite kinds 13 to 16.
        for (int i = randomInRange(3, 6); i > 0; i--) {
            EntityList.effects.addElement(new Sprite(randomInRange(cameraX + 10, cameraX + viewWidth - 10), cameraY, randomInRange(13, 17)));
        }
    }

    // A boss's shot
    public static void fireProjectile(int x, int y, int vx, int damage, int kind) {
        // Flies straight sideways with life 1000, so it ends on a hit or on leaving the view, and
        // it pushes the player the way it flies.
        shoot(x, y, vx, 0, damage, 1000, vx > 0 ? 1 : -1);
    }

    // A dragon head's fire: it reaches the player's spot in 10 ticks (MobManager aims it so) and burns out there;
    // it comes every few ticks, so it burns a little and does not push
    public static void spawnEffect(int head, int x, int y, int vx, int vy) {
        shoot(x, y, vx, vy, 30, 10, 0);
    }

    /**
     * Takes the first dead slot; unlike addText, when all 40 are live the new shot is not made.
     */
    private static void shoot(int x, int y, int vx, int vy, int damage, int life, int push) {
        for (int i = 0; i < MAX; i++) {
            if (shotLife[i] <= 0) {
                shotLife[i] = life;
                shotPush[i] = push;
                shotX[i] = x;
                shotY[i] = y;
                shotVx[i] = vx;
                shotVy[i] = vy;
                shotDamage[i] = damage;
                return;
            }
        }
    }

    private static void updateEffects() {
        for (int i = 0; i < MAX; i++) {
            if (textLife[i] > 0) {
                textLife[i]--;
                textY[i] += textVy[i];
            }
            if (bitLife[i] > 0) {
                bitLife[i]--;
                bitX[i] += bitVx[i];
                // Debris falls: its vertical speed grows by 1 after each move, so vy -4 moves -4,
                // -3, -2 px and so on.
                bitY[i] += bitVy[i]++;
            }
            if (shotLife[i] > 0) {
                shotLife[i]--;
                shotX[i] += shotVx[i];
                shotY[i] += shotVy[i];
                // A shot hits within 10 px sideways and 16 px vertically of a point 15 px above
                // the player's feet, and the hit uses it up.
                if (abs(shotX[i] - Player.playerX) < 10 && abs(shotY[i] - (Player.playerY - 15)) < 16) {
                    Player.hit(shotDamage[i], shotPush[i]);
                    shotLife[i] = 0;
                }
                // Shots more than 50 px outside the view are dropped.
                if (shotX[i] < cameraX - 50 || shotX[i] > cameraX + viewWidth + 50 || shotY[i] < cameraY - 50 || shotY[i] > cameraY + viewHeight + 50) {
                    shotLife[i] = 0;
                }
            }
        }
    }

    /**
     * Called inside the world translation, so these are world coordinates.
     */
    private static void drawEffects(Graphics g) {
        for (int i = 0; i < MAX; i++) {
            if (bitLife[i] > 0) {
                g.setColor(0x806040);
                g.fillRect(bitX[i] - 2, bitY[i] - 2, 4, 4);
            }
            if (shotLife[i] > 0) {
                g.setColor(0xff6000);
                g.fillArc(shotX[i] - 5, shotY[i] - 5, 10, 10, 0, 360);
            }
            if (textLife[i] > 0) {
                g.setColor(textColor[i]);
                Midlet.drawText(g, texts[i], textX[i], textY[i], 2);
            }
        }
    }

    // ---------------------------------------------------------------- dialogs, bubbles, quiz

    public static void loadDialogImages() {
        dialogY = centerY2;
    }

    // 5 the player fell, 7 and 9 a purchase failed
    public static void showDialog(int id) {
        dialogId = id;
        // Closing the box after id 9 opens the item shop (16), after id 7 the HP-MP shop (9),
        // otherwise play resumes; only id 5 has text, and showDialog does not switch to state 7
        // itself.
        stateAfterDialog = id == 9 ? 16 : id == 7 ? 9 : 1;
        dialogY = centerY2;
        showMessage(id == 5 ? "Bạn đã gục ngã. Hãy thử lại từ đầu vùng đất này." : "");
    }

    public static void showMessage(String text) {
        dialogLines = Midlet.wrapText(text, screenWidth - 30);
    }

    // A speech bubble at a world point; question 0-9 asks that quiz question
    public static void setMenu(String[] lines, int questionId, int x, int y) {
        bubbleLines = lines;
        bubbleX = x;
        bubbleY = y;
        question = questionId;
        bubbleOpen = true;
        heldKeys = 0;
        // wrapped once here, not on every frame
        bubbleRows = new String[0];
        for (int i = 0; i < lines.length; i++) {
            String[] more = Midlet.wrapText(lines[i], screenWidth - 30);
            String[] joined = new String[bubbleRows.length + more.length];
            System.arraycopy(bubbleRows, 0, joined, 0, bubbleRows.length);
            System.arraycopy(more, 0, joined, bubbleRows.length, more.length);
            bubbleRows = joined;
        }
        // A quiz keeps its wrapped question rows in menuItemData for paintBubble and sets
        // Mobs.cuChasing from Mobs.cuAlive.
        if (questionId >= 0) {
            menuItemData = bubbleRows;
            Mobs.cuChasing = Mobs.cuAlive;
        }
    }

    private static void closeBubble() {
        // Also ends Mobs.cuChasing; bubbleX and bubbleY are kept, which answer uses to reopen a
        // bubble in the same spot.
        bubbleLines = null;
        question = -1;
        bubbleOpen = false;
        Mobs.cuChasing = false;
    }

    // An NPC whom Npc.interact leaves silent asks the quiz
    private static void talk(int npc) {
        int state = gameState;
        Npc.interact(npc);
        if (bubbleLines != null || gameState != state) {
            return;
        }
        // A fresh round (index 0, no right answers yet) reshuffles the ten questions with a
        // Fisher–Yates pass, drawing j from 0 to i inclusive.
        if (questionIndex == 0 && quizRight == 0) {
            for (int i = 0; i < 10; i++) {
                questionOrder[i] = i;
            }
            for (int i = 9; i > 0; i--) {
                int j = randomInRange(0, i + 1);
                int swap = questionOrder[i];
                questionOrder[i] = questionOrder[j];
                questionOrder[j] = swap;
            }
        }
        askQuestion(npc);
    }

    private static void askQuestion(int npc) {
        int q = questionOrder[questionIndex];
        setMenu(StoryText.QuestionChapter[q], q, Npc.posX[npc], Npc.posY[npc] - 40);
    }

    private static void answer(int choice) {
        // n is the first NPC within 200 px; with none, question below becomes -2 - (-1) = -1 and
        // no follow-up question is offered.
        int npc = nearestNpc(200);
        if (choice == StoryText.rightAnswers[question]) {
            // A right answer moves on to the next shuffled question, wrapping after 10; the third
            // right answer of the round ends it with 300 score and, on map 0, starts the NPC
            // slide.
            questionIndex = (questionIndex + 1) % 10;
            if (++quizRight == 3) {
                quizRight = 0;
                closeBubble();
                Player.addScore(300);
                setBanner("Trả lời đúng cả ba câu!");
                if (gameState2 == 0) {
                    Npc.slideDirection = 1;
                }
                return;
            }
            // Otherwise the chapter 21 reply shows where the last bubble was, and question holds
            // -2 - npc so fire asks again.
            closeBubble();
            setMenu(StoryText.QuestionChapter[21], -1, bubbleX, bubbleY);
            question = -2 - npc;
            return;
        }
        // A wrong answer costs 100 gold when the player has it, else 100 HP but never below 1; the
        // reply names which one was taken, between the two parts of chapter 20.
        String cost = Player.gold >= 100 ? "100 vàng" : "100 HP";
        if (Player.gold >= 100) {
            Player.gold -= 100;
        } else {
            Player.hp = Math.max(1, Player.hp - 100);
        }
        String[] reply = StoryText.QuestionChapter[20];
        closeBubble();
        setMenu(new String[] { reply[0] + cost + reply[1] }, -1, bubbleX, bubbleY);
        question = -2 - npc;
    }

    private static int nearestNpc(int range) {
        // Returns the lowest-numbered NPC within range px sideways and 48 px vertically, not the
        // closest one.
        for (int i = 0; i < Npc.npcCount; i++) {
            if (abs(Npc.posX[i] - Player.playerX) < range && abs(Npc.posY[i] - Player.playerY) < 48) {
                return i;
            }
        }
        return -1;
    }

    private static void paintBubble(Graphics g) {
        int w = screenWidth - 20;
        // The quiz box hangs near the middle of the screen: question rows 15 px apart, then three
        // numbered answers from chapter 10 + question, 17 px apart, with its height sized to fit
        // both.
        if (question >= 0) {
            int top = centerY2 - cameraY + 13;
            int h = menuItemData.length * 15 + 3 * 17 + 8;
            g.setColor(0xffffff);
            g.fillRect(10, top - 4, w, h);
            g.setColor(0x004400);
            g.drawRect(10, top - 4, w, h);
            for (int i = 0; i < menuItemData.length; i++) {
                Midlet.drawText(g, menuItemData[i], centerX, top + i * 15, 2);
            }
            String[] answers = StoryText.QuestionChapter[10 + question];
            for (int i = 0; i < 3; i++) {
                Midlet.drawText(g, (i + 1) + ". " + answers[i], 20, top + menuItemData.length * 15 + i * 17, 0);
            }
            return;
        }
        String[] lines = bubbleRows;
        int h = lines.length * 15 + 6;
        // A speech bubble sits above its world point but at least 4 px below the top of the
        // screen, and its tail stays between x 12 and screenWidth - 20.
        int top = Math.max(4, bubbleY - cameraY - h);
        g.setColor(0xffffff);
        g.fillRect(10, top, w, h);
        g.drawImage(bubbleTail, Math.max(12, Math.min(bubbleX - cameraX, screenWidth - 20)), top + h, 0);
        g.setColor(0x004400);
        g.drawRect(10, top, w, h);
        for (int i = 0; i < lines.length; i++) {
            Midlet.drawText(g, lines[i], centerX, top + 3 + i * 15, 2);
        }
    }

    // The help scene: Kame and the pupils go through the help lines
    private static void nextHelpLine() {
        // Help lines run from 146 to 159 and then from 162 to 169, skipping 160 and 161; after 169
        // the scene ends on the title.
        helpLine = helpLine == 159 ? 162 : helpLine + 1;
        if (helpLine > 169) {
            chatActive = false;
            closeBubble();
            gameState = 0;
            return;
        }
        // Speakers alternate from each block's first line: even offsets such as 146 or 162 belong
        // to NPC 0, odd ones such as 147 to the player.
        boolean kame = (helpLine - (helpLine >= 162 ? 162 : 146)) % 2 == 0;
        setMenu(StoryText.chapter[helpLine], -1, kame ? Npc.posX[0] : Player.playerX, (kame ? Npc.posY[0] : Player.playerY) - 40);
    }

    // ---------------------------------------------------------------- game flow

    private static void newGame(boolean help) {
        // Resets stats, boss and pet flags, map flags, the quiz and the inventory, and leaves only
        // weapon slot 0 in use.
        Player.hp = Player.maxHp = 1000;
        Player.mp = Player.maxMp = 500;
        Player.gold = Player.score = Player.currentItemId = Player.mountType = 0;
        Player.blowgunEquipped = Player.snakeEquipped = Player.explosive = Player.buffActive = Player.flying = false;
        BossController.type0Defeated = BossController.type1Defeated = BossController.type3Defeated = false;
        BossController.type4Defeated = BossController.type5Defeated = BossController.introDone = BossController.stage17Done = false;
        MobManager.ended = Mobs.chimAlive = Mobs.cuAlive = false;
        EnemyAi.phase = -1;
        EnemyAi.dogMap = 22;
        StageObjects.keyState = 0;
        locationVisited = new boolean[23];
        eventFlags = new boolean[23];
        gridRows = new int[3][6];
        activeSlot = 1;
        questionIndex = quizRight = 0;
        chatActive = help;
        firstRun = !help;
        // The help scene starts straight in play on map 16 with the player at column 5, and
        // helpLine 145 makes the first nextHelpLine show 146; a real new game shows the intro
        // pages first.
        if (help) {
            helpLine = 145;
            gameState = 1;
            loadMap(16, 0);
            Player.place(5 * TileMap.tileSize, floorY(5 * TileMap.tileSize));
            updateCamera();
            nextHelpLine();
            return;
        }
        showPages(StoryText.introChapter, 1);
    }

    private static void showPages(String[][] text, int after) {
        pages = text;
        pageIndex = 0;
        stateAfterPages = after;
        // From here keys go to nextPage and paint goes to paintPage.
        gameState = 2;
    }

    private static void nextPage() {
        // Any key turns the page; past the last one, stateAfterPages 1 starts play on map 16 with
        // the player at column 3, and any other value returns to the title.
        if (++pageIndex < pages.length) {
            return;
        }
        if (stateAfterPages == 1) {
            gameState = 1;
            Npc.isActive = false;
            loadMap(16, 0);
            Player.place(3 * TileMap.tileSize, floorY(3 * TileMap.tileSize));
            updateCamera();
            // the third pupil arrives by a spell (Sprite kind 21 shows Npc 2 when it ends)
            EntityList.pendingEffects.addElement(new Sprite(Npc.posX[2], Npc.posY[2] - 20, 21));
        } else {
            gameState = 0;
            menuIndex = 0;
        }
    }

    // The first potion left of the three HP (first 0) or MP (first 3) potions
    static void drink(int first) {
        for (int i = first; i < first + 3; i++) {
            if (gridRows[0][i] > 0) {
                gridRows[0][i]--;
                // Potions 0 and 3 give 200, 1 and 4 give 400, and 2 and 5 give 100000, which the
                // max cap turns into a full refill.
                int amount = i % 3 == 2 ? 100000 : (i % 3 + 1) * 200;
                if (first == 0) {
                    Player.hp = Math.min(Player.maxHp, Player.hp + amount);
                } else {
                    Player.mp = Math.min(Player.maxMp, Player.mp + amount);
                }
                return;
            }
        }
    }

    // Refills HP (3) or MP (4)
    public static void grantDonation(int kind, int amount) {
        // Either kind sets the stat straight to its maximum.
        if (kind == 3) {
            Player.hp = Player.maxHp;
        }
        if (kind == 4) {
            Player.mp = Player.maxMp;
        }
    }

    // Items of rows 1 and 2: pets, charms, mounts
    static void useItem(int index) {
        // Indexes 0 to 4 are row 1, columns 0 to 4; indexes 5 and 6 are row 2, columns 0 and 1, so
        // index 5 is mount 1.
        int row = 1 + index / 5;
        int col = index % 5;
        if (gridRows[row][col] <= 0) {
            return;
        }
        // Pets and the timed charms use up one each; the explosive charm only arms
        // Player.explosive, and Blocks.damage spends its charges; mounts are never used up, and
        // using the same one again dismounts.
        if (row == 1 && col < 2) {
            gridRows[row][col]--;
            // The pet appears 20 px behind the player and 40 px up: column 0 spawns Mobs kind 1,
            // column 1 kind 0.
            Mobs.spawn(col == 0 ? 1 : 0, Player.playerX - 20 * Player.facing, Player.playerY - 40);
        } else if (row == 1 && col == 2) {
            Player.explosive = true;
        } else if (row == 1 && col == 3) {
            gridRows[row][col]--;
            Player.buffActive = true;
            Player.buffTimer = 200;
            EntityList.effects.addElement(new Sprite(Player.playerX, Player.playerY, 18));
        } else if (row == 1 && col == 4) {
            gridRows[row][col]--;
            Player.flying = true;
            Player.flyTimer = 300;
            accelLeft = accelRight = 0;
        } else if (row == 2) {
            int mount = col == 0 ? 1 : 3;
            Player.mountType = Player.mountType == mount ? 0 : mount;
        }
    }

    static void selectWeapon(int slot) {
        int id = equippedIds[slot];
        Player.currentItemId = id;
        Player.blowgunEquipped = id == 4;
        Player.snakeEquipped = id == 5;
        LoadingRenderer.reload();
    }

    public static void initShop() {
        // Reads gameState, so it must run after the state is set to 9 or 16; it gives codes 1 to 6
        // for the HP-MP shop and 7 to 18 for items.
        shopFirst = gameState == 9 ? 1 : 7;
        shopLast = gameState == 9 ? 6 : 18;
        listIndex = 0;
    }

    private static void buy(int code) {
        // The purchase runs on its own thread so the key handler returns at once; the message body
        // carries the shop code.
        new Thread(new PurchaseSmsTask(shopAddress, "NINJA " + code, code)).start();
    }

    // One RMS record: map, position, stats, inventory, weapons and every flag
    public static boolean saveGame() {
        // Does nothing unless saveRequested is set, which callers do just before; the flag is
        // cleared whether or not the write succeeds.
        if (!saveRequested) {
            return false;
        }
        saveRequested = false;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Record layout, which loadGame reads back in the same order: these 15 ints, 18
            // inventory ints, an id, name and count for each weapon slot from 1 to activeSlot - 1,
            // 10 flags, then a visited and an event flag for each of 23 maps.
            int[] numbers = { gameState2, Player.playerX, Player.playerY, Player.hp, Player.maxHp, Player.mp, Player.maxMp, Player.gold,
                    Player.score, Player.attack, Player.currentItemId, Player.mountType, activeSlot, StageObjects.keyState, EnemyAi.phase };
            for (int i = 0; i < numbers.length; i++) {
                out.writeInt(numbers[i]);
            }
            // Inventory goes row by row, six columns each, including unused cells.
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 6; c++) {
                    out.writeInt(gridRows[r][c]);
                }
            }
            for (int i = 1; i < activeSlot; i++) {
                out.writeInt(equippedIds[i]);
                out.writeUTF(weaponNames[i]);
                out.writeInt(itemCounts[i]);
            }
            boolean[] flags = { BossController.type0Defeated, BossController.type1Defeated, BossController.type3Defeated,
                    BossController.type4Defeated, BossController.type5Defeated, BossController.introDone, BossController.stage17Done,
                    MobManager.ended, Mobs.chimAlive, Mobs.cuAlive };
            for (int i = 0; i < flags.length; i++) {
                out.writeBoolean(flags[i]);
            }
            for (int i = 0; i < 23; i++) {
                out.writeBoolean(locationVisited[i]);
                out.writeBoolean(eventFlags[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("ninja", true);
            try {
                // The game keeps one record: the first save adds record 1, and later saves
                // overwrite it.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
            saveExists = true;
            return true;
        } catch (Exception e) {
            // On failure the error is printed and false is returned, and saveExists stays as it
            // was.
            System.out.println("Save failed " + e);
            return false;
        }
    }

    static boolean hasSave() {
        try {
            // Opening with create true makes an empty store on the first run, so the answer is
            // then false.
            RecordStore store = RecordStore.openRecordStore("ninja", true);
            int n = store.getNumRecords();
            store.closeRecordStore();
            return n > 0;
        } catch (Exception e) {
            return false;
        }
    }

    static boolean loadGame() {
        try {
            RecordStore store = RecordStore.openRecordStore("ninja", true);
            // Reads record 1 in saveGame's order; activeSlot is read before the weapon loop that
            // uses it as the count.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            int map = in.readInt();
            int x = in.readInt();
            int y = in.readInt();
            Player.hp = in.readInt();
            Player.maxHp = in.readInt();
            Player.mp = in.readInt();
            Player.maxMp = in.readInt();
            Player.gold = in.readInt();
            Player.score = in.readInt();
            Player.attack = in.readInt();
            Player.currentItemId = in.readInt();
            Player.mountType = in.readInt();
            activeSlot = in.readInt();
            StageObjects.keyState = in.readInt();
            EnemyAi.phase = in.readInt();
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 6; c++) {
                    gridRows[r][c] = in.readInt();
                }
            }
            for (int i = 1; i < activeSlot; i++) {
                equippedIds[i] = in.readInt();
                weaponNames[i] = in.readUTF();
                itemCounts[i] = in.readInt();
            }
            BossController.type0Defeated = in.readBoolean();
            BossController.type1Defeated = in.readBoolean();
            BossController.type3Defeated = in.readBoolean();
            BossController.type4Defeated = in.readBoolean();
            BossController.type5Defeated = in.readBoolean();
            BossController.introDone = in.readBoolean();
            BossController.stage17Done = in.readBoolean();
            MobManager.ended = in.readBoolean();
            Mobs.chimAlive = in.readBoolean();
            Mobs.cuAlive = in.readBoolean();
            for (int i = 0; i < 23; i++) {
                locationVisited[i] = in.readBoolean();
                eventFlags[i] = in.readBoolean();
            }
            // The flags that follow from the weapon id are rebuilt here rather than stored.
            Player.blowgunEquipped = Player.currentItemId == 4;
            Player.snakeEquipped = Player.currentItemId == 5;
            firstRun = false;
            chatActive = false;
            gameState = 1;
            // loadMap with arriveDir 0 does not place the player, so the saved position is set
            // after it; on failure it prints, returns false and the title stays.
            loadMap(map, 0);
            Player.place(x, y);
            updateCamera();
            return true;
        } catch (Exception e) {
            System.out.println("Load failed " + e);
            return false;
        }
    }

    // ---------------------------------------------------------------- keys

    protected void keyPressed(int keyCode) {
        int action = 0;
        try {
            // getGameAction may throw IllegalArgumentException for an invalid key code, and the
            // press then counts with action 0.
            action = getGameAction(keyCode);
        } catch (Exception e) {
        }
        press(keyCode, action);
    }

    protected void keyReleased(int keyCode) {
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (Exception e) {
        }
        heldKeys &= ~keyBit(keyCode, action);
    }

    private static int keyBit(int keyCode, int action) {
        // Game actions or the number keys 4, 6, 2 and 8 give the direction bits; any other key
        // gives 0.
        if (action == LEFT || keyCode == KEY_NUM4) {
            return KEY_LEFT;
        }
        if (action == RIGHT || keyCode == KEY_NUM6) {
            return KEY_RIGHT;
        }
        if (action == UP || keyCode == KEY_NUM2) {
            return KEY_UP;
        }
        if (action == DOWN || keyCode == KEY_NUM8) {
            return KEY_DOWN;
        }
        return 0;
    }

    // One key press in the current state; keyCode as MIDP gives it, action its game action
    static void press(int keyCode, int action) {
        int bit = keyBit(keyCode, action);
        // FIRE, key 5 or code -5 count as fire; codes -6 and -21 as the left soft key; digit keys
        // give 0 to 9 and other keys -1.
        boolean fire = action == FIRE || keyCode == KEY_NUM5 || keyCode == -5;
        boolean softLeft = keyCode == -6 || keyCode == -21;
        int digit = keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 ? keyCode - KEY_NUM0 : -1;
        switch (gameState) {
            case 0:
                if (bit == KEY_UP || bit == KEY_DOWN) {
                    do {
                        // Up adds 3, which is -1 mod 4; entry 1 is skipped with no save, so down
                        // from entry 0 lands on entry 2.
                        menuIndex = (menuIndex + (bit == KEY_UP ? 3 : 1)) % 4;
                    } while (menuIndex == 1 && !saveExists);
                } else if (fire) {
                    if (menuIndex == 0) {
                        newGame(false);
                    } else if (menuIndex == 1) {
                        loadGame();
                    } else if (menuIndex == 2) {
                        newGame(true);
                    } else {
                        running = false;
                        if (Midlet.instance != null) {
                            Midlet.instance.exit();
                        }
                    }
                }
                return;
            case 2:
                nextPage();
                return;
            case 7:
                // Any key closes the dialog box.
                gameState = stateAfterDialog;
                return;
            case 4:
            case 5:
            case 6:
                menuKey(bit, fire, softLeft);
                return;
            case 9:
            case 16:
                shopKey(bit, fire, softLeft);
                return;
            case 1:
                break;
            default:
                return;
        }
        // In play the checks run in priority order, each ending the press: help scene, finisher
        // digit, quiz answer, closing a bubble, opening the pause menu; only after them do
        // directions and actions apply.
        if (chatActive) {
            if (fire || bit != 0) {
                nextHelpLine();
            }
            return;
        }
        // Digits 1 to 9 go to the finisher while a beaten foe waits and no finisher is running.
        if (BossController.defeated && digit >= 1 && commandIndex < 0) {
            finisherKey(digit);
            return;
        }
        if (question >= 0) {
            if (digit >= 1 && digit <= 3) {
                answer(digit - 1);
            }
            return;
        }
        if (bubbleLines != null && (fire || softLeft)) {
            // A reply bubble (question -2 - n) closes, and fire then asks NPC n the next question;
            // the soft key only closes it.
            int npc = question <= -2 ? -2 - question : -1;
            closeBubble();
            if (npc >= 0 && fire) {
                askQuestion(npc);
            }
            return;
        }
        if (softLeft) {
            heldKeys = 0;
            menuIndex = 0;
            gameState = 4;
            return;
        }
        // Direction bits stay held until keyReleased clears them.
        heldKeys |= bit;
        if (fire) {
            // Fire talks to an NPC within 30 px, else strikes unless a finisher has locked the
            // player; key 0 cycles the weapon slots, * drinks an HP potion and # an MP potion.
            int npc = nearestNpc(30);
            if (npc >= 0) {
                talk(npc);
            } else if (!BossController.playerLocked) {
                Player.strike();
            }
        } else if (digit == 0) {
            selectWeapon((indexOfWeapon() + 1) % activeSlot);
        } else if (keyCode == KEY_STAR) {
            drink(0);
        } else if (keyCode == KEY_POUND) {
            drink(3);
        }
    }

    /**
     * Slot of the current weapon id, 0 when none matches.
     */
    private static int indexOfWeapon() {
        for (int i = 0; i < activeSlot; i++) {
            if (equippedIds[i] == Player.currentItemId) {
                return i;
            }
        }
        return 0;
    }

    private static int listLength() {
        // Entries in the open list: 4 pause items, one per weapon slot, or the 13 item rows.
        return gameState == 4 ? 4 : gameState == 5 ? activeSlot : 13;
    }

    private static void menuKey(int bit, boolean fire, boolean back) {
        if (back) {
            // Back from pause resumes play; back from the weapon or item list returns to pause.
            gameState = gameState == 4 ? 1 : 4;
            menuIndex = 0;
            return;
        }
        if (bit == KEY_UP || bit == KEY_DOWN) {
            // Up adds length - 1, so the index wraps backwards.
            menuIndex = (menuIndex + (bit == KEY_UP ? listLength() - 1 : 1)) % listLength();
            return;
        }
        if (!fire) {
            return;
        }
        if (gameState == 4) {
            if (menuIndex == 2) {
                saveRequested = true;
                // The banner reports whether the save worked, and play resumes.
                setBanner(saveGame() ? "Đã lưu game" : "Không thể lưu game");
                gameState = 1;
            } else if (menuIndex == 3) {
                gameState = 0;
            } else {
                // Entry 0 opens the weapon list (5), entry 1 the item list (6).
                gameState = 5 + menuIndex;
            }
            menuIndex = 0;
            return;
        }
        if (gameState == 5) {
            selectWeapon(menuIndex);
        } else if (menuIndex < 6) {
            // Rows 0 to 2 drink the first HP potion left and rows 3 to 5 the first MP potion left,
            // not the chosen row's; rows 6 and on go to useItem.
            drink(menuIndex < 3 ? 0 : 3);
        } else {
            useItem(menuIndex - 6);
        }
        gameState = 1;
    }

    private static void shopKey(int bit, boolean fire, boolean back) {
        int n = shopLast - shopFirst + 1;
        if (back) {
            // Back first cancels the confirm panel, then leaves the shop for play.
            if (buyMode == 1) {
                buyMode = 0;
            } else {
                gameState = 1;
            }
            return;
        }
        // Fire on a row opens the confirm panel and fire again buys code shopFirst + listIndex;
        // moving is ignored while confirming.
        if (buyMode == 0 && (bit == KEY_UP || bit == KEY_DOWN)) {
            listIndex = (listIndex + (bit == KEY_UP ? n - 1 : 1)) % n;
        } else if (fire && buyMode == 0) {
            buyMode = 1;
        } else if (fire) {
            buyMode = 0;
            buy(shopFirst + listIndex);
        }
    }

    // ---------------------------------------------------------------- painting

    protected void paint(Graphics g) {
        // Starts from no translation and a full-screen clip, whatever the last paint left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        if (LoadingRenderer.active) {
            LoadingRenderer.paint(g);
            return;
        }
        g.setColor(0x102040);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (gameState == 0) {
            paintTitle(g);
            return;
        }
        if (gameState == 2) {
            paintPage(g);
            return;
        }
        paintWorld(g);
        paintHud(g);
        // Layers, bottom up: world, HUD, bubble, then the dialog box, menu or shop on top.
        if (bubbleLines != null) {
            paintBubble(g);
        }
        if (gameState == 7) {
            paintBox(g, dialogLines, null, -1);
        } else if (gameState >= 4 && gameState <= 6) {
            // Pause, weapon and item menus share paintBox; only the item list gets counts.
            paintBox(g, gameState == 4 ? pauseItems : gameState == 5 ? weaponNames : itemNames, gameState == 6 ? gridRows : null, menuIndex);
        } else if (gameState == 9 || gameState == 16) {
            paintShop(g);
        }
    }

    private static void paintWorld(Graphics g) {
        // The shake only moves the world sideways.
        int shake = screenShake < 6 ? randomInRange(-3, 4) : 0;
        g.translate(-cameraX + shake, -cameraY);
        // After the translate the clip is in world coordinates, so it covers exactly the view.
        g.setClip(cameraX, cameraY, viewWidth, viewHeight);
        if (lowQuality) {
            TileMap.drawBackground(g);
        } else {
            TileMap.drawTiles(g);
        }
        TileMap.drawSprites(g);
        TileMap.drawLabels(g);
        Npc.paint(g);
        g.setClip(cameraX, cameraY, viewWidth, viewHeight);
        BossController.drawFlyer(g);
        g.setClip(cameraX, cameraY, viewWidth, viewHeight);
        Npc.paintPortraits(g);
        BossController.drawBoss(g);
        BossController.drawSpecial(g);
        BossController.drawEffects(g);
        MobManager.paintMobs(g);
        EnemyAi.paint(g);
        Blocks.draw(g);
        StageObjects.draw(g);
        Player.draw(g);
        // While Mobs.cuChasing is set, the pets are drawn with the world translation undone, in
        // screen coordinates.
        if (Mobs.cuChasing) {
            g.translate(cameraX - shake, cameraY);
            Mobs.draw(g);
            g.translate(-cameraX + shake, -cameraY);
        } else {
            Mobs.draw(g);
        }
        EntityList.effects.draw(g);
        EntityList.pendingEffects.draw(g);
        EntityList.pendingEffects.drawSpecial(g);
        drawEffects(g);
        SnowEffect.paintSnow(g);
        SnowEffect.paintSnowDots(g);
        TileMap.drawOverlay(g);
        BossController.drawSpecialReward(g);
        MobManager.paintHint(g);
        // The speech panel is drawn in screen coordinates, and the end resets translation and clip
        // for the HUD.
        g.translate(cameraX - shake, cameraY);
        if (Npc.speaking) {
            Npc.paintSpeech(g);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private static void paintHud(Graphics g) {
        bar(g, 4, Player.hp, Player.maxHp, 0xe02020);
        bar(g, 12, Player.mp, Player.maxMp, 0x2060e0);
        g.setColor(0xffff80);
        Midlet.drawText(g, "Vàng " + Player.gold, screenWidth - 4, 2, 1);
        Midlet.drawText(g, "Điểm " + Player.score, screenWidth - 4, 16, 1);
        if (bannerTimer > 0 && banner != null) {
            g.setColor(0xffffff);
            Midlet.drawText(g, banner, centerX, 40, 2);
        }
    }

    private static void bar(Graphics g, int y, int value, int max, int color) {
        g.setColor(0x202020);
        g.fillRect(4, y, 82, 6);
        g.setColor(color);
        // The fill is 80 px when full, so hp 250 of 1000 gives 20 px; negative values draw
        // nothing.
        g.fillRect(5, y + 1, Math.max(0, value) * 80 / max, 4);
    }

    private static void paintTitle(Graphics g) {
        g.setColor(0xffd040);
        Midlet.drawText(g, "NINJA SCHOOL 3", centerX, 60, 2);
        for (int i = 0; i < 4; i++) {
            // Entry 1 is hidden without a save but keeps its 22 px gap.
            if (i == 1 && !saveExists) {
                continue;
            }
            g.setColor(i == menuIndex ? 0xffffff : 0x8090a0);
            Midlet.drawText(g, (i == menuIndex ? "> " : "") + titleItems[i], centerX, 130 + i * 22, 2);
        }
    }

    private static void paintPage(Graphics g) {
        g.setColor(0xffffff);
        // Only the first string of each page is shown, wrapped again on every paint; the page
        // counter sits at the bottom right.
        String[] lines = Midlet.wrapText(pages[pageIndex][0], screenWidth - 20);
        for (int i = 0; i < lines.length; i++) {
            Midlet.drawText(g, lines[i], 10, 20 + i * 15, 0);
        }
        g.setColor(0xa0a0a0);
        Midlet.drawText(g, (pageIndex + 1) + "/" + pages.length, screenWidth - 6, screenHeight - 18, 1);
    }

    private static void paintBox(Graphics g, String[] lines, int[][] counts, int selected) {
        int n = lines.length;
        // The weapon list shows only the slots in use.
        if (lines == weaponNames) {
            n = activeSlot;
        }
        // The dialog box centres on dialogY within the view; menus start 60 px from the top.
        int top = gameState == 7 ? dialogY - cameraY - n * 8 : 60;
        g.setColor(0x000000);
        g.fillRect(10, top - 6, screenWidth - 20, n * 16 + 12);
        g.setColor(0xffffff);
        g.drawRect(10, top - 6, screenWidth - 20, n * 16 + 12);
        for (int i = 0; i < n; i++) {
            g.setColor(i == selected ? 0xffff00 : 0xffffff);
            // Counts follow the item list: rows 0 to 5 read gridRows row 0 and later rows use the
            // useItem mapping, so row 11 reads gridRows[2][0].
            String count = counts == null ? "" : " x" + (i < 6 ? counts[0][i] : counts[1 + (i - 6) / 5][(i - 6) % 5]);
            Midlet.drawText(g, lines[i] + count, gameState == 7 ? centerX : 20, top + i * 16, gameState == 7 ? 2 : 0);
        }
    }

    private static void paintShop(Graphics g) {
        int n = shopLast - shopFirst + 1;
        String[] lines = new String[n];
        for (int i = 0; i < n; i++) {
            // Shop codes are 1-based, hence shopFirst - 1.
            lines[i] = shopNames[shopFirst - 1 + i];
        }
        int top = 30;
        g.setColor(0x000000);
        g.fillRect(10, top - 6, screenWidth - 20, n * 16 + 30);
        g.setColor(0xffffff);
        g.drawRect(10, top - 6, screenWidth - 20, n * 16 + 30);
        Midlet.drawText(g, gameState == 9 ? "Bán HP-MP" : "Bán Items", centerX, top - 4, 2);
        for (int i = 0; i < n; i++) {
            g.setColor(i == listIndex ? 0xffff00 : 0xffffff);
            Midlet.drawText(g, lines[i], 20, top + 12 + i * 16, 0);
        }
        // The confirm panel for the chosen row sits 70 px above the bottom of the screen.
        if (buyMode == 1) {
            g.setColor(0x204020);
            g.fillRect(20, screenHeight - 70, screenWidth - 40, 40);
            g.setColor(0xffffff);
            Midlet.drawText(g, "Mua " + lines[listIndex] + "?", centerX, screenHeight - 64, 2);
            Midlet.drawText(g, "Bắn: Đồng ý", centerX, screenHeight - 48, 2);
        }
    }
}
