/*
 * On click, saves the held text as a profile entry through the owner's fragment, passing the
 * owner's dialog, then dismisses its own dialog.
 */
package app.core;

import android.view.View;

final class ConfirmDismissClickListener implements View.OnClickListener
{
    private BackupDialogHost owner;
    private String text;
    private MessageDialog dialog;

    ConfirmDismissClickListener(BackupDialogHost owner, String text, MessageDialog dialog)
    {
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        owner.fragment.saveProfileEntry(text, null, owner.dialog);
        dialog.dismiss();
    }
}
