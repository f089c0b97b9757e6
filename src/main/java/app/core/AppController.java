package app.core;

import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends labelled analytics events. An event that fails for lack of network is kept and sent again
 * when the network comes back.
 */
final class AppController {
    static AppController instance;
    boolean connected;
    private final ArrayList<String[]> pending = new ArrayList<String[]>();

    /**
     * Only CONNECTION_FAILED errors are queued for a resend; other failures are dropped. The
     * callback may run on another thread, hence the lock.
     */
    void trackEvent(final String action, final String label) {
        HashMap<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("label", label);
        ParseAnalytics.trackEventInBackground(action, dimensions, new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null && e.getCode() == ParseException.CONNECTION_FAILED) {
                    synchronized (pending) {
                        pending.add(new String[] {action, label});
                    }
                }
            }
        });
    }

    void onNetworkAvailable() {
        ArrayList<String[]> events;
        synchronized (pending) {
            // The queue is copied and cleared under the lock. Events that fail again during the
            // resend go into the fresh queue, not into this loop.
            events = new ArrayList<String[]>(pending);
            pending.clear();
        }
        for (String[] event : events) {
            trackEvent(event[0], event[1]);
        }
    }
}
