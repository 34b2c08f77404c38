/*
 * Keeps a Vector of Sprite objects that are updated, drawn and removed as a group; effects and
 * pendingEffects are two shared lists created once when the class loads. update walks from the
 * back so it can remove dead sprites as it goes, while draw and drawSpecial walk from the front.
 * preloadImages asks Sprite to load a fixed set of image indices ahead of use.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EntityList extends Vector
{
    public static EntityList effects;
    public static EntityList pendingEffects;
    
    static {
        EntityList.effects = new EntityList();
        EntityList.pendingEffects = new EntityList();
    }
	
    public static void preloadImages()
    {
        Sprite.loadImage(0);
        Sprite.loadImage(3);
        Sprite.loadImage(10);
        Sprite.loadImage(13);
        Sprite.loadImage(14);
        Sprite.loadImage(15);
        Sprite.loadImage(16);
        Sprite.loadImage(17);
        Sprite.loadImage(18);
        Sprite.loadImage(19);
        Sprite.loadImage(20);
        Sprite.loadImage(21);
        Sprite.loadImage(22);
        Sprite.loadImage(23);
        Sprite.loadImage(24);
        Sprite.loadImage(25);
        Sprite.loadImage(26);
        Sprite.loadImage(27);
        Sprite.loadImage(28);
        Sprite.loadImage(29);
        Sprite.loadImage(30);
        Sprite.loadImage(31);
        Sprite.loadImage(32);
        Sprite.loadImage(33);
        Sprite.loadImage(34);
        Sprite.loadImage(35);
        Sprite.loadImage(36);
        Sprite.loadImage(37);
        Sprite.loadImage(38);
        Sprite.loadImage(39);
        Sprite.loadImage(40);
        Sprite.loadImage(41);
        Sprite.loadImage(42);
        Sprite.loadImage(44);
    }
    
    public final void update()
    {
        // Walking backwards means removeElementAt(i) only shifts elements already visited; a
        // forward loop would skip the element after each removal.
        for (int i = this.size() - 1; i >= 0; --i)
        {
            final Sprite sprite = (Sprite)this.elementAt(i);
            sprite.update();
            // The dead flag is read after update, so a sprite that dies during its own update is
            // gone before the next draw.
            if (sprite.dead)
            {
                this.removeElementAt(i);
            }
        }
    }
    
    public final void draw(final Graphics graphics)
    {
        // Sprites are painted in insertion order, so the ones added later appear on top.
        for (int i = 0; i < this.size(); ++i)
        {
            ((Sprite)this.elementAt(i)).draw(graphics);
        }
    }
    
    public final void drawSpecial(final Graphics graphics)
    {
        for (int i = 0; i < this.size(); ++i)
        {
            ((Sprite)this.elementAt(i)).drawSpecial(graphics);
        }
    }
    
    public final void clearAll()
    {
        this.removeAllElements();
    }
}
