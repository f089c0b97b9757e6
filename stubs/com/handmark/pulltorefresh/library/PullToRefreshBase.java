/*
 * Stand-in for Handmark's Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no registry
 * serves: only the members this project calls. A vertical layout holding a progress indicator above the
 * refreshable view; a drag down at the top of the view (or up at its end, as the mode permits) shows the
 * indicator and calls the refresh listener; onRefreshComplete() hides the indicator.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final ProgressBar indicator;
    private final T refreshableView;
    private final int pullDistance;
    /**
     * Starts as PULL_FROM_START whatever the layout says; the library reads its ptrMode attribute.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fixed at four times the touch slop, and nothing moves with the finger. The library
        // scrolls its header with the drag and refreshes once the pull passes the header's size.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        refreshing = true;
        indicator.setVisibility(VISIBLE);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        indicator.setVisibility(GONE);
        setMode(mode);
    }

    private Mode pulledEnd(float deltaY) {
        boolean start = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
        boolean end = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
        if (deltaY > pullDistance && start && !refreshableView.canScrollVertically(-1)) {
            return Mode.PULL_FROM_START;
        }
        if (-deltaY > pullDistance && end && !refreshableView.canScrollVertically(1)) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return !refreshing && event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledEnd(event.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Mode pulled = pulledEnd(event.getY() - downY);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && pulled != null) {
            currentMode = pulled;
            setRefreshing();
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
        return true;
    }
}
