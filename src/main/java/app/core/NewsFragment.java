package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment responsible for displaying the News view. Pulling from the start loads newer events,
 * pulling from the end loads older ones.
 */
public class NewsFragment extends BaseFragment {
    /**
     * Set from the fragment arguments and cleared after the first refresh, so recreating the view
     * does not refresh again.
     */
    private boolean autoRefresh = false;
    PullToRefreshListView newsList;
    NewsAdapter adapter = null;

    /**
     * Creates a new instance of the News Fragment that refreshes once its view is set up.
     */
    public static NewsFragment newInstance() {
        NewsFragment result = new NewsFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoRefresh", true);
        result.setArguments(args);
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was built through newInstance; otherwise
        // autoRefresh stays false.
        if (arguments != null) {
            autoRefresh = arguments.getBoolean("autoRefresh");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public final void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        newsList = (PullToRefreshListView)getView().findViewById(R.id.lstNews);
        // The adapter is created once and reused, so its items survive the view being destroyed
        // and recreated.
        if (adapter == null) {
            adapter = new NewsAdapter(activity, new NewsAdapter.NewsScreenRef(this));
        }
        newsList.setAdapter(adapter);
        // A recreated list starts in the default mode: without the no-older row older events remain.
        if (!adapter.items.contains(new NewsItem(NewsItem.NewsType.FAKE_NEWS_NO_OLDER))) {
            newsList.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (autoRefresh) {
            // Shows the refresh indicator first, so the completion callback has a refreshing state
            // to end.
            newsList.setRefreshing();
            refreshNews(null);
            autoRefresh = false;
        }

        getView().findViewById(R.id.btnInviteFriends)
                .setOnClickListener(new NewsInviteClickListener(this));
        newsList.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected final int getClickTargetId() {
        return 0;
    }

    /**
     * Refreshes the news list: syncs newer events when pulled from the start, otherwise loads
     * events older than the oldest one shown.
     * @param refreshView refresh view, or null when not triggered by the user
     */
    void refreshNews(PullToRefreshBase<ListView> refreshView) {
        // Mode tells which end was pulled. An automatic refresh reads whatever mode the list is
        // in, which is normally PULL_FROM_START.
        if (newsList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            boolean synced = SyncManager.getInstance(activity).sync(false, new SyncCallback(this));
            // A false result means no sync was started and SyncCallback will not run, so the
            // indicator has to be ended here.
            if (!synced) {
                getView().post(new RefreshCompleteRunnable(this));
            }
            // Only pulls made by the user are tracked; the automatic refresh passes null.
            if (refreshView != null) {
                BackupUploader backupUploader = BackupUploader.getInstance(activity);
                backupUploader.trackEvent(BackupUploader.ViewId.news_xNewEvents);
            }
        } else {
            // Placeholder items have no real date to page from, so nothing older is requested.
            if (!adapter.hasOnlyFakeItems()) {
                Date olderThan = adapter.getOldestDate();
                ArrayList<NewsItem> duplicates = new ArrayList<>();
                List<NewsItem> items = adapter.items;
                // Walks back from the end while items share the oldest date. These items are
                // passed along so events at that same timestamp that are already shown can be told
                // apart. This relies on the oldest items being last.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (!items.get(i).date.equals(olderThan)) {
                        break;
                    }
                    duplicates.add(items.get(i));
                }
                BackupUploader backupUploader = BackupUploader.getInstance(activity);
                backupUploader.fetchOlderEvents(olderThan, duplicates,
                        new PlainListLoadCallback(this));
            } else {
                // No load runs, so no callback ends the indicator.
                getView().post(new RefreshCompleteRunnable(this));
            }
            if (refreshView != null) {
                BackupUploader backupUploader = BackupUploader.getInstance(activity);
                backupUploader.trackEvent(BackupUploader.ViewId.news_xOldEvents);
            }
        }
    }
}
