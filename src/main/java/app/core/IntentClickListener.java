/*
 * Dialog button listener that starts an activity for result from the given activity and then
 * dismisses the dialog.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

public final class IntentClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final FragmentBase helper;
    private final Intent intent;
    private final int requestCode;

    public IntentClickListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.helper = null;
        this.intent = intent;
        // The public constructor always sets the request code to 0 and leaves the helper null.
        this.requestCode = 0;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // A null intent skips the launch and only dismisses the dialog. If no activity handles
            // the intent, ActivityNotFoundException skips the dismiss call, so the dialog stays
            // open.
            if(intent != null) {
                activity.startActivityForResult(intent, requestCode);
            }
            dialog.dismiss();
        } catch (ActivityNotFoundException e) {
        }
    }

}
