package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.parse.ParseException;
import com.ixratra.main.MainActivity;

/**
 * Closes the profile-job dialog on success and caches the job; on failure it reopens the dialog
 * for another attempt.
 */
final public class ProfileSaveCallback extends AccountCallbacks.SimpleCallback
{
	private ProfileFragment host;
	private MessageDialog dialog;
	private String job;
	
	ProfileSaveCallback(ProfileFragment host, MessageDialog dialog, String job)
	{
		this.host = host;
		this.dialog = dialog;
		this.job = job;
	}

	@Override
	public final void onSimpleResult(boolean networkError, ParseException exception)
	{
		if(exception == null)
		{
			// The dialog is dismissed before the preference write and the UI refresh.
			dialog.dismiss();
			
			// Cache locally
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host.activity).edit();
			// Stored locally so the profile job can be shown without a server round trip.
			editor.putString("PREFERENCE_PROFILE_JOB", job);
			editor.apply();
			
			// Refresh information on UI
			host.refreshProfile();
			((MainActivity)host.activity).syncProfile(true);
		}
		else
		{	
			// A network error gets its own message; every other failure shows its error code.
			if(networkError)
			{	
				// Restores the dialog's buttons and cancelability and hides the progress
				// indicator, so the user can retry or leave.
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				
				dialog.okButton.setVisibility(View.VISIBLE);
				dialog.cancelButton.setVisibility(View.VISIBLE);
				dialog.workingProgress.setVisibility(View.GONE);
				
				MessageDialog.showNetworkError(host.activity);
				return;
			}		
			
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			
			dialog.okButton.setVisibility(View.VISIBLE);
			dialog.cancelButton.setVisibility(View.VISIBLE);
			dialog.workingProgress.setVisibility(View.GONE);
			
			MessageDialog.showUnknownError(host.activity, exception.getCode());
		}
	}
	
}
