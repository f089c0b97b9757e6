package app.core;

import android.app.Activity;

/**
 * Activity that carries the tracker backend (DeepLinkHandler, SyncRunnable).
 */
public abstract class HostActivity extends Activity {
    TrackerBackend backend;
}
