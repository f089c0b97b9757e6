package app.core;

/**
 * Start-up hooks of the session, called by the application class.
 */
public interface ParseInitializer {
    void initialize();

    /**
     * Counterpart of initialize; the interface sets no order between the two.
     */
    void reset();
}
