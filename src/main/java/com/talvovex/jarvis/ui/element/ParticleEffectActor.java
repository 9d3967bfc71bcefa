/*
 * Shows a particle effect as a scene2d actor: act advances it and draw places it at a point of
 * the actor's bounds chosen by an Align value (bottom-left by default; e.g. 5 = bottom centre).
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class ParticleEffectActor extends Actor {

	protected ParticleEffect effect;
	private final int align;

	public ParticleEffectActor(ParticleEffect effect) {
		this(effect, Align.bottomLeft);
	}

	public ParticleEffectActor(ParticleEffect effect, int align) {
		this.effect = effect;
		this.align = align;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (effect != null) effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (effect == null) return;
		effect.setPosition(getX(align), getY(align));
		effect.draw(batch);
	}
}
