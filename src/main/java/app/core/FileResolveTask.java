/*
 * Gets a file for a BackupData, reusing its cached file or creating one with the context, then
 * hands it to the RecoverBackupCallback. The hand-off is posted to the main looper through
 * FileReadyRunnable, so the callback runs on the main thread whatever thread runs this task.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

final class FileResolveTask implements Runnable {

    private BackupData source;
    private Context context;
    final RecoverBackupCallback callback;

    FileResolveTask(BackupData info, Context context, RecoverBackupCallback callback) {
        this.source = info;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        File cachedFile = source.getCachedFile();
        // A null cached file means none exists yet, so createFile builds one from the context.
        if (cachedFile == null) {
            cachedFile = source.createFile(context);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new FileReadyRunnable(this, cachedFile));
    }
}
