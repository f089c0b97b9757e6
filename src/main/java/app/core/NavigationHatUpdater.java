/*
 * Keeps the four navigation indicator views in step with the fragment that is shown. When the host
 * reports one of the news, profile, backup or settings fragments, only the matching indicator is
 * shown.
 */
package app.core;

import android.view.View;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

public final class NavigationHatUpdater extends FragmentHostActivity.HostListener {

    private MainActivity activity;

    public NavigationHatUpdater(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onFragment(BaseFragment fragment) {
        // Classes are compared exactly, so subclasses do not match. A null fragment or any other
        // fragment leaves the indicators as they were.
        if (fragment != null && (fragment.getClass() == NewsFragment.class || fragment.getClass() == ProfileFragment.class || fragment.getClass() == app.core.BackupFragment2.class || fragment.getClass() == SettingsFragment.class)) {
            // INVISIBLE keeps each indicator's layout space, so the bar does not shift as the
            // selection moves.
            this.activity.findViewById(R.id.hatNews).setVisibility(fragment.getClass() == NewsFragment.class ? View.VISIBLE : View.INVISIBLE);
            this.activity.findViewById(R.id.hatProfile).setVisibility(fragment.getClass() == ProfileFragment.class ? View.VISIBLE : View.INVISIBLE);
            this.activity.findViewById(R.id.hatBackup).setVisibility(fragment.getClass() == app.core.BackupFragment2.class ? View.VISIBLE : View.INVISIBLE);
            this.activity.findViewById(R.id.hatSettings).setVisibility(fragment.getClass() == SettingsFragment.class ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
