package app.core;

import android.view.View;

/**
 * Click handler that starts contact setup on the given fragment.
 */
final class DelegatingClickListener implements View.OnClickListener {
	private BackupFragment fragment;

	DelegatingClickListener(BackupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		BackupFragment.access$2300(fragment);
	}
}
