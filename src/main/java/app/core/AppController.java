package app.core;

import com.parse.ParseAnalytics;

import java.util.HashMap;

/**
 * Sends labelled analytics events (inferred from EventTrackingTask and NetworkReceiver).
 * ParseAnalytics queues an event sent offline and sends it once the network is back, so
 * onNetworkAvailable has nothing to send.
 */
final class AppController {
    static AppController instance;
    boolean connected;

    void trackEvent(String action, String label) {
        HashMap<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("label", label);
        ParseAnalytics.trackEventInBackground(action, dimensions);
    }

    void onNetworkAvailable() {
    }
}
