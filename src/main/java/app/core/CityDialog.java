/*
 * Builds the city-change dialog from the dialog_change_city layout, attaches a LocationAdapter to
 * its autocomplete box, and fills the description and map text from the stored profile city and
 * country. from creates the dialog and clearInstance drops it, while refreshCityText rereads the
 * preferences, so the text can follow a changed city without rebuilding the dialog. The input, map
 * text, buttons and progress bar are public fields for other code to reach.
 */
package app.core;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratra.ixratra.R;

/**
 * One dialog is shared and bound to the first activity passed in. Later from calls return
 * that same dialog, whatever activity they pass, until clearInstance runs.
 */
public final class CityDialog extends Dialog {
   /**
    * Null until from first runs, and null again after clearInstance.
    */
   private static CityDialog instance = null;
   /**
    * Used for the theme, the adapter, and preference and resource lookups; it stays the first
    * activity passed for as long as this instance lives.
    */
   private FragmentHostActivity activity;
   public AutoCompleteTextView cityInput;
   private TextView descriptionView;
   public TextView mapTextView;
   public Button okButton;
   public Button cancelButton;
   public ProgressBar progressBar;
   private TextView titleView;

   /**
    * Synchronized so that two threads calling at once cannot both create a dialog.
    */
   public static synchronized CityDialog from(FragmentHostActivity activity) {
      if(instance == null) {
         instance = new CityDialog(activity);
      }

      return instance;
   }

   private CityDialog(FragmentHostActivity activity) {
      super(activity, R.style.DialogTheme);
      this.activity = activity;
      // Must come before setContentView, because Android only accepts window features requested
      // before content is added.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Neither the back key nor a tap outside closes the dialog, so it closes only when code
      // closes it.
      this.setCancelable(false);
      this.setCanceledOnTouchOutside(false);
      this.setContentView(R.layout.dialog_change_city);
      this.titleView = (TextView)this.findViewById(R.id.txtTitle);
      this.titleView.setText(R.string.dialog_change_city_title);
      this.descriptionView = (TextView)this.findViewById(R.id.txtDescription);
      this.progressBar = (ProgressBar)this.findViewById(R.id.pbWorking);
      this.okButton = (Button)this.findViewById(R.id.btnOk);
      this.okButton.setText(R.string.dialog_default_btn_ok);
      this.cancelButton = (Button)this.findViewById(R.id.btnCancel);
      this.cancelButton.setText(R.string.dialog_default_btn_cancel);
      this.cityInput = (AutoCompleteTextView)this.findViewById(R.id.autocomplete);
      // City suggestions come from a LocationAdapter bound to the same activity.
      this.cityInput.setAdapter(new LocationAdapter(this.activity));
      this.mapTextView = (TextView)this.findViewById(R.id.txtMapText);
      // Fills the text once at construction; call refreshCityText again after the stored city
      // changes.
      this.refreshCityText();
   }

   /**
    * Both preferences default to empty. If both are empty, the generic description is shown and
    * the map text is left as it was. Otherwise, city Rosario and country Argentina give the
    * pre-city text followed by " Rosario, Argentina", and map text "Rosario, Argentina". If only
    * one is set, the other part stays blank, e.g. "Rosario, ".
    */
   public final void refreshCityText() {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
      String cityName = preferences.getString("PREFERENCE_PROFILE_CITY_NAME", "");
      String countryName = preferences.getString("PREFERENCE_PROFILE_COUNTRY_NAME", "");
      if(TextUtils.isEmpty(cityName) && TextUtils.isEmpty(countryName)) {
         this.descriptionView.setText(this.activity.getResources().getString(R.string.dialog_change_city_description));
      } else {
         this.descriptionView.setText(this.activity.getResources().getString(R.string.dialog_change_city_description_pre_city) + " " + cityName + ", " + countryName);
         this.mapTextView.setText(cityName + ", " + countryName);
      }
   }

   /**
    * The next from call builds a fresh dialog for the activity it is given.
    */
   public static void clearInstance() {
      instance = null;
   }
}
