package app.core;

import com.parse.ProgressCallback;

/**
 * Forwards the progress of a Parse upload to the backup progress notification.
 */
final class ProgressReporter implements ProgressCallback {
    private BackupUploader.BackupUploadCallback uploadCallback;

    /** Instantiates a {@link ProgressReporter}. */
    ProgressReporter(ParseBackend parseBackend, BackupUploader.BackupUploadCallback uploadCallback) {
        this.owner = parseBackend;
        this.uploadCallback = uploadCallback;
    }

    /**
     * Called with the current progress of the upload.
     * @param percentDone the percentage of the upload.
     */
    @Override
    public final void done(Integer percentDone) {
        // Progress is reported against a maximum of 100, so percentDone is expected to be in the
        // range 0 to 100.
        BackupService.updateProgress(uploadCallback.service, percentDone, 100);
    }

    private ParseBackend owner;
}
