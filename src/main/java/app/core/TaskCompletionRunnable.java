/*
 * Runs a continuation on the source task and completes the TaskCompletionSource with its return
 * value, or with any exception it throws.
 */
package app.core;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

final class TaskCompletionRunnable implements Runnable {
	private TaskCompletionSource completion;
	private Continuation continuation;
	private Task source;

	TaskCompletionRunnable(Continuation continuation, Task source, TaskCompletionSource completionSource) {
		this.continuation = continuation;
		this.source = source;
		completion = completionSource;
	}

	public void run() {
		try {
			if (!this.completion.trySetResult(this.continuation.then(this.source))) {
				// This throw is caught below, so an already completed source then fails
				// trySetError too, and run ends by throwing the second IllegalStateException.
				throw new IllegalStateException("Cannot set the result of a completed task.");
			}
		} catch (Exception e) {
			if (!this.completion.trySetError(e)) {
				throw new IllegalStateException("Cannot set the error on a completed task.");
			}
		}
	}
}
