package app.core;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

final class TaskCompletionRunnable implements Runnable {
	private TaskCompletionSource completion;
	private Continuation task;
	private Task source;

	TaskCompletionRunnable(Continuation task, Task source, TaskCompletionSource completionSource) {
		this.task = task;
		this.source = source;
		completion = completionSource;
	}

	/**
	 * Runs the continuation on source and completes the paired task exactly once.
	 */
	public void run() {
		try {
			final Object then = this.task.then(this.source);
			if (!this.completion.trySetResult(then)) {
				throw new IllegalStateException("Cannot set the result of a completed task.");
			}
		} catch (Exception e) {
			if (!this.completion.trySetError(e)) {
				throw new IllegalStateException("Cannot set the error on a completed task.");
			}
		}
	}
}
