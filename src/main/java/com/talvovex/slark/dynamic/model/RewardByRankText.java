package com.talvovex.slark.dynamic.model;

/**
 * A reward for a range of ranks, as the server sends it. Nothing in the tree reads its fields yet.
 */
public class RewardByRankText {
}
