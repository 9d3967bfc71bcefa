/*
 * Checks ResourceManager and the ResourceHandle bags it returns. Pointers are reference-counted
 * across bags, and a resource unloads, along with the assets it depends on, only when the last bag
 * holding it is disposed. keepAlive and longTerm pointers stay loaded after their bags are
 * disposed. Asynchronous loads report to ResourceReceivers through a CodeExecutor. A released
 * music track is not resumed.
 */
package com.talvovex.jarvis.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvovex.jarvis.audio.AudioManager;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.testutil.GdxTestSupport;

public class ResourceManagerTest {

	private ResourceManager manager;

	@Before
	public void setUp() {
		GdxTestSupport.init();
		manager = new ResourceManager(new InternalFileHandleResolver());
	}

	@After
	public void tearDown() {
		manager.dispose();
	}

	private static JResourcePointer image() {
		return new JResourcePointer(TextureRegion.class, "engine/image.png");
	}

	@Test
	public void bagLoadsIsSharedAndUnloadsWithLastRelease() {
		JResourcePointer image = image();
		JResourcePointer effect = new JResourcePointer(ParticleEffectPool.class, "engine/spark.p");
		// The total reference count is read first, so later checks compare against it rather than
		// against an absolute number.
		int total = JResourcePointer.getTotalRefCount();

		// The group is built with a null entry among the pointers. The bag reports 0 before
		// loading and 1 after finishLoading.
		ResourceHandle bag = manager.add(new ResourceGroup().add(image, effect, null));
		assertEquals(0f, bag.getLoadRatio(), 0f);
		bag.finishLoading();
		assertEquals(1f, bag.getLoadRatio(), 0f);
		TextureRegion region = bag.get(image, TextureRegion.class);
		assertEquals(8, region.getRegionWidth());
		ParticleEffectPool.PooledEffect spark = bag.get(effect, ParticleEffectPool.class).obtain();
		assertEquals(1, spark.getEmitters().get(0).getSprites().size);
		// Loading the particle effect also loads its sprite image, spark.png, as a separate asset.
		assertTrue(manager.assetManager.isLoaded("engine/spark.png"));

		ResourceHandle other = manager.add(image);
		// The image is already loaded, so one update completes the second bag, and it hands out
		// the same region instance.
		assertTrue(other.update());
		assertSame(region, other.get(image));
		assertEquals(2, image.getRefCount());
		// Three references: the image counts once for each of the two bags, and the effect counts
		// once.
		assertEquals(total + 3, JResourcePointer.getTotalRefCount());

		bag.dispose();
		assertTrue(image.isAvailable());
		// Disposing the first bag unloads the effect and spark.png. The image stays because the
		// second bag still holds it.
		assertFalse(effect.isAvailable());
		assertFalse(manager.assetManager.isLoaded("engine/spark.png"));
		other.dispose();
		assertFalse(image.isAvailable());
		assertFalse(manager.assetManager.isLoaded("engine/image.png"));
		assertEquals(total, JResourcePointer.getTotalRefCount());

		// An unloaded pointer can be loaded again through a new bag.
		ResourceHandle again = manager.add(image);
		again.finishLoading();
		assertNotNull(again.get(image));
		again.dispose();
	}

	@Test
	public void keepAliveAndLongTermPointersOutliveTheirBags() throws Exception {
		// keepAlive(50) keeps the image available after its bag is disposed and adds it to the
		// keep-alive total. After 80 ms, past the 50, disposing an empty bag lets the manager drop
		// it.
		JResourcePointer kept = image().keepAlive(50);
		ResourceHandle bag = manager.add(kept);
		bag.finishLoading();
		int keptBefore = ResourceManager.getTotalKeepAlivePointers();
		bag.dispose();
		assertTrue(kept.isAvailable());
		assertEquals(keptBefore + 1, ResourceManager.getTotalKeepAlivePointers());
		Thread.sleep(80);
		manager.add().dispose();
		assertFalse(kept.isAvailable());
		assertEquals(keptBefore, ResourceManager.getTotalKeepAlivePointers());

		JResourcePointer longTerm = image().longTerm();
		bag = manager.add(longTerm);
		bag.finishLoading();
		bag.dispose();
		assertTrue(longTerm.isAvailable());
		// releaseLongTermResources returns how many long-term pointers it released, here the one.
		assertEquals(1, manager.releaseLongTermResources());
		assertFalse(longTerm.isAvailable());
	}

	/**
	 * Records the delivered pointer, or the string "error" on failure, in a shared list.
	 */
	static class Receiver extends ResourceReceiver {
		final List<Object> got;

		Receiver(CodeExecutor executor, List<Object> got) {
			super(executor);
			this.got = got;
		}

		@Override
		protected void receivedResource(JResourcePointer p) {
			got.add(p);
		}

		@Override
		protected void errorLoadResource() {
			got.add("error");
		}
	}

	@Test
	public void receiversGetThePointerOrTheError() {
		CodeExecutor executor = new CodeExecutor();
		List<Object> got = new ArrayList<Object>();
		JResourcePointer image = image();
		JResourcePointer broken = new JResourcePointer(ParticleEffectPool.class, "engine/broken.p");
		ResourceHandle bag = manager.add();
		// Two receivers wait on the same image in one bag. A third waits on a broken effect in its
		// own bag.
		manager.loadAsync(bag, image, new Receiver(executor, got));
		manager.loadAsync(bag, image, new Receiver(executor, got));
		ResourceHandle brokenBag = manager.add();
		manager.loadAsync(brokenBag, broken, new Receiver(executor, got));

		// The loop pumps the manager's async loading and the executor that delivers the callbacks.
		// It stops after three results or 500 rounds.
		for (int i = 0; i < 500 && got.size() < 3; i++) {
			manager.updateAsync();
			executor.update(0);
		}
		assertEquals(3, got.size());
		assertEquals(2, Collections.frequency(got, image));
		assertTrue(got.contains("error"));
		assertTrue(broken.isFailedToLoad());
		// get on a pointer that failed to load throws a RuntimeException, and the pointer holds no
		// resource.
		try {
			brokenBag.get(broken);
			fail("a failed resource must not be handed out");
		} catch (RuntimeException expected) {
			assertNull(broken.getResource());
		}

		// The image is already loaded, so a single executor update delivers the result without any
		// updateAsync call.
		manager.loadAsync(bag, image, new Receiver(executor, got));
		executor.update(0);
		assertEquals(4, got.size());
		bag.dispose();
		brokenBag.dispose();
	}

	@Test
	public void releasedMusicIsNotPlayedAgain() {
		final List<Object> played = new ArrayList<Object>();
		// The mock audio returns music that records each play call.
		Gdx.audio = new MockAudio() {
			@Override
			public Music newMusic(FileHandle file) {
				return new MockMusic() {
					@Override
					public void play() {
						played.add(this);
					}
				};
			}
		};
		JResourcePointer music = new JResourcePointer(Music.class, "music/homeMusic.wav");
		ResourceHandle bag = manager.add(music);
		bag.finishLoading();
		AudioManager audio = new AudioManager(true, true);
		audio.playBackgroundMusic(bag.get(music, Music.class));
		bag.dispose();
		// Resuming after the music's bag was disposed adds no play. The one recorded play comes
		// from playBackgroundMusic.
		audio.resumeBackgroundMusic();
		assertEquals(1, played.size());
	}
}
