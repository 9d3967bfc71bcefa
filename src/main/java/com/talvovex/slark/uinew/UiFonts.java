/*
 * The game's bitmap fonts, generated once per run from fonts/normal.ttf for the profile's
 * language: a normal and a large size, each also with a dark outline (stroke). Languages other
 * than English get the accented Latin and Vietnamese letters as well.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public class UiFonts {

    /**
     * Sizes in pixels, passed to FreeType.
     */
    static final int NORMAL_SIZE = 24;
    static final int LARGE_SIZE = 34;

    /**
     * These are null until init and again after dispose, and the getters return them as they are.
     */
    private static BitmapFont normal, large, normalStroke, largeStroke;

    public static void init(String lang) {
        String chars = FreeTypeFontGenerator.DEFAULT_CHARS;
        // For English the default character set is used unchanged.
        if (!"en".equals(lang)) {
            StringBuilder sb = new StringBuilder(chars);
            // 0xC0 to 0x1B0 is 241 characters, from Latin-1 through Latin Extended-A and into
            // Extended-B. 0x1EA0 to 0x1EF9 adds the 90 Vietnamese letters of Latin Extended
            // Additional.
            for (char c = 0xC0; c <= 0x1B0; c++) sb.append(c);
            for (char c = 0x1EA0; c <= 0x1EF9; c++) sb.append(c);
            chars = sb.toString();
        }
        FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("fonts/normal.ttf"));
        normal = generate(gen, chars, NORMAL_SIZE, 0);
        large = generate(gen, chars, LARGE_SIZE, 0);
        normalStroke = generate(gen, chars, NORMAL_SIZE, 2);
        // The large outlined font gets a 3-pixel border, while the normal one gets 2.
        largeStroke = generate(gen, chars, LARGE_SIZE, 3);
        // All four fonts are built before the generator is freed; each font keeps its own glyph
        // textures.
        gen.dispose();
    }

    private static BitmapFont generate(FreeTypeFontGenerator gen, String chars, int size, int border) {
        FreeTypeFontParameter p = new FreeTypeFontParameter();
        p.size = size;
        p.characters = chars;
        // A width of 0 gives a font with no outline.
        p.borderWidth = border;
        p.borderColor = Color.BLACK;
        return gen.generateFont(p);
    }

    public static BitmapFont getNormal() {
        return normal;
    }

    static BitmapFont getLarge() {
        return large;
    }

    static BitmapFont getNormalStroke() {
        return normalStroke;
    }

    static BitmapFont getLargeStroke() {
        return largeStroke;
    }

    public static void dispose() {
        normal.dispose();
        large.dispose();
        normalStroke.dispose();
        largeStroke.dispose();
        // Once nulled, init can build the fonts again. dispose must not run a second time before
        // that.
        normal = large = normalStroke = largeStroke = null;
    }
}
