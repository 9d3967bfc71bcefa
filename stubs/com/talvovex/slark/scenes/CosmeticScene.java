/*
 * Stand-in: a feature screen that is not rebuilt; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

public class CosmeticScene extends StandInScene {
}
