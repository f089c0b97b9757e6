/*
 * Runnable that ends the news list's refresh state and ignores any exception raised while doing
 * so.
 */
package app.core;

final class RefreshCompleteRunnable implements Runnable {
    private NewsFragment owner;

    RefreshCompleteRunnable(NewsFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        try {
            owner.newsList.onRefreshComplete();
        } catch (Exception e) {
            // the list may already be gone
        }
    }
}
