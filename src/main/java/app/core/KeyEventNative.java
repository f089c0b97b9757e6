package app.core;

import android.view.KeyEvent;

/**
 * KeyEvent tracking call for KeyEventCompat.
 */
class KeyEventNative {

    /**
     * Called from onKeyDown so the system tracks the key through its up event, long press
     * included.
     */
    static void startTracking(KeyEvent event) {
        event.startTracking();
    }
}
