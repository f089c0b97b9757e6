package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Parse session state and the result callbacks of its requests
 */

public abstract class UserSession implements ApiCallbacks, ParseRepository {

    protected Context context;
    protected ParseInstallation cachedInstallation = null;
    protected String installationId = null;
    protected ParseUser currentUser = null;

    /**
     * The single shared instance is created lazily by getInstance and is held as a SessionManager,
     * not as this base type.
     */
    private static SessionManager instance = null;
    protected String userObjectId = null;

    protected UserSession() {}

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. Every call
     * replaces the stored context with the latest one passed in, so the instance always holds the
     * most recent caller's context.
     */
    public static synchronized SessionManager getInstance(Context context){
        // Only the first call creates the instance. Later contexts replace the stored one but
        // never build a new instance.
        if(instance == null){
            instance = new SessionManager(context);
        }
        instance.context = context;
        return instance;
    }

    /** Owners whose tutorial steps were already tracked, so each step counts once per owner. */
    private final WeakHashMap<Object, EnumSet<TutorialStep>> trackedSteps = new WeakHashMap<>();

    /**
     * Logged in means isReady; nothing else is checked.
     */
    public final boolean isLoggedIn() {
        return isReady();
    }

    /**
     * The profile is complete when it has everything the profile screen asks for: a verified
     * e-mail, a photo, a job and a city; when logged out it counts as complete.
     */
    public final ProfileData getSession() {
        // When logged out, an empty profile stands in, so callers never receive null.
        ProfileData profile = getCurrentUser();
        if (profile == null) {
            profile = new ProfileData();
            profile.complete = true;
        } else {
            // All four parts must hold. For location, either a city name or a country name is
            // enough: a profile with only countryName set still passes.
            profile.complete = profile.emailVerified && profile.photoUrl != null && profile.job != null
                    && (profile.cityName != null || profile.countryName != null);
        }
        return profile;
    }

    public final void trackEvent(ViewId id) {
        // The event name is the constant's name(), so renaming a ViewId changes the reported
        // event.
        ParseAnalytics.trackEventInBackground(id.name());
    }

    public final void trackEvent(ViewId id, Map<String, String> params) {
        ParseAnalytics.trackEventInBackground(id.name(), params);
    }

    /**
     * track and trackClick send the same event as trackEvent, so views and clicks share one event
     * name.
     */
    public final void track(ViewId id) {
        trackEvent(id);
    }

    public final void trackClick(ViewId id) {
        trackEvent(id);
    }

    public final void track(Context context, TutorialStep step, Map<String, String> params) {
        // Unlike logTutorialStep, this reports every call, with no once-per-owner check.
        ParseAnalytics.trackEventInBackground(step.name(), params);
    }

    /**
     * Synchronized because neither WeakHashMap nor EnumSet is thread-safe. Weak keys drop an owner
     * once it is collected, so a new owner starts with no steps.
     */
    public final synchronized void logTutorialStep(Object owner, TutorialStep step) {
        EnumSet<TutorialStep> steps = trackedSteps.get(owner);
        if (steps == null) {
            steps = EnumSet.noneOf(TutorialStep.class);
            trackedSteps.put(owner, steps);
        }
        // EnumSet.add returns false for a step already present, so a repeat sends nothing.
        if (steps.add(step)) {
            ParseAnalytics.trackEventInBackground(step.name());
        }
    }

    /**
     * Handles the promo code result for the dialog held by screen.
     */
    public static final class PromoCodeCallback
    {
        private EmailSubmitListener screen;

        public PromoCodeCallback() {}

        public PromoCodeCallback(EmailSubmitListener screen)
        {
            this.screen = screen;
        }

