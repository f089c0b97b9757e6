/*
 * Forwards clicks to BackupFragment2's static call-code handler, passing the stored fragment and
 * the clicked view.
 */
package app.core;

import android.view.View;

final class CallCodeClickListener implements android.view.View.OnClickListener
{
	private BackupFragment2 presenter;
	
	CallCodeClickListener(BackupFragment2 host)
	{
		presenter = host;
	}

	@Override
	public final void onClick(View v) {
		BackupFragment2.onCallCodeClicked(presenter, v);
	}

	
}
