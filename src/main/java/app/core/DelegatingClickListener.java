/*
 * Passes a click to SignUpFragment's static submitSignUpForm with the stored fragment and ignores
 * the clicked view.
 */
package app.core;

import android.view.View;

final class DelegatingClickListener implements View.OnClickListener {
	private SignUpFragment fragment;

	DelegatingClickListener(SignUpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		SignUpFragment.submitSignUpForm(fragment);
	}
}
