/*
 * A bag: the resources one user (a scene, a feature) holds through a ResourceManager. It keeps a
 * reference on each pointer until dispose; update drives loading until every pointer is resolved.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

public class ResourceHandle {

	private final ResourceManager manager;
	final ArrayList<JResourcePointer> list = new ArrayList<JResourcePointer>();
	/** True while nothing is waiting to load; ResourceManager sets it false when it queues. */
	boolean finished = true;
	private boolean disposed;

	public ResourceHandle(ResourceManager manager) {
		this.manager = manager;
	}

	/** Appends the pointers, taking a reference on each; returns how many were appended. */
	int addPointers(ResourceManager manager, ArrayList<JResourcePointer> pointers) {
		int added = 0;
		for (int i = 0, n = pointers.size(); i < n; i++) {
			JResourcePointer pointer = pointers.get(i);
			if (pointer == null) continue;
			list.add(pointer);
			pointer.addReference(manager);
			added++;
		}
		return added;
	}

	/** Loads for a while; true once every pointer is resolved (or the bag is disposed). */
	public boolean update() {
		if (finished || disposed) return true;
		finished = manager.tryFinishBag(this);
		return finished;
	}

	public void finishLoading() {
		while (!update()) {
			Thread.yield();
		}
	}

	/** Share of resolved pointers, 1 for an empty bag. */
	public float getLoadRatio() {
		if (list.isEmpty()) return 1f;
		int done = 0;
		for (int i = 0, n = list.size(); i < n; i++) {
			if (list.get(i).isAvailable()) done++;
		}
		return done / (float) list.size();
	}

	/** The loaded resource; throws if it failed or is not loaded. */
	public Object get(JResourcePointer pointer) {
		if (pointer.isFailedToLoad() || !pointer.isAvailable()) {
			throw new GdxRuntimeException("resource not loaded: " + pointer.getPath());
		}
		return pointer.getResource();
	}

	public <T> T get(JResourcePointer pointer, Class<T> type) {
		return type.cast(get(pointer));
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void dispose() {
		if (disposed) return;
		disposed = true;
		manager.releaseBag(this);
	}
}
