/*
 * Click handler that closes the message dialog given to its constructor and does nothing else.
 */
package app.core;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    private BackupPurchaseCallback owner;
    private MessageDialog dialog;

    DismissClickListener(BackupPurchaseCallback owner, MessageDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
