/*
 * Builds a launcher intent for a component, with the implementation picked once by SDK level in
 * the static initializer. Before Honeycomb it builds an ACTION_MAIN intent with the component and
 * the launcher category by hand. From Honeycomb on it uses the platform's makeMainActivity. The
 * API 15 variant adds nothing, so it behaves the same as the API 11 one.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

public class LaunchIntentCompat {
	static interface LaunchIntentImpl {
		public Intent makeLaunchIntent(ComponentName comp);
	}
	static class LaunchIntentBase implements LaunchIntentImpl {
		public Intent makeLaunchIntent(ComponentName componentName) {
			Intent result = new Intent(Intent.ACTION_MAIN);
			result.setComponent(componentName);
			result.addCategory(Intent.CATEGORY_LAUNCHER);
			return result;
		}
	}
	
	static class LaunchIntentApi11 extends LaunchIntentBase {
		public Intent makeLaunchIntent(ComponentName componentName) {
			return IntentCompatHoneycomb.makeMainActivity(componentName);
		}
	}
	
	/**
	 * No overrides: the API 15 choice produces exactly what LaunchIntentApi11 does.
	 */
	static class LaunchIntentApi15 extends LaunchIntentApi11 {
	}
	
	private static LaunchIntentImpl impl;
	
	static {
		// The level is read once at class load, and every later call uses the chosen impl.
		final int v = Build.VERSION.SDK_INT;
		if (v >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			impl = new LaunchIntentApi15();
		} else if (v >= Build.VERSION_CODES.HONEYCOMB) {
			impl = new LaunchIntentApi11();
		} else {
			impl = new LaunchIntentBase();
		}
	}
	
	public static Intent makeLaunchIntent(ComponentName componentName) {
		return impl.makeLaunchIntent(componentName);
	}
}
