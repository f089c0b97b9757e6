package app.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the invite list as the search text changes.
 */
final class SearchTextWatcher implements TextWatcher {
    private InviteFragment fragment;

    SearchTextWatcher(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on the whole current text after every change; the other two callbacks do
        // nothing.
        fragment.filterContacts(s.toString());
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
