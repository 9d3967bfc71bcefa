/*
 * Shakes the game camera after hits: the scene translates the camera by getPos() after each
 * tick, and by ResetCameraOffset() when the rumble has run out. The shake weakens as it ends.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

public class CameraShake {
    private static final Vector3 pos = new Vector3();
    private static final Vector3 offset = new Vector3();
    private static float power;
    private static float length;
    private static float time;

    public static void rumble(float rumblePower, float seconds) {
        power = rumblePower;
        length = seconds;
        time = 0;
    }

    /**
     * Seconds left of the rumble; exactly 0 once it is over.
     */
    public static float getRumbleTimeLeft() {
        return Math.max(0f, length - time);
    }

    /**
     * Moves the camera offset to a new random point within the fading power; getPos() is the
     * step from the old offset to the new one.
     */
    public static void tick(float delta) {
        float currentPower = power * getRumbleTimeLeft() / length;
        pos.set(MathUtils.random(-1f, 1f) * currentPower, MathUtils.random(-1f, 1f) * currentPower, 0f).sub(offset);
        offset.add(pos);
        time += delta;
    }

    public static Vector3 getPos() {
        return pos;
    }

    /**
     * The step that takes the camera back to where it was before the shake.
     */
    public static Vector3 ResetCameraOffset() {
        return pos.set(offset).scl(-1f);
    }

    public static void Reset() {
        pos.setZero();
        offset.setZero();
        time = 0;
        length = 0;
        power = 0;
    }
}
