package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.internal.telephony.GsmAlphabet;
import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;
import com.parse.ParseUser;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome tutorial, the sign-up form and phone validation, through the screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private WelcomeActivity activity;

    /**
     * Reads from the current fragment, so after a screen change lookups go to the new screen.
     */
    private View view(int id) {
        return activity.currentFragment.getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Opens the sign-up form from the welcome screen and fills it with the account's values. */
    private void fill(StandIn.Account account) {
        // A new activity on every call, so each use of fill starts from an empty form.
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        view(R.id.btnSignUp).performClick();
        StandIn.await("sign-up screen", () -> activity.currentFragment instanceof SignUpFragment);
        ((Spinner) view(R.id.spinCountry)).setSelection(CountryCodes.getInstance(activity).indexOf("US"));
        type(R.id.etxtName, account.name);
        type(R.id.etxtPhone, account.national);
        type(R.id.etxtEmail, account.email);
        type(R.id.etxtPassword, account.password);
        type(R.id.etxtPasswordRepeat, account.password);
    }

    private void createAccount() {
        view(R.id.btnCreateAccount).performClick();
        StandIn.await("validation screen", () -> activity.currentFragment instanceof ValidatePhoneFragment);
    }

    /**
     * Waits until some outbox entry names the channel in quotes, then returns the newest entry,
     * whatever its channel.
     */
    private static JSONObject lastSent(String phone, String channel) throws Exception {
        StandIn.await(channel + " to " + phone, () -> StandIn.outbox(phone).toString().contains("\"" + channel + "\""));
        return StandIn.outbox(phone).getJSONObject(StandIn.outbox(phone).length() - 1);
    }

    @Test
    public void signsUpWithTheCodeFromTheSmsThenOpensMain() throws Exception {
        StandIn.Account account = new StandIn.Account();
        fill(account);
        createAccount();
        // The SMS as the phone delivers it: an SMS-DELIVER PDU (no SMSC, sender "1234", 7-bit text).
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 0, 0x21, 0x10, 0x10, 0, 0, 0, 0};
        // The sent text is packed as GSM 7-bit and placed after the header to form the user data.
        byte[] text = GsmAlphabet.stringToGsm7BitPacked(lastSent(account.phone, "sms").getString("text"));
        byte[] pdu = new byte[head.length + text.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        // No code is typed in this test, so the app must take it from this broadcast to get past
        // validation.
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu}));

        // A finished sign-up lands on the invite screen already logged in.
        StandIn.await("invite screen", () -> activity.currentFragment instanceof InviteFragment);
        assertTrue(UserSession.getInstance(activity).isLoggedIn());
        assertEquals(account.email, ParseUser.getCurrentUser().getEmail());
        view(R.id.btnSkip).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Skip starts the main screen with the after-sign-up action, not a plain launch.
        assertEquals(MainActivity.ACTION_AFTER_SIGN_UP, main.getAction());
    }

    @Test
    public void wrongCodeAndTakenEmailShowTheirErrorsAndCallMeSendsTheCode() throws Exception {
        // An existing account whose e-mail the new form reuses, so only the last step fails.
        StandIn.Account taken = StandIn.signUp();
        StandIn.Account account = new StandIn.Account();
        fill(account);
        type(R.id.etxtEmail, taken.email);
        createAccount();
        // Waits for the SMS so that the wrong code is entered only after a real one exists.
        lastSent(account.phone, "sms");
        type(R.id.etxtSmsCode, "0000");
        view(R.id.btnSmsDone).performClick();
        StandIn.awaitDialog(activity.getString(R.string.dialog_validate_phone_error_validating_code_description));
        // A wrong code keeps the validation screen.
        assertTrue(activity.currentFragment instanceof ValidatePhoneFragment);

        // The call option stays disabled until the resend time has passed.
        assertFalse(view(R.id.btnCall).isEnabled());
        // The app counts the 60 s on the wall clock, which the paused looper does not move: end them here.
        ((ValidatePhoneFragment) activity.currentFragment).resendDeadline = 0;
        // One second of looper time lets the pending work see the cleared deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view(R.id.btnCall).isEnabled());
        view(R.id.btnCall).performClick();
        type(R.id.etxtSmsCode, String.valueOf(lastSent(account.phone, "call").getInt("code")));
        view(R.id.btnSmsDone).performClick();
        // The code is right, so the error shown is the taken e-mail, and nobody ends up logged in.
        StandIn.awaitDialog(activity.getString(R.string.dialog_validate_phone_error_email_taken_description));
        assertFalse(UserSession.getInstance(activity).isLoggedIn());
    }

    @Test
    public void formRefusesEachMissingOrBadFieldBeforeAnyRequest() throws Exception {
        StandIn.Account account = new StandIn.Account();
        int shortPassword = R.string.dialog_sign_up_error_invalid_password_description_pre_min_chars;
        // Each case breaks one field of an otherwise valid form.
        Object[][] cases = {
            {R.id.etxtName, "", R.string.dialog_sign_up_error_invalid_name_description},
            {R.id.etxtPhone, "12345", R.string.dialog_sign_up_error_invalid_phone_description},
            {R.id.etxtEmail, "someone@", R.string.dialog_sign_up_error_invalid_email_description},
            {R.id.etxtPassword, "short", R.string.dialog_sign_up_error_invalid_password_description_pre_min_chars},
            {R.id.etxtPasswordRepeat, account.password + "x", R.string.dialog_sign_up_error_invalid_password_repeat_description},
        };
        for (Object[] c : cases) {
            fill(account);
            type((Integer) c[0], (String) c[1]);
            view(R.id.btnCreateAccount).performClick();
            // The short-password message puts the minimum length, 8, between its pre and post
            // strings.
            StandIn.awaitDialog(activity.getString((Integer) c[2]) + ((Integer) c[2] == shortPassword
                    ? "8" + activity.getString(R.string.dialog_sign_up_error_invalid_password_description_post_min_chars) : ""));
            assertTrue(activity.currentFragment instanceof SignUpFragment);
        }
        // Nothing reached the backend. This holds because the random phone has never been used
        // elsewhere.
        assertEquals(0, StandIn.outbox(account.phone).length());
    }

    @Test
    public void tutorialAdvancesByItselfAndOnAFling() {
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        WelcomeFragment welcome = (WelcomeFragment) activity.currentFragment;
        // Five seconds of looper time is enough for the tutorial to advance by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, welcome.currentPage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A short, fast swipe to the left: too short to turn the page by distance, so the fling does it.
        View root = view(R.id.rootLayout);
        // 40 px in 20 ms, which is 2 px per ms.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 100, 0));
        assertEquals(2, welcome.currentPage);
        // Six more seconds pass with no further page change after the swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, welcome.currentPage);
        // Page n sits at a left margin of -n screen widths. For example, page 2 at a width of 720
        // gives -1440.
        assertEquals(-2 * welcome.screenWidth, ((ViewGroup.MarginLayoutParams) welcome.tutorialContainer.getLayoutParams()).leftMargin);
    }
}
