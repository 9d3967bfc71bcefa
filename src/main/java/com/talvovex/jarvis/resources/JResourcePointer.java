/*
 * Names one resource (type, path, loader parameters) and carries its state for ResourceManager:
 * the loaded object or the load failure, how many bags hold it (reference count), whether it is
 * queued with the AssetManager (preload count), and how long it may stay loaded once no bag holds
 * it (keep-alive, or long-term until releaseLongTermResources). The pointer is "available" once it
 * is resolved, loaded or failed.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.talvovex.jarvis.log.Log;

public class JResourcePointer {

	private static int totalRefCount;

	private final Class<?> type;
	private final String originalPath;
	@SuppressWarnings("rawtypes")
	private final AssetLoaderParameters parameters;
	private String path;
	private boolean pathCorrected;

	private Object resource;
	private boolean available;
	private boolean failedToLoad;

	private int refCount;
	private int refCountPreload;
	private long deadTime;
	private long keepAliveDuration;
	private boolean longTerm;

	public JResourcePointer(Class<?> type, String path) {
		this(type, path, null, true);
	}

	/**
	 * async: kept for the callers; every pointer loads through the AssetManager's background
	 * queue.
	 */
	@SuppressWarnings("rawtypes")
	public JResourcePointer(Class<?> type, String path, AssetLoaderParameters parameters, boolean async) {
		this.type = type;
		this.originalPath = path;
		this.path = path;
		this.parameters = parameters;
	}

	/** Milliseconds to stay loaded once no bag holds it; 0 or less unloads at once. */
	public JResourcePointer keepAlive(long durationMillis) {
		this.keepAliveDuration = durationMillis;
		return this;
	}

	/** Stays loaded with no bag until ResourceManager.releaseLongTermResources. */
	public JResourcePointer longTerm() {
		this.longTerm = true;
		return this;
	}

	public static int getTotalRefCount() {
		return totalRefCount;
	}

	@SuppressWarnings("rawtypes")
	public Class getType() {
		return type;
	}

	@SuppressWarnings("rawtypes")
	public AssetLoaderParameters getParameters() {
		return parameters;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isPathCorrected() {
		return pathCorrected;
	}

	public void setPathCorrected(boolean pathCorrected) {
		this.pathCorrected = pathCorrected;
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isFailedToLoad() {
		return failedToLoad;
	}

	public void markFailedToLoad(String reason, Throwable error) {
		Log.error("resource ", path, " failed to load (", reason, ")", error);
		failedToLoad = true;
		available = true;
	}

	/** A null resource (unload) makes the pointer unresolved again, to be queued anew. */
	public void setResource(ResourceManager manager, Object resource) {
		this.resource = resource;
		this.available = resource != null;
		if (resource == null) refCountPreload = 0;
	}

	public Object getResource() {
		return resource;
	}

	public int getRefCountPreload() {
		return refCountPreload;
	}

	public void addPreloadReference(ResourceManager manager) {
		refCountPreload++;
	}

	public int getRefCount() {
		return refCount;
	}

	void addReference(ResourceManager manager) {
		refCount++;
		totalRefCount++;
	}

	public void release(ResourceManager manager) {
		refCount--;
		totalRefCount--;
		if (refCount == 0) deadTime = System.currentTimeMillis();
	}

	public long getDeadTime() {
		return deadTime;
	}

	public long getKeepAliveDuration() {
		return keepAliveDuration;
	}

	public boolean isLongTerm() {
		return longTerm;
	}
}
