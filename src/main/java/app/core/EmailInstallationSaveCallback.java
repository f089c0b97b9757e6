/*
 * Finishes the installation save that comes before an email login. On success it stores the saved
 * installation and its id on the CloudAccountService and then logs in with the held email and
 * password. On failure it reports to the restore listener instead of logging in.
 */
package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

final class EmailInstallationSaveCallback implements SaveCallback {
	private CloudAccountService owner;
	private ParseInstallation install;
	private String emailAddress;
	private String password;
	private BackupUploader.RestoreCallback listener;

	EmailInstallationSaveCallback(
			final CloudAccountService owner,
			final ParseInstallation install,
			final String emailAddress,
			final String password,
			final BackupUploader.RestoreCallback listener) {

		this.owner = owner;
		this.install = install;
		this.emailAddress = emailAddress;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public final void done(ParseException pe) {
		// On failure, the first restore-result flag is true only for
		// ParseException.CONNECTION_FAILED (code 100), and the other two flags are false.
		if (pe == null) {
			owner.cachedInstallation = install;
			owner.installationId = install.getInstallationId();
			owner.loginByEmail(emailAddress, password, listener);
		} else
			listener.onRestoreResult(pe.getCode() == 100, false, false, pe);
	}
}
