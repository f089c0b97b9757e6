/*
 * Dismisses the MessageDialog it was built with; MessageDialog attaches it to the OK button only
 * when an OK label is given.
 */
package app.core;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	private MessageDialog parent;

	OkClickListener(MessageDialog parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.dismiss();
	}
}
