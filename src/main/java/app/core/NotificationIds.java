package app.core;

/**
 * The app utilities under the name the notification and settings code uses.
 */
public final class NotificationIds extends AppUtils {
}
