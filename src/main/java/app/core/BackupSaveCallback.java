/*
 * Once a Parse save completes, creates and saves a Backup row that links the user, the contact
 * count, the vCard hash and the gzip vCard file, or reports the save's error instead.
 */
package app.core;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

final class BackupSaveCallback implements SaveCallback {
    final BackupUploader.BackupUploadCallback resultCallback;
    private ParseFile vCardFile;
    private BackupData backupData;
    private ParseBackend user;

    BackupSaveCallback(ParseBackend user, BackupData backupData, ParseFile vCardFile, BackupUploader.BackupUploadCallback resultCallback) {
        this.user = user;
        this.backupData = backupData;
        this.vCardFile = vCardFile;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void done(ParseException e) {
        if (e == null) {
            ParseObject backup = new ParseObject("Backup");
            // An ACL built from a user grants read and write to that user only, so the backup row
            // is private to its owner.
            ParseACL acl = new ParseACL((ParseUser) ParseObject.createWithoutData("_User", this.user.userObjectId));
            backup.setACL(acl);
            backup.put("ownerUser", ParseObject.createWithoutData("_User", this.user.userObjectId));
            backup.put("totalContacts", this.backupData.totalContacts);
            backup.put("vCardSha1", this.backupData.vCardSha1);
            backup.put("vCardGZip", this.vCardFile);
            backup.put("vCardGZipSize", this.backupData.vCardGZip.length);
            // The final result reaches resultCallback through SaveCallbackAdapter, which is given
            // this object.
            backup.saveInBackground(new SaveCallbackAdapter(this));
            return;
        }
        // Parse code 100 is a connection failure, so the first argument is true only when the save
        // failed for lack of a network.
        this.resultCallback.onUploadDone(e.getCode() == 100, e);
    }
}
