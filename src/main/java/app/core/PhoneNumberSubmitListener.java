/*
 * Checks a phone number typed into a dialog and, if it can be formatted, moves on to phone
 * verification. Digits are stripped out of the field, combined with the country chosen in the
 * spinner, and run through PhoneFormatter in both E.164 and local form. The new number then
 * travels with the current phone numbers, email and password into ValidatePhoneFragment.
 */
package app.core;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

final class PhoneNumberSubmitListener implements View.OnClickListener {
    private EditText phoneInput;
    private Spinner countrySpinner;
    private LoginFragment parent;
    private MessageDialog dialog;
    private String currentE164Phone;
    private String currentNationalPhone;
    private String currentEmail;
    private String password;

    PhoneNumberSubmitListener(LoginFragment parent, EditText phoneInput, Spinner countrySpinner, MessageDialog dialog, String currentE164Phone, String currentNationalPhone, String currentEmail, String password) {
        this.parent = parent;
        this.phoneInput = phoneInput;
        this.countrySpinner = countrySpinner;
        this.dialog = dialog;
        this.currentE164Phone = currentE164Phone;
        this.currentNationalPhone = currentNationalPhone;
        this.currentEmail = currentEmail;
        this.password = password;
    }

    @Override
    public final void onClick(View view) {
        String digits;
        Editable text = this.phoneInput.getText();
        String phoneNumber = text == null ? null : text.toString();
        if (phoneNumber == null) {
            digits = null;
        } else {
            // Keeps only digits, e.g. "(555) 010-2030" becomes "5550102030"; a null text leaves
            // digits null.
            digits = phoneNumber.replaceAll("[^\\d]", "");
        }
        // Writes the cleaned digits back so the field shows exactly what gets formatted.
        this.phoneInput.setText(digits);
        CountryCodes.Country country = (CountryCodes.Country) this.countrySpinner.getSelectedItem();
        String countryCode = country != null ? country.code : null;
        String e164Phone = PhoneFormatter.toE164(digits, countryCode);
        String localFormattedPhone = PhoneFormatter.toLocalFormat(digits, countryCode);
        // TextUtils.isEmpty treats null as empty, so if either formatting fails, the invalid-phone
        // dialog is shown and this dialog stays open for another try.
        if (TextUtils.isEmpty(e164Phone) || TextUtils.isEmpty(localFormattedPhone)) {
            new MessageDialog(this.parent.activity, R.string.dialog_sign_up_error_invalid_phone_title, R.string.dialog_sign_up_error_invalid_phone_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            return;
        }
        this.dialog.dismiss();
        ((FragmentHostActivity) this.parent.activity).showFragment(ValidatePhoneFragment.newInstance(e164Phone, localFormattedPhone, countryCode, this.currentE164Phone, this.currentNationalPhone, this.currentEmail, this.password), true, true);
    }
}
