package app.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixratra.ixratra.R;

/**
 * Phone dialog's country spinner: shows the number hint of the picked country in the given field,
 * as CountryPhoneHintListener does on the sign-up screen.
 */
final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    private EditText input;

    /**
     * The fragment is not kept; only the input field is stored, to receive the hints.
     */
    CountrySelectedListener(ProfileFragment fragment, EditText input) {
        this.input = input;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null selection gets the default hint, like any country other than AR and MX.
        CountryCodes.Country country = (CountryCodes.Country) parent.getSelectedItem();
        String code = country == null ? null : country.code;
        if ("AR".equals(code)) {
            input.setHint(R.string.etxtPhoneHintAR);
        } else if ("MX".equals(code)) {
            input.setHint(R.string.etxtPhoneHintMX);
        } else {
            // Covers every other code, so the field never keeps a hint from an earlier pick.
            input.setHint(R.string.etxtPhoneHint);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
