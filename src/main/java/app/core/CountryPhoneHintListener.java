/*
 * Updates the sign-up phone field's hint each time a country is chosen: codes AR and MX get their
 * own hints, and any other code, a null code or a null selection falls back to the default hint.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixratra.ixratra.R;

final class CountryPhoneHintListener implements AdapterView.OnItemSelectedListener {
   private SignUpFragment fragment;

   CountryPhoneHintListener(SignUpFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Looked up through the fragment's current view on every selection, so the fragment must
      // have a view by then.
      EditText phoneInput = (EditText)this.fragment.getView().findViewById(R.id.etxtPhone);
      boolean hintSet = false;
      // The selected item comes from the parent, not from position, and the adapter must hold
      // CountryCodes.Country items or this cast fails.
      CountryCodes.Country country = (CountryCodes.Country)parent.getSelectedItem();
      if(country != null) {
         String code = country.code;
         if(code != null) {
            if(code.equals("AR")) {
               phoneInput.setHint(R.string.etxtPhoneHintAR);
               hintSet = true;
            } else if(code.equals("MX")) {
               phoneInput.setHint(R.string.etxtPhoneHintMX);
               hintSet = true;
            }
         }
      }

      // Covers a null country, a null code and every code other than the two special ones.
      if(!hintSet) {
         phoneInput.setHint(R.string.etxtPhoneHint);
      }

   }

   /**
    * With no selection, the current hint is left unchanged.
    */
   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
