/*
 * Fragment that inflates fragment_friends. Once the activity exists, it binds a FriendsAdapter to
 * the friends list and wires the invite button to InviteFriendsListener.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixratra.ixratra.R;

public final class FriendsFragment extends BaseFragment {
    private FriendsAdapter adapter = null;

    @Override
    protected final int getClickTargetId() {
        return R.id.titlebarBack;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is kept in a field, so a later run of onActivityCreated reuses it instead of
        // building a new one.
        if (this.adapter == null) {
            this.adapter = new FriendsAdapter(this.activity);
        }
        ((ListView) getView().findViewById(R.id.lstFriends)).setAdapter(this.adapter);
        getView().findViewById(R.id.btnInviteFriends).setOnClickListener(new InviteFriendsListener(this));
    }
}
