package app.core;

import com.parse.ParseException;

/**
 * Delivers a profile save result to the owner's task listener when run, for example posted to
 * another thread.
 */
final class ProfileSaveRunnable implements Runnable {
    private UploadResultCallback saver;
    private boolean networkError;
    private ParseException error;

    ProfileSaveRunnable(UploadResultCallback profileSaver, boolean networkError, ParseException parseException) {
        this.saver = profileSaver;
        this.networkError = networkError;
        this.error = parseException;
    }

    @Override
    public final void run() {
        // The chain saver.owner.task.listener must be fully set by the time this runs.
        this.saver.owner.task.listener.onSimpleResult(this.networkError, this.error);
    }
}
