package com.talvovex.slark.dynamic.model;

/**
 * The computer-played hero of a server boss fight, as the server sends it. Nothing in the tree reads its fields yet.
 */
public class AiHeroText {
}
