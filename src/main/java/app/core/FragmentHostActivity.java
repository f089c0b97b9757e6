/*
 * Activity base that swaps BaseFragments into one container and lets the visible fragment
 * intercept back presses. BaseFragment sets currentFragment and calls navigationHelper when it
 * attaches. showFragment replaces the container's content, and onBackPressed asks that fragment
 * before falling back to the default.
 */
package app.core;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

public abstract class FragmentHostActivity extends ActivityHost {
    public NavigationHatUpdater navigationHelper = null;
    public static abstract class HostListener {
        private MainActivity activity;

        public HostListener(MainActivity activity) {
            this.activity = activity;
        }

        public abstract void onFragment(BaseFragment fragment);
    }
    public BaseFragment currentFragment = null;

    private int fragmentContainerId = R.id.fragmentContainer;

    public final void showFragment(BaseFragment fragment, boolean addToBackstack, boolean animate) {
        TransactionBuilder transaction = getSupportFragmentManager().beginTransaction();
        transaction.prepare();
        if (animate) {
            transaction.setAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            // Zero resource ids turn off all four animations.
            transaction.setAnimations(0, 0, 0, 0);
        }
        // The class name is both the fragment tag and the back stack entry name, so two instances
        // of one class share a tag.
        transaction.replace(this.fragmentContainerId, fragment, fragment.getClass().getName());
        if (addToBackstack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With no current fragment yet, the default back handling always runs.
        if (this.currentFragment == null || !this.currentFragment.handlesBackPress()) {
            super.onBackPressed();
        }
    }
}
