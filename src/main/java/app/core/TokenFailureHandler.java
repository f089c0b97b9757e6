/*
 * Handles a failed Twitter access-token fetch on the main looper. It drops the in-memory token and
 * removes both stored preferences, with apply writing them asynchronously. It then reports the
 * failure, flagging it as a network error when the cause is an UnknownHostException.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.net.UnknownHostException;

final class TokenFailureHandler implements Runnable {
    private Exception error;
    private TwitterTokenFetcher task;

    TokenFailureHandler(TwitterTokenFetcher twitterTokenFetcher, Exception exception) {
        this.task = twitterTokenFetcher;
        this.error = exception;
    }

    @Override
    public final void run() {
        this.task.outer.accessToken = null;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.task.outer.context).edit();
        editor.remove("PREFERENCE_TWITTER_OAUTH_TOKEN");
        editor.remove("PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET");
        editor.apply();
        this.task.callback.onResult(this.error.getCause() instanceof UnknownHostException, false);
    }
}
