/*
 * Runs one contact backup per intent on the IntentService worker thread. It takes a partial wake
 * lock and builds two custom notifications: an ongoing progress one and a dismissable one stamped
 * with the current time. It then gathers vCard data and hands it to BackupUploader with a callback
 * that shares a local AtomicBoolean. onHandleIntent polls that flag every 100 ms and stays in the
 * foreground until the flag is true. Results reach the activity through local broadcasts and the
 * static running flag; the static helpers let outside code drive the progress bar and error path
 * of a live service instance.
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
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An IntentService subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BackupService
    extends IntentService
  {
  /**
   * Action shared by every local broadcast this service sends; the extra under
   * BROADCAST_TYPE_EXTRA carries one of the STARTED, DONE or ERROR values, each built from the
   * canonical class name, e.g. "app.core.BackupService.BROADCAST".
   */
  public static final String BROADCAST_ACTION = BackupService.class.getCanonicalName() + ".BROADCAST";
  public static final String BROADCAST_TYPE_EXTRA = BackupService.class.getCanonicalName() + ".BROADCAST_TYPE";
  public static final String BROADCAST_TYPE_DONE = BackupService.class.getCanonicalName() + ".BROADCAST_TYPE" + "_DONE";
  public static final String BROADCAST_TYPE_ERROR = BackupService.class.getCanonicalName() + ".BROADCAST_TYPE" + "_ERROR";
  public static final String BROADCAST_TYPE_STARTED = BackupService.class.getCanonicalName() + ".BROADCAST_TYPE" + "_STARTED";

  /**
   * Held for the whole of onHandleIntent; it stays null when the power service is unavailable,
   * which is why the final release is guarded.
   */
  private PowerManager.WakeLock wakeLock = null;
  private NotificationManager notificationManager;

  /**
   * The progress pair backs the foreground notification with the fixed id 1, and the time pair
   * backs the completion or error notifications; all are assigned in onHandleIntent, so the update
   * methods must not run before it.
   */
  private NotificationSupport.NotificationBuilder progressBuilder, timeBuilder;
  private RemoteViews progressView, timeView;

  /**
   * True when the backup is active and this service is running.
   */
  public static boolean running = false;

  /**
   * Record a successful backup and broadcast its completion.
   *
   * @param service The running backup service.
   */
  public static void finishBackup(BackupService service)
    {
    // Counted only after a successful upload and stored so the UI can show the number of contacts
    // backed up.
    int contactsNumber = ContactVCard.countContacts(service);

    // Clears the error and pending-changes flags and stamps the backup time in milliseconds; apply
    // writes asynchronously, so the values may not yet be on disk when DONE is broadcast.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
    editor.putBoolean("PREFERENCE_LAST_BACKUP_ERROR", false);
    editor.putBoolean("PREFERENCE_LAST_BACKUP_CHANGES", false);
    editor.putInt("PREFERENCE_NUMBER_OF_CONTACTS", contactsNumber);
    editor.putLong("PREFERENCE_LAST_BACKUP_DATE", new Date().getTime());
    editor.apply();

    // The receiver sets the button from this flag, so it is cleared before the broadcast, not
    // after the wait loop.
    running = false;
    Intent localIntent = new Intent(BROADCAST_ACTION);
    localIntent.putExtra(BROADCAST_TYPE_EXTRA, BROADCAST_TYPE_DONE);
    LocalBroadcaster.getInstance(service).send(localIntent);
    }

  /**
   * Update the notification progress bar.
   *
   * @param service  The running backup service.
   * @param progress  The current progress value.
   * @param maxValue The max progress value.
   */
  public static void updateProgress(BackupService service, int progress, int maxValue)
    {
    // Always determinate and posted; for example, progress 3 with maxValue 10 fills the bar to 30
    // percent.
    service.updateProgressBar(progress, maxValue, false, true);
    }

  /**
   * Record a backup error and broadcast it.
   *
   * @param service The running backup service.
   */
  public static void reportError(BackupService service)
    {
    // Only records and broadcasts the error; it does not touch the wait flag, so the loop in
    // onHandleIntent keeps waiting until that flag is set.
    service.broadcastError();
    }

  public BackupService()
    {
    // Names the worker thread after the simple class name.
    super(BackupService.class.getSimpleName());
    }

  @Override
  protected void onHandleIntent(Intent intent)
    {
    final AtomicBoolean taskCompleted;
    Intent notificationWorkIntent;
    PowerManager power;
    PendingIntent progressIntent, timeIntent;

    // Update status.
    running = true;

    // Acquire wake lock.
    power = (PowerManager)this.getSystemService(android.content.Context.POWER_SERVICE);
    // Without a power manager the backup still runs, but without a wake lock.
    if (power != null)
      {
      // A partial wake lock keeps the CPU running with the screen off; it has no timeout, so the
      // release at the end of onHandleIntent is what frees it.
      wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BackupService.class.getSimpleName() );
      wakeLock.acquire();
      }

    // Initialize data.
    taskCompleted = new AtomicBoolean(false);
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationWorkIntent = new Intent(this, MainActivity.class);
    notificationWorkIntent.setAction(MainActivity.ACTION_SHOW_BACKUP_FRAGMENT);
    notificationWorkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Tapping the notification opens MainActivity on the backup fragment; SINGLE_TOP reuses an
    // activity already on top, and FLAG_CANCEL_CURRENT replaces any earlier pending intent with
    // request code 0.
    progressIntent = PendingIntent.getActivity(this, 0, notificationWorkIntent, PendingIntent.FLAG_CANCEL_CURRENT);

    progressBuilder = new NotificationSupport.NotificationBuilder(this);
    // Ongoing and not auto-cancelled, so the user cannot swipe it away while the backup runs.
    progressBuilder.setOngoing(true);
    progressBuilder.setAutoCancel(false);
    progressBuilder.setSmallIcon( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) ? R.drawable.ic_notification : R.drawable.ic_notification_solid );
    progressBuilder.setContentIntent(progressIntent);

    // Setup custom layout view
    Integer titleColor = ThemeSettings.getInstance(this).titleColor, textColor = ThemeSettings.getInstance(this).textColor;
    Float titleSize = ThemeSettings.getInstance(this).titleSize, textSize = ThemeSettings.getInstance(this).textSize;

    progressView = new RemoteViews(getPackageName(), R.layout.layout_notification);

    // The progress layout hides the time field; only the completion notification shows a time.
    progressView.setViewVisibility(R.id.notificationTime, View.GONE);

    // Theme colours apply only when both are set; otherwise the layout's default colours stay.
    if (titleColor != null && textColor != null)
      {
      progressView.setTextColor(R.id.notificationTitle, titleColor);
      progressView.setTextColor(R.id.notificationText, textColor);
      }

    if (titleSize != null && textSize != null)
      {
      // RemoteViews calls setTextSize on the remote TextView by name, passing the float size.
      progressView.setFloat(R.id.notificationTitle, "setTextSize", titleSize);
      progressView.setFloat(R.id.notificationText, "setTextSize", textSize);
      }

    progressView.setViewVisibility(R.id.notificationProgressBar, View.VISIBLE);
    progressView.setViewVisibility(R.id.notificationSeparatorNotForProgressBar, View.GONE);

    // setup legacy icon if needed
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      {
      // Before Honeycomb the layout swaps in the legacy icon and hides the separators that belong
      // to the newer icon.
      progressView.setViewVisibility(R.id.notificationIconNotForLegacy, View.GONE);
      progressView.setViewVisibility(R.id.notificationIconForLegacy, View.VISIBLE);
      progressView.setViewVisibility(R.id.notificationSeparatorNotForLegacy1, View.GONE);
      progressView.setViewVisibility(R.id.notificationSeparatorNotForLegacy2, View.GONE);
      }

    // make text light if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
      {
      // These fixed colours are applied after the theme colours, so on API 20 and above they
      // override any theme colours set above.
      progressView.setTextColor(R.id.notificationText, getResources().getColor(R.color.main_fg_lighter));
      progressView.setTextColor(R.id.notificationTitle, getResources().getColor(R.color.main_fg));
      progressView.setTextColor(R.id.notificationTime, getResources().getColor(R.color.main_fg));
      }

    progressBuilder.setContent(progressView);

    // - done -

    notificationWorkIntent = new Intent(this, MainActivity.class);
    notificationWorkIntent.setAction(MainActivity.ACTION_SHOW_BACKUP_FRAGMENT);
    notificationWorkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    timeIntent = PendingIntent.getActivity(this, 0, notificationWorkIntent, PendingIntent.FLAG_CANCEL_CURRENT);

    timeBuilder = new NotificationSupport.NotificationBuilder(this);
    timeBuilder.setOngoing(false);
    timeBuilder.setAutoCancel(true);
    timeBuilder.setSmallIcon( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) ? R.drawable.ic_notification : R.drawable.ic_notification_solid );
    timeBuilder.setContentIntent(timeIntent);

    // Setup custom layout view
    titleColor = ThemeSettings.getInstance(this).titleColor;
    titleSize = ThemeSettings.getInstance(this).titleSize;
    textColor = ThemeSettings.getInstance(this).textColor;
    textSize = ThemeSettings.getInstance(this).textSize;
    Integer timeColor = ThemeSettings.getInstance(this).captionColor;
    Float timeSize = ThemeSettings.getInstance(this).captionSize;

    timeView = new RemoteViews(getPackageName(), R.layout.layout_notification);

    // The time is formatted once, when the intent is handled, not when the notification is finally
    // posted at the end of the backup.
    timeView.setTextViewText(R.id.notificationTime, SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(new Date()));
    timeView.setViewVisibility(R.id.notificationTime, View.VISIBLE);

    // All three colours must be non-null, or none is applied.
    if (titleColor != null && textColor != null && timeColor != null)
      {
      timeView.setTextColor(R.id.notificationTitle, titleColor);
      timeView.setTextColor(R.id.notificationText, textColor);
      timeView.setTextColor(R.id.notificationTime, timeColor);
      }

    if (titleSize != null && textSize != null && timeSize != null)
      {
      timeView.setFloat(R.id.notificationTitle, "setTextSize", titleSize);
      timeView.setFloat(R.id.notificationText, "setTextSize", textSize);
      timeView.setFloat(R.id.notificationTime, "setTextSize", timeSize);
      }

    // setup legacy icon if needed
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      {
      timeView.setViewVisibility(R.id.notificationIconNotForLegacy, View.GONE);
      timeView.setViewVisibility(R.id.notificationIconForLegacy, View.VISIBLE);
      timeView.setViewVisibility(R.id.notificationSeparatorNotForLegacy1, View.GONE);
      timeView.setViewVisibility(R.id.notificationSeparatorNotForLegacy2, View.GONE);
      }

    // make text light if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
      {
      timeView.setTextColor(R.id.notificationText, getResources().getColor(R.color.main_fg_lighter));
      timeView.setTextColor(R.id.notificationTitle, getResources().getColor(R.color.main_fg));
      timeView.setTextColor(R.id.notificationTime, getResources().getColor(R.color.main_fg));
      }

    timeBuilder.setContent(timeView);

    // - done -

    updateNotificationText(getString(R.string.notification_backup_doing_title),
      getString(R.string.notification_backup_doing_description_retrieving), true);
    // Indeterminate and not posted yet; startForeground on the next line posts the first version.
    updateProgressBar(0, 0, true, false);
    // Uses the same id 1 as updateProgressBar, so every later notify from there replaces this
    // foreground notification in place.
    startForeground(1, progressBuilder.build());

    // Safe mode comes from preferences and defaults to false; a null result means the contacts
    // could not be retrieved.
    BackupData data = ContactVCard.buildVCardData(this,
            PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREFERENCE_BACKUP_SAFE_MODE", false),
            new ContactVCard.ContextHolder(this));
    if (data != null)
      {
      // STARTED is broadcast only once data exists, so a retrieval failure sends ERROR without a
      // preceding STARTED.
      Intent intent2 = new Intent(BROADCAST_ACTION).putExtra(BROADCAST_TYPE_EXTRA, BROADCAST_TYPE_STARTED);
      LocalBroadcaster.getInstance(this).send(intent2);

      updateNotificationText(getString(R.string.notification_backup_doing_title),
        getString(R.string.notification_backup_doing_description_uploading), false);
      // Posts the uploading text together with a fresh indeterminate bar.
      updateProgressBar(0, 0, true, true);

      BackupUploader.getInstance(this).uploadBackup(data, new BackupUploader.BackupUploadCallback(this, data, taskCompleted));
      }
    else
      {
      // Sets the error texts and title but does not post (show is false); the post at the end of
      // this method reuses them, because its null arguments leave these texts in place.
      updateTimeNotification(getString(R.string.notification_backup_error_retrieving_title),
        getString(R.string.notification_backup_error_retrieving_description), true, false);
      broadcastError();
      // Sets the flag directly so the wait loop below exits at once.
      taskCompleted.set(true);
      }

    // Wait for the upload to finish.
    while (!taskCompleted.get())
      {
      // An interrupted sleep is ignored and the loop simply checks the flag again.
      try
        {
        Thread.sleep(100);
        }
      catch (Exception exception)
        {
        // ignore
        }
      }

    // Null texts and a false updateTitle keep whatever was set before, and show is true, so this
    // posts the time notification, which outlives stopForeground.
    updateTimeNotification(null, null, false, true);
    // Removes the foreground notification 1 along with the foreground state.
    stopForeground(true);

    // Update status.
    running = false;

    // Release lock.
    if (wakeLock != null)
      wakeLock.release();
    }

  /**
   * Posts nothing itself; the new text reaches the screen with the next posted update, such as
   * updateProgressBar with show true.
   */
  private void updateNotificationText(String title, String text, boolean notify)
    {
    if (title != null)
      progressView.setTextViewText(R.id.notificationTitle, title);
    if (text != null)
      progressView.setTextViewText(R.id.notificationText, text);

    // The builder's title changes only when notify is true, so a call passing false keeps the
    // earlier title.
    if (notify)
      progressBuilder.setContentTitle(title);

    Notification noti = progressBuilder.build();
    noti.contentView = progressView;
    }

  private void updateProgressBar(int progress, int max, boolean indeterminate, boolean show)
    {
    // With max 0 and indeterminate true, the bar shows an animation instead of a fill level.
    progressView.setProgressBar(R.id.notificationProgressBar, max, progress, indeterminate);

    Notification noti = progressBuilder.build();
    noti.contentView = progressView;
    // Id 1 matches startForeground, so this replaces the foreground notification rather than
    // adding one.
    if (show)
      notificationManager.notify(1, noti);
    }

  public final void updateTimeNotification(String title, String text, boolean updateTitle, boolean show)
    {
    if (title != null)
      timeView.setTextViewText(R.id.notificationTitle, title);
    if (text != null)
      timeView.setTextViewText(R.id.notificationText, text);

    if (updateTitle)
      timeBuilder.setContentTitle(title);

    Notification noti = timeBuilder.build();
    noti.contentView = timeView;
    // Uses an id from NotificationIds.nextCounter() instead of the progress notification's fixed
    // id 1.
    if (show)
      notificationManager.notify(NotificationIds.nextCounter(), noti);
    }

  /**
   * Marks the last backup as failed, clears running and broadcasts ERROR; it does not end the wait
   * loop by itself.
   */
  private void broadcastError()
    {
    // Mark last backup as an error.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    editor.putBoolean("PREFERENCE_LAST_BACKUP_ERROR", true);
    editor.apply();

    // Broadcast message to the activity.
    running = false;
    Intent localIntent = new Intent(BROADCAST_ACTION);
    localIntent.putExtra(BROADCAST_TYPE_EXTRA, BROADCAST_TYPE_ERROR);
    LocalBroadcaster.getInstance(this).send(localIntent);
    }
  }
