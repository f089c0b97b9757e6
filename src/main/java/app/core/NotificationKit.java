package app.core;

import android.app.Notification;
import android.content.Context;

/**
 * Holder of the notification builder used by the app's progress and theme code.
 */
public class NotificationKit {

    /**
     * The platform Notification.Builder under the name the app uses.
     */
    public static class NotificationBuilder extends Notification.Builder {
        /**
         * Only the context constructor is offered; everything else is the platform builder's.
         */
        public NotificationBuilder(Context context) {
            super(context);
        }
    }
}
