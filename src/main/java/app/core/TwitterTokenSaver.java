/*
 * Runs on the main looper after a successful fetch. It stores the access token and its secret in
 * default shared preferences and then tells the callback that validation succeeded. It relies on
 * the fetcher having set accessToken first.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class TwitterTokenSaver implements Runnable {
    private TwitterTokenFetcher task;

    TwitterTokenSaver(TwitterTokenFetcher twitterTokenFetcher) {
        this.task = twitterTokenFetcher;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.task.outer.context).edit();
        editor.putString("PREFERENCE_TWITTER_OAUTH_TOKEN", this.task.outer.accessToken.getToken());
        editor.putString("PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET", this.task.outer.accessToken.getTokenSecret());
        editor.apply();
        this.task.callback.onResult(false, true);
    }
}
