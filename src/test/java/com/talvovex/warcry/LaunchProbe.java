/*
 * Started by DesktopLauncherTest in a JVM of its own, in a scratch working folder: runs the game
 * from its launcher while a watcher thread plays it as a player would — once the main menu is up,
 * a click on Play (the campaign map: the first hero is given), then back, which leads home —
 * printing what it sees ("menu ...", "home ..."), and then quits the game. With the argument
 * "menu" it stops at the main menu.
 */
package com.talvovex.warcry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class LaunchProbe {

    public static void main(final String[] args) {
        // The watcher plays the game from outside its render thread; as a daemon it cannot keep
        // the JVM alive.
        Thread watcher = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    play(args.length > 0 && args[0].equals("menu"));
                } catch (Throwable e) {
                    // Printed to standard output so the parent test, which reads that stream, sees
                    // the failure.
                    e.printStackTrace(System.out);
                }
                // Exits in every case, so a failed play still ends the run instead of leaving the
                // window open.
                Gdx.app.exit();
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        // Runs on the main thread; "exited" is printed once it returns.
        DesktopLauncher.main(new String[0]);
        System.out.println("exited");
        // Ends the JVM even if other threads are still alive.
        System.exit(0);
    }

    private static void play(boolean menuOnly) throws Exception {
        // The watcher starts before the launcher, so Gdx.app may not be set yet.
        while (Gdx.app == null) {
            Thread.sleep(100);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MainMenuScene.hasReachItYet;
            }
        });
        // Profile and session are read on the render thread, through onGl.
        System.out.println(onGl(new Callable<String>() {
            public String call() {
                return "menu hero=" + AppContext.profile.hero
                        + " highest=" + AppContext.profile.highestGameCodeVersion
                        + " newer=" + AppContext.session.newProfileForOldVersion;
            }
        }));
        if (menuOnly) return;
        // The Play button is found by its up image: the same TextureRegion instance the scene's
        // bag holds for playBtnUp.
        click(new Callable<Actor>() {
            public Actor call() throws Exception {
                ResourceHandle bag = (ResourceHandle) GameHarness.field(GameHarness.topScene(), "bag");
                TextureRegion play = bag.get(AppContext.r.playBtnUp, TextureRegion.class);
                for (Actor a : all(stage())) {
                    if (a instanceof Button && ((Button) a).getStyle().up instanceof TextureRegionDrawable
                            && ((TextureRegionDrawable) ((Button) a).getStyle().up).getRegion() == play) return a;
                }
                return null;
            }
        });
        // Two seconds for the campaign map to open before back is pressed.
        Thread.sleep(2000);
        onGl(new Callable<Boolean>() {
            public Boolean call() {
                // Back is sent through the game's input on the render thread.
                return AppContext.inputMultiplexer.keyDown(Keys.ESCAPE);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return HomeScene.hasReachItYet;
            }
        });
        System.out.println(onGl(new Callable<String>() {
            public String call() {
                return "home hero=" + AppContext.profile.hero;
            }
        }));
    }

    private static Stage stage() throws Exception {
        return (Stage) GameHarness.field(GameHarness.topScene(), "stage");
    }

    /**
     * Depth-first, each group before its children, so nested buttons are found too.
     */
    private static java.util.List<Actor> all(Group group) {
        java.util.List<Actor> list = new java.util.ArrayList<Actor>();
        for (Actor a : group.getChildren()) {
            list.add(a);
            if (a instanceof Group) list.addAll(all((Group) a));
        }
        return list;
    }

    private static java.util.List<Actor> all(Stage stage) {
        return all(stage.getRoot());
    }

    /** Waits until the actor is there, then clicks its centre through the game's input. */
    private static void click(final Callable<Actor> find) throws Exception {
        // Up to 300 tries 100 ms apart, about 30 seconds plus the time each onGl takes.
        for (int i = 0; i < 300; i++) {
            Boolean done = onGl(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    Actor actor = find.call();
                    if (actor == null) return false;
                    // localToScreenCoordinates gives y counted from the top, which touchDown
                    // expects.
                    Vector2 p = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                    AppContext.inputMultiplexer.touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
                    AppContext.inputMultiplexer.touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
                    return true;
                }
            });
            if (done) return;
            Thread.sleep(100);
        }
        throw new AssertionError("nothing to click");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 600 checks 100 ms apart, about a minute.
        for (int i = 0; i < 600; i++) {
            if (onGl(condition)) return;
            Thread.sleep(100);
        }
        throw new AssertionError("not reached");
    }

    private static <T> T onGl(Callable<T> call) throws Exception {
        // The call runs on the render thread at its next frame; get waits up to 30 seconds, throws
        // a TimeoutException after that and wraps any exception from the call in an
        // ExecutionException.
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        return task.get(30, TimeUnit.SECONDS);
    }
}
