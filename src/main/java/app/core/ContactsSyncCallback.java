/*
 * Receives the change-event list fetched for SyncManager.sync. It hands the list, the cloud flag
 * and any Parse error to a PendingSave that runs on a newly started thread, together with the
 * manager, notify flag and listener held here.
 */
package app.core;

import com.parse.ParseException;

import java.util.ArrayList;

public final class ContactsSyncCallback extends BackupUploader.ListCallback {

	final SyncManager helper;
	final boolean shouldNotify;
	final SyncCallback callback;

	ContactsSyncCallback(
			final SyncManager helper,
			final boolean shouldNotify,
			final SyncCallback callback) {
		this.helper = helper;
		this.shouldNotify = shouldNotify;
		this.callback = callback;
	}

	@Override
	public final void onListLoaded(final boolean fromCloud, final ParseException pe, final ArrayList contacts) {
		new Thread(new PendingSave(this, contacts, fromCloud, pe)).start();
	}
}
