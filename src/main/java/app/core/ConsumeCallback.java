package app.core;

/**
 * Listener handed to SubscriptionManager.consume; the consume outcome itself is applied by
 * BackupStateUpdater, so it declares nothing.
 */
public abstract class ConsumeCallback {
}
