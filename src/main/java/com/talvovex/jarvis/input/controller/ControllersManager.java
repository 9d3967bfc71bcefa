/*
 * Game-controller support. This build has no controller backend (no gdx-controllers natives), so
 * the manager is built and holds nothing: no controller is ever connected.
 */
package com.talvovex.jarvis.input.controller;

public class ControllersManager {
}
