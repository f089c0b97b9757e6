package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screen through the session against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private WelcomeActivity activity;

    private LoginFragment openLogin() {
        // A new WelcomeActivity for each attempt, so each one starts from the welcome screen.
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.currentFragment.getView().findViewById(R.id.btnLogin).performClick();
        StandIn.await("login screen", () -> activity.currentFragment instanceof LoginFragment);
        return (LoginFragment) activity.currentFragment;
    }

    private void logIn(String id, String password) {
        LoginFragment login = openLogin();
        ((EditText) login.getView().findViewById(R.id.etxtPhoneOrEmail)).setText(id);
        ((EditText) login.getView().findViewById(R.id.etxtPassword)).setText(password);
        login.getView().findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void logsInByEmailPhoneAndNationalDigitsThenOpensMainAndRefusesAWrongPassword() throws Exception {
        StandIn.Account account = StandIn.signUp();
        // The same account by e-mail, by E.164 phone and by national digits. Each must reach the
        // invite screen.
        for (String id : new String[] {account.email, account.phone, account.national}) {
            logIn(id, account.password);
            StandIn.await("invite screen after login by " + id, () -> activity.currentFragment instanceof InviteFragment);
            assertEquals(account.objectId, ParseUser.getCurrentUser().getObjectId());
            activity.currentFragment.getView().findViewById(R.id.btnSkip).performClick();
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(MainActivity.ACTION_AFTER_MANUAL_LOGIN, main.getAction());
            // Logged out so the next way starts from a logged-out session.
            UserSession.getInstance(activity).logOut();
        }
        // The right password with one extra character is refused.
        logIn(account.email, account.password + "x");
        StandIn.awaitDialog(activity.getString(R.string.dialog_logging_in_error_description_wrong_login));
        assertFalse(UserSession.getInstance(activity).isLoggedIn());
    }

    @Test
    public void inactiveLoginIsReactivatedWithANewPhoneThenLogsIn() throws Exception {
        // Each way of logging in has its own reactivation call (by e-mail, E.164 phone, national digits).
        for (int way = 0; way < 3; way++) {
            StandIn.Account account = StandIn.signUp();
            // A later account with the same phone makes the first one inactive.
            StandIn.Account later = new StandIn.Account();
            // Both forms of the phone are copied, so the later account truly holds the same
            // number.
            later.national = account.national;
            later.phone = account.phone;
            StandIn.signUp(later);
            StandIn.Account fresh = new StandIn.Account(); // its number becomes the account's new phone

            logIn(new String[] {account.email, account.phone, account.national}[way], account.password);
            StandIn.awaitDialog(activity.getString(R.string.dialog_change_phone_forced_description));
            assertFalse(UserSession.getInstance(activity).isLoggedIn());

            StandIn.dialog().okButton.performClick();
            MessageDialog phoneDialog = StandIn.dialog();
            // US is picked so the national digits typed next make up the new account's phone.
            phoneDialog.inputSpinner.setSelection(CountryCodes.getInstance(activity).indexOf("US"));
            phoneDialog.inputEditText.setText(fresh.national);
            phoneDialog.okButton.performClick();
            StandIn.await("code sent to " + fresh.phone, () -> StandIn.outbox(fresh.phone).length() > 0);
            View validate = activity.currentFragment.getView();
            ((EditText) validate.findViewById(R.id.etxtSmsCode)).setText(String.valueOf(StandIn.code(fresh.phone)));
            validate.findViewById(R.id.btnSmsDone).performClick();
            StandIn.awaitDialog(activity.getString(R.string.dialog_validate_phone_changed_phone_forced_description));
            StandIn.await("back to login", () -> activity.currentFragment instanceof LoginFragment);

            // The e-mail still works, but the phone ways must now use the new number.
            logIn(new String[] {account.email, fresh.phone, fresh.national}[way], account.password);
            StandIn.await("invite screen", () -> activity.currentFragment instanceof InviteFragment);
            assertEquals(account.objectId, ParseUser.getCurrentUser().getObjectId());
            // Still the same account, now holding the new phone.
            assertEquals(fresh.phone, ParseUser.getCurrentUser().getString("phone"));
            UserSession.getInstance(activity).logOut();
        }
    }

    @Test
    public void forgotPasswordTellsUnknownFromSent() throws Exception {
        StandIn.Account account = StandIn.signUp();
        // An address with no dot, an unknown address and the account's own: three different
        // outcomes.
        for (String email : new String[] {"nobody@", "nobody" + account.email, account.email}) {
            LoginFragment login = openLogin();
            login.getView().findViewById(R.id.btnForgotPassword).performClick();
            MessageDialog forgot = StandIn.dialog();
            forgot.inputEditText.setText(email);
            forgot.okButton.performClick();
            // A malformed address is refused before any request: the dialog keeps its OK button.
            assertEquals(email.contains(".") ? View.GONE : View.VISIBLE, forgot.okButton.getVisibility());
            // The message for a sent reset ends with the address itself.
            StandIn.awaitDialog(email.equals(account.email) ? activity.getString(R.string.dialog_forgot_password_done_description_pre_email) + email
                    : email.contains(".") ? activity.getString(R.string.dialog_forgot_password_error_email_not_found_description)
                    : activity.getString(R.string.dialog_forgot_password_error_invalid_email_description));
        }
    }
}
