/*
 * Backs the news list with NewsItem events kept sorted by their natural order, restoring up to ten
 * of them from shared preferences at construction and rewriting that cache on every change. Two
 * placeholder items whose type names start with FAKE_, a welcome row and a no-older row, are added
 * or removed by the visibility setters, and the no-older setter also switches the fragment's
 * pull-to-refresh mode. getView inflates a separate layout for each placeholder and recycles
 * ViewHolder rows for real events, filling name and photo from the contact cache. When either is
 * missing it starts a RowLoadTask, which resolves the contact off the UI thread and writes back
 * only if the row still holds the same item.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class NewsAdapter extends ArrayAdapter {

    /**
     * Carries the NewsFragment whose newsList setNoOlderVisible reconfigures; fragment must be set
     * before the no-older row is shown or hidden, including during the adapter's constructor,
     * since that setter dereferences it.
     */
    public static final class NewsScreenRef {

        NewsFragment fragment;

        public NewsScreenRef() {
        }

        NewsScreenRef(NewsFragment newsfragment) {
            this();
            fragment = newsfragment;
        }
    }

    /**
     * Resolves a contact name and photo for one row off the UI thread; params are the ViewHolder
     * and the NewsItem it was started for, and the Object[] result of holder, item, name and
     * bitmap is unpacked by onPostExecute in the same order.
     */
    final class RowLoadTask extends AsyncTask<Object, Void, Object> {

        private NewsAdapter outer;

        @Override
        protected final Object doInBackground(Object... params) {
            ViewHolder viewholder;
            NewsItem newsitem;
            NewsItem bounditem;
            // Takes the adapter's monitor, the same one the synchronized getView holds while
            // rebinding a holder, so boundItem is read consistently.
            synchronized (outer) {
                viewholder = (ViewHolder) params[0];
                newsitem = (NewsItem) params[1];
                bounditem = viewholder.boundItem;
            }
            String name = null;
            Bitmap bitmap = null;
            // Skip the lookup when the row has been rebound to another item meanwhile
            if (newsitem.equals(bounditem)) {
                ContactInfo contactinfo;
                // Each type tries a first key, then a fallback: NEW_FRIEND, CHANGE_JOB,
                // CHANGE_LOCATION and CHANGE_PHOTO try phone then email, CHANGE_PHONE tries the
                // new phone then the old one, CHANGE_EMAIL the new email then the old one. Any
                // other type leaves name and bitmap null, and photos are loaded only on API 14 or
                // later.
                if (newsitem.type == NewsItem.NewsType.NEW_FRIEND) {
                    contactinfo = ContactLookup.findPhoneContact(outer.getContext(), true, newsitem.phone);
                    if (contactinfo == null)
                        contactinfo = ContactLookup.findEmailContact(outer.getContext(), true, newsitem.email);
                    if (contactinfo != null) {
                        name = contactinfo.displayName;
                        if (NotificationIds.isApi14OrLater())
                            bitmap = ContactLookup.loadContactPhoto(outer.getContext(), contactinfo.lookupKey);
                    }
                } else
                if (newsitem.type == NewsItem.NewsType.CHANGE_PHONE) {
                    contactinfo = ContactLookup.findPhoneContact(outer.getContext(), true, newsitem.newPhone);
                    if (contactinfo == null)
                        contactinfo = ContactLookup.findPhoneContact(outer.getContext(), true, newsitem.phone);
                    if (contactinfo != null) {
                        name = contactinfo.displayName;
                        if (NotificationIds.isApi14OrLater())
                            bitmap = ContactLookup.loadContactPhoto(outer.getContext(), contactinfo.lookupKey);
                    }
                } else
                if (newsitem.type == NewsItem.NewsType.CHANGE_EMAIL) {
                    contactinfo = ContactLookup.findEmailContact(outer.getContext(), true, newsitem.newEmail);
                    if (contactinfo == null)
                        contactinfo = ContactLookup.findEmailContact(outer.getContext(), true, newsitem.email);
                    if (contactinfo != null) {
                        name = contactinfo.displayName;
                        if (NotificationIds.isApi14OrLater())
                            bitmap = ContactLookup.loadContactPhoto(outer.getContext(), contactinfo.lookupKey);
                    }
                } else
                if (newsitem.type == NewsItem.NewsType.CHANGE_JOB) {
                    contactinfo = ContactLookup.findPhoneContact(outer.getContext(), true, newsitem.phone);
                    if (contactinfo == null)
                        contactinfo = ContactLookup.findEmailContact(outer.getContext(), true, newsitem.email);
                    if (contactinfo != null) {
                        name = contactinfo.displayName;
                        if (NotificationIds.isApi14OrLater())
                            bitmap = ContactLookup.loadContactPhoto(outer.getContext(), contactinfo.lookupKey);
                    }
                } else
                if (newsitem.type == NewsItem.NewsType.CHANGE_LOCATION) {
                    contactinfo = ContactLookup.findPhoneContact(outer.getContext(), true, newsitem.phone);
                    if (contactinfo == null)
                        contactinfo = ContactLookup.findEmailContact(outer.getContext(), true, newsitem.email);
                    if (contactinfo != null) {
                        name = contactinfo.displayName;
                        if (NotificationIds.isApi14OrLater())
                            bitmap = ContactLookup.loadContactPhoto(outer.getContext(), contactinfo.lookupKey);
                    }
                } else
                if (newsitem.type == NewsItem.NewsType.CHANGE_PHOTO) {
                    contactinfo = ContactLookup.findPhoneContact(outer.getContext(), true, newsitem.phone);
                    if (contactinfo == null)
                        contactinfo = ContactLookup.findEmailContact(outer.getContext(), true, newsitem.email);
                    if (contactinfo != null) {
                        name = contactinfo.displayName;
                        if (NotificationIds.isApi14OrLater())
                            bitmap = ContactLookup.loadContactPhoto(outer.getContext(), contactinfo.lookupKey);
                    }
                }
            }
            // The name and bitmap travel with this task's result, null when the lookup was
            // skipped, so another task for the same row cannot overwrite them.
            Object[] result;
            synchronized (outer) {
                result = new Object[] {
                    viewholder, newsitem, name, bitmap
                };
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Runs on the UI thread after doInBackground, again under the adapter's monitor so it
            // cannot interleave with a getView rebind of the same holder.
            synchronized (outer) {
                ViewHolder viewholder = (ViewHolder) ((Object[]) result)[0];
                NewsItem newsitem = (NewsItem) ((Object[]) result)[1];
                // A row recycled for a different item while the task ran fails this check and the
                // stale contact is dropped instead of being painted over the new event.
                if (newsitem.equals(viewholder.boundItem))
                {
                    viewholder.loadedName = (String) ((Object[]) result)[2];
                    viewholder.loadedBitmap = (Bitmap) ((Object[]) result)[3];
                    // An empty name or null bitmap leaves the fallback text and default icon that
                    // getView set, though the holder fields still take the null values.
                    if (!TextUtils.isEmpty(viewholder.loadedName))
                        viewholder.nameView.setText(viewholder.loadedName);
                    if (viewholder.loadedBitmap != null)
                        viewholder.thumbnail.setImageBitmap(viewholder.loadedBitmap);
                    viewholder.shownItem = newsitem;
                }
            }
        }

        private RowLoadTask() {
            super();
            outer = NewsAdapter.this;
        }

        RowLoadTask(byte byte0) {
            this();
        }
    }

    /**
     * Caches a real-event row's child views and that row's load state; it is stored as the row
     * view's tag, whereas placeholder rows carry their type name as a String tag instead.
     */
    final class ViewHolder {

        View clickArea;
        TextView dateView;
        TextView descriptionView;
        TextView nameView;
        TextView noteView;
        ImageView thumbnail;
        private NewsAdapter outer;
        /**
         * The item getView last bound to this row; background tasks compare their own item against
         * it to decide whether their result still applies.
         */
        NewsItem boundItem;
        /**
         * Set by onPostExecute to the item whose loaded contact data is now shown in this row.
         */
        NewsItem shownItem;
        String loadedName;
        Bitmap loadedBitmap;

        private ViewHolder() {
            super();
            outer = NewsAdapter.this;
        }

        ViewHolder(byte byte0) {
            this();
        }
    }


    /**
     * Raw list of NewsItem, including any placeholders, resorted after every add or remove;
     * getCount and getItem index it directly.
     */
    ArrayList items;
    static int noOlderClickCount = 0;
    private LayoutInflater inflater;
    private NewsScreenRef host;

    /**
     * Reads at most the first ten cached events and drops entries that fromJSON returns null for;
     * any exception while parsing is swallowed, keeping whatever items were read before it.
     */
    public NewsAdapter(ActivityHost activityhost, NewsScreenRef newsscreenref) {
        super(activityhost, R.layout.layout_row_news);
        host = newsscreenref;
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList list = new ArrayList();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activityhost);
            // A missing preference falls back to an empty JSON array, giving an empty list.
            JSONArray cached = new JSONArray(prefs.getString("PREFERENCE_CACHED_EVENTS", "[]"));
            for (int i = 0; i < cached.length() && i < 10; i++) {
                NewsItem newsitem = NewsItem.fromJSON(cached.getJSONObject(i));
                if (newsitem != null)
                    list.add(newsitem);
            }

        } catch (Exception exception) {
        }
        items = list;
        // Sorting comes before notifyDataSetChanged because the override rewrites the cache from
        // the first ten items in this order.
        Collections.sort(items);
        notifyDataSetChanged();
        // Fewer than ten restored events adds both placeholders, exactly ten adds neither; for
        // example three cached events give five rows, three real plus welcome and no-older.
        setWelcomeVisible(items.size() < 10);
        setNoOlderVisible(items.size() < 10);
    }

    /**
     * Adds only items not already present by equals, so duplicates within the argument or already
     * in the list are skipped; it then resorts and notifies once. An empty list changes nothing
     * and writes no cache.
     */
    public final void addItems(List<NewsItem> list) {
        if (list.size() > 0) {
            for (NewsItem newsitem : list) {
                if (!items.contains(newsitem))
                    items.add(newsitem);
            }
            Collections.sort(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes one matching occurrence per listed item by equals; entries not present are ignored
     * by ArrayList.remove.
     */
    private void removeItems(List<NewsItem> list) {
        if (list.size() > 0) {
            NewsItem newsitem;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); items.remove(newsitem))
                newsitem = (NewsItem)iterator.next();

            Collections.sort(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Returns true when every item is a placeholder, which includes an empty list.
     */
    public final boolean hasOnlyFakeItems() {
        for (Iterator iterator = items.iterator(); iterator.hasNext();)
            if (!((NewsItem)iterator.next()).type.name().startsWith("FAKE_"))
                return false;

        return true;
    }

    /**
     * Scans from the end of the sorted list and skips placeholders, so it returns the date of the
     * last real event in sort order, or null when only placeholders or nothing remain.
     */
    public final Date getOldestDate() {
        for (int i = items.size() - 1; i >= 0; i--) {
            NewsItem newsitem = (NewsItem)items.get(i);
            if (!newsitem.type.name().startsWith("FAKE_"))
                return newsitem.date;
        }

        return null;
    }

    /**
     * Matches a freshly built FAKE_NEWS_WELCOME item against the list through NewsItem equality;
     * showing it twice or hiding it when absent does nothing.
     */
    public final void setWelcomeVisible(boolean visible) {
        NewsItem newsitem = new NewsItem(NewsItem.NewsType.FAKE_NEWS_WELCOME);
        if (visible && !items.contains(newsitem))
            addItems(Arrays.asList(new NewsItem[] {
                newsitem
            }));
        else
        if (!visible && items.contains(newsitem))
            removeItems(Arrays.asList(new NewsItem[] {
                newsitem
            }));
    }

    /**
     * Toggles the no-older placeholder and the pull-to-refresh mode together: PULL_FROM_START
     * while the row is present, BOTH once it is removed. The mode changes only when the
     * placeholder's presence actually changes.
     */
    public final void setNoOlderVisible(boolean visible) {
        NewsItem newsitem = new NewsItem(NewsItem.NewsType.FAKE_NEWS_NO_OLDER);
        if (visible && !items.contains(newsitem)) {
            addItems(Arrays.asList(new NewsItem[] {
                newsitem
            }));
            host.fragment.newsList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else
        if (!visible && items.contains(newsitem)) {
            removeItems(Arrays.asList(new NewsItem[] {
                newsitem
            }));
            host.fragment.newsList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Cache the first ten events so the list can be shown before the next refresh
        try {
            JSONArray jsonarray = new JSONArray();
            // The ten-entry cap matches the ten entries the constructor reads back.
            for (int i = 0; i < items.size() && i < 10; i++)
                jsonarray.put(((NewsItem)items.get(i)).toJSON());

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putString("PREFERENCE_CACHED_EVENTS", jsonarray.toString());
            editor.apply();
        }
        catch (Exception exception) {
            return;
        }
    }

    @Override
    public final synchronized View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder = null;
        NewsItem newsitem = (NewsItem)items.get(i);
        // A fresh view is inflated when there is nothing to recycle, when the item is a
        // placeholder or when the recycled view is a placeholder, recognised by its String tag;
        // only a real-event view with a ViewHolder tag is reused, so placeholder rows are rebuilt
        // on every call.
        if (view == null || newsitem.type.name().startsWith("FAKE_") || (view.getTag() instanceof String) && ((String)view.getTag()).startsWith("FAKE_")) {
            if (!newsitem.type.name().startsWith("FAKE_")) {
                view = inflater.inflate(R.layout.layout_row_news, viewgroup, false);
                viewholder = new ViewHolder((byte)0);
                viewholder.clickArea = view.findViewById(R.id.clickableArea);
                viewholder.thumbnail = (ImageView)view.findViewById(R.id.imgThumbnail);
                viewholder.descriptionView = (TextView)view.findViewById(R.id.txtNewsDescription);
                viewholder.dateView = (TextView)view.findViewById(R.id.txtNewsDate);
                viewholder.noteView = (TextView)view.findViewById(R.id.txtNewsNote);
                viewholder.nameView = (TextView)view.findViewById(R.id.txtNewsName);
                viewholder.boundItem = null;
                viewholder.shownItem = null;
                viewholder.loadedBitmap = null;
                view.setTag(viewholder);
                // On API 14 or later the thumbnail is made visible; otherwise it keeps the
                // layout's visibility and nothing below fills it.
                if (NotificationIds.isApi14OrLater())
                    viewholder.thumbnail.setVisibility(View.VISIBLE);
            } else
            if (newsitem.type == NewsItem.NewsType.FAKE_NEWS_WELCOME) {
                view = inflater.inflate(R.layout.layout_row_news_welcome, viewgroup, false);
                if (NotificationIds.isApi14OrLater())
                    view.findViewById(R.id.imgThumbnail).setVisibility(View.VISIBLE);
                view.findViewById(R.id.clickableArea).setOnClickListener(new WelcomeClickListener(this));
                // The String tag marks this view as a placeholder, so a later call will not cast
                // it to a ViewHolder.
                view.setTag(newsitem.type.name());
            } else
            if (newsitem.type == NewsItem.NewsType.FAKE_NEWS_NO_OLDER) {
                view = inflater.inflate(R.layout.layout_row_news_no_older, viewgroup, false);
                view.findViewById(R.id.clickableArea).setOnClickListener(new NoOlderClickListener(this));
                view.setTag(newsitem.type.name());
            }
        } else {
            viewholder = (ViewHolder)view.getTag();
        }
        if (!newsitem.type.name().startsWith("FAKE_")) {
            boolean nameResolved = false;
            boolean photoResolved = false;
            boolean nameShown = false;
            boolean photoShown = false;
            // An Integer result means the contact is not cached yet
            Object cachedContact = Integer.valueOf(-1);
            // Uses the same key order as RowLoadTask but reads only the cache; a null result
            // counts as a resolved miss that needs no background lookup, while an Integer makes
            // the fallback key be tried. A type not listed here keeps the initial Integer and is
            // treated as uncached.
            if (newsitem.type == NewsItem.NewsType.NEW_FRIEND) {
                cachedContact = ContactLookup.getCachedPhone(newsitem.phone);
                if ((cachedContact instanceof Integer) || cachedContact == null)
                    cachedContact = ContactLookup.getCachedEmail(newsitem.email);
            } else
            if (newsitem.type == NewsItem.NewsType.CHANGE_PHONE) {
                cachedContact = ContactLookup.getCachedPhone(newsitem.newPhone);
                if ((cachedContact instanceof Integer) || cachedContact == null)
                    cachedContact = ContactLookup.getCachedPhone(newsitem.phone);
            } else
            if (newsitem.type == NewsItem.NewsType.CHANGE_EMAIL) {
                cachedContact = ContactLookup.getCachedEmail(newsitem.newEmail);
                if ((cachedContact instanceof Integer) || cachedContact == null)
                    cachedContact = ContactLookup.getCachedEmail(newsitem.email);
            } else
            if (newsitem.type == NewsItem.NewsType.CHANGE_PHOTO) {
                cachedContact = ContactLookup.getCachedPhone(newsitem.phone);
                if ((cachedContact instanceof Integer) || cachedContact == null)
                    cachedContact = ContactLookup.getCachedEmail(newsitem.email);
            } else
            if (newsitem.type == NewsItem.NewsType.CHANGE_JOB) {
                cachedContact = ContactLookup.getCachedPhone(newsitem.phone);
                if ((cachedContact instanceof Integer) || cachedContact == null)
                    cachedContact = ContactLookup.getCachedEmail(newsitem.email);
            } else
            if (newsitem.type == NewsItem.NewsType.CHANGE_LOCATION) {
                cachedContact = ContactLookup.getCachedPhone(newsitem.phone);
                if ((cachedContact instanceof Integer) || cachedContact == null)
                    cachedContact = ContactLookup.getCachedEmail(newsitem.email);
            }
            // Example: a cached null contact sets nameResolved and, on API 14 or later,
            // photoResolved, so no task starts and the row shows triggerUserDisplayName with the
            // type's default icon. A cached contact whose photo is not cached yet leaves
            // photoResolved false, which starts a task.
            if (!(cachedContact instanceof Integer)) {
                ContactInfo contactinfo = (ContactInfo)cachedContact;
                nameResolved = true;
                if (contactinfo != null && !TextUtils.isEmpty(contactinfo.displayName)) {
                    viewholder.nameView.setText(contactinfo.displayName);
                    nameShown = true;
                }
                // Below API 14 photoResolved stays false, so a task is started for every real row
                // even when the name came from the cache.
                if (NotificationIds.isApi14OrLater()) {
                    if (contactinfo != null) {
                        Object cachedPhoto = ContactLookup.getCachedPhoto(contactinfo.lookupKey);
                        if (!(cachedPhoto instanceof Integer)) {
                            Bitmap bitmap = (Bitmap)cachedPhoto;
                            photoResolved = true;
                            if (bitmap != null) {
                                viewholder.thumbnail.setImageBitmap(bitmap);
                                photoShown = true;
                            }
                        }
                    } else {
                        photoResolved = true;
                    }
                }
            }
            // The event's own display name is the fallback, and it also overwrites any name left
            // over in a recycled row.
            if (!nameShown)
                viewholder.nameView.setText(newsitem.triggerUserDisplayName);
            // The per-type default icon replaces a recycled row's previous photo until a loaded
            // one arrives.
            if (NotificationIds.isApi14OrLater() && !photoShown)
                if (newsitem.type == NewsItem.NewsType.NEW_FRIEND)
                    viewholder.thumbnail.setImageResource(R.drawable.user_padding);
                else
                if (newsitem.type == NewsItem.NewsType.CHANGE_PHONE)
                    viewholder.thumbnail.setImageResource(R.drawable.phone_padding);
                else
                if (newsitem.type == NewsItem.NewsType.CHANGE_EMAIL)
                    viewholder.thumbnail.setImageResource(R.drawable.mail_padding);
                else
                if (newsitem.type == NewsItem.NewsType.CHANGE_PHOTO)
                    viewholder.thumbnail.setImageResource(R.drawable.camera_padding);
                else
                if (newsitem.type == NewsItem.NewsType.CHANGE_JOB)
                    viewholder.thumbnail.setImageResource(R.drawable.briefcase_padding);
                else
                if (newsitem.type == NewsItem.NewsType.CHANGE_LOCATION)
                    viewholder.thumbnail.setImageResource(R.drawable.home_outline_padding);
            // Starts a background lookup only when the name or photo was not in the cache;
            // boundItem is set on every bind, so a task started for an earlier item can tell
            // that the row is rebound.
            viewholder.boundItem = newsitem;
            if (!nameResolved || !photoResolved) {
                try {
                    // executeOnExecutor exists only from Honeycomb on, so older versions call
                    // execute; from Honeycomb on the thread pool lets several rows load at once.
                    // Any failure to start is swallowed and the row keeps its cached or default
                    // content.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                        new RowLoadTask((byte)0).execute(new Object[] {
                            viewholder, newsitem
                        });
                    else
                        new RowLoadTask((byte)0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[] {
                            viewholder, newsitem
                        });
                }
                catch (Exception exception) { }
            }
            // The date and description are set on every bind, so a recycled row never keeps text
            // from its previous event.
            viewholder.dateView.setText(NotificationIds.formatNewsTime(newsitem.date, getContext()));
            if (newsitem.type == NewsItem.NewsType.NEW_FRIEND)
                viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsNewFriend));
            else
            if (newsitem.type == NewsItem.NewsType.CHANGE_PHONE)
                viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsChangePhone));
            else
            if (newsitem.type == NewsItem.NewsType.CHANGE_EMAIL)
                viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsChangeEmail));
            else
            if (newsitem.type == NewsItem.NewsType.CHANGE_PHOTO)
                viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsChangePhoto));
            else
            if (newsitem.type == NewsItem.NewsType.CHANGE_JOB) {
                // Job and city events choose the change or the add wording by whether the new
                // value is empty.
                if (!TextUtils.isEmpty(newsitem.job))
                    viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsChangeJob));
                else
                    viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsAddJob));
            } else
            if (newsitem.type == NewsItem.NewsType.CHANGE_LOCATION)
                if (!TextUtils.isEmpty(newsitem.cityName))
                    viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsChangeCity));
                else
                    viewholder.descriptionView.setText(getContext().getString(R.string.txtNewsAddCity));
            // The note view is hidden for an empty note so a recycled row does not keep an earlier
            // note visible.
            if (!TextUtils.isEmpty(newsitem.note)) {
                viewholder.noteView.setVisibility(View.VISIBLE);
                viewholder.noteView.setText(newsitem.note);
            } else {
                viewholder.noteView.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this holder and item, so a tap on a recycled
            // row refers to the event it shows now.
            viewholder.clickArea.setOnClickListener(new NewsRowClickListener(this, viewholder, newsitem));
        }
        return view;
    }
}
