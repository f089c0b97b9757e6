/*
 * Carries an action and a label so that trackEvent on the AppController instance can run later as
 * a Runnable, for example on another thread.
 */
package app.core;

/**
 * Tracks an event through the AppController
 */
final class EventTrackingTask implements Runnable
{
    private String action;
    private String label;

    EventTrackingTask(String action, String label)
    {
        this.action = action;
        this.label = label;
    }

    public final void run()
    {
        AppController.instance.trackEvent(action, label);
    }
}
