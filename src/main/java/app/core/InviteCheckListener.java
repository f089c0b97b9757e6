/*
 * Reacts to a contact checkbox change by storing the new state on the ContactSortItem kept in the
 * button's tag. When the adapter has a host, it asks the host to animate the heart if the checked
 * or visible count changed, then caches both counts. Changes made while ignoreCheckChanges is set
 * are not tracked.
 */
package app.core;

import android.widget.CompoundButton;

import java.util.HashMap;

/**
 * Invitation check listener
 */
final class InviteCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private ContactInviteAdapter adapter;

    InviteCheckListener(ContactInviteAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ((ContactSortItem)buttonView.getTag()).checked = isChecked;
        // The cached counts are updated only while a host exists.
        if (adapter.host != null) {
            int checkedCount = adapter.countChecked();
            int visibleCount = adapter.visibleItems.size();

            // check for checked or visible count change
            if (checkedCount != adapter.checkedCount || visibleCount != adapter.totalCount)
                adapter.host.listener.animateHeart(checkedCount, visibleCount);

            // update accounting vars
            adapter.checkedCount = checkedCount;
            // These are cached so that the next change animates only on a real difference: going
            // from 3 of 10 to 4 of 10 animates, while another 4 of 10 does not.
            adapter.totalCount = visibleCount;
        }

        if (!adapter.ignoreCheckChanges) {
            HashMap<String, String> pairs = new HashMap<String, String>();
            pairs.put("checked", Boolean.toString(isChecked));
            UserSession.getInstance(adapter.getContext()).track(adapter.getContext(),
                    UserSession.TutorialStep.invite_xCbInvite, pairs);
        }
    }
}
