/*
 * Draws a hero's picture, and the equipped cosmetic's picture over it, fitted to the actor's
 * bounds and standing on its bottom edge.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityPrototype;

public class HeroActor extends Actor {

    private EntityPrototype hero;
    private EntityPrototype cosmetic;

    /**
     * A new hero takes the cosmetic off until setCosmetic puts one on.
     */
    public void showHero(EntityPrototype hero) {
        this.hero = hero;
        this.cosmetic = null;
    }

    public void setCosmetic(DynamicIndex.CosmeticCollectionDefinition definition, EntityPrototype cosmetic) {
        this.cosmetic = cosmetic;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        if (hero != null) {
            drawFitted(batch, hero.image);
        }
        if (cosmetic != null) {
            drawFitted(batch, cosmetic.image);
        }
    }

    private void drawFitted(Batch batch, TextureRegion region) {
        float scale = Math.min(getWidth() / region.getRegionWidth(), getHeight() / region.getRegionHeight());
        float w = region.getRegionWidth() * scale;
        float h = region.getRegionHeight() * scale;
        batch.draw(region, getX() + (getWidth() - w) / 2, getY(), w, h);
    }
}
