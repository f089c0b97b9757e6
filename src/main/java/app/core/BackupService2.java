/*
 * Runs each queued intent on the IntentService worker thread to check backup state for a logged-in
 * account. A change-detection intent may post a reminder notification while automatic backups are
 * off, and an automatic-backup intent starts BackupService once enabled and more than five days
 * have passed. onCreate loads saved counts, flags and timestamps from default SharedPreferences
 * into fields. onHandleIntent then holds a partial wake lock, builds the notification layout and
 * picks a branch by action. showNotification fills that prepared layout and posts it only when
 * asked.
 */
package app.core;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupService2 extends IntentService {

	/**
	 * Static, so it is shared by every instance, and reloaded from preferences in each onCreate.
	 */
	private static boolean automaticBackupsEnabled;

	/**
	 * Long.MIN_VALUE means nothing was recorded, and the same holds for the other two dates. The
	 * elapsed-time checks turn it into Long.MAX_VALUE, so any threshold test passes.
	 */
	private long lastBackupDate;

	private long lastChangesPushDate;

	/**
	 * Contact count read from preferences. It is compared with the live count from
	 * ContactVCard.countContacts to decide whether contacts changed.
	 */
	private int numberOfContacts;

	private boolean lastBackupHadChanges;

	/**
	 * Intents must carry exactly these action strings. Any other action, or none, skips both
	 * branches, and the wake lock is only taken and released.
	 */
	public static final String DETECT_CHANGES_ACTION = BackupService2.class.getCanonicalName() + ".ACTION_DETECT_CHANGES_PERIODICAL_CHECK";
	public static final String AUTOMATIC_BACKUP_ACTION = BackupService2.class.getCanonicalName() + ".ACTION_AUTOMATIC_BACKUP_PERIODICAL_CHECK";
	private long automaticBackupLastDate;

	private NotificationManager notificationManager;
	private NotificationKit.NotificationBuilder notificationBuilder;
	private RemoteViews notificationView;

	private PowerManager.WakeLock wakeLock = null;

	public BackupService2() {
		super(BackupService2.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Fields are read only here, so values written later in onHandleIntent, such as the push
		// date, do not reach these fields until onCreate runs again.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		numberOfContacts = prefs.getInt("PREFERENCE_NUMBER_OF_CONTACTS", 0);
		lastBackupHadChanges = prefs.getBoolean("PREFERENCE_LAST_BACKUP_CHANGES", false);
		lastBackupDate = prefs.getLong("PREFERENCE_LAST_BACKUP_DATE", Long.MIN_VALUE);
		automaticBackupLastDate = prefs.getLong("PREFERENCE_AUTOMATIC_BACKUPS_LAST_BACKUP_DATE", Long.MIN_VALUE);
		lastChangesPushDate = prefs.getLong("PREFERENCE_LAST_CHANGES_DETECTED_PUSH_DATE", Long.MIN_VALUE);
		automaticBackupsEnabled = prefs.getBoolean("PREFERENCE_AUTOMATIC_BACKUPS", false);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		PowerManager mgr =
				(PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the intent is handled; it is released at
		// the end of onHandleIntent.
		if (mgr != null) {
			wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BackupService2.class.getSimpleName());
			wakeLock.acquire();
		}

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		final Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setAction(MainActivity.ACTION_SHOW_BACKUP_FRAGMENT);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
		// same intent. Tapping the notification then opens MainActivity with the
		// show-backup-fragment action.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		notificationBuilder = new NotificationKit.NotificationBuilder(this);
		notificationBuilder.setOngoing(false);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? R.drawable.ic_notification : R.drawable.ic_notification_solid);
		notificationBuilder.setContentIntent(contentIntent);

		Integer titleColor = ThemeSettings.getInstance(this).titleColor;
		Float titleTextSize = ThemeSettings.getInstance(this).titleSize;
		Integer textColor = ThemeSettings.getInstance(this).textColor;
		Float textTextSize = ThemeSettings.getInstance(this).textSize;
		Integer captionColor = ThemeSettings.getInstance(this).captionColor;
		Float captionTextSize = ThemeSettings.getInstance(this).captionSize;

		notificationView = new RemoteViews(getPackageName(),
				R.layout.layout_notification);
		notificationView.setTextViewText(
				R.id.notificationTime,
				SimpleDateFormat
						.getTimeInstance(SimpleDateFormat.SHORT)
						.format(new Date()));
		notificationView.setViewVisibility(R.id.notificationTime,
				View.VISIBLE);

		// Theme colors are applied only when all three are set, and sizes follow the same rule
		// below.
		if (titleColor != null && textColor != null && captionColor != null) {
			notificationView.setTextColor(R.id.notificationTitle, titleColor);
			notificationView.setTextColor(R.id.notificationText, textColor);
			notificationView.setTextColor(R.id.notificationTime, captionColor);
		}
		if (titleTextSize != null && textTextSize != null && captionTextSize != null) {
			notificationView.setFloat(R.id.notificationTitle, "setTextSize", titleTextSize);
			notificationView.setFloat(R.id.notificationText, "setTextSize", textTextSize);
			notificationView.setFloat(R.id.notificationTime, "setTextSize", captionTextSize);
		}

		// Before Honeycomb the legacy icon is shown, and the other icon and both separators are
		// hidden.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notificationView.setViewVisibility(
					R.id.notificationIconNotForLegacy, View.GONE);
			notificationView.setViewVisibility(R.id.notificationIconForLegacy,
					View.VISIBLE);
			notificationView.setViewVisibility(
					R.id.notificationSeparatorNotForLegacy1, View.GONE);
			notificationView.setViewVisibility(
					R.id.notificationSeparatorNotForLegacy2, View.GONE);
		}

		// From API 20 these resource colors replace any theme colors set above, because they are
		// applied later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			notificationView.setTextColor(R.id.notificationText, getResources()
					.getColor(R.color.main_fg_lighter));
			notificationView.setTextColor(R.id.notificationTitle, getResources()
					.getColor(R.color.main_fg));
			notificationView.setTextColor(R.id.notificationTime, getResources()
					.getColor(R.color.main_fg));
		}

		notificationBuilder.setContent(notificationView);

		// A null intent or action, or a logged-out uploader, does nothing beyond taking and
		// releasing the wake lock.
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if (BackupUploader.getInstance(this).isLoggedIn()) {
				if (action.equals(DETECT_CHANGES_ACTION)) {
					if (!automaticBackupsEnabled) {
						final long timeSinceLastBackup = lastBackupDate == Long.MIN_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() - lastBackupDate;
						int contactsCount = ContactVCard.countContacts(this);
						// Sets the changes-detected texts and the builder title but does not post,
						// because notify is false.
						showNotification(
								getString(R.string.notification_changes_detected_title),
								getString(R.string.notification_changes_detected_description),
								true,
								false
						);

						// 604800000 ms is 7 days. Example: the live count is 120 and the stored
						// count 118, the last backup had changes, and it was 8 days ago. With no
						// push recorded, the push time becomes Long.MAX_VALUE, so the date is
						// saved and the notification is posted.
						if (contactsCount != numberOfContacts && lastBackupHadChanges && timeSinceLastBackup > 604800000L) {

							final long timeSinceLastChangesDetected = (lastChangesPushDate == Long.MIN_VALUE) ? Long.MAX_VALUE : System.currentTimeMillis() - lastChangesPushDate;
							if (timeSinceLastChangesDetected > 604800000L) {
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
								editor.putLong("PREFERENCE_LAST_CHANGES_DETECTED_PUSH_DATE", System.currentTimeMillis());
								editor.apply();

								// Posts the notification prepared above. Null texts and
								// updateTitle false keep the texts and title set by the first
								// call.
								showNotification(null, null, false, true);
							}
						}
					}
				} else if (action.equals(AUTOMATIC_BACKUP_ACTION)) {
					final long timeSinceLastBackup = automaticBackupLastDate == Long.MIN_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() - automaticBackupLastDate;

					// 432,000,000 ms = 5 days. The date is recorded when BackupService is
					// started, not when the backup finishes.
					if (automaticBackupsEnabled && timeSinceLastBackup > 432000000L) {
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
						editor.putLong("PREFERENCE_AUTOMATIC_BACKUPS_LAST_BACKUP_DATE", System.currentTimeMillis());
						editor.apply();

						startService(new Intent(this, BackupService.class));
					}
				}
			}
		}

		if (wakeLock != null) {
			wakeLock.release();
		}

	}

	/**
	 * A null title or description keeps the layout's current text, and the builder title changes
	 * only when updateTitle is set. contentView is assigned after build. notificationManager must
	 * already be set by onHandleIntent before notify is true.
	 */
	private void showNotification(String title, String description, boolean updateTitle, boolean notify) {

		if (title != null) {
			notificationView.setTextViewText(R.id.notificationTitle, title);
		}
		if (description != null) {
			notificationView.setTextViewText(R.id.notificationText, description);
		}

		if (updateTitle) {
			notificationBuilder.setContentTitle(title);
		}

		Notification notification = notificationBuilder.build();
		notification.contentView = notificationView;
		if (notify) {
			notificationManager.notify(NotificationIds.nextCounter(),
					notification);
		}
	}

}
