/*
 * A task that runs once a resource pointer is delivered: ResourceManager calls setup and then
 * addToExecutor, and run dispatches to receivedResource, or to errorLoadResource when the pointer
 * is null. Receivers for the same pointer form a linked chain through nextReceiver, and starting
 * the head starts each follower with the same pointer.
 */
package com.talvovex.jarvis.resources;

import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.jarvis.core.CodeExecutor;

public abstract class ResourceReceiver extends ExecutableTask {

	private JResourcePointer pointer;
	
	private ResourceReceiver nextReceiver;
	
	public ResourceReceiver(CodeExecutor executor) {
		super(executor);
	}
	
	public ResourceReceiver(CodeExecutor executor, float duration) {
		super(executor, duration);
	}
	
	/**
	 * Process received resource here, in executable context
	 */
	protected abstract void receivedResource(JResourcePointer p);

	/**
	 * Does nothing by default; override it to react to a failed load.
	 */
	protected void errorLoadResource() {
		
	}
	
	public void setup(JResourcePointer p) {
		this.pointer = p;
	}
	
	public ResourceReceiver getNextReceiver() {
		return nextReceiver;
	}
	
	public void setNextReceiver(ResourceReceiver nextReceiver) {
		this.nextReceiver = nextReceiver;
	}

	@Override
	public void addToExecutor() {
		super.addToExecutor();
		if (nextReceiver != null) {
			nextReceiver.setup(pointer);
			nextReceiver.addToExecutor();
		}
	}
	
	@Override
	protected final void run() {
		if (pointer != null) {
			receivedResource(pointer);
		} else {
			errorLoadResource();
		}
	}
}
