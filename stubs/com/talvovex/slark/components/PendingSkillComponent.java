/*
 * Stand-in for the battle engine's skill queue: the skill slot to cast next, -1 when none is queued.
 */
package com.talvovex.slark.components;

import com.artemis.Component;

public class PendingSkillComponent extends Component {
    public int pending = -1;

    public void setPending(int slot) {
        pending = slot;
    }
}
