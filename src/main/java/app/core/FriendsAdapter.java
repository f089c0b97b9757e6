package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

/**
 * The friends cached by the profile screen (PREFERENCE_CACHED_FRIENDS), newest first, on news
 * rows: the device contact's name and photo when one matches, else the friend's own name. A tap
 * opens the friend's details.
 */
final class FriendsAdapter extends ArrayAdapter<HistoryEntry> implements View.OnClickListener {
    /** Contact names and photos by position, filled in by RowsLoadTask. */
    private final String[] names;
    private final Bitmap[] photos;

    FriendsAdapter(ActivityHost host) {
        super(host, R.layout.layout_row_news, loadFriends(host));
        // Both arrays are sized to the item count once, so the adapter's item count must stay the
        // same for positions to match.
        names = new String[getCount()];
        photos = new Bitmap[getCount()];
        // Started only after the arrays exist, because the task writes into them.
        new RowsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static ArrayList<HistoryEntry> loadFriends(Context context) {
        ArrayList<HistoryEntry> friends = new ArrayList<HistoryEntry>();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // "[]" as the default gives an empty list when nothing is cached yet.
            JSONArray cached = new JSONArray(prefs.getString("PREFERENCE_CACHED_FRIENDS", "[]"));
            for (int i = 0; i < cached.length(); i++) {
                HistoryEntry entry = HistoryEntry.fromJson(cached.getJSONObject(i));
                // Entries that fromJson returns as null are left out.
                if (entry != null) {
                    friends.add(entry);
                }
            }
        } catch (Exception e) {
        }
        // Sorted in HistoryEntry's natural order, before the arrays are sized and indexed by
        // position.
        Collections.sort(friends);
        return friends;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_row_news, parent, false);
            // Hidden once when the row is inflated. Recycled rows keep it hidden.
            view.findViewById(R.id.txtNewsDescription).setVisibility(View.GONE);
            // The listener is set once per new row; the tag below is set on every bind.
            view.findViewById(R.id.clickableArea).setOnClickListener(this);
        }
        HistoryEntry entry = getItem(position);
        // Tagged on every bind, so a recycled row opens the entry it now shows.
        view.findViewById(R.id.clickableArea).setTag(entry);
        ((TextView) view.findViewById(R.id.txtNewsName)).setText(TextUtils.isEmpty(names[position]) ? entry.name : names[position]);
        ((TextView) view.findViewById(R.id.txtNewsDate)).setText(AppUtils.formatNewsTime(entry.date, getContext()));
        // The thumbnail is shown only on API 14 or later. Below that, the row keeps the layout's
        // own thumbnail setup.
        if (AppUtils.isApi14OrLater()) {
            ImageView thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            thumbnail.setVisibility(View.VISIBLE);
            if (photos[position] != null) {
                thumbnail.setImageBitmap(photos[position]);
            } else {
                // Placeholder, so a recycled row never keeps the previous friend's photo.
                thumbnail.setImageResource(R.drawable.user_padding);
            }
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        ((FragmentHostActivity) getContext()).showFragment(NewsItemFragment.newInstance((HistoryEntry) v.getTag()), true, true);
    }

    /**
     * Looks the friends up in the device contacts, first by phone then by email, the way the news
     * rows do, and redraws the list once done.
     */
    final class RowsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void... params) {
            // Rows drawn before the task ends show the friend's own name and the placeholder.
            // onPostExecute redraws them with what was found.
            for (int i = 0; i < names.length; i++) {
                HistoryEntry entry = getItem(i);
                ContactInfo contact = null;
                if (entry.phones != null) {
                    for (String phone : entry.phones) {
                        contact = ContactLookup.findPhoneContact(getContext(), true, phone);
                        if (contact != null) break;
                    }
                }
                // E-mails are tried only when no phone matched a contact.
                if (contact == null && entry.emails != null) {
                    for (String email : entry.emails) {
                        contact = ContactLookup.findEmailContact(getContext(), true, email);
                        if (contact != null) break;
                    }
                }
                if (contact != null) {
                    names[i] = contact.displayName;
                    // Photos are loaded only where the rows show them.
                    if (AppUtils.isApi14OrLater()) {
                        photos[i] = ContactLookup.loadContactPhoto(getContext(), contact.lookupKey);
                    }
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            notifyDataSetChanged();
        }
    }
}
