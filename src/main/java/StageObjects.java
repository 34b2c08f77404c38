import javax.microedition.lcdui.Graphics;

public final class StageObjects {
    // Map 11: the way past boss 3's ground stays shut until it falls
    public static boolean blocking;
    // Boss 3's key: 0 not won, 1 won (saved)
    public static int keyState;
    // The drops lying on the map: dropActive is 1 while a drop lies there, 0 once taken
    public static int dropCount;
    public static int[] dropX = new int[4];
    public static int[] dropY = new int[4];
    public static int[] dropActive = new int[4];
    private static int dropsSeen;

    static void setup(int map) {
        blocking = map == 11 && !BossController.type3Defeated;
        dropCount = 0;
        dropsSeen = 0;
    }

    static void update() {
        for (; dropsSeen < dropCount; dropsSeen++) {
            dropActive[dropsSeen] = 1;
        }
        for (int i = 0; i < dropCount; i++) {
            if (dropActive[i] != 0 && GameCanvas.abs(Player.playerX - dropX[i]) < 16 && GameCanvas.abs(Player.playerY - dropY[i]) < 24) {
                dropActive[i] = 0;
                Player.addScore(200);
                GameCanvas.addText("+200", 0xffff00, dropX[i], dropY[i] - 20, 0, -2);
            }
        }
    }

    static void draw(Graphics g) {
        g.setColor(0xffd700);
        for (int i = 0; i < dropCount; i++) {
            if (dropActive[i] != 0) {
                g.fillRect(dropX[i] - 5, dropY[i] - 10, 10, 10);
            }
        }
    }
}
