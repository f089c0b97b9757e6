/*
 * Login screen fragment whose static helpers are called back into by the listeners and callbacks
 * it creates. attemptLogin reads the two fields, chooses an e-mail, normalized-id or digits-only
 * login, shows a working dialog and passes that dialog to a callback given to the BackupUploader
 * singleton. handleLoginResult and showPhoneChangeConfirm both dismiss that working dialog before
 * showing what comes next. Arguments stored by newInstance are read back in onCreate, and
 * onViewCreated uses them to prefill the fields, with the saved phone or e-mail as a fallback.
 */
package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseException;
import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class LoginFragment extends BaseFragment {

    /**
     * Prefill values taken from the arguments in onCreate; null means no explicit prefill, in
     * which case the phone or e-mail field falls back to the saved value and the password stays
     * empty.
     */
    private String autoFillPhoneOrEmail = null;
    private String autoFillPassword = null;

    // Tries the input as e-mail, then as a normalized login id, then as a bare phone number.
    static void attemptLogin(LoginFragment loginFragment) {
        // The fields are looked up from getView(), so this must only run once the fragment's view
        // has been created.
        EditText etxtPhoneOrEmail = (EditText) loginFragment.getView().findViewById(R.id.etxtPhoneOrEmail);
        Editable phoneOrEmailText = etxtPhoneOrEmail.getText();
        Editable passwordText = ((EditText) loginFragment.getView().findViewById(R.id.etxtPassword)).getText();
        String phoneOrEmail = phoneOrEmailText == null ? null : phoneOrEmailText.toString();
        String password = passwordText == null ? null : passwordText.toString();
        String trimmed = phoneOrEmail == null ? null : phoneOrEmail.trim();
        etxtPhoneOrEmail.setText(trimmed);
        // The e-mail pattern is checked first, so input shaped like an address never reaches phone
        // parsing.
        if (trimmed != null && Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()) {
            // In every branch an empty or missing password shows the invalid-password error
            // instead of contacting the server.
            if (password != null && password.length() > 0) {
                // The working dialog is handed to the callback so it can be dismissed when the
                // result arrives; it is not closed here.
                MessageDialog loginDialog = new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_title,
                        R.string.dialog_logging_in_description, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
                loginDialog.show();
                BackupUploader.getInstance(loginFragment.activity).loginByEmail(trimmed, password,
                        new BackupUploader.RestoreCallback(loginFragment, loginDialog, trimmed, password));
            } else {
                new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_error_title,
                        R.string.dialog_logging_in_error_description_invalid_password, 0,
                        EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            }
        } else {
            // A non-null result is used as the login id; null falls through to the digits-only
            // attempt.
            String loginId = PhoneNumberHelper.formatE164(trimmed, null);
            if (loginId != null) {
                if (password != null && password.length() > 0) {
                    MessageDialog loginDialog = new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_title,
                            R.string.dialog_logging_in_description, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
                    loginDialog.show();
                    BackupUploader.getInstance(loginFragment.activity).loginByPhone(loginId, password,
                            new LoginIdLoginCallback(loginFragment, loginDialog, loginId, password));
                } else {
                    new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_error_title,
                            R.string.dialog_logging_in_error_description_invalid_password, 0,
                            EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
                }
            } else {
                // Strips every non-digit, e.g. "(555) 123-4567" becomes "5551234567"; input with
                // no digits at all, including null input, ends in the invalid phone-or-email
                // error.
                String digits = trimmed == null ? null : trimmed.replaceAll("[^\\d]", "");
                if (digits != null && digits.length() > 0) {
                    if (password != null && password.length() > 0) {
                        MessageDialog loginDialog = new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_title,
                                R.string.dialog_logging_in_description, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
                        loginDialog.show();
                        BackupUploader.getInstance(loginFragment.activity).loginByNationalPhone(digits, password,
                                new PhoneLoginCallback(loginFragment, loginDialog, digits, password));
                    } else {
                        new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_error_title,
                                R.string.dialog_logging_in_error_description_invalid_password, 0,
                                EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
                    }
                } else {
                    new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_error_title,
                            R.string.dialog_logging_in_error_description_invalid_phone_or_email, 0,
                            EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
                }
            }
        }
        // The login-button event is tracked on every attempt, including ones rejected locally
        // before any request is sent.
        BackupUploader.getInstance(loginFragment.activity).trackEvent(BackupUploader.ViewId.login_btnLogin);
    }

    /**
     * Builds a cancelable dialog with a country spinner and a phone field, prefilled from saved
     * settings, whose OK listener carries the current phone numbers, e-mail and password.
     */
    static void showChangePhoneDialog(LoginFragment loginFragment, String currentE164Phone, String currentNationalPhone, String currentEmail, String password) {
        MessageDialog phoneDialog = new MessageDialog(loginFragment.activity, R.string.dialog_change_phone_title,
                R.string.dialog_change_phone_description, 0,
                EnumSet.of(MessageDialog.DialogFlag.CANCELABLE, MessageDialog.DialogFlag.SHOW_SPINNER, MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
        EditText etxtPhone = phoneDialog.inputEditText;
        // phone number input type
        etxtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etxtPhone.setHint(R.string.etxtPhoneHint);
        Spinner spinCountry = phoneDialog.inputSpinner;
        spinCountry.setPrompt(loginFragment.getResources().getString(R.string.spinCountryPrompt));
        CountryList.Country[] countries = CountryList.getInstance(loginFragment.activity).countries;
        // Each country is shown through the adapter's two layouts, one for the selected item and
        // one for the dropdown rows.
        ArrayAdapter<CountryList.Country> adapter = new ArrayAdapter<>(loginFragment.activity, R.layout.spinner_dropdown_item_selected, countries);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinCountry.setAdapter(adapter);
        String savedCountryCode = ActivityHelper.getSavedCountryCode(loginFragment.activity);
        // A saved country code is looked up with indexOf; without one the list's default index is
        // selected.
        if (savedCountryCode != null) {
            spinCountry.setSelection(CountryList.getInstance(loginFragment.activity).indexOf(savedCountryCode));
        } else {
            spinCountry.setSelection(CountryList.getInstance(loginFragment.activity).defaultIndex);
        }
        String savedPhoneNumber = ActivityHelper.getSavedPhoneNumber(loginFragment.activity);
        // The phone field keeps its hint when no number was saved.
        if (savedPhoneNumber != null) {
            etxtPhone.setText(savedPhoneNumber);
        }
        // The listener receives the current phone numbers, e-mail and password so the change can be
        // completed from the dialog.
        phoneDialog.okButton.setOnClickListener(new PhoneNumberSubmitListener(loginFragment, etxtPhone, spinCountry, phoneDialog,
                currentE164Phone, currentNationalPhone, currentEmail, password));
        phoneDialog.show();
    }

    /**
     * Dismisses the working login dialog first, then shows a plain confirm dialog whose OK
     * listener receives the numbers, e-mail and password so the flow can continue from there.
     */
    public static void showPhoneChangeConfirm(LoginFragment loginFragment, MessageDialog loginDialog, String currentE164Phone, String currentNationalPhone, String currentEmail, String password) {
        loginDialog.dismiss();
        MessageDialog confirmDialog = new MessageDialog(loginFragment.activity);
        confirmDialog.okButton.setOnClickListener(new DialogDismissClickListener(loginFragment, confirmDialog, currentE164Phone, currentNationalPhone, currentEmail, password));
        confirmDialog.show();
    }

    /**
     * Checks run in a fixed order: a null error means success and opens InviteFragment with the
     * after-manual-login action, ignoring both flags; otherwise networkError wins over
     * wrongCredentials, and anything else shows the unknown-error dialog with the Parse error
     * code.
     */
    public static void handleLoginResult(LoginFragment loginFragment, MessageDialog loginDialog, boolean networkError, boolean wrongCredentials, ParseException error) {
        loginDialog.dismiss();
        if (error == null) {
            ((FragmentHostActivity) loginFragment.activity).showFragment(InviteFragment.newInstance(MainActivity.ACTION_AFTER_MANUAL_LOGIN), true, true);
        } else if (networkError) {
            MessageDialog.showNetworkError(loginFragment.activity);
        } else if (wrongCredentials) {
            new MessageDialog(loginFragment.activity, R.string.dialog_logging_in_error_title,
                    R.string.dialog_logging_in_error_description_wrong_login, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
        } else {
            MessageDialog.showUnknownError(loginFragment.activity, error.getCode());
        }
    }

    static void showForgotPasswordDialog(LoginFragment loginFragment) {
        // The OK listener gets the dialog itself so it can read the typed address from
        // inputEditText.
        MessageDialog forgotDialog = new MessageDialog(loginFragment.activity, R.string.dialog_forgot_password_title,
                R.string.dialog_forgot_password_description, 0, 0,
                EnumSet.of(MessageDialog.DialogFlag.CANCELABLE, MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
        // e-mail address input type
        forgotDialog.inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        forgotDialog.inputEditText.setHint(R.string.dialog_forgot_password_hint);
        forgotDialog.okButton.setOnClickListener(new ForgotPasswordOkClickListener(loginFragment, forgotDialog));
        forgotDialog.show();
        // Opening the dialog is tracked as the forgot-password event, whether or not a reset is
        // requested.
        BackupUploader.getInstance(loginFragment.activity).trackEvent(BackupUploader.ViewId.login_btnForgotPassword);
    }

    /**
     * Shares its title with showEmailNotFoundError; only the description differs.
     */
    public static void showInvalidEmailError(LoginFragment loginFragment) {
        new MessageDialog(loginFragment.activity, R.string.dialog_forgot_password_error_invalid_email_title,
                R.string.dialog_forgot_password_error_invalid_email_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
    }

    public static void showEmailNotFoundError(LoginFragment loginFragment) {
        new MessageDialog(loginFragment.activity, R.string.dialog_forgot_password_error_invalid_email_title,
                R.string.dialog_forgot_password_error_email_not_found_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
    }

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static LoginFragment newInstance(String autoFillPhoneOrEmail, String autoFillPassword) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("autoFillPhoneOrEmail", autoFillPhoneOrEmail);
        args.putString("autoFillPassword", autoFillPassword);
        // A newly constructed fragment is expected to have a negative index; otherwise this throws
        // before any arguments are attached.
        if (fragment.index >= 0) {
            throw new IllegalStateException("Fragment already active");
        }
        fragment.arguments = args;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both prefill fields stay null.
        if (arguments != null) {
            autoFillPhoneOrEmail = arguments.getString("autoFillPhoneOrEmail");
            autoFillPassword = arguments.getString("autoFillPassword");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public final void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        ((Button) getView().findViewById(R.id.btnLogin)).setOnClickListener(new LoginButtonClickListener(this));
        ((TextView) getView().findViewById(R.id.btnForgotPassword)).setOnClickListener(new ForgotPasswordClickListener(this));
        EditText etxtPhoneOrEmail = (EditText) getView().findViewById(R.id.etxtPhoneOrEmail);
        // An explicit prefill takes priority over the saved phone or e-mail.
        if (autoFillPhoneOrEmail != null) {
            etxtPhoneOrEmail.setText(autoFillPhoneOrEmail);
        } else {
            String savedPhoneOrEmail = ActivityHelper.getSavedPhoneOrEmail(activity);
            if (savedPhoneOrEmail != null) {
                etxtPhoneOrEmail.setText(savedPhoneOrEmail);
            }
        }
        if (autoFillPassword != null) {
            ((EditText) getView().findViewById(R.id.etxtPassword)).setText(autoFillPassword);
        }
    }

    @Override
    protected final int getClickTargetId() {
        return R.id.titlebarBack;
    }
}
