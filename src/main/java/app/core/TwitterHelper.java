package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Class responsible for handling log in, authorization, and profile picture fetching from Twitter.
 */
public final class TwitterHelper {
    private static TwitterHelper instance = null;
    Twitter twitter;
    private TwitterFactory twitterFactory;
    RequestToken requestToken;
    AccessToken accessToken;
    ActivityHost context;
    private static final byte[] encodedStrings = {81, -120, 125, -77, 46, -5, -31, 40, -61, 24,
            22, 11, 10, -66, 54, -28, -6, 23, -39, 33, 42, -4, -11, -54, 61, -5, -32, -5, 45, -57,
            39, 28, -41, 33, 6, -59, 49, -1, -41, 24, 24, 9, -23, -35, 0, 57, -30, 11, 35, -36, 8,
            -4, -7, 39, 13, 20, -65, 4, -1, 65, -52, 11, 35, -18, 31, -2, -65, 31, 27, -36, 40, -8,
            -50, 0, 66, -6, -29};
    private static int keyMask = 240;

    /** Empty callback for receiving status of Twitter login. */
    public abstract static class StatusCallback {
        /**
         * Function to receive notification about the success or failure of logging into Twitter.
         * @param offline whether there is no Internet connection.
         */
        public abstract void onResult(boolean offline, boolean isError);
    }

    /** Empty callback for receiving status of profile picture. */
    public abstract static class ImageResultCallback {
        /**
         * Called when an image helper callback has finished executing.
         * @param offline whether there is no Internet connection.
         * @param logout whether the Twitter authorization page was opened for a new login.
         * @param profileImage Bitmap of the logged-in user's profile image.
         */
        public abstract void onResult(boolean offline, boolean logout, Bitmap profileImage);
    }

    /** Private constructor. Use {@link #getInstance} instead. */
    private TwitterHelper() {
        configure();
    }

