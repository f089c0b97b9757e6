/*
 * Delivers a resolved file to the callback of the FileResolveTask that posted it on the main
 * looper.
 */
package app.core;

import java.io.File;

final class FileReadyRunnable implements Runnable {

    private FileResolveTask task;
    private File file;

    FileReadyRunnable(FileResolveTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        task.callback.onFileSelected(file);
    }
}
