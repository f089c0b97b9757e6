/*
 * Fills a caller-supplied Notification in place with setLatestEventInfo, sets its full-screen
 * intent, and returns that same object.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

class NotificationCompatHelper {
    public static Notification buildNotification(Notification notification, Context context, CharSequence title, CharSequence msg, PendingIntent intent, PendingIntent fullScreenIntent) {
        notification.setLatestEventInfo(context, title, msg, intent);
        notification.fullScreenIntent = fullScreenIntent;
        return notification;
    }
}
