/*
 * Turns a Parse save result into an onUploadDone call. Success reports (false, null); a failure
 * passes the exception and flags a network error only for CONNECTION_FAILED.
 */
package app.core;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class SaveCallbackAdapter implements SaveCallback {
    private BackupSaveCallback holder;

    SaveCallbackAdapter(BackupSaveCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void done(ParseException e) {
        if (e == null) {
            holder.resultCallback.onUploadDone(false, null);
        } else {
            holder.resultCallback.onUploadDone(e.getCode() == ParseException.CONNECTION_FAILED, e);
        }
    }
}
