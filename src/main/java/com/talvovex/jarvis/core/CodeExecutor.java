/*
 * Runs queued tasks on the thread that calls update (the render thread). Tasks may be queued from
 * any thread; a task with a duration waits that many seconds of update time before it runs.
 */
package com.talvovex.jarvis.core;

import java.util.ArrayList;

public class CodeExecutor {

	private final ArrayList<ExecutableTask> incoming = new ArrayList<ExecutableTask>();
	private final ArrayList<ExecutableTask> waiting = new ArrayList<ExecutableTask>();
	private final ArrayList<ExecutableTask> running = new ArrayList<ExecutableTask>();
	private boolean disposed;

	/** Thread-safe; ignored once the executor is disposed. */
	void add(ExecutableTask task) {
		synchronized (incoming) {
			if (!disposed) incoming.add(task);
		}
	}

	/**
	 * Runs every task whose delay has passed. Tasks queued while this runs wait for the next
	 * update.
	 */
	public void update(float delta) {
		synchronized (incoming) {
			waiting.addAll(incoming);
			incoming.clear();
		}
		running.clear();
		for (int i = waiting.size() - 1; i >= 0; i--) {
			ExecutableTask task = waiting.get(i);
			task.remaining -= delta;
			if (task.remaining <= 0) {
				running.add(0, task);
				waiting.remove(i);
			}
		}
		for (int i = 0, n = running.size(); i < n; i++) {
			running.get(i).run();
		}
		running.clear();
	}

	/** Drops every queued task; the executor stays usable. */
	public void clear() {
		synchronized (incoming) {
			incoming.clear();
		}
		waiting.clear();
	}

	/** Drops every queued task and refuses new ones. */
	public void dispose() {
		synchronized (incoming) {
			disposed = true;
		}
		clear();
	}
}
