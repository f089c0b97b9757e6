package app.core;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

/**
 * OK of the profile's phone dialog: formats the number for the picked country and, when it
 * changed, moves to the SMS validation of the new number.
 */
final class PhoneSubmitClickListener implements View.OnClickListener {
    private ProfileFragment fragment;
    private EditText input;
    private Spinner spinner;
    private String currentPhone;
    private MessageDialog dialog;

    PhoneSubmitClickListener(ProfileFragment fragment, EditText input, Spinner spinner, String currentPhone, MessageDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.spinner = spinner;
        this.currentPhone = currentPhone;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Editable text = input.getText();
        // Every non-digit is dropped, e.g. "+1 (555) 010-2000" becomes "15550102000", and the
        // cleaned digits are written back into the field.
        String digits = text == null ? null : text.toString().replaceAll("[^\\d]", "");
        input.setText(digits);
        CountryCodes.Country country = (CountryCodes.Country) spinner.getSelectedItem();
        // With no country selected, a null code reaches the formatter.
        String countryCode = country != null ? country.code : null;
        String e164Phone = PhoneFormatter.toE164(digits, countryCode);
        String nationalPhone = PhoneFormatter.toLocalFormat(digits, countryCode);
        // If either format fails, the number is invalid, and the phone dialog stays open behind
        // the error.
        if (TextUtils.isEmpty(e164Phone) || TextUtils.isEmpty(nationalPhone)) {
            new MessageDialog(fragment.activity, R.string.dialog_sign_up_error_invalid_phone_title, R.string.dialog_sign_up_error_invalid_phone_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            return;
        }
        dialog.dismiss();
        // An unchanged number needs no validation.
        if (e164Phone.equals(currentPhone)) {
            return;
        }
        ((FragmentHostActivity) fragment.activity).showFragment(ValidatePhoneFragment.newInstance(e164Phone, nationalPhone, countryCode), true, true);
    }
}
