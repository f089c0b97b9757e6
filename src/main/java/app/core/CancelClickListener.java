/*
 * Dismisses the MessageDialog it was built with; MessageDialog attaches it only when a cancel
 * label is given.
 */
package app.core;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private MessageDialog parent;

	CancelClickListener(MessageDialog parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.dismiss();
	}
}
