/*
 * The answer to one HTTP request, delivered as a task: the HTTP client fills in the fields and
 * queues it, and run reads them on the executor's thread.
 */
package com.talvovex.jarvis.http;

import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.ExecutableTask;

public abstract class HttpHandler extends ExecutableTask {

	/** False when the request could not be made or got no answer. */
	public boolean requestSuccess;
	public int responseCode;
	public String response;

	public HttpHandler(CodeExecutor executor) {
		super(executor);
	}
}
