/*
 * Manages the characters on the current map and a speech bubble. loadSprites loads the sprite rows
 * a map needs and fills the slot arrays, paint draws each slot with a small bob and an optional
 * shrinking clip, and interact turns a touch on a slot into a shop or a line of talk. All state is
 * static, so npcCount must be set and allocate called before place fills posX, posY and imageRow.
 * A second part, active only while GameCanvas.gameState2 is 11, types text into a bubble: say
 * wraps and positions it, updateSpeech advances it one character per call, and paintSpeech and
 * paintPortraits draw it and the speaker.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Npc {
	/**
	 * Indexed by sprite row, then by part: [row][1] is drawn at the slot position and [row][0] is
	 * drawn above it with the bob; rows a map does not use stay null.
	 */
	private static Image[][] npcImages;
	/**
	 * Number of slots paint walks; setting it to 0 hides every slot but keeps the arrays.
	 */
	public static int npcCount;
	public static int[] posX;
	public static int[] posY;
	private static int[] imageRow;
	public static final int[] rowOffsets;
	public static final int[] sizes = new int[3];
	/**
	 * Pixels the upper image is raised for each sprite row, indexed 0 to 7.
	 */
	private static int[] bobAmounts;
	private static Image lanternImage;
	public static boolean isActive;
	/**
	 * Runs from 0 to 50 in steps of 7 and trims that many pixels off the bottom of the clip in
	 * paint; slideDirection 1 grows it, -1 shrinks it and 0 stops it.
	 */
	public static int slideOffset;
	public static int slideDirection;
	public static int stage;
	private static int lanternX;
	private static int lanternY;
	private static Image[] portraits;
	public static int speakX;
	public static int speakY;
	private static int frameToggle;
	private static int[][] portraitOffsets;
	private static int[][] portraitIndices;
	public static int mode = 0;
	public static boolean speaking = false;
	private static int lineCount;
	private static int lineTotal;
	private static int scrollIndex;
	/**
	 * Only entry 0 is read by updateSpeech and paintSpeech, so only the first string passed to say
	 * is typed and drawn.
	 */
	private static String[][] wrappedLines;
	private static int anchorX;
	private static int anchorY;
	private static int charIndex;
	private static int currentLine;
	private static int bubbleWidth;
	private static int bubbleLeft;
	/**
	 * Counts calls after the last line is typed; speech ends at 10.
	 */
	private static int pauseTicks;

	/**
	 * npcCount is left unchanged, so paint must not run again until loadSprites has reloaded the
	 * images.
	 */
	public static void unload() {
		npcImages = null;
		lanternImage = null;
		System.gc();
	}

	/**
	 * Chooses the behaviour from the slot's sprite row. On map 11 the slot numbers shift once
	 * location 14 is visited, because loadSprites then leaves out row 0; for example, the row 3
	 * shopkeeper is slot 1 before that visit and slot 0 after it.
	 */
	public static void interact(int i) {
		switch (imageRow[i]) {
		case 3:
			if ((GameCanvas.gameState2 == 3 && i == 0) || ((GameCanvas.gameState2 == 11)
					&& (i == 1 && !GameCanvas.locationVisited[14] || i == 0 && GameCanvas.locationVisited[14]))) {
				GameCanvas.gameState = 9;
				GameCanvas.buyMode = 0;
				GameCanvas.initShop();
			}
			break;
		case 4:
			// The bubble is anchored 40 pixels above the character's feet.
			GameCanvas.setMenu(StoryText.KameTalk[GameCanvas.randomInRange(3, 5)], -1, posX[i],
					posY[i] - 40);
			break;
		case 5:
			if ((GameCanvas.gameState2 == 3 && i == 1) || ((GameCanvas.gameState2 == 11)
					&& (i == 2 && !GameCanvas.locationVisited[14] || i == 1 && GameCanvas.locationVisited[14]))) {
				GameCanvas.gameState = 16;
				GameCanvas.buyMode = 0;
				GameCanvas.initShop();
			}
			break;
		case 0:
			// This character stays silent once the boss intro has run; before that, its line
			// follows the two progress goals.
			if (BossController.introDone) {
				break;
			}
			if (!ProgressFlags.firstGoalReached) {
				GameCanvas.setMenu(StoryText.KameTalk[0], -1, posX[i], posY[i] - 40);
				break;
			}
			if (!ProgressFlags.secondGoalReached) {
				GameCanvas.setMenu(StoryText.KameTalk[1], -1, posX[i], posY[i] - 40);
				break;
			}
			if (ProgressFlags.secondGoalReached) {
				GameCanvas.setMenu(StoryText.KameTalk[2], -1, posX[i], posY[i] - 40);
			}
			break;
		}
	}

	/**
	 * Each branch sizes npcImages to the highest row it uses plus one, loads only those rows, then
	 * sets npcCount, allocates and places the slots.
	 */
	public static void loadSprites(int map) {
		npcCount = 0;
		if (map == 16) {
			if (GameCanvas.chatActive) {
				npcImages = new Image[1][2];
				// A failed load is ignored and leaves that image null.
				try {
					npcImages[0][0] = Image.createImage("/npc/00.png");
					npcImages[0][1] = Image.createImage("/npc/01.png");
				} catch (Exception e) {
				}
				npcCount = 1;
				allocate();
				place(0, 0, 11, 9);
			} else if (!GameCanvas.firstRun) {
				npcImages = new Image[2][2];
				try {
					npcImages[1][0] = Image.createImage("/npc/10.png");
					npcImages[1][1] = Image.createImage("/npc/11.png");
				} catch (Exception e) {
				}
				npcCount = 1;
				allocate();
				place(0, 1, 9, 9);
			} else {
				npcImages = new Image[3][2];
				try {
					npcImages[0][0] = Image.createImage("/npc/00.png");
					npcImages[0][1] = Image.createImage("/npc/01.png");
					npcImages[1][0] = Image.createImage("/npc/10.png");
					npcImages[1][1] = Image.createImage("/npc/11.png");
					npcImages[2][0] = Image.createImage("/npc/20.png");
					npcImages[2][1] = Image.createImage("/npc/21.png");
				} catch (Exception e) {
				}
				npcCount = 3;
				allocate();
				place(0, 0, 11, 9);
				place(1, 1, 9, 9);
				place(2, 2, 12, 9);
			}
		}
		if (map == 0) {
			npcImages = new Image[2][2];
			npcImages[1][0] = GameCanvas.loadImage("/npc/10.png");
			npcImages[1][1] = GameCanvas.loadImage("/npc/11.png");
			npcCount = 1;
			allocate();
			place(0, 1, 63, 26);
		}
		if (map == 3) {
			npcImages = new Image[6][2];
			try {
				npcImages[3][0] = Image.createImage("/npc/30.png");
				npcImages[3][1] = Image.createImage("/npc/31.png");
				npcImages[5][0] = Image.createImage("/npc/50.png");
				npcImages[5][1] = Image.createImage("/npc/51.png");
				npcImages[4][0] = Image.createImage("/npc/40.png");
				npcImages[4][1] = Image.createImage("/npc/41.png");
				lanternImage = Image.createImage("/npc/l.png");
			} catch (Exception e) {
			}
			npcCount = 3;
			allocate();
			place(0, 3, 55, 11);
			place(1, 5, 83, 9);
			place(2, 4, 138, 18);
			// Pixel coordinates, not tiles, so place's conversion does not apply.
			lanternX = 1983;
			lanternY = 216;
		}
		if (map == 11) {
			npcImages = new Image[6][2];
			npcImages[0][0] = GameCanvas.loadImage("/npc/00.png");
			npcImages[0][1] = GameCanvas.loadImage("/npc/01.png");
			npcImages[3][0] = GameCanvas.loadImage("/npc/30.png");
			npcImages[3][1] = GameCanvas.loadImage("/npc/31.png");
			npcImages[5][0] = GameCanvas.loadImage("/npc/50.png");
			npcImages[5][1] = GameCanvas.loadImage("/npc/51.png");
			// Once location 14 is visited, the row 0 character is dropped and the other two move
			// down one slot.
			if (!GameCanvas.locationVisited[14]) {
				npcCount = 3;
				allocate();
				place(0, 0, 29, 14);
				place(1, 3, 55, 14);
				place(2, 5, 81, 13);
			} else {
				npcCount = 2;
				allocate();
				place(0, 3, 55, 14);
				place(1, 5, 81, 13);
			}
		}
		if (map == 14) {
			npcImages = new Image[8][2];
			npcImages[7][0] = GameCanvas.loadImage("/npc/70.png");
			npcImages[7][1] = GameCanvas.loadImage("/npc/71.png");
			npcCount = 1;
			allocate();
			place(0, 7, 15, 17);
			// Clearing the count after placing hides the character, but posX[0] and posY[0] stay
			// set for updateSlide's effect.
			npcCount = 0;
		}
	}

	// Places an NPC slot on the tile grid, using the given sprite row
	private static void place(int i, int row, int tileX, int tileY) {
		imageRow[i] = row;
		posX[i] = tileX * TileMap.tileSize + 12;
		posY[i] = tileY * TileMap.tileSize;
	}

	/**
	 * Replaces all three arrays, dropping earlier positions, so it must run after npcCount is set
	 * and before any place call.
	 */
	private static void allocate() {
		posX = new int[npcCount];
		posY = new int[npcCount];
		imageRow = new int[npcCount];
	}

	public static void paint(Graphics graphics) {
		for (int i = 0; i < npcCount; i++) {
			// In state 16, slot 2 is hidden unless isActive is set.
			if (!(GameCanvas.gameState2 == 16 && i == 2 && !isActive)) {
				// In state 0, once a slide has finished at offset 50, every slot is hidden.
				if (!(GameCanvas.gameState2 == 0 && slideDirection == 0 && slideOffset == 50)) {
					// In state 14, while partnerCount is above 0, slots show only when
					// partnerCount % 5 is 0, 1 or 2, which makes them blink.
					if (!(GameCanvas.gameState2 == 14 && Player.partnerCount > 0 && Player.partnerCount % 5 > 2)) {
						// Culls slots off screen, allowing 10 pixels on each side and 32 above the
						// feet.
						if (posX[i] + 10 >= GameCanvas.cameraX
								&& posX[i] - 10 <= GameCanvas.cameraX + GameCanvas.viewWidth
								&& posY[i] >= GameCanvas.cameraY
								&& posY[i] - 32 <= GameCanvas.cameraY + GameCanvas.viewHeight) {
							if (slideDirection != 0) {
								// Clips to a 50-pixel-square box above the feet whose height drops
								// by slideOffset, so at offset 21 only the top 29 pixels show and
								// at 50 nothing shows.
								graphics.setClip(posX[i] - 25, posY[i] - 25 * 2, 25 * 2, 25 * 2 - slideOffset);
							}
							// Anchor 33 is bottom and horizontal centre. In the bob, row 3 cycles
							// every 18 ticks and is drawn one pixel lower on ticks 0 to 4 of each
							// cycle.
							graphics.drawImage(npcImages[imageRow[i]][1], posX[i], posY[i], 33);
							// Upper body bobs by one pixel on a per-row cycle
							graphics.drawImage(npcImages[imageRow[i]][0], posX[i],
									posY[i] - bobAmounts[imageRow[i]]
											+ ((GameCanvas.frameTick % (15 + imageRow[i]) > 4) ? 0 : 1),
									33);
						}
					}
				}
			}
		}
		// Drawn on every call, with no culling and no check of npcCount.
		if (lanternImage != null) {
			graphics.drawImage(lanternImage, lanternX, lanternY, 33);
		}
	}

	/**
	 * Called once per tick. For example, sliding out from 0 goes 0, 7, ..., 49, then 56, which is
	 * clamped to 50; that ends the slide, hides all slots and clears the boss flyer.
	 */
	public static void updateSlide() {
		if (slideDirection == 0) {
			return;
		}
		// Spawns two effects, at slot 0 and at the boss centre, whenever a call starts at offset 0
		// with a direction set.
		if (slideOffset == 0) {
			EntityList.pendingEffects.addElement(new Sprite(posX[0], posY[0] - 17, 40));
			EntityList.pendingEffects.addElement(new Sprite(BossController.centerX, BossController.centerY - 17, 40));
		}
		if (slideDirection == 1 && slideOffset < 50) {
			slideOffset += 7;
		}
		if (slideDirection == -1 && slideOffset > 0) {
			slideOffset -= 7;
		}
		if (slideOffset <= 0) {
			slideOffset = 0;
			slideDirection = 0;
		}
		if (slideOffset >= 50) {
			slideOffset = 50;
			slideDirection = 0;
			npcCount = 0;
			BossController.flyerActive = false;
		}
	}

	public static void initPortraits() {
		if (GameCanvas.gameState2 != 11) {
			return;
		}
		portraits = new Image[5];
		for (int i = 0; i < 5; i++) {
			portraits[i] = GameCanvas.loadImage("/npc/" + i + ".png");
		}
		// Each row holds the x offset of the first image, the x offset of the second, then the y
		// offset of the first and of the second; frameToggle only picks row 0 or 1.
		portraitOffsets = new int[][] { { 5, 0, -10, 0 }, { 5, 0, -10, 0 }, { 5, 0, -10, 0 } };
		portraitIndices = new int[][] { { 0, 2 }, { 1, 2 }, { 4, 2 } };
		speakX = 3468;
		speakY = 456;
	}

	public static void updateSpeech() {
		if (GameCanvas.gameState2 != 11) {
			return;
		}
		if (speaking) {
			if (currentLine < wrappedLines[0].length) {
				// When charIndex reaches the line's length, the whole line is drawn by
				// paintSpeech's finished-lines loop instead.
				if (++charIndex >= wrappedLines[0][currentLine].length()) {
					charIndex = 0;
					currentLine++;
				}
			} else if (currentLine == wrappedLines[0].length) {
				pauseTicks++;
				if (pauseTicks == 10) {
					speaking = false;
				}
			}
			if (0 >= lineTotal) {
				speaking = false;
			}
		}
		// Mode 1 freezes the portrait frame and stops the random lines.
		if (mode == 1) {
			return;
		}
		// Ticks 6 and 7 of every 8 show frame 0, and the rest show frame 1.
		frameToggle = (GameCanvas.frameTick % 8 > 5) ? 0 : 1;
		// The divisor is drawn again on every call, so random lines come at irregular intervals,
		// and only when no speech is running.
		if (GameCanvas.frameTick % GameCanvas.randomInRange(10, 200) == 0 && !speaking) {
			say(StoryText.jokeLines[GameCanvas.randomInRange(0, 14)], speakX, speakY - 40);
		}
	}

	/**
	 * Width is half the view with a minimum of 120, and text wraps 20 pixels narrower. For
	 * example, with a view 176 wide the width is 120, and an anchor 30 pixels into the screen
	 * gives a left edge of -30, which is clamped to 2.
	 */
	public static void say(String[] lines, int x, int y) {
		anchorX = x;
		anchorY = y;
		lineTotal = lines.length;
		scrollIndex = 0;
		wrappedLines = new String[lineTotal][];
		bubbleWidth = GameCanvas.viewWidth >> 1;
		if (bubbleWidth < 120) {
			bubbleWidth = 120;
		}
		for (int i = 0; i < lineTotal; i++) {
			wrappedLines[i] = Midlet.wrapText(lines[i], bubbleWidth - 20);
		}
		bubbleLeft = anchorX - (bubbleWidth >> 1) - GameCanvas.cameraX;
		if (bubbleLeft < 2) {
			bubbleLeft = 2;
		}
		if (bubbleLeft + bubbleWidth > GameCanvas.viewWidth - 2) {
			bubbleLeft = GameCanvas.viewWidth - 2 - bubbleWidth;
		}
		speaking = true;
		charIndex = 0;
		currentLine = 0;
		pauseTicks = 0;
	}

	public static void paintSpeech(Graphics graphics) {
		if (GameCanvas.gameState2 != 11) {
			return;
		}
		// Undoes any camera translation so the bubble is drawn in screen coordinates.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(-1, -1, GameCanvas.screenWidth + 2, GameCanvas.screenHeight + 2);
		lineCount = wrappedLines[0].length;
		// Each line takes 16 pixels. For example, 3 lines under an anchor at screen y 50 give a
		// top of 2, which is raised to 10, and the tail is hidden.
		int bubbleTop = anchorY - GameCanvas.cameraY - (lineCount << 4);
		boolean showTail = true;
		if (bubbleTop < 10) {
			showTail = false;
			bubbleTop = 10;
		}
		graphics.setColor(16777215);
		graphics.fillRect(bubbleLeft, bubbleTop - 5, bubbleWidth, (lineCount << 4) + 7);
		graphics.setColor(17408);
		graphics.drawRect(bubbleLeft - 1, bubbleTop - 5, bubbleWidth + 1,
				(lineCount << 4) + 7);
		for (int i = 0; i < currentLine; i++) {
			Midlet.drawText(graphics, wrappedLines[0][i], bubbleLeft + (bubbleWidth >> 1),
					bubbleTop + (i << 4), 2);
		}
		// The line being typed out is shown up to the current character
		if (currentLine < wrappedLines[0].length) {
			Midlet.drawText(graphics, wrappedLines[0][currentLine].substring(0, charIndex),
					bubbleLeft + (bubbleWidth >> 1), bubbleTop + (currentLine << 4), 2);
		}
		// Anchor 17 is top and horizontal centre. The tail is drawn only when the speaker is more
		// than 10 pixels inside both edges of the view.
		if (!GameCanvas.fadeToBlack && showTail && anchorX > GameCanvas.cameraX + 10
				&& anchorX < GameCanvas.cameraX + GameCanvas.viewWidth - 10) {
			graphics.drawImage(GameCanvas.bubbleTail, anchorX - GameCanvas.cameraX + 3,
					anchorY - GameCanvas.cameraY + 2, 17);
		}
	}

	/**
	 * Needs initPortraits to have loaded the images. Mode 0 animates the pair, mode 1 shows frame
	 * 0 with portrait 4 in front and portrait 3 six pixels left, and mode 2 animates the pair and
	 * adds portrait 3.
	 */
	public static void paintPortraits(Graphics graphics) {
		if (GameCanvas.gameState2 != 11) {
			return;
		}
		if (mode == 0) {
			graphics.drawImage(portraits[portraitIndices[frameToggle][0]], speakX + portraitOffsets[frameToggle][0],
					speakY + portraitOffsets[frameToggle][2], 33);
			graphics.drawImage(portraits[portraitIndices[frameToggle][1]], speakX + portraitOffsets[frameToggle][1],
					speakY + portraitOffsets[frameToggle][3], 33);
		}
		if (mode == 1) {
			graphics.drawImage(portraits[4], speakX + portraitOffsets[0][0], speakY + portraitOffsets[0][2], 33);
			graphics.drawImage(portraits[portraitIndices[0][1]], speakX + portraitOffsets[0][1],
					speakY + portraitOffsets[0][3], 33);
			graphics.drawImage(portraits[3], speakX - 6, speakY, 33);
		}
		if (mode == 2) {
			graphics.drawImage(portraits[portraitIndices[frameToggle][0]], speakX + portraitOffsets[frameToggle][0],
					speakY + portraitOffsets[frameToggle][2], 33);
			graphics.drawImage(portraits[portraitIndices[frameToggle][1]], speakX + portraitOffsets[frameToggle][1],
					speakY + portraitOffsets[frameToggle][3], 33);
			graphics.drawImage(portraits[3], speakX - 6, speakY, 33);
		}
	}

	static {
		sizes[0] = 20;
		rowOffsets = new int[] { 2, -1, -1 };
		// One entry per sprite row 0 to 7, matching the largest npcImages, which has 8 rows.
		bobAmounts = new int[] { 5, 7, 5, 5, 9, 3, 0, 15 };
		stage = 1;
		speaking = false;
	}
}
