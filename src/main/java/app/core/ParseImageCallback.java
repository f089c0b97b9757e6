/*
 * Receives the result of a Parse data download. On success it stores the bytes in the backup
 * record and reports the backup; on failure it reports the exception with a null backup and two
 * flags derived from the error code.
 */
package app.core;

import com.parse.GetDataCallback;
import com.parse.ParseException;

final class ParseImageCallback implements GetDataCallback {
    private ContactCardCallback owner;
    private BackupData backup;

    ParseImageCallback(ContactCardCallback owner, BackupData backup) {
        this.owner = owner;
        this.backup = backup;
    }

    @Override
    public final void done(byte[] data, ParseException e) {
        if (e == null) {
            backup.vCardGZip = data;
            // Both flags are false and no exception is passed, so the caller sees a clean success.
            owner.callback.onResult(false, false, null, backup);
        } else {
            boolean connectionFailed = false;
            boolean notFound = false;

            // Any code other than these two leaves both flags false, so only the exception
            // describes the failure.
            if (e.getCode() == 100)//CONNECTION FAILED
                connectionFailed = true;
            else if (e.getCode() == 101)//NOT FOUND
                notFound = true;

            owner.callback.onResult(connectionFailed, notFound, e, null);
        }
    }
}
