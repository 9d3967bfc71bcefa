package com.talvovex.slark.dynamic.model;

/**
 * A wave of units in a server boss fight, as the server sends it. Nothing in the tree reads its fields yet.
 */
public class UnitWaveText {
}