        /**
         * The promo flag is checked before the error, so when it is set a network error dialog is
         * shown even if an error object is also present.
         */
        public final void onPromoCodeResult(boolean promo, ParseException error, boolean bad, boolean expired, boolean max_used)
        {
            // The OK button is restored and the progress indicator hidden on every outcome, before
            // the branches below run.
            screen.dialog.okButton.setVisibility(View.VISIBLE);
            screen.dialog.workingProgress.setVisibility(View.GONE);
            if (promo) {
                MessageDialog.showNetworkError(screen.settingsFragment.activity);
            }
            else {
                if (error == null) {
                    // Success only closes the promo dialog; no confirmation is shown.
                    screen.dialog.dismiss();
                }
                else {
                    // The error message ends in a one-digit code chosen by priority: max_used
                    // gives 3, then expired gives 2, then bad gives 1, and 0 when none is set. For
                    // example, expired and bad both set gives 2.
                    String str = "0";
                    if (max_used) {
                        str = "3";
                    }
                    else if (expired) {
                        str = "2";
                    }
                    else if (bad) {
                        str = "1";
                    }
                    String message = screen.settingsFragment.getResources().getString(R.string.dialog_promotional_code_error_pre) + str;
                    final MessageDialog messageDialog = new MessageDialog(screen.settingsFragment.activity, screen.settingsFragment.getResources().getString(R.string.dialog_error_title), message, screen.settingsFragment.getResources().getString(R.string.dialog_default_btn_ok), EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
                    // Dismissing the error dialog also dismisses the promo dialog underneath it,
                    // so both close together.
                    messageDialog.okButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public final void onClick(View view)
                        {
                            messageDialog.dismiss();
                            screen.dialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
            }
        }
    }

    public static abstract class ResultCallback {
        public abstract void onResult(Object event);
    }

    public static abstract class BooleanCallback {
        public abstract void onResult(boolean param);
    }

    /**
     * Handles the change password result while a working dialog is open.
     */
    public static final class ChangePasswordCallback
    {
        private SettingsFragment profile;
        private MessageDialog dialog;

        public ChangePasswordCallback() {}

        public ChangePasswordCallback(SettingsFragment profile, MessageDialog dialog)
        {
            this.profile = profile;
            this.dialog = dialog;
        }

        /**
         * The flags are checked in order after the error: a network error, then a wrong old
         * password, and anything else shows the error code. The working dialog
         * is dismissed first on every path.
         */
        public final void onPasswordChanged(boolean networkError, boolean wrongOldPassword, ParseException error) {
            dialog.dismiss();
            if (error == null) {
                // Success depends on error alone; both flags are ignored when error is null.
                new MessageDialog(profile.activity, R.string.dialog_change_password_title, R.string.dialog_change_password_description_changed, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            } else if (networkError) {
                MessageDialog.showNetworkError(profile.activity);
            } else if (wrongOldPassword) {
                new MessageDialog(profile.activity, R.string.dialog_change_password_title, R.string.dialog_change_password_description_wrong_old_password, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            } else {
                // Showing the Parse error code lets an unexpected failure be told apart from the
                // others.
                MessageDialog.showUnknownError(profile.activity, error.getCode());
            }
        }
    }
    public static abstract class FetchCallback
    {
        public abstract void onFetched(boolean networkError, ParseException error, ProfileData profile);
    }

    public static abstract class ListCallback
    {
        public abstract void onListLoaded(boolean networkError, ParseException error, ArrayList items);
    }

    public static abstract class ObjectCallback
    {
        public abstract void onObjectLoaded(ParseObject ParseObject, BackupRecord BackupRecord);
    }

    /**
     * Fills the recover backup list's lastShownTimes with the newest backup time per installation.
     */
    public static final class BackupListCallback
    {
        private RecoverBackupFragment fragment;

        public BackupListCallback() {}

        public BackupListCallback(RecoverBackupFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Rebuilds lastShownTimes from scratch and keeps only the newest date per key among
         * records of type "backup". For example, two backups for one key dated 100 and 200 leave
         * 200. The cache is notified even when loading failed.
         */
        public final void onBackupsLoaded(ParseException error, ArrayList records)
        {
            // On error the previous lastShownTimes is kept unchanged and only the refresh runs.
            if (error == null)
            {
                BackupCache backupCache = RecoverBackupFragment.getAdapter(fragment);
                // A fresh map on each load means keys from an earlier load never remain.
                backupCache.lastShownTimes = new HashMap<>();
                Iterator iterator = records.iterator();
                while (iterator.hasNext())
                {
                    BackupRecord record = (BackupRecord) iterator.next();
                    // Only records whose ownerId is "backup" are counted; all others are skipped.
                    if (record.ownerId.equals("backup")) {
                        if (backupCache.lastShownTimes.containsKey(record.installationId))
                        {
                            // Values are epoch milliseconds from Date.getTime. The comparison is
                            // strict, so an equal time keeps the entry already stored.
                            if (((Long) backupCache.lastShownTimes.get(record.installationId)).longValue() < record.createdAt.getTime())
                            {
                                // Removal uses record.objectId while the map is keyed by record.installationId. The
                                // put on the next line overwrites the old value for the key either
                                // way.
                                backupCache.lastShownTimes.remove(record.objectId);
                                backupCache.lastShownTimes.put(record.installationId, Long.valueOf(record.createdAt.getTime()));
                            }
                        }
                        else {
                            // The first record seen for an installation is stored as is.
                            backupCache.lastShownTimes.put(record.installationId, Long.valueOf(record.createdAt.getTime()));
                        }
                    }
                }
            }
            RecoverBackupFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }

    public static abstract class ItemsCallback
    {
        public abstract void onItemsLoaded(ParseException error, ArrayList items);
    }

    public static abstract class BackupCallback
    {
        public abstract void onResult(boolean networkError, boolean noBackup, ParseException error, BackupData backup);
    }

    public static abstract class DataCallback
    {
        public abstract void onDataResult(boolean notFound, BackupData backup);
    }

    /**
     * Reports the upload result in the backup notification and marks the upload finished.
     */
    public static final class BackupUploadCallback
    {
        public BackupService service;
        private BackupData backup;
        private AtomicBoolean finished;

        public BackupUploadCallback() {}

        public BackupUploadCallback(BackupService service, BackupData backup, AtomicBoolean finished)
        {
            this.service = service;
            this.backup = backup;
            this.finished = finished;
        }

        /**
         * finished is set last, on every outcome, so anyone waiting on it sees the notification
         * already updated.
         */
        public final void onUploadDone(boolean networkError, ParseException error)
        {
            if (error == null)
            {
                // The success text wraps backup.count between two string resources, so a count of
                // 5 reads as the pre-count text, then 5, then the post-count text.
                service.updateTimeNotification(service.getString(R.string.notification_backup_done_title), service.getString(R.string.notification_backup_done_description_pre_count) + backup.totalContacts + service.getString(R.string.notification_backup_done_description_post_count), true, false);
                // Only success calls finishBackup; both error paths call reportError instead.
                BackupService.finishBackup(service);
            }
            else if (networkError) {
                // The network error text carries no code. The other error branch appends
                // error.getCode() so the failure can be identified.
                service.updateTimeNotification(service.getString(R.string.notification_backup_error_uploading_title), service.getString(R.string.notification_backup_error_uploading_description_network_error), true, false);
                BackupService.reportError(service);
            }
            else {
                service.updateTimeNotification(service.getString(R.string.notification_backup_error_uploading_title), service.getString(R.string.notification_backup_error_uploading_description_unknown_error_pre_code) + error.getCode(), true, false);
                BackupService.reportError(service);
            }
            finished.set(true);
        }
    }

    public static abstract class ListResultCallback
    {
        public abstract void onListResult(ParseException error, ArrayList items);
    }

    /**
     * Stores the uploaded photo's URL and local path once the upload succeeds.
     */
    public static final class ProfilePhotoCallback
    {
        private ProfileFragment settings;
        private MessageDialog dialog;
        private String fullPath;

        public ProfilePhotoCallback() {}

        public ProfilePhotoCallback(ProfileFragment settings, MessageDialog dialog, String fullPath)
        {
            this.settings = settings;
            this.dialog = dialog;
            this.fullPath = fullPath;
        }

        public final void onPhotoUploaded(boolean networkError, ParseException error, String photoUrl)
        {
            // The working dialog closes first, before any result is shown.
            dialog.dismiss();
            if (error == null)
            {
                // The remote URL and the local path are saved together, and only after a
                // successful upload, before the profile view refreshes.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.activity).edit();
                editor.putString("PREFERENCE_PROFILE_PHOTO_URL", photoUrl);
                editor.putString("PREFERENCE_PROFILE_PHOTO", fullPath);
                // apply updates the in-memory preferences at once and writes to disk later, so
                // refreshProfile already reads the new values.
                editor.apply();
                settings.refreshProfile();
            }
            else
            {
                // photoUrl is not read on failure.
                if (networkError) {
                    MessageDialog.showNetworkError(settings.activity);
                } else {
                    MessageDialog.showUnknownError(settings.activity, error.getCode());
                }
            }
        }
    }

    /**
     * Applies an e-mail change, or reopens the dialog so the user can try again.
     */
    public static final class EmailChangeCallback
    {
        private ProfileFragment settings;
        private MessageDialog dialog;
        private String email;

        public EmailChangeCallback() {}

        public EmailChangeCallback(ProfileFragment settings, MessageDialog dialog, String email)
        {
            this.settings = settings;
            this.dialog = dialog;
            this.email = email;
        }

        /**
         * On success the new email is stored as unverified and the profile is synced. The cast
         * requires settings.activity to be a MainActivity.
         */
        public final void onEmailChanged(boolean networkError, boolean emailTaken, ParseException error)
        {
            if (error == null)
            {
                // The dialog closes only on success; on failure it stays open for a retry.
                dialog.dismiss();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.activity).edit();
                editor.putString("PREFERENCE_PROFILE_EMAIL", email);
                editor.putBoolean("PREFERENCE_PROFILE_EMAIL_VERIFIED", false);
                editor.apply();
                settings.refreshProfile();
                ((MainActivity)settings.activity).syncProfile(true);
            }
            else
            {
                // On failure the dialog is made cancelable again and its buttons are restored, so
                // the user can retry or leave.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.okButton.setVisibility(View.VISIBLE);
                dialog.cancelButton.setVisibility(View.VISIBLE);
                dialog.workingProgress.setVisibility(View.GONE);
                if (networkError)
                {
                    MessageDialog.showNetworkError(settings.activity);
                }
                else if (emailTaken)
                {
                    // emailTaken is considered only when the failure is not a network error.
                    new MessageDialog(settings.activity, R.string.dialog_change_email_error_email_taken_title, R.string.dialog_change_email_error_email_taken_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
                }
                else
                {
                    MessageDialog.showUnknownError(settings.activity, error.getCode());
                }
            }
        }
    }

    public static abstract class EmailCallback
    {
        public abstract void onEmailChangeResult(boolean networkError, boolean wrongCode, ParseException error);
    }

    /**
     * Routes a restore login result, carrying the old and new phone numbers for a possible
     * confirmation.
     */
    public static final class RestoreCallback
    {
        private LoginFragment fragment;
        private MessageDialog dialog;
        private String oldPhone;
        private String newPhone;

        public RestoreCallback() {}

        public RestoreCallback(LoginFragment fragment, MessageDialog dialog, String oldPhone, String newPhone)
        {
            this.fragment = fragment;
            this.dialog = dialog;
            this.oldPhone = oldPhone;
            this.newPhone = newPhone;
        }

        /**
         * A phone change takes priority over every other result and asks for confirmation using
         * the old and new numbers.
         */
        public final void onRestoreResult(boolean networkError, boolean loginFailed, boolean phoneChanged, ParseException error)
        {
            if (phoneChanged) {
                LoginFragment.showPhoneChangeConfirm(fragment, dialog, null, null, oldPhone, newPhone);
            } else {
                // Every result except a phone change, including success with a null error, goes to
                // handleLoginResult unchanged.
                LoginFragment.handleLoginResult(fragment, dialog, networkError, loginFailed, error);
            }
        }
    }

    public static abstract class VerifyCallback
    {
        public abstract void onVerifyResult(boolean networkError, boolean wrongLogin, boolean loginInactive, ParseException error);
    }

    public static abstract class RestoreVerifyCallback
    {
        public abstract void onRestoreVerifyResult(boolean networkError, boolean wrongCode, boolean emailTaken, ParseException error);
    }

    /**
     * Handles the password reset request started from the forgot password dialog.
     */
    public static final class ForgotPasswordCallback
    {
        private ForgotPasswordOkClickListener fragment;
        private String email;

        public ForgotPasswordCallback() {}

        public ForgotPasswordCallback(ForgotPasswordOkClickListener fragment, String email)
        {
            this.fragment = fragment;
            this.email = email;
        }

        /**
         * The error flags are checked in order: network error, invalid email, then email not
         * found, otherwise the error code is shown. They are read only when an error is
         * present.
         */
        public final void onForgotPasswordResult(boolean networkError, boolean invalidEmail, boolean emailNotFound, ParseException error)
        {
            if (error == null)
            {
                // The working dialog closes before the confirmation opens, so the two never show
                // together.
                fragment.dialog.dismiss();
                // The confirmation message ends with the email address the reset was sent to.
                new MessageDialog(fragment.fragment.activity, fragment.fragment.getResources().getString(R.string.dialog_forgot_password_done_title), fragment.fragment.getResources().getString(R.string.dialog_forgot_password_done_description_pre_email) + email, fragment.fragment.getResources().getString(R.string.dialog_default_btn_ok), EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            }
            else
            {
                // The buttons and cancelability come back so the user can correct the address and
                // send again.
                fragment.dialog.okButton.setVisibility(View.VISIBLE);
                fragment.dialog.cancelButton.setVisibility(View.VISIBLE);
                fragment.dialog.workingProgress.setVisibility(View.GONE);
                fragment.dialog.setCancelable(true);
                fragment.dialog.setCanceledOnTouchOutside(true);
                if (networkError) {
                    MessageDialog.showNetworkError(fragment.fragment.activity);
                } else if (invalidEmail) {
                    LoginFragment.showInvalidEmailError(fragment.fragment);
                } else if (emailNotFound) {
                    LoginFragment.showEmailNotFoundError(fragment.fragment);
                } else {
                    MessageDialog.showUnknownError(fragment.fragment.activity, error.getCode());
                }
            }
        }
    }

    public static abstract class SimpleCallback
    {
        public abstract void onSimpleResult(boolean networkError, ParseException error);
    }

    /**
     * Constant names follow the pattern screen_element. Renaming one changes its name() and
     * ordinal.
     */
    public static enum TutorialStep {
        /**
         * name() is the analytics event name sent by logTutorialStep and track, so renaming a
         * constant changes the reported event.
         */
        welcome_xLastTutorialReached,
        invite_xCbInvite,
        invite_xScroll;

    }

    /**
     * Identifiers for UI elements use the screen_element pattern. Order matters wherever ordinal()
     * is used.
     */
    public static enum ViewId {
        /**
         * name() is sent as the analytics event name. Adding new constants at the end keeps the
         * ordinals of the existing ones.
         */
        welcome_btnLogin,
        welcome_btnSignUp,
        signUp_btnCreateAccount,
        signUp_btnSmsDone,
        signUp_btnCall,
        login_btnLogin,
        login_btnForgotPassword,
        invite_btnSelectAll,
        invite_btnDeselectAll,
        invite_btnSendInvitation,
        invite_btnSkip,
        invite_btnSearch,
        invite_btnSearchClose,
        invite_btnBack,
        main_btnNews,
        main_btnProfile,
        main_btnBackup,
        main_btnSettings,
        news_btnInvite,
        news_xRowEvent,
        news_xRowWelcome,
        news_xNewEvents,
        news_xOldEvents,
        profile_btnInvite,
        profile_btnEditPhoto,
        profile_btnEditName,
        profile_btnEditPhone,
        profile_btnEditEmail,
        profile_btnFriends,
        profile_btnShare,
        profile_btnEditJob,
        backup_btnInvite,
        backup_btnMakeBackup,
        backup_btnRecoverBackup,
        backup_btnRecoverBackupEmpty,
        settings_btnInvite,
        settings_cbPhotoOverride,
        settings_cbLocationOverride,
        settings_cbBackupSafeMode,
        settings_btnChangePassword,
        settings_btnLogOut,
        backup_cancelTime,
        backup_purchaseTime,
        backup_btnBuyBackup,
        backup_btnBuyCancelBackup,
        backup_btnSelectBackup,
        backup_purchaseSubscriptionTime,
        backup_btnBuySubscription,
        backup_subscriptionCanceled,
        backup_xPayRecoverySubscription;

    }
}
