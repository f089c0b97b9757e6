package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Context.startActivities with options, added in API 16.
 */
class ContextHelperApi16 {

    /**
     * Call only on API 16 or later.
     */
    static void startActivities(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
    }
}
