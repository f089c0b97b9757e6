/*
 * Hosts the main screen. On creation it listens for backup status broadcasts, schedules
 * twelve-hourly contact-sync and backup-change alarms, starts the background service and checks
 * the automatic-backup premium feature. Each resume reads the current intent's action (replaced by
 * onNewIntent), syncs the profile, chooses the fragment to show or sends a logged-out user to the
 * welcome screen, starts follow-up backup or sync work, then clears the intent so the action runs
 * once. Four tab buttons clear the back stack and swap fragments, and onDestroy schedules a
 * background service restart and releases the inventory connection.
 */
package com.ixratra.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.ixratra.ixratra.R;

import app.core.AutomaticBackupCallback;
import app.core.BackgroundService;
import app.core.BackupCallback;
import app.core.BackupFragment2;
import app.core.BackupService;
import app.core.BackupService2;
import app.core.ContactSyncService;
import app.core.FragmentHostActivity;
import app.core.InventoryManager;
import app.core.LocalBroadcastHelper;
import app.core.NavigationHatUpdater;
import app.core.NewsFragment;
import app.core.PhotoPromptDialog;
import app.core.AutoBackupCallback;
import app.core.ProfileFetchCallback;
import app.core.ProfileFragment;
import app.core.ServiceStartCallback;
import app.core.SettingsFragment;
import app.core.SubscriptionManager;
import app.core.SyncManager;
import app.core.ProfileData;
import app.core.UserSession;
import app.core.WelcomeActivity;

@SuppressWarnings("WeakerAccess")
public class MainActivity extends FragmentHostActivity
{
	/**
	 * Intent actions that onResume dispatches on; prefixing them with the class's canonical name
	 * keeps them distinct from other apps' actions.
	 */
	public final static String ACTION_AFTER_SIGN_UP = MainActivity.class.getCanonicalName() + ".ACTION_AFTER_SIGN_UP";
	public final static String ACTION_AFTER_MANUAL_LOGIN = MainActivity.class.getCanonicalName() + ".ACTION_AFTER_MANUAL_LOGIN";
	public final static String ACTION_SHOW_BACKUP_FRAGMENT = MainActivity.class.getCanonicalName() + ".ACTION_SHOW_BACKUP_FRAGMENT";
	public final static String ACTION_SHOW_NEWS_FRAGMENT = MainActivity.class.getCanonicalName() + ".ACTION_SHOW_NEWS_FRAGMENT";

	/**
	 * Refreshes the profile page and badges, and shows the propagate photo dialog once if requested
	 *
	 * @param activity     activity
	 */
	public static void showPropagatePhotoDialog(MainActivity activity)
	{
		// If we are on profile page, reload the photo
		if (activity.currentFragment instanceof ProfileFragment)
			((ProfileFragment) activity.currentFragment).refreshProfile();

		// Only the profile badge is rechecked here; the backup badge keeps its current state.
		activity.updateBadges(true, false);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

		// Show dialog about propagating photo
		if (preferences.getBoolean("PREFERENCE_SHOW_PROPAGATE_PHOTO_DIALOG", false))
		{
			// The flag is cleared before the dialog is shown, so one request shows it once;
			// BaseApplication sets it again after an upgrade from versions 21 to 26.
			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putBoolean("PREFERENCE_SHOW_PROPAGATE_PHOTO_DIALOG", false);
			preferencesEditor.apply();

			new PhotoPromptDialog(activity).show();
		}
	}

	/**
	 * Static, so it is shared by every instance: false from onResume until onPause, true after
	 * onPause.
	 */
	public static boolean paused = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy through the same helper, so one
	 * receiver lives as long as the activity.
	 */
	private StatusReceiver statusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		statusReceiver = new StatusReceiver();
		LocalBroadcastHelper.getInstance(this).registerReceiver(statusReceiver, new IntentFilter(BackupService.BROADCAST_ACTION));

