package app.core;

/**
 * Result of saving the client flags of processed news events.
 */
public interface MarkProcessedCallback extends InvitationResultListener {
}
