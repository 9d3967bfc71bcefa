/*
 * A piece of code that runs once on a CodeExecutor: addToExecutor queues it (from any thread) and
 * the executor calls run on its own thread, after the optional duration (seconds) has passed.
 */
package com.talvovex.jarvis.core;

public abstract class ExecutableTask {

	private final CodeExecutor executor;
	private final float duration;
	/** Seconds left before run; set when queued, counted down by the executor. */
	float remaining;

	public ExecutableTask(CodeExecutor executor) {
		this(executor, 0f);
	}

	public ExecutableTask(CodeExecutor executor, float duration) {
		this.executor = executor;
		this.duration = duration;
	}

	public void addToExecutor() {
		remaining = duration;
		executor.add(this);
	}

	protected abstract void run();
}
