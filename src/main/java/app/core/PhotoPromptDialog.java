package app.core;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

/**
 * Shown once after an upgrade (PREFERENCE_SHOW_PROPAGATE_PHOTO_DIALOG): offers to pick a new
 * profile photo or to send the current one again, so it reaches the contacts of friends. Uses the
 * message dialog layout with only the title, text and two buttons.
 */
public final class PhotoPromptDialog extends Dialog {

    public PhotoPromptDialog(MainActivity activity) {
        super(activity, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView, as the platform requires it
        // before content is added.
        setContentView(R.layout.dialog_ixratra);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.dialog_propagate_photo_title);
        ((TextView) findViewById(R.id.txtDescription)).setText(R.string.dialog_propagate_photo_description);
        // The shared layout's spinner, input and progress parts are hidden, leaving the title,
        // text and two buttons.
        findViewById(R.id.spinInputParent).setVisibility(View.GONE);
        findViewById(R.id.etxtInputParent).setVisibility(View.GONE);
        findViewById(R.id.pbWorking).setVisibility(View.GONE);
        Button okButton = (Button) findViewById(R.id.btnOk);
        okButton.setText(R.string.dialog_propagate_photo_btn_change);
        // OK passes true (change the photo) and Cancel below passes false (keep it); both
        // listeners get the activity.
        okButton.setOnClickListener(new PhotoDialogClickListener(this, true, activity));
        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setText(R.string.dialog_propagate_photo_btn_keep);
        cancelButton.setOnClickListener(new PhotoDialogClickListener(this, false, activity));
    }
}
