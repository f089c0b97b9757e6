/*
 * Verifies a phone number with a code sent by SMS or by a requested call, then submits the code in
 * one of three flows chosen from the arguments: sign-up, a forced change confirmed with the
 * current phone or email and password, or a plain change with an optional note. onCreate reads the
 * arguments. onViewCreated requests the SMS, registers SmsCodeReceiver and starts the resend
 * timer, and onSubmitCode routes the typed or intercepted code. Resend state is kept in
 * resendDeadline, which onResume checks against the clock. A code that arrives while the view is
 * not ready waits in pendingSmsCode until onResume.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseException;
import com.ixratra.ixratra.R;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ValidatePhoneFragment extends BaseFragment {

    /**
     * Kept in a field so that onDestroyView and the receiver itself can unregister the same
     * instance.
     */
    private SmsCodeReceiver smsReceiver;

    /**
     * Four-digit code taken from an SMS while the view was not ready; onResume fills it in, clears
     * it and submits it.
     */
    private String pendingSmsCode = null;

    boolean signUpAfterValidate; // true = the account is created once the code is validated
    private boolean changePhoneForced;

    /**
     * The target number in E.164 and national form, plus countryIsoCode, is read in every branch
     * of onCreate.
     */
    String e164Phone;
    String nationalPhone;
    String countryIsoCode;
    String password;
    private String name;
    String email;
    /**
     * Derived from email by PhoneNumberHelper.extractEmailDomain and sent with the sign-up
     * request.
     */
    private String emailHash;

    /**
     * Set only in the forced-change flow; verifyPhoneChange uses the first non-null of these three
     * to choose the confirm request.
     */
    private String currentE164Phone;
    private String currentNationalPhone;
    private String currentEmail;

    /**
     * Wall-clock time in milliseconds after which the call button may be enabled again; a value at
     * or before now means a resend is allowed.
     */
    long resendDeadline;
    /**
     * Reset to 0 whenever the timer is minimised.
     */
    int resendAttempts = 0;

    /**
     * Arguments for the forced-change flow: changePhoneForced is true, and the current phone,
     * national phone, email and password are stored for verifyPhoneChange.
     */
    public static ValidatePhoneFragment newInstance(String e164Phone, String nationalPhone, String countryIsoCode, String currentE164Phone, String currentNationalPhone, String currentEmail, String currentPassword) {
        final ValidatePhoneFragment instance = new ValidatePhoneFragment();

        final Bundle args = new Bundle();
        args.putBoolean("signUpAfterValidate", false);
        args.putBoolean("changePhoneForced", true);
        args.putString("e164Phone", e164Phone);
        args.putString("nationalPhone", nationalPhone);
        args.putString("countryIsoCode", countryIsoCode);
        args.putString("currentE164Phone", currentE164Phone);
        args.putString("currentNationalPhone", currentNationalPhone);
        args.putString("currentEmail", currentEmail);
        args.putString("password", currentPassword);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Arguments for the plain change flow: both flow flags are false, so onCreate reads only the
     * three number fields and a submitted code goes through the note dialog.
     */
    public static ValidatePhoneFragment newInstance(String e164Phone, String nationalPhone, String countryIsoCode) {
        final ValidatePhoneFragment instance = new ValidatePhoneFragment();

        final Bundle args = new Bundle();
        args.putBoolean("signUpAfterValidate", false);
        args.putBoolean("changePhoneForced", false);
        args.putString("e164Phone", e164Phone);
        args.putString("nationalPhone", nationalPhone);
        args.putString("countryIsoCode", countryIsoCode);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags are read first because they decide which keys the bundle holds; sign-up takes
        // precedence if both flags are true.
        signUpAfterValidate = getArguments().getBoolean("signUpAfterValidate");
        changePhoneForced = getArguments().getBoolean("changePhoneForced");
        if (signUpAfterValidate) {
            e164Phone = getArguments().getString("e164Phone");
            nationalPhone = getArguments().getString("nationalPhone");
            password = getArguments().getString("password");
            name = getArguments().getString("name");
            email = getArguments().getString("email");
            emailHash = PhoneNumberHelper.extractEmailDomain(email);
            countryIsoCode = getArguments().getString("countryIsoCode");
        } else if (changePhoneForced) {
            e164Phone = getArguments().getString("e164Phone");
            nationalPhone = getArguments().getString("nationalPhone");
            countryIsoCode = getArguments().getString("countryIsoCode");
            password = getArguments().getString("password");
            currentE164Phone = getArguments().getString("currentE164Phone");
            currentNationalPhone = getArguments().getString("currentNationalPhone");
            currentEmail = getArguments().getString("currentEmail");
        } else {
            e164Phone = getArguments().getString("e164Phone");
            nationalPhone = getArguments().getString("nationalPhone");
            countryIsoCode = getArguments().getString("countryIsoCode");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_validate_phone, container, false);
    }

    @Override
    public final void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        ((TextView)getView().findViewById(R.id.txtValidate)).setText(
                resources().getString(R.string.txtValidateViaSmsDescriptionPreE164Number) +
                e164Phone +
                resources().getString(R.string.txtValidateViaSmsDescriptionPostE164Number)
        );
        ((Button)getView().findViewById(R.id.btnCall)).setText(
                resources().getString(R.string.btnCallPreSeconds) +
                60 +
                resources().getString(R.string.btnCallPostSeconds)
        );

        // The 60 in the call button label matches the default delay applied by updateResendTimer
        // below. Both listeners hold this fragment to reach its package-visible members.
        getView().findViewById(R.id.btnSmsDone).setOnClickListener(new SmsDoneClickListener(this));
        getView().findViewById(R.id.btnCall).setOnClickListener(new RequestCallClickListener(this));

        // send via sms
        final IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered here and unregistered in onDestroyView or after the first
        // matching SMS; a code that arrives while paused waits for onResume.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsCodeReceiver();
        getActivity().registerReceiver(smsReceiver, intentFilter);

        final ActivityHelper.Info helperInfo = ActivityHelper.getInfo(getActivity());
        // SIM and network operator details are sent with the SMS request, and the reply goes to
        // SmsCodeResultCallback.
        UserSession.getInstance(getActivity()).sendSmsCode(e164Phone, countryIsoCode, helperInfo.simOperator, helperInfo.simOperatorName, helperInfo.networkOperator, helperInfo.networkOperatorName, new SmsCodeResultCallback(this));

        // set up resend timer
        updateResendTimer(false /* do not use 20sec */, false /* do not use 10sec */, false /* this is starting up */);
    }

    @Override
    protected final int getClickTargetId() {
        return R.id.titlebarBack;
    }

    @Override
    public final void onResume() {
        // A deadline that passed while the fragment was away is settled here by minimising, which
        // re-enables the call button and resets the attempt count.
        super.onResume();if (resendDeadline - System.currentTimeMillis() <= 0) {
            updateResendTimer(false, false, true); // time has passed, enable resend button again
        }

        // Applies a code that SmsCodeReceiver captured while the view was not ready. Passing null
        // as the view keeps the sign-up click from being tracked.
        if (pendingSmsCode != null) {
            ((EditText)getView().findViewById(R.id.etxtSmsCode)).setText(pendingSmsCode);
            pendingSmsCode = null;
            onSubmitCode(null);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The exception is swallowed because the receiver may already have unregistered itself
        // after a matching SMS, and unregistering twice throws IllegalArgumentException.
        try {
            getActivity().unregisterReceiver(smsReceiver);
        } catch (Exception e) {}
    }

    /**
     * Either ends the wait (minimise) or starts a new one. The delay is 60 seconds by default, 20
     * if use20Sec, or else 10 if use10Sec, so use20Sec wins when both are set. Example: use10Sec
     * at time T sets resendDeadline to T + 10000 ms and disables the button. When the view is not
     * ready, the button is left alone but the deadline is still set.
     */
    private void updateResendTimer(boolean use20Sec, boolean use10Sec, boolean minimise) {
        if (minimise) {
            resendDeadline = System.currentTimeMillis();
            resendAttempts = 0;
            if (isViewReady()) {
                final Button btnCall = ((Button)getView().findViewById(R.id.btnCall));
                btnCall.setText(resources().getString(R.string.btnCall));
                btnCall.setEnabled(true);
            }
        } else {
            long delay = 60;
            if (use20Sec) {
                delay = 20;
            } else if (use10Sec) {
                delay = 10;
            }
            resendDeadline = System.currentTimeMillis() + (delay * 1000);
            if (isViewReady()) {
                final Button btnCall = ((Button)getView().findViewById(R.id.btnCall));
                btnCall.setText(resources().getString(R.string.btnCall));
                btnCall.setEnabled(false);
            }
            // queue code to run after delay
            final Handler mainLooper = new Handler(Looper.getMainLooper());
            final CallCountdownRunnable callCountdownRunnable = new CallCountdownRunnable(this);
            mainLooper.postDelayed(callCountdownRunnable, 100 /* 10fps */);
        }
    }

    /**
     * Package-visible static bridge that lets other classes reach the private updateResendTimer.
     */
    static void updateResendTimer(ValidatePhoneFragment fragment, boolean use20Sec, boolean use10Sec, boolean minimise) {
        fragment.updateResendTimer(use20Sec, use10Sec, minimise);
    }

    /**
     * Package-visible static bridge that lets other classes reach the private onSubmitCode.
     */
    static void onSubmitCode(ValidatePhoneFragment fragment, View v) {
        fragment.onSubmitCode(v);
    }

    /**
     * Reads the code field and routes by flow: sign-up, forced change, or plain change with a
     * note. Integer.parseInt turns "0427" into 427, while blank or non-numeric text leaves the
     * sentinel -1, which shows the error dialog and sends nothing.
     */
    private void onSubmitCode(View v) {
        final Editable smsCodeEditor = ((EditText)getView().findViewById(R.id.etxtSmsCode)).getText();
        if (smsCodeEditor != null) {
            int smsCode = -1; // no sms code -> dialog with error as deposed below 'if'
            try { smsCode = Integer.parseInt(smsCodeEditor.toString()); } catch (Exception e) {} // exception trying to parse -> return -1, dialog with error as deposed below 'if'
            if (smsCode == -1) {
                // show window informing some error with sms code and go back to validate with same phone
                new MessageDialog(getActivity(), R.string.dialog_validate_phone_error_validating_code_title, R.string.dialog_validate_phone_error_validating_code_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            } else if (signUpAfterValidate) {
                validateSignUpCode(smsCode);
            } else if (changePhoneForced) {
                verifyPhoneChange(smsCode);
            } else {
                submitPhoneChangeWithNote(smsCode);
            }
        }
        // track for id set
        if (v != null && signUpAfterValidate) UserSession.getInstance(getActivity()).trackClick(UserSession.ViewId.signUp_btnSmsDone);
    }

    /**
     * Shows a working dialog and passes it, with the full sign-up data and the code, to
     * SignUpResultCallback.
     */
    private void validateSignUpCode(int smsCode) {
        final MessageDialog messageDialog = new MessageDialog(getActivity(), R.string.dialog_validate_phone_validating_code_title, R.string.dialog_validate_phone_validating_code_description_creating_account, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
        messageDialog.show();
        UserSession.getInstance(getActivity()).signUp(e164Phone, nationalPhone, password, name, email, emailHash, countryIsoCode, smsCode, new SignUpResultCallback(this, messageDialog));
    }

    /**
     * The working dialog is shown first and the note dialog on top of it. Both note buttons
     * receive the code and the working dialog, so either choice can continue the change. A
     * LengthFilter caps the note at 120 characters.
     */
    private void submitPhoneChangeWithNote(int smsCode) {
        final MessageDialog workingDialog = new MessageDialog(getActivity(), R.string.dialog_validate_phone_validating_code_title, R.string.dialog_validate_phone_validating_code_description_changing_phone, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
        workingDialog.show();

        final MessageDialog noteDialog = new MessageDialog(getActivity(), R.string.dialog_add_note_title, R.string.dialog_add_note_description, 0, R.string.dialog_add_note_btn_omit, EnumSet.of(MessageDialog.DialogFlag.SHOW_EDIT_TEXT));
        noteDialog.inputEditText.setHint(R.string.dialog_add_note_hint);
        noteDialog.inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
        noteDialog.okButton.setOnClickListener(new NoteSubmitListener(this, noteDialog, smsCode, workingDialog));
        noteDialog.cancelButton.setOnClickListener(new NoteOmitListener(this, smsCode, workingDialog, noteDialog));
        noteDialog.show();
    }

    /**
     * Sends the change with the chosen note; ValidatePhoneCallback gets the working dialog shown
     * by submitPhoneChangeWithNote.
     */
    void submitPhoneChange(int smsCode, String note, MessageDialog workingDialog) {
        UserSession.getInstance(getActivity()).changePhone(e164Phone, nationalPhone, note, smsCode, new ValidatePhoneCallback(this, workingDialog));
    }

    /**
     * Picks the confirm request by which current identifier was passed: E.164 phone first, then
     * national phone, then email. If all three are null, no request is sent.
     */
    private void verifyPhoneChange(int smsCode) {
        final MessageDialog messageDialog = new MessageDialog(getActivity(), R.string.dialog_validate_phone_validating_code_title, R.string.dialog_validate_phone_validating_code_description_changing_phone, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
        messageDialog.show();

        if (currentE164Phone != null) {
            UserSession.getInstance(getActivity()).confirmRegisterChange(currentE164Phone, password, e164Phone, nationalPhone, smsCode, new ConfirmRegisterChangeCallback(this, messageDialog));
        } else if (currentNationalPhone != null) {
            UserSession.getInstance(getActivity()).confirmLoginChange(currentNationalPhone, password, e164Phone, nationalPhone, smsCode, new ConfirmLoginChangeCallback(this, messageDialog));
        } else if (currentEmail != null) {
            UserSession.getInstance(getActivity()).confirmSignUpChange(currentEmail, password, e164Phone, nationalPhone, smsCode, new DialogResultListener(this, messageDialog));
        }
    }

    /**
     * Result handler for the forced change. Checks run in order: success, then network error, then
     * invalid code, and only then an unknown error with e's code. The last line is reached only
     * with a non-null e, because the null case returned first.
     */
    void onForcedPhoneChangeResult(boolean networkError, boolean invalidCode, ParseException e) {
        if (e == null) {
            new MessageDialog(getActivity(), R.string.dialog_validate_phone_changed_phone_forced_title, R.string.dialog_validate_phone_changed_phone_forced_description, 0).show();
            // leave this screen once the phone has been changed
            final BaseActivity activity = (BaseActivity) getActivity();
            // The loop body runs once (i = 0 only), so one back-stack entry is popped.
            for (int i = 0; i <= 0; i++) {
                activity.getSupportFragmentManager().popBackStack();
            }
            return;
        }
        if (networkError) {
            MessageDialog.showNetworkError(getActivity());
            return;
        }
        if (invalidCode) {
            new MessageDialog(getActivity(), R.string.dialog_validate_phone_error_validating_code_title, R.string.dialog_validate_phone_error_validating_code_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            return;
        }
        MessageDialog.showUnknownError(getActivity(), e.getCode());
    }

    /**
     * Shows a working dialog, then asks for a call with the same operator details sent for the
     * SMS; SaveResultCallback receives the dialog. The click is tracked only in the sign-up flow.
     */
    void requestCall() {
        final MessageDialog workingDialog = new MessageDialog(getActivity(), R.string.dialog_validate_phone_requesting_call_title, R.string.dialog_validate_phone_requesting_call_description, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
        workingDialog.show();
        final ActivityHelper.Info helperInfo = ActivityHelper.getInfo(getActivity());
        UserSession.getInstance(getActivity()).requestCall(e164Phone, countryIsoCode, helperInfo.simOperator, helperInfo.simOperatorName, helperInfo.networkOperator, helperInfo.networkOperatorName, new SaveResultCallback(this, workingDialog));
        if (signUpAfterValidate) UserSession.getInstance(getActivity()).trackClick(UserSession.ViewId.signUp_btnCall);
    }

    /**
     * Receiver for SMS_RECEIVED broadcasts. It holds the enclosing fragment so it can fill the
     * code field and unregister itself.
     */
    public final class SmsCodeReceiver extends BroadcastReceiver {

        private ValidatePhoneFragment fragment;

        public SmsCodeReceiver() {
            fragment = ValidatePhoneFragment.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // The intent carries raw PDUs under "pdus". A missing extras bundle ends handling
                // at once, and any other failure is caught by the outer try.
                Bundle extras = intent.getExtras();
                if(extras == null) return;

                Object[] objs = (Object[]) extras.get("pdus");

                for(Object obj : objs) {
                    android.telephony.SmsMessage smsMsg;
                    String smsBody;

                    try {
                        // Each PDU is parsed on its own, and one that fails is skipped by the
                        // inner catch so later PDUs are still checked.
                        smsMsg = SmsMessage.createFromPdu((byte[]) obj);
                        smsBody = smsMsg.getMessageBody().toLowerCase();

                        // Only bodies containing the marker after lowercasing are used. The first
                        // run of four digits becomes the code: "code 1234 ..." yields "1234", and
                        // "123456" also yields "1234".
                        if(smsBody.contains("exampleapp")) {
                            final Pattern p = Pattern.compile("\\d{4}");
                            final Matcher matcher = p.matcher(smsBody);
                            if (matcher.find()) {
                                final String capturedPin = matcher.group();
                                if(capturedPin != null) {
                                    fragment.pendingSmsCode = capturedPin;
                                    // If the view exists, the code is entered and submitted now;
                                    // otherwise it stays in pendingSmsCode for onResume.
                                    if (fragment.isViewReady()) {
                                        ((EditText)fragment.getView().findViewById(R.id.etxtSmsCode)).setText(fragment.pendingSmsCode);
                                        fragment.pendingSmsCode = null;
                                        fragment.onSubmitCode(null);
                                    }
                                    // stop listening for sms
                                    try {
                                        // Unregisters after the first captured code so later
                                        // messages are ignored, and break stops scanning the
                                        // remaining PDUs.
                                        fragment.getActivity().unregisterReceiver(fragment.smsReceiver);
                                    } catch (Exception e) {}
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {}
                }
            } catch (Exception e) {}
        }
    }
}
