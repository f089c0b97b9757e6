/*
 * Shows the device contacts as a checkable list through ContactInviteAdapter, with search
 * filtering, a select-all toggle and a heart counter for the checked fraction. onViewCreated
 * builds the adapter, starts ContactsLoader and wires the click, text and scroll listeners that
 * call back into the methods here. Sending runs CallbackHost on a new thread with the checked
 * items and an InviteSentListener that holds the working dialog. mainActivityAction, read from the
 * arguments in onCreate, decides whether leaving pops the back stack or relaunches MainActivity
 * with that action.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Invite Friends selection Fragment.
 * */
public final class InviteFragment extends BaseFragment {

    /**
     * This is null until onViewCreated, so the listener-driven methods below must run after it.
     */
    ContactInviteAdapter adapter;
    /**
     * Null means the Fragment was opened without an action, which enables the back button and the
     * back-stack path in goBack.
     */
    String mainActivityAction = null;
    /**
     * Set by showSearch and cleared by closeSearch only once the search field is actually closed.
     */
    boolean searchVisible = false;
    /**
     * Holds the last fraction animated. It starts at -1, which no checked-to-total ratio can
     * equal, so the first animateHeart call on API 14 or later always starts an animation.
     */
    float heartFraction = -1;

    /**
     * Checked items are the ones selected for invitation.
     */
    void sendInvitations() {
        // Scans allItems rather than visibleItems, so checked contacts hidden by the current
        // search filter are still invited.
        List<ContactSortItem> items = adapter.allItems;
        ArrayList<ContactSortItem> selected = new ArrayList<ContactSortItem>();
        for (ContactSortItem item : items) {
            if (item.checked) {
                selected.add(item);
            }
        }
        // With nothing checked only an error dialog appears, but the tracking call below runs in
        // both branches.
        if (selected.size() == 0) {
            new MessageDialog(activity, R.string.dialog_invite_error_no_selection_title,
                    R.string.dialog_invite_error_no_selection_description, 0,
                    EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
        } else {
            MessageDialog dialog = new MessageDialog(activity, R.string.dialog_invite_title,
                    R.string.dialog_invite_description_inviting,
                    EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
            dialog.show();
            InviteSentListener listener = new InviteSentListener(this, dialog);
            // The send runs on a new thread, and the listener keeps this Fragment and the working
            // dialog for the result.
            new Thread(new CallbackHost(selected, listener)).start();
        }
        UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnSendInvitation);
    }

    void showSearch() {
        EditText text = (EditText)getView().findViewById(R.id.etxtSearch);
        getView().findViewById(R.id.titlebarText).setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.btnSearch).setVisibility(View.GONE);
        getView().findViewById(R.id.btnSearchClose).setVisibility(View.VISIBLE);
        // Applies the field's current text to the adapter filter immediately.
        adapter.getFilter().filter(text.getText());
        // Keyboard errors are swallowed so the search still opens.
        try {
            text.requestFocus();
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {}
        if (AppUtils.isApi14OrLater()) {
            getView().findViewById(R.id.layHeartContainer).setVisibility(View.GONE);
        }
        // Inside MainActivity its toolbar is hidden; in any other activity the skip button
        // container is hidden instead.
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).findViewById(R.id.toolbarContainer).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.btnSkipContainer).setVisibility(View.GONE);
        }
        searchVisible = true;
        UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnSearch);
    }

    void closeSearch() {
        EditText text = (EditText)getView().findViewById(R.id.etxtSearch);
        // first press clears the query, the next one closes the search
        if (text.getText() != null && text.getText().length() > 0) {
            text.setText("");
        } else {
            // A null query clears the filter so every contact becomes visible again.
            adapter.getFilter().filter(null);
            getView().findViewById(R.id.titlebarText).setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            getView().findViewById(R.id.btnSearch).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.btnSearchClose).setVisibility(View.GONE);
            try {
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(text.getWindowToken(), 0);
            } catch (Exception e) {}
            if (AppUtils.isApi14OrLater()) {
                getView().findViewById(R.id.layHeartContainer).setVisibility(View.VISIBLE);
            }
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).findViewById(R.id.toolbarContainer).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.btnSkipContainer).setVisibility(View.VISIBLE);
            }
            searchVisible = false;
        }
        // Tracked on both kinds of press, whether clearing or closing.
        UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnSearchClose);
    }

    void animateHeart(int checkedCount, int totalCount) {
        // The label shows the deselect text when every visible item is checked.
        try {
            ((TextView)getView().findViewById(R.id.btnSelectAll))
                    .setText(checkedCount == totalCount ? R.string.btnDeselectAll : R.string.btnSelectAll);
        } catch (Exception e) {}
        if (AppUtils.isApi14OrLater()) {
            // The counts are cast to float before dividing, so 3 of 12 gives 0.25. With 0 visible
            // items this is NaN, which never equals heartFraction, so every such call starts an
            // animation.
            float fraction = (float)checkedCount / totalCount;
            try {
                // Skips the animation when the ratio is unchanged, so only real changes restart
                // it.
                if (fraction != heartFraction) {
                    CounterAnimation animation = new CounterAnimation(activity,
                            getView().findViewById(R.id.viewHeartColor),
                            (TextView)getView().findViewById(R.id.txtHeart), fraction);
                    getView().startAnimation(animation);
                    heartFraction = fraction;
                }
            } catch (Exception e) {}
        }
    }

    void filterContacts(String query) {
        adapter.getFilter().filter(query);
    }

    void skip() {
        goBack();
        UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnSkip);
    }

    void toggleSelectAll() {
        ContactInviteAdapter current = adapter;
        // When every visible item is checked the button unchecks them all; otherwise it checks all
        // of them. Only visibleItems change, so contacts hidden by the filter keep their state.
        if (current.countChecked() == current.visibleItems.size()) {
            ContactInviteAdapter target = adapter;
            Iterator<ContactSortItem> iterator = target.visibleItems.iterator();
            while (iterator.hasNext()) {
                iterator.next().checked = false;
            }
            target.notifyDataSetChanged();
            UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnDeselectAll);
            return;
        }
        ContactInviteAdapter target = adapter;
        Iterator<ContactSortItem> iterator = target.visibleItems.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = true;
        }
        target.notifyDataSetChanged();
        UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnSelectAll);
    }

    /**
     * Stores the action under mainActivityAction in the arguments, which onCreate reads back. A
     * null action gives the back-stack behavior of goBack.
     */
    public static InviteFragment newInstance(String action){
        InviteFragment f = new InviteFragment();

        Bundle args = new Bundle();
        args.putString("mainActivityAction",action);
        // Arguments are attached only while index is negative; otherwise this throws.
        if (f.index >= 0) {
            throw new IllegalStateException("Fragment already active");
        }
        f.arguments = args;

        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the action stays null.
        if(arguments!=null) {
            mainActivityAction = arguments.getString("mainActivityAction");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_invite, container, false);
    }

    @Override
    public final void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // enable back button when Fragment was not started with an action
        if (mainActivityAction == null) {
            getView().findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.btnSkipContainer).setVisibility(View.GONE);
        }

        ListView lstInvites = (ListView)getView().findViewById(R.id.lstInviteContacts);
        // The adapter starts with an empty list and is attached before loading starts.
        adapter = new ContactInviteAdapter(activity, new ArrayList<ContactSortItem>(),
                new ContactInviteAdapter.AdapterHost(this));
        lstInvites.setAdapter(adapter);

        // ContactsLoader reports to a ContactsLoadListener that holds this Fragment.
        ContactsLoader.load(activity, new ContactsLoadListener(this));

        getView().findViewById(R.id.btnSelectAll).setOnClickListener(
                new SelectAllClickListener(this));
        getView().findViewById(R.id.btnSendInvitation).setOnClickListener(
                new SendInviteClickListener(this));
        getView().findViewById(R.id.btnSearch).setOnClickListener(
                new SearchClickListener(this));
        getView().findViewById(R.id.btnSearchClose).setOnClickListener(
                new SearchCloseClickListener(this));
        ((EditText)getView().findViewById(R.id.etxtSearch)).addTextChangedListener(
                new SearchTextWatcher(this));
        getView().findViewById(R.id.btnSkip).setOnClickListener(new SkipClickListener(this));
        ((ListView)getView().findViewById(R.id.lstInviteContacts)).setOnScrollListener(
                new InviteScrollListener(this));
    }

    /**
     * Handles the back press: tracks it and navigates back.
     *
     * @return always true
     */
    @Override
    public final boolean handlesBackPress() {
        UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnBack);
        goBack();
        return true;
    }

    @Override
    protected final int getClickTargetId() {
        // Returns the title bar back id only when no action was given, and 0 otherwise.
        return mainActivityAction == null ? R.id.titlebarBack : 0;
    }

    /**
     * Tracks the back button.
     */
    @Override
    public final void onPostCreate() {
        UserSession.getInstance(activity).track(UserSession.ViewId.invite_btnBack);
    }

    final void goBack()
    {
        // without an action the Fragment sits on the back stack of the current activity
        if (mainActivityAction == null) {
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).findViewById(R.id.toolbarContainer).setVisibility(View.VISIBLE);
            }

            BaseActivity baseActivity = (BaseActivity)activity;
            // The loop pops once per count, and with the count fixed at 1 exactly one back-stack
            // entry is popped.
            int currentBackstack = 1;
            for (int i = currentBackstack; i > 0; i--)
                baseActivity.getSupportFragmentManager().popBackStack();

        } else {
            // Launch MainActivity for this invites
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setAction(mainActivityAction);
            // SINGLE_TOP lets an existing MainActivity at the top receive the intent instead of a
            // new copy starting. finish then closes the hosting activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            activity.finish();
        }
    }

}