		Intent contactSyncIntent = new Intent(this, ContactSyncService.class);
		contactSyncIntent.setAction(ContactSyncService.syncPeriodicalCheckAction);

		// Both PendingIntents use request code 0 but target different services, so they stay
		// distinct; recreating them on a later onCreate matches the existing ones, and
		// setRepeating then replaces those alarms instead of adding more.
		PendingIntent contactSyncPendingIntent = PendingIntent.getService(this, 0, contactSyncIntent, 0);

		Intent backupServiceIntent = new Intent(this, BackupService2.class);
		backupServiceIntent.setAction(BackupService2.DETECT_CHANGES_ACTION);

		PendingIntent backupServicePendingIntent = PendingIntent.getService(this, 0, backupServiceIntent, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (alarmManager != null)
		{
			// Contact sync
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 43200000L, 43200000L, contactSyncPendingIntent);

			// Backup service
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 43200000L, 43200000L, backupServicePendingIntent);
		}

		// startService can throw IllegalStateException when the app may not start a service; the
		// exception is ignored so the rest of onCreate still runs.
		try
		{
			startService(new Intent(this, BackgroundService.class));
		}
		catch (Exception ignored)
		{
		}

		// Initialize subscriptions
		SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(this);
		AutomaticBackupCallback automaticBackupCallback = new AutomaticBackupCallback(this);
		// The result of the automatic-backups premium check goes to AutoBackupCallback, which is
		// given both the subscription manager and the AutomaticBackupCallback.
		UserSession.getInstance(subscriptionManager.activity.getBaseContext()).checkPremiumUser("PREMIUM_FEATURE_AUTOMATIC_BACKUPS", new AutoBackupCallback(subscriptionManager, automaticBackupCallback));

		navigationHelper = new NavigationHatUpdater(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Read by other code through the static field while the activity is in the foreground.
		paused = false;

		// Contact sync service will resume its job
		Intent contactSyncServiceIntent = new Intent(this, ContactSyncService.class);
		contactSyncServiceIntent.setAction(ContactSyncService.syncAfterAppOpenAction);

		// Started on every resume, not only on the first open.
		startService(contactSyncServiceIntent);

		// Get requested action from the intent
		String intentAction = getIntent() != null && getIntent().getAction() != null ? getIntent().getAction() : "";
		String intentData = "";

		if (intentAction.equals("")) intentAction = "";
		// The data URI is kept as a string for the deep-link prefix checks below.
		if (getIntent() != null && getIntent().getData() != null) intentData = getIntent().getData().toString();

		// After sign up or manual login, store the profile data locally
		if (intentAction.equals(ACTION_AFTER_SIGN_UP) || intentAction.equals(ACTION_AFTER_MANUAL_LOGIN))
			syncProfile(false);

		// Sync the profile on app open
		syncProfile(true);

		// Load backup status, unless the backup fragment is requested
		if (!intentAction.equals(ACTION_SHOW_BACKUP_FRAGMENT))
			UserSession.getInstance(this).fetchLatestBackup(new BackupCallback(this));

		// forceSwitchedToNews is set whenever a logged-out user is sent to WelcomeActivity, and it
		// ends onResume early; switchedToNews marks that NewsFragment was shown, which skips the
		// SyncManager sync below.
		boolean forceSwitchedToNews = false;
		boolean switchedToNews = false;

		// Branch order: explicit fragment actions first, then the two ACTION_VIEW deep links, then
		// the default, which shows news only when no fragment is shown yet or right after sign-up
		// or login; a plain resume with a fragment already shown keeps it.
		if (intentAction.equals(ACTION_SHOW_NEWS_FRAGMENT))
		{
			if (!UserSession.getInstance(this).isLoggedIn())
			{
				startActivity(new Intent(this, WelcomeActivity.class));
				finish();

				forceSwitchedToNews = true;
			}
			else
			{
				showFragment(NewsFragment.newInstance(), false, false);
				switchedToNews = true;
			}
		}
		else if (intentAction.equals(ACTION_SHOW_BACKUP_FRAGMENT))
		{
			if (UserSession.getInstance(this).isLoggedIn())
				showFragment(new BackupFragment2(), false, false);
			else
			{
				startActivity(new Intent(this, WelcomeActivity.class));
				finish();

				forceSwitchedToNews = true;
			}
		}
		else if (intentAction.equals(Intent.ACTION_VIEW) && getIntent() != null && getIntent().getData() != null && intentData.startsWith("ixratra://twitter.inapplink.ixratra.net"))
		{
			if (UserSession.getInstance(this).isLoggedIn())
				showFragment(ProfileFragment.newInstance(ProfileFragment.PhotoDialogTrigger.CHANGING_TWITTER_PHOTO_DIALOG, getIntent().getData().toString()), false, false);
			else
			{
				startActivity(new Intent(this, WelcomeActivity.class));
				finish();

				forceSwitchedToNews = true;
			}
		}
		else if (intentAction.equals(Intent.ACTION_VIEW) && getIntent() != null && getIntent().getData() != null && intentData.startsWith("ms-app://s-1-15-2-1999999999-9999999999-9999999999-9999999999-9999999999-9999999999-9999999999"))
		{
			if (UserSession.getInstance(this).isLoggedIn())
				showFragment(ProfileFragment.newInstance(ProfileFragment.PhotoDialogTrigger.CHANGING_FACEBOOK_PHOTO_DIALOG, getIntent().getData().toString()), false, false);
			else
			{
				startActivity(new Intent(this, WelcomeActivity.class));
				finish();

				forceSwitchedToNews = true;
			}
		}
		else
		{
			if (currentFragment == null || intentAction.equals(ACTION_AFTER_SIGN_UP) || intentAction.equals(ACTION_AFTER_MANUAL_LOGIN))
			{
				showFragment(NewsFragment.newInstance(), false, false);
				switchedToNews = true;
			}
		}

		// If we left for the welcome screen, dont do anything below
		if (forceSwitchedToNews)
			return;

		// After sign-up a backup starts at once; after manual login the latest backup is fetched
		// first and its result goes to ServiceStartCallback.
		if (intentAction.equals(ACTION_AFTER_SIGN_UP))
			startService(new Intent(this, BackupService.class));
		else if (intentAction.equals(ACTION_AFTER_MANUAL_LOGIN))
			UserSession.getInstance(this).fetchLatestBackup(new ServiceStartCallback(this));

		// Sync runs only when news was not freshly shown here.
		if (!switchedToNews)
			SyncManager.getInstance(this).sync(true, null);

		if (currentFragment instanceof BackupFragment2)
			((BackupFragment2) currentFragment).refreshBackupStatus();

		updateBadges(true, true);
		// Clearing the intent marks its action as handled, so a later resume without a new intent
		// does not repeat it.
		setIntent(null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Static flag read elsewhere; it stays true until the next onResume.
		paused = true;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Without this, getIntent in onResume would still return the intent that first created the
		// activity.
		setIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When an inventory manager exists it receives every result before the superclass does.
		InventoryManager inventoryManager = SubscriptionManager.getInstance(this).helper;

		if (inventoryManager != null)
			inventoryManager.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		// Schedules a one-shot start of BackgroundService 6 seconds (1000 * 6 ms) after the
		// activity is destroyed.
		Intent backgroundServiceIntent = new Intent(this, BackgroundService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, backgroundServiceIntent, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (alarmManager != null) alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * 6, pendingIntent);

		LocalBroadcastHelper.getInstance(this).unregisterReceiver(statusReceiver);

		// Release the inventory connection
		SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(this);
		// Teardown order: mark setup undone, unbind only when both a connection and a context
		// exist, then drop the service and listener references; the helper reference and ready
		// flag are reset even when no helper existed.
		if (subscriptionManager.helper != null)
		{
			InventoryManager inventoryManager = subscriptionManager.helper;
			inventoryManager.setupDone = false;

			if (inventoryManager.serviceConnection != null)
			{
				if (inventoryManager.context != null)
					inventoryManager.context.unbindService(inventoryManager.serviceConnection);

				inventoryManager.serviceConnection = null;
				inventoryManager.service = null;
				inventoryManager.listener = null;
			}
		}

		subscriptionManager.helper = null;
		subscriptionManager.ready = false;

		super.onDestroy();
	}

	/**
	 * With server true, UserSession refreshes the user and ProfileFetchCallback handles the
	 * response; with false, the current user is copied into the default preferences.
	 */
	public final void syncProfile(boolean server)
	{
		if (server) UserSession.getInstance(this).refreshUser(new ProfileFetchCallback(this));
		else
		{
			ProfileData profile = UserSession.getInstance(this).getCurrentUser();
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

			// Name, phone, email and the verified flag are written every time; the optional fields
			// below are written only when non-null, so a previously stored value stays when the
			// new one is null.
			preferencesEditor.putString("PREFERENCE_PROFILE_NAME", profile.name);
			preferencesEditor.putString("PREFERENCE_PROFILE_PHONE", profile.phone);

			preferencesEditor.putString("PREFERENCE_PROFILE_EMAIL", profile.email);
			preferencesEditor.putBoolean("PREFERENCE_PROFILE_EMAIL_VERIFIED", profile.emailVerified);

			// Work information
			if (profile.job != null)
				preferencesEditor.putString("PREFERENCE_PROFILE_JOB", profile.job);

			// Location information
			if (profile.cityName != null)
				preferencesEditor.putString("PREFERENCE_PROFILE_CITY_NAME", profile.cityName);

			if (profile.countryName != null)
				preferencesEditor.putString("PREFERENCE_PROFILE_COUNTRY_NAME", profile.countryName);

			if (profile.location != null)
			{
				// Coordinates are stored as strings because SharedPreferences has no double type.
				preferencesEditor.putString("PREFERENCE_PROFILE_LOCATION_LONGITUDE", String.valueOf(profile.location.longitude));
				preferencesEditor.putString("PREFERENCE_PROFILE_LOCATION_LATITUDE", String.valueOf(profile.location.latitude));
			}

			preferencesEditor.apply();

			// Only the profile badge depends on this data, so the backup check is skipped.
			updateBadges(true, false);
		}
	}

	/**
	 * Tab handler: when NewsFragment is not already shown, it hides the keyboard, empties the back
	 * stack and shows a new instance; the click is tracked either way.
	 */
	public void btnNews(View view)
	{
		if (!(currentFragment instanceof NewsFragment))
		{
			NewsFragment tempFragment = new NewsFragment();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			// popBackStack is asynchronous, so the entry count is read once and one pop is queued
			// per entry rather than looping until the stack reads empty.
			int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
			for (int i = 0; i < backStackCount; i ++)
			{
				getSupportFragmentManager().popBackStack();
			}

			showFragment(tempFragment, false, false);
		}

		UserSession.getInstance(this).trackClick(UserSession.ViewId.main_btnNews);
	}

	/**
	 * Same pattern as btnNews, for ProfileFragment.
	 */
	public void btnProfile(View view)
	{
		if (!(currentFragment instanceof ProfileFragment))
		{
			ProfileFragment tempFragment = new ProfileFragment();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
			for (int i = 0; i < backStackCount; i ++)
			{
				getSupportFragmentManager().popBackStack();
			}

			showFragment(tempFragment, false, false);
		}

		UserSession.getInstance(this).trackClick(UserSession.ViewId.main_btnProfile);
	}

	/**
	 * Same pattern as btnNews, for BackupFragment2.
	 */
	public void btnBackup(View view)
	{
		if (!(currentFragment instanceof BackupFragment2))
		{
			BackupFragment2 tempFragment = new BackupFragment2();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
			for (int i = 0; i < backStackCount; i ++)
			{
				getSupportFragmentManager().popBackStack();
			}

			showFragment(tempFragment, false, false);
		}

		UserSession.getInstance(this).trackClick(UserSession.ViewId.main_btnBackup);
	}

	/**
	 * Same pattern as btnNews, for SettingsFragment.
	 */
	public void btnSettings(View view)
	{
		if (!(currentFragment instanceof SettingsFragment))
		{
			SettingsFragment tempFragment = new SettingsFragment();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
			for (int i = 0; i < backStackCount; i ++)
			{
				getSupportFragmentManager().popBackStack();
			}

			showFragment(tempFragment, false, false);
		}

		UserSession.getInstance(this).trackClick(UserSession.ViewId.main_btnSettings);
	}

	/**
	 * Detects problems with the profile/backup, displays icons for user
	 *
	 * @param checkProfile         checks Profile
	 * @param checkBackup          checks Backup
	 */
	public final void updateBadges(boolean checkProfile, boolean checkBackup)
	{
		if (checkProfile)
		{
			boolean profileAttentionNeeded = ProfileFragment.isProfileIncomplete(this);
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so nothing shifts
			// when it toggles.
			findViewById(R.id.badgeProfile).setVisibility(profileAttentionNeeded ? View.VISIBLE : View.INVISIBLE);
		}

		if (checkBackup)
		{
			boolean backupAttentionNeeded = BackupFragment2.needsBackupAttention(this);
			findViewById(R.id.badgeBackup).setVisibility(backupAttentionNeeded ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Receives BackupService broadcasts through LocalBroadcastHelper; the type extra selects which
	 * updates run.
	 */
	public final class StatusReceiver extends BroadcastReceiver
	{
		/**
		 * Holds the enclosing activity so the handler can reach its current fragment.
		 */
		private MainActivity activity = MainActivity.this;

		private StatusReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			String broadcastType = intent.getStringExtra(BackupService.BROADCAST_TYPE_EXTRA);
			// Broadcasts without a type extra are ignored.
			if (broadcastType == null) return;

			// Backup information
			if (broadcastType.equals(BackupService.BROADCAST_TYPE_DONE) || broadcastType.equals(BackupService.BROADCAST_TYPE_ERROR))
			{
				if (activity.currentFragment instanceof BackupFragment2)
				{
					BackupFragment2 fragment = (BackupFragment2) activity.currentFragment;

					// Update backup button state
					try
					{
						// getView is null when the fragment has no view yet; the exception is
						// caught and the status refresh after the try still runs.
						if (BackupService.running)
						{
							Button backupButton = (Button) fragment.getView().findViewById(R.id.btnMakeBackup);

							backupButton.setEnabled(false);
							backupButton.setText(R.string.btnMakeBackupDisabled);
						}
						else
						{
							Button backupButton = (Button) fragment.getView().findViewById(R.id.btnMakeBackup);

							backupButton.setEnabled(true);
							backupButton.setText(R.string.btnMakeBackup);
						}
					}
					catch (Exception ex)
					{
					}

					((BackupFragment2) activity.currentFragment).refreshBackupStatus();
				}

				UserSession.getInstance(activity).fetchLatestBackup(new BackupCallback(activity));
			}

			// On start only the button is updated; no status refresh or backup fetch follows.
			if (broadcastType.equals(BackupService.BROADCAST_TYPE_STARTED))
			{
				if (activity.currentFragment instanceof BackupFragment2)
				{
					BackupFragment2 fragment = (BackupFragment2) activity.currentFragment;

					// Update backup button state
					try
					{
						if (BackupService.running)
						{
							Button backupButton = (Button) fragment.getView().findViewById(R.id.btnMakeBackup);

							backupButton.setEnabled(false);
							backupButton.setText(R.string.btnMakeBackupDisabled);
						}
						else
						{
							Button backupButton = (Button) fragment.getView().findViewById(R.id.btnMakeBackup);

							backupButton.setEnabled(true);
							backupButton.setText(R.string.btnMakeBackup);
						}
					} catch (Exception ex) {}
				}
			}
		}
	}
}
