/*
 * Turns gestures on a scrolling child into refresh and load-more calls. onInterceptTouchEvent
 * takes a vertical drag from the child only when the child can scroll no further that way, and
 * onTouchEvent judges the drag on release. A RecyclerView child also asks for more when scrolled
 * down onto its end. The refreshing and loadingMore flags stop repeat calls, so the owner must
 * clear them through the setters once its work ends.
 */
package org.norneto.common.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.norneto.common.R;

/**
 * Layout around its child swipe_target: a pull down at the top refreshes, and reaching the end,
 * by scrolling or by a pull up there, loads more.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private final int touchSlop;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    /**
     * Both handlers write this on ACTION_DOWN, so a down seen only by the intercept step still
     * anchors the drag that onTouchEvent measures on release.
     */
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs a child with id swipe_target, because both touch handlers call it
        // without a null check.
        target = findViewById(R.id.swipe_target);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 is a downward scroll, and canScrollVertically(1) being false means
                    // there is no content below, so only scrolling onto the end loads more; a dy
                    // of 0 there does nothing.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadingMore();
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    private void startRefreshing() {
        if (!refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
    }

    private void startLoadingMore() {
        // Refused while a refresh runs, as well as when disabled or already loading.
        if (loadMoreEnabled && !loadingMore && !refreshing && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Takes the gesture from the child once it pulls past the start or the end of its content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // With a slop of 8 and a down at y 100, a move to 120 gives dy 20, which is taken if
            // the child is at its top; a move to 80 gives -20, which is taken if the child is at
            // its end.
            return (dy > touchSlop && !target.canScrollVertically(-1))
                    || (dy < -touchSlop && !target.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !target.canScrollVertically(-1)) {
                startRefreshing();
            } else if (dy < -touchSlop && !target.canScrollVertically(1)) {
                startLoadingMore();
            }
        }
        // Returning true keeps the rest of the gesture coming here, so the ACTION_UP is seen.
        return true;
    }
}
