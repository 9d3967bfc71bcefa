/*
 * The game started from its launcher, in a real LWJGL3 window (run the tests under xvfb-run),
 * three times in one scratch folder: a fresh start, a second start on the saved files, and a start
 * on a profile saved by a newer version. Each start is a JVM of its own running LaunchProbe.
 */
package com.talvovex.warcry;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class DesktopLauncherTest {

    private static String run(File folder, String mode) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), LaunchProbe.class.getName(), mode);
        builder.directory(folder).redirectErrorStream(true);
        Process process = builder.start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            out.append(line).append('\n');
        }
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        return out.toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void startsFreshThenOnItsSavesThenRefusesANewerProfile() throws Exception {
        File folder = Files.createTempDirectory("warcry-run").toFile();
        File profile = new File(folder, "profile");

        String first = run(folder, "play");
        assertTrue(first, first.contains("menu hero="));
        assertTrue(first, first.contains("highest=255 newer=false"));
        String hero = first.substring(first.indexOf("home hero=") + 10).split("\\s")[0];
        assertTrue(new File(folder, "config").exists());
        assertTrue(read(profile).contains("\"highestGameCodeVersion\":255"));

        String second = run(folder, "menu");
        assertTrue(second, second.contains("menu hero=" + hero + " highest=255 newer=false"));

        for (File f : new File[] { profile, new File(folder, "profile.sub") }) {
            Files.write(f.toPath(), read(f).replace("\"highestGameCodeVersion\":255", "\"highestGameCodeVersion\":300")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String third = run(folder, "menu");
        assertTrue(third, third.contains("highest=300 newer=true"));
        assertTrue("saves are off for a newer profile", read(profile).contains("\"highestGameCodeVersion\":300"));
    }
}
