package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Context.startActivities, added in API 11.
 */
class ContextHelperApi11 {

    /**
     * Call only on API 11 or later.
     */
    static void startActivities(Context context, Intent[] intents) {
        context.startActivities(intents);
    }
}
