package app.core;

import com.parse.ParseConfig;
import com.parse.ParseException;

/**
 * Takes the recover list's badge rules from the Parse config, then loads the backups.
 */
final class ConfigCallback implements com.parse.ConfigCallback {
    private RecoverBackupFragment fragment;

    ConfigCallback(RecoverBackupFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fetch error is not reported; loading proceeds with the current or default values either
     * way.
     */
    @Override
    public final void done(ParseConfig config, ParseException e) {
        // On failure the last fetched config (or an empty one) gives the defaults.
        if (config == null) {
            config = ParseConfig.getCurrentConfig();
        }
        BackupCache adapter = RecoverBackupFragment.getAdapter(fragment);
        // Each key falls back to its default (3, 1, false) when missing or of another type.
        adapter.highlightLimit = config.getNumber("backupHighlightLimit", 3);
        adapter.visibleNewCount = config.getInt("backupVisibleNewCount", 1);
        adapter.hideRecent = config.getBoolean("backupHideRecent", false);
        // Loading starts only after the limits are set, so the list is first built with them.
        RecoverBackupFragment.refreshBackups(fragment, false);
    }
}
