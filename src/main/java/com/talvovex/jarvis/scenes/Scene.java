/*
 * Base class for a screen managed by a SceneManager: subclasses supply create, requireResources,
 * update, render and dispose, and may override lifecycle hooks, transition durations and loading
 * behaviour. The bag field holds the ResourceHandle for the scene's resources, which LoadingScene
 * reads to show progress. closeScene delegates to the package-private sceneManager and logs a
 * warning when it is null.
 */
package com.talvovex.jarvis.scenes;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.ResourceHandle;

public abstract class Scene implements Disposable {
	
	/**
	 * Null until a SceneManager takes this scene; closeScene depends on it.
	 */
	SceneManager sceneManager;
	
	protected ResourceHandle bag;
	protected Batch batch;
	/**
	 * Input processors for this scene; addInputProcessorFirst puts a processor at the front of
	 * this list.
	 */
	SceneInput.ProcessorList inputProcessors = new SceneInput.ProcessorList();
	
	public SceneManager getSceneManager() {
		return sceneManager;
	}
	/** 
	 * Override to change behavior when back is requested.
	 * @return true if the close was handled, false if it should continue being propagated
	 */
	public boolean back() {
		// Returning false by default lets the back request continue to propagate.
		return false;
	}

	/** 
	 * Override to change behavior on scene resume. 
	 */
	public void resume() {
	}

	/** 
	 * Override to recalculate view dimensions on resize. 
	 * @param width the new width in pixels.
	 * @param height the new height in pixels. 
	 */
	public void resize(int width, int height) {
	}

	/** 
	 * Override to allocate objects etc. 
	 */
	public abstract void create();
	
	/**
	 * Returns the handle of the resources this scene needs.
	 */
	public abstract ResourceHandle requireResources();
	
	/** 
	 * Primarily responsible for update scene data: model, business logic.
	 * @param delta time between frames in seconds. 
	 */
	public abstract void update(float delta);

	/** 
	 * Primarily responsible for render graphics to screen. 
	 */
	public abstract void render();

	/** 
	 * Override to change behavior on scene pause. 
	 */
	public void pause() {
	}

	public void focus() {
	}
	
	public void lostFocus() {
	}
	
	/** 
	 * Called before dispose. 
	 * Override to dispose additional variable that created in create method. 
	 */
	public void preDispose() {
	}

	/** 
	 * Called on scene close or game quit. 
	 */
	public abstract void dispose();
	
	/** @return Time program execution has been suspended, in seconds. */
	public float transitionIn() {
		// Zero by default, meaning no suspension for the transition.
		return 0;
	}
	
	/** @return Time program execution has been suspended, in seconds. */
	public float transitionOut() {
		return 0;
	}
	
	/**
	 * Determine which loading scene is shown in this scene's transition-in.
	 */
	public LoadingScene requireLoadingScene() {
		// Null by default: no loading scene is requested.
		return null;
	}
	/**
	 * The percentage of loading this scene require.
	 */
	public float requireAdditional(boolean force) {
		// The default of 1 means no extra loading; LoadingScene averages any value below 1 with
		// bag progress.
		return 1f;
	}
	
	/**
	 * Check whether render the main scene (exclude this scene) when transitioning
	 */
	public boolean isNeedBlackBackground() {
		return true;
	}
	
	/**
	 * Is this scene continue its update contents when another scene is shown.
	 */
	public boolean isUpdateWhenLostFocus() {
		return false;
	}
	
	/**
	 * Closes this scene.
	 */
	public void closeScene() {
		if (sceneManager != null) {
			sceneManager.closeScene(this);
		} else {
			Log.warning("Can not close a scene that not be managed by any scene "
							+ "manager");
		}
	}
	
	public void addInputProcessorFirst(InputProcessor inputProcessor) {
		inputProcessors.addFirst(inputProcessor);
	}
	
	public void removeInputProcessor(InputProcessor inputProcessor) {
		inputProcessors.remove(inputProcessor);
	}
	
	public boolean containsInputProcessor(InputProcessor inputProcessor) {
		return inputProcessors.contains(inputProcessor);
	}
}
