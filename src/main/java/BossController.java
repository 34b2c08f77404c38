/*
 * Runs one stage boss at a time, plus a scripted special enemy on some stages, a decorative side
 * flyer and a row of ground spikes, all kept in static fields and advanced once per frame.
 * loadBoss, setupSpecial and setupFlyer pick per-stage data and load images. updateBoss,
 * updateSpecial, updateFlyer and updateEffects move each piece, and the draw methods render from
 * the same fields. A boss is a state machine on state, with bossType choosing the behaviour inside
 * each state; checkAttack and checkContact switch it into attacks by distance to the player.
 * damageBoss and damageSpecial lower health and set defeated; applySpecialAttack then starts the
 * falling state 1.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, so the class holds a single boss, special enemy and flyer at a time;
 * callers reach the fields directly.
 */
public final class BossController {
	// Per-frame part offsets (x values first, then y values) and sprite indices of the boss
	private static int[][] partOffsets;
	/**
	 * Row frame holds, per part, an index into bossFrames. drawBoss reads the x offset of part i
	 * at column i and its y at column i + partCount (i + 4 for bossType 0), so each row must cover
	 * every part of every frame value the state machine sets.
	 */
	private static int[][] partFrames;

	/**
	 * Gates updateBoss and drawBoss. loadBoss clears it unless the stage has a boss not yet
	 * beaten, and the falling state clears it once the boss drops below the camera.
	 */
	public static boolean active;
	/**
	 * When true, several branches freeze, stop early or fall back to idle. applySpecialAttack
	 * clears it.
	 */
	public static boolean playerLocked;

	/**
	 * Chosen by stage in loadBoss: stage 7 gives 0, 0 gives 1, 6 gives 2, 11 gives 3, 4 gives 4
	 * and 12 gives 5.
	 */
	private static int bossType;
	/**
	 * Added to the score when the defeated boss leaves the screen; type 2 never sets it, so it
	 * keeps the last value.
	 */
	private static int rewardValue;

	/**
	 * Set in applySpecialAttack (type 5 also in the falling state); loadBoss skips a boss whose
	 * flag is set. Stage 6 (type 2) has no such flag.
	 */
	public static boolean type0Defeated;
	public static boolean type1Defeated;
	public static boolean type3Defeated;
	public static boolean type5Defeated;
	public static boolean type4Defeated;
	
	public static boolean pendingSpawn;
	/**
	 * Set when the stage 14 special enemy is finished; setupSpecial brings that enemy back only
	 * while this is false.
	 */
	public static boolean introDone;
	/**
	 * Set once health falls to a fifth of the maximum. It stops checkAttack, hides the health bars
	 * and shows damageNumber; loadBoss and applySpecialAttack clear it.
	 */
	public static boolean defeated;
	public static boolean stage17Done;
	/**
	 * Random 1 to 10, drawn blinking while messageTimer is at most messageDuration.
	 */
	public static int damageNumber;

	/**
	 * Pixel position of the boss; parts are drawn with anchor 33, bottom-centre in MIDP, so this
	 * is the base of the body.
	 */
	static int bossX;
	static int bossY;
	/**
	 * Per-frame velocities. In falling and hop branches moveDeltaY grows by 1 each frame, acting
	 * as gravity.
	 */
	private static int moveDeltaX;
	static int moveDeltaY;
	/**
	 * Horizontal patrol bounds for most types; bossType 0 compares bossY with them instead, so for
	 * it they bound vertical motion.
	 */
	private static int minX;
	static int maxX;
	/**
	 * Landing height, set only for bossType 4, where hops clamp bossY to it.
	 */
	private static int groundY;

	private static int attackDamage;
	static int health;
	static int maxHealth;

	/**
	 * -1 or 1. Besides movement it picks mirrored drawing in drawBoss.
	 */
	static int direction;
	/**
	 * States seen here: 1 falling after defeat, 2 chase, 3 idle, 4 attack, 6 hit reaction, 7
	 * wind-up or retreat, 9, 11 ground rush and 13 thrown. loadBoss starts at 3.
	 */
	static int state;
	/**
	 * Row into partOffsets and partFrames; every state must set it to a row that exists for the
	 * current bossType.
	 */
	static int frame;
	/**
	 * Chooses the attack variant in state 4; -1 means none.
	 */
	private static int subState;
	static int timer;
	private static int counter;

	/**
	 * For bossType 4 the height past which dust is spawned (432). Types 1, 3 and 5 reset it to 0,
	 * and state 13 tests it as part of its landing check.
	 */
	private static int fallLimit;
	/**
	 * Counts chained hops for bossType 4, the rise step in the bossType 3 hit reaction, and hits
	 * taken by bossType 5.
	 */
	private static int hitCounter;

	private static Image[] bossFrames;
	private static Image[] sideSprites;
	private static Image[] specialSprites;

	/**
	 * Width of the health bar in pixels; barOffset is how far above bossY the bar sits.
	 */
	static int width;
	static int barOffset;
	/**
	 * Read only by bossType 5 lunges, as the half-size of the box in which a lunge hits.
	 */
	static int hitRangeX;
	static int hitRangeY;
	/**
	 * Nonzero shows the health bar; damageBoss sets it to 10 on a hit that lowers health and 0
	 * otherwise.
	 */
	static int healthBarTimer;

	/**
	 * Number of parts per frame for types other than 0, which draws a fixed four-part mirrored
	 * layout.
	 */
	private static int partCount;

	/**
	 * Extra movement frames for bossType 4: state 11 sets 20 and damageBoss sets 10 for type 5.
	 */
	private static int knockbackTimer;
	static int messageTimer = 0;
	/**
	 * Frames the damage number stays up, compared against messageTimer; each boss type sets its
	 * own length on defeat.
	 */
	static int messageDuration;

	/**
	 * flyerActive and scriptActive gate the flyer and the special enemy; centerX and centerY place
	 * the flyer.
	 */
	public static boolean flyerActive;
	public static boolean scriptActive;
	public static int centerX;
	public static int centerY;
	/**
	 * Two rows, one per sideFrame, each three x offsets then three y offsets; sideFrames gives the
	 * image per part.
	 */
	private static int[][] sideOffsets;
	private static int[][] sideFrames;
	private static int sideFrame;

	/**
	 * 1 makes drawFlyer mirror the flyer and negate its x offsets.
	 */
	private static int drawMode = 1;

	public static int specialX;
	public static int specialY;
	
	private static int[][] specialOffsets;
	private static int[][] specialFrames;
	/**
	 * Row into specialOffsets and specialFrames, 0 to 7.
	 */
	public static int specialFrame;
	private static int specialTimer;
	/**
	 * Drives updateSpecial: 1 and 3 hold still, 2 roams, 4 attacks, 6 recoils after a hit, 7
	 * summons and 9 drops to the ground.
	 */
	public static int specialMode;
	public static int specialDir;
	public static int specialDamage;
	public static int specialHp;
	public static int specialMaxHp;
	private static int specialCounter;

	private static int specialSpeed;
	public static int specialVy;
	public static int specialBarTimer;
	private static int bobOffset;
	static int[] stepTable = {
		1, 1, 1, 2, 2, 2, 3, 3, 3, 7, 7, 7,
		3, 3, 3, 7, 7, 7, 3, 3, 3, 7, 7, 7,
		3, 3, 3, 7, 7, 7, 3, 3, 3, 7, 7, 7,
		3, 3, 3, 7, 7, 7, 3, 3, 3, 7, 7, 7,
		0, 0, 0, 4, 4, 4, 6, 6, 6
	};
	/**
	 * Steps through patternTable in mode 7; mode 7 ends when it reaches the table length.
	 */
	static int stepIndex;
	/**
	 * Sequence of specialFrame values played during the mode 7 summon, one per frame.
	 */
	private static int[] patternTable = {
		0, 0, 0, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 6, 6
	};
	/**
	 * -1 means no beam; otherwise it counts frames since the bossType 3 beam started.
	 */
	private static int beamTimer = -1;
	private static int beamDir;
	private static int beamX;
	private static int beamY;
	private static int beamWidth;
	/**
	 * Two spike images, swapped every tick in drawEffects.
	 */
	private static Image[] effectSprites = new Image[2];
	/**
	 * Five spike slots side by side. fxState is 1 rising, -1 sinking or 0 off, and fxFrame is the
	 * visible height in pixels.
	 */
	private static int[] fxX = new int[5];
	private static int[] fxY = new int[5];
	private static int[] fxFrame = new int[5];
	private static int[] fxState = new int[5];
	private static int[] fxTimer = new int[5];

	/**
	 * Turns on the special enemy for stage 7 while event flag 7 is unset, or for stage 14 once
	 * MobManager has ended and the intro is not done, then sets its stats and loads its images.
	 */
	public static void setupSpecial(int stage) {
		scriptActive = false;
		if (stage == 7 && !GameCanvas.eventFlags[7]) {
			scriptActive = true;
			specialX = 2760;
			specialY = 288;
			specialDir = 1;
			specialFrame = 0;
		}
		if (stage == 14 && !introDone && MobManager.ended) {
			specialX = 384;
			specialY = 336;
			specialDir = -1;
			scriptActive = true;
			specialMode = 2;
		}
		// On stage 14 with introDone false the loading below still runs even when scriptActive
		// stayed false. Example: MobManager.ended false gives no script, yet the stats and sprites
		// are loaded ahead of time.
		if (!scriptActive && (stage != 14 || introDone)) {
			return;
		}
		// A fifth of 9000 is 1800, the hp at which damageSpecial marks it defeated.
		specialMaxHp = 9000;
		specialHp = 9000;
		specialDamage = 500;
		// One row per specialFrame: three x offsets, then three y offsets for the three parts.
		specialOffsets = new int[][]{
			{0, 2, 0, 0, -10, 0},
			{0, 4, 0, 0, -8, 0},
			{0, 4, 0, 0, -8, 0},
			{0, 6, 0, 0, -8, 0},
			{0, 2, 0, 0, -16, 0},
			{0, 2, 3, 0, -16, -17},
			{0, 2, 0, 0, -16, 0},
			{0, 6, 0, 0, -8, 0}
		};
		// Indices into specialSprites 0 to 6, where 6 is the shared image loaded last below.
		specialFrames = new int[][]{
			{1, 3, 6},
			{0, 3, 6},
			{1, 3, 6},
			{0, 4, 6},
			{1, 2, 6},
			{0, 2, 5},
			{0, 2, 6},
			{1, 4, 6}
		};
		// Slots 0 to 5 are the enemy's own images; slot 6 is loaded separately.
		specialSprites = new Image[7];
		for (int i = 0; i < 6; i++) {
			specialSprites[i] = GameCanvas.loadImage("/mob/t" + i + ".png");
		}
		specialSprites[6] = GameCanvas.loadImage("/cp/cb0.png");
		effectSprites[0] = GameCanvas.loadImage("/e/coc0.png");
		effectSprites[1] = GameCanvas.loadImage("/e/coc1.png");
	}

