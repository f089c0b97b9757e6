package app.core;

import java.util.ArrayList;
import java.util.Date;

/**
 * Continues a news refresh once the change-event sync is done: PendingSave posts it to the main
 * looper, and it loads the events into the news list. Every path ends in a list callback, which
 * ends the refresh indicator.
 */
final class SyncCallback implements Runnable {
    final NewsFragment fragment;

    SyncCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A detached fragment has no list to fill.
        if (fragment.activity == null) {
            return;
        }
        UserSession session = UserSession.getInstance(fragment.activity);
        // With only placeholder items there is no date to start from, so the first page is fetched
        // instead.
        if (fragment.adapter.hasOnlyFakeItems()) {
            session.fetchVisibleEvents(new FirstPageLoadCallback(this));
            return;
        }
        // The list is newest first: the first real item has the newest date. Items sharing that
        // date are passed along so the query can leave them out.
        Date newest = null;
        ArrayList<NewsItem> sameDate = new ArrayList<NewsItem>();
        for (Object o : fragment.adapter.items) {
            NewsItem item = (NewsItem) o;
            // Placeholders are recognised by a type name starting with FAKE_, so renaming such a
            // type breaks this skip.
            if (item.type.name().startsWith("FAKE_")) {
                continue;
            }
            if (newest == null) {
                // Every real item needs a non-null date, because equals is called on it below.
                newest = item.date;
            } else if (!item.date.equals(newest)) {
                // The loop stops at the first older date, so only the leading run of the newest
                // date is collected.
                break;
            }
            sameDate.add(item);
        }
        session.fetchNewerEvents(newest, sameDate, new ListLoadCallback(this));
    }
}
