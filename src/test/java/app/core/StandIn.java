package app.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stand-in backend (stubs/parse-server) as the tests reach it: its outbox of codes and mails, and its REST API
 * with the stand-in's own master key, for accounts and checks that are not the job under test.
 */
final class StandIn {
    static final String SERVER = "http://127.0.0.1:1337";
    private static final Random RANDOM = new Random();

    /** Sign-up values of one account; random, so runs on the same database never collide. */
    static final class Account {
        final String name = "Tester " + Integer.toString(RANDOM.nextInt(1 << 20), 36);
        final String email = "t" + UUID.randomUUID().toString().substring(0, 12) + "@example.com";
        final String password = "secret" + (1000 + RANDOM.nextInt(9000));
        final String national = "201" + (2 + RANDOM.nextInt(8)) + String.format("%06d", RANDOM.nextInt(1000000));
        final String phone = "+1" + national;
        String objectId;
        String sessionToken;
    }

    private StandIn() {
    }

    /** Runs the main looper, where the Parse SDK delivers its callbacks, until done holds. */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest dialog shows the given description. */
    static void awaitDialog(String description) {
        await("dialog: " + description, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && description.equals(((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());
        });
    }

    /** Logs the account in through the app's own login screen (a fixture for the screens behind it). */
    static void logIn(Account account) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginFragment login = new LoginFragment();
        welcome.showFragment(login, true, false);
        await("login screen", () -> login.getView() != null);
        ((EditText) login.getView().findViewById(R.id.etxtPhoneOrEmail)).setText(account.email);
        ((EditText) login.getView().findViewById(R.id.etxtPassword)).setText(account.password);
        login.getView().findViewById(R.id.btnLogin).performClick();
        await("login", () -> UserSession.getInstance(welcome).isLoggedIn());
    }

    /** Binds a billing stand-in where InventoryManager looks for Google Play (unpaid until its setPaid). */
    static StandInBillingService billing() {
        Application app = RuntimeEnvironment.getApplication();
        StandInBillingService billing = new StandInBillingService(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), billing);
        return billing;
    }

    /** Clicks the main screen's tab button that sits under the given tab's hat. */
    static void tab(MainActivity main, int hat) {
        ((ViewGroup) main.findViewById(hat).getParent()).getChildAt(0).performClick();
    }

    /** What the stand-in sent to a phone or address (SMS, call, mail), oldest first. */
    static JSONArray outbox(String to) {
        try {
            return new JSONArray(http("GET", "/dev/outbox?to=" + URLEncoder.encode(to, "UTF-8"), null, null));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last code that the stand-in sent to a phone by SMS or call. */
    static int code(String phone) throws Exception {
        JSONArray messages = outbox(phone);
        return messages.getJSONObject(messages.length() - 1).getInt("code");
    }

    /** Calls the stand-in's REST API with its master key; a session token acts as that user. */
    static JSONObject rest(String method, String path, JSONObject body, String sessionToken) throws Exception {
        return new JSONObject(http(method, "/parse" + path, body, sessionToken));
    }

    /** A new account, signed up with a code from the outbox and logged in (objectId, sessionToken set). */
    static Account signUp() throws Exception {
        Account account = new Account();
        rest("POST", "/functions/requestValidationCodeBySms", new JSONObject().put("phone", account.phone).put("country", "US")
                .put("language", "en").put("installationId", UUID.randomUUID().toString()), null);
        rest("POST", "/functions/signUp", new JSONObject().put("username", UUID.randomUUID().toString()).put("phone", account.phone)
                .put("nationalPhone", account.national).put("password", account.password).put("name", account.name)
                .put("email", account.email).put("emailDomain", "example.com").put("country", "US")
                .put("valcode", code(account.phone)), null);
        String username = rest("POST", "/functions/getUserUuidByEmail", new JSONObject().put("email", account.email)
                .put("password", account.password), null).getString("result");
        JSONObject user = rest("GET", "/login?username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                + URLEncoder.encode(account.password, "UTF-8"), null, null);
        account.objectId = user.getString("objectId");
        account.sessionToken = user.getString("sessionToken");
        return account;
    }

    private static String http(String method, String path, JSONObject body, String sessionToken) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "tests");
        if (sessionToken != null) {
            connection.setRequestProperty("X-Parse-Session-Token", sessionToken);
        } else {
            connection.setRequestProperty("X-Parse-Master-Key", "standin-master-key");
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            if (status >= 400) {
                throw new IllegalStateException(method + " " + path + " -> " + status + " " + text);
            }
            return text.toString("UTF-8");
        }
    }
}
