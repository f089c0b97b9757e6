package app.core;

import com.parse.ParseException;

import java.util.ArrayList;
import java.util.Date;

/**
 * The backend's queries, uploads, profile changes and purchases, as ParseBackend carries them out.
 */
public interface ParseRepository {
    /**
     * The only method declared to throw ParseException; the others report through callbacks or
     * return directly.
     */
    void uploadContacts(SyncPayload payload) throws ParseException;

    void uploadInvitation(Payload payload, InvitationResultListener listener);

    void uploadBackup(BackupData backup, UserSession.BackupUploadCallback callback);

    /**
     * ProfileFragment passes the stored phone and email lists, which may both be empty.
     */
    void getFriends(ArrayList phoneHashes, ArrayList emailHashes, UserSession.ListResultCallback callback);

    void fetchLatestBackup(UserSession.DataCallback callback);

    void fetchBackups(UserSession.ItemsCallback callback);

    void fetchLatestPurchase(UserSession.BackupListCallback callback);

    void fetchPurchaseByType(String type, UserSession.ObjectCallback callback);

    void fetchBackupById(String backupObjectId, RecoverBinding result);

    void fetchChangeEvents(UserSession.ListCallback callback);

    void markEventsProcessed(ArrayList events, MarkProcessedCallback callback);

    void fetchVisibleEvents(FirstPageLoadCallback callback);

    void fetchNewerEvents(Date newestDate, ArrayList loadedEventIds, ListLoadCallback callback);

    /**
     * Newer and older paging both take the edge date of the loaded list together with the ids
     * already loaded.
     */
    void fetchOlderEvents(Date oldestDate, ArrayList loadedEventIds, PlainListLoadCallback callback);

    /**
     * Returns directly, without a callback.
     */
    ProfileData getCurrentUser();

    void refreshUser(UserSession.FetchCallback callback);

    void changeName(String newName, UserSession.SimpleCallback callback);

    void changePhone(String newPhone, String newNationalPhone, String note, int validationCode, UserSession.EmailCallback callback);

    void changeEmail(String newEmail, String newEmailDomain, String note, UserSession.EmailChangeCallback callback);

    void sendVerificationEmail(UserSession.SimpleCallback callback);

    void changePhoto(String imageUrl, String note, UserSession.ProfilePhotoCallback callback);

    void removePhoto(PhotoRemoveCallback callback);

    void changeJob(String newJob, String note, ProfileSaveCallback callback);

    /**
     * Longitude comes before latitude here, the reverse of the geocoder's result order.
     */
    void changeLocation(String cityName, String countryName, Double longitude, Double latitude, String note, SaveLocationCallback callback);

    void changePassword(String oldPassword, String newPassword, UserSession.ChangePasswordCallback callback);

    void logOut();

    /**
     * type is an int here, while fetchPurchaseByType takes a String.
     */
    void savePurchase(String productId, int type, String price, BackupData purchasedBackup, UserSession.ResultCallback callback);

    void checkPremiumUser(String feature, UserSession.BooleanCallback callback);

    void validatePromoCode(String promoCode, UserSession.PromoCodeCallback callback);
}
