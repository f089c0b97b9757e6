/*
 * Base for fragments shown by a FragmentHostActivity. When the host activity is created, the
 * fragment announces itself to the host's navigation helper and becomes the host's current
 * fragment for back-press routing. It can also make one view hide the keyboard on tap, and it
 * tints the platform overscroll drawables with app colours.
 */
package app.core;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.ixratra.ixratra.R;

public abstract class BaseFragment extends CompatFragment {
    /**
     * Returning true tells FragmentHostActivity that the fragment has consumed the back press, so
     * the default back handling is skipped.
     */
    public boolean handlesBackPress() {
        return false;
    }

    public void onPostCreate() {
    }

    /**
     * Id of a view that hides the keyboard when tapped; 0 means none, and a nonzero id must exist
     * in this fragment's view.
     */
    protected abstract int getClickTargetId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a FragmentHostActivity, or this cast throws.
        FragmentHostActivity host = (FragmentHostActivity) this.activity;
        if (host.navigationHelper != null) {
            host.navigationHelper.onFragment(this);
        }
        host.currentFragment = this;
        int targetId;
        if ((targetId = this.getClickTargetId()) != 0) {
            View view = this.getView().findViewById(targetId);
            view.setClickable(true);
            view.setOnClickListener(new HideKeyboardClickListener(this));
        }
        // The drawables are looked up by name in the android package; if one is absent,
        // getIdentifier gives 0, getDrawable throws, and the catch leaves the look unchanged.
        try {
            int id = this.resources().getIdentifier("overscroll_glow", "drawable", "android");
            Drawable drawable = this.resources().getDrawable(id);
            if (drawable != null) {
                drawable.setColorFilter(this.resources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
            }
            id = this.resources().getIdentifier("overscroll_edge", "drawable", "android");
            drawable = this.resources().getDrawable(id);
            if (drawable != null) {
                drawable.setColorFilter(this.resources().getColor(R.color.primary_gray), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception ignore) {
        }
    }
}
