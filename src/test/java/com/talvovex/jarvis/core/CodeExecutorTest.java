/*
 * Checks how CodeExecutor runs ExecutableTasks. Tasks added with addToExecutor run only inside
 * update, on the thread that calls it, in the order they were queued. A duration holds a task back
 * until enough update time has passed. clear drops queued tasks, and after dispose new additions
 * never run. A task queued while another is running waits for the next update.
 */
package com.talvovex.jarvis.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CodeExecutorTest {

	private static ExecutableTask record(CodeExecutor executor, final List<String> log, final String name, float duration) {
		return new ExecutableTask(executor, duration) {
			@Override
			protected void run() {
				// Each entry records the task name and the running thread's name, so the
				// assertions can check which thread ran it.
				log.add(name + "@" + Thread.currentThread().getName());
			}
		};
	}

	@Test
	public void tasksFromAnotherThreadRunOnUpdateInOrder() throws Exception {
		final CodeExecutor executor = new CodeExecutor();
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 100; i++) record(executor, log, "t" + i, 0).addToExecutor();
			}
		}, "worker");
		worker.start();
		worker.join();
		// The worker has finished queueing, yet nothing has run because update has not been
		// called.
		assertEquals(0, log.size());

		executor.update(0.016f);
		assertEquals(100, log.size());
		String self = Thread.currentThread().getName();
		assertEquals("t0@" + self, log.get(0));
		assertEquals("t99@" + self, log.get(99));
	}

	@Test
	public void durationDelaysAndClearDropsAndDisposeRefuses() {
		CodeExecutor executor = new CodeExecutor();
		List<String> log = new ArrayList<String>();
		record(executor, log, "late", 0.5f).addToExecutor();
		// A step of 0.3 is short of the 0.5 duration. The second step brings the total to 0.6,
		// which lets the task run.
		executor.update(0.3f);
		assertEquals(0, log.size());
		executor.update(0.3f);
		assertEquals(1, log.size());

		record(executor, log, "cleared", 0).addToExecutor();
		executor.clear();
		executor.update(1f);
		assertEquals(1, log.size());

		executor.dispose();
		record(executor, log, "refused", 0).addToExecutor();
		executor.update(1f);
		assertEquals(1, log.size());
	}

	@Test
	public void taskQueuedWhileRunningWaitsForNextUpdate() {
		final CodeExecutor executor = new CodeExecutor();
		final List<String> log = new ArrayList<String>();
		new ExecutableTask(executor) {
			@Override
			protected void run() {
				log.add("first");
				record(executor, log, "second", 0).addToExecutor();
			}
		}.addToExecutor();
		executor.update(0);
		assertEquals(1, log.size());
		executor.update(0);
		assertEquals(2, log.size());
	}
}
