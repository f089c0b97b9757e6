package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The recover screen, restoring a backup and buying an older one, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RecoverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestContacts contacts;
    private StandIn.Account account;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Three contacts, Google Play's billing played by the unpaid stand-in and the backup tab of a logged-in user. */
    @Before
    public void backupTabWithThreeContacts() throws Exception {
        // Each test installs a new address book.
        contacts = TestContacts.install();
        // The three contacts cover phone and e-mail, phone only, and e-mail only.
        contacts.add("Ann Lee", "+1 201-234-5678", "ann@example.com");
        contacts.add("Bob Ray", "(201) 345-6789", null);
        contacts.add("Cy Fox", null, "cy@example.com");
        StandIn.billing();

        account = StandIn.signUp();
        controller = StandIn.openMain(account);
        main = controller.get();
        StandIn.tab(main, R.id.hatBackup);
        StandIn.await("backup tab", () -> main.currentFragment instanceof BackupFragment2);
    }

    @After
    public void close() {
        // Logging out leaves the next test without a session.
        UserSession.getInstance(main).logOut();
        controller.destroy();
    }

    /** Makes a backup with the backup tab's button. */
    private void makeBackup() {
        // Emptying the started-service queue makes runStarted find the backup that this click
        // starts, not an earlier one.
        while (shadowOf(app).getNextStartedService() != null) { }
        main.currentFragment.getView().findViewById(R.id.btnMakeBackup).performClick();
        StandIn.runStarted(BackupService.class);
    }

    /** Opens the recover screen from the backup tab and waits for its rows. */
    private ListView recoverScreen(int rows) {
        main.currentFragment.getView().findViewById(R.id.btnRecoverBackup).performClick();
        StandIn.await("recover screen", () -> main.currentFragment instanceof RecoverBackupFragment);
        ListView list = (ListView) main.currentFragment.getView().findViewById(R.id.lstBackups);
        // The adapter count and the laid-out children must both match, so getChildAt works for
        // every row.
        StandIn.await("backup rows", () -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private MessageDialog click(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.clickableArea).performClick();
        return StandIn.dialog();
    }

    private int contactCount() {
        try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {"lookup"}, null, null, null)) {
            // try-with-resources closes the cursor after the count.
            return c.getCount();
        }
    }

    @Test
    public void restoreIntoAnEmptiedAddressBookHandsTheCardsToTheImporter() throws Exception {
        // These 9 plus the 3 from setup make the 12 contacts of the row below.
        for (int i = 0; i < 9; i++) contacts.add("P" + i + " Doe", null, "p" + i + "@example.com");
        makeBackup();
        ListView list = recoverScreen(1);
        View row = list.getChildAt(0);
        assertEquals("12 contacts", ((TextView) row.findViewById(R.id.txtBackupTotalContacts)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtAvailable).getVisibility());

        // While a backup runs (its upload waits for the main looper) no recovery starts.
        Thread running = StandIn.handle(BackupService.class, new Intent(app, BackupService.class));
        // This waits at most 1000 × 5 ms = 5 s for the service to report that it is running.
        for (int i = 0; i < 1000 && !BackupService.running; i++) Thread.sleep(5);
        MessageDialog dialog = click(list, 0);
        assertEquals(main.getString(R.string.dialog_backup_service_running_description), dialog.descriptionView.getText().toString());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        StandIn.await("backup", () -> !running.isAlive());

        // Into the address book as it is: the file goes to the importer at once.
        click(list, 0).cancelButton.performClick();
        MessageDialog merging = StandIn.dialog();
        StandIn.await("download", () -> !merging.isShowing());
        // Restoring into the address book as it is deletes nothing: all 12 contacts remain.
        assertEquals(12, contactCount());
        assertEquals("text/x-vcard", shadowOf(main).getNextStartedActivity().getType());

        dialog = click(list, 0);
        assertEquals(main.getString(R.string.dialog_recover_backup_recovering_description_empty), dialog.descriptionView.getText().toString());
        // The queue is emptied so the services started by this recovery can be checked in order at
        // the end.
        while (shadowOf(app).getNextStartedService() != null) { }
        dialog.okButton.performClick();
        MessageDialog working = StandIn.dialog();
        String emptying = main.getString(R.string.dialog_recover_backup_recovering_description_emptying);
        StandIn.await("download", () -> working.descriptionView.getText().toString().equals(emptying));
        List<String> shown = new ArrayList<>();
        // The listener is added after the emptying text is shown, so it records only later
        // updates.
        working.descriptionView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            public void onTextChanged(CharSequence text, int start, int before, int count) { shown.add(text.toString()); }
            public void afterTextChanged(Editable text) { }
        });
        // The contacts are emptied a second after the download, with progress every ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.await("recovery", () -> !working.isShowing());
        assertEquals(0, contactCount());
        // Progress is reported after every ten deletions: 10 of 12 is 83% with integer division,
        // and the dialog closes at the end.
        assertEquals(Arrays.asList(emptying + " (83%)"), shown);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/x-vcard", open.getType());
        String cards = new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), "UTF-8");
        // The -1 limit keeps trailing parts, so the number of parts minus one equals the 12 cards.
        assertEquals(12, cards.split("BEGIN:VCARD", -1).length - 1);
        // Cards use CRLF line ends and omit missing fields: Bob has no EMAIL line and P8 has no
        // TEL line.
        for (String card : new String[] {"FN:Bob Ray\r\nTEL:(201) 345-6789\r\n", "FN:P8 Doe\r\nEMAIL:p8@example.com\r\n"}) {
            assertTrue(cards.contains(card));
        }
        // The service to empty the contacts is started first, then the general one.
        assertEquals(BackgroundService.ACTION_EMPTY_CONTACTS, shadowOf(app).getNextStartedService().getAction());
        assertEquals(BackgroundService.ACTION, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void olderBackupIsSoldAndTheUnpaidStandInRefuses() throws Exception {
        makeBackup();
        makeBackup();
        ListView list = recoverScreen(2);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.txtAvailable).getVisibility());
        // Only the newest backup, row 0, is free; the older row must be bought.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.txtAvailable).getVisibility());

        list.getChildAt(1).findViewById(R.id.clickableArea).performClick();
        PurchaseBackupDialog offer = (PurchaseBackupDialog) ShadowDialog.getLatestDialog();
        StandIn.await("price", () -> offer.okButton.getVisibility() == View.VISIBLE);
        // The price is added after the button label.
        assertEquals(main.getString(R.string.btnPurchaseBackup) + StandInBillingService.PRICE, offer.okButton.getText().toString());
        offer.okButton.performClick();
        // The unpaid billing service refuses with response 3, and nothing is recorded on the
        // server.
        StandIn.awaitDialog("Unable to buy item (response: 3:Billing Unavailable)");
        assertEquals(0, StandIn.rest("GET", "/classes/Purchase", null, account.sessionToken).getJSONArray("results").length());

        // Once bought (a purchase the backend records), the row can be recovered.
        StandIn.rest("POST", "/functions/savePurchase", new JSONObject().put("type", "backup").put("productId", "p").put("price", "$1")
                .put("purchasedObjectId", ((BackupData) list.getAdapter().getItem(1)).key), account.sessionToken);
        StandIn.tab(main, R.id.hatNews);
        // Switching tabs away and back reloads the backup tab and its purchases.
        StandIn.tab(main, R.id.hatBackup);
        StandIn.await("backup tab", () -> main.currentFragment instanceof BackupFragment2);
        ListView again = recoverScreen(2);
        StandIn.await("purchases", () -> again.getChildAt(1).findViewById(R.id.txtAvailable).getVisibility() == View.VISIBLE);
        // A bought backup now gives the same recovery prompt as a free one.
        assertEquals(main.getString(R.string.dialog_recover_backup_recovering_description_empty), click(again, 1).descriptionView.getText().toString());
    }
}
