package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

/**
 * Details of one news event or one friend: the person as found in the device contacts (filled in
 * by ContactPhotoLoader), the change, and buttons to open the contact, apply the change to it and
 * invite friends.
 */
public final class NewsItemFragment extends BaseFragment {
    /**
     * With either newInstance one of event and friend is set and the other stays null;
     * onViewCreated checks event first.
     */
    NewsItem event;
    HistoryEntry friend;
    /** Lookup URI of the matching device contact; set by ContactPhotoLoader. */
    volatile Uri contactUri;
    /** New photo of a photo change, once ContactPhotoLoader has loaded it. */
    volatile Bitmap photo;

    /**
     * Stores the event under "event"; onCreate reads the same key back.
     */
    public static NewsItemFragment newInstance(NewsItem event) {
        NewsItemFragment f = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        f.setArguments(args);
        return f;
    }

    public static NewsItemFragment newInstance(HistoryEntry friend) {
        NewsItemFragment f = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("friend", friend);
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; onViewCreated then only wires the buttons and
        // starts the loader.
        if (arguments != null) {
            event = (NewsItem) arguments.getSerializable("event");
            friend = (HistoryEntry) arguments.getSerializable("friend");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_news_item, container, false);
    }

    @Override
    public final void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        View view = getView();
        TextView nameView = (TextView) view.findViewById(R.id.txtName);
        Button actionButton = (Button) view.findViewById(R.id.btnOpenContact);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbPhoto);
        ImageView coverView = (ImageView) view.findViewById(R.id.imgCover);
        TextView descriptionView = (TextView) view.findViewById(R.id.txtNewsDescription);
        TextView dateView = (TextView) view.findViewById(R.id.txtNewsDate);
        TextView oldValue = (TextView) view.findViewById(R.id.txtOldValue);
        TextView newValue = (TextView) view.findViewById(R.id.txtNewValue);
        if (event != null) {
            // The same texts as the news row; the contact's own name replaces the sender's once found.
            int description = R.string.txtNewsNewFriend;
            int postName = R.string.txtNewsNewFriendPostName;
            // A new friend keeps the default texts and shows phone and email instead of an old and
            // a new value.
            if (event.type == NewsItem.NewsType.NEW_FRIEND) {
                showValue(oldValue, event.phone, "tel");
                showValue(newValue, event.email, "mailto");
            } else if (event.type == NewsItem.NewsType.CHANGE_PHONE) {
                description = R.string.txtNewsChangePhone;
                postName = R.string.txtNewsChangePhonePostName;
                showValue(oldValue, event.phone, "tel");
                showValue(newValue, event.newPhone, "tel");
            } else if (event.type == NewsItem.NewsType.CHANGE_EMAIL) {
                description = R.string.txtNewsChangeEmail;
                postName = R.string.txtNewsChangeEmailPostName;
                showValue(oldValue, event.email, "mailto");
                showValue(newValue, event.newEmail, "mailto");
            } else if (event.type == NewsItem.NewsType.CHANGE_PHOTO) {
                description = R.string.txtNewsChangePhoto;
                postName = R.string.txtNewsChangePhotoPostName;
                // The new photo goes into the cover; BitmapApplyTask hides the progress bar.
                coverView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (event.type == NewsItem.NewsType.CHANGE_JOB) {
                // An empty old job counts as an added job rather than a change; the city below
                // follows the same rule.
                description = TextUtils.isEmpty(event.job) ? R.string.txtNewsAddJob : R.string.txtNewsChangeJob;
                postName = R.string.txtNewsChangeJobPostName;
                showValue(oldValue, event.job, null);
                showValue(newValue, event.newJob, null);
            } else if (event.type == NewsItem.NewsType.CHANGE_LOCATION) {
                description = TextUtils.isEmpty(event.cityName) ? R.string.txtNewsAddCity : R.string.txtNewsChangeCity;
                postName = R.string.txtNewsChangeLocationPostName;
                showValue(oldValue, place(event.cityName, event.countryName), null);
                showValue(newValue, place(event.newCityName, event.newCountryName), null);
            }
            // A type matching no branch above keeps the new-friend texts.
            nameView.setText(event.triggerUserDisplayName + getString(postName));
            descriptionView.setText(description);
            dateView.setText(AppUtils.formatNewsTime(event.date, activity));
            if (!TextUtils.isEmpty(event.note)) {
                TextView noteView = (TextView) view.findViewById(R.id.txtNewsNote);
                noteView.setText(event.note);
                noteView.setVisibility(View.VISIBLE);
            }
            // A new friend brings no change to apply.
            if (event.type != NewsItem.NewsType.NEW_FRIEND) {
                view.findViewById(R.id.btnSync).setVisibility(View.VISIBLE);
            }
        } else if (friend != null) {
            nameView.setText(friend.name);
            descriptionView.setVisibility(View.GONE);
            dateView.setText(AppUtils.formatNewsTime(friend.date, activity));
            // Only the first phone and the first email are shown.
            showValue(oldValue, friend.phones != null ? friend.phones.get(0) : null, "tel");
            showValue(newValue, friend.emails != null ? friend.emails.get(0) : null, "mailto");
        }
        actionButton.setOnClickListener(new OpenContactClickListener(this));
        oldValue.setOnClickListener(new NewsItemClickListener(this));
        newValue.setOnClickListener(new NewsItemClickListener(this));
        view.findViewById(R.id.btnSync).setOnClickListener(new SyncClickListener(this));
        view.findViewById(R.id.btnInviteFriends).setOnClickListener(new ButtonClickListener(this));
        // Started last, once the texts are set, because its updaters overwrite the name and photo
        // views.
        new Thread(new ContactPhotoLoader(this, nameView, (ImageView) view.findViewById(R.id.imgPhoto),
                actionButton, progressBar, coverView)).start();
    }

    @Override
    protected final int getClickTargetId() {
        return R.id.titlebarBack;
    }

    /**
     * Opens the matching device contact.
     */
    final void handleClick() {
        // With no activity able to handle the intent, the tap does nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, contactUri));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Applies this event's change to the matching device contacts now, overwriting what they hold.
     */
    static void sync(NewsItemFragment fragment) {
        // Runs on the thread pool, so it does not wait behind other AsyncTasks on the default
        // serial executor.
        new ApplyChangeTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A tapped phone number opens the dialer, a tapped email address a new message.
     */
    static void onItemTextClicked(NewsItemFragment fragment, TextView view) {
        // The tag is the scheme set by showValue; a null tag, as for job and place values, makes
        // the tap do nothing.
        String scheme = (String) view.getTag();
        if (scheme != null) {
            try {
                // tel opens the dialer without calling; any other scheme sends. The text is the
                // scheme-specific part, so "12345" with tel gives tel:12345.
                fragment.startActivity(new Intent("tel".equals(scheme) ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO,
                        Uri.fromParts(scheme, view.getText().toString(), null)));
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Shows a value with the URI scheme a tap on it opens (null: none); an empty value stays hidden.
     */
    private static void showValue(TextView view, String value, String scheme) {
        // An empty value leaves the view's text and visibility untouched, so a hidden view stays
        // hidden.
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
            view.setTag(scheme);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either part alone is returned as is; both give "City, Country". With no city the country is
     * returned even if empty, and showValue then hides it.
     */
    private static String place(String city, String country) {
        if (TextUtils.isEmpty(city)) {
            return country;
        }
        return TextUtils.isEmpty(country) ? city : city + ", " + country;
    }

    /**
     * Writes the change off the main thread, then reports whether a contact changed.
     */
    static final class ApplyChangeTask extends AsyncTask<Void, Void, Boolean> {
        private NewsItemFragment fragment;

        ApplyChangeTask(NewsItemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected final Boolean doInBackground(Void... params) {
            // Reads event and photo when the task runs; photo is still null until the loader has
            // set it.
            return PendingSave.applyChange(fragment.context, fragment.event, fragment.photo, true, true);
        }

        @Override
        protected final void onPostExecute(Boolean changed) {
            // With no activity the dialog is skipped; the change has already been written.
            if (fragment.activity != null) {
                new MessageDialog(fragment.activity, R.string.dialog_news_sync_title,
                        changed ? R.string.dialog_news_sync_description_done : R.string.dialog_news_sync_description_no_change,
                        0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
            }
        }
    }
}
