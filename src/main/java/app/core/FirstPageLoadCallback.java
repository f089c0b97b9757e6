/*
 * Delivers the first page of a list load to the fragment reached through SyncCallback. It ends the
 * pull-to-refresh state, adds the loaded items to the adapter, and shows or hides the welcome and
 * no-older footers according to the page size.
 */
package app.core;

import com.parse.ParseException;

import java.util.ArrayList;

public final class FirstPageLoadCallback extends BackupUploader.ListCallback {
    private SyncCallback owner;

    FirstPageLoadCallback(SyncCallback callback) {
        owner = callback;
    }

    @Override
    public final void onListLoaded(boolean networkError, ParseException parseException, ArrayList items) {
        // With no activity, the whole result is ignored, including the end of the refresh state.
        if (this.owner.fragment.activity != null) {
            this.owner.fragment.newsList.onRefreshComplete();
            if (parseException == null) {
                this.owner.fragment.adapter.addItems(items);
                // A page of under 10 items is taken as the last one: 7 items show both footers,
                // while 10 hide them.
                this.owner.fragment.adapter.setWelcomeVisible(items.size() < 10);
                this.owner.fragment.adapter.setNoOlderVisible(items.size() < 10);
            } else if (networkError && ((FragmentHostActivity) this.owner.fragment.activity).currentFragment == this.owner.fragment) {
                MessageDialog.showNetworkError(this.owner.fragment.activity);
            } else if (((FragmentHostActivity) this.owner.fragment.activity).currentFragment == this.owner.fragment) {
                MessageDialog.showUnknownError(this.owner.fragment.activity, parseException.getCode());
            }
        }
    }
}
