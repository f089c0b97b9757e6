package app.core;

import android.os.AsyncTask;

class TaskExecutor {
    static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> p_task, Params... p_args) {

            // Uses the shared thread pool, so tasks submitted here may run in parallel.
            p_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    p_args);
    }
}
