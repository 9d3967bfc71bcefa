/*
 * Checks SceneManager. It covers the lifecycle order of goto, push and close, result handlers, how
 * back keys travel from the input list to the top scene, and a loading scene shown until the
 * target scene's load ratio reaches 1. TestScene logs each lifecycle call and reports the field
 * additional as its extra load progress.
 */
package com.talvovex.jarvis.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.testutil.GdxTestSupport;

public class SceneManagerTest {

	private final List<String> log = new ArrayList<String>();
	private ResourceManager resources;
	private SceneInput.ProcessorList input;
	private SceneManager manager;

	class TestScene extends ResultScene<String> {
		final String name;
		boolean handlesBack;
		float additional = 1f;

		TestScene(String name) {
			this.name = name;
		}

		@Override public void create() { log.add(name + ".create"); }
		/**
		 * Each TestScene needs the test image, so creating it waits for a real resource load.
		 */
		@Override public ResourceHandle requireResources() {
			return resources.add(new JResourcePointer(TextureRegion.class, "engine/image.png"));
		}
		@Override public float requireAdditional(boolean force) { return additional; }
		@Override public void update(float delta) { }
		@Override public void render() { }
		@Override public void focus() { log.add(name + ".focus"); }
		@Override public void lostFocus() { log.add(name + ".lostFocus"); }
		@Override public void dispose() { log.add(name + ".dispose"); }
		@Override public boolean back() {
			log.add(name + ".back");
			return handlesBack;
		}
		@Override public String getSceneResult() { return name + "-result"; }
	}

	class TestLoading extends LoadingScene {
		final List<Float> ratios = new ArrayList<Float>();

		@Override public void create() { log.add("loading.create"); }
		@Override public ResourceHandle requireResources() { return resources.add(); }
		@Override public void update(float delta) { ratios.add(getLoadRatio()); }
		@Override public void render() { }
		@Override public void dispose() { log.add("loading.dispose"); }
	}

	@Before
	public void setUp() {
		GdxTestSupport.init();
		resources = new ResourceManager(new InternalFileHandleResolver());
		input = new SceneInput.ProcessorList();
		// The manager starts with "first". setUp settles it so that first is created and focused
		// before each test.
		manager = new SceneManager(new SpriteBatch(), 20f, input, new TestScene("first"));
		manager.setNormalPushSceneBackColor(0, 0, 0, 0.7f);
		settle();
	}

	@After
	public void tearDown() {
		manager.dispose();
		resources.dispose();
	}

	private void settle() {
		// 200 updates give pending loads and scene switches time to complete.
		for (int i = 0; i < 200; i++) manager.update();
	}

	@Test
	public void gotoPushCloseAndResultHandler() {
		final TestScene pushed = new TestScene("pushed");
		manager.pushSceneReturnResult(pushed, new JSceneResultHandler<String>() {
			@Override
			public void handleSceneResult(Object sender, String result) {
				log.add("handler " + result + " closed=" + log.contains("pushed.dispose"));
				manager.gotoScene(new TestScene("next"));
			}
		});
		settle();
		pushed.closeScene();
		settle();
		// A push takes focus from first before creating the pushed scene. On close, first regains
		// focus and the pushed scene is disposed before the handler runs, so closed=true. The
		// handler's gotoScene then disposes first and creates next.
		assertEquals("[first.create, first.focus, first.lostFocus, pushed.create, pushed.focus,"
				+ " pushed.lostFocus, first.focus, pushed.dispose, handler pushed-result closed=true,"
				+ " first.lostFocus, first.dispose, next.create, next.focus]", log.toString());
		assertTrue(pushed.finished);
	}

	@Test
	public void backReachesTopSceneAndClosesUnhandledPushedScene() {
		TestScene top = new TestScene("top");
		top.handlesBack = true;
		manager.pushScene(top);
		settle();
		final List<Integer> sceneKeys = new ArrayList<Integer>();
		top.addInputProcessorFirst(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				sceneKeys.add(keycode);
				// The processor added ahead of the scene consumes only A. BACK passes on and
				// reaches top.back, which handles it, so top stays open.
				return keycode == Keys.A;
			}
		});
		assertTrue(input.keyDown(Keys.A));
		assertTrue(input.keyDown(Keys.BACK));
		assertEquals(2, sceneKeys.size());
		settle();
		assertTrue(log.contains("top.back") && !log.contains("top.dispose"));

		top.handlesBack = false;
		// ESCAPE also reaches back. Since top no longer handles it, the manager closes the pushed
		// scene.
		assertTrue(input.keyDown(Keys.ESCAPE));
		settle();
		assertTrue(log.contains("top.dispose"));
		log.clear();
		// On the bottom scene an unhandled back leaves keyDown returning false.
		assertTrue(!input.keyDown(Keys.BACK));
		assertEquals("[first.back]", log.toString());
	}

	@Test
	public void loadingSceneReportsProgressUntilTargetIsCreated() {
		final TestLoading loading = new TestLoading();
		TestScene target = new TestScene("target") {
			@Override public LoadingScene requireLoadingScene() { return loading; }
		};
		// With additional at 0.4, the target is never created, and the loading scene's last
		// reported ratio is 0.7. BACK is still consumed during loading.
		target.additional = 0.4f;
		manager.gotoScene(target);
		settle();
		assertTrue(log.contains("loading.create") && !log.contains("target.create"));
		assertEquals(0.7f, loading.ratios.get(loading.ratios.size() - 1), 0.001f);
		assertTrue(input.keyDown(Keys.BACK));

		// Raising additional to 1 lets loading finish. The loading scene is disposed before the
		// target is created.
		target.additional = 1f;
		settle();
		assertTrue(log.indexOf("loading.dispose") < log.indexOf("target.create"));
		assertTrue(log.contains("target.focus"));
	}
}
