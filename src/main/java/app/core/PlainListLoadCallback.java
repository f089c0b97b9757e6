/*
 * Bound directly to a NewsFragment: it ends the refresh state, adds the loaded items, and shows
 * both footers when fewer than 10 arrive.
 */
package app.core;

import com.parse.ParseException;

import java.util.ArrayList;

public final class PlainListLoadCallback extends BackupUploader.ListCallback {
    private NewsFragment owner;

    PlainListLoadCallback(NewsFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onListLoaded(boolean networkError, ParseException parseException, ArrayList items) {
        // Nothing happens when the fragment has no activity.
        if (this.owner.activity != null) {
            this.owner.newsList.onRefreshComplete();
            if (parseException == null) {
                this.owner.adapter.addItems(items);
                this.owner.adapter.setWelcomeVisible(items.size() < 10);
                this.owner.adapter.setNoOlderVisible(items.size() < 10);
            } else if (networkError) {
                MessageDialog.showNetworkError(this.owner.activity);
            } else {
                MessageDialog.showUnknownError(this.owner.activity, parseException.getCode());
            }
        }
    }
}
