/*
 * Forwards clicks to BackupFragment2's static SMS-code handler with the stored fragment; the
 * clicked view is not passed.
 */
package app.core;

import android.view.View;

final class SmsCodeClickListener implements android.view.View.OnClickListener {
	private BackupFragment2 presenter;
	
	SmsCodeClickListener(BackupFragment2 host)
	{
		presenter = host;
	}

	@Override
	public final void onClick(View v) {
		BackupFragment2.onSmsCodeClicked(presenter);
	}
	
}
