/*
 * Holds DialogOptions, whose subclasses supply a dialog's title, message, list items,
 * cancelability and extra Bundle.
 */
package app.core;

import android.os.Bundle;

class DialogConfig
{
	public static abstract class DialogOptions
	{
		protected abstract String getTitle();
		protected abstract CharSequence getMessage();
		protected abstract CharSequence[] getItems();
		protected abstract boolean isCancelable();
		protected abstract Bundle getExtras();
	}
}
