package app.core;

import android.os.Bundle;

import com.ixratra.ixratra.R;

/**
 * Logged-out entry screen: hosts the welcome tutorial and, from it, login and sign-up.
 */
public class WelcomeActivity extends FragmentHostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // After a restart the platform restores the fragments itself.
        if (savedInstanceState == null) {
            // Adding it again after a restart would put a second welcome fragment over the
            // restored one.
            showFragment(new WelcomeFragment(), false, false);
        }
    }
}
