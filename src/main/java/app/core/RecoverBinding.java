/*
 * Handles the result of fetching a backup. On success it changes the progress text and starts
 * FileResolveTask on a new thread, with a RecoverBackupCallback that keeps this binding. On
 * failure it dismisses the dialog and shows a network, no-backup or unknown error, checked in that
 * order.
 */
package app.core;

import android.content.Context;

import com.parse.ParseException;
import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class RecoverBinding extends BackupUploader.BackupCallback {
    public final BackupCache host;
    public final MessageDialog progressDialog;
    /**
     * Kept so the follow-up callback can read it. Nothing here uses it.
     */
    final boolean emptyContactsFirst;
    /**
     * Both names refer to the same object as host.
     */
    public final BackupCache cache, fragment;
    /**
     * Refers to the same dialog as progressDialog.
     */
    public final MessageDialog dialog;

    RecoverBinding(BackupCache host, MessageDialog progressDialog, boolean emptyContactsFirst) {
        this.host = host;
        this.progressDialog = progressDialog;
        this.emptyContactsFirst = emptyContactsFirst;
        this.cache = this.fragment = host;
        this.dialog = progressDialog;
    }

    @Override
    public final void onResult(boolean networkError, boolean noBackup, ParseException error, BackupData backupData) {
        // The two flags are read only when an error is present.
        if (error == null) {
            this.progressDialog.descriptionView.setText(R.string.dialog_recover_backup_recovering_description_saving);
            Context context = this.host.getContext();
            RecoverBackupCallback callback = new RecoverBackupCallback(this);
            FileResolveTask task = new FileResolveTask(backupData, context, callback);
            // File resolution runs off the calling thread, and the progress dialog stays open for
            // the callback to close.
            new Thread(task).start();
        } else {
            if (networkError) {
                this.progressDialog.dismiss();
                MessageDialog.showNetworkError(this.host.getContext());
            } else if (noBackup) {
                this.progressDialog.dismiss();
                new MessageDialog(this.host.getContext(), R.string.dialog_recover_backup_error_title, R.string.dialog_recover_backup_error_description_no_backup, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            } else {
                this.progressDialog.dismiss();
                MessageDialog.showUnknownError(this.host.getContext(), error.getCode());
            }

        }
    }
}
