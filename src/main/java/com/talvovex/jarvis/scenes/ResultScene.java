/*
 * A scene that produces a typed result through getSceneResult for its result handler.
 */
package com.talvovex.jarvis.scenes;

public abstract class ResultScene<T> extends Scene {

	JSceneResultHandler<T> resultHandler;
	Object result;
	boolean finished;
	
	public abstract T getSceneResult();
}
