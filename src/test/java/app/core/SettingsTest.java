package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings tab of a logged-in user, through the session against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandIn.Account account;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * The first call signs up and opens the main screen. Later calls in the same test reuse that
     * account and screen and enter the Settings tab again, so the fragment shows what was stored
     * rather than what the old view held.
     */
    private SettingsFragment openSettings() throws Exception {
        if (account == null) {
            account = StandIn.signUp();
            controller = StandIn.openMain(account);
            main = controller.get();
        }
        // Going through News first makes the Settings tab open anew each time.
        StandIn.tab(main, R.id.hatNews);
        StandIn.tab(main, R.id.hatSettings);
        StandIn.await("settings tab", () -> main.currentFragment instanceof SettingsFragment);
        return (SettingsFragment) main.currentFragment;
    }

    @After
    public void close() {
        // The controller is set only once openSettings has run. UserSession is reached through
        // getInstance, and logging out here keeps the next test from starting logged in.
        if (controller != null) {
            UserSession.getInstance(main).logOut();
            controller.destroy();
        }
    }

    private void click(SettingsFragment settings, int id) {
        settings.getView().findViewById(id).performClick();
    }

    @Test
    public void rowsToggleStoredSettingsUnderVersionAndLinks() throws Exception {
        SettingsFragment settings = openSettings();
        // Each row is clicked once, so each box ends opposite to where it started.
        for (int row : new int[] {R.id.vgPhotoOverride, R.id.vgLocationOverride, R.id.vgBackupSafeMode}) {
            click(settings, row);
        }
        int[] boxes = {R.id.cbPhotoOverride, R.id.cbLocationOverride, R.id.cbBackupSafeMode};
        SettingsFragment again = openSettings();
        for (int i = 0; i < boxes.length; i++) {
            // Photo override starts on, the other two off.
            assertEquals(i != 0, ((CheckBox) again.getView().findViewById(boxes[i])).isChecked());
        }
        // Safe mode is also kept under this key in the default shared preferences, not only in the
        // checkbox.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("PREFERENCE_BACKUP_SAFE_MODE", false));
        // The version line is the prefix resource followed directly by the number, with no
        // separator.
        assertEquals(main.getString(R.string.txtVersionPreVersion) + "27", text(again, R.id.txtVersion).toString());
        // Each link must carry exactly one URLSpan. The cast fails if the text is plain rather
        // than Spanned.
        for (int link : new int[] {R.id.txtFaqs, R.id.txtDeleteAccount}) {
            CharSequence text = text(again, link);
            assertEquals(1, ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length);
        }
    }

    private CharSequence text(SettingsFragment settings, int id) {
        return ((TextView) settings.getView().findViewById(id)).getText();
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        SettingsFragment settings = openSettings();
        String newPassword = "changed" + UUID.randomUUID().toString().substring(0, 8);
        // The wrong old password goes first. The right one still succeeds afterwards, which shows
        // the failed attempt changed nothing.
        for (String old : new String[] {account.password + "x", account.password}) {
            ((EditText) settings.getView().findViewById(R.id.etxtOldPassword)).setText(old);
            for (int id : new int[] {R.id.etxtNewPassword, R.id.etxtNewPasswordRepeat}) {
                ((EditText) settings.getView().findViewById(id)).setText(newPassword);
            }
            click(settings, R.id.btnChangePassword);
            StandIn.awaitDialog(main.getString(old.equals(account.password) ? R.string.dialog_change_password_description_changed
                    : R.string.dialog_change_password_description_wrong_old_password));
        }
        // The e-mail login's first step checks the password (it fails with an error otherwise).
        StandIn.rest("POST", "/functions/getUserUuidByEmail", new JSONObject().put("email", account.email).put("password", newPassword), null);
    }

    /**
     * The callback comes later, on the main looper. A null in the reference means no answer yet,
     * and get() unboxes it once await has seen a value.
     */
    private boolean premium() {
        AtomicReference<Boolean> premium = new AtomicReference<>();
        UserSession.getInstance(main).checkPremiumUser("PREMIUM_FEATURE_AUTOMATIC_BACKUPS", new UserSession.BooleanCallback() {
            @Override
            public void onResult(boolean value) {
                premium.set(value);
            }
        });
        StandIn.await("premium check", () -> premium.get() != null);
        return premium.get();
    }

    /**
     * Returns the input dialog so the caller can check whether it closed.
     */
    private MessageDialog enterPromoCode(SettingsFragment settings, String code) {
        click(settings, R.id.btnPromoCode);
        MessageDialog dialog = StandIn.dialog();
        dialog.inputEditText.setText(code);
        dialog.okButton.performClick();
        return dialog;
    }

    @Test
    public void promoCodeErrorsAndPremium() throws Exception {
        SettingsFragment settings = openSettings();
        // An empty code closes the input dialog without showing an error.
        assertFalse(enterPromoCode(settings, "").isShowing());
        // The stand-in keeps codes in capitals.
        String valid = ("V" + UUID.randomUUID()).toUpperCase(), used = ("U" + UUID.randomUUID()).toUpperCase();
        for (String code : new String[] {valid, used}) {
            // Both codes allow one use. The used one is created already at 1. `==` works here
            // because code is the very object held in used.
            StandIn.rest("POST", "/classes/PromoCode", new JSONObject().put("code", code).put("feature", "PREMIUM_FEATURE_AUTOMATIC_BACKUPS")
                    .put("maxUses", 1).put("uses", code == used ? 1 : 0), null);
        }
        try {
            // The account starts without the feature, so the later true can only come from the
            // code.
            assertFalse(premium());
            // Unknown gives 1, used up gives 3; once one code is attributed, any other gives 2.
            String[][] cases = {{"N" + UUID.randomUUID(), "1"}, {used, "3"}, {valid, null}, {valid, "2"}};
            for (String[] c : cases) {
                MessageDialog dialog = enterPromoCode(settings, c[0]);
                // A null expected error marks the accepted case: the dialog just closes.
                if (c[1] == null) {
                    StandIn.await("promo code accepted", () -> !dialog.isShowing());
                } else {
                    // The error text is the prefix resource followed by the error number.
                    StandIn.awaitDialog(main.getString(R.string.dialog_promotional_code_error_pre) + c[1]);
                }
            }
            assertTrue(premium());
        } finally {
            // The attribution holds for this installation, which later tests share.
            JSONArray rows = StandIn.query("/classes/PromoAttribution", new JSONObject().put("promoCode", valid));
            // Deletes every attribution of the valid code. There are none if the test stopped
            // before the code was accepted.
            for (int i = 0; i < rows.length(); i++) {
                StandIn.rest("DELETE", "/classes/PromoAttribution/" + rows.getJSONObject(i).getString("objectId"), null, null);
            }
        }
    }

    @Test
    public void logOutReturnsToWelcome() throws Exception {
        SettingsFragment settings = openSettings();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        prefs.edit().putString("PREFERENCE_PROFILE_NAME", account.name).commit();
        click(settings, R.id.btnLogOut);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserSession.getInstance(main).isLoggedIn());
        assertFalse(prefs.contains("PREFERENCE_PROFILE_NAME"));
    }
}
