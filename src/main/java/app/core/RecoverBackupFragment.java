package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.parse.ParseConfig;
import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

/**
 * Fragment that lists backups and fetches the latest backup summary when its activity is created.
 */
public final class RecoverBackupFragment extends BaseFragment {

    private BackupCache adapter = null;

    /**
     * Gives package callbacks the adapter; it is null until onActivityCreated first runs.
     */
    public static BackupCache getAdapter(final RecoverBackupFragment f) {
        return f.adapter;
    }

    /**
     * incremental is passed through unchanged to RefreshBackupsCallback, which handles the loaded
     * list.
     */
    public static void refreshBackups(final RecoverBackupFragment f, final boolean incremental) {
        // Each call starts a new fetch; results go to RefreshBackupsCallback, which also hides the
        // header progress.
        BackupUploader
                .getInstance(f.activity)
                .fetchBackups(new RefreshBackupsCallback(f, incremental));
    }

    @Override
    protected final int getClickTargetId() {
        // The title bar back button is this screen's click target.
        return R.id.titlebarBack;
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_recover_backup, container, false);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The adapter is kept when the view is recreated, so the list keeps its contents.
        if (adapter == null) {
            adapter = new BackupCache(activity);
        }

        ListView lstBackups = (ListView) getView()
                .findViewById(R.id.lstBackups);
        lstBackups.setAdapter(adapter);

        // Made visible on every creation; RefreshBackupsCallback hides it when a load answers, on
        // success or error.
        getView().findViewById(R.id.linlaHeaderProgress).setVisibility(
                View.VISIBLE);

        // The callback holds this fragment and may run after the view is gone.
        ParseConfig.getInBackground(new ConfigCallback(this));

        final View btnInvite = getView().findViewById(
                R.id.btnInviteFriends);
        btnInvite.setOnClickListener(new InviteFriendsClickListener(this));

        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        final MainActivity activity = (MainActivity) this.activity;

        // Fetches the latest backup summary every time onActivityCreated runs, including after recreation.
        BackupUploader
                .getInstance(activity)
                .fetchLatestBackup(new BackupCallback(activity));
    }
}
