/*
 * Ends an upload: clears the task's busy flag, then, if a listener is set, posts a
 * ProfileSaveRunnable carrying the result to the main thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.parse.ParseException;

public final class UploadResultCallback extends BackupUploader.SimpleCallback {

    final UploadTask owner;

    UploadResultCallback(UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onSimpleResult(boolean networkError, ParseException e) {
        // Cleared first, on the callback's thread, so the flag is reset even when no listener is
        // attached.
        owner.task.state.busy.set(false);
        if (owner.task.listener != null) {
            new Handler(Looper.getMainLooper()).post(new ProfileSaveRunnable(this, networkError, e));
        }
    }
}
