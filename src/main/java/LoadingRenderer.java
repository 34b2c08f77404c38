import javax.microedition.lcdui.Graphics;

public final class LoadingRenderer {
    // Written only by PurchaseSmsTask's code 0: 5 sent, 6 failed
    public static int purchaseState;
    static boolean active;

    // Loads the images of the weapon the player now holds, behind the loading screen
    public static void reload() {
        show();
        Sprite.loadImage(Player.weaponSprite());
        active = false;
    }

    static void show() {
        active = true;
        GameCanvas.repaintNow();
    }

    static void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0xffffff);
        Midlet.drawText(g, "Đang tải...", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2);
    }
}
