/*
 * Runs after the gzip file upload completes. On success it builds an Invitation object whose ACL
 * grants access to the sending user, fills it from the payload, and saves it in the background,
 * with InvitationDoneCallback reporting the final result. On upload failure the listener is told
 * directly and no Invitation object is created.
 */
package app.core;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * After uploading the invitation file, creates the Invitation object and triggers its save
 */
final class InvitationSaveCallback implements SaveCallback
{
    private ParseBackend sender;
    private Payload invitation;
    private ParseFile gzipFile;
    /**
     * This field is package-visible so that InvitationDoneCallback can reach the same listener
     * through this instance.
     */
    final InvitationResultListener listener;

    InvitationSaveCallback(ParseBackend sender, Payload invitation, ParseFile gzipFile,
            InvitationResultListener listener)
    {
        this.sender = sender;
        this.invitation = invitation;
        this.gzipFile = gzipFile;
        this.listener = listener;
    }

    @Override
    public final void done(ParseException e)
    {
        if (e == null) {
            ParseObject emailInvitation = new ParseObject("Invitation");
            emailInvitation.setACL(
                    new ParseACL((ParseUser)ParseObject.createWithoutData("_User", sender.userObjectId)));
            emailInvitation.put("triggerUser", ParseObject.createWithoutData("_User", sender.userObjectId));
            emailInvitation.put("totalEmails", invitation.code);
            emailInvitation.put("invitationSha1", invitation.name);
            emailInvitation.put("invitationGZip", gzipFile);
            // The size recorded is the byte length of the payload data, not of the uploaded file
            // object.
            emailInvitation.put("invitationGZipSize", invitation.data.length);
            emailInvitation.put("processed", false);

            emailInvitation.saveInBackground(new InvitationDoneCallback(this));
        } else {
            // The flag is true only for a connection failure, which lets the caller tell it apart
            // from other upload errors.
            listener.onResult(e.getCode() == ParseException.CONNECTION_FAILED, e);
        }
    }
}
