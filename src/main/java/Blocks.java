/*
 * Keeps up to six small walking monsters of a field map in parallel static arrays, positioned by
 * the centre of their feet. setup places them when a map loads, update walks them and hurts the
 * player on touch, damage takes hits and pays out for a kill, and draw paints the living ones as
 * rectangles.
 */
import javax.microedition.lcdui.Graphics;

// The small monsters of the field maps
public final class Blocks {
    // The damage each type does on contact; index 22 is the falling rocks'
    public static final int[] contactDamage = { 0, 0, 60, 80, 100, 0, 120, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 150 };
    private static final int[] typeHp = { 0, 0, 300, 400, 500, 0, 600 };
    private static final int[] monsterTypes = { 2, 3, 4, 6 };
    public static int count;
    public static int[] type;
    public static int[] posX;
    public static int[] posY;
    public static int[] width;
    public static int[] height;
    public static int[] facing;
    public static int[] hp;
    public static int[] hitMark;

    static void setup(int map) {
        count = 0;
        if (map == 3 || map == 11 || map == 16 || map == 14 || map == 22) {
            return;
        }
        // One monster per 12 columns past the first 20, at most 6, so a 50-column map gets (50 -
        // 20) / 12 = 2; the listed maps keep count 0.
        count = Math.min(6, (TileMap.mapWidth - 20) / 12);
        type = new int[count];
        posX = new int[count];
        posY = new int[count];
        width = new int[count];
        height = new int[count];
        facing = new int[count];
        hp = new int[count];
        hitMark = new int[count];
        for (int i = 0; i < count; i++) {
            type[i] = monsterTypes[i % monsterTypes.length];
            // Evenly spread: with 50 columns and 2 monsters, monster 0 stands in column 50 / 3 =
            // 16 and monster 1 in column 100 / 3 = 33, 12 px into the column.
            posX[i] = (i + 1) * TileMap.mapWidth / (count + 1) * TileMap.tileSize + 12;
            // on the ground of its column, under any stair or perch
            for (int ty = TileMap.mapHeight - 1; posY[i] == 0 && ty > 0; ty--) {
                if (GameCanvas.isFloor(posX[i] / TileMap.tileSize, ty)) {
                    posY[i] = ty * TileMap.tileSize;
                }
            }
            width[i] = 20;
            height[i] = 24;
            facing[i] = i % 2 == 0 ? -1 : 1;
            hp[i] = typeHp[type[i]];
        }
    }

    static void update() {
        for (int i = 0; i < count; i++) {
            if (hp[i] <= 0) {
                continue;
            }
            // damage sets 1, and this counts it up each tick and clears it past 4, which gives
            // four ticks of white flash.
            if (hitMark[i] > 0 && ++hitMark[i] > 4) {
                hitMark[i] = 0;
            }
            int ahead = posX[i] + facing[i] * (width[i] >> 1);
            // Turns at the end of ground (flag 2 under the front edge) or at a wall 12 px up (flag
            // 4 facing right, 8 facing left); otherwise it walks 1 px every second tick.
            if ((TileMap.flagsAtPixel(ahead, posY[i]) & 2) != 2 || (TileMap.flagsAtPixel(ahead, posY[i] - 12) & (facing[i] == 1 ? 4 : 8)) != 0) {
                facing[i] = -facing[i];
            } else if (GameCanvas.frameTick % 2 == 0) {
                posX[i] += facing[i];
            }
            // Touch range is half the width plus 6 px sideways and less than the height
            // vertically; the push goes away from the monster.
            if (!Player.buffActive && Player.playerState != 7 && GameCanvas.abs(Player.playerX - posX[i]) < (width[i] >> 1) + 6 && GameCanvas.abs(Player.playerY - posY[i]) < height[i]) {
                Player.hit(contactDamage[type[i]], Player.playerX < posX[i] ? -1 : 1);
            }
        }
    }

    // Returns true where the monster cannot be hurt, else takes the hit
    public static boolean damage(int i, int dmg, int dir, int mode) {
        if (hp[i] <= 0) {
            return true;
        }
        // A fresh hit with weapon 4 while explosive is set spends one charge of gridRows[1][2],
        // disarms on the last one, and sends eight shards of kinds 30 to 37 tagged with this
        // monster's index.
        if (Player.explosive && hitMark[i] == 0 && Player.currentItemId == 4 && GameCanvas.gridRows[1][2] > 0) {
            GameCanvas.gridRows[1][2]--;
            Player.explosive = GameCanvas.gridRows[1][2] > 0;
            for (int kind = 30; kind < 38; kind++) {
                Sprite shard = new Sprite(posX[i], posY[i] - (height[i] >> 1), kind);
                shard.variant = i;
                EntityList.effects.addElement(shard);
            }
        }
        hp[i] -= dmg;
        hitMark[i] = 1;
        // Knockback is 16 px in mode 2, else 6. A kill pays 20 gold and 50 score per type number,
        // so type 3 gives 60 and 150, and it moves the monster off the map.
        posX[i] += dir * (mode == 2 ? 16 : 6);
        if (hp[i] <= 0) {
            hp[i] = 0;
            GameCanvas.spawnExplosion(posX[i], posY[i] - (height[i] >> 1));
            Player.gold += 20 * type[i];
            Player.addScore(50 * type[i]);
            GameCanvas.addText("+" + 20 * type[i], 0xffff00, posX[i], posY[i] - height[i] - 12, 0, -2);
            posX[i] = -10000;
        }
        return false;
    }

    static void draw(Graphics g) {
        for (int i = 0; i < count; i++) {
            if (hp[i] > 0) {
                g.setColor(hitMark[i] != 0 ? 0xffffff : 0x2060c0 + type[i] * 0x200000);
                g.fillRect(posX[i] - (width[i] >> 1), posY[i] - height[i], width[i], height[i]);
            }
        }
    }
}