    /**
     * Configures the TwitterFactory with the consumer key and secret and resets the tokens.
     */
    private void configure() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        // Both consumer values are produced by decodeString from encodedStrings, so changing that
        // array or these arguments changes the credentials.
        builder.setOAuthConsumerKey(
                decodeString(keyMask & 0x3c, -encodedStrings[37], -encodedStrings[37]).intern());
        builder.setOAuthConsumerSecret(
                decodeString(encodedStrings[37], encodedStrings[44], encodedStrings[44]).intern());
        Configuration configuration = builder.build();
        twitterFactory = new TwitterFactory(configuration);
        twitter = twitterFactory.getInstance();
        requestToken = null;
        accessToken = null;
    }

    /** Returns the single instance of this class. */
    public static synchronized TwitterHelper getInstance(ActivityHost context) {
        if (instance == null) {
            instance = new TwitterHelper();
        }
        // The context is replaced on every call, so later tasks use the caller that was seen most
        // recently.
        instance.context = context;
        return instance;
    }

    /** Resets the instance of this class. */
    public static synchronized void reset() {
        // The next getInstance builds a fresh instance with a new configuration and no tokens.
        instance = null;
    }

    /** Logs into Twitter and loads profile info asynchronously, returning info to owner. */
    public final void login(ImageResultCallback callback) {
        // Restores a saved access token when one exists. Both the token and the secret must be
        // non-empty.
        if (accessToken == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String token = preferences.getString("PREFERENCE_TWITTER_OAUTH_TOKEN", null);
            String tokenSecret = preferences.getString("PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET",
                    null);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
                accessToken = new AccessToken(token, tokenSecret);
                twitter = twitterFactory.getInstance(accessToken);
            }
        }

        // Without a token, the user is sent through the authorization flow instead of loading the
        // profile image.
        if (accessToken == null) {
            new RequestTokenTask().execute(callback);
        } else {
            new LoadProfileImageTask().execute(callback);
        }
    }

    /**
     * Asynchronous task that requests a request token.
     */
    final class RequestTokenTask extends AsyncTask<ImageResultCallback, Void, Object[]> {
        private TwitterHelper outer;

        private RequestTokenTask() {
            super();
            outer = TwitterHelper.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // configure clears requestToken and accessToken, so the null check in
            // fetchRequestToken always fetches a new request token.
            outer.configure();
        }

        @Override
        protected Object[] doInBackground(ImageResultCallback... callbacks) {
            return fetchRequestToken(callbacks);
        }

        /** Requests a request token if none is held and returns its authentication URL. */
        private Object[] fetchRequestToken(ImageResultCallback... callbacks) {
            try {
                RequestToken token = outer.requestToken;
                if (token == null) {
                    token = outer.twitter.getOAuthRequestToken(
                            "ixratra://twitter.inapplink.ixratra.net");
                }
                String authenticationURL = token.getAuthenticationURL();
                // Result layout: offline flag, callback, request token, authentication URL. A
                // failure leaves the last two null.
                return new Object[] {false, callbacks[0], token, authenticationURL};
            } catch (Exception e) {
                boolean offline = false;
                // A host that cannot be resolved is treated as having no connection. Any other
                // failure is reported as a plain error.
                if (e.getCause() instanceof UnknownHostException) {
                    offline = true;
                }
                return new Object[] {offline, callbacks[0], null, null};
            }
        }

        @Override
        protected void onPostExecute(Object[] dataArray) {
            boolean offline = (Boolean)dataArray[0];
            ImageResultCallback callback = (ImageResultCallback)dataArray[1];

            if (dataArray[2] == null || dataArray[3] == null) {
                if (offline) {
                    callback.onResult(true, false, null);
                } else {
                    callback.onResult(false, false, null);
                }
            } else {
                // logout=true tells the caller that the browser is being opened for a new login.
                callback.onResult(false, true, null);
                TwitterHelper.this.requestToken = (RequestToken)dataArray[2];
                String url = (String)dataArray[3];
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The authorization page opens in an external browser. It is expected to return
                // through the app's callback link.
                outer.context.startActivity(intent);
            }
        }
    }

    /**
     * Asynchronous task that loads the account picture of the user.
     */
    final class LoadProfileImageTask extends AsyncTask<ImageResultCallback, Void, Object[]> {
        private TwitterHelper outer;

        private LoadProfileImageTask() {
            super();
            outer = TwitterHelper.this;
        }

        @Override
        protected Object[] doInBackground(ImageResultCallback... callbacks) {
            return loadProfileImage(callbacks);
        }

        /** Loads the profile pic for this user. */
        private Object[] loadProfileImage(ImageResultCallback... callbacks) {
            try {
                Bitmap profileImage;
                User user = outer.twitter.showUser(outer.accessToken.getUserId());
                String url = user.getOriginalProfileImageURL();

                AtomicBoolean isLocal = new AtomicBoolean(false);

                Uri uri = Uri.parse(url);
                profileImage = PhotoLoader.loadSquareBitmap(outer.context, uri,
                        0, isLocal);

                // The isLocal flag set by PhotoLoader is passed as the offline value.
                return new Object[] {isLocal.get(), false, callbacks[0], profileImage};
            } catch (Exception e) {
                // A 401 means the stored token was rejected, so a new authorization is started.
                if (e instanceof TwitterException &&
                        ((TwitterException)e).getStatusCode() == 401) {
                   // logout=true makes onPostExecute start RequestTokenTask on the main thread
                   // instead of calling back; that task reports the result.
                   return new Object[] {false, true, callbacks[0], null};
                } else if (e.getCause() instanceof UnknownHostException) {
                    return new Object[]{true, false, callbacks[0], null};
                }
                return new Object[] {false, false, callbacks[0], null};
            }
        }

        @Override
        protected void onPostExecute(Object[] dataArray) {
            boolean offline = (Boolean)dataArray[0];
            boolean logout = (Boolean)dataArray[1];
            ImageResultCallback callback = (ImageResultCallback)dataArray[2];
            if (!logout) {
                Bitmap bitmap = (Bitmap)dataArray[3];
                callback.onResult(offline, false, bitmap);
            } else {
                outer.new RequestTokenTask().execute(callback);
            }
        }
    }

    /** Decodes and splices together a String given an offset and two keys. */
    private static String decodeString(int offset, int key1, int key2) {
        int index = offset + 4;
        // The first byte comes from key1. For example, key1 = 1 gives 50.
        int decoded = 70 - key1 * 20;
        byte[] source = encodedStrings;
        // key2 sets the length. For example, key2 = 1 gives 25 bytes.
        byte[] chars = new byte[50 - key2 * 25];
        int length = chars.length - 1;
        for (int i = 0; ; i++) {
            chars[i] = (byte)decoded;
            if (i == length) {
                break;
            }
            // Each following byte adds the next array entry minus one to the previous value,
            // starting after offset + 4.
            decoded += source[++index] - 1;
        }
        // Each byte becomes a char with a high byte of zero.
        return new String(chars, 0);
    }
}
