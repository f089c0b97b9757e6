package app.core;

/**
 * Device speed check for the welcome video timings.
 */
final class DeviceProfile {

	/**
	 * Inferred: the only parameterless device check in the app is the API level one.
	 */
	static boolean isFast() {
		return AppUtils.isApi14OrLater();
	}
}
