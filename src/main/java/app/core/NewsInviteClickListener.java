package app.core;

import android.view.View;

/** Called when the user presses the invite button on the News Fragment. */
final class NewsInviteClickListener implements View.OnClickListener {
    private NewsFragment fragment;

    /** Constructor taking a {@link NewsFragment}. */
    NewsInviteClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * fragment.activity must be a FragmentHostActivity, or the cast throws before the tap is
     * tracked.
     */
    @Override
    public final void onClick(View v) {
        ((FragmentHostActivity) fragment.activity).showFragment(new InviteFragment(), true, true);
        BackupUploader.getInstance(fragment.activity).trackEvent(BackupUploader.ViewId.news_btnInvite);
    }
}
