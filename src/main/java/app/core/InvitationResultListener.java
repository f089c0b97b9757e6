package app.core;

import com.parse.ParseException;

/**
 * Result of uploading an invitation.
 */
public interface InvitationResultListener {
    /**
     * e is null on success; networkError matters only when e is set.
     */
    void onResult(boolean networkError, ParseException e);
}
