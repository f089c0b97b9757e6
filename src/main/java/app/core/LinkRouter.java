package app.core;

/**
 * Referral source of the tracker: the calling package and the link the app was opened with.
 */
final class LinkRouter {
    /**
     * Both fields stay null until their setters run.
     */
    String callingPackage;
    String link;

    void setCallingPackage(String callingPackage) {
        this.callingPackage = callingPackage;
    }

    void openLink(String link) {
        this.link = link;
    }
}
