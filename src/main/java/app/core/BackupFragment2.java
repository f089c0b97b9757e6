/*
 * Drives the backup screen from values in the default shared preferences, and wires its buttons to
 * start a backup, open backup recovery and toggle automatic backups. onActivityCreated first fills
 * the status views, then attaches click listeners, starts a subscription setup and asks the user
 * session for the latest backup. Turning automatic backups on goes through a premium check, with a
 * working dialog shown, and only the purchase callback may enable them. Turning them off writes
 * the preference and cancels the repeating alarm at once. The static access helpers let listener
 * and callback objects reach the fragment's package-private methods.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;

public class BackupFragment2 extends BaseFragment {
	/**
	 * Cached copy of PREFERENCE_AUTOMATIC_BACKUPS, written by refreshBackupStatus and
	 * setAutomaticBackupsEnabled.
	 */
	boolean automaticBackupsEnabled;
	
	static void onSmsCodeClicked(BackupFragment2 fragment) {
		((FragmentHostActivity)fragment.hostActivity).showFragment(new RecoverBackupFragment(), true, true);
		UserSession.getInstance(fragment.hostActivity).trackEvent(UserSession.ViewId.backup_btnRecoverBackup);
	}
	
	/**
	 * The button is disabled before the service starts, and refreshBackupStatus re-enables it only
	 * while BackupService.running is false.
	 */
	static void onCallCodeClicked(BackupFragment2 fragment, View view) {
		Button button = (Button)view;
		button.setEnabled(false);
		button.setText(R.string.btnMakeBackupDisabled);
		Intent intent = new Intent(fragment.hostActivity, BackupService.class);
		fragment.hostActivity.startService(intent);
		UserSession.getInstance(fragment.hostActivity).trackEvent(UserSession.ViewId.backup_btnMakeBackup);
	}
	
	/**
	 * Enabling does not set the preference here: it only opens a working dialog and starts the
	 * premium check, and AutoBackupsPurchaseCallback decides the result. Disabling takes effect
	 * at once.
	 */
	static void access$2500(BackupFragment2 fragment, Boolean enable) {
		if (enable) {
			// Automatic backups are a premium feature: check availability before enabling
			MessageDialog dialog = new MessageDialog(fragment.hostActivity, R.string.dialog_purchase_auto_backup_title,
					R.string.dialog_purchase_auto_backups_description_check_availability,
					R.string.dialog_default_btn_ok, R.string.dialog_default_btn_cancel,
					EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
			// Both buttons are hidden, so only the working indicator shows while the availability
			// check runs.
			dialog.okButton.setVisibility(View.GONE);
			dialog.cancelButton.setVisibility(View.GONE);
			dialog.show();
			SubscriptionManager subscriptionMan = SubscriptionManager.getInstance(fragment.hostActivity);
			AutoBackupsPurchaseCallback callback = new AutoBackupsPurchaseCallback(fragment, dialog);
			// The premium check runs on the session for the subscription manager's activity, and
			// AutoBackupCallback carries the manager and the purchase callback that holds this
			// fragment and dialog.
			UserSession.getInstance(subscriptionMan.activity.getBaseContext())
					.checkPremiumUser("PREMIUM_FEATURE_AUTOMATIC_BACKUPS", new AutoBackupCallback(subscriptionMan, callback));
			// Returning here keeps the enable path from falling through into the disable steps
			// below.
			return;
		}
		// Disabling writes false, cancels the alarm, and then shows the inactive date text.
		fragment.setAutomaticBackupsEnabled(false);
		fragment.refreshAutomaticBackupsDate(false);
	}
	
	void onAutomaticBackupsCheckBoxClicked(boolean enable) {
		access$2500(this, enable);
	}
	
	/**
	 * These helpers take a Boolean and pass it on, so a null value throws when it is unboxed.
	 */
	static void access$2600(BackupFragment2 fragment, Boolean value) {
		fragment.setAutomaticBackupsEnabled(value);
	}
	
	static void access$2800(BackupFragment2 fragment, Boolean value) {
		fragment.refreshAutomaticBackupsDate(value);
	}
	
	/**
	 * Reports true when no backup date is stored (the default of -1), or when the last backup was
	 * flagged with changes or with an error. For example, with a stored date and both flags false
	 * it returns false.
	 */
	public static boolean needsBackupAttention(MainActivity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		long lastBackupDate = prefs.getLong("PREFERENCE_LAST_BACKUP_DATE", -1);
		boolean lastBackupError = prefs.getBoolean("PREFERENCE_LAST_BACKUP_ERROR", false);
		boolean lastBackupChanges = prefs.getBoolean("PREFERENCE_LAST_BACKUP_CHANGES", false);
		if (lastBackupDate == -1 || lastBackupChanges || lastBackupError) {
			return true;
		}
		return false;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_backup, container, false);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedinstance) {
		super.onActivityCreated(savedinstance);
		// refreshBackupStatus reads views through getView(), so it must run after onCreateView has
		// produced the layout.
		refreshBackupStatus();
		
		getView().findViewById(R.id.btnMakeBackup).setOnClickListener(new CallCodeClickListener(this));
		getView().findViewById(R.id.btnRecoverBackup).setOnClickListener(new SmsCodeClickListener(this));
		getView().findViewById(R.id.btnInviteFriends).setOnClickListener(new InviteFriendsClickListener(this));
		CheckBox checkBox = (CheckBox)getView().findViewById(R.id.cbAutomaticBackups);
		// The listener also gets the checkbox, so a click can be handled with the checkbox's new
		// state.
		checkBox.setOnClickListener(new AutoBackupsCheckBoxListener(this, checkBox));
		
		final SubscriptionManager subscriptionMan = SubscriptionManager.getInstance(hostActivity);
		subscriptionMan.runWithSetup(null, new ListLoadTask(subscriptionMan));
		MainActivity activity = (MainActivity)hostActivity;
		UserSession session = UserSession.getInstance(activity);
		// BackupCallback holds the main activity, which is cast from hostActivity and so must be a
		// MainActivity.
		session.fetchLatestBackup(new BackupCallback(activity));
	}
	
	@Override
	protected final int getClickTargetId() {
		return 0;
	}
	
	/**
	 * Rebuilds every status view from preferences. A stored date of -1 means no backup was ever
	 * made, and the automatic backups flag defaults to false.
	 */
	public final void refreshBackupStatus() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
		int totalContacts = prefs.getInt("PREFERENCE_LAST_BACKUP_TOTAL_CONTACTS", -1);
		long lastBackupDate = prefs.getLong("PREFERENCE_LAST_BACKUP_DATE", -1);
		boolean lastBackupError = prefs.getBoolean("PREFERENCE_LAST_BACKUP_ERROR", false);
		boolean lastBackupChanges = prefs.getBoolean("PREFERENCE_LAST_BACKUP_CHANGES", false);
		automaticBackupsEnabled = prefs.getBoolean("PREFERENCE_AUTOMATIC_BACKUPS", false);
		long automaticBackupsExpireDate = prefs.getLong("PREFERENCE_AUTOMATIC_BACKUPS_EXPIRATION_DATE", Long.MIN_VALUE);
		// With no backup, the last-backup and changes groups are hidden and the no-backup group is
		// shown.
		if (lastBackupDate == -1) {
			getView().findViewById(R.id.vgLastBackup).setVisibility(View.GONE);
			getView().findViewById(R.id.vgNoBackupDetected).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.vgContactChangesDetected).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.vgLastBackup).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.vgNoBackupDetected).setVisibility(View.GONE);
			TextView txtNumContacts = (TextView)getView().findViewById(R.id.txtContactsInBackup);
			// The contact count is written before a suffix string, for example 120 followed by the
			// post-count text.
			txtNumContacts.setText(totalContacts + appContext().getString(R.string.txtContactsInBackupPostCount));
			TextView txtBackupDate = (TextView)getView().findViewById(R.id.txtBackupDate);
			String timePreDate = appContext().getString(R.string.txtBackupTimePreDate);
			Date today = new Date();
			Date backupDate = new Date(lastBackupDate);
			String dateText;
			// The date text is the prefix plus "today", "yesterday" (when isNextDay holds) or a
			// pre-day string and a short date. In every case a pre-time string and the short time
			// are added after it.
			if (AppUtils.isSameDay(backupDate, today)) {
				dateText = timePreDate
						+ appContext().getString(R.string.txtBackupTimeToday);
			} else if (AppUtils.isNextDay(backupDate, today)) {
				dateText = timePreDate
						+ appContext().getString(R.string.txtBackupTimeYesterday);
			} else {
				dateText = timePreDate
						+ appContext().getString(R.string.txtBackupTimePreDay)
						+ DateFormat.getDateInstance(DateFormat.SHORT).format(backupDate);
			}
			dateText += appContext().getString(R.string.txtBackupTimePreTime)
					+ DateFormat.getTimeInstance(DateFormat.SHORT).format(backupDate);
			txtBackupDate.setText(dateText);
			// The changes notice is only considered when a backup exists.
			getView().findViewById(R.id.vgContactChangesDetected).setVisibility(lastBackupChanges ? View.VISIBLE : View.GONE);
		}
		// The error notice is set apart from the backup-date branch, so it can show even when no
		// backup date is stored.
		getView().findViewById(R.id.vgBackupErrorDetected).setVisibility(lastBackupError ? View.VISIBLE : View.GONE);
		
		// BackupService.running is read each refresh, so a backup started earlier keeps the button
		// disabled when the screen comes back.
		if (BackupService.running) {
			Button btnMakeBackup = (Button)getView().findViewById(R.id.btnMakeBackup);
			btnMakeBackup.setEnabled(false);
			btnMakeBackup.setText(R.string.btnMakeBackupDisabled);
		} else {
			Button btnMakeBackup = (Button)getView().findViewById(R.id.btnMakeBackup);
			btnMakeBackup.setEnabled(true);
			btnMakeBackup.setText(R.string.btnMakeBackup);
		}
		((CheckBox)getView().findViewById(R.id.cbAutomaticBackups)).setChecked(automaticBackupsEnabled);
		// The date line follows the flag just loaded, so it agrees with the checkbox.
		refreshAutomaticBackupsDate(automaticBackupsEnabled);
	}
	
	/**
	 * Updates the checkbox, the field and the preference (apply writes asynchronously), and then
	 * schedules or cancels the alarm. Both branches build the same service intent with request
	 * code 0 and flags 0, so cancel matches the PendingIntent that setRepeating registered.
	 */
	void setAutomaticBackupsEnabled(Boolean value) {
		((CheckBox)getView().findViewById(R.id.cbAutomaticBackups)).setChecked(value);
		automaticBackupsEnabled = value;
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
		e.putBoolean("PREFERENCE_AUTOMATIC_BACKUPS", value);
		e.apply();
		if (value) {
			Intent updateServiceIntent = new Intent(hostActivity, BackupService2.class);
			updateServiceIntent.setAction(BackupService2.AUTOMATIC_BACKUP_ACTION);
			final PendingIntent pendingIntent = PendingIntent.getService(hostActivity, 0, updateServiceIntent, 0);
			AlarmManager manager = (AlarmManager)hostActivity.getSystemService(Context.ALARM_SERVICE);
			// RTC alarms do not wake the device. The first run comes 10000 ms from now, then
			// repeats every 6 * 3600000 = 21,600,000 ms, that is six hours.
			manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 10000, 6 * 3600000, pendingIntent);
		} else {
			Intent updateServiceIntent = new Intent(hostActivity, BackupService2.class);
			updateServiceIntent.setAction(BackupService2.AUTOMATIC_BACKUP_ACTION);
			final PendingIntent pendingIntent = PendingIntent.getService(hostActivity, 0, updateServiceIntent, 0);
			AlarmManager manager = (AlarmManager)hostActivity.getSystemService(Context.ALARM_SERVICE);
			manager.cancel(pendingIntent);
		}
	}
	
	/**
	 * When enabled, shows a date five days after the last automatic backup, or five days from now
	 * if none is stored (Long.MIN_VALUE). 5 * 24 * 3600000 = 432,000,000 fits in an int before it
	 * is added to the long time. When disabled, shows the inactive text.
	 */
	void refreshAutomaticBackupsDate(Boolean value) {
		Long lastBackupDate = PreferenceManager.getDefaultSharedPreferences(hostActivity).getLong("PREFERENCE_AUTOMATIC_BACKUPS_LAST_BACKUP_DATE",
				Long.MIN_VALUE);
		TextView txtAutomaticBackupsDate = (TextView)getView().findViewById(R.id.txtAutomaticBackupsDate);
		if (value && lastBackupDate != Long.MIN_VALUE) {
			txtAutomaticBackupsDate
					.setText(appContext().getString(R.string.txtAutomaticBackupsDatePreDate)
							+ DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(lastBackupDate + 5 * 24 * 3600000)));
		} else if (value) {
			txtAutomaticBackupsDate
					.setText(appContext().getString(R.string.txtAutomaticBackupsDatePreDate)
							+ DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis() + 5 * 24 * 3600000)));
		} else {
			txtAutomaticBackupsDate.setText(appContext().getText(R.string.txtAutomaticBackupsDateInactive));
		}
	}
}
