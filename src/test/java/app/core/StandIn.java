package app.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The stand-in backend (stubs/parse-server) as the tests reach it: its outbox of codes and mails, and its REST API
 * with the stand-in's own master key, for accounts and checks that are not the job under test; and the steps that
 * several tests share (logging in, the main screen and its tabs, dialogs, services).
 */
final class StandIn {
    static final String SERVER = "http://127.0.0.1:1337";
    private static final Random RANDOM = new Random();

    /** Sign-up values of one account; random, so runs on the same database never collide. */
    static final class Account {
        /**
         * Up to 2^20 = 1048576 values, written in base 36 as at most 4 characters.
         */
        final String name = "Tester " + Integer.toString(RANDOM.nextInt(1 << 20), 36);
        final String email = "t" + UUID.randomUUID().toString().substring(0, 12) + "@example.com";
        /**
         * Four digits from 1000 to 9999, so the password is always 10 characters.
         */
        final String password = "secret" + (1000 + RANDOM.nextInt(9000));
        /**
         * "201", one digit from 2 to 9, then six zero-padded digits: 10 digits such as 2015000123,
         * giving +12015000123. Not final, so a test can change it.
         */
        String national = "201" + (2 + RANDOM.nextInt(8)) + String.format("%06d", RANDOM.nextInt(1000000));
        String phone = "+1" + national;
        String objectId;
        String sessionToken;
    }

    private StandIn() {
    }

