/*
 * Draws text in the game's bitmap fonts. Each font is an Image holding one strip of fixed-width
 * glyphs, in the order of GLYPHS; the glyph width is the strip's width over the glyph count, and
 * the glyph height is the strip's height.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class TextRenderer {

    /**
     * The characters of every font strip, left to right. A character that is not here is left
     * blank, but still takes a glyph's width.
     */
    private static final String GLYPHS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 :%@'(){}.,!-/*#?";

    static Image normalFont;
    static Image menuFont;
    static Image selectedFont;
    static Image highlightFont;

    static {
        try {
            normalFont = Image.createImage("/font.png");
            menuFont = Image.createImage("/fontmenu.png");
            selectedFont = Image.createImage("/fontselected.png");
            highlightFont = Image.createImage("/fonthighlight.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void drawText(Graphics g, String text, int x, int y, int anchor, Image font) {
        drawTextStyled(g, text, x, y, anchor, 0, font);
    }

    /**
     * Draws text with its top at y. Anchor 20 centres it on x, and anchor 0 starts it at x. Style 0,
     * the only one that the game asks for, draws the glyphs as they are.
     */
    static void drawTextStyled(Graphics g, String text, int x, int y, int anchor, int style, Image font) {
        int width = font.getWidth() / GLYPHS.length();
        int height = font.getHeight();

        if (anchor == 20) {
            x -= text.length() * width / 2;
        }

        for (int i = 0; i < text.length(); i++) {
            int glyph = GLYPHS.indexOf(text.charAt(i));

            if (glyph >= 0) {
                g.drawRegion(font, glyph * width, 0, width, height, Sprite.TRANS_NONE,
                        x + i * width, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
