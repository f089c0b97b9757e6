package app.core;

import android.content.Context;

/**
 * The login screen's name for CountryCodes.
 */
final class CountryList extends CountryCodes {
	/**
	 * Private constructor, so only this class can create instances.
	 */
	private CountryList(Context context) {
		super(context);
	}
}
