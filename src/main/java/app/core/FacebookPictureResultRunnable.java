package app.core;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Finishes a share attempt. The path taken depends on whether it hit a network error and whether a
 * bitmap was produced.
 */
final class FacebookPictureResultRunnable implements Runnable {
	private FacebookPictureTask parent;
	private AtomicBoolean networkError;
	private Bitmap bmp;

	FacebookPictureResultRunnable(FacebookPictureTask parent, AtomicBoolean networkError, Bitmap bmp) {
		this.parent = parent;
		this.networkError = networkError;
		this.bmp = bmp;
	}

	@Override
	public final void run() {
		// If the attempt had no network error but produced no bitmap, the stored token is discarded
		// and the attempt is reported as canceled.
		if (!networkError.get() && bmp == null) {
			SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(parent.owner.context).edit();
			prefs.remove("PREFERENCE_FACEBOOK_ACCESS_TOKEN");
			// apply writes to disk later, but the in-memory preferences drop the token at once, so
			// the login below cannot reuse it.
			prefs.apply();
			// Logs in again with the same callback, so the original caller still gets a result.
			parent.owner.login(parent.callback);
		} else {
			// Otherwise the result goes to the callback with the network-error flag, false and the
			// bitmap, which may be null.
			parent.callback.onPhotoResult(networkError.get(), false, bmp);
		}
	}
}
