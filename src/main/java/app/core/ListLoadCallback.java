/*
 * Ends the refresh state of the fragment reached through SyncCallback and passes later pages of a
 * list load to its adapter.
 */
package app.core;

import com.parse.ParseException;

import java.util.ArrayList;

/**
 * Same as FirstPageLoadCallback, but it only adds the items and leaves the end and footer
 * state unchanged.
 */
public final class ListLoadCallback extends BackupUploader.ListCallback {
    private SyncCallback owner;

    ListLoadCallback(SyncCallback callback) {
        owner = callback;
    }

    @Override
    public final void onListLoaded(boolean networkError, ParseException parseException, ArrayList items) {
        // Nothing happens, not even the end of the refresh, when the fragment has no activity.
        if (this.owner.fragment.activity != null) {
            this.owner.fragment.newsList.onRefreshComplete();
            if (parseException == null) {
                this.owner.fragment.adapter.addItems(items);
            } else if (networkError && ((FragmentHostActivity) this.owner.fragment.activity).currentFragment == this.owner.fragment) {
                MessageDialog.showNetworkError(this.owner.fragment.activity);
            } else if (((FragmentHostActivity) this.owner.fragment.activity).currentFragment == this.owner.fragment) {
                MessageDialog.showUnknownError(this.owner.fragment.activity, parseException.getCode());
            }
        }
    }
}
