package app.core;

import android.widget.EditText;

import com.ixratra.ixratra.R;

import java.util.ArrayList;

/**
 * Puts the loaded contacts into the invite list, keeping the current search.
 */
final class ContactsLoadListener {
    private InviteFragment fragment;

    ContactsLoadListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    final void onContactsLoaded(ArrayList<ContactSortItem> contacts) {
        // The fragment lost its view before the load finished, so the result is dropped.
        if (fragment.getView() == null) {
            return;
        }
        // Replaces the list, so a repeated load does not add rows twice.
        fragment.adapter.allItems.clear();
        fragment.adapter.allItems.addAll(contacts);
        // Filtering publishes the list, which reports the checked count to the heart.
        fragment.adapter.getFilter().filter(((EditText) fragment.getView().findViewById(R.id.etxtSearch)).getText());
    }
}
