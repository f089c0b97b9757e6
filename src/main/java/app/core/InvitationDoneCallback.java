/*
 * Reports the end of the Invitation save to the listener held by the parent
 * InvitationSaveCallback. Success passes false and no error, and failure passes the exception
 * together with whether it was a connection failure.
 */
package app.core;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Final save callback of the Invitation object. Triggers the final onResult()
 */
final class InvitationDoneCallback implements SaveCallback
{
    private InvitationSaveCallback parent;

    InvitationDoneCallback(InvitationSaveCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public final void done(ParseException e)
    {
        if (e == null) {
            parent.listener.onResult(false, null);
        } else {
            parent.listener.onResult(e.getCode() == ParseException.CONNECTION_FAILED, e);
        }
    }
}
