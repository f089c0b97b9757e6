package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixratra.welcome.LauncherActivity;

/**
 * Common task that waits for the UI initialization to execute the splash screen transition to
 * the home page.
 */
public final class LauncherLayoutListener
		implements ViewTreeObserver.OnGlobalLayoutListener {
	final LauncherActivity activity;
	private View view;

	/**
	 * Initializes the listener for the given activity and observed view.
	 */
	public LauncherLayoutListener(LauncherActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Schedules the home page transition to take place some delay time after this task launch.
	 * Only if this is called after the home UI is ready then effectively the splash screen have
	 * a timeout before showing the app.
	 */
	@Override
	public void onGlobalLayout() {
		// The listener is removed on first call, so the transition is scheduled only once even
		// though layouts repeat; API levels before Jelly Bean need the older method name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			//noinspection deprecation
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		new Handler(Looper.getMainLooper()).postDelayed(new SplashNavigator(this), 100);
	}
}
