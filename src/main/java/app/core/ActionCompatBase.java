/*
 * Declares an abstract action shape whose icon, title, pending intent, extras and remote input
 * options are each supplied by a subclass.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

class ActionCompatBase {
	public static abstract class Action {
		protected abstract int getIcon();

		protected abstract CharSequence getTitle();

		protected abstract PendingIntent getActionIntent();

		protected abstract Bundle getExtras();

		protected abstract DialogConfig.DialogOptions[] getRemoteInputs();

		public interface ActionExtender {
		}
	}
}
