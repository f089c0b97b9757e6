/*
 * Activity result that holds an integer result code in addition to the request code and Intent
 * kept by ActivityResult.
 */
package app.core;

import android.content.Intent;

public final class ResultWithCode extends ActivityResult {
    private final int resultCode;

    ResultWithCode(int resultCode, String requestCode, Intent data) {
        super(requestCode, data);
        this.resultCode = resultCode;
    }
}
