package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.android.vending.billing.StandInBillingService;
import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.security.KeyPairGenerator;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The automatic-backups subscription from the backup tab, with Google Play's billing service played by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private StandIn.Account account;
    private StandInBillingService billing;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Binds the stand-in where InventoryManager looks for Google Play, then opens the backup tab of a logged-in user. */
    private void openBackupTab() throws Exception {
        billing = StandIn.billing();

        account = StandIn.signUp();
        StandIn.logIn(account);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The start-up premium check ends by storing that automatic backups are off.
        StandIn.await("start-up premium check", () -> PreferenceManager.getDefaultSharedPreferences(main).contains("PREFERENCE_AUTOMATIC_BACKUPS"));
        SubscriptionManager manager = SubscriptionManager.getInstance(main);
        MetadataStore before = manager.inventory;
        StandIn.tab(main, R.id.hatBackup);
        StandIn.await("product list", () -> manager.inventory != before);
    }

    /** Ticks the automatic-backups box and waits for the subscription offer with its price. */
    private MessageDialog offer() {
        main.currentFragment.getView().findViewById(R.id.cbAutomaticBackups).performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        StandIn.await("subscription offer", () -> dialog.okButton.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.dialog_purchase_auto_backups_btn_purchase_pre) + StandInBillingService.PRICE
                + main.getString(R.string.dialog_purchase_auto_backups_btn_purchase_post), dialog.okButton.getText().toString());
        return dialog;
    }

    private boolean automaticBackups() {
        return ((CheckBox) main.currentFragment.getView().findViewById(R.id.cbAutomaticBackups)).isChecked();
    }

    private JSONArray purchases() {
        try {
            return StandIn.rest("GET", "/classes/Purchase", null, account.sessionToken).getJSONArray("results");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void close() {
        if (controller != null) {
            UserSession.getInstance(main).logOut();
            controller.destroy();
        }
    }

    @Test
    public void unpaidRefusesTheSubscription() throws Exception {
        openBackupTab();
        MessageDialog offer = offer();
        offer.okButton.performClick();
        StandIn.awaitDialog("Unable to buy item (response: 3:Billing Unavailable)");
        assertFalse(offer.isShowing());
        assertFalse(automaticBackups());
        assertEquals(0, purchases().length());
    }

    /** Google Play's purchase screen, opened by the purchase flow, returns what the buyer bought. */
    private void buy() {
        StandIn.await("purchase screen", () -> shadowOf(main).getLastIntentSenderRequest() != null);
        shadowOf(main).callOnActivityResult(shadowOf(main).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                billing.purchaseResult());
    }

    @Test
    public void paidStandInStillFailsTheAppsSignatureCheck() throws Exception {
        openBackupTab();
        billing.setPaid(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        offer().okButton.performClick();
        buy();
        // Only Google Play's key, which the app holds and no stand-in has, signs a purchase the app accepts.
        StandIn.awaitDialog("Signature verification failed for sku com.ixratra.automaticbackups.v1"
                + " (response: -1003:Purchase signature verification failed)");
        assertFalse(automaticBackups());
        assertEquals(0, purchases().length());
    }
}
