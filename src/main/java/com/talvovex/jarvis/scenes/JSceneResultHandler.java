/*
 * Receives the result of a ResultScene pushed with SceneManager.pushSceneReturnResult, once that
 * scene has been closed and removed.
 */
package com.talvovex.jarvis.scenes;

public interface JSceneResultHandler<T> {

	void handleSceneResult(Object sender, T result);
}
