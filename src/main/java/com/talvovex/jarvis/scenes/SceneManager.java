/*
 * Keeps the stack of scenes and changes it in the order the calls come: gotoScene replaces the
 * stack, pushScene puts a scene on top, closeScene takes one out. Changes run inside update, one
 * step at a time: leaving scenes play their out-transition and are disposed together with their
 * bags; a new scene's bag (and requireAdditional) loads while its loading scene, if any, shows the
 * progress; then it is created, plays its in-transition and gets the focus. Only the focused (top)
 * scene receives input and the back key. update also draws every scene, bottom to top, with a
 * coloured quad under each pushed scene that wants a dark background.
 */
package com.talvovex.jarvis.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public class SceneManager implements Disposable {

	private static final int GOTO = 0, PUSH = 1, CLOSE = 2;

	/** One requested change of the stack. */
	private static class Change {
		final int kind;
		final Scene scene;

		Change(int kind, Scene scene) {
			this.kind = kind;
			this.scene = scene;
		}
	}

	private final Batch batch;
	/** Longest frame time handed to the scenes, from the minimum frame rate given. */
	private final float maxDelta;
	private final SceneInput.ProcessorList processors;
	/** Sits in the global list: routes events to the focused scene, then handles back. */
	private final SceneInput.ProcessorList focusInput;

	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private final ArrayList<Change> changes = new ArrayList<Change>();
	private final ArrayList<Scene> leaving = new ArrayList<Scene>();

	/** The change in progress; step 0 transition out, 1 loading, 2 transition in. */
	private Change current;
	private int step;
	private float wait;
	private LoadingScene loadingScene;
	private Scene focused;

	private int width, height;
	private final Color backColor = new Color(0, 0, 0, 0);
	private final Matrix4 projection = new Matrix4();
	private Texture white;

	public SceneManager(Batch batch, float minFps, SceneInput.ProcessorList processors, Scene first) {
		this.batch = batch;
		this.maxDelta = 1f / minFps;
		this.processors = processors;
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
		focusInput = new SceneInput.ProcessorList() {
			@Override
			public boolean keyDown(int keycode) {
				if (super.keyDown(keycode)) return true;
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) return back();
				return false;
			}
		};
		processors.addLast(focusInput);
		pushScene(first);
	}

	public void setNormalPushSceneBackColor(float r, float g, float b, float a) {
		backColor.set(r, g, b, a);
	}

	public void gotoScene(Scene scene) {
		request(GOTO, scene);
	}

	public void pushScene(Scene scene) {
		request(PUSH, scene);
	}

	/** Pushes the scene; once it is closed, the handler gets its result. */
	public <T> void pushSceneReturnResult(ResultScene<T> scene, JSceneResultHandler<T> handler) {
		scene.resultHandler = handler;
		request(PUSH, scene);
	}

	public void closeScene(Scene scene) {
		changes.add(new Change(CLOSE, scene));
	}

	private void request(int kind, Scene scene) {
		scene.sceneManager = this;
		scene.batch = batch;
		changes.add(new Change(kind, scene));
	}

	/** Advances changes and transitions, updates the scenes and draws them. */
	public void update() {
		float delta = Math.min(Gdx.graphics.getDeltaTime(), maxDelta);
		if (wait > 0) {
			wait -= delta;
		} else {
			advance();
		}
		for (int i = scenes.size() - 1; i >= 0; i--) {
			Scene scene = scenes.get(i);
			if (i == scenes.size() - 1 || scene.isUpdateWhenLostFocus()) {
				scene.update(delta);
			}
		}
		if (loadingScene != null) {
			loadingScene.update(delta);
		}
		render();
	}

	private void advance() {
		while (wait <= 0) {
			if (current == null) {
				if (changes.isEmpty()) return;
				current = changes.remove(0);
				leaving.clear();
				if (current.kind == GOTO) {
					leaving.addAll(scenes);
				} else if (current.kind == CLOSE) {
					if (!scenes.contains(current.scene)) {
						current = null;
						continue;
					}
					leaving.add(current.scene);
				}
				unfocus();
				for (int i = 0; i < leaving.size(); i++) {
					wait = Math.max(wait, leaving.get(i).transitionOut());
				}
				step = 0;
			} else if (step == 0) {
				removeLeaving();
				if (current.kind == CLOSE) {
					current = null;
				} else {
					startLoading(current.scene);
					step = 1;
				}
			} else if (step == 1) {
				Scene scene = current.scene;
				if (!(scene.bag == null || scene.bag.update()) || scene.requireAdditional(false) < 1f) return;
				if (loadingScene != null) {
					disposeScene(loadingScene);
					loadingScene = null;
				}
				scenes.add(scene);
				scene.create();
				scene.resize(width, height);
				wait = scene.transitionIn();
				step = 2;
			} else {
				focus(current.scene);
				current = null;
			}
		}
	}

	/** Takes the leaving scenes out (top first), focuses the new top, then hands out results. */
	private void removeLeaving() {
		scenes.removeAll(leaving);
		if (current.kind == CLOSE) focusTop();
		for (int i = leaving.size() - 1; i >= 0; i--) {
			Scene scene = leaving.get(i);
			ResultScene<?> resultScene = scene instanceof ResultScene ? (ResultScene<?>) scene : null;
			if (resultScene != null) {
				resultScene.result = resultScene.getSceneResult();
				resultScene.finished = true;
			}
			disposeScene(scene);
			if (resultScene != null && resultScene.resultHandler != null) {
				@SuppressWarnings("unchecked")
				JSceneResultHandler<Object> handler = (JSceneResultHandler<Object>) resultScene.resultHandler;
				resultScene.resultHandler = null;
				handler.handleSceneResult(resultScene, resultScene.result);
			}
		}
		leaving.clear();
	}

	private void startLoading(Scene scene) {
		scene.bag = scene.requireResources();
		scene.requireAdditional(true);
		loadingScene = scene.requireLoadingScene();
		if (loadingScene != null) {
			loadingScene.sceneManager = this;
			loadingScene.batch = batch;
			loadingScene.targetScene = scene;
			loadingScene.bag = loadingScene.requireResources();
			if (loadingScene.bag != null) loadingScene.bag.finishLoading();
			loadingScene.create();
			loadingScene.resize(width, height);
			loadingScene.transitionIn();
		}
	}

	private void disposeScene(Scene scene) {
		scene.preDispose();
		scene.dispose();
		if (scene.bag != null) scene.bag.dispose();
	}

	private void focus(Scene scene) {
		focused = scene;
		focusInput.clear();
		focusInput.addProcessor(scene.inputProcessors);
		scene.focus();
	}

	private void focusTop() {
		if (!scenes.isEmpty()) focus(scenes.get(scenes.size() - 1));
	}

	private void unfocus() {
		if (focused != null) {
			focusInput.clear();
			focused.lostFocus();
			focused = null;
		}
	}

	/**
	 * The back key: a loading scene takes it; otherwise the focused scene's back(), and when that
	 * does not handle it, a pushed scene is closed.
	 */
	private boolean back() {
		if (loadingScene != null) return loadingScene.back();
		if (focused == null) return false;
		if (focused.back()) return true;
		if (scenes.size() > 1) {
			closeScene(focused);
			return true;
		}
		return false;
	}

	private void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (loadingScene == null || loadingScene.isAllowedToShowMainScene()) {
			for (int i = 0; i < scenes.size(); i++) {
				Scene scene = scenes.get(i);
				if (i > 0 && scene.isNeedBlackBackground()) drawBackColor();
				scene.render();
			}
		}
		if (loadingScene != null) {
			loadingScene.render();
		}
	}

	private void drawBackColor() {
		if (backColor.a <= 0) return;
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new Texture(pixmap);
			pixmap.dispose();
		}
		projection.setToOrtho2D(0, 0, width, height);
		batch.setProjectionMatrix(projection);
		batch.setColor(backColor);
		batch.begin();
		batch.draw(white, 0, 0, width, height);
		batch.end();
		batch.setColor(Color.WHITE);
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		for (int i = 0; i < scenes.size(); i++) {
			scenes.get(i).resize(width, height);
		}
		if (loadingScene != null) loadingScene.resize(width, height);
	}

	public void pause() {
		for (int i = 0; i < scenes.size(); i++) {
			scenes.get(i).pause();
		}
	}

	public void resume() {
		for (int i = 0; i < scenes.size(); i++) {
			scenes.get(i).resume();
		}
	}

	/** Disposes every scene (top first) with its bag and leaves the input list. */
	@Override
	public void dispose() {
		unfocus();
		for (int i = scenes.size() - 1; i >= 0; i--) {
			disposeScene(scenes.get(i));
		}
		scenes.clear();
		if (loadingScene != null) disposeScene(loadingScene);
		if (current != null && step == 1 && current.scene.bag != null) current.scene.bag.dispose();
		loadingScene = null;
		current = null;
		changes.clear();
		processors.remove(focusInput);
		if (white != null) white.dispose();
	}
}
