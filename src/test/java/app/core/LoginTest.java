package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login screen through the session against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private WelcomeActivity activity;

    private LoginFragment openLogin() {
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.showFragment(new LoginFragment(), true, false);
        StandIn.await("login screen", () -> activity.currentFragment instanceof LoginFragment);
        return (LoginFragment) activity.currentFragment;
    }

    private void logIn(String id, String password) {
        LoginFragment login = openLogin();
        ((EditText) login.getView().findViewById(R.id.etxtPhoneOrEmail)).setText(id);
        ((EditText) login.getView().findViewById(R.id.etxtPassword)).setText(password);
        login.getView().findViewById(R.id.btnLogin).performClick();
    }

    private static String shownDescription() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString() : null;
    }

    private void awaitDialog(String expected) {
        StandIn.await("dialog: " + expected, () -> expected.equals(shownDescription()));
    }

    @Test
    public void logsInByEmailPhoneAndNationalDigitsThenOpensMain() throws Exception {
        StandIn.Account account = StandIn.signUp();
        for (String id : new String[] {account.email, account.phone, account.national}) {
            logIn(id, account.password);
            StandIn.await("invite screen after login by " + id, () -> activity.currentFragment instanceof InviteFragment);
            assertEquals(account.objectId, ParseUser.getCurrentUser().getObjectId());
            assertTrue(UserSession.getInstance(activity).isLoggedIn());

            activity.currentFragment.getView().findViewById(R.id.btnSkip).performClick();
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(MainActivity.ACTION_AFTER_MANUAL_LOGIN, main.getAction());
            UserSession.getInstance(activity).logOut();
        }
    }

    @Test
    public void wrongPasswordShowsWrongLogin() throws Exception {
        StandIn.Account account = StandIn.signUp();
        logIn(account.email, account.password + "x");
        awaitDialog(activity.getString(R.string.dialog_logging_in_error_description_wrong_login));
        assertFalse(UserSession.getInstance(activity).isLoggedIn());
    }

    @Test
    public void inactiveLoginAsksForAPhoneChange() throws Exception {
        StandIn.Account account = StandIn.signUp();
        // A later account with the same phone makes the first one inactive.
        StandIn.Account later = new StandIn.Account();
        StandIn.rest("POST", "/functions/requestValidationCodeBySms", new JSONObject().put("phone", account.phone)
                .put("country", "US").put("language", "en").put("installationId", "x"), null);
        StandIn.rest("POST", "/functions/signUp", new JSONObject().put("username", "u" + later.national).put("phone", account.phone)
                .put("nationalPhone", account.national).put("password", later.password).put("name", later.name)
                .put("email", later.email).put("emailDomain", "example.com").put("country", "US")
                .put("valcode", StandIn.code(account.phone)), null);

        logIn(account.email, account.password);
        awaitDialog(activity.getString(R.string.dialog_change_phone_forced_description));
        assertFalse(UserSession.getInstance(activity).isLoggedIn());
    }

    @Test
    public void forgotPasswordTellsUnknownFromSent() throws Exception {
        StandIn.Account account = StandIn.signUp();
        for (String email : new String[] {"nobody" + account.email, account.email}) {
            LoginFragment login = openLogin();
            login.getView().findViewById(R.id.btnForgotPassword).performClick();
            MessageDialog forgot = (MessageDialog) ShadowDialog.getLatestDialog();
            forgot.inputEditText.setText(email);
            forgot.okButton.performClick();
            awaitDialog(email.equals(account.email) ? activity.getString(R.string.dialog_forgot_password_done_description_pre_email) + email
                    : activity.getString(R.string.dialog_forgot_password_error_email_not_found_description));
        }
    }
}
