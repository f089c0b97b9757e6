/*
 * A process-wide singleton that starts a contacts change sync and shows progress notifications.
 * sync fetches change events through BackupUploader and passes the result to a
 * ContactsSyncCallback holding this manager, the notify flag and the listener.
 * showProgressNotification builds the builder and layout that updateNotification later fills and
 * posts, so it must run first. Every Android call here uses the context from the latest
 * getInstance call.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncManager {

	private static SyncManager instance = null;
	/**
	 * Becomes true when sync starts a fetch, and this class never resets it. sync keeps returning
	 * false until it is set back to false.
	 */
	AtomicBoolean isRunning;

	Context	context;

	private SyncManager() {
	    this.isRunning = new AtomicBoolean(false);
    }

	public synchronized static SyncManager getInstance(final Context context) {
        if (SyncManager.instance == null) {
        	SyncManager.instance = new SyncManager();
        }
        // The context is replaced on every call, so the most recent caller's context is used by
        // sync and the notification methods.
        SyncManager.instance.context = context;
        return SyncManager.instance;
	}

	private NotificationManager notificationManager = null;
	private NotificationKit.NotificationBuilder notificationBuilder;
	private RemoteViews remoteViews;

	/**
	 * Returns true when a fetch was started and false when one is already marked running. Because
	 * the method is synchronized, the check and the set below act as one step across threads.
	 */
	public final synchronized boolean sync(
			final boolean createNotification,
			final SyncCallback listener) {
		if (!isRunning.get()) {
			isRunning.set(true);

			BackupUploader
					.getInstance(context)
					.fetchChangeEvents(new ContactsSyncCallback(this,
							createNotification, listener));
			return true;
		}
		return false;
	}

	/**
	 * Builds the notification but does not post it. Each call creates a fresh builder and layout,
	 * replacing the ones updateNotification uses. Tapping opens MainActivity with the
	 * show-news-fragment action.
	 */
	public final void showProgressNotification() {

		final Intent i = new Intent(context, MainActivity.class);
		i.setAction(MainActivity.ACTION_SHOW_NEWS_FRAGMENT);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pi = PendingIntent.getActivity(context, 0,
				i, PendingIntent.FLAG_CANCEL_CURRENT);

		notificationBuilder = new NotificationKit.NotificationBuilder(context);
		notificationBuilder.setOngoing(false);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSmallIcon(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ? R.drawable.ic_notification : R.drawable.ic_notification_solid);
		notificationBuilder.setContentIntent(pi);

		Integer titleColor = ThemeSettings.getInstance(context).titleColor;
		Float titleTextSize = ThemeSettings.getInstance(context).titleSize;
		Integer textColor = ThemeSettings.getInstance(context).textColor;
		Float textTextSize = ThemeSettings.getInstance(context).textSize;
		Integer captionColor = ThemeSettings.getInstance(context).captionColor;
		Float captionTextSize = ThemeSettings.getInstance(context).captionSize;

		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);
		remoteViews.setTextViewText(
				R.id.notificationTime,
				SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(new Date()));
		remoteViews.setViewVisibility(R.id.notificationTime, View.VISIBLE);

		// Theme colors and text sizes are each applied only when all three values are present.
		if (titleColor != null && textColor != null && captionColor != null) {
			remoteViews.setTextColor(R.id.notificationTitle, titleColor);
			remoteViews.setTextColor(R.id.notificationText, textColor);
			remoteViews.setTextColor(R.id.notificationTime, captionColor);
		}
		if (titleTextSize != null && textTextSize != null && captionTextSize != null) {
			remoteViews.setFloat(R.id.notificationTitle, "setTextSize", titleTextSize);
			remoteViews.setFloat(R.id.notificationText, "setTextSize", textTextSize);
			remoteViews.setFloat(R.id.notificationTime, "setTextSize", captionTextSize);
		}

		// Before Honeycomb the legacy icon is shown, and the other icon and both separators are
		// hidden.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			remoteViews.setViewVisibility(
					R.id.notificationIconNotForLegacy, View.GONE);
			remoteViews.setViewVisibility(R.id.notificationIconForLegacy,
					View.VISIBLE);
			remoteViews.setViewVisibility(
					R.id.notificationSeparatorNotForLegacy1, View.GONE);
			remoteViews.setViewVisibility(
					R.id.notificationSeparatorNotForLegacy2, View.GONE);
		}

		// From API 20 these resource colors replace any theme colors set above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
			remoteViews.setTextColor(R.id.notificationText, context.getResources()
					.getColor(R.color.main_fg_lighter));
			remoteViews.setTextColor(R.id.notificationTitle, context.getResources()
					.getColor(R.color.main_fg));
			remoteViews.setTextColor(R.id.notificationTime, context.getResources()
					.getColor(R.color.main_fg));
		}

		notificationBuilder.setContent(remoteViews);
	}

	/**
	 * Needs showProgressNotification first, or remoteViews and notificationBuilder are null. A
	 * null title or text keeps the layout's current text, but the builder title is set even when
	 * it is null.
	 */
	public final void updateNotification(String title, String text) {

		if (title != null) {
			remoteViews.setTextViewText(R.id.notificationTitle, title);
		}
		if (text != null) {
			remoteViews.setTextViewText(R.id.notificationText, text);
		}

		notificationBuilder.setContentTitle(title);

		Notification notification = notificationBuilder.build();
		notification.contentView = remoteViews;
		// Fetched on the first post and kept for later calls.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.
					getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Each call posts with an id from NotificationIds.nextCounter() instead of reusing a fixed
		// one.
		notificationManager.notify(NotificationIds.nextCounter(),
				notification);
	}
}