    /** Runs the main looper, where the Parse SDK delivers its callbacks, until done holds. */
    static void await(String what, BooleanSupplier done) {
        // Thirty seconds of wall clock. fail throws, so a timeout ends the test.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle runs what is due on the main looper. The sleep gives background threads, such
            // as network calls, real time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure instead of being lost.
                throw new AssertionError(e);
            }
        }
    }

    /** The app's dialog shown last. */
    static MessageDialog dialog() {
        // Null if no dialog was shown. A cast error if the latest dialog is not a MessageDialog.
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog shows the given description. */
    static void awaitDialog(String description) {
        await("dialog: " + description, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog must be showing, and its description must match exactly.
            View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txtDescription);
            return text instanceof TextView && description.equals(((TextView) text).getText().toString());
        });
    }

    /** Logs the account in on the app's login screen (a fixture for the screens behind it); returns at the invite screen. */
    static WelcomeActivity logIn(Account account) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.showFragment(new LoginFragment(), true, false);
        await("login screen", () -> welcome.currentFragment instanceof LoginFragment);
        View login = welcome.currentFragment.getView();
        ((EditText) login.findViewById(R.id.etxtPhoneOrEmail)).setText(account.email);
        ((EditText) login.findViewById(R.id.etxtPassword)).setText(account.password);
        login.findViewById(R.id.btnLogin).performClick();
        await("invite screen", () -> welcome.currentFragment instanceof InviteFragment);
        return welcome;
    }

    /** Logs in, skips the invite screen and starts the main screen as the login does. */
    static ActivityController<MainActivity> openMain(Account account) {
        // A new process has no sync running; Robolectric keeps statics, and a test may end in the middle of one.
        SyncManager.getInstance(RuntimeEnvironment.getApplication()).isRunning.set(false);
        WelcomeActivity welcome = logIn(account);
        welcome.currentFragment.getView().findViewById(R.id.btnSkip).performClick();
        // Built from the intent that Skip started, so the main screen gets the same action and
        // extras.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
    }

    /** The next recorded start of that service, skipping others. */
    static Intent started(Class<?> service) {
        // Each call consumes recorded starts. The ones skipped here are gone for later calls.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        throw new AssertionError("not started: " + service.getSimpleName());
    }

    /** Runs an IntentService's job on its own thread, as Android does, while the main looper runs Parse's callbacks. */
    static Thread handle(Class<? extends IntentService> service, Intent intent) {
        IntentService job = Robolectric.buildIntentService(service, intent).create().get();
        // onHandleIntent is protected, so it is called by reflection. A separate thread keeps the
        // main looper free for await to run Parse's callbacks.
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(job, "onHandleIntent", ClassParameter.from(Intent.class, intent)));
        worker.start();
        return worker;
    }

    /** Runs the job of the service's next recorded start to its end. */
    static void runStarted(Class<? extends IntentService> service) {
        Thread worker = handle(service, started(service));
        // Returns only once the job's thread has ended.
        await(service.getSimpleName(), () -> !worker.isAlive());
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
        // Lets the click's posted fragment change run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in sent to a phone or address (SMS, call, mail), oldest first. */
    static JSONArray outbox(String to) {
        try {
            // The phone starts with '+', which in a query string would read as a space unless
            // encoded.
            return new JSONArray(http("GET", "/dev/outbox?to=" + URLEncoder.encode(to, "UTF-8"), null, null));
        } catch (Exception e) {
            // Unchecked, so outbox can be called inside await's BooleanSupplier, which cannot
            // throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The last code that the stand-in sent to a phone by SMS or call. */
    static int code(String phone) throws Exception {
        JSONArray messages = outbox(phone);
        // Throws a JSONException if nothing has been sent to that phone yet.
        return messages.getJSONObject(messages.length() - 1).getInt("code");
    }

    /** Calls the stand-in's REST API with its master key; a session token acts as that user. */
    static JSONObject rest(String method, String path, JSONObject body, String sessionToken) throws Exception {
        return new JSONObject(http(method, "/parse" + path, body, sessionToken));
    }

    /** Asks the stand-in for a validation code by SMS to the phone and returns it. */
    static int requestCode(String phone) throws Exception {
        rest("POST", "/functions/requestValidationCodeBySms", new JSONObject().put("phone", phone).put("country", "US")
                .put("language", "en").put("installationId", UUID.randomUUID().toString()), null);
        return code(phone);
    }

    /** A new account, signed up with a code from the outbox and logged in (objectId, sessionToken set). */
    static Account signUp() throws Exception {
        return signUp(new Account());
    }

    static Account signUp(Account account) throws Exception {
        int code = requestCode(account.phone);
        // A random username. The login below finds it again through the e-mail.
        rest("POST", "/functions/signUp", new JSONObject().put("username", UUID.randomUUID().toString()).put("phone", account.phone)
                .put("nationalPhone", account.national).put("password", account.password).put("name", account.name)
                .put("email", account.email).put("emailDomain", "example.com").put("country", "US")
                .put("valcode", code), null);
        String username = rest("POST", "/functions/getUserUuidByEmail", new JSONObject().put("email", account.email)
                .put("password", account.password), null).getString("result");
        // The user row returned by login holds both the objectId and the session token.
        JSONObject user = rest("GET", "/login?username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                + URLEncoder.encode(account.password, "UTF-8"), null, null);
        account.objectId = user.getString("objectId");
        account.sessionToken = user.getString("sessionToken");
        return account;
    }

    /** The rows of a class (or /sessions) that match where, read with the master key. */
    static JSONArray query(String path, JSONObject where) throws Exception {
        return rest("GET", path + "?where=" + URLEncoder.encode(where.toString(), "UTF-8"), null, null).getJSONArray("results");
    }

    /** A pointer to the user, as a where clause names it. */
    static JSONObject pointer(String userId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", userId);
    }

    /** The text of a gzipped file that the stand-in stores. */
    static String gunzip(String url) throws Exception {
        try (InputStream in = new GZIPInputStream(new URL(url).openStream())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String http(String method, String path, JSONObject body, String sessionToken) throws Exception {
        // A session token replaces the master key. The two are never sent together.
        HttpRequest request = HttpRequest.newBuilder(URI.create(SERVER + path)).header("X-Parse-Application-Id", "tests")
                .header(sessionToken != null ? "X-Parse-Session-Token" : "X-Parse-Master-Key", sessionToken != null ? sessionToken : "standin-master-key")
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.toString())).build();
        // HTTP/1.1 only, so the plain-http request carries no HTTP/2 upgrade.
        HttpResponse<String> response = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                .send(request, HttpResponse.BodyHandlers.ofString());
        // Any status of 400 or above throws with the body, so a call that returns has succeeded.
        if (response.statusCode() >= 400) {
            throw new IllegalStateException(method + " " + path + " -> " + response.statusCode() + " " + response.body());
        }
        return response.body();
    }
}
