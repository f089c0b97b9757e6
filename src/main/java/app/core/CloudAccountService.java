/*
 * Sends account requests to Parse cloud functions: requesting SMS or call codes, sign-up, phone,
 * national-phone and email login, password reset and account reactivation. Each result is handed
 * to its own callback object, which receives this service and the caller's handler. The context,
 * cachedInstallation, installationId and currentUser fields come from the base class and are
 * shared by all requests. The code, login and lookup requests check cachedInstallation first. If
 * it is null, they build and save an installation and pass their arguments to the save callback
 * instead of calling the cloud function. Sign-up, password reset and reactivation call the server
 * straight away.
 */
package app.core;

import android.text.TextUtils;

import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.ixratra.ixratra.R;

import java.util.HashMap;
import java.util.UUID;

public abstract class CloudAccountService extends BaseAccountApi implements ApiCallbacks
{
	protected CloudAccountService()
	{
		
	}
	
	/*
	 * Builds ParseInstallation
	 */
	protected final ParseInstallation buildInstallation(String owner)
	{
        // The device's current installation is changed in place and is never saved here. Callers
        // must save it themselves, as the request methods do when nothing is cached.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        
        // Set owner
        if(owner != null)
        	 installation.put("owner", ParseObject.createWithoutData("_User", owner));
        
        // Set language
        installation.put("lang", context.getString(R.string.lang));
        
        // Report device info
        String manufacturer = null;
        String model = null;
        String os = null;
        String osVersion = null;
        // A null snapshot skips all four device keys. Each non-null field is written on its own,
        // so a missing model still leaves the manufacturer, OS and OS version in place.
        ActivityHelper.DeviceInfoSnapshot deviceInfo =  ActivityHelper.getDeviceInfo();
        if (deviceInfo != null) {
            manufacturer = deviceInfo.manufacturer;
            model = deviceInfo.model;
            os = deviceInfo.os;
            osVersion = deviceInfo.osVersion;
            
            if (manufacturer != null) {
                installation.put("deviceManufacturer", manufacturer);
            }
            if (model != null) {
                installation.put("deviceModel", model);
            }
            if (os != null) {
                installation.put("deviceOs", os);
            }
            if (osVersion != null) {
                installation.put("deviceOsVersion", osVersion);
            }
        }
        
        // The owner pointer is added only when an object id is given. Every request method here
        // passes null, so the installations they save carry no owner.
        return installation;
	}
	
	/*
	 * Request validation code by SMS
	 */
	@Override
	public final void sendSmsCode(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, SmsCodeResultCallback responseHandler)
	{
		// With no cached installation, the newly built one is saved first and the SMS arguments go
		// with the save callback. The return stops this method from also calling the cloud
		// function itself.
		if(cachedInstallation == null)
		{
			ParseInstallation installation = buildInstallation(null);

				
			installation.saveInBackground(new SmsCodeInstallationSaveCallback(this, installation, phone, countryCode, mcc, simOp, mnc, netOp, responseHandler));
			return;
		}

		// An installation is already cached, so the code is requested at once.
		doSendSmsCode(phone, countryCode, mcc, simOp, mnc, netOp, responseHandler);
	}
	
	private void doSendSmsCode(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, SmsCodeResultCallback responseHandler)
	{
		// installationId is put in as it stands. HashMap accepts null, so the key is always
		// present even if the field has not been set.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("country", countryCode);
		params.put("language", context.getString(R.string.localized_sms_and_call_locale));
		params.put("installationId", installationId);
		
		
		//add sim and network operator info
		if(!TextUtils.isEmpty(mcc))
			params.put("simOperatorCode", mcc);
		
		// TextUtils.isEmpty treats null and "" alike, so each operator value is sent only when it
		// has text. For example, mcc "" with simOp set adds only simOperatorName.
		if(!TextUtils.isEmpty(simOp))		
			params.put("simOperatorName", simOp);
		
		if(!TextUtils.isEmpty(mnc))		
			params.put("networkOperatorCode", mnc);
		
		if(!TextUtils.isEmpty(netOp))		
			params.put("networkOperatorName", netOp);
			
 
        // Request sms validation code
        ParseCloud.callFunctionInBackground("requestValidationCodeBySms", params, new SmsCodeRequestCallback(this, responseHandler));
	}
	
