/*
 * Starts the game on the first startApp by creating one canvas, showing it and running it on its
 * own thread. destroyApp stops the game loop by clearing GameCanvas.running, and exit calls it
 * before notifyDestroyed. Also shares small system-font text drawing, measuring and word wrapping
 * with other screens.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Midlet extends MIDlet {
    public static Midlet instance;
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private GameCanvas canvas;

    public Midlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp can run again after a pause; this check keeps a second canvas and thread from
        // starting.
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.running = false;
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    // anchor 0 = left, 1 = right, 2 = centred; y is the top of the text
    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(font);
        g.drawString(text, x, y, Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : anchor == 1 ? Graphics.RIGHT : Graphics.LEFT));
    }

    public static int textWidth(String text) {
        return font.stringWidth(text);
    }

    // Breaks the text by words into lines no wider than width
    public static String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // An over-wide word on an empty line stays alone rather than being dropped. With width
            // 50, line "ab" and joined "ab cd" 60 wide, "ab" is stored and "cd" starts the next
            // line.
            if (line.length() > 0 && textWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            // Steps past one space; repeated spaces give empty words, which add extra spaces to
            // the line.
            start = end + 1;
        }
        // Empty text yields one empty line.
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
