package com.talvovex.slark.dynamic.model;

/**
 * A reward drawn at random (the server boss's last hit), as the server sends it. Nothing in the tree reads its fields yet.
 */
public class RandomRewardText {
}
