/*
 * Scroll listener for the invite list that logs the invite_xScroll tutorial step through
 * UserSession each time the scroll state changes; per-item scroll events are ignored.
 */
package app.core;

import android.widget.AbsListView;

final class InviteScrollListener implements AbsListView.OnScrollListener {

    private InviteFragment fragment;

    InviteScrollListener(InviteFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs on every scroll-state change, not once per gesture.
        UserSession.getInstance(fragment.getActivity()).logTutorialStep(fragment, UserSession.TutorialStep.invite_xScroll);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
