package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import standin.FacebookStandIn;
import standin.TwitterStandIn;

/** The profile tab (ProfileFragment): each edit through its dialogs, the session and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandIn.Account account;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The platform geocoder as the city test sets it: one place for any text. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        @Implementation
        protected List<Address> getFromLocationName(String text, int max) {
            Address lyon = new Address(Locale.US);
            lyon.setLocality("Lyon");
            lyon.setAdminArea("Auvergne-Rhône-Alpes");
            lyon.setCountryName("France");
            // The test expects these coordinates again: the latitude when the city is picked, the
            // longitude on the server.
            lyon.setLatitude(45.76);
            lyon.setLongitude(4.84);
            return Collections.singletonList(lyon);
        }
    }

    /** The media store as the camera path uses it: an insert adds a row, and row N's _data is the file N.jpg in the cache folder. */
    public static class TestMedia extends ContentProvider {
        /**
         * The counter starts at 0 for each provider instance, so the first insert returns id 1.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs ending in a numeric id get a row; any other URI gives an empty cursor.
            if (uri.getLastPathSegment().matches("\\d+")) {
                // addRow needs exactly one value per column, so callers must ask for a single
                // column, which the camera path uses as _data.
                cursor.addRow(new Object[] {new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".jpg").getPath()});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates and deletes change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Logs in, skips the invite screen, then opens main and its profile tab. */
    @Before
    public void openProfile() throws Exception {
        account = StandIn.signUp();
        controller = StandIn.openMain(account);
        main = controller.get();
        StandIn.tab(main, R.id.hatProfile);
        // Waiting for the account name as well as the fragment type ensures the profile data has
        // loaded, not just the fragment.
        StandIn.await("profile shown", () -> main.currentFragment instanceof ProfileFragment && account.name.equals(text(R.id.txtName)));
    }

    private View view(int id) {
        // This looks in whatever fragment is current, so it follows screen changes such as the
        // validate-phone screen.
        return main.currentFragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void awaitDialog(int description) {
        StandIn.awaitDialog(main.getString(description));
    }

    private JSONObject user() throws Exception {
        // The user is fetched with no session token.
        return StandIn.rest("GET", "/users/" + account.objectId, null, null);
    }

    private String pref(String key) {
        // This returns null when the key is absent, as after a photo is removed.
        return PreferenceManager.getDefaultSharedPreferences(main).getString(key, null);
    }

    /** Skips the note dialog of a photo, then waits until a photo URL other than the previous one is stored. */
    private String awaitPhotoSaved(String previous) throws Exception {
        awaitDialog(R.string.dialog_add_note_description);
        StandIn.dialog().cancelButton.performClick();
        // previous may be null on a first save; any stored URL then counts as new.
        StandIn.await("photo saved", () -> pref("PREFERENCE_PROFILE_PHOTO_URL") != null && !pref("PREFERENCE_PROFILE_PHOTO_URL").equals(previous));
        // The stored URL must match the photo URL on the server.
        assertEquals(pref("PREFERENCE_PROFILE_PHOTO_URL"), user().getJSONObject("photo").getString("url"));
        return pref("PREFERENCE_PROFILE_PHOTO_URL");
    }

    private void pickPhotoItem(int item) {
        // From the tests: item 0 opens the document picker, 1 and 2 the sign-in browser, 3 the
        // camera and 4 removes the photo.
        view(R.id.imgProfilePhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void refusesANameUnderTwoCharactersAndSavesALongerOne() throws Exception {
        view(R.id.vgEditName).performClick();
        MessageDialog nameDialog = StandIn.dialog();
        // With its spaces this is three characters long, yet it is refused, so the length rule
        // applies to the trimmed name.
        nameDialog.inputEditText.setText(" A ");
        nameDialog.okButton.performClick();
        awaitDialog(R.string.dialog_sign_up_error_invalid_name_description);

        nameDialog.inputEditText.setText("New Name");
        nameDialog.okButton.performClick();
        StandIn.await("new name on screen", () -> "New Name".equals(text(R.id.txtName)));
        // The name dialog stays open after a refusal and closes only after a successful save.
        assertFalse(nameDialog.isShowing());
        assertEquals("New Name", user().getString("name"));
    }

    @Test
    public void tellsAFriendTheNewJobWithItsNote() throws Exception {
        StandIn.Account friend = StandIn.signUp();
        // The friend asks for friends by my phone, which makes the friend a receiver of my change
        // events.
        StandIn.rest("POST", "/functions/getFriends", new JSONObject().put("phones", new JSONArray().put(account.phone)), friend.sessionToken);

        view(R.id.vgEditJob).performClick();
        StandIn.dialog().inputEditText.setText("Baker");
        StandIn.dialog().okButton.performClick();
        awaitDialog(R.string.dialog_add_note_description);
        StandIn.dialog().inputEditText.setText("my own shop");
        StandIn.dialog().okButton.performClick();
        StandIn.await("job on screen", () -> "Baker".equals(text(R.id.txtJob)));
        // Changing the job leaves the name as it was.
        assertEquals(account.name, text(R.id.txtName));
        assertEquals("Baker", user().getString("job"));

        JSONArray events = StandIn.query("/classes/NetEvent", new JSONObject().put("type", "changeJob")
                .put("targetUser", StandIn.pointer(friend.objectId)));
        // Exactly one changeJob event is addressed to the friend.
        assertEquals(1, events.length());
        assertEquals("Baker", events.getJSONObject(0).getString("newJob"));
        assertEquals("my own shop", events.getJSONObject(0).getString("note"));
    }

    @Test
    @Config(shadows = ShadowPlaces.class)
    public void savesACityPickedFromTheSuggestionsWithItsCoordinates() throws Exception {
        // The fragment is kept so its latitude can be read after the pick.
        ProfileFragment profile = (ProfileFragment) main.currentFragment;
        view(R.id.vgEditCity).performClick();
        CityDialog city = CityDialog.from(main);
        assertTrue(city.isShowing());
        city.cityInput.setText("Lyo");
        // Suggestions arrive asynchronously; the popup can show them only once the adapter has
        // rows.
        StandIn.await("suggestions", () -> city.cityInput.getAdapter().getCount() > 0);
        city.cityInput.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The popup list has no item views until it is populated, so clicking needs this step
        // first.
        shadowOf(suggestions).populateItems();
        shadowOf(suggestions).clickFirstItemContainingText("Lyon");
        // The coordinates are set when the suggestion is picked, before OK is pressed.
        StandIn.await("coordinates", () -> profile.latitude == 45.76);
        city.okButton.performClick();

        // The screen shows the city and the country joined by ", ".
        StandIn.await("city on screen", () -> "Lyon, France".equals(text(R.id.txtCity)));
        JSONObject user = user();
        assertEquals("Lyon", user.getString("cityName"));
        assertEquals("France", user.getString("countryName"));
        assertEquals(4.84, user.getJSONObject("location").getDouble("longitude"), 1e-9);
    }

    @Test
    public void changesThePhoneAfterItsSmsCode() throws Exception {
        view(R.id.vgEditPhone).performClick();
        MessageDialog phoneDialog = StandIn.dialog();
        // The dialog opens filled with the current national number.
        assertEquals(account.national, phoneDialog.inputEditText.getText().toString());
        phoneDialog.inputEditText.setText("");
        phoneDialog.okButton.performClick();
        awaitDialog(R.string.dialog_sign_up_error_invalid_phone_description);

        // This account only supplies an unused phone number; it never signs up.
        StandIn.Account other = new StandIn.Account();
        phoneDialog.inputEditText.setText(other.national);
        phoneDialog.okButton.performClick();
        // The validate screen alone is not enough: an SMS must also be in the outbox before its
        // code can be read.
        StandIn.await("code sent", () -> main.currentFragment instanceof ValidatePhoneFragment && StandIn.outbox(other.phone).length() > 0);
        ((EditText) view(R.id.etxtSmsCode)).setText(String.valueOf(StandIn.code(other.phone)));
        view(R.id.btnSmsDone).performClick();
        awaitDialog(R.string.dialog_add_note_description);
        // Cancelling skips the note and still saves the phone.
        StandIn.dialog().cancelButton.performClick();
        StandIn.await("new phone on the profile", () -> main.currentFragment instanceof ProfileFragment && other.phone.equals(text(R.id.txtPhone)));
        assertEquals(other.phone, user().getString("phone"));
    }

    @Test
    public void resendsTheVerificationMailAndChangesTheEmailUnlessTaken() throws Exception {
        StandIn.Account friend = StandIn.signUp();
        view(R.id.vgEditEmail).performClick();
        // A fresh account's e-mail is unverified, so the first tap offers to resend the mail
        // instead of editing.
        awaitDialog(R.string.dialog_change_email_error_email_not_verified_description);
        StandIn.dialog().okButton.performClick();
        StandIn.await("mail resent", () -> !StandIn.dialog().isShowing());
        view(R.id.vgEditEmail).performClick();
        awaitDialog(R.string.dialog_change_email_error_email_not_verified_description);
        // Cancel moves on to the e-mail input dialog, which is the dialog StandIn.dialog() returns
        // next.
        StandIn.dialog().cancelButton.performClick();
        MessageDialog emailDialog = StandIn.dialog();
        emailDialog.inputEditText.setText(friend.email);
        emailDialog.okButton.performClick();
        awaitDialog(R.string.dialog_change_email_error_email_taken_description);

        // The "new" prefix keeps the address tied to this account and free of other accounts.
        String email = "new" + account.email;
        emailDialog.inputEditText.setText(email);
        emailDialog.okButton.performClick();
        StandIn.await("new email on screen", () -> email.equals(text(R.id.txtEmail)));
        assertEquals(email, user().getString("email"));
    }

    @Test
    public void savesALibraryPhotoWithANoteThenRemovesIt() throws Exception {
        pickPhotoItem(0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering the image lets the content resolver open the picked URI.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(photo, () -> main.getResources().openRawResource(R.drawable.man_head_33638_bigger));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        awaitDialog(R.string.dialog_add_note_description);
        StandIn.dialog().inputEditText.setText("new haircut");
        StandIn.dialog().okButton.performClick();
        StandIn.await("photo URL stored", () -> pref("PREFERENCE_PROFILE_PHOTO_URL") != null);
        assertEquals(pref("PREFERENCE_PROFILE_PHOTO_URL"), user().getJSONObject("photo").getString("url"));

        pickPhotoItem(4);
        StandIn.await("photo removed", () -> pref("PREFERENCE_PROFILE_PHOTO_URL") == null);
        // Removing the photo clears the cached photo along with its URL, both here and on the
        // server.
        assertNull(pref("PREFERENCE_PROFILE_PHOTO"));
        assertFalse(user().has("photo"));
    }

    @Test
    public void savesEachPhotoThatTheCameraAppReturnsWhenItsOutputFileStaysEmpty() throws Exception {
        // Inserts and queries on the media authority go to TestMedia.
        Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
        // saved[0] is null on the first pass, so the second pass waits for a URL that differs from
        // the first photo's.
        String[] saved = new String[2];
        int[] images = {R.drawable.man_head_33638_bigger, R.drawable.girl_head_31217_bigger};
        for (int i = 0; i < 2; i++) {
            pickPhotoItem(3);
            Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            // The camera app leaves the app's output file empty and returns the image that it stored itself.
            Files.write(new File(main.getCacheDir(), i + ".jpg").toPath(), main.getResources().openRawResource(images[i]).readAllBytes());
            // The returned id i names the file just written, i.jpg, through TestMedia.query.
            shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
            saved[i] = awaitPhotoSaved(saved[0]);
        }
        // The second photo is the second image, not the first one sent again.
        assertFalse(Arrays.equals(new URL(saved[0]).openStream().readAllBytes(), new URL(saved[1]).openStream().readAllBytes()));
    }

    @Test
    public void importsTheTwitterAndFacebookPicturesThroughTheirSignIn() throws Exception {
        TwitterStandIn.start();
        FacebookStandIn.start();
        String photoUrl = null;
        // Item 1 signs in through one service and item 2 through the other.
        for (int item : new int[] {1, 2}) {
            pickPhotoItem(item);
            StandIn.await("browser", () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent browser = shadowOf(main).getNextStartedActivity();
            // The app goes to the background while the browser has focus.
            controller.pause().stop();
            // The user signs in; the service sends the browser back to the app's address.
            HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
            // Without following redirects, Location holds the address the service sends the
            // browser back to.
            page.setInstanceFollowRedirects(false);
            // The callback comes back as a new intent and then brings the activity back to the
            // front.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).restart().resume();
            photoUrl = awaitPhotoSaved(photoUrl);
        }
    }

    @Test
    public void badgeShowsUntilTheProfileIsCompleteAndTheCurrentPhotoCanBeSentAgain() throws Exception {
        View badge = main.findViewById(R.id.badgeProfile);
        // A new account's profile is incomplete, so the badge shows.
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The rest of the profile is filled in elsewhere: e-mail verified, job and city, then a photo.
        StandIn.rest("PUT", "/users/" + account.objectId, new JSONObject().put("emailVerified", true).put("job", "Baker")
                .put("cityName", "Lyon").put("countryName", "France"), null);
        // Pausing and resuming makes the profile sync again from the server.
        controller.pause().resume();
        StandIn.await("profile synced", () -> PreferenceManager.getDefaultSharedPreferences(main).getBoolean("PREFERENCE_PROFILE_EMAIL_VERIFIED", false));
        // Even with the e-mail, job and city filled in, the badge stays until there is a photo.
        assertEquals(View.VISIBLE, badge.getVisibility());
        byte[] png = main.getResources().openRawResource(R.drawable.girl_head_31217_bigger).readAllBytes();
        // NO_WRAP keeps the Base64 text free of line breaks.
        StandIn.rest("POST", "/functions/changePhoto", new JSONObject().put("newPhoto", Base64.encodeToString(png, Base64.NO_WRAP)), account.sessionToken);
        // An upgrade asks once to send the photo again.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("PREFERENCE_SHOW_PROPAGATE_PHOTO_DIALOG", true).apply();
        controller.pause().resume();
        StandIn.await("badge hidden", () -> badge.getVisibility() != View.VISIBLE);
        // The photo is downloaded on its own thread; once stored, the app asks.
        String photoUrl = user().getJSONObject("photo").getString("url");
        StandIn.await("photo stored", () -> photoUrl.equals(pref("PREFERENCE_PROFILE_PHOTO_URL"))
                && ShadowDialog.getLatestDialog() instanceof PhotoPromptDialog);
        // Even the cancel button of this prompt leads on to the note dialog and a new upload,
        // which the next line waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertNotEquals(photoUrl, awaitPhotoSaved(photoUrl));
    }
}
