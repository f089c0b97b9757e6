package app.core;

import android.view.View;

/**
 * Consumes clicks and does nothing with them.
 */
final class NoOpClickListener2 implements android.view.View.OnClickListener
{
	private ContactInviteAdapter host;
	
	NoOpClickListener2(ContactInviteAdapter parent)
	{
		host = parent;
	}
	
	@Override
	public final void onClick(View v) {
		
	}
}
