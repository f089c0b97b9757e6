package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Handles the installation creation process result.
 */
final class NationalPhoneLoginInstallationSaveCallback implements SaveCallback {
	private AccountSession owner;
	private ParseInstallation installation;
	private ParseUser user;

	/**
	 * Start UI transition in case of success and update UI in case of failure.
	 */
	NationalPhoneLoginInstallationSaveCallback(AccountSession owner, ParseInstallation installation, ParseUser user) {
		this.owner = owner;
		this.installation = installation;
		this.user = user;
	}

	/**
	 * Reports to owner.session.listener in both outcomes.
	 */
	@Override
	public void done(ParseException e) {
		// On failure the user is logged out and the result reports the error.
		if (e == null) {
			// All four controller fields are set before the listener is told, so a listener
			// reading them sees the new installation and user.
			owner.session.controller.cachedInstallation = installation;
			owner.session.controller.installationId = installation.getInstallationId();
			owner.session.controller.currentUser = user;
			owner.session.controller.userObjectId = user.getObjectId();

			// Success is reported as all flags false and a null error.
			owner.session.listener.onVerifyResult(false, false, false, null);

		} else {
			// Logging out on failure keeps a half-created session from remaining.
			ParseUser.logOut();

			// The first flag is true only for a connection failure, so the view can tell network
			// errors apart from others.
			owner.session.listener.onVerifyResult(e.getCode() == ParseException.CONNECTION_FAILED, false, false, e);
		}
	}
}
