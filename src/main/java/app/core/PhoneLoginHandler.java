/*
 * Receives the outcome of saving a ParseInstallation. A successful save continues with
 * owner.loginByPhone, using the name, label and callback given at construction. A failed save ends
 * the flow by reporting the exception to that callback.
 */
package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

final class PhoneLoginHandler implements SaveCallback {
	private CloudAccountService owner;
	private ParseInstallation installation;
	private String name;
	private String label;
	private BackupUploader.VerifyCallback verifyCallback;

	PhoneLoginHandler(CloudAccountService cloudAccountService, ParseInstallation parseInstallation, String name, String label, BackupUploader.VerifyCallback verifyCallback) {
		owner = cloudAccountService;
		installation = parseInstallation;
		this.name = name;
		this.label = label;
		this.verifyCallback = verifyCallback;
	}

	public final void done(ParseException parseException) {
		if (parseException == null) {
			// The installation and its id are stored on owner before loginByPhone runs.
			owner.cachedInstallation = installation;
			owner.installationId = installation.getInstallationId();
			owner.loginByPhone(this.name, this.label, this.verifyCallback);
			return;
		}
		// The first flag is true only for error code 100, and the other two are always false on
		// this path.
		this.verifyCallback.onVerifyResult(parseException.getCode() == 100, false, false, parseException);
	}
}
