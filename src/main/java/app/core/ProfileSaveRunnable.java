package app.core;

import com.parse.ParseException;

/**
 * Delivers a profile save result to the owner's helper callback when run, for example posted to
 * another thread.
 */
final class ProfileSaveRunnable implements Runnable {
    private ProfileSaver saver;
    private boolean saved;
    private ParseException error;

    ProfileSaveRunnable(ProfileSaver profileSaver, boolean saved, ParseException parseException) {
        this.saver = profileSaver;
        this.saved = saved;
        this.error = parseException;
    }

    @Override
    public final void run() {
        // The chain saver.owner.helper.callback must be fully set by the time this runs.
        this.saver.owner.helper.callback.onSimpleResult(this.saved, this.error);
    }
}
