/*
 * Builds the game-wide AppContext for scene tests and advances frames by hand. setUpGame fills
 * AppContext in an order where later pieces find earlier ones already set: data index, config and
 * profile in a new temporary folder, texts, resources, executor, batch, fonts, UI factory, top
 * layer, and finally a session reset. frames steps the scene manager, the global code executor and
 * the top stage with a fixed 0.016 s delta. top and settle read the scene manager's private
 * focused field through field. tearDownGame also disposes AppContext.sceneManager, which the test
 * installs itself, so a scene manager must be set before teardown.
 */
package com.talvovex.slark.scenes;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.localsaving.LocalSaver;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.AppResources;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.t.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.TopUi;
import com.talvovex.slark.uinew.UiFactory;
import com.talvovex.slark.uinew.UiFonts;
import com.talvovex.slark.utils.ProfileUtils;
import com.talvovex.testutil.GdxTestSupport;

/**
 * Screen tests: the game's context as WarCryGame builds it (data index, fresh config and profile
 * in a temporary folder, texts, resources, fonts, UI factory, top layer), and frames run until a
 * scene has the focus. The test sets AppContext.runSpecific and audioManager first.
 */
public class SceneTestSupport {

    public static File setUpGame() throws Exception {
        GdxTestSupport.init();
        // Each call gets a new temporary folder, so config and profile files left by earlier tests
        // are never read.
        File dir = Files.createTempDirectory("scene").toFile();
        DynamicIndex.init();
        AppContext.dynamicIndex = DynamicIndex.load();
        AppContext.configSaver = new LocalSaver<Config>(Config.class, new FileHandle(new File(dir, "config")));
        AppContext.configSaver.load();
        // Read only after load, so AppContext.config and AppContext.profile hold the loaded data
        // objects.
        AppContext.config = AppContext.configSaver.getData();
        AppContext.profileSaver = new LocalSaver<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
        AppContext.profileSaver.load();
        AppContext.profile = AppContext.profileSaver.getData();
        ProfileUtils.ensureReceivedFirstData();
        AppContext.t = T_.create("en");
        AppContext.r = AppResources.create("en");
        AppContext.resourceManager = new ResourceManager(new InternalFileHandleResolver());
        AppContext.codeExecutor = new CodeExecutor();
        AppContext.batch = new SpriteBatch();
        UiFonts.init("en");
        AppContext.ui = new UiFactory();
        AppContext.topUi = new TopUi();
        AppContext.session.reset();
        return dir;
    }

    public static void tearDownGame() {
        // Disposed first, ahead of the resource manager, fonts and UI pieces that setUpGame
        // created.
        AppContext.sceneManager.dispose();
        AppContext.resourceManager.dispose();
        AppContext.topUi.dispose();
        AppContext.ui.dispose();
        UiFonts.dispose();
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            AppContext.sceneManager.update();
            // The executor and the top stage get the same 16 ms step, about 60 frames per second
            // of game time.
            AppContext.codeExecutor.update(0.016f);
            AppContext.topUi.stage.act(0.016f);
            try {
                // The sleep adds 2 ms of wall time per frame, so a 2000-frame wait in settle lasts
                // at least about four seconds.
                Thread.sleep(2);
            } catch (InterruptedException e) {
            }
        }
    }

    public static Scene top() {
        // focused is private on the scene manager, so it is read through reflection.
        return (Scene) field(AppContext.sceneManager, "focused");
    }

    /** Runs frames until a scene of this type has the focus. */
    public static Scene settle(Class<?> type) {
        // At most 2000 frames. If the wait times out, the assertion message names the scene that
        // is on top instead.
        for (int i = 0; i < 2000 && !type.isInstance(top()); i++) frames(1);
        assertTrue("on top: " + top(), type.isInstance(top()));
        return top();
    }

    /** A field of the object or its superclasses, private ones too. */
    public static Object field(Object o, String name) {
        try {
            // The loop has no stop condition of its own. The first field with that name, starting
            // from the object's own class, wins. A name found nowhere walks past Object to a null
            // class and ends in a NullPointerException.
            for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(o);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every actor below the group. */
    public static List<Actor> all(Group g) {
        List<Actor> out = new ArrayList<Actor>();
        // Pre-order depth first: each parent is added before its children, so for a table holding
        // a button with a label the list is table, button, label.
        for (Actor a : g.getChildren()) {
            out.add(a);
            if (a instanceof Group) out.addAll(all((Group) a));
        }
        return out;
    }
}
