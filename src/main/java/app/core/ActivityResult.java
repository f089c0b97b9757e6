package app.core;

import android.content.Intent;

/**
 * A result delivered to an activity: its request code and data intent.
 */
public class ActivityResult {
    /**
     * The request code is a String here, not the platform's int code.
     */
    final String requestCode;
    final Intent data;

    ActivityResult(String requestCode, Intent data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
