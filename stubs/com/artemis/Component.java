/*
 * Stand-in for the ECS library's component base (no published artemis has the API the preview
 * scene calls): a marker for the data an Entity carries.
 */
package com.artemis;

public abstract class Component {
}
