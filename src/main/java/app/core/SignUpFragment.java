package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

/**
 * Sign-up screen: fills the form from saved prefill values and checks it when the create-account
 * button is pressed.
 */
public final class SignUpFragment extends BaseFragment {
    // Normalizes and validates the sign-up form, then opens phone validation if everything is valid.
    static void submitSignUpForm(SignUpFragment fragment) {
        // Each field's cleaned value is written back into its EditText, so the user sees what will
        // be submitted.
        EditText etxtName = (EditText) fragment.getView().findViewById(R.id.etxtName);
        // A null Editable gives a null name, and setText(null) then leaves the field empty.
        Editable nameText = etxtName.getText();
        String rawName;
        if (nameText == null) {
            rawName = null;
        } else {
            rawName = nameText.toString();
        }
        String name;
        if (rawName == null) {
            name = null;
        } else {
            name = rawName.trim();
        }
        // Cleaned values are written back before any check, so they stay in the fields even when
        // the form is rejected.
        etxtName.setText(name);

        EditText etxtPhone = (EditText) fragment.getView().findViewById(R.id.etxtPhone);
        Editable phoneText = etxtPhone.getText();
        String rawPhone;
        if (phoneText == null) {
            rawPhone = null;
        } else {
            rawPhone = phoneText.toString();
        }
        String phone;
        if (rawPhone == null) {
            phone = null;
        } else {
            // Every non-digit is removed, so "+1 (555) 010-1234" becomes "15550101234" before
            // formatting.
            phone = rawPhone.replaceAll("[^\\d]", "");
        }
        // From here on the field holds only digits, even if a later check fails.
        etxtPhone.setText(phone);

        EditText etxtEmail = (EditText) fragment.getView().findViewById(R.id.etxtEmail);
        Editable emailText = etxtEmail.getText();
        String rawEmail;
        if (emailText == null) {
            rawEmail = null;
        } else {
            rawEmail = emailText.toString();
        }
        String email;
        if (rawEmail == null) {
            email = null;
        } else {
            email = rawEmail.trim();
        }
        etxtEmail.setText(email);

        // Checks run in the order name, phone, email, password, repeat. Only the first failure
        // shows a dialog, and nothing is submitted unless all pass.
        String trimmedName;
        if (name == null) {
            trimmedName = null;
        } else {
            trimmedName = name.trim();
        }
        // The name must have at least 2 characters after trimming. A null name fails this check
        // too.
        if (trimmedName != null && trimmedName.length() >= 2) {
            // The cast holds because onViewCreated fills this spinner with an adapter of
            // CountryCodes.Country items.
            CountryCodes.Country selectedCountry = (CountryCodes.Country) ((Spinner) fragment.getView()
                    .findViewById(R.id.spinCountry)).getSelectedItem();
            // If no country is selected, a null ISO code goes to both formatters.
            String countryIso = null;
            if (selectedCountry != null) {
                countryIso = selectedCountry.code;
            }
            // Both formatters get the digits-only phone, so any plus sign the user typed is
            // already gone.
            String e164Phone = PhoneFormatter.toE164(phone, countryIso);
            String nationalPhone = PhoneFormatter.toNational(phone, countryIso);
            MessageDialog dialog;
            // Both the E.164 and the national form must be non-empty. An empty result from either
            // one counts as an invalid phone.
            if (!TextUtils.isEmpty(e164Phone) && !TextUtils.isEmpty(nationalPhone)) {
                // A null email, or one the platform email pattern rejects, shows the email error.
                if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // The password is read only after the name, phone and email have passed.
                    Editable passwordText = ((EditText) fragment.getView().findViewById(R.id.etxtPassword)).getText();
                    String password;
                    if (passwordText == null) {
                        password = null;
                    } else {
                        password = passwordText.toString();
                    }
                    // The password is not trimmed, so spaces count toward the minimum of 8
                    // characters.
                    if (password != null && password.length() >= 8) {
                        Editable repeatText = ((EditText) fragment.getView()
                                .findViewById(R.id.etxtPasswordRepeat)).getText();
                        String passwordRepeat;
                        if (repeatText == null) {
                            passwordRepeat = null;
                        } else {
                            passwordRepeat = repeatText.toString();
                        }
                        // Comparison is exact and case-sensitive.
                        if (passwordRepeat != null && passwordRepeat.equals(password)) {
                            // The hosting activity must be a FragmentHostActivity for this cast.
                            FragmentHostActivity host = (FragmentHostActivity) fragment.activity;
                            ValidatePhoneFragment validateFragment = new ValidatePhoneFragment();
                            Bundle args = new Bundle();
                            // These flags make the validation screen sign the user up once
                            // validation succeeds, without forcing a phone change.
                            args.putBoolean("signUpAfterValidate", true);
                            args.putBoolean("changePhoneForced", false);
                            // These key names must match the ones ValidatePhoneFragment reads from
                            // its arguments.
                            args.putString("e164Phone", e164Phone);
                            args.putString("nationalPhone", nationalPhone);
                            // The password is handed on because the validation flow signs in with
                            // it after sign-up (see SignUpResultCallback).
                            args.putString("password", password);
                            args.putString("name", name);
                            args.putString("email", email);
                            // countryIso is null here when no country was selected.
                            args.putString("countryIsoCode", countryIso);
                            // Arguments may only be attached before the fragment becomes active
                            if (validateFragment.index >= 0) {
                                throw new IllegalStateException("Fragment already active");
                            }
                            validateFragment.arguments = args;
                            host.showFragment(validateFragment, true, true);
                        } else {
                            // A missing or mismatched repeat shows the password title with the
                            // repeat-specific description.
                            new MessageDialog(fragment.activity, R.string.dialog_sign_up_error_invalid_password_title,
                                    R.string.dialog_sign_up_error_invalid_password_repeat_description, 0,
                                    EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
                        }
                    } else {
                        // The "8" in this message must be kept in step with the length check
                        // above.
                        new MessageDialog(fragment.activity,
                                fragment.getResources().getString(R.string.dialog_sign_up_error_invalid_password_title),
                                fragment.getResources()
                                .getString(R.string.dialog_sign_up_error_invalid_password_description_pre_min_chars)
                                + "8" + fragment.getResources()
                                .getString(R.string.dialog_sign_up_error_invalid_password_description_post_min_chars),
                                fragment.getResources().getString(R.string.dialog_default_btn_ok),
                                EnumSet.of(MessageDialog.DialogFlag.CANCELABLE))
                                .show();
                    }
                } else {
                    dialog = new MessageDialog(fragment.activity, R.string.dialog_sign_up_error_invalid_email_title,
                            R.string.dialog_sign_up_error_invalid_email_description, 0,
                            EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
                    dialog.show();
                }
            } else {
                // AR and MX get country-specific hints. Any other country, or none, gets the
                // generic description.
                dialog = countryIso != null && countryIso.equals("AR")
                        ? new MessageDialog(fragment.activity, R.string.dialog_sign_up_error_invalid_phone_title,
                        R.string.dialog_sign_up_error_invalid_phone_description_AR, 0,
                        EnumSet.of(MessageDialog.DialogFlag.CANCELABLE))
                        : countryIso != null && countryIso.equals("MX")
                        ? new MessageDialog(fragment.activity, R.string.dialog_sign_up_error_invalid_phone_title,
                        R.string.dialog_sign_up_error_invalid_phone_description_MX, 0,
                        EnumSet.of(MessageDialog.DialogFlag.CANCELABLE))
                        : new MessageDialog(fragment.activity, R.string.dialog_sign_up_error_invalid_phone_title,
                        R.string.dialog_sign_up_error_invalid_phone_description, 0,
                        EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
                dialog.show();
            }
        } else {
            // Reached for an empty, whitespace-only or one-character name.
            new MessageDialog(fragment.activity, R.string.dialog_sign_up_error_invalid_name_title,
                    R.string.dialog_sign_up_error_invalid_name_description, 0,
                    EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
        }
        // The button press is tracked every time, whether or not validation passed.
        BackupUploader.getInstance(fragment.activity).trackEvent(BackupUploader.ViewId.signUp_btnCreateAccount);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false the view comes back unattached and is added to the container
        // elsewhere.
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public final void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        CountryCodes countries = CountryCodes.getInstance(activity);
        // ArrayAdapter shows each Country by its toString(), both in the collapsed spinner and in
        // the dropdown.
        ArrayAdapter<CountryCodes.Country> adapter =
                new ArrayAdapter<CountryCodes.Country>(activity,
                        R.layout.spinner_dropdown_item_selected,
                        countries.countries);
        // The open dropdown uses a different row layout from the collapsed selection.
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        Spinner spinCountry = (Spinner) getView().findViewById(R.id.spinCountry);
        spinCountry.setAdapter(adapter);

        TextView txtTerms = (TextView) getView().findViewById(R.id.txtTerms);
        // Without LinkMovementMethod, links in the terms text are shown but do not respond to
        // taps.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());

        // Each prefill overwrites its field only when a value was saved. Otherwise the field keeps
        // its layout default.
        String name = ActivityHelper.getPrefillName(activity);
        if (name != null) {
            EditText etxtName = (EditText) getView().findViewById(R.id.etxtName);
            etxtName.setText(name);
        }

        String country = ActivityHelper.getPrefillCountry(activity);
        if (country != null) {
            // A prefilled country is turned into a spinner position with indexOf. Without one, the
            // list's default index is selected.
            spinCountry.setSelection(CountryCodes.getInstance(activity).indexOf(country));
        } else {
            spinCountry.setSelection(CountryCodes.getInstance(activity).defaultIndex);
        }

        String phone = ActivityHelper.getPrefillPhone(activity);
        if (phone != null) {
            EditText etxtPhone = (EditText) getView().findViewById(R.id.etxtPhone);
            etxtPhone.setText(phone);
        }

        String email = ActivityHelper.getPrefillEmail(activity);
        if (email != null) {
            EditText etxtEmail = (EditText) getView().findViewById(R.id.etxtEmail);
            etxtEmail.setText(email);
        }

        ((Spinner) getView().findViewById(R.id.spinCountry)).setOnItemSelectedListener(
                new CountryPhoneHintListener(this));
        ((Button) getView().findViewById(R.id.btnCreateAccount)).setOnClickListener(
                new DelegatingClickListener(this));
    }

    /**
     * Clicks on the title bar back button are routed here.
     */
    @Override
    protected final int getClickTargetId() {
        return R.id.titlebarBack;
    }
}
