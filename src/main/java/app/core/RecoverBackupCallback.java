/*
 * Acts on the backup file chosen for recovery, using the progress dialog and the cache held in the
 * binding.
 */
package app.core;

import android.content.Intent;
import android.os.Handler;

import com.ixratra.ixratra.R;

import java.io.File;
import java.util.EnumSet;

public final class RecoverBackupCallback extends BackupData.Callback {
	public final RecoverBinding binding;

	RecoverBackupCallback(RecoverBinding binding) {
		this.binding = binding;
	}

	@Override
	public final void onFileSelected(File file) {
		// A null file is reported with the file-write error dialog after the progress dialog
		// closes.
		if (file != null) {
			// When contacts must be emptied first, the dialog stays open with new text, and
			// BackgroundService gets the empty-contacts action. EmptyContactsRunnable then runs
			// 1000 ms later on a Handler bound to the calling thread's looper.
			if (binding.emptyContactsFirst) {
				binding.dialog.descriptionView.setText(R.string.dialog_recover_backup_recovering_description_emptying);
				final Intent intent = new Intent(binding.cache.getContext(), BackgroundService.class);
				intent.setAction(BackgroundService.ACTION_EMPTY_CONTACTS);
				binding.cache.getContext().startService(intent);
				new Handler().postDelayed(new EmptyContactsRunnable(this, file), 1000L);
			} else {
				// The progress dialog is closed before the backup file is opened.
				binding.dialog.dismiss();
				BackupCache.openBackupFile(binding.cache, file);
			}
		} else {
			binding.dialog.dismiss();
			new MessageDialog(binding.cache.getContext(), R.string.dialog_recover_backup_error_title,
							  R.string.dialog_recover_backup_error_description_file_write, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
		}
	}
}
