/*
 * Builds the backup purchase dialog. Title, descriptions and the OK/Cancel labels come from string
 * resources. The option set decides cancelability and whether the spinner row and progress bar are
 * visible. The purchase button appears only when the caller passes a label. Views are exposed as
 * public fields, and each button listener is given the dialog itself.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class PurchaseBackupDialog extends Dialog {
    public Button cancelButton;
    public TextView descriptionView;
    private EditText editText;
    public Button okButton;
    public Button purchaseButton;
    public TextView purchaseDescriptionView;
    public ProgressBar progressBar;
    private Spinner spinner;
    public TextView titleView;

    public enum Option {
        NONE,
        CANCELABLE,
        SHOW_WORKING,
        SHOW_SPINNER,
        SHOW_EDIT_TEXT
    }

    public PurchaseBackupDialog(Context context, String purchaseText, EnumSet<Option> options) {
        super(context, R.style.DialogTheme);
        String titleText = context.getString(R.string.txtPurchaseBackupTitle);
        String descriptionText = context.getString(R.string.txtPurchaseBackupDescriptionPreDate);
        String okText = context.getString(R.string.dialog_default_btn_ok);
        String cancelText = context.getString(R.string.dialog_default_btn_cancel);
        String purchaseDescription = context.getString(R.string.txtPurchaseBackupRecoverySubscription);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // call throws.
        requestWindowFeature(1);
        // Without CANCELABLE, neither the back key nor a touch outside closes the dialog.
        setCancelable(options.contains(Option.CANCELABLE));
        setCanceledOnTouchOutside(options.contains(Option.CANCELABLE));
        setContentView(R.layout.dialog_purchase_ixratra);
        // The views exist only after setContentView, so these lookups have to follow it.
        this.titleView = (TextView) findViewById(R.id.txtTitle);
        this.descriptionView = (TextView) findViewById(R.id.txtDescription);
        this.purchaseDescriptionView = (TextView) findViewById(R.id.txtPurchaseDescription);
        this.spinner = (Spinner) findViewById(R.id.spinInput);
        this.editText = (EditText) findViewById(R.id.etxtInput);
        this.progressBar = (ProgressBar) findViewById(R.id.pbWorking);
        this.okButton = (Button) findViewById(R.id.btnOk);
        this.cancelButton = (Button) findViewById(R.id.btnCancel);
        this.purchaseButton = (Button) findViewById(R.id.btnPurchaseSubscription);
        View spinnerParent = findViewById(R.id.spinInputParent);
        this.titleView.setText(titleText);
        this.descriptionView.setText(descriptionText);
        this.purchaseDescriptionView.setText(purchaseDescription);
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden section takes no layout space.
        spinnerParent.setVisibility(options.contains(Option.SHOW_SPINNER) ? 0 : 8);
        this.progressBar.setVisibility(options.contains(Option.SHOW_WORKING) ? 0 : 8);
        // A null label hides its button completely. Otherwise the button is shown with the label
        // and a listener that is bound to this dialog.
        if (okText == null) {
            this.okButton.setVisibility(8);
        } else {
            this.okButton.setVisibility(0);
            this.okButton.setText(okText);
            this.okButton.setOnClickListener(new DialogOkListener(this));
        }
        if (cancelText == null) {
            this.cancelButton.setVisibility(8);
        } else {
            this.cancelButton.setVisibility(0);
            this.cancelButton.setText(cancelText);
            this.cancelButton.setOnClickListener(new DialogCancelListener(this));
        }
        // purchaseText is the only label supplied by the caller. Passing null hides the purchase
        // button and ends construction early.
        if (purchaseText == null) {
            this.purchaseButton.setVisibility(8);
            return;
        }
        this.purchaseButton.setVisibility(0);
        this.purchaseButton.setText(purchaseText);
        this.purchaseButton.setOnClickListener(new PurchaseClickListener(this));
    }
}
