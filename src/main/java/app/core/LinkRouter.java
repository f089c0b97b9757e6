package app.core;

/**
 * Referral source of the tracker (DeepLinkHandler). Nothing in the app reads the calling package
 * or the link, so it keeps neither.
 */
final class LinkRouter {
    void setCallingPackage(String callingPackage) {
    }

    void openLink(String link) {
    }
}
