package app.core;

import android.app.Activity;

/**
 * Activity that carries the tracker backend (DeepLinkHandler, AdvertisingIdLoader).
 */
public abstract class HostActivity extends Activity {
    /**
     * Package-private and unset here; same-package code assigns it.
     */
    TrackerBackend backend;
}
