package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The backup tab, the backup, contact-sync and watcher services and the change reminder, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private TestContacts contacts;
    private StandIn.Account account;
    private MainActivity main;

    @Before
    public void threeContactsAndLoggedIn() throws Exception {
        contacts = TestContacts.install();
        contacts.add("Ann Lee", "+1 201-234-5678", "ann@example.com");
        contacts.add("Bob Ray", "(201) 345-6789", null);
        contacts.add("Cy Fox", null, "Cy@Example.com");
        account = StandIn.signUp();
        main = StandIn.openMain(account).get();
    }

    private BackupFragment2 backupTab() {
        StandIn.tab(main, R.id.hatBackup);
        StandIn.await("backup tab", () -> main.currentFragment instanceof BackupFragment2);
        return (BackupFragment2) main.currentFragment;
    }

    private String text(int id) {
        return ((TextView) main.currentFragment.getView().findViewById(id)).getText().toString();
    }

    private JSONArray owned(String path, String owner) throws Exception {
        return StandIn.query(path, new JSONObject().put(owner, StandIn.pointer(account.objectId)));
    }

    private Button makeBackup() {
        Button button = (Button) backupTab().getView().findViewById(R.id.btnMakeBackup);
        // Empties the started-service queue, so only what the click starts is left for runStarted.
        while (shadowOf(app).getNextStartedService() != null) { }
        button.performClick();
        // The button stays disabled while the backup runs, and the tests check that it comes back
        // enabled.
        assertFalse(button.isEnabled());
        StandIn.runStarted(BackupService.class);
        return button;
    }

    @Test
    public void makeBackupUploadsThreeCardsAndShowsThemMadeToday() throws Exception {
        Button button = makeBackup();
        StandIn.await("status of the new backup", () -> text(R.id.txtContactsInBackup).equals("3 contacts"));
        assertTrue(text(R.id.txtBackupDate).startsWith("Made today at "));
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.vgBackupErrorDetected).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.badgeBackup).getVisibility());

        JSONArray backups = owned("/classes/Backup", "ownerUser");
        assertEquals(1, backups.length());
        assertEquals(3, backups.getJSONObject(0).getInt("totalContacts"));
        String cards = StandIn.gunzip(backups.getJSONObject(0).getJSONObject("vCardGZip").getString("url"));
        // A limit of -1 keeps trailing empty parts, so the pieces minus one count the BEGIN:VCARD
        // markers. Three cards give four pieces.
        assertEquals(3, cards.split("BEGIN:VCARD", -1).length - 1);
        // Card lines end in CRLF. Bob has no e-mail, so his card goes straight from TEL to END.
        assertTrue(cards.contains("FN:Bob Ray\r\nTEL:(201) 345-6789\r\nEND:VCARD\r\n"));
    }

    @Test
    public void rejectedUploadShowsTheErrorState() throws Exception {
        // The server drops the app's session, so it refuses the upload.
        JSONArray sessions = owned("/sessions", "user");
        for (int i = 0; i < sessions.length(); i++) {
            StandIn.rest("DELETE", "/sessions/" + sessions.getJSONObject(i).getString("objectId"), null, null);
        }
        Button button = makeBackup();
        StandIn.await("error state", () -> main.findViewById(R.id.vgBackupErrorDetected).getVisibility() == View.VISIBLE);
        assertTrue(button.isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.badgeBackup).getVisibility());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The error notification is the last one posted. Its text is the prefix string followed by
        // the server's code.
        View view = shown.get(shown.size() - 1).contentView.apply(app, null);
        assertEquals(app.getString(R.string.notification_backup_error_uploading_description_unknown_error_pre_code) + "209",
                ((TextView) view.findViewById(R.id.notificationText)).getText().toString());
        // A refused upload leaves no Backup row behind.
        assertEquals(0, owned("/classes/Backup", "ownerUser").length());
    }

    /**
     * Runs one reminder check and returns how many notifications it added: 0 or 1 in these tests.
     */
    private int remind(Intent alarm) {
        int before = shadowOf(notifications).size();
        Robolectric.buildIntentService(BackupService2.class, alarm).create().handleIntent();
        return shadowOf(notifications).size() - before;
    }

    @Test
    public void reminderAndAutomaticBackupRunOnlyWhenTheirConditionsHold() throws Exception {
        // Kept so the watcher below can be created with the same intent as the started service.
        Intent watch = StandIn.started(BackgroundService.class);
        backupTab().setAutomaticBackupsEnabled(true);
        Intent reminder = null, automatic = null;
        // Picks out both BackupService2 alarms by their action.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (BackupService2.DETECT_CHANGES_ACTION.equals(intent.getAction())) reminder = intent;
            if (BackupService2.AUTOMATIC_BACKUP_ACTION.equals(intent.getAction())) automatic = intent;
        }
        // The automatic backup starts a backup at most every five days.
        while (shadowOf(app).getNextStartedService() != null) { }
        Robolectric.buildIntentService(BackupService2.class, automatic).create().handleIntent();
        assertEquals(BackupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second run at once falls within the five days, so it starts nothing.
        Robolectric.buildIntentService(BackupService2.class, automatic).create().handleIntent();
        assertNull(shadowOf(app).getNextStartedService());
        // Turns automatic backups off again, because while they are on the reminder stays silent.
        main.findViewById(R.id.cbAutomaticBackups).performClick();

        // The watcher MainActivity starts marks the backup outdated when a contact changes, except during a recovery.
        ServiceController<BackgroundService> watcher = Robolectric.buildService(BackgroundService.class, watch).create().startCommand(0, 1);
        // A backup eight days old (8 × DAY = 691,200,000 ms) is past the week that the reminder
        // waits for.
        prefs.edit().putInt("PREFERENCE_NUMBER_OF_CONTACTS", 3).putLong("PREFERENCE_LAST_BACKUP_DATE", System.currentTimeMillis() - 8 * DAY)
                .commit();
        // In this mode, a contact added now must not set the changes flag.
        watcher.withIntent(new Intent(app, BackgroundService.class).setAction(BackgroundService.ACTION_EMPTY_CONTACTS)).startCommand(0, 2);
        contacts.add("Dee Ho", "+1 201-456-7890", null);
        // Runs everything queued on the main looper, so any change handling is done before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no changes recorded", 0, remind(reminder));

        watcher.withIntent(new Intent(app, BackgroundService.class).setAction(BackgroundService.ACTION)).startCommand(0, 3);
        contacts.add("Eve Ng", null, "eve@example.com");
        StandIn.await("changes flag", () -> prefs.getBoolean("PREFERENCE_LAST_BACKUP_CHANGES", false));
        assertEquals(1, remind(reminder));
        // The first reminder stored its date, so a second one in the same week is skipped.
        assertEquals("at most one reminder a week", 0, remind(reminder));

        // Clearing the reminder date leaves only the backup's age to hold the reminder back.
        prefs.edit().remove("PREFERENCE_LAST_CHANGES_DETECTED_PUSH_DATE").putLong("PREFERENCE_LAST_BACKUP_DATE",
                System.currentTimeMillis() - DAY).commit();
        assertEquals("backup less than a week old", 0, remind(reminder));
        // The backup is eight days old again, so only the automatic-backups setting can stop the
        // reminder.
        prefs.edit().putLong("PREFERENCE_LAST_BACKUP_DATE", System.currentTimeMillis() - 8 * DAY).putBoolean("PREFERENCE_AUTOMATIC_BACKUPS", true).commit();
        assertEquals("automatic backups on", 0, remind(reminder));
    }

    @Test
    public void contactSyncStoresTheAddressBookWithItsCounts() throws Exception {
        // Runs the sync service that the main screen started during setup.
        StandIn.runStarted(ContactSyncService.class);
        JSONArray syncs = owned("/classes/ContactSync", "ownerUser");
        assertEquals(1, syncs.length());
        assertEquals(3, syncs.getJSONObject(0).getInt("totalSyncContacts"));
        // There are three contacts but only two phones and two e-mails: Cy has no phone and Bob
        // has no e-mail.
        assertEquals(2, syncs.getJSONObject(0).getInt("totalSyncPhones"));
        assertEquals(2, syncs.getJSONObject(0).getInt("totalSyncEmails"));
        assertEquals("[\"+12012345678\",\"+12013456789\"]", prefs.getString("PREFERENCE_PROFILE_ALL_PHONES", null));
        assertEquals("[\"ann@example.com\",\"cy@example.com\"]", prefs.getString("PREFERENCE_PROFILE_ALL_EMAILS", null));
    }
}
