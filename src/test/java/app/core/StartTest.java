package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;
import com.ixratra.welcome.LauncherActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The start path: the launcher, the welcome and main screens, the tabs and the back stack. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Each test starts logged out. The first test needs a new user, the second logs one in, and
     * JUnit fixes no order between them.
     */
    @After
    public void logOut() {
        UserSession.getInstance(app).logOut();
    }

    /** Starts the launcher and then the activity it starts, from its intent. */
    private Activity launch() throws Exception {
        // The launcher must finish within about 200 ms of looper time. The next screen is built
        // from the launcher's own intent, so the test gets whichever activity it chose.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(200);
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Runs the main looper for millis of its clock, frame by frame. */
    private static void idle(long millis) {
        // Runs what is already due, then moves the clock 16 ms at a time so each animation frame
        // is drawn. The total rounds up to a multiple of 16: idle(200) advances 208 ms, idle(400)
        // exactly 400, and idle(0) none.
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void newUserGetsWelcomeWhereLoginSlidesInAndBackPops() throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) launch();
        assertTrue(welcome.currentFragment instanceof WelcomeFragment);

        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        View welcomeView = welcome.currentFragment.getView();
        welcomeView.findViewById(R.id.btnLogin).performClick();
        // Runs the transaction without moving the clock, so the login view sits at the first frame
        // of its slide.
        idle(0);
        LoginFragment login = (LoginFragment) welcome.currentFragment;
        assertEquals(360f, login.getView().getTranslationX(), 1f); // slide_in_right starts off screen
        idle(400);
        assertEquals(0f, login.getView().getTranslationX(), 0f);
        assertEquals(-360f, welcomeView.getTranslationX(), 1f); // slide_out_left ran
        assertEquals(1, welcome.getFragmentManager().getBackStackEntryCount());

        login.getView().findViewById(R.id.titlebarBack).performClick();
        idle(400);
        assertTrue(welcome.currentFragment instanceof WelcomeFragment);
        assertEquals(0, welcome.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loggedInUserGetsMainWithNewsThenTabsAndBack() throws Exception {
        StandIn.logIn(StandIn.signUp());

        MainActivity main = (MainActivity) launch();
        assertTrue(main.currentFragment instanceof NewsFragment);
        assertEquals(View.VISIBLE, visibility(main, R.id.hatNews));
        assertEquals(2, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        StandIn.tab(main, R.id.hatProfile);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ProfileFragment);
        assertEquals(View.VISIBLE, visibility(main, R.id.hatProfile));
        assertEquals(View.INVISIBLE, visibility(main, R.id.hatNews));

        StandIn.tab(main, R.id.hatNews);
        main.currentFragment.getView().findViewById(R.id.btnInviteFriends).performClick();
        idle(400);
        assertTrue(main.currentFragment instanceof InviteFragment);
        assertEquals(1, main.getFragmentManager().getBackStackEntryCount());

        // Back must pop the invite transaction, and news must show again with its toolbar.
        main.onBackPressed();
        idle(400);
        assertTrue(main.currentFragment instanceof NewsFragment);
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, visibility(main, R.id.toolbarContainer));
        assertEquals(View.VISIBLE, visibility(main, R.id.hatNews));
    }
}
