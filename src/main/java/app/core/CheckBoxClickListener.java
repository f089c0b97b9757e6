package app.core;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click listener that allow clicking on whole checkbox item table-row
 */
final class CheckBoxClickListener implements View.OnClickListener
{
    /**
     * Stored but not used by the click handler.
     */
    private ContactInviteAdapter adapter;
    private CheckBox checkBox;

    CheckBoxClickListener(ContactInviteAdapter adapter, CheckBox checkBox)
    {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v)
    {
        // Toggling fires the checkbox's change listener, just as a direct tap would.
        checkBox.toggle();
    }
}
