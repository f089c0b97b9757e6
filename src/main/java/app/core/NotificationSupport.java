package app.core;

/**
 * The notification kit under the name the backup service uses.
 */
public class NotificationSupport extends NotificationKit {
}
