package app.core;

import android.view.View;

/**
 * Opens the welcome video from the welcome row of the news list.
 */
final class WelcomeClickListener implements View.OnClickListener {
    private NewsAdapter adapter;

    WelcomeClickListener(NewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The event is tracked before the switch. The cast throws ClassCastException unless the
        // adapter's context is a FragmentHostActivity.
        UserSession.getInstance(adapter.getContext()).trackEvent(UserSession.ViewId.news_xRowWelcome);
        ((FragmentHostActivity) adapter.getContext()).showFragment(new WelcomeVideoFragment(), true, true);
    }
}
