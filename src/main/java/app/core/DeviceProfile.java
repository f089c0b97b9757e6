package app.core;

/**
 * Device speed check for the welcome video timings.
 */
final class DeviceProfile {

	/**
	 * Any device on API 14 or later counts as fast.
	 */
	static boolean isFast() {
		return AppUtils.isApi14OrLater();
	}
}
