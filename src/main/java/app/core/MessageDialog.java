/*
 * Builds the app's styled modal from a title, a description, optional button labels and a set of
 * DialogFlag values. Every constructor ends in configure, either directly or through this(...).
 * configure inflates the layout, binds the view fields, and shows or hides each part by flag and
 * label. Constructors that take resource ids look up the strings and use the default OK or Cancel
 * label when an id is 0. The static helpers build and show ready-made error dialogs that the user
 * can cancel.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class MessageDialog extends Dialog {
	/**
	 * Configures various states of the modal's UI
	 */
	public enum DialogFlag {
		/**
		 * No flags
		 */
		NONE,

		/**
		 * The dialog can be canceled
		 */
		CANCELABLE,

		/**
		 * The dialog displays the throbber indicator
		 */
		SHOW_WORKING,

		/**
		 * The dialog displays the spinner input
		 */
		SHOW_SPINNER,

		/**
		 * The dialog displays the text field
		 */
		SHOW_EDIT_TEXT
	}

	private TextView titleView;
	/**
	 * These views are public so that callers can read the inputs or change the text after
	 * construction.
	 */
	public TextView descriptionView;
	public Spinner inputSpinner;
	public EditText inputEditText;
	public ProgressBar workingProgress;
	public Button okButton;
	public Button cancelButton;

	public static void showNetworkError(Context context) {
		new MessageDialog(
			context,
			context.getString(R.string.dialog_default_network_error_title),
			context.getString(R.string.dialog_default_network_error_description),
			context.getString(R.string.dialog_default_btn_ok),
			EnumSet.of(DialogFlag.CANCELABLE)).show();
	}

	/**
	 * The code is appended to the localized prefix as a number, so sysError 42 gives the prefix
	 * text followed directly by "42".
	 */
	public static void showUnknownError(Context context, int sysError) {
		new MessageDialog(
			context,
			context.getString(R.string.dialog_default_unknown_error_title),
			context.getString(R.string.dialog_default_unknown_error_description_pre_code) + sysError,
			context.getString(R.string.dialog_default_btn_ok),
			EnumSet.of(DialogFlag.CANCELABLE)).show();
	}

	/**
	 * Both labels are null, so no button is shown. Unless CANCELABLE is set, neither back nor a
	 * tap outside closes this dialog.
	 */
	private MessageDialog(Context context, String title, String description, EnumSet<DialogFlag> flags) {
		super(context, R.style.DialogTheme);
		configure(title, description, null, null, flags);
	}

	public MessageDialog(Context context, int titleId, int descriptionId, EnumSet<DialogFlag> flags) {
		this(context, context.getString(titleId), context.getString(descriptionId), flags);
	}

	/**
	 * The flags are only NONE, so this dialog cannot be canceled and shows just the OK button.
	 */
	public MessageDialog(Context context, String title, String description, String okLabel) {
		super(context, R.style.DialogTheme);
		configure(title, description, okLabel, null, EnumSet.of(DialogFlag.NONE));
	}

	/**
	 * An okLabelId of 0 selects the default OK label instead of a lookup.
	 */
	public MessageDialog(Context context, int titleId, int descriptionId, int okLabelId) {
		this(context, context.getString(titleId), context.getString(descriptionId),
				(okLabelId == 0) ? context.getString(R.string.dialog_default_btn_ok) : context.getString(okLabelId));
	}

	public MessageDialog(Context context, String title, String description, String okLabel, EnumSet<DialogFlag> flags) {
		super(context, R.style.DialogTheme);
		configure(title, description, okLabel, null, flags);
	}

	public MessageDialog(Context context, int titleId, int descriptionId, int okLabelId, EnumSet<DialogFlag> flags) {
		this(context, context.getString(titleId), context.getString(descriptionId),
				(okLabelId == 0) ? context.getString(R.string.dialog_default_btn_ok) : context.getString(okLabelId), flags);
	}

	private MessageDialog(ActivityHost activityHost, String title, String description, String okLabel, String cancelLabel) {
		// ActivityHost is passed where a Context is required and supplies getString below.
		super(activityHost, R.style.DialogTheme);
		configure(title, description, okLabel, cancelLabel, EnumSet.of(DialogFlag.NONE));
	}

	/**
	 * Builds the forced change-phone prompt with validate and cancel buttons. It uses no
	 * CANCELABLE flag, so only those buttons close it.
	 */
	public MessageDialog(ActivityHost activityHost) {
		this(activityHost,
			activityHost.getString(R.string.dialog_change_phone_forced_title),
			activityHost.getString(R.string.dialog_change_phone_forced_description),
			activityHost.getString(R.string.dialog_change_phone_forced_btn_validate),
			activityHost.getString(R.string.dialog_default_btn_cancel));
	}

	private MessageDialog(Context context, String title, String description, String okLabel, String cancelLabel, EnumSet<DialogFlag> flags) {
		super(context, R.style.DialogTheme);
		configure(title, description, okLabel, cancelLabel, flags);
	}

	/**
	 * Each label id falls back on its own, so passing 0 for both gives the default OK and Cancel
	 * labels.
	 */
	public MessageDialog(Context context, int titleId, int descriptionId, int okLabelId, int cancelLabelId, EnumSet<DialogFlag> flags) {
		this(context, context.getString(titleId), context.getString(descriptionId),
				(okLabelId == 0) ? context.getString(R.string.dialog_default_btn_ok) : context.getString(okLabelId),
				(cancelLabelId == 0) ? context.getString(R.string.dialog_default_btn_cancel) : context.getString(cancelLabelId), flags);
	}

	private void configure(String title, String description, String okLabel, String cancelLabel, EnumSet<DialogFlag> flags) {
		// Android needs window features requested before content is set, so this must come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// One flag drives both back-key cancel and cancel on a touch outside.
		setCancelable(flags.contains(DialogFlag.CANCELABLE));
		setCanceledOnTouchOutside(flags.contains(DialogFlag.CANCELABLE));
		setContentView(R.layout.dialog_ixratra);
		titleView = (TextView)findViewById(R.id.txtTitle);
		descriptionView = (TextView)findViewById(R.id.txtDescription);
		inputSpinner = (Spinner)findViewById(R.id.spinInput);
		inputEditText = (EditText)findViewById(R.id.etxtInput);
		workingProgress = (ProgressBar)findViewById(R.id.pbWorking);
		okButton = (Button)findViewById(R.id.btnOk);
		cancelButton = (Button)findViewById(R.id.btnCancel);

		// The spinner and text field are shown or hidden through their parent containers, while
		// the progress bar is toggled itself.
		View spinnerParent = findViewById(R.id.spinInputParent);
		View editTextParent = findViewById(R.id.etxtInputParent);

		titleView.setText(title);
		descriptionView.setText(description);
		spinnerParent.setVisibility(flags.contains(DialogFlag.SHOW_SPINNER) ? View.VISIBLE : View.GONE);
		editTextParent.setVisibility(flags.contains(DialogFlag.SHOW_EDIT_TEXT) ? View.VISIBLE : View.GONE);
		workingProgress.setVisibility(flags.contains(DialogFlag.SHOW_WORKING) ? View.VISIBLE : View.GONE);

		// A null label hides the button and attaches no listener, so a hidden button keeps
		// whatever listener it had.
		if (okLabel == null) {
			okButton.setVisibility(View.GONE);
		} else {
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(okLabel);
			okButton.setOnClickListener(new OkClickListener(this));
		}

		if (cancelLabel == null) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelLabel);
			cancelButton.setOnClickListener(new CancelClickListener(this));
		}
	}
}