	/**
	 * Enables the flyer only in gameState2 16 or 0 and places it at a fixed point for each.
	 */
	public static void setupFlyer() {
		flyerActive = false;
		if (GameCanvas.gameState2 != 16 && GameCanvas.gameState2 != 0) {
			return;
		}
		flyerActive = true;
		sideOffsets = new int[][]{
			{6, 0, -22, -9, 0, -16},
			{6, 0, -21, -8, 0, -15}
		};
		sideFrames = new int[][]{
			{1, 0, 2},
			{1, 0, 2}
		};
		sideSprites = new Image[3];
		for (int i = 0; i < 3; i++) {
			sideSprites[i] = GameCanvas.loadImage("/mob/s" + i + ".png");
		}
		if (GameCanvas.gameState2 == 16) {
			centerX = 231;
			centerY = 216;
		}
		if (GameCanvas.gameState2 == 0) {
			centerX = 1479;
			centerY = 624;
		}
	}

	/**
	 * Picks the boss for a stage unless its defeat flag is set (stage 12 also needs
	 * ProgressFlags.level 8), then resets the shared state and loads that type's stats, bounds,
	 * images and part tables. A return leaves active false, so nothing updates or draws.
	 */
	public static void loadBoss(int stage) {
		active = false;
		if (stage == 7) {
			if (type0Defeated) {
				return;
			}
			bossType = 0;
			active = true;
		}
		if (stage == 4) {
			if (type4Defeated) {
				return;
			}
			bossType = 4;
			active = true;
		}
		if (stage == 6) {
			bossType = 2;
			active = true;
		}
		if (stage == 0) {
			if (type1Defeated) {
				return;
			}
			bossType = 1;
			active = true;
		}
		if (stage == 11) {
			if (type3Defeated) {
				return;
			}
			bossType = 3;
			active = true;
		}
		if (stage == 12) {
			if (type5Defeated) {
				return;
			}
			if (ProgressFlags.level != 8) {
				return;
			}
			bossType = 5;
			active = true;
		}
		// Common reset: idle state 3, facing left, no subState, so every fight opens with an idle
		// phase.
		if (active) {
			frame = 0;
			subState = -1;
			direction = -1;
			timer = 0;
			state = 3;
			defeated = false;
			healthBarTimer = 0;
			switch (bossType) {
				case 0:
					rewardValue = 400;
					// Eleven own images plus the shared image at index 11, which frame 5 uses for
					// three of its parts.
					bossFrames = new Image[12];
					for (int i = 0; i < 11; i++) {
						bossFrames[i] = GameCanvas.loadImage("/mob/nhen" + i + ".png");
					}
					bossFrames[11] = GameCanvas.loadImage("/cp/cb0.png");
					width = 36;
					barOffset = 50;
					hitRangeX = 22;
					hitRangeY = 25;
					bossX = 3024;
					bossY = 600;
					// For this type these two bound bossY, not bossX; see the chase and wind-up
					// states.
					minX = 552;
					maxX = 648;
					attackDamage = 150;
					health = 4000;
					maxHealth = health;
					// Eight columns: four x offsets then four y offsets, read by the mirrored
					// drawing path in drawBoss.
					partOffsets = new int[][]{
						{0, -11, -12, -13, 0, -34, -18, -10},
						{0, -11, -12, -13, 0, -34, -18, -10},
						{1, -11, -12, -13, 0, -34, -18, -10},
						{0, -11, -12, -13, 0, -34, -18, -10},
						{-4, -11, -12, -13, 0, -34, -18, -10},
						{-4, -11, -8, -13, -5, -34, -20, -3}
					};
					partFrames = new int[][]{
						{1, 5, 6, 8},
						{1, 4, 7, 9},
						{0, 5, 7, 8},
						{1, 5, 7, 8},
						{2, 4, 6, 9},
						{3, 11, 11, 10}
					};
					break;
				case 1:
					rewardValue = 300;
					attackDamage = 70;
					health = 3000;
					maxHealth = health;
					width = 50;
					barOffset = 50;
					hitRangeX = 40;
					hitRangeY = 25;
					minX = 144;
					maxX = 384;
					bossFrames = new Image[14];
					for (int i = 0; i < 14; i++) {
						bossFrames[i] = GameCanvas.loadImage("/mob/cao" + i + ".png");
					}
					// Position in pixels: 12 pixels past the left edge of tile column 12, standing
					// on tile row 28.
					bossX = 12 * TileMap.tileSize + 12;
					bossY = 28 * TileMap.tileSize;
					state = 3;
					partOffsets = new int[][]{
						{-1, -6, -19, 2, -28, -18, -8, 1, 1, -7},
						{-3, -6, -19, 3, -28, -19, -9, 1, 1, -8},
						{-3, -6, -20, 2, -28, -19, -9, 1, 1, -9},
						{1, -5, -20, 4, -27, -19, -10, 0, 0, -9},
						{2, -5, -18, 4, -23, -18, -9, -4, 1, -16},
						{-1, -6, -19, 2, -28, -20, -11, -1, -1, -11},
						{-1, -6, -19, 2, -28, -18, -8, 1, 1, -9},
						{0, -5, -19, 3, -28, -19, -8, 1, 1, -7}
					};
					partFrames = new int[][]{
						{6, 5, 7, 8, 0},
						{6, 5, 9, 10, 0},
						{6, 5, 11, 12, 0},
						{6, 5, 3, 4, 0},
						{6, 13, 3, 4, 1},
						{6, 5, 3, 4, 2},
						{6, 5, 9, 10, 0},
						{6, 5, 11, 12, 1}
					};
					partCount = 5;
					break;
				case 2:
					// No rewardValue or bounds are set; this type only animates while idle, and
					// damageBoss returns true for it at once.
					attackDamage = 60;
					health = 3500;
					maxHealth = health;
					width = 60;
					barOffset = 40;
					hitRangeX = 30;
					hitRangeY = 40;
					bossFrames = new Image[5];
					for (int i = 0; i < 5; i++) {
						bossFrames[i] = GameCanvas.loadImage("/mob/s" + i + ".png");
					}
					state = 3;
					partOffsets = new int[][]{
						{6, 0, -23, -28, -12, -9, 0, -16, -12, -10},
						{6, 0, -24, -28, -13, -8, 0, -15, -13, -9}
					};
					partFrames = new int[][]{
						{1, 0, 2, 3, 4},
						{1, 0, 2, 3, 4}
					};
					bossX = 52 * TileMap.tileSize + 12;
					bossY = 8 * TileMap.tileSize;
					partCount = 5;
					break;
				case 3:
					rewardValue = 400;
					attackDamage = 250;
					health = 6000;
					maxHealth = health;
					width = 35;
					barOffset = 44;
					hitRangeX = 30;
					hitRangeY = 20;
					minX = 3000;
					maxX = 3264;
					bossFrames = new Image[4];
					for (int i = 0; i < 4; i++) {
						bossFrames[i] = GameCanvas.loadImage("/mob/r" + i + ".png");
					}
					bossX = 129 * TileMap.tileSize + 12;
					bossY = 18 * TileMap.tileSize;
					state = 3;
					// One part per frame, so frame maps straight to image index 0 to 3.
					partOffsets = new int[][]{
						{0, 0},
						{0, 0},
						{0, 0},
						{0, 0}
					};
					partFrames = new int[][]{
						{0},
						{1},
						{2},
						{3}
					};
					partCount = 1;
					break;
				case 4:
					rewardValue = 600;
					attackDamage = 300;
					health = 6000;
					maxHealth = health;
					width = 50;
					barOffset = 35;
					hitRangeX = 30;
					hitRangeY = 40;
					minX = 4776;
					maxX = 5088;
					bossFrames = new Image[5];
					for (int i = 0; i < 5; i++) {
						bossFrames[i] = GameCanvas.loadImage("/mob/ca" + i + ".png");
					}
					bossX = 206 * TileMap.tileSize + 12;
					// groundY starts equal to bossY, so hops land back at the spawn height.
					groundY = bossY = 19 * TileMap.tileSize;
					state = 3;
					fallLimit = 432;
					partOffsets = new int[][]{
						{0, 27, 0, -5},
						{-1, 22, -1, -8},
						{-6, 23, -5, -7},
						{3, 27, 0, -5}
					};
					partFrames = new int[][]{
						{0, 3},
						{0, 4},
						{1, 3},
						{2, 4}
					};
					partCount = 2;
					break;
				case 5:
					rewardValue = 500;
					attackDamage = 350;
					health = 6500;
					maxHealth = health;
					width = 36;
					barOffset = 32;
					hitRangeX = 30;
					hitRangeY = 20;
					minX = 3000;
					maxX = 3336;
					bossFrames = new Image[12];
					// Images 0 to 10 are this boss's own; index 11 is the shared image used by
					// frames 3 and 4.
					for (int i = 0; i < 11; i++) {
						bossFrames[i] = GameCanvas.loadImage("/mob/p" + i + ".png");
					}
					bossFrames[11] = GameCanvas.loadImage("/cp/cb0.png");
					bossX = 3 * TileMap.tileSize + 12;
					bossY = 14 * TileMap.tileSize;
					state = 3;
					partOffsets = new int[][]{
						{0, 0, 3, -4, 0, -5, 10, -8},
						{-1, -5, -1, -7, -1, -1, 9, -12},
						{-1, 0, -1, -7, -1, 2, 9, -12},
						{0, 0, 0, -9, 0, 0, 0, 5},
						{1, 1, 1, -8, 1, 1, 1, 6},
						{0, 1, 0, -6, 0, 0, 10, -12}
					};
					partFrames = new int[][]{
						{9, 0, 5, 7},
						{9, 1, 6, 7},
						{9, 10, 6, 7},
						{11, 3, 11, 7},
						{11, 4, 11, 7},
						{9, 2, 6, 8}
					};
					partCount = 4;
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Swaps between the two flyer frames every 8 ticks.
	 */
	public static void updateFlyer() {
		if (!flyerActive) {
			return;
		}
		if (GameCanvas.frameTick % 8 == 0) {
			sideFrame = sideFrame == 0 ? 1 : 0;
		}
	}

	/**
	 * Advances the special enemy one frame according to specialMode; the roam mode starts timed
	 * attacks, and attack and recoil modes return to roaming when done.
	 */
	public static void updateSpecial() {
		if (!scriptActive) {
			return;
		}
		switch (specialMode) {
			case 1: return;
			case 2:
				if (GameCanvas.frameTick % 3 == 0) {
					specialFrame = specialFrame == 1 ? 2 : 1;
				}
				if (!GameCanvas.bubbleOpen) {
					// Turns around at the camera edges or at the fixed range 48 to 624, whichever
					// is hit first.
					if (specialX < GameCanvas.cameraMinX * TileMap.tileSize || specialX < 48) {
						specialDir = 1;
					}
					if (specialX > GameCanvas.cameraMaxX * TileMap.tileSize || specialX > 624) {
						specialDir = -1;
					}
					// Every tenth tick the speed goes back to 5, ending the slower random speed
					// set after a lunge.
					if (GameCanvas.frameTick % 10 == 0) {
						specialSpeed = 5;
					}
					if (specialY < 360) {
						specialY += 2;
					}
					// Sinks toward y 360 and rises if below the player, so it hovers between the
					// two.
					if (specialY > Player.playerY) {
						specialY -= 2;
					}
					specialX += specialSpeed * specialDir;
					if (!GameCanvas.bubbleOpen && specialMode != 4 && specialMode != 7) {
						// On a tick that is a multiple of 100 both blocks run and the second wins,
						// so it lunges rather than spikes. Other multiples of 50 start the spike
						// attack (specialTimer 1).
						if (GameCanvas.frameTick % 50 == 0) {
							specialMode = 4;
							specialCounter = 0;
							specialTimer = 1;
						}
						if (GameCanvas.frameTick % 100 == 0) {
							specialMode = 4;
							specialCounter = 0;
							specialTimer = 0;
							specialDir = Player.playerX > specialX ? 1 : -1;
							// Speed covers the gap in seven frames. Example: specialX 300, player
							// at 370 gives dir 1 and speed 70 / 7 = 10.
							specialSpeed = GameCanvas.abs(specialX - Player.playerX) / 7 * specialDir;
							specialVy = GameCanvas.abs(specialY - Player.playerY) / 7;
							if (specialY > Player.playerY) {
								specialVy = -specialVy;
							}
						}
						return;
					}
				}
				break;
			case 3: specialFrame = 0; return;
			case 4:
				// Locking the player sends it back to roaming next frame; this frame still
				// finishes the attack.
				if (playerLocked) {
					specialMode = 2;
				}
				specialCounter++;
				if (specialTimer == 1) {
					specialFrame = 3;
					if (specialCounter == 15) {
						// Spawn a row of five ground spikes centred on the player
						fxX[2] = Player.playerX;
						fxState[2] = 1;
						fxFrame[2] = 4;
						fxY[2] = 408;
						for (byte slot = 0; slot < 2; slot++) {
							// Slots 0 and 1 sit 40 and 20 pixels left of the player, slots 3 and 4
							// 20 and 40 right; starting heights are 0, 1, 4, 1, 0, so the middle
							// spike leads.
							fxX[slot] = fxX[2] - (2 - slot) * 20;
							fxX[slot + 3] = fxX[2] + (slot + 1) * 20;
							fxState[slot + 3] = 1;
							fxState[slot] = 1;
							fxFrame[slot] = slot;
							fxFrame[slot + 3] = 4 - (slot + 3);
							fxY[slot + 3] = 408;
							fxY[slot] = 408;
						}
						specialCounter = 0;
						specialMode = 2;
						return;
					}
				} else {
					specialFrame = 0;
					specialX += specialSpeed;
					specialY += specialVy;
					if (specialCounter < 8) {
						// The hit is only possible in the first eight frames; a hit or frame 7
						// reverses vertical speed, so the lunge bounces back.
						if (GameCanvas.abs(specialX - Player.playerX) < 10 && GameCanvas.abs(specialY - Player.playerY) < 10) {
							Player.hit(specialDamage, specialDir);
							specialCounter = 7;
							if (specialY > 0) {
								specialVy = -specialVy;
							}
						} else if (specialCounter == 7 && specialY > 0) {
							specialVy = -specialVy;
						}
					}
					// After 14 frames it resumes roaming with a random speed of 2 to 5.
					if (specialCounter > 13) {
						specialVy = 0;
						specialSpeed = GameCanvas.randomInRange(2, 5);
						specialMode = 2;
						specialCounter = 0;
						return;
					}
				}
				break;
			case 6:
				specialCounter++;
				specialFrame = 5;
				if (specialCounter < 10) {
					// For nine frames it is thrown along the player's facing and up by the frame
					// count, 45 pixels up in all, then slides at 5 per frame until frame 19.
					specialX += specialCounter * Player.facing;
					specialY -= specialCounter;
					if (specialCounter == 9) {
						specialSpeed = specialDir * 5;
						return;
					}
					break;
				}
				if (specialCounter < 20) {
					specialX += specialSpeed;
					return;
				}
				// At frame 20 it aims a lunge covering the gap in six frames and enters the mode 4
				// lunge.
				specialDir = Player.playerX > specialX ? 1 : -1;
				specialSpeed = GameCanvas.abs(Player.playerX - specialX) / 6 * specialDir;
				specialVy = GameCanvas.abs(Player.playerY - specialY) / 6;
				specialCounter = 0;
				specialMode = 4;
				specialTimer = 0;
				return;
			case 7:
				// Rises one pixel per frame while playing patternTable; at the end it spawns ten
				// mobs, indices 2 to 11, just right of the camera's max x at y 240 to 360.
				specialFrame = patternTable[stepIndex];
				stepIndex++;
				specialY--;
				if (stepIndex == patternTable.length) {
					for (byte index = 0; index < 10; index++) {
						Mobs.spawn(index + 2, GameCanvas.randomInRange(GameCanvas.cameraMaxX * TileMap.tileSize, (GameCanvas.cameraMaxX + 3) * TileMap.tileSize), GameCanvas.randomInRange(240, 360));
					}
					specialMode = 2;
					return;
				}
				break;
			case 9:
				if (!playerLocked) {
					specialMode = 2;
				}
				specialFrame = 5;
				// Falls with speed growing every other tick until it reaches a tile with flag 2,
				// then snaps to that tile.
				if (TileMap.hasFlag(specialX, specialY, 2)) {
					specialY = TileMap.snapY(specialY);
					return;
				}
				specialY += specialVy;
				if (GameCanvas.frameTick % 2 == 0) {
					specialVy++;
					return;
				}
				break;
			default: break;
		}
	}

	/**
	 * Runs one frame of the boss state machine, then ticks the beam. Each state branches on
	 * bossType; a type with no case in a state does nothing there.
	 */
	public static void updateBoss() {
		if (!active) {
			return;
		}
		stateSwitch: switch (state) {
			case 1:
				// Defeated: fall off the screen
				healthBarTimer = 0;
				switch (bossType) {
					case 0:
						// bobOffset moves the two mirrored halves of this boss apart by one pixel
						// each frame while it falls.
						bobOffset++;
						frame = 2;
						bossY += moveDeltaY;
						moveDeltaY++;
						if (bossY > GameCanvas.cameraMaxY * TileMap.tileSize + barOffset) {
							active = false;
							Player.addScore(rewardValue);
						}
						break;
					case 1:
						bossY += moveDeltaY;
						moveDeltaY++;
						timer++;
						bossX += moveDeltaX;
						if (moveDeltaX > 1) {
							moveDeltaX--;
						}
						if (moveDeltaX < -1) {
							moveDeltaX++;
						}
						if (bossY > GameCanvas.cameraMaxY * TileMap.tileSize + barOffset) {
							active = false;
							Player.addScore(rewardValue);
						}
						break;
					case 3:
						// timer starts at -5 from applySpecialAttack, so it first rises 5, 4, 3
						// pixels per frame before falling faster.
						bossY += timer;
						timer++;
						bossX += moveDeltaX;
						if (moveDeltaX > 1) {
							moveDeltaX--;
						}
						if (moveDeltaX < -1) {
							moveDeltaX++;
						}
						if (bossY > GameCanvas.cameraMaxY * TileMap.tileSize + barOffset) {
							active = false;
							// Deactivation here also changes the game state to 24 and clears
							// StageObjects.blocking.
							GameCanvas.setState(24);
							StageObjects.blocking = false;
							Player.addScore(rewardValue);
						}
						break;
					case 4:
						counter++;
						frame = 3;
						// While falling it keeps bouncing between its bounds at 8 pixels per
						// frame.
						if ((bossX += direction << 3) < minX) {
							bossX = minX + 10;
							direction = 1;
						} else if (bossX > maxX) {
							bossX = maxX - 10;
							direction = -1;
						}
						bossY += moveDeltaY;
						moveDeltaY++;
						if (bossY > fallLimit) {
							GameCanvas.spawnDust(bossX, fallLimit - 12);
						}
						if (bossY > GameCanvas.cameraMaxY * TileMap.tileSize + barOffset) {
							active = false;
							Player.addScore(rewardValue);
						}
						break;
					case 5:
						// This type is finished in the same frame it enters state 1, with no
						// falling animation.
						health = 0;
						timer = -5;
						counter = -(direction << 3);
						moveDeltaY = -10;
						type5Defeated = true;
						EntityList.effects.addElement(new Sprite(bossX, bossY - 15, 25));
						GameCanvas.spawnDebris(bossX, bossY, 4, -6, 50);
						GameCanvas.spawnDebris(bossX, bossY, -5, -7, 50);
						GameCanvas.spawnDebris(bossX, bossY, -4, -8, 50);
						GameCanvas.spawnDebris(bossX, bossY, 5, -9, 50);
						GameCanvas.spawnDebris(bossX, bossY, 0, -10, 50);
						active = false;
						Player.addScore(rewardValue);
						break;
					default:
						break;
				}
				break;
			case 2:
				if (playerLocked) {
					state = 3;
					return;
				}
				switch (bossType) {
					case 0:
						// timer cycles 0 to 5; frames 4 and 5 move it 4 pixels vertically.
						if (++timer > 5) {
							timer = 0;
						}
						if (timer > 3) {
							frame = 2;
							bossY += direction << 2;
						} else {
							frame = 3;
						}
						if (timer > 3 && GameCanvas.abs(bossX - Player.playerX - 11) < 20 && GameCanvas.abs(bossY - Player.playerY) < 30) {
							state = 4;
						}
						// Tested after the attack check, so when the player is close enough for
						// both, state 7 wins. Example: player 10 pixels off in x and y sets 4 then
						// 7.
						if (GameCanvas.abs(Player.playerX + 11 - bossX) < 50 && GameCanvas.abs(Player.playerY - bossY) < 70) {
							counter = 0;
							timer = 0;
							state = 7;
						}
						if (bossY < minX) {
							state = 3;
							bossY = minX;
							direction = 1;
						}
						if (bossY > maxX) {
							state = 3;
							bossY = maxX;
							direction = -1;
						}
						break stateSwitch;
					case 1:
						if (bossX < minX) {
							direction = 1;
						}
						if (bossX > maxX) {
							direction = -1;
						}
						if (GameCanvas.frameTick % 5 == 0) {
							checkAttack();
						}
						// The modulus is re-rolled each frame, giving an irregular chance of going
						// idle while the player is over 100 pixels away.
						if (GameCanvas.frameTick % GameCanvas.randomInRange(10, 100) == 0 && GameCanvas.abs(bossX - Player.playerX) > 100) {
							state = 3;
							timer = 0;
							break stateSwitch;
						}
						if (GameCanvas.frameTick % 3 == 0) {
							if (++frame > 2) {
								frame = 0;
							}
							bossX += direction << 1;
						}
						// This break leaves only the inner switch, so type 1 also runs the shared
						// walk below after its own step.
						break;
					case 3:
						break;
					case 4:
						if (bossY < 420) {
							bossY += timer;
						}
						frame = 1;
						if (++timer > 8) {
							timer = 0;
						}
						if (timer > 3) {
							frame = 0;
						}
						bossX += direction << 3;
						if (knockbackTimer > 0) {
							knockbackTimer--;
							bossX += direction << 1;
						}
						if (bossX < minX) {
							bossX = minX + 10;
							direction = 1;
						} else if (bossX > maxX) {
							bossX = maxX - 10;
							direction = -1;
						}
						// Triggers when the player is about 64 pixels ahead. checkAttack then
						// undoes the hitCounter increment and starts a hop; from 0 that is a jump
						// at -10.
						if (GameCanvas.frameTick % 4 == 0 && GameCanvas.abs(Player.playerX - bossX - (direction << 6)) < 20) {
							hitCounter++;
							checkAttack();
						}
						break stateSwitch;
					case 5:
						if (bossX < 50) {
							bossX = 50;
						}
						if (bossX > TileMap.mapPixelWidth - 50) {
							bossX = TileMap.mapPixelWidth - 50;
						}
						if (bossY < 50) {
							bossY = 50;
						}
						if (bossY > TileMap.mapPixelHeight - 20) {
							bossY = TileMap.mapPixelHeight - 20;
						}
						if (bossX < Player.playerX) {
							// Speed 3 to 5 toward the player. In the negative form unary minus
							// binds first, so -frameTick % 3 - 3 gives -3 to -5 for a non-negative
							// tick.
							moveDeltaX = GameCanvas.frameTick % 3 + 3;
							if (GameCanvas.abs(bossX - Player.playerX) > 20) {
								direction = 1;
							}
						} else if (bossX > Player.playerX) {
							moveDeltaX = -GameCanvas.frameTick % 3 - 3;
							if (GameCanvas.abs(bossX - Player.playerX) > 20) {
								direction = -1;
							}
						}
						if (GameCanvas.frameTick % 2 == 0) {
							if (bossY < Player.playerY) {
								moveDeltaY = GameCanvas.frameTick % 3 + 3;
							} else if (bossY > Player.playerY) {
								moveDeltaY = -GameCanvas.frameTick % 3 - 3;
							}
						}
						if (GameCanvas.frameTick % 2 == 0) {
							if (frame == 0) {
								frame = 1;
							} else if (frame == 1) {
								frame = 2;
							} else if (frame == 2) {
								frame = 0;
							}
							if (GameCanvas.abs(bossX - Player.playerX) > 20) {
								bossX += moveDeltaX;
								bossY += moveDeltaY;
							} else {
								// Within 20 pixels horizontally it stops steering and starts the
								// subState 1 dive in state 4.
								state = 4;
								timer = 0;
								subState = 1;
							}
						}
						if (GameCanvas.frameTick % GameCanvas.randomInRange(8, 50) == 0) {
							timer = 0;
							state = 3;
						}
						if (GameCanvas.frameTick % 8 == 0) {
							checkAttack();
						}
						break stateSwitch;
					default:
						break stateSwitch;
				}
				// Shared walk for types 1 and 3
				if (GameCanvas.frameTick % 5 == 0 && ++frame > 1) {
					frame = 0;
				}
				// At a bound it jumps 10 to 15 pixels back inside and turns around.
				if ((bossX += 2 * direction) < minX) {
					bossX += GameCanvas.randomInRange(10, 15);
					direction = 1;
				}
				if (bossX > maxX) {
					bossX -= GameCanvas.randomInRange(10, 15);
					direction = -1;
				}
				checkAttack();
				break;
			case 3:
				switch (bossType) {
					case 0:
						timer++;
						counter++;
						// Jitters one pixel diagonally every fourth frame; after 20 frames it
						// starts chasing.
						if (timer % 4 == 0) {
							moveDeltaX = moveDeltaX == -1 ? 1 : -1;
							bossX += moveDeltaX;
							bossY -= moveDeltaX;
						}
						if (counter >= 20) {
							timer = 0;
							counter = 0;
							state = 2;
						}
						if (timer > 10) {
							timer = 0;
						}
						if (timer > 7) {
							frame = 0;
							break;
						}
						frame = 1;
						break;
					case 1:
						if (GameCanvas.frameTick % 3 == 0) {
							frame = frame == 1 ? 6 : 1;
						}
						if (++timer >= 30) {
							timer = 0;
							state = 2;
							// After 30 idle frames it faces the player and chases with moveDeltaX
							// of 2 or -2.
							moveDeltaX = (direction = Player.playerX > bossX ? 1 : -1) << 1;
						}
						break;
					case 2:
						// Type 2 only toggles between frames 0 and 1 every 8 ticks.
						if (GameCanvas.frameTick % 8 == 0) {
							frame = frame == 0 ? 1 : 0;
						}
						break;
					case 3:
						if (GameCanvas.frameTick % 5 == 0 && ++frame > 1) {
							frame = 0;
						}
						if (!playerLocked && GameCanvas.frameTick % 3 == 0) {
							bossX += 3 * direction;
						}
						if (++timer == 15) {
							timer = 0;
							state = 2;
						}
						if (bossX < minX) {
							bossX += GameCanvas.randomInRange(10, 15);
							direction = 1;
						}
						if (bossX > maxX) {
							bossX -= GameCanvas.randomInRange(10, 15);
							direction = -1;
						}
						break;
					case 4:
						// Falls with gravity until y 432; on the 20th idle frame checkAttack picks
						// the next move.
						if (bossY < 432) {
							bossY += moveDeltaY;
							moveDeltaY++;
						}
						frame = 1;
						timer++;
						if (++counter == 20) {
							checkAttack();
							return;
						}
						if (timer > 8) {
							timer = 0;
						}
						if (timer > 3) {
							frame = 0;
						}
						break;
					case 5:
						if (++timer == 10) {
							timer = 0;
							state = 2;
						}
						if (GameCanvas.frameTick % 5 == 0) {
							frame++;
						}
						if (frame > 1) {
							frame = 0;
						}
						break;
					default:
						break;
				}
				break;
			case 4:
				if (playerLocked) {
					return;
				}
				switch (bossType) {
					// Lunge toward the player; only the frame where timer is 4 can hit, and only
					// when Player.playerState is not 7.
					case 0:
						frame = 4;
						timer++;
						if (Player.playerState == 5) {
							if (Player.playerY < 600) {
								direction = 1;
							} else {
								direction = -1;
							}
						}
						if (timer > 5) {
							state = 3;
							timer = 0;
							counter = 0;
							bossY += direction * 3;
						}
						if (timer == 4 && Player.playerState != 7 && GameCanvas.abs(bossX - Player.playerX - 11) < 40 && GameCanvas.abs(bossY - Player.playerY) < 30) {
							timer = 0;
							counter = 0;
							Player.hit(attackDamage, direction);
							state = 2;
							direction = -1;
						}
						break;
					case 1:
						if (subState == 1) {
							// After 15 frames the dash always ends in state 2 with subState -1,
							// since the assignments after the two bound checks run either way.
							if (++timer == 15) {
								if (bossX < minX && Player.playerX < bossX) {
									direction = 1;
									moveDeltaX = 0;
									timer = 0;
									subState = 2;
								}
								if (bossX > maxX && Player.playerX > bossX) {
									direction = -1;
									subState = 2;
									moveDeltaX = 0;
									timer = 0;
								}
								state = 2;
								subState = -1;
								timer = 0;
							}
							// Hits only on sprite frame 4, with the player at or above bossY and
							// near a point 32 pixels ahead. Away from the bounds it then backs off
							// (subState 3); near them it goes back to chasing.
							if (frame == 4 && Player.playerState != 7 && Player.playerY <= bossY && GameCanvas.abs(Player.playerY - bossY) < 18
									&& GameCanvas.abs(bossX + (direction << 5) - Player.playerX) < 15) {
								Player.hit(attackDamage, direction);
								timer = 0;
								if (bossX > minX + 40 && bossX < maxX - 20) {
									subState = 3;
									moveDeltaX = 6;
								} else {
									state = 2;
								}
							}
							if (timer % 3 == 0) {
								frame = frame == 3 ? 4 : 3;
							}
							bossX += moveDeltaX;
						}
						if (subState == 3) {
							if (++timer % 3 == 0) {
								frame = frame == 3 ? 4 : 3;
							}
							bossX += direction * moveDeltaX;
							// After 20 frames it turns to the player and switches to the firing
							// subState.
							if (timer == 20) {
								subState = 2;
								timer = 0;
								direction = Player.playerX > bossX ? 1 : -1;
							}
						}
						if (subState == 2) {
							frame = 7;
							if (++timer == 3) {
								// Fires on the third frame at 8 pixels per frame from 39 pixels
								// ahead, then returns to idle two frames later.
								GameCanvas.fireProjectile(bossX + direction * 39, bossY - 11, direction << 3, attackDamage, 3);
							}
							if (timer == 5) {
								timer = 0;
								state = 3;
								subState = -1;
								fallLimit = 0;
							}
						}
						break;
					case 3:
						timer++;
						if (subState == 1) {
							frame = 2;
							bossX += moveDeltaX;
							if (GameCanvas.abs(Player.playerX - bossX) < 20 && GameCanvas.abs(Player.playerY - bossY) < 15) {
								Player.hit(attackDamage, direction);
								subState = -1;
							}
						}
						if (subState == 2) {
							frame = 1;
							// Start a horizontal beam from the boss's head height
							if (beamTimer <= 0) {
								// The beam runs at head height, bossY - 29. If that is 17 or more
								// from the player's centre (playerY - 12) it spans the screen plus
								// 30; otherwise it stops near the player. Facing left, beamX is
								// moved left by the width so the rectangle grows leftward.
								beamTimer = 1;
								beamDir = direction;
								beamWidth = GameCanvas.abs(bossY - 29 - (Player.playerY - 12)) >= 17 ? GameCanvas.screenWidth + 30 : GameCanvas.abs(Player.playerX - bossX) - 10 * beamDir;
								beamX = bossX + 2 * beamDir - (beamDir == -1 ? beamWidth : 0);
								beamY = bossY - 29;
							}
							subState = -1;
							timer = 0;
							state = 3;
						}
						if (timer == 15) {
							timer = 0;
							subState = -1;
							state = 2;
						}
						if (bossX < minX) {
							bossX = minX + 10;
							direction = 1;
							counter = 0;
							timer = 0;
							state = 3;
							break;
						}
						if (bossX > maxX) {
							bossX = maxX - 10;
							direction = -1;
							counter = 0;
							timer = 0;
							state = 2;
						}
						break;
					case 4:
						// A hop: frame 0 for four frames then 2. Landing on groundY calls
						// checkAttack, and contact damage is checked every frame.
						if (++counter > 4) {
							frame = 2;
						} else {
							frame = 0;
						}
						bossX += direction << 1;
						if (knockbackTimer > 0) {
							knockbackTimer--;
							bossX += direction << 3;
						}
						if (bossX < minX + 10) {
							bossX = minX + 10;
							direction = 1;
						} else if (bossX > maxX - 10) {
							bossX = maxX - 10;
							direction = -1;
						}
						bossY += moveDeltaY;
						moveDeltaY++;
						if (bossY > groundY) {
							bossY = groundY;
							checkAttack();
						}
						if (bossY > fallLimit) {
							GameCanvas.spawnDust(bossX, fallLimit - 12);
						}
						checkContact();
						break;
					case 5:
						if (subState == 1) {
							timer++;
							frame = 0;
							// Dive toward the player's height, accelerating by one pixel per
							// frame; a hit or 20 frames ends it in state 7.
							if (bossY < Player.playerY) {
								bossY += timer;
							} else {
								bossY -= timer;
							}
							if (GameCanvas.abs(bossX - Player.playerX) < hitRangeX && GameCanvas.abs(bossY - Player.playerY) < hitRangeY) {
								Player.hit(attackDamage, direction);
								timer = 0;
								state = 7;
							}
							if (timer >= 20) {
								timer = 0;
								state = 7;
							}
						}
						if (subState == 2) {
							timer++;
							// Diagonal lunge with speeds from checkAttack; a hit or 6 frames ends
							// it in state 7.
							bossX += moveDeltaX * direction;
							if (bossY < Player.playerY) {
								bossY += moveDeltaY;
							} else {
								bossY -= moveDeltaY;
							}
							if (GameCanvas.frameTick % 2 == 0) {
								frame = frame == 4 ? 3 : 4;
							}
							if (GameCanvas.abs(bossX - Player.playerX) < hitRangeX && GameCanvas.abs(bossY - Player.playerY) < hitRangeY) {
								Player.hit(attackDamage, direction);
								timer = 0;
								state = 7;
							}
							if (timer >= 6) {
								timer = 0;
								state = 7;
							}
						}
						break;
					default:
						break;
				}
				break;
			case 6:
				// Hit reaction
				switch (bossType) {
					case 0:
						timer++;
						frame = 5;
						if (!playerLocked) {
							// Rises 2 pixels per frame while bossY is above minX. Leaving with
							// counter 15 means only five idle frames before the next chase.
							if (bossY > minX) {
								bossY -= 2;
							}
							if (timer == 12) {
								checkAttack();
							}
							if (timer > 12) {
								state = 3;
								timer = 0;
								counter = 15;
								direction = -1;
							}
							break;
						}
						state = 3;
						timer = 0;
						direction = -1;
						break;
					case 1:
						subState = -1;
						frame = 5;
						timer++;
						if (playerLocked) {
							// While the player is locked it makes a small hop from the -3 set by
							// damageBoss until moveDeltaY reaches 2, five frames, then idles.
							bossY += moveDeltaY;
							moveDeltaY++;
							bossX += Player.facing;
							if (moveDeltaY == 2) {
								moveDeltaY = 0;
								state = 3;
							}
							return;
						}
						// Knocked along the player's facing at 3 pixels per frame with gravity 2.
						// On landing it dashes away from the player (subState 3, speed 7); timer
						// 10 leaves ten frames until 20.
						bossX += Player.facing * 3;
						bossY += moveDeltaY;
						moveDeltaY += 2;
						if (TileMap.hasFlag(bossX, bossY, 2)) {
							bossY = TileMap.snapY(bossY);
							direction = Player.playerX > bossX ? -1 : 1;
							state = 4;
							subState = 3;
							timer = 10;
							moveDeltaX = 7;
							if (bossX >= maxX) {
								direction = -1;
							}
							if (bossX <= minX) {
								direction = 1;
							}
						}
						break;
					case 3:
						if (bossX < minX) {
							bossX += GameCanvas.randomInRange(10, 15);
							direction = 1;
						}
						if (bossX > maxX) {
							bossX -= GameCanvas.randomInRange(10, 15);
							direction = -1;
						}
						bossX -= direction << 2;
						frame = 3;
						if (bossY < 432) {
							// Pushed back 4 pixels per frame and lifted by hitCounter, 0 to 11, 66
							// pixels in total, before chasing again.
							bossY -= hitCounter;
						} else {
							bossY = 432;
						}
						if (++hitCounter >= 12) {
							state = 2;
							hitCounter = 0;
							fallLimit = 0;
						}
						break;
					case 4:
						if (playerLocked) {
							frame = 3;
							bossY += moveDeltaY;
							moveDeltaY++;
							break;
						}
						counter++;
						frame = 3;
						if ((bossX += direction << 3) < minX) {
							bossX = minX + 10;
							direction = 1;
						} else if (bossX > maxX) {
							bossX = maxX - 10;
							direction = -1;
						}
						bossY += moveDeltaY;
						moveDeltaY++;
						// Each landing bounce calls checkAttack and reverses direction.
						if (bossY > groundY) {
							bossY = groundY;
							checkAttack();
							direction = -direction;
						}
						if (bossY > fallLimit) {
							GameCanvas.spawnDust(bossX, fallLimit - 12);
						}
						break;
					case 5:
						timer++;
						if (!playerLocked) {
							// Pushed along the player's facing and upward using the last lunge
							// speeds for 8 frames.
							bossX += moveDeltaX * Player.facing;
							bossY -= moveDeltaY;
						}
						if (timer == 8) {
							state = 2;
							timer = 0;
							hitCounter = 0;
							fallLimit = 0;
						}
						frame = 5;
						break;
					default:
						break;
				}
				break;
			case 7:
				if (defeated) {
					return;
				}
				switch (bossType) {
					case 0:
						if (++timer > 3) {
							timer = 0;
						}
						if (timer > 1) {
							frame = 2;
							// Fast vertical run; once the player is within 40 pixels vertically it
							// attacks toward the player.
							bossY += direction << 3;
						} else {
							frame = 3;
							bossY += direction << 2;
						}
						if (bossY < minX) {
							bossY = minX + 10;
							direction = 1;
							timer = 0;
							counter = 0;
							state = 2;
						}
						if (bossY > maxX) {
							bossY = maxX - 10;
							direction = -1;
							timer = 0;
							counter = 0;
							state = 2;
						}
						if (GameCanvas.abs(Player.playerY - bossY) < 40) {
							counter = 0;
							timer = 0;
							direction = bossY > Player.playerY ? -1 : 1;
							subState = 1;
							state = 4;
							return;
						}
						break;
					case 3:
						// Two-frame flicker for five frames, then state 4. The subState 2 left by
						// checkAttack makes that attack the beam.
						frame = ++timer % 2 == 0 ? 0 : 1;
						if (timer == 5) {
							state = 4;
							timer = 0;
							frame = 1;
						}
						break;
					case 4:
						frame = 1;
						if (++timer > 8) {
							timer = 0;
						}
						if (timer > 3) {
							frame = 0;
						}
						// Backs away from the player 4 pixels per frame until it passes a bound,
						// then switches to the ground rush of state 11.
						if ((bossX -= direction << 2) >= minX && bossX <= maxX) {
							break;
						}
						counter = 0;
						timer = 0;
						state = 11;
						break;
					case 5:
						if (GameCanvas.frameTick % 2 == 0) {
							if (frame == 0) {
								frame = 1;
							} else if (frame == 1) {
								frame = 2;
							} else if (frame == 2) {
								frame = 0;
							}
						}
						timer++;
						bossX += moveDeltaX * direction;
						// Recoil upward by twice timer each frame, 110 pixels over 10 frames, then
						// idle.
						bossY -= timer << 1;
						if (timer >= 10) {
							state = 3;
							timer = 0;
						}
						break;
					default:
						break;
				}
				break;
			case 9:
				switch (bossType) {
					case 0:
						state = 2;
						break;
					case 1:
						frame = 5;
						bossY += timer;
						timer++;
						if (TileMap.hasFlag(bossX, bossY, 2)) {
							if (playerLocked) {
								GameCanvas.screenShake = 0;
							}
							timer = 0;
							bossY = TileMap.snapY(bossY);
							state = 3;
						}
						break;
					case 3:
						state = 2;
						break;
					case 4:
						state = 2;
						break;
					case 5:
						state = 2;
						break;
					default:
						break;
				}
				break;
			case 11:
				if (playerLocked) {
					return;
				}
				switch (bossType) {
					case 4:
						{
							if (++timer >= 8) {
								timer = 0;
							}
							if (++frame > 2) {
								frame = 0;
							}
							bossX += direction << 3;
							// The rush holds bossY at 432 and ends at a bound. Leaving on the
							// right also sets knockbackTimer 20 for extra speed in the chase.
							bossY = 432;
							if (bossX < minX) {
								bossX = minX + 10;
								direction = 1;
								counter = 0;
								timer = 0;
								state = 3;
								bossY = groundY;
							} else if (bossX > maxX) {
								bossX = maxX - 10;
								direction = -1;
								counter = 0;
								timer = 0;
								state = 2;
								knockbackTimer = 20;
								bossY = groundY;
							}
							GameCanvas.spawnDust(bossX - (direction << 4), fallLimit - 12);
							checkContact();
							break;
						}
					default:
						break;
				}
				break;
			case 13:
				switch (bossType) {
					case 3:
						timer++;
						// Thrown: falls with timer from -5 while counter, the horizontal push from
						// damageBoss, decays toward ±1 every other tick.
						bossY += timer;
						if (GameCanvas.frameTick % 2 == 0) {
							if (counter > 1) {
								counter--;
							} else if (counter < -1) {
								counter++;
							}
						}
						bossX += counter;
						frame = 3;
						// damageBoss sets fallLimit to 0, so the left part is false and the throw
						// ends on the first frame whose position has tile flag bit 2.
						if (fallLimit != 0 && (fallLimit >= 3 || timer <= 7) || (TileMap.flagsAtPixel(bossX, bossY) & 2) != 2) {
							break;
						}
						state = 2;
						fallLimit = 0;
						counter = 0;
						timer = 0;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		// The beam hits on its fourth frame if the player is at its height
		if (beamTimer != -1) {
			// beamTimer counts 1 to 4; on 4 the hit test compares heights only, then the beam is
			// cleared.
			beamTimer++;
			int targetY = Player.playerY - 12;
			if (beamTimer == 4) {
				if (GameCanvas.abs(bossY - 29 - targetY) < 20) {
					Player.hit(attackDamage, beamDir);
				}
				beamTimer = -1;
			}
		}
	}

	/**
	 * Draws the three flyer parts around centerX, centerY. Outside gameState2 16 it hides while
	 * the Npc slide sits at offset 50, and during a slide it clips to a band above the centre that
	 * shrinks as slideOffset grows.
	 */
	public static void drawFlyer(Graphics graphics) {
		if (!flyerActive) {
			return;
		}
		if (GameCanvas.gameState2 != 16) {
			if (Npc.slideDirection == 0 && Npc.slideOffset == 50) {
				return;
			}
			if (Npc.slideDirection != 0) {
				graphics.setClip(centerX - 100, centerY - 50, 200, 50 - Npc.slideOffset);
			}
		}
		if (drawMode == 1) {
			for (int i = 0; i < 3; i++) {
				// Transform 2 is the MIDP horizontal mirror; x offsets are negated so the parts
				// mirror around the centre.
				graphics.drawRegion(sideSprites[sideFrames[sideFrame][i]], 0, 0, sideSprites[sideFrames[sideFrame][i]].getWidth(), sideSprites[sideFrames[sideFrame][i]].getHeight(), 2,
						-sideOffsets[sideFrame][i] + centerX, sideOffsets[sideFrame][i + 3] + centerY, 33);
			}
			return;
		}
		for (int i = 0; i < 3; i++) {
			graphics.drawImage(sideSprites[sideFrames[sideFrame][i]], sideOffsets[sideFrame][i] + centerX, sideOffsets[sideFrame][i + 3] + centerY, 33);
		}
	}

	/**
	 * Draws the special enemy as stored when specialDir is 1 and mirrored when it is -1; any other
	 * value draws nothing.
	 */
	public static void drawSpecial(Graphics graphics) {
		if (!scriptActive) {
			return;
		}
		if (specialDir == 1) {
			for (int i = 0; i < 3; i++) {
				graphics.drawImage(specialSprites[specialFrames[specialFrame][i]], specialOffsets[specialFrame][i] + specialX, specialOffsets[specialFrame][i + 3] + specialY, 33);
			}
		}
		if (specialDir == -1) {
			for (int i = 0; i < 3; i++) {
				graphics.drawRegion(specialSprites[specialFrames[specialFrame][i]], 0, 0, specialSprites[specialFrames[specialFrame][i]].getWidth(), specialSprites[specialFrames[specialFrame][i]].getHeight(), 2,
						-specialOffsets[specialFrame][i] + specialX, specialOffsets[specialFrame][i + 3] + specialY, 33);
			}
		}
		if (specialBarTimer != 0 && !defeated) {
			graphics.setColor(3342353);
			graphics.drawRect(specialX - 11 - 1, specialY - 42 - 7, 24, 4);
			// Bar is 22 pixels. Example: 4500 of 9000 hp fills 11 pixels, and the rest is drawn in
			// the second colour.
			int filled = specialHp * 22 / specialMaxHp;
			graphics.setColor(15597568);
			graphics.fillRect(specialX - 11, specialY - 42 - 6, filled, 3);
			graphics.setColor(4456482);
			graphics.fillRect(specialX - 11 + filled, specialY - 42 - 6, 22 - filled + 1, 3);
		}
	}

	/**
	 * Blinks damageNumber above the player, visible four frames out of five, only after defeat and
	 * once MobManager has ended.
	 */
	public static void drawSpecialReward(Graphics graphics) {
		if (!scriptActive) {
			return;
		}
		if (defeated && messageTimer <= messageDuration) {
			if (!MobManager.ended) {
				return;
			}
			if (messageTimer % 5 < 4) {
				Midlet.drawText(graphics, String.valueOf(damageNumber), Player.playerX, Player.playerY - 50, 2);
			}
		}
	}

	public static void drawBoss(Graphics graphics) {
		if (!active) {
			return;
		}
		if (bossType == 0) {
			// Symmetric body: each part is drawn once and mirrored, except the last one
			int i = 0;
			while (true) {
				// Parts 0 to 2 are drawn twice, as stored and mirrored to the left of bossX; part
				// 3 is drawn once.
				graphics.drawImage(bossFrames[partFrames[frame][i]], partOffsets[frame][i] + bossX + bobOffset, partOffsets[frame][i + 4] + bossY, 33);
				if (i == 3) {
					break;
				}
				graphics.drawRegion(bossFrames[partFrames[frame][i]], 0, 0, bossFrames[partFrames[frame][i]].getWidth(), bossFrames[partFrames[frame][i]].getHeight(), 2,
						partOffsets[frame][i] + bossX - bossFrames[partFrames[frame][i]].getWidth() - bobOffset, partOffsets[frame][i + 4] + bossY, 33);
				i++;
			}
		} else if (direction == 1) {
			for (int i = 0; i < partCount; i++) {
				graphics.drawRegion(bossFrames[partFrames[frame][i]], 0, 0, bossFrames[partFrames[frame][i]].getWidth(), bossFrames[partFrames[frame][i]].getHeight(), 2,
						-partOffsets[frame][i] + bossX, partOffsets[frame][i + partCount] + bossY, 33);
			}
		} else {
			for (int i = 0; i < partCount; i++) {
				graphics.drawImage(bossFrames[partFrames[frame][i]], partOffsets[frame][i] + bossX, partOffsets[frame][i + partCount] + bossY, 33);
			}
		}
		if (healthBarTimer != 0 && !defeated) {
			graphics.setColor(3342353);
			graphics.drawRect(bossX - (width >> 1) - 1, bossY - barOffset - 7, width + 2, 4);
			// Filled width scales with health. Example: 1500 of 3000 with width 50 fills 25
			// pixels.
			int filled = health * width / maxHealth;
			graphics.setColor(15597568);
			graphics.fillRect(bossX - (width >> 1), bossY - barOffset - 6, filled, 3);
			graphics.setColor(4456482);
			graphics.fillRect(bossX - (width >> 1) + filled, bossY - barOffset - 6, width - filled + 1, 3);
		}
		if (defeated && messageTimer <= messageDuration && messageTimer % 5 < 4) {
			// In gameState2 12 or 4 the number is drawn above the player instead of the boss.
			Midlet.drawText(graphics, String.valueOf(damageNumber), GameCanvas.gameState2 != 12 && GameCanvas.gameState2 != 4 ? bossX : Player.playerX,
					GameCanvas.gameState2 != 12 && GameCanvas.gameState2 != 4 ? bossY - 70 : Player.playerY - 60, 2);
		}
		if (beamTimer != -1) {
			graphics.setColor(16749202);
			graphics.drawRect(beamX, beamY - 2, beamWidth, 4);
			graphics.setColor(16730441);
			graphics.drawRect(beamX, beamY - 1, beamWidth, 2);
			graphics.setColor(16711680);
			graphics.drawRect(beamX, beamY, beamWidth, 0);
		}
	}

	/**
	 * Chooses an attack from the player's distance and sets state, subState, direction and speeds;
	 * it does nothing after defeat.
	 */
	private static void checkAttack() {
		if (defeated) {
			return;
		}
		switch (bossType) {
			case 0:
				if (GameCanvas.abs(Player.playerX - bossX) < 50 && GameCanvas.abs(Player.playerY - bossY) < 40) {
					state = 4;
					timer = 0;
					counter = 0;
					return;
				}
				break;
			case 1:
				if (Player.playerX < maxX && Player.playerX > minX && GameCanvas.abs(Player.playerY - bossY) < 20 && GameCanvas.abs(Player.playerX - bossX) < 100) {
					state = 4;
					moveDeltaX = (direction = bossX < Player.playerX ? 1 : -1) * 7;
					subState = 1;
					timer = 0;
					frame = 3;
				}
				// Runs after the dash check and can override it. Example: player 95 pixels away
				// inside the bounds, 5 pixels vertically, triggers both, and the firing subState 2
				// wins.
				if (GameCanvas.abs(Player.playerY - bossY) < 10 && GameCanvas.abs(Player.playerX - bossX) < 130
						&& (Player.playerX > maxX && direction == 1 || Player.playerX < minX && direction == -1 || GameCanvas.abs(Player.playerX - bossX) >= 90)) {
					state = 4;
					direction = bossX < Player.playerX + 11 ? 1 : -1;
					timer = 0;
					subState = 2;
					return;
				}
				break;
			case 3:
				if (GameCanvas.abs(Player.playerY - bossY) < 20 && GameCanvas.abs(Player.playerX - bossX) < 70) {
					// Within 70 pixels it charges at 8 pixels per frame only if the player is
					// inside its bounds; otherwise it does nothing this time.
					if (Player.playerX >= minX && Player.playerX <= maxX) {
						state = 4;
						moveDeltaX = (direction = bossX < Player.playerX + 11 ? 1 : -1) << 3;
						subState = 1;
						timer = 0;
						frame = 2;
						return;
					}
					return;
				}
				if (GameCanvas.abs(Player.playerY - bossY) < 20 && GameCanvas.abs(Player.playerX - bossX) < 100) {
					state = 7;
					direction = bossX < Player.playerX + 11 ? 1 : -1;
					subState = 2;
					timer = 0;
					frame = 1;
					return;
				}
				break;
			case 4:
				// Pending hops are chained: each call uses one and jumps, higher while more
				// remain, up to -13.
				if (hitCounter > 0) {
					hitCounter--;
					state = 4;
					moveDeltaY = -10 - Math.min(hitCounter, 3);
					return;
				}
				// When moving toward the player it retreats (state 7) on half the ticks; otherwise
				// it chases.
				if ((direction == -1 && bossX > Player.playerX || direction == 1 && bossX < Player.playerX) && GameCanvas.frameTick % 10 > 4) {
					counter = 0;
					timer = 0;
					state = 7;
					return;
				}
				counter = 0;
				timer = 0;
				state = 2;
				return;
			case 5:
				if (GameCanvas.abs(Player.playerY - bossY) < 150 && GameCanvas.abs(Player.playerX - bossX) < 90) {
					state = 4;
					// Lunge speeds cover the gap in six frames.
					moveDeltaX = GameCanvas.abs(bossX - Player.playerX) / 6;
					moveDeltaY = GameCanvas.abs(Player.playerY - bossY) / 6;
					direction = bossX < Player.playerX ? 1 : -1;
					timer = 0;
					subState = 2;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Finishes the current fight for actionId 33 to 41. Special cases come first in order: mob
	 * target, stage 14 intro enemy, the pet in state 17 and EnemyAi in state 22; otherwise the
	 * boss enters its falling state.
	 */
	public static void applySpecialAttack() {
		if (GameCanvas.actionId >= 33 && GameCanvas.actionId <= 41) {
			playerLocked = false;
			defeated = false;
			if (GameCanvas.gameState2 == 14 && !MobManager.ended) {
				MobManager.health[MobManager.targetIndex] = 0;
				MobManager.animFrame[MobManager.targetIndex] = 6;
				MobManager.state[MobManager.targetIndex] = 1;
				EntityList.effects.addElement(new Sprite(MobManager.posX[MobManager.targetIndex], MobManager.posY[MobManager.targetIndex], 25));
				return;
			}
			if (GameCanvas.gameState2 == 14 && !introDone) {
				specialBarTimer = 0;
				EntityList.pendingEffects.addElement(new Sprite(specialX, specialY - 20, 21));
				scriptActive = false;
				introDone = true;
				StageObjects.dropCount = 1;
				Player.facing = 1;
				StageObjects.dropX[0] = specialX;
				// Leaves one drop where the special enemy stood, snapped to the ground, and bursts
				// effects at the ten Mobs.qua positions.
				StageObjects.dropY[0] = TileMap.snapY(specialY);
				for (byte index = 0; index < 10; index++) {
					EntityList.effects.addElement(new Sprite(Mobs.quaX[index], Mobs.quaY[index], 25));
					for (byte piece = 0; piece < GameCanvas.randomInRange(7, 10); piece++) {
						EntityList.effects.addElement(new Sprite(GameCanvas.randomInRange(Mobs.quaX[index] - 40, Mobs.quaX[index] + 40), GameCanvas.randomInRange(Mobs.quaY[index] - 40, Mobs.quaY[index] + 10), 27));
					}
				}
				Mobs.quaSpawned = false;
				GameCanvas.setState(42);
				return;
			}
			if (GameCanvas.gameState2 == 17) {
				Player.petState = 0;
				Player.petTimer = 7;
				Player.petVelY = -7;
				Player.petY -= 3;
				Player.petVelX = Player.facing << 2;
				Player.petFrame = 6;
				EntityList.effects.addElement(new Sprite(Player.petX, Player.petY, 25));
				stage17Done = true;
				Player.petTarget = -1;
				return;
			}
			if (GameCanvas.gameState2 == 22) {
				EnemyAi.counter = 0;
				EnemyAi.frame = 0;
				EnemyAi.velX = -(EnemyAi.dir << 3);
				EntityList.pendingEffects.addElement(new Sprite(EnemyAi.posX, EnemyAi.posY, 3));
				EnemyAi.state = 1;
				EnemyAi.velY = -10;
				EnemyAi.hp = 0;
				GameCanvas.spawnDebris(EnemyAi.posX, EnemyAi.posY, 4, -6, 50);
				GameCanvas.spawnDebris(EnemyAi.posX, EnemyAi.posY, -5, -7, 50);
				GameCanvas.spawnDebris(EnemyAi.posX, EnemyAi.posY, -4, -8, 50);
				GameCanvas.spawnDebris(EnemyAi.posX, EnemyAi.posY, 5, -9, 50);
				GameCanvas.spawnDebris(EnemyAi.posX, EnemyAi.posY, 0, -10, 50);
				return;
			}
			switch (bossType) {
				case 0:
					// The later assignment wins, so the fall starts at moveDeltaY -5; type 1
					// likewise starts at -10.
					moveDeltaY = -3;
					bobOffset = 1;
					GameCanvas.screenShake = 4;
					state = 1;
					moveDeltaY = -5;
					type0Defeated = true;
					GameCanvas.spawnExplosion(bossX, bossY);
					GameCanvas.spawnDebris(bossX, bossY, 4, -6, 50);
					GameCanvas.spawnDebris(bossX, bossY, -5, -7, 50);
					GameCanvas.spawnDebris(bossX, bossY, -4, -8, 50);
					GameCanvas.spawnDebris(bossX, bossY, 5, -9, 50);
					GameCanvas.spawnDebris(bossX, bossY, 0, -10, 50);
					return;
				case 1:
					EntityList.effects.addElement(new Sprite(bossX, bossY, 0));
					moveDeltaY = -7;
					GameCanvas.screenShake = 4;
					state = 1;
					moveDeltaY = -10;
					type1Defeated = true;
					GameCanvas.spawnExplosion(bossX, bossY);
					GameCanvas.spawnDebris(bossX, bossY, 4, -6, 50);
					GameCanvas.spawnDebris(bossX, bossY, -5, -7, 50);
					GameCanvas.spawnDebris(bossX, bossY, -4, -8, 50);
					GameCanvas.spawnDebris(bossX, bossY, 5, -9, 50);
					GameCanvas.spawnDebris(bossX, bossY, 0, -10, 50);
					return;
				case 3:
					frame = 3;
					healthBarTimer = 0;
					type3Defeated = true;
					timer = -5;
					moveDeltaX = Player.facing << 3;
					fallLimit = 0;
					state = 1;
					EntityList.pendingEffects.addElement(new Sprite(bossX - 5, bossY - 20, 25));
					// The first time, keyState moves from 0 to 1.
					if (StageObjects.keyState == 0) {
						StageObjects.keyState = 1;
						return;
					}
					break;
				case 4:
					timer = -5;
					counter = -(direction << 3);
					healthBarTimer = 0;
					state = 1;
					moveDeltaY = -10;
					type4Defeated = true;
					GameCanvas.spawnExplosion(bossX, 336);
					GameCanvas.spawnDebris(bossX, bossY, 4, -6, 50);
					GameCanvas.spawnDebris(bossX, bossY, -5, -7, 50);
					GameCanvas.spawnDebris(bossX, bossY, -4, -8, 50);
					GameCanvas.spawnDebris(bossX, bossY, 5, -9, 50);
					GameCanvas.spawnDebris(bossX, bossY, 0, -10, 50);
					return;
				case 5:
					timer = -5;
					counter = -(direction << 3);
					healthBarTimer = 0;
					state = 1;
					moveDeltaY = -10;
					type5Defeated = true;
					GameCanvas.spawnExplosion(bossX, bossY);
					EntityList.effects.addElement(new Sprite(bossX, bossY - 15, 25));
					GameCanvas.spawnDebris(bossX, bossY, 4, -6, 50);
					GameCanvas.spawnDebris(bossX, bossY, -5, -7, 50);
					GameCanvas.spawnDebris(bossX, bossY, -4, -8, 50);
					GameCanvas.spawnDebris(bossX, bossY, 5, -9, 50);
					GameCanvas.spawnDebris(bossX, bossY, 0, -10, 50);
					break;
				default:
					break;
			}
			return;
		}
	}

	/**
	 * Applies a hit in the states each type accepts and sets the stun state. Returns true only for
	 * bossType 2, which takes no damage.
	 */
	public static boolean damageBoss(int damage, int knockback, int kind) {
		// Health never drops below a fifth of the maximum; reaching it leaves the boss stunned
		switch (bossType) {
			case 0:
				if (state != 3 && state != 2 && state != 7) {
					break;
				}
				// Health is cut only while above a fifth of the maximum, so one hit can still pass
				// it. Example: max 4000, threshold 800; health 900 and damage 300 leave 600, and
				// defeated is set.
				if (health > maxHealth / 5) {
					health -= damage;
					healthBarTimer = 10;
				} else {
					healthBarTimer = 0;
				}
				timer = 0;
				counter = 0;
				state = 6;
				if (!defeated && health <= maxHealth / 5) {
					messageDuration = 38;
					GameCanvas.clearKeys();
					GameCanvas.resetCombo();
					defeated = true;
					damageNumber = GameCanvas.randomInRange(1, 10);
					messageTimer = 0;
					EntityList.effects.addElement(new Sprite(bossX, bossY - 67, 20));
				}
				break;
			case 1:
				if (state != 2 && state != 4) {
					break;
				}
				if (health > maxHealth / 5) {
					health -= damage;
					healthBarTimer = 10;
				} else {
					healthBarTimer = 0;
				}
				timer = 0;
				counter = 0;
				state = 6;
				frame = 4;
				moveDeltaY = -3;
				if (!defeated && health <= maxHealth / 5) {
					messageDuration = 40;
					GameCanvas.clearKeys();
					GameCanvas.resetCombo();
					defeated = true;
					damageNumber = GameCanvas.randomInRange(1, 10);
					messageTimer = 0;
					EntityList.effects.addElement(new Sprite(bossX, bossY - 67, 20));
				}
				break;
			case 2:
				return true;
			case 3:
				if (state != 3 && state != 2) {
					break;
				}
				if (health > maxHealth / 5) {
					health -= damage;
					healthBarTimer = 10;
				} else {
					healthBarTimer = 0;
				}
				// kind 0 is a plain hit; any other kind throws it into state 13 with counter =
				// knockback shifted left by frameTick % 4. Example: knockback 3 on tick 2 gives
				// 12.
				if (kind == 0) {
					timer = 0;
					counter = 0;
					hitCounter = 0;
					state = 6;
				} else {
					timer = -5;
					counter = knockback << GameCanvas.frameTick % 4;
					fallLimit = 0;
					healthBarTimer = 10;
					GameCanvas.addText("-" + damage, 0, bossX, bossY - barOffset, 0, -2);
					state = 13;
				}
				// This type cannot be marked defeated while the player is locked.
				if (!defeated && health <= maxHealth / 5 && !playerLocked) {
					messageDuration = 34;
					GameCanvas.clearKeys();
					GameCanvas.resetCombo();
					defeated = true;
					damageNumber = GameCanvas.randomInRange(1, 10);
					messageTimer = 0;
					EntityList.effects.addElement(new Sprite(bossX, bossY - 67, 20));
				}
				break;
			case 4:
				// This type takes hits in any state except during its hit reaction.
				if (state != 6) {
					if (health > maxHealth / 5) {
						health -= damage;
						healthBarTimer = 10;
					} else {
						healthBarTimer = 0;
					}
					timer = 0;
					counter = 0;
					state = 6;
					if (!defeated && health <= maxHealth / 5) {
						messageDuration = 32;
						GameCanvas.clearKeys();
						GameCanvas.resetCombo();
						defeated = true;
						damageNumber = GameCanvas.randomInRange(1, 10);
						messageTimer = 0;
						EntityList.effects.addElement(new Sprite(bossX, bossY - 67, 20));
					}
				}
				break;
			case 5:
				if (health > maxHealth / 5) {
					health -= damage;
					healthBarTimer = 10;
				} else {
					healthBarTimer = 0;
				}
				hitCounter++;
				knockbackTimer = 10;
				timer = 0;
				counter = 0;
				state = 6;
				if (!defeated && health <= maxHealth / 5) {
					messageDuration = 30;
					defeated = true;
					GameCanvas.clearKeys();
					GameCanvas.resetCombo();
					damageNumber = GameCanvas.randomInRange(1, 10);
					messageTimer = 0;
					EntityList.effects.addElement(new Sprite(bossX, bossY - 30, 20));
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Sends the special enemy into recoil. The hp loss comes from Player.attack; the damage
	 * argument only feeds the floating text.
	 */
	public static void damageSpecial(int damage, int dir) {
		specialMode = 6;
		if (specialHp > specialMaxHp / 5) {
			specialHp -= Player.attack;
			GameCanvas.spawnHitEffect(specialX, specialY, -dir);
			GameCanvas.addText("-" + damage, 0, specialX, specialY - 50, 0, -2);
			specialBarTimer = 10;
		}
		if (!defeated && specialHp <= specialMaxHp / 5) {
			messageDuration = 24;
			messageTimer = 0;
			specialBarTimer = 0;
			defeated = true;
			GameCanvas.clearKeys();
			GameCanvas.resetCombo();
			damageNumber = GameCanvas.randomInRange(1, 10);
			EntityList.effects.addElement(new Sprite(specialX, specialY - 67, 20));
		}
	}

	/**
	 * Deals contact damage when the player is within 30 pixels vertically and 20 of a point 16
	 * pixels ahead of the boss.
	 */
	private static void checkContact() {
		if (GameCanvas.abs(Player.playerY - bossY) < 30 && GameCanvas.abs(Player.playerX - bossX - (direction << 4)) < 20) {
			Player.hit(attackDamage, direction);
		}
	}

	public static void updateEffects() {
		// Spikes grow to full height, hold for a few frames, then sink back
		for (byte slot = 0; slot < 5; slot++) {
			if (fxState[slot] != 0) {
				// A spike hurts once taller than 1 pixel when the player is below its tip and
				// within 10 pixels horizontally.
				if (fxFrame[slot] > 1 && Player.playerY > fxY[slot] - fxFrame[slot] && GameCanvas.abs(fxX[slot] - Player.playerX) < 10) {
					Player.hit(specialDamage / 2, Player.facing);
				}
				if (fxState[slot] == 1) {
					if (fxFrame[slot] < 25) {
						// Growth per frame is the slot number, at least 1. Example: slot 4 grows
						// 0, 4, 8 ... 24, is clamped to 25, holds five frames, then sinks 4 per
						// frame.
						fxFrame[slot] += Math.max(slot, 1);
					}
					if (fxFrame[slot] > 25) {
						fxFrame[slot] = 25;
					}
					if (fxFrame[slot] == 25) {
						fxTimer[slot]++;
					}
					if (fxTimer[slot] == 5) {
						fxState[slot] = -1;
						fxTimer[slot] = 0;
					}
				}
				if (fxState[slot] == -1) {
					if (fxFrame[slot] > 0) {
						fxFrame[slot] -= Math.max(slot, 1);
					}
					if (fxFrame[slot] < 0) {
						fxFrame[slot] = 0;
					}
					if (fxFrame[slot] == 0) {
						fxState[slot] = 0;
					}
				}
			}
		}
	}

	public static void drawEffects(Graphics graphics) {
		for (byte slot = 0; slot < 5; slot++) {
			if (fxState[slot] != 0) {
				// Draws the top fxFrame rows of a 10-pixel-wide image, anchored bottom-centre at
				// fxY, so the spike grows up from the ground.
				graphics.drawRegion(effectSprites[GameCanvas.frameTick % 2 == 0 ? 0 : 1], 0, 0, 10, fxFrame[slot], 0, fxX[slot], fxY[slot], 33);
			}
		}
	}
}
