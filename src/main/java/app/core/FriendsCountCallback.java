package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseException;
import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caches the friend list from the server as JSON in PREFERENCE_CACHED_FRIENDS and shows its size
 * on the profile screen.
 */
final class FriendsCountCallback extends BackupUploader.ListResultCallback {

    private ProfileFragment activityHost;

    FriendsCountCallback(ProfileFragment activityHost) {
        this.activityHost = activityHost;
    }

    @Override
    public final void onListResult(ParseException e, ArrayList list) {
        // On an error nothing changes: the old cache and the count row stay as they were.
        if (e == null) {
            try {
                JSONArray jsonArray = new JSONArray();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Entries whose JSON is null are skipped and are not counted in the friend
                    // total.
                    JSONObject json = ((HistoryEntry) it.next()).toJson();
                    if (json != null) {
                        jsonArray.put(json);
                    }
                }
                // The cache is saved before the view is touched. If the view is already gone, the
                // exception is caught after the save.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activityHost.activity).edit();
                edit.putString("PREFERENCE_CACHED_FRIENDS", jsonArray.toString());
                edit.apply();
                // The count row shows only when at least one friend was cached.
                activityHost.getView().findViewById(R.id.vgFriendCount).setVisibility(jsonArray.length() > 0 ? View.VISIBLE : View.GONE);
                TextView text = (TextView) activityHost.getView().findViewById(R.id.txtFriendCount);
                // Shows the number of entries cached, not the number of entries returned.
                text.setText(String.valueOf(jsonArray.length()));
            } catch (Exception e2) {
                // caching the friend list is best effort
            }
        }
    }
}
