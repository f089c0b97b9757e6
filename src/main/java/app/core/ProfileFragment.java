package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class ProfileFragment extends BaseFragment {
    PhotoPicker photoPicker = new PhotoPicker(this, "sampleapp_profile_");
    /**
     * Stays false until a random default head is shown; while it is true, Delete is left out of
     * the photo menu.
     */
    private boolean usingDefaultPhoto;

    /**
     * Set from the arguments in onCreate and cleared after its first use in refreshProfile.
     */
    private PhotoDialogTrigger trigger = null;
    private String twitterData = null;
    private String facebookData = null;

    String pendingName = null;
    String pendingCity = null;

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative number. These fields keep
     * that value until CoordinatesTask stores a geocoding result in onPostExecute.
     */
    Double latitude = Double.MIN_VALUE;
    Double longitude = Double.MIN_VALUE;
    
    public static boolean isProfileIncomplete(MainActivity ctx) {
        // The profile counts as incomplete whenever the uploader's session is not marked complete.
        return !BackupUploader.getInstance(ctx).getSession().complete;
    }
    
    /**
     * The action refreshProfile runs once after the view exists: show the photo menu, resend the
     * saved photo, or finish a Twitter or Facebook photo login.
     */
    public static enum PhotoDialogTrigger {
    	CHANGE_PHOTO_DIALOG,
    	CHANGING_CURRENT_PHOTO_DIALOG,
    	CHANGING_TWITTER_PHOTO_DIALOG,
    	CHANGING_FACEBOOK_PHOTO_DIALOG,
    }
    
    /**
     * Use the two-argument form for the Twitter and Facebook triggers, because their handling in
     * refreshProfile parses the data.
     */
    public static ProfileFragment newInstance(PhotoDialogTrigger trigger) {
    	ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        // Enums are Serializable, so the trigger goes into the bundle as is.
        args.putSerializable("trigger", trigger);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProfileFragment newInstance(PhotoDialogTrigger trigger, final String data) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("trigger", trigger);
        // Data is stored only for the Twitter and Facebook triggers, each under its own key. For
        // the other triggers it is dropped.
        if (trigger.equals(PhotoDialogTrigger.CHANGING_TWITTER_PHOTO_DIALOG)) {
        	args.putString("twitterData", data);
        } else if (trigger.equals(PhotoDialogTrigger.CHANGING_FACEBOOK_PHOTO_DIALOG)) {
        	args.putString("facebookData", data);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Both newInstance methods always put a trigger, so a fragment created through them has a
    	// non-null trigger here.
    	if (getArguments() != null) {
    		trigger = (PhotoDialogTrigger) getArguments().getSerializable("trigger");
    		if (trigger.equals(PhotoDialogTrigger.CHANGING_TWITTER_PHOTO_DIALOG)) {
    			twitterData = getArguments().getString("twitterData");
    		} else if (trigger.equals(PhotoDialogTrigger.CHANGING_FACEBOOK_PHOTO_DIALOG)) {
    			facebookData = getArguments().getString("facebookData");
    		}
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the container attaches the fragment's view itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is reset before the first refresh, so a default head is chosen when no saved
        // photo decodes.
        usingDefaultPhoto = false;
        // refreshProfile reads the view and may open a trigger's dialog, so it runs once the view
        // exists.
        refreshProfile();

        getView().findViewById(R.id.vgEditName).setOnClickListener(new EditNameClickListener(this));
        getView().findViewById(R.id.txtName).setOnClickListener(new NameClickListener(this));
        getView().findViewById(R.id.vgEditPhone).setOnClickListener(new EditPhoneClickListener(this));
        getView().findViewById(R.id.vgEditEmail).setOnClickListener(new EditEmailClickListener(this));
        getView().findViewById(R.id.vgEditJob).setOnClickListener(new EditClickListener(this));
        getView().findViewById(R.id.vgEditCity).setOnClickListener(new EditCityClickListener(this));
        getView().findViewById(R.id.imgProfilePhoto).setOnClickListener(new ProfilePhotoClickListener(this));
        getView().findViewById(R.id.btnShare).setOnClickListener(new ShareClickListener(this));
        getView().findViewById(R.id.vgFriendCount).setOnClickListener(new FriendsButtonListener(this));
        getView().findViewById(R.id.btnInviteFriends).setOnClickListener(new InviteClickListener(this));

        updateFriendCount();
        ((MainActivity) getActivity()).syncProfile(true);
    }

    @Override
    protected int getClickTargetId() {
        return 0;
    }

    void shareProfile() {
        String shareText = getResources().getString(R.string.btnShareText);
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(intent);
        } catch (Exception ex) {/* ignore */}
        // The share event is tracked even when no activity could handle the intent and the
        // exception was swallowed.
        BackupUploader.getInstance(getActivity()).trackEvent(BackupUploader.ViewId.profile_btnShare);
    }

    void showNameDialog() {
        TextView txtName = (TextView) getView().findViewById(R.id.txtName);
        // A label with no text gives a null current name, which is also passed on as the previous
        // value.
        String currentName = txtName.getText() == null ? null : txtName.getText().toString();

        MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_change_name_title,
                R.string.dialog_change_name_description, 0, 0,
                EnumSet.of(MessageDialog.DialogFlag.CANCELABLE, MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
        EditText input = dialog.inputEditText;
        input.setText(currentName);
        input.setHint(R.string.etxtNameHint);
        dialog.okButton.setOnClickListener(new NameValidationClickListener(this, input, currentName, dialog));
        dialog.show();

        BackupUploader.getInstance(getActivity()).trackEvent(BackupUploader.ViewId.profile_btnEditName);
    }

    /**
     * Uses whatever latitude and longitude hold now; until CoordinatesTask stores a result, both
     * are Double.MIN_VALUE.
     */
    void submitCity(String cityName, String countryName, String previousCity) {
        // the uploader takes the coordinates as longitude first, then latitude
        BackupUploader.getInstance(getActivity()).changeLocation(cityName, countryName, longitude, latitude,
                previousCity, new SaveLocationCallback(this, cityName, countryName));
    }

    /**
     * Sends an e-mail change: value, detail and previousValue go to changeEmail in that order, and
     * the callback gets value.
     */
    void saveProfileValues(String value, String detail, String previousValue, MessageDialog dialog) {
        BackupUploader.getInstance(getActivity()).changeEmail(value, detail, previousValue,
                new BackupUploader.EmailChangeCallback(this, dialog, value));
    }

    /**
     * Sends a photo change: previousValue is changePhoto's second argument, and the omit button
     * passes null there.
     */
    void saveProfileField(String value, String previousValue, MessageDialog dialog) {
        BackupUploader.getInstance(getActivity()).changePhoto(value, previousValue,
                new BackupUploader.ProfilePhotoCallback(this, dialog, value));
    }

    /**
     * Sends a job change with the same argument order through changeJob.
     */
    void saveProfileEntry(String value, String previousValue, MessageDialog dialog) {
        BackupUploader.getInstance(getActivity()).changeJob(value, previousValue,
                new ProfileSaveCallback(this, dialog, value));
    }

    void showPhoneDialog() {
        TextView txtPhone = (TextView) getView().findViewById(R.id.txtPhone);
        String currentPhone = txtPhone.getText() == null ? null : txtPhone.getText().toString();

        MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_change_phone_title,
                R.string.dialog_change_phone_description, 0, 0,
                EnumSet.of(MessageDialog.DialogFlag.CANCELABLE, MessageDialog.DialogFlag.SHOW_SPINNER,
                        MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
        EditText input = dialog.inputEditText;
        // The number is split into the spinner's country and the local part, so the edit field
        // holds only the local digits.
        input.setText(PhoneNumberHelper.formatNationalDigits(currentPhone, null));
        input.setHint(R.string.etxtPhoneHint);

        CountryList.Country[] countries = CountryList.getInstance(getActivity()).countries;
        // The selected item and the drop-down rows use separate layouts.
        ArrayAdapter<CountryList.Country> adapter = new ArrayAdapter<CountryList.Country>(getActivity(),
                R.layout.spinner_dropdown_item_selected, countries);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        Spinner spinner = dialog.inputSpinner;
        spinner.setPrompt(getResources().getString(R.string.spinCountryPrompt));
        spinner.setAdapter(adapter);
        String countryCode = PhoneNumberHelper.getRegionCode(currentPhone);
        // The spinner starts on the country whose code matches the current number's prefix.
        spinner.setSelection(CountryList.getInstance(getActivity()).indexOf(countryCode));
        spinner.setOnItemSelectedListener(new CountrySelectedListener(this, input));

        // currentPhone is the label text, and the submit listener skips validation when the new
        // E.164 number equals it.
        dialog.okButton.setOnClickListener(new PhoneSubmitClickListener(this, input, spinner, currentPhone, dialog));
        dialog.show();

        BackupUploader.getInstance(getActivity()).trackEvent(BackupUploader.ViewId.profile_btnEditPhone);
    }

    void editEmail() {
        // The verified state is read from the banner's visibility. refreshProfile sets that
        // visibility from PREFERENCE_PROFILE_EMAIL_VERIFIED, so the two stay in step only after a
        // refresh.
        boolean emailVerified = getView().findViewById(R.id.vgEmailNotVerified).getVisibility() != View.VISIBLE;
        if (emailVerified) {
            showEmailDialog(true);
        } else {
            // ask the server first whether the address has been verified meanwhile
            MessageDialog working = new MessageDialog(getActivity(), R.string.dialog_change_email_title,
                    R.string.dialog_change_email_description_checking_verification,
                    EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
            working.show();
            // The working dialog is handed to the callback, and nothing here closes it.
            BackupUploader.getInstance(getActivity()).refreshUser(new EmailVerificationCallback(this, working));
        }

        // Tracking runs in both branches, before any server answer.
        HashMap<String, String> params = new HashMap<String, String>();
        // Tracking records which branch was taken, as the string "true" or "false".
        params.put("emailVerified", Boolean.toString(emailVerified));
        BackupUploader.getInstance(getActivity()).trackEvent(BackupUploader.ViewId.profile_btnEditEmail, params);
    }

    void showJobDialog() {
        TextView txtJob = (TextView) getView().findViewById(R.id.txtJob);
        String savedJob = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("PREFERENCE_PROFILE_JOB", "");
        // currentJob comes from the label, so it can be the placeholder text; it is passed on as
        // the previous job.
        String currentJob = txtJob.getText() == null ? null : txtJob.getText().toString();

        MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_change_job_title,
                R.string.dialog_change_job_description, 0, 0,
                EnumSet.of(MessageDialog.DialogFlag.CANCELABLE, MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
        EditText input = dialog.inputEditText;
        // The dialog is prefilled from the stored job, not from the label. This keeps the
        // "unspecified" placeholder text out of the input.
        if (!TextUtils.isEmpty(savedJob)) {
            input.setText(savedJob);
        }
        input.setHint(getResources().getString(R.string.dialog_change_job_hint));
        dialog.okButton.setOnClickListener(new BackupDialogHost(this, input, currentJob, dialog));
        dialog.show();

        BackupUploader.getInstance(getActivity()).trackEvent(BackupUploader.ViewId.profile_btnEditJob);
    }

    void showCityDialog() {
        getView().findViewById(R.id.txtCity);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When nothing is stored, this is just ", ". With only a city it is, for example, "Paris,
        // ".
        String previousCity = preferences.getString("PREFERENCE_PROFILE_CITY_NAME", "") + ", "
                + preferences.getString("PREFERENCE_PROFILE_COUNTRY_NAME", "");

        CityDialog.from((FragmentHostActivity) getActivity()).cityInput.setHint(R.string.dialog_change_city_hint);
        CityDialog.from((FragmentHostActivity) getActivity()).cityInput.setText("");
        CityDialog.from((FragmentHostActivity) getActivity()).progressBar.setVisibility(View.GONE);
        CityDialog.from((FragmentHostActivity) getActivity()).cityInput.setOnItemClickListener(new LocationItemClickListener(this));
        CityDialog.from((FragmentHostActivity) getActivity()).cityInput.addTextChangedListener(new ButtonDisablingTextWatcher(this));
        // The submit listener gets the stored "city, country" text as the previous value.
        CityDialog.from((FragmentHostActivity) getActivity()).okButton.setOnClickListener(new CitySubmitClickListener(this, previousCity));
        CityDialog.from((FragmentHostActivity) getActivity()).cancelButton.setOnClickListener(new CityCancelClickListener(this));
        // The city dialog is configured in every case, but it is shown only while the activity is
        // not finishing.
        if (!getActivity().isFinishing()) {
            CityDialog.from((FragmentHostActivity) getActivity()).show();
        }
    }

	/**
	 * Redraws every profile field from the default preferences, then runs the pending trigger, if
	 * any.
	 */
	public void refreshProfile() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String profileName = preferences.getString("PREFERENCE_PROFILE_NAME", "");
        String profilePhone = preferences.getString("PREFERENCE_PROFILE_PHONE", "");
        String profileEmail = preferences.getString("PREFERENCE_PROFILE_EMAIL", "");
        // Unverified is the default, so the banner shows when no flag has been stored.
        boolean emailVerified = preferences.getBoolean("PREFERENCE_PROFILE_EMAIL_VERIFIED", false);
        String profileJob = preferences.getString("PREFERENCE_PROFILE_JOB", "");
        String profileCity = preferences.getString("PREFERENCE_PROFILE_CITY_NAME", "");
        String profileCountry = preferences.getString("PREFERENCE_PROFILE_COUNTRY_NAME", "");

        ((TextView) getView().findViewById(R.id.txtName)).setText(profileName);
        ((TextView) getView().findViewById(R.id.txtPhone)).setText(profilePhone);
        ((TextView) getView().findViewById(R.id.txtEmail)).setText(profileEmail);
        getView().findViewById(R.id.vgEmailNotVerified).setVisibility(emailVerified ? View.GONE : View.VISIBLE);

        TextView txtJob = (TextView) getView().findViewById(R.id.txtJob);
        ImageView imgPencilJob = (ImageView) getView().findViewById(R.id.imgPencilJob);
        TextView txtCity = (TextView) getView().findViewById(R.id.txtCity);
        ImageView imgPencilCity = (ImageView) getView().findViewById(R.id.imgPencilCity);

        // An empty job shows the placeholder in the lighter colour with a plus icon. A set job
        // shows its text with a pencil icon.
        if (TextUtils.isEmpty(profileJob)) {
        	txtJob.setText(getResources().getString(R.string.txtJobUnespecified));
        	txtJob.setTextColor(getResources().getColor(R.color.main_fg_lighter));
        	imgPencilJob.setImageResource(R.drawable.circle_plus);
        } else {
        	txtJob.setText(profileJob);
        	txtJob.setTextColor(getResources().getColor(R.color.main_fg));
        	imgPencilJob.setImageResource(R.drawable.pencil);
        }
        // The placeholder is used only when both city and country are empty. With just one of them
        // set, the text is, for example, "Paris, ".
        if (TextUtils.isEmpty(profileCity) && TextUtils.isEmpty(profileCountry)) {
        	txtCity.setText(getResources().getString(R.string.txtCityUnespecified));
        	txtCity.setTextColor(getResources().getColor(R.color.main_fg_lighter));
        	imgPencilCity.setImageResource(R.drawable.circle_plus);
        } else {
        	txtCity.setText(profileCity + ", " + profileCountry);
        	txtCity.setTextColor(getResources().getColor(R.color.main_fg));
        	imgPencilCity.setImageResource(R.drawable.pencil);
        }

        boolean customPhotoSet = false;
        // A saved photo that fails to decode, or throws, is treated like no photo, and the default
        // head is used instead.
        try {
            // The saved photo is a Base64 string, as encodeJpegBase64 produces for uploads.
            String savedPhoto = preferences.getString("PREFERENCE_PROFILE_PHOTO", null);
            if (!TextUtils.isEmpty(savedPhoto)) {
                Bitmap bmp = PhotoLoader.decodeBase64Bitmap(savedPhoto);
                if (bmp != null) {
                    ((ImageView) getView().findViewById(R.id.imgProfilePhoto)).setImageBitmap(bmp);
                    customPhotoSet = true;
                    // A decoded custom photo clears the flag, so a later fallback picks a fresh
                    // random head.
                    usingDefaultPhoto = false;
                }
            }
        } catch (Exception ex) {/* ignore */}

        // usingDefaultPhoto stops a new random default head from being picked on each refresh.
        // Once a default is shown, it stays until a custom photo is decoded.
        if (!customPhotoSet && !usingDefaultPhoto) {
            try {
            	((ImageView) getView().findViewById(R.id.imgProfilePhoto)).setImageResource(new Random().nextBoolean() ? R.drawable.man_head_33638_bigger : R.drawable.girl_head_31217_bigger);
                usingDefaultPhoto = true;
            } catch (Exception ex) {
                /* cannot load default profile picture */
            }
        }

        if (trigger != null) {
            if (trigger.equals(PhotoDialogTrigger.CHANGE_PHOTO_DIALOG)) {
            	showPhotoDialog();
            } else if (trigger.equals(PhotoDialogTrigger.CHANGING_CURRENT_PHOTO_DIALOG)) {
            	// The saved photo is uploaded again. With none stored nothing happens, but the
            	// trigger is still cleared.
            	String photo = preferences.getString("PREFERENCE_PROFILE_PHOTO", null);
				if (!TextUtils.isEmpty(photo)) {
                    startPhotoUpload(photo);
                }
            } else if (trigger.equals(PhotoDialogTrigger.CHANGING_TWITTER_PHOTO_DIALOG)) {
            	// The verifier is read from the query of the returned Twitter data. When it is
            	// empty, no dialog is shown and no fetch is started.
            	String token = Uri.parse(twitterData).getQueryParameter("oauth_verifier");
            	if (!TextUtils.isEmpty(token)) {
            		MessageDialog working = new MessageDialog(getActivity(),
            				R.string.dialog_change_photo_title, R.string.dialog_change_photo_description,
            				EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
            		working.show();
            		TwitterHelper twitterHelper = TwitterHelper.getInstance(activity);
            		ValidationDialogCallback callback = new ValidationDialogCallback(this, working);
            		// The token fetch runs on its own thread. The working dialog is handed to the
            		// callback, so the callback is what dismisses it.
            		new Thread(new TwitterTokenFetcher(twitterHelper, token, callback)).start();
            	}
            	// The data is cleared so a later refreshProfile call does not handle the same
            	// Twitter result again.
            	twitterData = null;
            } else if (trigger.equals(PhotoDialogTrigger.CHANGING_FACEBOOK_PHOTO_DIALOG)) {
            	// The Facebook result carries its parameters after '#'. Turning the first '#' into
            	// '?' lets Uri read them as a query, e.g. "x#access_token=abc&e=1" becomes
            	// "x?access_token=abc&e=1", so the token is "abc".
            	String token = Uri.parse(facebookData.replaceFirst("#", "?")).getQueryParameter("access_token");
            	if (!TextUtils.isEmpty(token)) {
            		MessageDialog working = new MessageDialog(getActivity(),
            				R.string.dialog_change_photo_title, R.string.dialog_change_photo_description,
            				EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
            		working.show();

            		// The token is stored in the preferences of FacebookClient's own context
            		// before login is called.
            		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FacebookClient.getInstance(activity).context).edit();
                    editor.putString("PREFERENCE_FACEBOOK_ACCESS_TOKEN", token);
                    // apply saves in the background but updates the in-memory preferences at once,
                    // so the login call can read the token straight away.
                    editor.apply();

            		FacebookClient.getInstance(activity).login(new FacebookCallback(this, working));
            	}
            	// Cleared even when no token was found.
            	facebookData = null;
            }
            // Clearing the trigger makes the dialog or upload run only once, even though
            // refreshProfile is called again after every profile change.
            trigger = null;
        }

	}

	/**
	 * nag is handed to EmailSubmitClickListener; editEmail passes true when the address counts as
	 * verified.
	 */
	void showEmailDialog(boolean nag) {
		final String currentEmail = ((TextView) getView().findViewById(R.id.txtEmail)).getText() == null ? null :
			((TextView) getView().findViewById(R.id.txtEmail)).getText().toString();

		final MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_change_email_title, R.string.dialog_change_email_description, 0, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE, MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
		dialog.inputEditText.setText(currentEmail);
		dialog.inputEditText.setHint(R.string.etxtEmailHint);
		dialog.okButton.setOnClickListener(new EmailSubmitClickListener(this, dialog.inputEditText, currentEmail, dialog, nag));
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.dialog_profile_photo_title));

        // Delete is offered only when a custom photo is showing, so the list has six items instead
        // of five. The listener gets canDelete so it can map positions, because Cancel moves from
        // index 5 to index 4.
        boolean canDelete = !usingDefaultPhoto;
        builder.setItems(canDelete ? new String[] {
        		getResources().getString(R.string.dialog_profile_photo_library),
        		getResources().getString(R.string.dialog_profile_photo_twitter),
        		getResources().getString(R.string.dialog_profile_photo_facebook),
        		getResources().getString(R.string.dialog_profile_photo_camera),
                getResources().getString(R.string.dialog_profile_photo_delete),
                getResources().getString(R.string.dialog_profile_photo_cancel),
        } : new String[] {
        		getResources().getString(R.string.dialog_profile_photo_library),
        		getResources().getString(R.string.dialog_profile_photo_twitter),
        		getResources().getString(R.string.dialog_profile_photo_facebook),
        		getResources().getString(R.string.dialog_profile_photo_camera),
                getResources().getString(R.string.dialog_profile_photo_cancel),
        }, new PhotoDialogListener(this, canDelete));
        builder.setCancelable(true);

        AlertDialog alert = builder.create();
        // A touch outside or the back key dismisses the menu without picking an item.
        alert.setCanceledOnTouchOutside(true);
        alert.show();

        BackupUploader.getInstance(getActivity()).trackEvent(BackupUploader.ViewId.profile_btnEditPhoto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // request 1 picks from the library, request 2 takes a camera photo
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            // -1 stays the rotation for library picks. Only the camera path, request 2, can set
            // it, through resolveResultUri.
            final AtomicInteger rotation = new AtomicInteger(-1);
        	// A library pick reads the URI from the result intent, and a null intent gives no URI.
        	// A camera result is resolved by photoPicker.
        	final Uri uri = (requestCode == 1) ?
        			(imageReturnedIntent == null ? null : imageReturnedIntent.getData()) :
        				photoPicker.resolveResultUri(imageReturnedIntent, rotation);

            // A null URI ends here without any dialog.
            if (uri != null) {
                // The image is loaded as a square bitmap with the rotation applied. It is then
                // JPEG-encoded to Base64 for the same upload path used for a saved photo.
                final Bitmap bmp = PhotoLoader.loadSquareBitmap(activity, uri, rotation.get(), null);
            	// A bitmap that fails to load also ends quietly, before any working dialog is
            	// shown.
            	if (bmp != null) {
                    startPhotoUpload(PhotoLoader.encodeJpegBase64(bmp));
                }
            }
        }

    }

    /**
     * The working dialog is shown before the note dialog and passed along, so whichever note
     * button is pressed can close it after the upload.
     */
    private void startPhotoUpload(final String b64Photo) {
    	MessageDialog working = new MessageDialog(getActivity(),
    			R.string.dialog_change_photo_title, R.string.dialog_change_photo_description,
    			EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
    	working.show();
     	// The note dialog opens over the working dialog.
     	showPhotoNoteDialog(b64Photo, working);
    }

    void showPhotoNoteDialog(final String b64Photo, final MessageDialog working) {
        // There is no cancel flag, so the dialog can only be left through OK or the omit button.
        // Both of them continue the upload, with or without a note.
        MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_add_note_title, R.string.dialog_add_note_description, 0, R.string.dialog_add_note_btn_omit, EnumSet.of(MessageDialog.DialogFlag.SHOW_EDIT_TEXT));

        dialog.inputEditText.setHint(R.string.dialog_add_note_hint);
        // Notes are capped at 120 characters as they are typed.
        dialog.inputEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(120)
        });

        // OK's listener gets the same photo and working dialog as the omit button.
        dialog.okButton.setOnClickListener(new DialogSubmitListener(this, dialog, b64Photo, working));
        // Omit gets the working dialog for the save and this note dialog as the one to close.
        dialog.cancelButton.setOnClickListener(new OmitPhotoNoteClickListener(this, b64Photo, working, dialog));

        dialog.show();
    }

    /**
     * Cached friends win. If a contact sync is running, the update is retried later. Otherwise
     * stored phones and emails are uploaded, or, when neither exists yet, the update is retried
     * later.
     */
    void updateFriendCount() {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String cached = preferences.getString("PREFERENCE_CACHED_FRIENDS", null);
            if (cached != null) {
                // A cached value that is not a JSON array throws, and the update ends quietly.
                JSONArray jFriends = new JSONArray(cached);
                // The friend row is hidden when the cached list is empty, but the count text is
                // still set, to "0".
                getView().findViewById(R.id.vgFriendCount).setVisibility(jFriends.length() > 0 ? View.VISIBLE : View.GONE);
                ((TextView) getView().findViewById(R.id.txtFriendCount)).setText(String.valueOf(jFriends.length()));
                // Passing two nulls makes syncContacts reread both lists from preferences.
                syncContacts(null, null);
            } else if (ContactSyncService.syncing) {
                postFriendCountUpdate();
            } else {
                String allPhones = preferences.getString("PREFERENCE_PROFILE_ALL_PHONES", null);
                String allEmails = preferences.getString("PREFERENCE_PROFILE_ALL_EMAILS", null);
                if (allPhones == null && allEmails == null) {
                    postFriendCountUpdate();
                } else {
                    syncContacts(allPhones, allEmails);
                }
            }
        } catch (Exception ex) {/* ignore */}
    }

    void postFriendCountUpdate() {
        try {
            // The recheck waits 500 ms on API 14 or later and 2000 ms on earlier versions.
            // Failures, such as a missing view, are dropped.
            getView().postDelayed(new StartupRunnable(this), NotificationIds.isApi14OrLater() ? 500 : 2000);
        } catch (Exception ex) {/* ignore */}
    }

    /**
     * Only both null means rereading from preferences. If one is null and the other set, the set
     * list is used and the other stays empty.
     */
    private void syncContacts(String allPhones, String allEmails) {
        if (allPhones == null && allEmails == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            allPhones = preferences.getString("PREFERENCE_PROFILE_ALL_PHONES", null);
            allEmails = preferences.getString("PREFERENCE_PROFILE_ALL_EMAILS", null);
        }

        ArrayList<String> phones = new ArrayList<String>();
        ArrayList<String> emails = new ArrayList<String>();
        // A parse error stops filling at that point. Whatever was already collected, possibly two
        // empty lists, is still uploaded.
        try {
            if (allPhones != null) {
                // A phone parse error also skips the email list, since both are read in the same
                // try.
                JSONArray jPhones = new JSONArray(allPhones);
                for (int i = 0; i < jPhones.length(); i++) {
                    phones.add(jPhones.getString(i));
                }
            }
            if (allEmails != null) {
                JSONArray jEmails = new JSONArray(allEmails);
                for (int i = 0; i < jEmails.length(); i++) {
                    emails.add(jEmails.getString(i));
                }
            }
        } catch (Exception ex) {/* ignore */}

        BackupUploader.getInstance(getActivity()).getFriends(phones, emails, new FriendsCountCallback(this));
    }

    /**
     * Holds a reference to the enclosing fragment so it can reach the activity when the task
     * finishes.
     */
    final class CoordinatesTask extends AsyncTask<String, Void, ArrayList<Double>> {

    	/**
    	 * Set only in doInBackground, and read afterwards in onPostExecute on the main thread.
    	 */
    	private Exception error;
		private ProfileFragment profile;

    	CoordinatesTask() {
			this.profile = ProfileFragment.this;
		}

		/**
		 * Runs off the main thread. The input is "city, country". Any failure is kept in error
		 * instead of being thrown.
		 */
		@Override
        protected ArrayList<Double> doInBackground(String... params) {
    		try {
    			String cityCountry = params[0];
    			// init runs on every execution, before each geocode call.
    			GeoCoder.init(profile.getActivity());

    			return GeoCoder.geocode(cityCountry);
    		} catch (Exception e) {
    			this.error = e;
    			// A null result with error set makes onPostExecute skip storing.
    			return null;
    		}
        }

        @Override
        protected void onPostExecute(ArrayList<Double> result) {
        	// Coordinates are stored only when geocoding did not throw. On failure they keep their
        	// previous values.
        	if (error == null) {
        		try {
        			// Hiding the keyboard is best effort, and errors such as a detached activity
        			// are ignored.
        			InputMethodManager imm = (InputMethodManager) profile.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(CityDialog.from((FragmentHostActivity) profile.getActivity()).cityInput.getWindowToken(), 0);
        		} catch (Exception ex) {/* ignore */}

    			// The geocoder result lists latitude at index 0 and longitude at index 1.
    			latitude = result.get(0);
				// A geocode that does not throw must return at least two values, latitude then
				// longitude.
				longitude = result.get(1);
        	}
        }
    }

}
