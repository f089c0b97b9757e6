/*
 * Implements the account repository on the Parse SDK: contact, invitation and backup uploads,
 * backup and purchase queries, the activity-event feed, profile edits through cloud functions,
 * purchase recording and logout. Most operations first call isReady(). When it is false they fail
 * at once: through the caller's callback, by throwing in the synchronous uploadContacts, or by
 * returning null from getCurrentUser. When it is true the work is queued in the background, and
 * its outcome reaches the caller through a small callback object built from this instance and the
 * caller's callback. Queries are scoped to the user through a _User pointer made from the
 * inherited userObjectId, which logOut clears.
 */
package app.core;

import com.parse.ParseACL;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ParseBackend extends CloudAccountService implements ParseRepository {
    /**
     * Protected, so instances come only from subclasses or from code in this package.
     */
    protected ParseBackend() {
    }

    @Override
    public final void uploadContacts(SyncPayload payload) throws ParseException {
        // Unlike the other uploads this method is synchronous. The not-ready case throws instead
        // of calling back, and both save() calls below block until the server answers or throw
        // ParseException.
        if (!isReady()) throw new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN"));
        ParseFile parseFile = new ParseFile("contacts.gz", payload.compressed);
        // The file is saved first so the ContactSync row can reference an already uploaded file.
        // If this save throws, no row is created.
        parseFile.save();
        ParseObject sync = new ParseObject("ContactSync");
        // An ACL built from a pointer to the current user grants read and write to that user only.
        sync.setACL(new ParseACL((ParseUser) ParseObject.createWithoutData("_User", userObjectId)));
        sync.put("ownerUser", ParseObject.createWithoutData("_User", userObjectId));
        sync.put("syncType", "full");
        sync.put("totalSyncContacts", payload.contactCount);
        sync.put("totalSyncPhones", payload.phoneCount);
        sync.put("totalSyncEmails", payload.emailCount);
        // Keys count each phone and each email once. For example, 120 phones and 30 emails give
        // 150.
        sync.put("totalSyncKeys", payload.phoneCount + payload.emailCount);
        sync.put("avgCompletion", payload.completion);
        sync.put("contactsSha1", payload.contactsSha1);
        sync.put("contactsGZip", parseFile);
        // This is the compressed byte length, not a contact count.
        sync.put("contactsGZipSize", payload.compressed.length);
        // Rows start with processed set to false; nothing in this class sets it to true.
        sync.put("processed", false);
        sync.save();
    }

    @Override
    public final void uploadInvitation(final Payload payload, final InvitationResultListener listener) {
        if (isReady()) {
            final ParseFile file = new ParseFile("invitation.gz", payload.data);
            // The file uploads in the background. InvitationSaveCallback receives this backend,
            // the payload, the saved file and the listener to continue once the upload completes.
            file.saveInBackground(new InvitationSaveCallback(this, payload, file, listener));
            return;
        }
        listener.onResult(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void uploadBackup(final BackupData backup, final UserSession.BackupUploadCallback callback) {
        if (isReady()) {
            final ParseFile file = new ParseFile("backup.gz", backup.vCardGZip);
            // The second callback is given the caller's callback to relay upload progress, so the
            // caller may see progress before the final onUploadDone.
            file.saveInBackground(new BackupSaveCallback(this, backup, file, callback), new ProgressReporter(this, callback));
            return;
        }
        callback.onUploadDone(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void getFriends(ArrayList phoneHashes, ArrayList emailHashes, UserSession.ListResultCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("phones", phoneHashes);
            params.put("emails", emailHashes);
            // Both hash lists go to the getFriends cloud function, and ContactsParseCallback turns
            // its reply into the list result.
            ParseCloud.callFunctionInBackground("getFriends", params, new ContactsParseCallback(this, callback));
            return;
        }
        callback.onListResult(new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void fetchLatestBackup(UserSession.DataCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Backup");
            // whereNotEqualTo also matches rows that have no isCancelled field, so rows lacking
            // the flag count as active.
            query.whereNotEqualTo("isCancelled", true);
            query.whereEqualTo("ownerUser", ParseObject.createWithoutData("_User", userObjectId));
            query.orderByDescending("createdAt");
            String[] includeKeys = {"totalContacts", "vCardSha1"};
            // Selecting only these two keys keeps the vCardGZip file out of the response.
            query.selectKeys(Arrays.asList(includeKeys));
            // Descending createdAt with getFirst fetches only the most recent active backup. When
            // there is none, the Parse SDK reports an error rather than an empty result, so
            // BackupInfoFetchCallback sees an error in that case.
            query.getFirstInBackground(new BackupInfoFetchCallback(this, callback));
            return;
        }
        new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN"));
        callback.onDataResult(false, null);
    }

    @Override
    public final void fetchBackups(final UserSession.ItemsCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Backup");
            query.whereNotEqualTo("isCancelled", true);
            query.whereEqualTo("ownerUser", ParseObject.createWithoutData("_User", userObjectId));
            query.orderByDescending("createdAt");
            String[] includeKeys = {"totalContacts", "vCardSha1"};
            query.selectKeys(Arrays.asList(includeKeys));
            // Uses the same filters and field selection as fetchLatestBackup, but returns every
            // matching backup, newest first, instead of only the first.
            query.findInBackground(new BackupListFetchCallback(this, callback));
            return;
        }
        callback.onItemsLoaded(new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void fetchLatestPurchase(UserSession.BackupListCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Purchase");
            query.whereEqualTo("ownerUser", ParseObject.createWithoutData("_User", userObjectId));
            query.orderByDescending("createdAt");
            // No limit is set, so the user's purchases come back newest first, up to the server's
            // default result cap.
            query.findInBackground(new PurchaseListCallback(this, callback));
            return;
        }
        callback.onBackupsLoaded(new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void fetchPurchaseByType(String type, final UserSession.ObjectCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Purchase");
            query.whereEqualTo("ownerUser", ParseObject.createWithoutData("_User", userObjectId));
            query.whereEqualTo("type", type);
            // A limit of 1 with descending createdAt yields only the newest purchase of this type.
            // findInBackground returns an empty list, not an error, when there is none.
            query.setLimit(1);
            query.orderByDescending("createdAt");
            query.findInBackground(new FirstPurchaseCallback(this, callback));
            return;
        }
        new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN"));
        callback.onObjectLoaded(null, null);
    }

    @Override
    public final void fetchBackupById(String backupObjectId, final RecoverBinding result) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Backup");
            query.whereNotEqualTo("isCancelled", true);
            query.whereEqualTo("ownerUser", ParseObject.createWithoutData("_User", userObjectId));
            query.orderByDescending("createdAt");
            query.whereEqualTo("objectId", backupObjectId);
            // Unlike the list queries, vCardGZip is selected here so the backup file itself comes
            // back. The objectId filter narrows the result to that one backup.
            String[] includeKeys = {"totalContacts", "vCardSha1", "vCardGZip"};
            query.selectKeys(Arrays.asList(includeKeys));
            query.getFirstInBackground(new ContactCardCallback(this, result));
            return;
        }
        // The two false flags and the null data mark failure, with the local not-logged-in
        // exception attached.
        result.onResult(false, false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void fetchChangeEvents(final UserSession.ListCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("NetEvent");
            query.whereNotEqualTo("isCancelled", true);
            query.whereEqualTo("targetUser", ParseObject.createWithoutData("_User", userObjectId));
            String[] changeTypes = {"changePhone", "changeEmail", "changePhoto", "changeJob", "changeLocation"};
            query.whereContainedIn("type", Arrays.asList(changeTypes));
            query.whereEqualTo("clientProcessed", false);
            query.orderByAscending("date");
            // Only unprocessed change events are fetched, oldest first and at most 100, so they
            // arrive in the order they happened. markEventsProcessed can then flag them so this
            // query no longer matches them.
            query.setLimit(100);
            String[] includeKeys = {"triggerUserDisplayName", "date", "type", "phone", "email", "job", "cityName", "countryName", "newPhone", "newEmail", "newJob", "newCityName", "newCountryName", "newPhoto", "clientProcessed", "clientImpact", "clientVisible", "note"};
            query.selectKeys(Arrays.asList(includeKeys));
            query.findInBackground(new ChangeEventsFindCallback(this, callback));
            return;
        }
        callback.onListLoaded(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void markEventsProcessed(ArrayList events, MarkProcessedCallback callback) {
        if (isReady()) {
            List parseEvents = new ArrayList();
            Iterator it = events.iterator();
            while (it.hasNext()) {
                NewsItem ev = (NewsItem) it.next();
                // Each event becomes a NetEvent carrying its existing objectId, so saveAll updates
                // those rows instead of inserting new ones. Only the three client fields are put,
                // so the SDK sends no other columns and they stay as stored.
                ParseObject obj = new ParseObject("NetEvent");
                obj.setObjectId(ev.objectId);
                obj.put("clientProcessed", ev.clientProcessed);
                obj.put("clientImpact", ev.clientImpact);
                obj.put("clientVisible", ev.clientVisible);
                parseEvents.add(obj);
            }
            // All updates go in one batch call, and MarkProcessedResultCallback receives its
            // single outcome.
            ParseObject.saveAllInBackground(parseEvents, new MarkProcessedResultCallback(this, callback));
            return;
        }
        callback.onResult(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void fetchVisibleEvents(final FirstPageLoadCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("NetEvent");
            query.whereNotEqualTo("isCancelled", true);
            query.whereEqualTo("targetUser", ParseObject.createWithoutData("_User", userObjectId));
            String[] visibleTypes = {"newFriend", "changePhone", "changeEmail", "changePhoto", "changeJob", "changeLocation"};
            query.whereContainedIn("type", Arrays.asList(visibleTypes));
            query.whereEqualTo("clientVisible", true);
            query.orderByDescending("date");
            // The first page of the feed: the ten newest visible events of the six listed types,
            // newest first.
            query.setLimit(10);
            String[] includeKeys = {"triggerUserDisplayName", "date", "type", "phone", "email", "job", "cityName", "countryName", "newPhone", "newEmail", "newJob", "newCityName", "newCountryName", "newPhoto", "clientProcessed", "clientImpact", "clientVisible", "note"};
            query.selectKeys(Arrays.asList(includeKeys));
            query.findInBackground(new VisibleEventsCallback(this, callback));
            return;
        }
        callback.onListLoaded(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void fetchNewerEvents(Date newestDate, ArrayList loadedEventIds, final ListLoadCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("NetEvent");
            query.whereNotEqualTo("isCancelled", true);
            query.whereEqualTo("targetUser", ParseObject.createWithoutData("_User", userObjectId));
            String[] newerTypes = {"newFriend", "changePhone", "changeEmail", "changePhoto", "changeJob", "changeLocation"};
            query.whereContainedIn("type", Arrays.asList(newerTypes));
            query.whereEqualTo("clientVisible", true);
            // Ascending order with a limit of 100 returns newer events starting from the boundary.
            // If more than 100 exist, the ones closest to newestDate come first.
            query.orderByAscending("date");
            query.whereGreaterThanOrEqualTo("date", newestDate);
            // whereGreaterThanOrEqualTo keeps events that share the boundary date, and excluding
            // already loaded ids stops those events from repeating. For example, if two events
            // share newestDate and one is already shown, only the other is returned.
            query.whereNotContainedIn("objectId", NotificationAggregator.extractObjectIds(loadedEventIds));
            query.setLimit(100);
            String[] includeKeys = {"triggerUserDisplayName", "date", "type", "phone", "email", "job", "cityName", "countryName", "newPhone", "newEmail", "newJob", "newCityName", "newCountryName", "newPhoto", "clientProcessed", "clientImpact", "clientVisible", "note"};
            query.selectKeys(Arrays.asList(includeKeys));
            query.findInBackground(new NewerEventsCallback(this, callback));
            return;
        }
        callback.onListLoaded(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void fetchOlderEvents(Date oldestDate, ArrayList loadedEventIds, final PlainListLoadCallback callback) {
        if (isReady()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("NetEvent");
            query.whereNotEqualTo("isCancelled", true);
            query.whereEqualTo("targetUser", ParseObject.createWithoutData("_User", userObjectId));
            String[] olderTypes = {"newFriend", "changePhone", "changeEmail", "changePhoto", "changeJob", "changeLocation"};
            query.whereContainedIn("type", Arrays.asList(olderTypes));
            query.whereEqualTo("clientVisible", true);
            query.orderByDescending("date");
            query.whereLessThanOrEqualTo("date", oldestDate);
            // Mirrors fetchNewerEvents but walks back from oldestDate in pages of ten, again
            // excluding loaded ids so events on the boundary date are not shown twice.
            query.whereNotContainedIn("objectId", NotificationAggregator.extractObjectIds(loadedEventIds));
            query.setLimit(10);
            String[] includeKeys = {"triggerUserDisplayName", "date", "type", "phone", "email", "job", "cityName", "countryName", "newPhone", "newEmail", "newJob", "newCityName", "newCountryName", "newPhoto", "clientProcessed", "clientImpact", "clientVisible", "note"};
            query.selectKeys(Arrays.asList(includeKeys));
            query.findInBackground(new OlderEventsCallback(this, callback));
            return;
        }
        callback.onListLoaded(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final ProfileData getCurrentUser() {
        if (isReady()) {
            ProfileData profile = new ProfileData();
            // The profile is built from values already cached on currentUser, with no network
            // call; refreshUser is the method that fetches fresh values.
            profile.name = currentUser.getString("name");
            profile.phone = currentUser.getString("phone");
            profile.country = currentUser.getString("country");
            profile.email = currentUser.getEmail();
            profile.emailVerified = currentUser.getBoolean("emailVerified");
            profile.job = currentUser.getString("job");
            profile.cityName = currentUser.getString("cityName");
            profile.countryName = currentUser.getString("countryName");
            ParseGeoPoint geo = currentUser.getParseGeoPoint("location");
            if (geo != null) {
                // Longitude is passed first here, while ParseGeoPoint itself orders latitude
                // first. Check GeoPoint's parameter order before changing this line.
                profile.location = new GeoPoint(geo.getLongitude(), geo.getLatitude());
            }
            ParseFile photo = currentUser.getParseFile("photo");
            if (photo != null) {
                // Only the file URL is kept; the photo itself is not downloaded here.
                profile.photoUrl = photo.getUrl();
            }
            profile.isCancelled = currentUser.getBoolean("isCancelled");
            return profile;
        }
        // When the session is not ready the result is null, not an empty profile.
        return null;
    }

    @Override
    public final void refreshUser(final UserSession.FetchCallback callback) {
        if (isReady()) {
            // fetchInBackground reloads the user from the server, and UserProfileCallback passes
            // the result on to the caller.
            currentUser.fetchInBackground(new UserProfileCallback(this, callback));
            return;
        }
        callback.onFetched(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void changeName(String newName, UserSession.SimpleCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("newName", newName);
            // The name is changed by the changeName cloud function, not by saving currentUser, and
            // nothing in this method updates the cached user.
            ParseCloud.callFunctionInBackground("changeName", params, new ChangeNameCallback(this, callback));
            return;
        }
        callback.onSimpleResult(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void changePhone(String newPhone, String newNationalPhone, String note, int validationCode, UserSession.EmailCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("newPhone", newPhone);
            params.put("newNationalPhone", newNationalPhone);
            // The optional note is added only when present, so the function sees no note key
            // rather than a null value. The other change methods follow the same rule.
            if (note != null) {
                params.put("note", note);
            }
            // The validation code is sent as a number alongside both forms of the new phone.
            params.put("validationCode", validationCode);
            ParseCloud.callFunctionInBackground("changePhone", params, new ValidationCodeCallback(this, callback));
            return;
        }
        callback.onEmailChangeResult(false, false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void changeEmail(String newEmail, String newEmailDomain, String note, UserSession.EmailChangeCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("newEmail", newEmail);
            params.put("newEmailDomain", newEmailDomain);
            if (note != null) {
                params.put("note", note);
            }
            ParseCloud.callFunctionInBackground("changeEmail", params, new EmailTakenCallback(this, callback));
            return;
        }
        callback.onEmailChanged(false, false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void sendVerificationEmail(UserSession.SimpleCallback callback) {
        if (isReady()) {
            // The function takes no parameters, so an empty map is sent.
            ParseCloud.callFunctionInBackground("sendVerificationEmail", new HashMap(), new UserCallback(this, callback));
            return;
        }
        callback.onSimpleResult(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void changePhoto(String imageUrl, String note, UserSession.ProfilePhotoCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("newPhoto", imageUrl);
            if (note != null) {
                params.put("note", note);
            }
            ParseCloud.callFunctionInBackground("changePhoto", params, new PhotoChangeCallback(this, callback));
            return;
        }
        callback.onPhotoUploaded(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")), null);
    }

    @Override
    public final void removePhoto(PhotoRemoveCallback callback) {
        if (isReady()) {
            // PhotoRemoveCallback is wrapped in the same UserCallback type that
            // sendVerificationEmail uses, and the not-ready branch fails it through the same
            // onSimpleResult.
            ParseCloud.callFunctionInBackground("removePhoto", new HashMap(), new UserCallback(this, callback));
            return;
        }
        callback.onSimpleResult(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void changeJob(String newJob, String note, ProfileSaveCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("newJob", newJob);
            if (note != null) {
                params.put("note", note);
            }
            ParseCloud.callFunctionInBackground("changeJob", params, new FunctionResultCallback(this, callback));
            return;
        }
        callback.onSimpleResult(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void changeLocation(String cityName, String countryName, Double longitude, Double latitude, String note, SaveLocationCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("cityName", cityName);
            params.put("countryName", countryName);
            // Latitude and longitude are sent as two separate keys, not as a geo point.
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            if (note != null) {
                params.put("note", note);
            }
            ParseCloud.callFunctionInBackground("changeLocation", params, new FunctionCallbackAdapter(this, callback));
            return;
        }
        callback.onSimpleResult(false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void changePassword(String oldPassword, String newPassword, UserSession.ChangePasswordCallback callback) {
        if (isReady()) {
            HashMap params = new HashMap<>();
            params.put("oldPassword", oldPassword);
            params.put("newPassword", newPassword);
            // The old password is not checked on the client; it is sent together with the new one
            // to the changePassword cloud function.
            ParseCloud.callFunctionInBackground("changePassword", params, new PasswordChangeCallback(this, callback));
            return;
        }
        callback.onPasswordChanged(false, false, new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_USER_NOT_LOGGED_IN")));
    }

    @Override
    public final void logOut() {
        // The local user and its object id are cleared first, so they are gone even if the SDK
        // logout below throws. That exception is ignored.
        currentUser = null;
        userObjectId = null;
        try {
            ParseUser.logOut();
        } catch (Exception e) {
        }
    }

    /**
     * Not guarded by isReady, so the cloud call runs whether or not a user is loaded.
     */
    @Override
    public final void savePurchase(String productId, int type, String price, BackupData purchasedBackup, UserSession.ResultCallback callback) {
        // type: 1 = single backup, 2 = automatic backup subscription, 3 = backup recovery subscription
        switch (type) {
            case 1:
                // A single-backup purchase needs the purchased backup. instanceof is false for
                // null, so a missing backup ends the call with a null result and no server call.
                if (!(purchasedBackup instanceof BackupData)) {
                    callback.onResult(null);
                    break;
                }
                HashMap params = new HashMap<>();
                params.put("productId", productId);
                params.put("type", "backup");
                params.put("price", price);
                // The backup's key is sent so the purchase record points to that backup.
                params.put("purchasedObjectId", purchasedBackup.key);
                ParseCloud.callFunctionInBackground("savePurchase", params, new CloudFunctionCallback(this, callback));
                return;
            case 2:
                // Subscriptions carry no purchased object and use CloudResultCallback rather than
                // the CloudFunctionCallback used for single backups.
                HashMap params2 = new HashMap<>();
                params2.put("productId", productId);
                params2.put("type", "automaticBackupSubscription");
                params2.put("price", price);
                ParseCloud.callFunctionInBackground("savePurchase", params2, new CloudResultCallback(this, callback));
                return;
            case 3:
                HashMap params3 = new HashMap<>();
                params3.put("productId", productId);
                params3.put("type", "backupRecoverySubscription");
                params3.put("price", price);
                ParseCloud.callFunctionInBackground("savePurchase", params3, new CloudResultCallback(this, callback));
                return;
            default:
                // Any other type answers null at once without contacting the server.
                callback.onResult(null);
                break;
        }
    }

    @Override
    public final void checkPremiumUser(String feature, UserSession.BooleanCallback callback) {
        // Not guarded by isReady: the check is keyed to this device's installation id, so it runs
        // whether or not a user is signed in.
        String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        HashMap params = new HashMap<>();
        params.put("installationId", installationId);
        params.put("feature", feature);
        ParseCloud.callFunctionInBackground("checkPremiumUser", params, new PremiumStatusCallback(this, callback));
    }

    @Override
    public final void validatePromoCode(String promoCode, UserSession.PromoCodeCallback callback) {
        HashMap params = new HashMap<>();
        params.put("promoCode", promoCode);
        // Also has no isReady guard. The fully qualified name selects app.core.PromoCodeCallback,
        // the class, rather than UserSession.PromoCodeCallback, the parameter type.
        ParseCloud.callFunctionInBackground("validatePromoCode", params, new app.core.PromoCodeCallback(this, callback));
    }
}
