package app.core;

import android.view.View;

import com.ixratra.ixratra.R;

import com.parse.ParseException;

import java.util.ArrayList;

/**
 * Fills the recover list with the loaded backups, then asks which of them were bought.
 */
final class RefreshBackupsCallback extends UserSession.ItemsCallback {
    private RecoverBackupFragment fragment;
    private boolean incremental;

    RefreshBackupsCallback(RecoverBackupFragment fragment, boolean incremental) {
        this.fragment = fragment;
        this.incremental = incremental;
    }

    /**
     * An incremental refresh adds to the rows already shown instead of replacing them.
     */
    @Override
    public final void onItemsLoaded(ParseException e, ArrayList items) {
        // The view may be gone by the time the result arrives; then only the progress hide is
        // skipped.
        View view = fragment.getView();
        if (view != null) {
            view.findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
        }
        BackupCache adapter = RecoverBackupFragment.getAdapter(fragment);
        if (e == null) {
            if (!incremental) {
                // A full refresh clears even when items is null, leaving an empty list.
                adapter.backups.clear();
            }
            if (items != null) {
                adapter.backups.addAll(items);
            }
            adapter.notifyDataSetChanged();
            // Purchase state is fetched only after a successful load, so it is applied to the rows
            // just shown.
            UserSession.getInstance(fragment.activity).fetchLatestPurchase(new UserSession.BackupListCallback(fragment));
        } else if (e.getCode() == ParseException.CONNECTION_FAILED) {
            MessageDialog.showNetworkError(fragment.activity);
        } else {
            MessageDialog.showUnknownError(fragment.activity, e.getCode());
        }
    }
}
