/*
 * The camera shake must leave the camera exactly where it was once the rumble is over.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

public class CameraShakeTest {

    @Test
    public void aRumbleEndsWithTheCameraBackInPlace() {
        Vector3 camera = new Vector3(100, -30, 0);
        // Two equal rumbles back to back; the tick count asserted below expects them to end after
        // one 0.3 s span, not two.
        CameraShake.rumble(12, .3f);
        CameraShake.rumble(12, .3f);
        int ticks = 0;
        while (CameraShake.getRumbleTimeLeft() > 0) {
            CameraShake.tick(1 / 60f);
            camera.add(CameraShake.getPos());
            ticks++;
        }
        // The per-tick offsets are summed into the camera, so whatever offset the rumble left has
        // to be added back before x and y can match the start.
        camera.add(CameraShake.ResetCameraOffset());
        CameraShake.Reset();
        // 0.3 s at 1/60 s a tick is 18 ticks; the delta of 1 allows for float rounding of the time
        // left.
        assertEquals(18, ticks, 1);
        assertEquals(100, camera.x, 1e-3);
        assertEquals(-30, camera.y, 1e-3);
    }
}
