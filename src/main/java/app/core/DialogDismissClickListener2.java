/*
 * Click listener that closes the MessageDialog it was built with and does nothing more when
 * clicked.
 */
package app.core;

import android.view.View;

public final class DialogDismissClickListener2 implements android.view.View.OnClickListener {

    private UserSession.PromoCodeCallback resultHandler;
    private MessageDialog dialog;

    public DialogDismissClickListener2(UserSession.PromoCodeCallback resultHandler, MessageDialog dialog) {
        this.resultHandler = resultHandler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The stored callback is not called on this path.
        this.dialog.dismiss();
    }
}
