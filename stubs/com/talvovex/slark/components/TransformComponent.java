/*
 * Stand-in for the battle engine's transform component: where an entity stands, its depth, its
 * rotation in degrees and whether it faces left.
 */
package com.talvovex.slark.components;

import com.artemis.Component;

public class TransformComponent extends Component {

    /** One coordinate, read and written through get and set. */
    public static class Coordinate {
        private float value;

        public float get() {
            return value;
        }

        public void set(float value) {
            this.value = value;
        }
    }

    public final Coordinate x = new Coordinate();
    public final Coordinate y = new Coordinate();
    public float z;
    public float rotation;
    public boolean flipX;

    public static TransformComponent create(float x, float y, float z) {
        TransformComponent tc = new TransformComponent();
        tc.x.set(x);
        tc.y.set(y);
        tc.z = z;
        return tc;
    }
}
