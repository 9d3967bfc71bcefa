/*
 * Runs WarCryGame in the headless test application (GdxTestSupport's stand-in GL) as the desktop
 * build does: a 1280x720 window, local files (config, profile) in a fresh temporary folder; the
 * test thread steps it frame by frame.
 */
package com.talvovex.warcry;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.DesktopRunSpecific;
import com.talvovex.testutil.GdxTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

public final class GameHarness {

    /** What a wrap handler returns to let the wrapped object answer. */
    public static final Object PASS = new Object();
    public static File localFolder;
    private static Files files;
    private static Graphics graphics;

    /** A proxy of target: the handler answers first, PASS hands the call on to target. */
    public static <T> T wrap(Class<T> type, final T target, final InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object answer = handler.invoke(proxy, method, args);
                return answer != PASS ? answer : method.invoke(target, args);
            }
        }));
    }

    public static WarCryGame start() throws Exception {
        GdxTestSupport.init();
        return startGame();
    }

    /** Starts the game on the Gdx set up so far. */
    public static WarCryGame startGame() throws Exception {
        localFolder = java.nio.file.Files.createTempDirectory("warcry-local").toFile();
        files = Gdx.files;
        Gdx.files = wrap(Files.class, files, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("local") ? new FileHandle(new File(localFolder, (String) args[0])) : PASS;
            }
        });
        graphics = Gdx.graphics;
        Gdx.graphics = wrap(Graphics.class, graphics, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                return name.equals("getWidth") ? 1280 : name.equals("getHeight") ? (Object) 720 : PASS;
            }
        });
        WarCryGame game = new WarCryGame(new DesktopRunSpecific());
        game.create();
        game.resize(1280, 720);
        return game;
    }

    /** Puts back the Gdx members that startGame replaced. */
    public static void restore() {
        Gdx.files = files;
        Gdx.graphics = graphics;
    }

    /** Renders frames until the condition holds; fails after 600 frames. */
    public static void renderUntil(WarCryGame game, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.call()) return;
            game.render();
        }
        throw new AssertionError("condition not reached");
    }

    public static void render(WarCryGame game, int frames) {
        for (int i = 0; i < frames; i++) {
            game.render();
        }
    }

    /** The scene on top of the scene manager's stack. */
    public static Scene topScene() throws Exception {
        List<?> scenes = (List<?>) field(AppContext.sceneManager, "scenes");
        return scenes.isEmpty() ? null : (Scene) scenes.get(scenes.size() - 1);
    }

    public static Callable<Boolean> topIs(final Class<?> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return type.isInstance(topScene());
            }
        };
    }

    /** A field's value, private ones included, looked up from the object's class upwards. */
    public static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(target);
                }
            }
        }
    }
}
