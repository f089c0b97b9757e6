/*
 * Settings screen that restores three boolean preferences into checkboxes and shows the app
 * version. It also wires the buttons for password change, log out, invites and promo codes. Static
 * helpers that take the fragment do the work: each toggle helper saves one preference and tracks
 * an event with the new state. changePassword validates three fields before calling
 * BackupUploader, and logOut clears local state and opens WelcomeActivity. onActivityCreated needs
 * the inflated view, as it finds every widget through getView().
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.util.EnumSet;
import java.util.HashMap;

public class SettingsFragment extends BaseFragment {

    /**
     * Checks run in order: old password non-empty, new password at least 8 characters, repeat
     * equal to new. The first failure shows its dialog and stops. Example: a 7-character new
     * password fails even when the repeat matches. The event is tracked on every path.
     */
    static void changePassword(SettingsFragment fragment) {
        Editable oldPasswordText = ((EditText) fragment.getView().findViewById(R.id.etxtOldPassword)).getText();
        String oldPassword;
        if (oldPasswordText == null) {
            oldPassword = null;
        } else {
            oldPassword = oldPasswordText.toString();
        }
        if (oldPassword != null && oldPassword.length() > 0) {
            Editable newPasswordText = ((EditText) fragment.getView().findViewById(R.id.etxtNewPassword)).getText();
            String newPassword;
            if (newPasswordText == null) {
                newPassword = null;
            } else {
                newPassword = newPasswordText.toString();
            }
            // This 8 and the 8 spliced into the message below must change together.
            if (newPassword != null && newPassword.length() >= 8) {
                Editable repeatPasswordText = ((EditText) fragment.getView().findViewById(R.id.etxtNewPasswordRepeat)).getText();
                String repeatPassword;
                if (repeatPasswordText == null) {
                    repeatPassword = null;
                } else {
                    repeatPassword = repeatPasswordText.toString();
                }
                // Only after all checks pass does a working dialog appear. It goes to
                // ChangePasswordCallback, which receives the result.
                if (repeatPassword != null && repeatPassword.equals(newPassword)) {
                    MessageDialog dialog = new MessageDialog(fragment.activity, R.string.dialog_change_password_title, R.string.dialog_change_password_description_changing, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
                    dialog.show();
                    BackupUploader.getInstance(fragment.activity).changePassword(oldPassword, newPassword, new BackupUploader.ChangePasswordCallback(fragment, dialog));
                } else {
                    new MessageDialog(fragment.activity, R.string.dialog_change_password_invalid_new_password_title, R.string.dialog_change_password_invalid_new_password_repeat_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
                }
            } else {
                // Built from resolved strings instead of resource ids so the minimum length can be
                // placed inside the text.
                new MessageDialog(fragment.activity, fragment.getResources().getString(R.string.dialog_change_password_invalid_new_password_title),
                        fragment.getResources().getString(R.string.dialog_change_password_invalid_new_password_description_pre_min_chars) + "8"
                                + fragment.getResources().getString(R.string.dialog_change_password_invalid_new_password_description_post_min_chars),
                        fragment.getResources().getString(R.string.dialog_default_btn_ok), EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            }
        } else {
            new MessageDialog(fragment.activity, R.string.dialog_change_password_invalid_old_password_title, R.string.dialog_change_password_invalid_old_password_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
        }
        BackupUploader.getInstance(fragment.activity).trackEvent(BackupUploader.ViewId.settings_btnChangePassword);
    }

    /**
     * apply() writes asynchronously, so this returns before the value reaches storage. The event
     * records the new state as true or false.
     */
    static void setPhotoOverride(SettingsFragment fragment, boolean checked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
        editor.putBoolean("PREFERENCE_PHOTO_OVERRIDE", checked);
        editor.apply();
        HashMap params = new HashMap<>();
        params.put("checked", Boolean.toString(checked));
        BackupUploader.getInstance(fragment.activity).trackEvent(BackupUploader.ViewId.settings_cbPhotoOverride, params);
    }

    /**
     * Logs out through BackupUploader, clears local preferences and caches, then signs out after
     * attaching to the activity. It then starts WelcomeActivity, finishes this activity and tracks
     * the event last.
     */
    static void logOut(SettingsFragment fragment) {
        BackupUploader.getInstance(fragment.activity).logOut();
        NotificationIds.resetPreferences(fragment.activity);
        NotificationIds.clearCaches(fragment.activity);
        SessionHelper.attach(fragment.activity);
        SessionHelper.signOut();
        fragment.startActivity(new Intent(fragment.activity, WelcomeActivity.class));
        fragment.activity.finish();
        BackupUploader.getInstance(fragment.activity).trackEvent(BackupUploader.ViewId.settings_btnLogOut);
    }

    static void setLocationOverride(SettingsFragment fragment, boolean checked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
        editor.putBoolean("PREFERENCE_LOCATION_OVERRIDE", checked);
        editor.apply();
        HashMap params = new HashMap<>();
        params.put("checked", Boolean.toString(checked));
        BackupUploader.getInstance(fragment.activity).trackEvent(BackupUploader.ViewId.settings_cbLocationOverride, params);
    }

    /**
     * The dialog shows an edit text, and its OK button goes to EmailSubmitListener, which holds
     * the dialog.
     */
    static void showPromoCodeDialog(SettingsFragment fragment) {
        MessageDialog dialog = new MessageDialog(fragment.activity, R.string.dialog_promotional_code_title, R.string.dialog_promotional_code_description, R.string.dialog_default_btn_ok, EnumSet.of(MessageDialog.DialogFlag.SHOW_EDIT_TEXT, MessageDialog.DialogFlag.CANCELABLE));
        dialog.okButton.setOnClickListener(new EmailSubmitListener(fragment, dialog));
        dialog.show();
    }

    /**
     * Read by BackupCache.openBackupFile; when on, the vCard intent is not pinned to the contacts
     * import activity.
     */
    static void setBackupSafeMode(SettingsFragment fragment, boolean checked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
        editor.putBoolean("PREFERENCE_BACKUP_SAFE_MODE", checked);
        editor.apply();
        HashMap params = new HashMap<>();
        params.put("checked", Boolean.toString(checked));
        BackupUploader.getInstance(fragment.activity).trackEvent(BackupUploader.ViewId.settings_cbBackupSafeMode, params);
    }

    @Override
    protected final int getClickTargetId() {
        return 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These defaults set the checkboxes until a value is saved: photo on, location and safe
        // mode off. The safe-mode default matches openBackupFile's.
        boolean isPhotoOverrideEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PREFERENCE_PHOTO_OVERRIDE", true);
        boolean isLocationOverrideEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PREFERENCE_LOCATION_OVERRIDE", false);
        boolean isBackupSafeModeEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PREFERENCE_BACKUP_SAFE_MODE", false);
        ((CheckBox) this.getView().findViewById(R.id.cbPhotoOverride)).setChecked(isPhotoOverrideEnabled);
        ((CheckBox) this.getView().findViewById(R.id.cbLocationOverride)).setChecked(isLocationOverrideEnabled);
        ((CheckBox) this.getView().findViewById(R.id.cbBackupSafeMode)).setChecked(isBackupSafeModeEnabled);
        // If the package lookup throws, the version line shows 0.
        String version = "0";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        ((TextView) this.getView().findViewById(R.id.txtVersion)).setText(this.getResources().getString(R.string.txtVersionPreVersion) + version);
        ((TextView) this.getView().findViewById(R.id.txtFaqs)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) this.getView().findViewById(R.id.txtDeleteAccount)).setMovementMethod(LinkMovementMethod.getInstance());

        // The checkboxes were set above, before any checked-change listener is attached, so
        // restoring saved state fires none of them.
        final CheckBox photoOverrideSwitch = (CheckBox) getView().findViewById(R.id.cbPhotoOverride);
        photoOverrideSwitch.setOnClickListener(new PhotoOverrideClickListener(this));
        photoOverrideSwitch.setOnCheckedChangeListener(new SettingToggleListener(this));
        View.OnClickListener caller = new CheckBoxToggleClickListener(this, photoOverrideSwitch);
        // The row container gets its own click listener, handed the checkbox.
        getView().findViewById(R.id.vgPhotoOverride).setOnClickListener(caller);

        final CheckBox locationOverrideSwitch = (CheckBox) getView().findViewById(R.id.cbLocationOverride);
        locationOverrideSwitch.setOnClickListener(new NoOpClickListener(this));
        locationOverrideSwitch.setOnCheckedChangeListener(new SettingCheckedListener(this));
        getView().findViewById(R.id.vgLocationOverride).setOnClickListener(new CheckBoxRowClickListener(this, locationOverrideSwitch));

        // Backup safe mode change
        final CheckBox backupSafeModeSwitch = (CheckBox) getView().findViewById(R.id.cbBackupSafeMode);
        backupSafeModeSwitch.setOnClickListener(new EmptyClickListener(this));
        backupSafeModeSwitch.setOnCheckedChangeListener(new SettingSwitchListener(this));
        getView().findViewById(R.id.vgBackupSafeMode).setOnClickListener(new CheckBoxToggleListener(this, backupSafeModeSwitch));

        getView().findViewById(R.id.btnChangePassword).setOnClickListener(new ChangePasswordClickListener(this));

        getView().findViewById(R.id.btnLogOut).setOnClickListener(new LogOutClickListener(this));

        getView().findViewById(R.id.btnInviteFriends).setOnClickListener(new SettingsInviteClickListener(this));

        getView().findViewById(R.id.btnPromoCode).setOnClickListener(new PromoCodeClickListener(this));
    }
}
