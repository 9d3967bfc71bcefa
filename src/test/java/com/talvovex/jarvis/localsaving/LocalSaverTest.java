/*
 * Checks LocalSaver against a temporary profile file. Values round-trip through save and load:
 * SecureInt and EncryptedLong fields are not written as plain digits, and the beforeSave and
 * loaded hooks run. The tests also cover the two renew calls, a saver set to ignore saves, and
 * loading from a sibling copy when the main file is unreadable.
 */
package com.talvovex.jarvis.localsaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.localsaving.model.JLocalSaving;

public class LocalSaverTest {

	/**
	 * savedCount goes up once per beforeSave call. loadedCalled is transient, so it is not saved
	 * and only shows that loaded ran on this instance. fixWithOtherSaving returns true when the
	 * other saving has been saved more times.
	 */
	public static class Data extends JLocalSaving {
		public SecureInt gold = new SecureInt(0);
		public EncryptedLong time = new EncryptedLong(0L);
		public String name = "fresh";
		public int savedCount;
		public transient boolean loadedCalled;

		@Override
		public void beforeSave() {
			savedCount++;
		}

		@Override
		public void loaded() {
			loadedCalled = true;
		}

		@Override
		public boolean fixWithOtherSaving(JLocalSaving other) {
			return ((Data) other).savedCount > savedCount;
		}
	}

	private FileHandle file;

	@Before
	public void setUp() throws Exception {
		File dir = Files.createTempDirectory("saver").toFile();
		file = new FileHandle(new File(dir, "profile"));
	}

	@Test
	public void roundTripKeepsValuesAndRunsHooks() {
		LocalSaver<Data> saver = new LocalSaver<Data>(Data.class, file);
		saver.load();
		assertTrue(saver.getData().loadedCalled);
		saver.getData().gold.increase(1234);
		saver.getData().time.set(1L << 40);
		saver.getData().name = "hero";
		saver.save();
		// The written file must not contain the digits 1234, so the SecureInt value is not stored
		// as plain text.
		assertFalse(file.readString().contains("1234"));

		LocalSaver<Data> again = new LocalSaver<Data>(Data.class, file);
		again.load();
		Data data = again.getData();
		assertTrue(data.loadedCalled);
		assertEquals(1234, data.gold.get());
		assertEquals(1L << 40, data.time.get());
		assertEquals("hero", data.name);
		// One save ran beforeSave once, and the count was written with the rest of the data.
		assertEquals(1, data.savedCount);
	}

	@Test
	public void renewGivesFreshSavedObject() {
		LocalSaver<Data> saver = new LocalSaver<Data>(Data.class, file);
		saver.load();
		saver.getData().name = "ancient";
		saver.save();
		// renewWithouSave swaps in a fresh object but leaves the file alone, so "ancient" is still
		// on disk. renew then writes the fresh object and runs loaded on it.
		saver.renewWithouSave();
		assertEquals("fresh", saver.getData().name);
		assertTrue(file.readString().contains("ancient"));

		saver.renew();
		assertEquals("fresh", saver.getData().name);
		assertTrue(saver.getData().loadedCalled);
		assertFalse(file.readString().contains("ancient"));
	}

	@Test
	public void ignoreSaveWritesNothing() {
		LocalSaver<Data> saver = new LocalSaver<Data>(Data.class, file);
		saver.setIgnoreSave(true);
		saver.load();
		saver.save();
		saver.renew();
		assertFalse(file.exists());
		// "profile.sub" is the sibling copy file. With saves ignored, neither it nor the main file
		// is created.
		assertFalse(file.sibling("profile.sub").exists());
	}

	@Test
	public void corruptMainFileFallsBackToNewerCopy() {
		LocalSaver<Data> saver = new LocalSaver<Data>(Data.class, file);
		saver.load();
		saver.getData().name = "kept";
		saver.save();
		// The main file is corrupted after a good save. A new saver still recovers "kept", which
		// must come from the copy. With setIgnoreSubFile the same broken file gives the default
		// "fresh" data instead.
		file.writeString("{ broken", false);

		LocalSaver<Data> again = new LocalSaver<Data>(Data.class, file);
		again.load();
		assertEquals("kept", again.getData().name);

		file.writeString("{ broken", false);
		LocalSaver<Data> noCopy = new LocalSaver<Data>(Data.class, file);
		noCopy.setIgnoreSubFile(true);
		noCopy.load();
		assertEquals("fresh", noCopy.getData().name);
	}
}
