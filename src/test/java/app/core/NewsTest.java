package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratra.ixratra.R;
import com.ixratra.main.MainActivity;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The news tab against the stand-in: a friend's changes on the server reach the list and the address book. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own freshly installed
     * address book.
     */
    private final TestContacts contacts = TestContacts.install();
    private MainActivity main;
    private String contact;

    /** Logs in and opens the main screen as the login does; its news tab refreshes once. */
    private NewsFragment openNews(StandIn.Account me) {
        main = StandIn.openMain(me).get();
        StandIn.await("news tab", () -> main.currentFragment instanceof NewsFragment);
        NewsFragment news = (NewsFragment) main.currentFragment;
        // Waiting out the first refresh keeps pull's check that a refresh started from passing on
        // this one.
        StandIn.await("first refresh", () -> !news.newsList.isRefreshing());
        return news;
    }

    /** Drags the list down from its top (or up from its end) and lets go, as a finger does. */
    private static void pull(NewsFragment news, boolean fromTop) {
        // Starting from the top, the finger moves 290 px down, from y 10 to y 300; starting from
        // the end, it moves the same 290 px up.
        float from = fromTop ? 10 : 300, to = fromTop ? 300 : 10;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one timestamp and x = 50; only DOWN is at the start point,
            // while MOVE and UP are both at the end point.
            MotionEvent event = MotionEvent.obtain(t, t, action, 50, action == MotionEvent.ACTION_DOWN ? from : to, 0);
            news.newsList.dispatchTouchEvent(event);
            event.recycle();
        }
        // The refresh must have started by the time UP is handled, before any looper runs.
        assertTrue("pull started a refresh", news.newsList.isRefreshing());
        StandIn.await("refresh", () -> !news.newsList.isRefreshing());
    }

    private static NewsItem.NewsType type(NewsFragment news, int position) {
        // getItem returns Object, so every position here must hold a NewsItem.
        return ((NewsItem) news.adapter.getItem(position)).type;
    }

    /** A friend whose phone is in my address book, and me; the contact sync of my first open uploads my address book. */
    private StandIn.Account friendOf(StandIn.Account me) throws Exception {
        StandIn.Account friend = StandIn.signUp();
        // The lookup key is kept in contact for the address-book checks of later asserts.
        contact = contacts.add("Ann Friend", friend.phone, null);
        // This first open is only there to queue the contact sync; its activity is not kept.
        StandIn.openMain(me);
        // Running the sync uploads the address book holding the friend's phone, which makes the
        // friend a NEW_FRIEND event for me.
        StandIn.runStarted(ContactSyncService.class);
        return friend;
    }

    @Test
    public void friendsPhoneAndJobChangesReachTheNewsAndTheAddressBook() throws Exception {
        StandIn.Account me = StandIn.signUp();
        StandIn.Account friend = friendOf(me);
        // A second contact holds the friend's phone too, and both already name a company.
        String work = contacts.add("Ann Work", friend.phone, null);
        contacts.addData(contact, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "Acme");
        contacts.addData(work, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "Acme");
        NewsFragment news = openNews(me);
        // Before any change, the newest event is the friendship.
        assertEquals(NewsItem.NewsType.NEW_FRIEND, type(news, 0));

        // The job first: once the phone changed, the server no longer finds the friend in my stored address book.
        StandIn.rest("POST", "/functions/changeJob", new JSONObject().put("newJob", "Pilot"), friend.sessionToken);
        // This account never signs up; it only supplies an unused phone number and its national
        // form.
        StandIn.Account moved = new StandIn.Account();
        StandIn.rest("POST", "/functions/changePhone", new JSONObject().put("newPhone", moved.phone)
                .put("newNationalPhone", moved.national).put("validationCode", StandIn.requestCode(moved.phone)), friend.sessionToken);
        pull(news, true);
        // The newest event comes first: the phone change, then the job, then the friendship.
        assertEquals(NewsItem.NewsType.CHANGE_PHONE, type(news, 0));
        assertEquals(NewsItem.NewsType.CHANGE_JOB, type(news, 1));
        assertEquals(NewsItem.NewsType.NEW_FRIEND, type(news, 2));
        // The contact is found by the old phone and then given the new one.
        assertEquals(moved.phone, contacts.value(contact, CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
        assertEquals("Pilot", contacts.value(contact, CommonDataKinds.Organization.CONTENT_ITEM_TYPE));
        // Every contact holding the friend's phone gets the new job, not only the first.
        assertEquals("Pilot", contacts.value(work, CommonDataKinds.Organization.CONTENT_ITEM_TYPE));

        // Opening the phone change shows both numbers under the address book's name.
        shadowOf(Looper.getMainLooper()).idle();
        news.newsList.getRefreshableView().getChildAt(0).findViewById(R.id.clickableArea).performClick();
        StandIn.await("news item", () -> main.currentFragment instanceof NewsItemFragment);
        View item = main.currentFragment.getView();
        // The name comes from the address book ("Ann Friend"), not from the friend's account.
        StandIn.await("contact's name", () -> ((TextView) item.findViewById(R.id.txtName)).getText().toString()
                .equals("Ann Friend" + main.getString(R.string.txtNewsChangePhonePostName)));
        // The old value is the phone the friend signed up with.
        assertEquals(friend.phone, ((TextView) item.findViewById(R.id.txtOldValue)).getText().toString());
        assertEquals(moved.phone, ((TextView) item.findViewById(R.id.txtNewValue)).getText().toString());

        // The news tab opened again shows the cached events before any refresh.
        main.btnNews(item);
        // A new NewsFragment instance is required, so the old fragment cannot satisfy the wait.
        StandIn.await("news tab again", () -> main.currentFragment instanceof NewsFragment && main.currentFragment != news);
        // This is read at once, before any refresh can finish, so the row must come from the
        // cache.
        assertEquals(NewsItem.NewsType.CHANGE_PHONE, type((NewsFragment) main.currentFragment, 0));
    }

    @Test
    public void olderEventsLoadOnAPullFromTheBottom() throws Exception {
        StandIn.Account me = StandIn.signUp();
        StandIn.Account friend = friendOf(me);
        // There are 11 job changes plus the friendship, 12 events in all.
        for (int i = 1; i <= 11; i++) {
            StandIn.rest("POST", "/functions/changeJob", new JSONObject().put("newJob", "Job " + i), friend.sessionToken);
        }
        NewsFragment news = openNews(me);
        // The first page holds the ten newest events and no end rows; the pull brings the last two.
        assertEquals(10, news.adapter.getCount());
        // Back from an event, the list's new view still pulls from its end.
        shadowOf(Looper.getMainLooper()).idle();
        news.newsList.getRefreshableView().getChildAt(0).findViewById(R.id.clickableArea).performClick();
        StandIn.await("news item", () -> main.currentFragment instanceof NewsItemFragment);
        // Popping the back stack returns the same fragment instance, not a new one.
        main.getFragmentManager().popBackStackImmediate();
        StandIn.await("news again", () -> main.currentFragment == news);
        ListView list = news.newsList.getRefreshableView();
        // Scrolling to the last row lets the upward drag count as a pull from the end.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(news, false);

        // The count is 10 + 2 older events (Job 1 at 10, the friendship at 11) + the welcome row +
        // the no-older row = 14.
        assertEquals(14, news.adapter.getCount());
        assertEquals(NewsItem.NewsType.NEW_FRIEND, type(news, 11));
        assertEquals(NewsItem.NewsType.FAKE_NEWS_WELCOME, type(news, 12));
        assertEquals(NewsItem.NewsType.FAKE_NEWS_NO_OLDER, type(news, 13));
    }

    @Test
    public void networkErrorEndsTheRefreshWithTheErrorDialog() throws Exception {
        NewsFragment news = openNews(StandIn.signUp());
        // The default selector is kept so the finally block can restore it for later tests in the
        // same JVM.
        ProxySelector network = ProxySelector.getDefault();
        // Parse retries a failed request after 1 s, 2 s, 4 s and 8 s; the test retries at once.
        Method retryDelay = Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", long.class);
        retryDelay.setAccessible(true);
        // With a first delay of 1 ms, the doubling retries wait 1, 2, 4 and 8 ms, about 15 ms in
        // all.
        retryDelay.invoke(null, 1L);
        // Every request now goes to a proxy that is not there, as when the network is down.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        // Both the network and the retry delay are restored even when the pull fails, so later
        // tests see neither change.
        try {
            pull(news, true);
        } finally {
            ProxySelector.setDefault(network);
            // 1000 ms matches the 1 s first delay described above.
            retryDelay.invoke(null, 1000L);
        }
        StandIn.awaitDialog(main.getString(R.string.dialog_default_network_error_description));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtNewsName)).getText().toString();
    }

    @Test
    public void aRecycledRowShowsOnlyTheLookupOfItsLastItem() throws Exception {
        NewsFragment news = openNews(StandIn.signUp());
        List<NewsItem> items = new ArrayList<>();
        for (String name : new String[] {"Ann Row", "Bob Row", "Cy Row", "Dee Row"}) {
            NewsItem item = new NewsItem(name, "account of " + name, new Date(), NewsItem.NewsType.NEW_FRIEND);
            item.phone = new StandIn.Account().phone;
            // The list holds four NEW_FRIEND items, each backed by its own contact, ready for the
            // rows below.
            item.objectId = contacts.add(name, item.phone, null); // the contact's lookup key
            items.add(item);
        }
        news.adapter.addItems(items);
        // Bob's name and photo are cached, so a row showing him starts no lookup.
        contacts.photo(items.get(1).objectId, main.getResources().openRawResource(R.drawable.man_head_33638).readAllBytes());
        // Looking Bob up once fills the name and photo caches, so binding a row to him later
        // queues no task.
        ContactLookup.findPhoneContact(main, true, items.get(1).phone);
        ContactLookup.loadContactPhoto(main, items.get(1).objectId);
        List<Runnable> lookups = new ArrayList<>();
        // Async tasks are collected rather than run, so the test decides when and in what order
        // each lookup runs.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        ListView list = news.newsList.getRefreshableView();

        // Rebound to Bob while the lookup for Ann is still to run.
        View row = news.adapter.getView(news.adapter.items.indexOf(items.get(0)), null, list);
        // The same row is reused for Bob; Ann's lookup runs after this and must not overwrite him.
        news.adapter.getView(news.adapter.items.indexOf(items.get(1)), row, list);
        lookups.forEach(Runnable::run);
        // Idling the looper delivers the lookups' results to the row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob Row", name(row));

        // Rebound from Cy to Dee while both lookups run; Dee's finishes first.
        int started = lookups.size();
        news.adapter.getView(news.adapter.items.indexOf(items.get(2)), row, list);
        news.adapter.getView(news.adapter.items.indexOf(items.get(3)), row, list);
        lookups.get(started + 1).run();
        // Cy's lookup ends last, and its result must be dropped because the row now shows Dee.
        lookups.get(started).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dee Row", name(row));
    }
}
