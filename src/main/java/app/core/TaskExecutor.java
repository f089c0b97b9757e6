/*
 * Runs the task on AsyncTask's shared thread pool, so several tasks may run at the same time.
 */
package app.core;

import android.os.AsyncTask;

class TaskExecutor {
    static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    params);
    }
}
