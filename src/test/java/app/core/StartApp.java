package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; run with mvn -B -q test -Dtest=StartApp): starts the app as Android does, from the
 * manifest's application class and MAIN/LAUNCHER activity, follows the activities it starts and writes the screen that
 * shows to target/screen.png. -Dlogin=phone:password (phone as +12015550123) logs in through
 * the session first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // The value must contain a colon. Splitting at the first one lets the password contain
            // colons.
            int colon = login.indexOf(':');
            // A one-element array, because the anonymous callback can only set a captured final
            // variable.
            boolean[] done = new boolean[1];
            UserSession.getInstance(app).loginByPhone(login.substring(0, colon), login.substring(colon + 1),
                    new UserSession.VerifyCallback() {
                        @Override
                        public void onVerifyResult(boolean network, boolean wrong, boolean inactive, com.parse.ParseException e) {
                            // Any result, success or failure, ends the wait. The state is printed
                            // after.
                            done[0] = true;
                        }
                    });
            StandIn.await("login", () -> done[0]);
            System.out.println("logged in: " + UserSession.getInstance(app).isLoggedIn());
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // 60 rounds of 50 ms gives 3 s. i goes back to 0 on each start, so the loop ends 3 s after
        // the last activity started.
        for (int i = 0; i < 60; i++) { // each activity gets 3 s of looper time (and real time for the backend)
            if (intent != null) {
                System.out.println("start: " + intent.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                        intent).setup().get();
                i = 0;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // Null when the current activity started nothing, so the next round only idles.
            intent = shadowOf(activity).getNextStartedActivity();
        }

        View decor = activity.getWindow().getDecorView();
        // The qualifiers give 360x640 dp at xhdpi, twice the base density: a 720x1280 px screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come only from the native graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only a FragmentHostActivity has a current fragment.
        Object fragment = activity instanceof FragmentHostActivity ? ((FragmentHostActivity) activity).currentFragment : null;
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("fragment: " + (fragment == null ? "none" : fragment.getClass().getName()));
        System.out.println("screen: " + png);
    }
}