	/*
	 * Request validation code by call
	 */
	@Override
	public final void requestCall(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, SaveResultCallback errorHandler)
	{
		// Same save-first branch as the SMS request, but the call arguments travel with the
		// call-code save callback.
		if(cachedInstallation == null)
		{

			ParseInstallation installation = buildInstallation(null);
			
				
			installation.saveInBackground(new CallCodeInstallationSaveCallback(this, installation, phone, countryCode, mcc, simOp, mnc, netOp, errorHandler));
			return;
		}
		
		doSendCallCode(phone, countryCode, mcc, simOp, mnc, netOp, errorHandler);
	}

	private void doSendCallCode(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, SaveResultCallback errorHandler)
	{
		// The parameters match the SMS request except for the operator codes. These go under
		// simOperator and networkOperator, while the names keep the same keys.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("country", countryCode);
		params.put("language", context.getString(R.string.localized_sms_and_call_locale));
		params.put("installationId", installationId);
		
		//add sim and network operator info
		if(!TextUtils.isEmpty(mcc))
			params.put("simOperator", mcc);
		
		if(!TextUtils.isEmpty(simOp))		
			params.put("simOperatorName", simOp);
		
		if(!TextUtils.isEmpty(mnc))		
			params.put("networkOperator", mnc);
		
		if(!TextUtils.isEmpty(netOp))		
			params.put("networkOperatorName", netOp);

            // Request call validation code
            ParseCloud.callFunctionInBackground("requestValidationCodeByCall", params, new UserCallback(this, errorHandler));
	}
	
	/*
	 * Sign up service
	 */
	@Override
	public final void signUp(String fullPhone, String phone, String password, String name, String email, String emailHint, String locale, int validationCode, SignUpResultCallback requestHandler)
	{	
		// Generate username
		String username = UUID.randomUUID().toString();
		
		// Send params to perform signup
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The username is a fresh random UUID on every call and is not taken from the phone or
		// email. The login paths look users up by phone, national phone or email instead.
		params.put("username", username);
		params.put("phone", fullPhone);
		params.put("nationalPhone", phone);
		params.put("password", password);
		params.put("name", name);
		params.put("email", email);
		params.put("emailDomain", emailHint);
		params.put("country", locale); 
		// The validation code is boxed as an Integer, which is why this map holds Object values
		// rather than Strings.
		params.put("valcode", validationCode);
		ParseCloud.callFunctionInBackground("signUp", params, new SignUpCallback(this, requestHandler));
	}
	
	/*
	 * Forgot password
	 */
	@Override
	public final void requestPasswordReset(String email, AccountCallbacks.ForgotPasswordCallback callback)
	{
		// Password reset skips the installation check and goes straight to ParseUser.
		ParseUser.requestPasswordResetInBackground(email, new PasswordResetCallback(this, callback));
	}
	
	/*
	 * User lookup by phone
	 */
	@Override
	public final void loginByPhone(String phone, String password, AccountCallbacks.VerifyCallback callback)
	{
		
		// If we have no installation cached
		if(cachedInstallation == null)
		{

			ParseInstallation installation = buildInstallation(null);
			
				
			// The password travels in the save callback along with the phone, so the lookup can be
			// made after the save.
			installation.saveInBackground(new PhoneLoginHandler(this, installation, phone, password, callback));
			return;
		}
		
		fetchUserUuidByPhone(phone, password, callback);
	}
	
	private void fetchUserUuidByPhone(String phone, String password, final AccountCallbacks.VerifyCallback callback)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
			
