package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixratra.ixratra.R;
import com.parse.ParseException;

import java.util.ArrayList;

/**
 * Sync worker: applies friends' change events to the device contacts, stores the client flags on
 * the server, notifies, ends the sync and hands back to the news list. Nothing else
 * applies these events; it uses ContactDataEditor and the settings' override preferences.
 */
final class PendingSave implements Runnable, MarkProcessedCallback {
    private ContactsSyncCallback owner;
    private ArrayList events;
    private ParseException error;
    private int impactCount = 0;

    PendingSave(ContactsSyncCallback owner, ArrayList events, boolean networkError, ParseException error) {
        this.owner = owner;
        this.events = events;
        this.error = error;
    }

    @Override
    public final void run() {
        Context context = owner.helper.context;
        // Only a successful fetch with at least one event is applied. An error, null or empty list
        // goes straight to finish, which still clears the running flag.
        if (error == null && events != null && events.size() > 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // When the settings were never saved, photo override defaults to on and location
            // override to off.
            boolean photoOverride = prefs.getBoolean("PREFERENCE_PHOTO_OVERRIDE", true);
            boolean locationOverride = prefs.getBoolean("PREFERENCE_LOCATION_OVERRIDE", false);
            for (Object o : events) {
                NewsItem item = (NewsItem) o;
                // A null photo makes applyChange load the image from the event's URL.
                boolean impact = applyChange(context, item, null, photoOverride, locationOverride);
                // Every event is flagged processed, including those that changed nothing or whose
                // write threw.
                item.clientProcessed = true;
                item.clientImpact = impact;
                // The news list shows an event when the person is one of the device contacts.
                item.clientVisible = impact || findContact(context, item) != null;
                if (impact) {
                    // Counts only events that changed a contact, and this count is the number
                    // shown in the notification.
                    impactCount++;
                }
            }
            // The list reload waits for this, because it reads only events flagged visible.
            UserSession.getInstance(context).markEventsProcessed(events, this);
            // Returns here so finish runs only from onResult, after the flags were sent.
            return;
        }
        finish();
    }

    @Override
    public final void onResult(boolean networkError, ParseException e) {
        // Events whose flags were not stored stay unprocessed and come back with the next sync.
        finish();
    }

    private void finish() {
        // Notifies only when asked and at least one contact changed. For example, 3 changes give
        // the pre-count text, then "3", then the post-count text.
        if (owner.shouldNotify && impactCount > 0) {
            Context context = owner.helper.context;
            owner.helper.showProgressNotification();
            owner.helper.updateNotification(context.getString(R.string.notification_sync_changes_title),
                    context.getString(R.string.notification_sync_changes_description_pre_count) + impactCount
                            + context.getString(R.string.notification_sync_changes_description_post_count));
        }
        // The running flag is cleared on both the error path and the success path, before the
        // callback is posted.
        owner.helper.isRunning.set(false);
        if (owner.callback != null) {
            // The owner's callback always runs on the main thread, whichever thread finish is on.
            new Handler(Looper.getMainLooper()).post(owner.callback);
        }
    }

    /**
     * Writes one change event into the matching device contacts; true when a contact changed. A
     * null photo for a photo change is loaded from the event's URL.
     */
    static boolean applyChange(Context context, NewsItem item, Bitmap photo, boolean photoOverride, boolean locationOverride) {
        try {
            if (item.type == NewsItem.NewsType.CHANGE_PHONE) {
                return ContactDataEditor.updatePhoneNumber(context, item.phone, item.newPhone);
            } else if (item.type == NewsItem.NewsType.CHANGE_EMAIL) {
                return ContactDataEditor.updateEmailAddress(context, item.email, item.newEmail);
            } else if (item.type == NewsItem.NewsType.CHANGE_PHOTO) {
                if (photo == null) {
                    // A load that gives null makes the change count as not applied.
                    photo = PhotoLoader.loadCachedPhoto(context, item.newPhotoUrl, true, null);
                }
                return photo != null && ContactDataEditor.setPhoto(context, item.phone, item.email, photo, photoOverride);
            } else if (item.type == NewsItem.NewsType.CHANGE_JOB) {
                return ContactDataEditor.setOrganization(context, item.phone, item.email, item.newJob);
            } else if (item.type == NewsItem.NewsType.CHANGE_LOCATION) {
                return ContactDataEditor.setPostalAddress(context, item.phone, item.email, item.newCityName,
                        item.newCountryName, locationOverride);
            }
        } catch (Exception e) {
            // a change that cannot be written leaves the contacts as they were
        }
        // Other event types, and any change that threw, report no change.
        return false;
    }

    /**
     * The device contact the event is about: by the new phone or email first, then by the old.
     */
    private static ContactInfo findContact(Context context, NewsItem item) {
        ContactInfo contact = null;
        // Only phone and email changes have a new value to look up. Other types go straight to the
        // old phone, then the old email.
        if (item.type == NewsItem.NewsType.CHANGE_PHONE && item.newPhone != null) {
            contact = ContactLookup.findPhoneContact(context, false, item.newPhone);
        } else if (item.type == NewsItem.NewsType.CHANGE_EMAIL && item.newEmail != null) {
            contact = ContactLookup.findEmailContact(context, false, item.newEmail);
        }
        if (contact == null && item.phone != null) {
            contact = ContactLookup.findPhoneContact(context, false, item.phone);
        }
        if (contact == null && item.email != null) {
            contact = ContactLookup.findEmailContact(context, false, item.email);
        }
        return contact;
    }
}
