package app.core;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

/**
 * Normalises the entered phone number, checks it can be formatted for the selected country, then
 * moves to phone validation.
 */
final class PhoneNumberSubmitListener implements View.OnClickListener {
    private EditText phoneInput;
    private Spinner countrySpinner;
    private LoginFragment parent;
    private MessageDialog dialog;
    private String email;
    private String password;
    private String firstName;
    private String lastName;

    PhoneNumberSubmitListener(LoginFragment parent, EditText phoneInput, Spinner countrySpinner, MessageDialog dialog, String email, String password, String firstName, String lastName) {
        this.parent = parent;
        this.phoneInput = phoneInput;
        this.countrySpinner = countrySpinner;
        this.dialog = dialog;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public final void onClick(View view) {
        String t;
        Editable text = this.phoneInput.getText();
        String phoneNumber = text == null ? null : text.toString();
        if (phoneNumber == null) {
            t = null;
        } else {
            // Strips every non-digit, so "+1 (555) 010" becomes "1555010"; a null text stays null.
            t = phoneNumber.replaceAll("[^\\d]", "");
        }
        // Writes the digits-only number back so the field shows what is actually validated.
        this.phoneInput.setText(t);
        CountryCodes.Country selectedPhonePrefix = (CountryCodes.Country) this.countrySpinner.getSelectedItem();
        // With no country selected the code is null and passed on as is.
        String countryCode = selectedPhonePrefix != null ? selectedPhonePrefix.code : null;
        String e164Phone = PhoneFormatter.toE164(t, countryCode);
        String localFormattedPhone = PhoneFormatter.toLocalFormat(t, countryCode);
        // Both formats are required; if either comes back empty, an error dialog shows and the
        // input dialog stays open for correction.
        if (TextUtils.isEmpty(e164Phone) || TextUtils.isEmpty(localFormattedPhone)) {
            new MessageDialog(this.parent.activity, R.string.dialog_sign_up_error_invalid_phone_title, R.string.dialog_sign_up_error_invalid_phone_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            return;
        }
        // Dismissed only after validation passes, just before switching fragments.
        this.dialog.dismiss();
        ((FragmentHostActivity) this.parent.activity).showFragment(ValidatePhoneFragment.newInstance(e164Phone, localFormattedPhone, countryCode, this.email, this.password, this.firstName, this.lastName), true, true);
    }
}
