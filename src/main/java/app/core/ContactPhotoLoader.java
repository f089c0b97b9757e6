/*
 * Runs off the main thread to find the device contact that matches the host fragment's news event,
 * or its friend when there is no event, then hands the result to the UI thread. A contact is
 * searched by phone and then by email, or by the new value and then the old one for change events.
 * When one is found, its display name and photo are loaded and its lookup URI is stored on the
 * host. A type-specific updater built from this loader is then posted to the main looper. For
 * photo-change events the new photo is also fetched from its URL and posted separately with a
 * shared cancellation flag.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

final class ContactPhotoLoader implements Runnable {
    /**
     * Supplies the event, friend and context that drive the lookup, and receives contactUri and,
     * for photo changes, the loaded photo.
     */
    final NewsItemFragment host;
    /**
     * The views are only held here; the posted updaters receive this loader and read them on the
     * main thread.
     */
    final TextView nameView;
    final ImageView photoView;
    final Button actionButton;
    final ProgressBar progressBar;
    final ImageView coverView;

    ContactPhotoLoader(NewsItemFragment host, TextView nameView, ImageView photoView,
                   Button actionButton, ProgressBar progressBar, ImageView coverView) {
        this.host = host;
        this.nameView = nameView;
        this.photoView = photoView;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.coverView = coverView;
    }

    @Override
    public final void run() {
        // Any exception during lookup or loading is caught and dropped, so nothing further is
        // posted for that run.
        try {
            // An event takes precedence: the friend branch runs only when host.event is null.
            if (host.event != null) {
                if (host.event.type == NewsItem.NewsType.NEW_FRIEND) {
                    // For a new friend the phone is tried first; the email lookup runs only if no
                    // phone match was found.
                    ContactInfo contact = ContactLookup.findPhoneContact(host.context, true, host.event.phone);
                    if (contact == null) contact = ContactLookup.findEmailContact(host.context, true, host.event.email);
                    if (contact != null) {
                        final String name = contact.displayName;
                        final Bitmap photo = ContactLookup.loadContactPhoto(host.context, contact.lookupKey);
                        Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                        // contactUri is written only when a contact was found, so with no match it
                        // keeps whatever value it had before.
                        if (lookupUri != null) host.contactUri = Uri.withAppendedPath(lookupUri, contact.lookupKey);
                        // The view update is posted to the main looper because Android views may
                        // only be changed on the UI thread; only the name and photo already loaded
                        // here are passed along.
                        new Handler(Looper.getMainLooper()).post(new NewFriendNewsUpdater(this, name, photo));
                    }
                } else if (host.event.type == NewsItem.NewsType.CHANGE_PHONE) {
                    // The new phone is tried before the old one, and both lookups are by phone,
                    // never by email, so a contact still saved under the old number is still
                    // found.
                    ContactInfo contact = ContactLookup.findPhoneContact(host.context, true, host.event.newPhone);
                    if (contact == null) contact = ContactLookup.findPhoneContact(host.context, true, host.event.phone);
                    if (contact != null) {
                        final String name = contact.displayName;
                        final Bitmap photo = ContactLookup.loadContactPhoto(host.context, contact.lookupKey);
                        Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                        if (lookupUri != null) host.contactUri = Uri.withAppendedPath(lookupUri, contact.lookupKey);
                        new Handler(Looper.getMainLooper()).post(new PhoneNewsUpdater(this, name, photo));
                    }
                } else if (host.event.type == NewsItem.NewsType.CHANGE_EMAIL) {
                    // Mirrors the phone-change case using the new email and then the old email.
                    ContactInfo contact = ContactLookup.findEmailContact(host.context, true, host.event.newEmail);
                    if (contact == null) contact = ContactLookup.findEmailContact(host.context, true, host.event.email);
                    if (contact != null) {
                        final String name = contact.displayName;
                        final Bitmap photo = ContactLookup.loadContactPhoto(host.context, contact.lookupKey);
                        Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                        if (lookupUri != null) host.contactUri = Uri.withAppendedPath(lookupUri, contact.lookupKey);
                        new Handler(Looper.getMainLooper()).post(new EmailNewsUpdater(this, name, photo));
                    }
                } else if (host.event.type == NewsItem.NewsType.CHANGE_JOB) {
                    // Same phone-then-email lookup as a new friend, differing only in the updater
                    // that is posted.
                    ContactInfo contact = ContactLookup.findPhoneContact(host.context, true, host.event.phone);
                    if (contact == null) contact = ContactLookup.findEmailContact(host.context, true, host.event.email);
                    if (contact != null) {
                        final String name = contact.displayName;
                        final Bitmap photo = ContactLookup.loadContactPhoto(host.context, contact.lookupKey);
                        Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                        if (lookupUri != null) host.contactUri = Uri.withAppendedPath(lookupUri, contact.lookupKey);
                        new Handler(Looper.getMainLooper()).post(new JobNewsUpdater(this, name, photo));
                    }
                } else if (host.event.type == NewsItem.NewsType.CHANGE_LOCATION) {
                    // Same phone-then-email lookup, posting the location updater.
                    ContactInfo contact = ContactLookup.findPhoneContact(host.context, true, host.event.phone);
                    if (contact == null) contact = ContactLookup.findEmailContact(host.context, true, host.event.email);
                    if (contact != null) {
                        final String name = contact.displayName;
                        final Bitmap photo = ContactLookup.loadContactPhoto(host.context, contact.lookupKey);
                        Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                        if (lookupUri != null) host.contactUri = Uri.withAppendedPath(lookupUri, contact.lookupKey);
                        new Handler(Looper.getMainLooper()).post(new LocationNewsUpdater(this, name, photo));
                    }
                } else if (host.event.type == NewsItem.NewsType.CHANGE_PHOTO) {
                    // Same phone-then-email lookup, but the steps below run whether or not a
                    // contact matched.
                    ContactInfo contact = ContactLookup.findPhoneContact(host.context, true, host.event.phone);
                    if (contact == null) contact = ContactLookup.findEmailContact(host.context, true, host.event.email);
                    if (contact != null) {
                        final String name = contact.displayName;
                        final Bitmap photo = ContactLookup.loadContactPhoto(host.context, contact.lookupKey);
                        Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                        if (lookupUri != null) host.contactUri = Uri.withAppendedPath(lookupUri, contact.lookupKey);
                        new Handler(Looper.getMainLooper()).post(new PhotoNewsUpdater(this, name, photo));
                    }
                    // The same AtomicBoolean object is passed to both loadCachedPhoto and
                    // BitmapApplyTask.
                    AtomicBoolean cancelled = new AtomicBoolean();
                    // The fetched bitmap is kept on the host as well as being posted for display.
                    host.photo = PhotoLoader.loadCachedPhoto(host.context, host.event.newPhotoUrl, true, cancelled);
                    final Bitmap photo = host.photo;
                    new Handler(Looper.getMainLooper()).post(new BitmapApplyTask(this, photo, cancelled));
                }
            } else if (host.friend != null) {
                ContactInfo contact = null;
                // Phones are tried in list order and the first match wins; a null list is skipped.
                if (host.friend.phones != null) {
                    for (String phone : host.friend.phones) {
                        contact = ContactLookup.findPhoneContact(host.context, true, phone);
                        if (contact != null) break;
                    }
                }
                // Emails are searched only when no phone matched, again stopping at the first hit.
                if (contact == null && host.friend.emails != null) {
                    for (String email : host.friend.emails) {
                        contact = ContactLookup.findEmailContact(host.context, true, email);
                        if (contact != null) break;
                    }
                }
                if (contact != null) {
                    final String name = contact.displayName;
                    final Bitmap photo = ContactLookup.loadContactPhoto(host.context, contact.lookupKey);
                    Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                    // contactUri is set here on the worker thread and read later by the posted
                    // updater to decide whether the action button appears.
                    if (lookupUri != null) host.contactUri = Uri.withAppendedPath(lookupUri, contact.lookupKey);
                    new Handler(Looper.getMainLooper()).post(new ViewUpdateRunnable(this, name, photo));
                }
            }
        } catch (Exception e) {
        }
    }
}