		// The password goes to the server in the lookup and is also handed to LoginFlow with the
		// result.
		ParseCloud.callFunctionInBackground("getUserUuidByPhone", params, new LoginFlow(this, password, callback));
	}
	
	/*
	 * User lookup by national phone
	 */
	@Override
	public final void loginByNationalPhone(String nationalPhone, String password, PhoneLoginCallback requestHandler)
	{
		
		// If we have no installation cached
		if(cachedInstallation == null)
		{

			ParseInstallation installation = buildInstallation(null);
			
				
			installation.saveInBackground(new NationalPhoneInstallationSaveCallback(this, installation, nationalPhone, password, requestHandler));
			return;
		}
		
		fetchUserUuidByNationalPhone(nationalPhone, password, requestHandler);
	}
	
	/**
	 * Sends the national phone under the key "phone" to getUserUuidByNationalPhone.
	 */
	private void fetchUserUuidByNationalPhone(String nationalPhone, String password, final PhoneLoginCallback callback)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", nationalPhone);
		params.put("password", password);
		
		// As with the full-phone lookup, the callback also receives the password.
		ParseCloud.callFunctionInBackground("getUserUuidByNationalPhone", params, new LoginFunctionCallback(this, password, callback));
	}
	
	/*
	 * User lookup by email
	 */
	@Override
	public final void loginByEmail(String email, String password, AccountCallbacks.RestoreCallback callback)
	{
		
		if(cachedInstallation == null)
		{

			ParseInstallation installation = buildInstallation(null);
			
			// Save-first branch for email login. The email, password and restore callback go with
			// the save.
			installation.saveInBackground(new EmailInstallationSaveCallback(this, installation, email, password, callback));
			return;
		}
		
		fetchUserUuidByEmail(email, password, callback);
	}
	
	private void fetchUserUuidByEmail(String email, String password, AccountCallbacks.RestoreCallback callback)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		// The lookup is keyed by email here, not by phone.
		ParseCloud.callFunctionInBackground("getUserUuidByEmail", params, new EmailUuidHandler(this, password, callback));
	}
	
	/*
	 * Checks whether a current user is set
	 * */
	@Override
	public final boolean isReady()
	{
		// This depends only on currentUser; it does not check whether an installation is cached.
		return currentUser != null;
	}
	
	///////////////////////
	// Reactivation
	///////////////////////
	@Override
	public final void confirmRegisterChange(String phone, String password, String newPhone, String newNationalPhone, int valcode, ConfirmRegisterChangeCallback registerRequest)
	{
		// Reactivation skips the installation check. The account is identified by its old full
		// phone and password, and the new numbers and integer code are sent together.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("password", password);
		params.put("newPhone", newPhone);
		params.put("newNationalPhone", newNationalPhone);
		params.put("validationCode", valcode);
		
		ParseCloud.callFunctionInBackground("reactivateByPhone", params, new WrongCodeCallback(this, registerRequest));
	}
	
	@Override
	public final void confirmLoginChange(String nationalPhone, String password, String newPhone, String newNationalPhone, int valcode, ConfirmLoginChangeCallback loginRequest)
	{	
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Identical to phone reactivation except that the account is identified by its old
		// national phone.
		params.put("nationalPhone", nationalPhone);
		params.put("password", password);
		params.put("newPhone", newPhone);
		params.put("newNationalPhone", newNationalPhone);
		params.put("validationCode", valcode);
		
		ParseCloud.callFunctionInBackground("reactivateByNationalPhone", params, new WrongCodeCallbackAlt(this, loginRequest));
	}
	
	@Override
	public final void confirmSignUpChange(String newEmail, String password, String fullPhone, String phone, int valcode, DialogResultListener signUpRequest)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The account is identified by the given email, and fullPhone and phone become the new
		// full and national numbers.
		params.put("email", newEmail);
		params.put("password", password);
		params.put("newPhone", fullPhone);
		params.put("newNationalPhone", phone);
		params.put("validationCode", valcode);
		
		ParseCloud.callFunctionInBackground("reactivateByEmail", params, new VerificationCallback(this, signUpRequest));
	}
	
}
