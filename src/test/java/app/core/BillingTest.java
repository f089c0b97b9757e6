package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.android.vending.billing.StandInBillingService;
import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.security.KeyPairGenerator;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Automatic backups from the backup tab: premium, or the subscription with Google Play's billing played by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private StandIn.Account account;
    private StandInBillingService billing;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private CheckBox box;

    /** Binds the unpaid stand-in where InventoryManager looks for Google Play, then opens the backup tab of a logged-in user. */
    @Before
    public void openBackupTab() throws Exception {
        billing = StandIn.billing();
        account = StandIn.signUp();
        controller = StandIn.openMain(account);
        main = controller.get();
        // The start-up premium check ends by storing that automatic backups are off.
        StandIn.await("start-up premium check", () -> PreferenceManager.getDefaultSharedPreferences(main).contains("PREFERENCE_AUTOMATIC_BACKUPS"));
        SubscriptionManager manager = SubscriptionManager.getInstance(main);
        // Kept so the wait below can tell when opening the tab replaces the inventory with a new
        // product list.
        MetadataStore before = manager.inventory;
        StandIn.tab(main, R.id.hatBackup);
        StandIn.await("product list", () -> manager.inventory != before);
        box = (CheckBox) main.currentFragment.getView().findViewById(R.id.cbAutomaticBackups);
    }

    @After
    public void close() {
        // Logging out after each test keeps this user's session out of the next test.
        UserSession.getInstance(main).logOut();
        controller.destroy();
    }

    /** Ticks the automatic-backups box and waits for the subscription offer with its price. */
    private MessageDialog offer() {
        box.performClick();
        MessageDialog dialog = StandIn.dialog();
        // The OK button appears only once the price has arrived.
        StandIn.await("subscription offer", () -> dialog.okButton.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.dialog_purchase_auto_backups_btn_purchase_pre) + StandInBillingService.PRICE
                + main.getString(R.string.dialog_purchase_auto_backups_btn_purchase_post), dialog.okButton.getText().toString());
        return dialog;
    }

    private int purchases() throws Exception {
        // Counts the Purchase rows visible with this user's session.
        return StandIn.rest("GET", "/classes/Purchase", null, account.sessionToken).getJSONArray("results").length();
    }

    /** The automatic-backup alarm, or null. */
    private ShadowAlarmManager.ScheduledAlarm automaticBackupAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Both the action and the target class must match, so no other alarm is taken for this
            // one.
            if (BackupService2.AUTOMATIC_BACKUP_ACTION.equals(intent.getAction())
                    && intent.getComponent().getClassName().equals(BackupService2.class.getName())) return alarm;
        }
        return null;
    }

    @Test
    public void unpaidRefusesTheSubscriptionAndPremiumTurnsAutomaticBackupsOn() throws Exception {
        MessageDialog offer = offer();
        offer.okButton.performClick();
        // An unpaid billing service answers Billing Unavailable. The box then stays clear, no
        // alarm is set and no purchase is stored.
        StandIn.awaitDialog("Unable to buy item (response: 3:Billing Unavailable)");
        assertFalse(offer.isShowing());
        assertFalse(box.isChecked());
        assertNull(automaticBackupAlarm());
        assertEquals(0, purchases());

        // The user redeems a promo code for the feature (the redeeming itself is SettingsTest's).
        String code = ("R" + UUID.randomUUID()).toUpperCase();
        StandIn.rest("POST", "/classes/PromoCode", new JSONObject().put("code", code).put("feature", "PREMIUM_FEATURE_AUTOMATIC_BACKUPS"), null);
        StandIn.rest("POST", "/functions/validatePromoCode", new JSONObject().put("promoCode", code)
                .put("installationId", UUID.randomUUID().toString()), account.sessionToken);
        box.performClick();
        MessageDialog check = StandIn.dialog();
        StandIn.await("premium check", () -> !check.isShowing());
        assertTrue(box.isChecked());
        // Six hours: 6 × 3,600,000 ms = 21,600,000 ms between automatic-backup runs.
        assertEquals(6 * 3600000L, automaticBackupAlarm().interval);
    }

    @Test
    public void paidStandInStillFailsTheAppsSignatureCheck() throws Exception {
        // The key is new on every run, so the purchase is signed by a key the app does not hold.
        billing.setPaid(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        offer().okButton.performClick();
        // Google Play's purchase screen, opened by the purchase flow, returns what the buyer bought.
        StandIn.await("purchase screen", () -> shadowOf(main).getLastIntentSenderRequest() != null);
        // Robolectric shows no purchase screen, so the test delivers its result with the request
        // code the flow used.
        shadowOf(main).callOnActivityResult(shadowOf(main).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                billing.purchaseResult());
        // Only Google Play's key, which the app holds and no stand-in has, signs a purchase the app accepts.
        StandIn.awaitDialog("Signature verification failed for sku com.ixratra.automaticbackups.v1"
                + " (response: -1003:Purchase signature verification failed)");
        assertFalse(box.isChecked());
        // A failed verification stores nothing on the server.
        assertEquals(0, purchases());
    }
}
