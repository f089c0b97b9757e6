package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Inviting contacts by e-mail and the friends list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    private final TestContacts contacts = TestContacts.install();
    private WelcomeActivity welcome;
    private InviteFragment invite;

    @Before
    public void threeContactsWithEmails() {
        // They are added out of name order, and the list shows Ann, Bob, Cy. Row 0 is Ann and row
        // 2 is Cy.
        contacts.add("Cy Coe", null, "cy@example.org");
        contacts.add("Ann Able", null, "ann@example.org");
        contacts.add("Bob Baker", null, "bob@example.org");
    }

    /** Logs in, and the login shows the invite screen with the three contacts loaded. */
    private View openInvite(StandIn.Account me) {
        welcome = StandIn.logIn(me);
        invite = (InviteFragment) welcome.currentFragment;
        StandIn.await("contacts", () -> invite.adapter.getCount() == 3);
        return invite.getView();
    }

    private View row(int position) {
        // Lets the list lay out before getChildAt, which returns only rows that are on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) invite.getView().findViewById(R.id.lstInviteContacts)).getChildAt(position);
    }

    @Test
    public void sendsTheTwoCheckedContactsAsOneInvitationThenGoesOnToMain() throws Exception {
        StandIn.Account me = StandIn.signUp();
        View screen = openInvite(me);
        // Every contact starts checked: select all clears them, and none checked is refused.
        screen.findViewById(R.id.btnSelectAll).performClick();
        assertEquals(welcome.getString(R.string.btnSelectAll), ((TextView) screen.findViewById(R.id.btnSelectAll)).getText().toString());
        // Advances the main looper two seconds, so delayed updates such as the heart text have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0%", ((TextView) screen.findViewById(R.id.txtHeart)).getText().toString());
        screen.findViewById(R.id.btnSendInvitation).performClick();
        StandIn.awaitDialog(welcome.getString(R.string.dialog_invite_error_no_selection_description));
        assertSame(invite, welcome.currentFragment);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // A row tap and a check box tap pick two.
        row(0).findViewById(R.id.clickableArea).performClick();
        ((CheckBox) row(2).findViewById(R.id.cbInvite)).performClick();
        screen.findViewById(R.id.btnSendInvitation).performClick();
        // A one-element array, because the lambda can assign only through a captured final
        // reference.
        Intent[] main = new Intent[1];
        StandIn.await("main screen", () -> (main[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(MainActivity.ACTION_AFTER_MANUAL_LOGIN, main[0].getAction());
        JSONArray sent = StandIn.query("/classes/Invitation", new JSONObject().put("triggerUser", StandIn.pointer(me.objectId)));
        assertEquals(1, sent.length());
        // Ann and Cy go in one Invitation row, and the unchecked Bob is left out.
        assertEquals(2, sent.getJSONObject(0).getInt("totalEmails"));
        JSONArray emails = new JSONArray(StandIn.gunzip(sent.getJSONObject(0).getJSONObject("invitationGZip").getString("url")));
        assertEquals(2, emails.length());
        assertEquals("Ann Able", emails.getJSONObject(0).getString("displayName"));
        assertEquals("ann@example.org", emails.getJSONObject(0).getString("email"));
        assertEquals("cy@example.org", emails.getJSONObject(1).getString("email"));
    }

    @Test
    public void searchNarrowsTheListAndSelectAllTakesOnlyTheShownRows() throws Exception {
        View screen = openInvite(StandIn.signUp());
        screen.findViewById(R.id.btnSearch).performClick();
        ((EditText) screen.findViewById(R.id.etxtSearch)).setText("bo");
        StandIn.await("filtered list", () -> invite.adapter.getCount() == 1);
        assertEquals("bob@example.org", ((ContactSortItem) invite.adapter.getItem(0)).key);
        // With the filter on, select all toggles only Bob's row. He was checked, so he ends up
        // unchecked.
        screen.findViewById(R.id.btnSelectAll).performClick();

        // The first close clears the query, the second closes the search.
        screen.findViewById(R.id.btnSearchClose).performClick();
        StandIn.await("whole list", () -> invite.adapter.getCount() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.etxtSearch).getVisibility());
        screen.findViewById(R.id.btnSearchClose).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.etxtSearch).getVisibility());
        // Ann and Cy, hidden by the filter, kept their checks.
        assertEquals(2, invite.adapter.countChecked());
        assertFalse(((ContactSortItem) invite.adapter.getItem(1)).checked);
    }

    @Test
    public void aRecycledRowShowsThePhotoOfItsLastContact() throws Exception {
        openInvite(StandIn.signUp());
        byte[] image = welcome.getResources().openRawResource(R.drawable.man_head_33638).readAllBytes();
        String first = ((ContactSortItem) invite.adapter.getItem(0)).id, second = ((ContactSortItem) invite.adapter.getItem(1)).id;
        contacts.photo(first, image);
        contacts.photo(second, image);
        List<Runnable> loads = new ArrayList<>();
        // Photo loads are queued here instead of run, so the test decides the order they finish
        // in.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);

        // A row rebound from the first contact to the second while both photos load; the second's finishes first.
        ListView list = (ListView) invite.getView().findViewById(R.id.lstInviteContacts);
        View row = invite.adapter.getView(0, null, list);
        invite.adapter.getView(1, row, list);
        // The second contact's load finishes first and the first contact's stale load after it.
        // The row must keep the second photo.
        loads.get(1).run();
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = (ImageView) row.findViewById(R.id.imgThumbnail);
        assertSame(ContactLookup.loadContactPhoto(welcome, second), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

        // Rebound to the first and straight back to the second, whose photo it showed, while the first's loads again.
        int started = loads.size();
        invite.adapter.getView(0, row, list);
        invite.adapter.getView(1, row, list);
        for (int i = started; i < loads.size(); i++) {
            loads.get(i).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ContactLookup.loadContactPhoto(welcome, second), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtNewsName)).getText().toString();
    }

    @Test
    public void friendsListShowsAccountsWhosePhonesAreInMyContactsNewestFirst() throws Exception {
        StandIn.Account me = StandIn.signUp();
        for (String name : new String[] {"Dan Friend", "Eve Friend"}) {
            // Each friend is an account of its own whose phone is in my address book.
            contacts.add(name, StandIn.signUp().phone, null);
        }
        MainActivity main = StandIn.openMain(me).get();
        // The contact sync that the main screen starts stores my address book's phones and e-mails.
        StandIn.runStarted(ContactSyncService.class);

        StandIn.tab(main, R.id.hatProfile);
        StandIn.await("friend count", () -> main.currentFragment instanceof ProfileFragment
                && main.currentFragment.getView().findViewById(R.id.vgFriendCount).getVisibility() == View.VISIBLE);
        main.currentFragment.getView().findViewById(R.id.vgFriendCount).performClick();
        StandIn.await("friends list", () -> main.currentFragment instanceof FriendsFragment);
        ListView list = (ListView) main.currentFragment.getView().findViewById(R.id.lstFriends);
        // Each row shows the address book's name; the newest friend comes first.
        StandIn.await("friends' rows", () -> list.getChildCount() == 2 && name(list, 0).equals("Eve Friend") && name(list, 1).equals("Dan Friend"));

        // Opened from a screen, the invite screen goes back to it after the result dialog.
        FriendsFragment friends = (FriendsFragment) main.currentFragment;
        friends.getView().findViewById(R.id.btnInviteFriends).performClick();
        StandIn.await("invite screen", () -> main.currentFragment instanceof InviteFragment);
        invite = (InviteFragment) main.currentFragment;
        StandIn.await("contacts", () -> invite.adapter.getCount() == 3);
        // Every contact starts checked, so sending needs no selection.
        invite.getView().findViewById(R.id.btnSendInvitation).performClick();
        StandIn.awaitDialog(main.getString(R.string.dialog_invite_description_done));
        // This checks the same FriendsFragment instance, not just its type, is back on top.
        StandIn.await("back on the friends list", () -> main.currentFragment == friends);
    }
}
