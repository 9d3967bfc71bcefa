/*
 * Stand-in: the subscription offer; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.dynamic.DynamicIndex;

public class SubscriptionScene extends StandInScene {

    public SubscriptionScene(DynamicIndex.Subscriptions.Package pack) {
    }
}
