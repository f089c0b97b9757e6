/*
 * Stand-in for Parse's crash reporting module (com.parse.ParseCrashReporting), which parse-android 1.13.1 no
 * longer holds and no registry serves: the one member this project calls. Crash reports are not sent anywhere.
 */
package com.parse;

import android.content.Context;

public final class ParseCrashReporting {
    private ParseCrashReporting() {
    }

    public static void enable(Context context) {
    }
}
