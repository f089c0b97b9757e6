package app.core;

/**
 * The WebView user agent that UserAgentLoader reads.
 */
final class WebSettingsHolder {
    /**
     * Java leaves this null until some code assigns it, so readers can meet null.
     */
    String userAgent;
}
