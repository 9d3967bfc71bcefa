/*
 * Pools particle-effect actors for the stage. `obtain` takes an actor from the base pool, or
 * builds one with no effect through `newObject`, then gives it a fresh effect from the wrapped
 * `ParticleEffectPool` and turns off touch input. When the actor is removed from the stage, it
 * returns itself to the pool that created it. Callers therefore obtain an actor, add it to a
 * parent, and call `remove` to recycle it.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.ui.element.ParticleEffectActor;

public class EffectPool extends Pool<EffectPool.EffectActor> {

    public static class EffectActor extends ParticleEffectActor implements Poolable {
        /**
         * The pool this actor goes back to on `remove`; it is fixed at construction.
         */
        private final Pool<EffectActor> pool;

        public EffectActor(Pool<EffectActor> pool, ParticleEffect effect, int align) {
            super(effect, align);
            this.pool = pool;
        }
        
        public EffectActor(Pool<EffectActor> pool, ParticleEffect effect) {
            super(effect);
            this.pool = pool;
        }

        @Override
        public void reset() {}
        
        /**
         * Replaces the effect field inherited from `ParticleEffectActor`, so a recycled actor can
         * carry a new effect.
         */
        public void setEffect(ParticleEffect effect) {
            this.effect = effect;
        }
        
        @Override
        public boolean remove() {
            Log.info("I'm FREEEEEEEEEEEEEE");
            // The actor is freed back to its pool before it leaves its parent, once only and only
            // while it has one; the return value is the one from detaching.
            if (getParent() != null) pool.free(this);
            return super.remove();
        }
    }

    private ParticleEffectPool effectPool;

    public EffectPool(ParticleEffectPool effectPool) {
        this.effectPool = effectPool;
    }

    @Override
    protected EffectActor newObject() {
        // The null effect never reaches a caller, because `obtain` sets an effect straight after
        // creation.
        return new EffectActor(this, null);
    }

    @Override
    public EffectActor obtain() {
        EffectActor actor = super.obtain();
        // Every `obtain` pulls a new effect, including for an actor that was reused.
        actor.setEffect(effectPool.obtain());
        actor.setTouchable(Touchable.disabled);
        return actor;
    }
}
