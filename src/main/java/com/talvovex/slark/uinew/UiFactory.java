/*
 * Builds the game's common widgets (AppContext.ui): labels in the UiFonts sizes, buttons from
 * textures or text, tables, scroll panes, table borders and the small badges ("stick labels")
 * stuck on a button's top-right corner. It owns the plain white texture the drawn widgets share
 * and the upgrade sound.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class UiFactory {

    /**
     * Loaded in the constructor and released in dispose.
     */
    public Sound upgradeSound;

    /**
     * Owned here: every region and drawable this factory hands out points into it, so they stop
     * working after dispose.
     */
    private final Texture whiteTexture;
    private final TextureRegion white;
    private final NinePatch tableBorder;
    private final TextButton.TextButtonStyle textButtonStyle;

    public UiFactory() {
        // A white square with a grey frame: its centre is the plain white region, the whole of it
        // the table border
        Pixmap pm = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        pm.setColor(Color.LIGHT_GRAY);
        pm.fill();
        pm.setColor(Color.WHITE);
        // On the 8x8 pixmap this fills pixels 2 to 5 white and leaves a two-pixel grey rim.
        pm.fillRectangle(2, 2, 4, 4);
        whiteTexture = new Texture(pm);
        pm.dispose();
        // Pixels 3 and 4 sit one pixel inside the white square on every side, so the region holds
        // only white.
        white = new TextureRegion(whiteTexture, 3, 3, 2, 2);
        // The whole 8x8 texture with fixed 3-pixel edges, leaving a 2x2 centre that stretches; the
        // colour below multiplies both the grey and the white.
        tableBorder = new NinePatch(new TextureRegion(whiteTexture), 3, 3, 3, 3);
        tableBorder.setColor(new Color(0.1f, 0.1f, 0.2f, 0.7f));

        // Blue up and down backgrounds and no checked state. UiFonts.init has to run before this,
        // or the style gets a null font.
        textButtonStyle = new TextButton.TextButtonStyle(tinted(0.2f, 0.3f, 0.6f), tinted(0.4f, 0.5f, 0.9f),
                null, UiFonts.getNormal());
        textButtonStyle.disabled = tinted(0.3f, 0.3f, 0.3f);

        // Read from the internal assets folder.
        upgradeSound = Gdx.audio.newSound(Gdx.files.internal("ui/upgrade.wav"));
    }

    private Drawable tinted(float r, float g, float b) {
        // Each call returns a new drawable, and tint makes another one, so the shared white region
        // is never changed.
        return new TextureRegionDrawable(white).tint(new Color(r, g, b, 1f));
    }

    public Label createLabel(CharSequence text) {
        return label(text, UiFonts.getNormal());
    }

    public Label createLabelLarge(CharSequence text) {
        return label(text, UiFonts.getLarge());
    }

    public Label createLabelStroke(CharSequence text) {
        return label(text, UiFonts.getNormalStroke());
    }

    public Label createLabelLargeStroke(CharSequence text) {
        return label(text, UiFonts.getLargeStroke());
    }

    private Label label(CharSequence text, BitmapFont font) {
        // Each label gets its own style object, so restyling one label leaves the others as they
        // were.
        return new Label(text, new Label.LabelStyle(font, Color.WHITE));
    }

    public Button createButtonWith(Button.ButtonStyle style) {
        return new Button(style);
    }

    public Button createButtonWithTexr(TextureRegion up, TextureRegion down) {
        return new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
    }

    /**
     * The pressed state is the same picture darkened.
     */
    public Button createTintableButton(TextureRegion region) {
        TextureRegionDrawable up = new TextureRegionDrawable(region);
        // tint returns a separate drawable, so the up state stays untouched. GRAY is 0.5 on each
        // channel, so a pressed pixel has half its colour.
        return new Button(up, up.tint(Color.GRAY));
    }

    public TextButton createTextButton(String text) {
        TextButton button = new TextButton(text, textButtonStyle);
        // Pads 8 on the top and bottom and 16 on the sides, then packs so the button starts at its
        // preferred size.
        button.pad(8, 16, 8, 16);
        button.pack();
        return button;
    }

    public Table createTable() {
        return new Table();
    }

    public ScrollPane createScrollPane(boolean verticalOnly, Actor content) {
        ScrollPane pane = new ScrollPane(content);
        // If verticalOnly is true, horizontal scrolling is turned off. Vertical scrolling is never
        // turned off here.
        pane.setScrollingDisabled(verticalOnly, false);
        return pane;
    }

    public Drawable createWhiteDrawable() {
        return new TextureRegionDrawable(white);
    }

    public TextureRegion getWhite() {
        return white;
    }

    public NinePatch getTableBorder() {
        return tableBorder;
    }

    public Actor createStickLabel(int count, int inset) {
        return createStickLabel(String.valueOf(count), inset);
    }

    public Actor createStickLabel(String text) {
        return createStickLabel(text, 0);
    }

    /**
     * A red badge centred inset units in from the top-right corner of the group it is added to;
     * a null text gives a plain dot.
     */
    public Actor createStickLabel(String text, int inset) {
        // Uses the plain normal font without an outline, on a red background cut from the shared
        // white region.
        return new StickLabel(label(text, UiFonts.getNormal()), tinted(0.85f, 0.1f, 0.1f), inset);
    }

    public void dispose() {
        // The fonts belong to UiFonts and are not freed here.
        whiteTexture.dispose();
        upgradeSound.dispose();
    }

    public static class StickLabel extends Container<Label> {
        /**
         * Distance from the parent's top-right corner to the badge's centre, in the parent's
         * units.
         */
        private final float inset;

        StickLabel(Label label, Drawable background, float inset) {
            super(label);
            this.inset = inset;
            background(background);
            pad(0, 6, 0, 6);
            // At least 16 units each way, so a one-character or empty label still shows as a
            // round-ish dot.
            minSize(16);
            // Touches pass through the badge to the actor under it.
            setTouchable(Touchable.disabled);
            pack();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Recomputed every frame so the badge follows the parent's size. For example, with a
            // 100x60 parent, a 20x16 badge and inset 4: x = 100-4-10 = 86 and y = 60-4-8 = 48,
            // which puts the centre at (96, 56).
            if (getParent() != null) {
                setPosition(getParent().getWidth() - inset - getWidth() / 2,
                        getParent().getHeight() - inset - getHeight() / 2);
            }
        }
    }
}
