/*
 * Simulates snow and wind per map: 200 flakes that fall straight or blow sideways, a steady push
 * on the player through GameCanvas.accelLeft and accelRight, and a decaying gust in windSpeed.
 * setupSnow picks the mode and wind from the map id and fills the flake arrays. updateSnow moves
 * flakes and the player each frame and, on variable-wind maps, switches direction at random.
 * paintSnow and paintSnowDots draw the two kinds of flake. Mode 100 makes update and paint return
 * at once, and setupSnow must run before the others reach the arrays.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {

    private static int[] snowX;
    private static int[] snowY;
    private static int[] snowSpeedX;
    private static int[] snowSpeedY;
    private static Image snowImage;
    /**
     * Flake look: type 2 is drawn with snowImage, every other type as a 2x2 dot.
     */
    private static int[] snowType;
    static int flakeCount;
    private static int mode; // snow direction: -1 left, 0 down, 1 right, -2 left easing off, 2 right easing off, 100 none
    /**
     * Wind source: 0 none, -1 and 1 fixed, 2 variable with random switching in updateSnow.
     */
    private static int windDir;
    /**
     * Gust in pixels per frame added to playerX; it decays toward 0 by 1 each update.
     */
    private static int windSpeed;

    /**
     * Maps 8, 9, 10, 14, 15, 17, 20 and 21 get no snow, and map ids in none of the lists below
     * also keep mode 100. The push on the player applies unless they are flying with flyTimer
     * still running.
     */
    public static void setupSnow(int mapId) {
        SnowEffect.mode = 100; // default: no snow
        GameCanvas.accelRight = 0;
        GameCanvas.accelLeft = 0;
        if (mapId != 8 && mapId != 9 && mapId != 10 && mapId != 14 && mapId != 17
                && mapId != 15 && mapId != 20 && mapId != 21) {
            if (mapId == 3 || mapId == 11 || mapId == 12 || mapId == 0 || mapId == 18 || mapId == 16) {
                SnowEffect.mode = 0;
                windDir = 0;
            } else if (mapId == 6) {
                SnowEffect.mode = -1;
                windDir = -1;

                if (!Player.flying || (Player.flying && Player.flyTimer == 0)) {
                    GameCanvas.accelRight = -2;
                }
            } else if (mapId == 13 || mapId == 19 || mapId == 22) {
                SnowEffect.mode = 1;
                windDir = 1;
                if (!Player.flying || (Player.flying && Player.flyTimer == 0)) {
                    GameCanvas.accelLeft = 2;
                }
            } else if (mapId == 1 || mapId == 2 || mapId == 4 || mapId == 5 || mapId == 7) {
                windDir = 2;
                SnowEffect.mode = GameCanvas.randomInRange(-1, 2);
                if (!Player.flying || (Player.flying && Player.flyTimer == 0)) {
                    if (SnowEffect.mode == -1) {
                        GameCanvas.accelRight = -2;
                    }
                    if (SnowEffect.mode == 1) {
                        GameCanvas.accelLeft = 2;
                    }
                }
            }
            flakeCount = 200;

            // The image is loaded once and kept across map changes.
            if (snowImage == null) {
                snowImage = GameCanvas.loadImage("/tuyet.png");
            }
            snowX = new int[flakeCount];
            snowY = new int[flakeCount];
            snowSpeedX = new int[flakeCount];
            snowSpeedY = new int[flakeCount];
            snowType = new int[flakeCount];

            for (int flake = 0; flake < flakeCount; flake++) {
                // Flakes start anywhere in the camera's pixel bounds widened by 50 px, so some
                // begin just off screen.
                snowX[flake] = GameCanvas.randomInRange(
                        GameCanvas.cameraMinX * TileMap.tileSize - 50,
                        GameCanvas.cameraMaxX * TileMap.tileSize + 50);
                snowY[flake] = GameCanvas.randomInRange(
                        GameCanvas.cameraTileY * TileMap.tileSize,
                        GameCanvas.cameraMaxY * TileMap.tileSize + 50);
                snowSpeedY[flake] = -1;
                snowType[flake] = GameCanvas.randomInRange(0, 5);
                // Starting speed by mode: right wind 7 to 10 across and 4 to 7 down, still air 0
                // across and 1 to 3 down, left wind -10 to -5 across and 4 to 7 down.
                if (SnowEffect.mode == 1) {
                    snowSpeedX[flake] = GameCanvas.randomInRange(7, 10);
                    snowSpeedY[flake] = GameCanvas.randomInRange(4, 7);
                }
                if (SnowEffect.mode == 0) {
                    snowSpeedX[flake] = 0;
                    snowSpeedY[flake] = GameCanvas.randomInRange(1, 3);
                }
                if (SnowEffect.mode == -1) {
                    snowSpeedX[flake] = GameCanvas.randomInRange(-10, -5);
                    snowSpeedY[flake] = GameCanvas.randomInRange(4, 7);
                }
            }
        }
    }

    public static void updateSnow() {
        if (SnowEffect.mode == 100) {
            return;
        }

        // A running flight timer cancels the wind push on the player.
        if ((GameCanvas.accelLeft != 0 || GameCanvas.accelRight != 0) && Player.flying && Player.flyTimer > 0) {
            GameCanvas.accelRight = 0;
            GameCanvas.accelLeft = 0;
        }

        // Variable wind: at random frames a steady wind turns into its easing mode and any other
        // mode draws a new random one, so a wind dies down before it changes.
        if (windDir == 2 && GameCanvas.frameTick % GameCanvas.randomInRange(90, 500) == 0) { // snow swing
            if (SnowEffect.mode == -1) {
                SnowEffect.mode = -2;
            } else if (SnowEffect.mode == 1) {
                SnowEffect.mode = 2;
            } else {
                SnowEffect.mode = GameCanvas.randomInRange(-1, 2);
            }

            // Gust strength depends on mountType: 6 for 3 or 4, 4 for 1, 2 otherwise, signed with
            // the wind. Flake speeds are reset only inside this same flight check.
            if (!Player.flying || (Player.flying && Player.flyTimer == 0)) {
                if (SnowEffect.mode == -1) {
                    GameCanvas.accelRight = -2;
                    if (Player.mountType == 3 || Player.mountType == 4) {
                        windSpeed = -6;
                    } else if (Player.mountType == 1) {
                        windSpeed = -4;
                    } else {
                        windSpeed = -2;
                    }
                    GameCanvas.accelLeft = 0;
                } else if (SnowEffect.mode == 1) {
                    GameCanvas.accelRight = 0;
                    if (Player.mountType == 3 || Player.mountType == 4) {
                        windSpeed = 6;
                    } else if (Player.mountType == 1) {
                        windSpeed = 4;
                    } else {
                        windSpeed = 2;
                    }
                    GameCanvas.accelLeft = 2;
                } else {
                    GameCanvas.accelRight = 0;
                    GameCanvas.accelLeft = 0;
                }
                for (int t = 0; t < flakeCount; t++) {
                    if (SnowEffect.mode == 1) {
                        snowSpeedX[t] = GameCanvas.randomInRange(7, 10);
                        snowSpeedY[t] = GameCanvas.randomInRange(4, 7);
                    }
                    if (SnowEffect.mode == 0) {
                        snowSpeedX[t] = 0;
                        snowSpeedY[t] = GameCanvas.randomInRange(1, 3);
                    }
                    if (SnowEffect.mode == -1) {
                        snowSpeedX[t] = GameCanvas.randomInRange(-10, -5);
                        snowSpeedY[t] = GameCanvas.randomInRange(4, 7);
                    }
                }
            }
        }

        // The decrement comes before use, so a gust of 6 moves the player 5, 4, 3, 2, 1 px on
        // successive frames, 15 px in all.
        if (windSpeed > 0) {
            windSpeed--;
        }
        if (windSpeed < 0) {
            windSpeed++;
        }
        // The gust stops when the tile ahead of the player's foot has flag bit 8 when moving left,
        // or bit 4 when moving right.
        if (windSpeed != 0) {
            if (windSpeed < 0) {
                if ((TileMap.flagsAtPixel(Player.playerX + windSpeed - Player.footOffsetX, Player.playerY - Player.footOffsetY) & 8) == 8) {
                    windSpeed = 0;
                }
            }
            if (windSpeed > 0) {
                if ((TileMap.flagsAtPixel(Player.playerX + windSpeed + Player.footOffsetX, Player.playerY - Player.footOffsetY) & 4) == 4) {
                    windSpeed = 0;
                }
            }
            Player.playerX += windSpeed;
        }

        // Fixed-wind maps reapply their push every frame unless the player is flying with the
        // timer running.
        if (windDir == 1 && (!Player.flying || (Player.flying && Player.flyTimer == 0))) {
            GameCanvas.accelLeft = 2;
        }
        if (windDir == -1 && (!Player.flying || (Player.flying && Player.flyTimer == 0))) {
            GameCanvas.accelRight = -2;
        }

        for (int flake = 0; flake < flakeCount; flake++) {
            if (SnowEffect.mode == 0) { // xuống dưới
                snowY[flake] += snowSpeedY[flake];
            }
            if (SnowEffect.mode == -1) { // chéo trái
                snowX[flake] += snowSpeedX[flake];
                snowY[flake] += snowSpeedY[flake];
            }
            // Easing modes keep moving flakes but every fifth frame slow them by 1 toward 2 px
            // across and 2 px down, so a flake at 8 across reaches 2 after 30 frames.
            if (SnowEffect.mode == -2) { // chéo trái, chậm dần
                snowX[flake] += snowSpeedX[flake];
                snowY[flake] += snowSpeedY[flake];
                if (GameCanvas.frameTick % 5 == 0) {
                    if (snowSpeedX[flake] < -2) {
                        snowSpeedX[flake]++;
                    }
                    if (snowSpeedY[flake] > 2) {
                        snowSpeedY[flake]--;
                    }
                }
            }

            if (SnowEffect.mode == 1) { // chéo phải
                snowX[flake] += snowSpeedX[flake];
                snowY[flake] += snowSpeedY[flake];
            }
            if (SnowEffect.mode == 2) { // chéo phải, chậm dần
                snowX[flake] += snowSpeedX[flake];
                snowY[flake] += snowSpeedY[flake];
                if (GameCanvas.frameTick % 5 == 0) {
                    if (snowSpeedX[flake] > 2) {
                        snowSpeedX[flake]--;
                    }
                    if (snowSpeedY[flake] > 2) {
                        snowSpeedY[flake]--;
                    }
                }
            }

            // A flake leaving the camera bounds plus 50 px is placed again at a random point,
            // between 40 px above the top and the bottom edge.
            if (snowY[flake] < GameCanvas.cameraTileY * TileMap.tileSize - 50
                    || snowY[flake] > GameCanvas.cameraMaxY * TileMap.tileSize + 50
                    || snowX[flake] > GameCanvas.cameraMaxX * TileMap.tileSize + 50
                    || snowX[flake] < GameCanvas.cameraMinX * TileMap.tileSize - 50) {
                snowX[flake] = GameCanvas.randomInRange(GameCanvas.cameraMinX * TileMap.tileSize - 50, GameCanvas.cameraMaxX * TileMap.tileSize + 50);
                snowY[flake] = GameCanvas.randomInRange(GameCanvas.cameraTileY * TileMap.tileSize - 40, GameCanvas.cameraMaxY * TileMap.tileSize);
            }
        }
    }

    /**
     * Draws only type-2 flakes, anchored at their top-left corner.
     */
    public static void paintSnow(Graphics g) {
        if (SnowEffect.mode == 100) {
            return;
        } else {
            for (int t = 0; t < flakeCount; t++) {
                if (snowType[t] == 2) {
                    g.drawImage(snowImage, snowX[t], snowY[t], 0);
                }
            }
        }
    }

    /**
     * Draws every other flake as a 2x2 dot in one colour.
     */
    public static void paintSnowDots(Graphics g) {
        if (SnowEffect.mode == 100) {
            return;
        } else {
            g.setColor(0xa3ebcb);
            for (int t = 0; t < flakeCount; t++) {
                if (snowType[t] != 2) {
                    g.fillRect(snowX[t], snowY[t], 2, 2);
                }
            }
        }
    }

}
