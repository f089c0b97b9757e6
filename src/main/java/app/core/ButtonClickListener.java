/*
 * Opens a new InviteFragment on click by asking the owning NewsItemFragment's activity, cast to
 * FragmentHostActivity, to show it.
 */
package app.core;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	private NewsItemFragment owner;

	ButtonClickListener(NewsItemFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		((FragmentHostActivity) owner.activity).showFragment(
				new InviteFragment(), true, true);
	}
}
