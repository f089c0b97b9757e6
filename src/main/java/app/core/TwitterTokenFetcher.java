/*
 * Exchanges the stored request token plus the user's verifier for an access token on the thread
 * that runs it. It stores the token on the helper, then posts either the saver or the failure
 * handler to the main looper, so the callback always runs on the main thread. Any exception counts
 * as a failure.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class TwitterTokenFetcher implements Runnable {
    final TwitterHelper outer;
    private String verifier;
    final ValidationDialogCallback callback;

    public TwitterTokenFetcher(TwitterHelper owner, String verifier, ValidationDialogCallback callback) {
        outer = owner;
        this.verifier = verifier;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The token is assigned before the saver is posted, because the saver reads it from
            // the shared helper.
            outer.accessToken = outer.twitter.getOAuthAccessToken(outer.requestToken, verifier);
            new Handler(Looper.getMainLooper()).post(new TwitterTokenSaver(this));
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new TokenFailureHandler(this, e));
        }
    }
}
