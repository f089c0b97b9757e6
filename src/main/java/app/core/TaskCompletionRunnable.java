package app.core;

final class TaskCompletionRunnable implements Runnable {
	private BackgroundTask.CompletionSource completion;
	private TaskContinuation task;
	private BackgroundTask source;

	TaskCompletionRunnable(TaskContinuation task, BackgroundTask source, BackgroundTask.CompletionSource completionSource) {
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
