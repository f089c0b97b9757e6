package app.core;

import android.app.Activity;

/**
 * Activity base whose fragments run on the platform's own FragmentManager; the manager is offered
 * under the support-library name the callers use.
 */
public abstract class BaseActivity extends Activity {
    public SupportFragmentManager getSupportFragmentManager() {
        // Each call wraps the platform manager in a new object, so results should not be compared
        // by identity.
        return new SupportFragmentManager(getFragmentManager());
    }
}
