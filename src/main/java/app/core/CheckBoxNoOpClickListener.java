package app.core;

import android.view.View;

/**
 * Consumes clicks and does nothing with them.
 */
final class CheckBoxNoOpClickListener implements android.view.View.OnClickListener
{
	private ContactInviteAdapter host;
	
	CheckBoxNoOpClickListener(ContactInviteAdapter parent)
	{
		host = parent;
	}
	
	/**
	 * Registering any click listener makes the view clickable, even with this empty body.
	 */
	@Override
	public final void onClick(View v) {
		
	}
}
