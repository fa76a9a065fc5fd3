// Stands in for XRefreshView (com.andview.refreshview.XRefreshView, huxq17 XRefreshView 3.6.9), the pull-to-refresh
// layout the app renamed into its pullscroll package; the library is not served by the registry. A small working
// version: a header above the content, pull down to refresh, and load-more when the content is pulled up at its end
// or a bound list scrolls to its last row.
package pullscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import headerview.PullHeaderView;
import refreshviews.LoadMoreFooter;
import refreshviews.RefreshHeader;

/**
 * Vertical layout: the refresh header (height 0 while idle), then the content (the first other
 * child). Refresh and load-more are reported to the OnRefreshListener and end with stopRefresh,
 * stopLoadMore or setLoadComplete.
 */
public class PullScrollLayout extends LinearLayout {

    /** Every method has an empty default; onRefresh(boolean) calls onRefresh(). */
    public interface OnRefreshListener {
        /**
         * Only these three callbacks exist here; the real listener also has onRelease and
         * onHeaderMove, which this layout never calls.
         */
        default void onRefresh() {
        }

        default void onRefresh(boolean isPullDown) {
            onRefresh();
        }

        default void onLoadMore(boolean isSilence) {
        }
    }

    /** A listener to extend, overriding only what is needed. */
    public static class RefreshViewListener implements OnRefreshListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }
    }

    /** A one-line message shown above the content (error or loading status of a page). */
    public static class StatusView extends TextView {
        public StatusView(Context context) {
            super(context);
        }

        public void setMessage(String message) {
            setText(message);
            setVisibility(message == null || message.isEmpty() ? GONE : VISIBLE);
        }
    }

    static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    View headerView;
    LoadMoreFooter footer;
    StatusView errorView, loadingView;
    OnRefreshListener refreshListener;

    boolean enablePullDown = true;
    boolean enablePullUp = true;
    boolean pullDisabled = false;
    boolean pullLoadEnable = false;
    boolean autoLoadMore = true;
    boolean silenceLoadMore = false;
    boolean loadComplete = false;
    /** How long the header stays after a refresh ends, in ms. */
    int pinnedTime = 0;

    boolean refreshing = false;
    boolean loadingMore = false;
    boolean headerReady = false;

    int pullState = PULL_NONE;
    float downY;
    final int touchSlop;

    public PullScrollLayout(Context context) {
        this(context, null);
    }

    public PullScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setCustomHeaderView(new PullHeaderView(context));
    }

    /** Children added without layout params fill the layout. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Replaces the header; the view should implement RefreshHeader to follow the states. */
    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * The footer that shows the load-more states (it must implement LoadMoreFooter). The caller
     * places the view, e.g. as a list adapter's load-more row.
     */
    public void setCustomFooterView(View footer) {
        this.footer = (LoadMoreFooter) footer;
    }

    /** Loads more when the list is scrolled down to its last row. */
    public void bindRecyclerView(RecyclerView list) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    if (autoLoadMore) {
                        startLoadMore();
                    } else if (footer != null) {
                        footer.callWhenNotAutoLoadMore(PullScrollLayout.this);
                    }
                }
            }
        });
    }

    public void setXRefreshViewListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableScrollPullDown(boolean enable) {
        this.enablePullDown = enable;
    }

    public void setEnableScrollPullUp(boolean enable) {
        this.enablePullUp = enable;
    }

    /** true blocks pulling down (refresh). */
    public void setPullDisabled(boolean disabled) {
        this.pullDisabled = disabled;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** The flag passed to onLoadMore. */
    public void setSilenceLoadMore(boolean silence) {
        this.silenceLoadMore = silence;
    }

    /** The content never moves under the header here, so this has no effect. */
    public void setPinnedContent(boolean pinned) {
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** Shows the header as refreshing and calls onRefresh(true); ignored while refreshing. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(getNaturalHeaderHeight());
        if (headerView instanceof RefreshHeader) {
            ((RefreshHeader) headerView).onStateRefreshing();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(true);
        }
    }

    /** Ends a refresh; the header goes away after the pinned time. */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        // This always reports success to the header; the real XRefreshView also has
        // stopRefresh(boolean) for a failed refresh.
        refreshing = false;
        if (headerView instanceof RefreshHeader) {
            ((RefreshHeader) headerView).onStateFinish(true);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    resetHeader();
                }
            }
        }, pinnedTime);
    }

    /**
     * Shows the footer as loading and calls onLoadMore; ignored while loading or refreshing, when
     * load-more is off or everything is loaded.
     */
    public void startLoadMore() {
        if (loadingMore || refreshing || !pullLoadEnable || loadComplete) {
            return;
        }
        loadingMore = true;
        if (footer != null) {
            footer.onStateRefreshing();
        }
        if (refreshListener != null) {
            refreshListener.onLoadMore(silenceLoadMore);
        }
    }

    public void stopLoadMore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (footer != null) {
            footer.onStateFinish(true);
        }
    }

    /** true: everything is loaded, load-more stops and the footer says so. */
    public void setLoadComplete(boolean complete) {
        stopLoadMore();
        loadComplete = complete;
        if (footer != null) {
            if (complete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
            }
        }
    }

    public StatusView getErrorView() {
        if (errorView == null) {
            errorView = addStatusView();
        }
        return errorView;
    }

    public StatusView getLoadingView() {
        if (loadingView == null) {
            loadingView = addStatusView();
        }
        return loadingView;
    }

    StatusView addStatusView() {
        StatusView view = new StatusView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(GONE);
        addView(view, indexOfChild(headerView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && !(child instanceof StatusView)) {
                return child;
            }
        }
        return null;
    }

    /** Whether the view or any visible view inside it can still scroll in the direction. */
    static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean canPullDown() {
        return enablePullDown && !pullDisabled && !refreshing && !canScroll(getContentView(), -1);
    }

    boolean canPullUp() {
        return enablePullUp && pullLoadEnable && !loadComplete && !loadingMore && !refreshing
                && !canScroll(getContentView(), 1);
    }

    int getNaturalHeaderHeight() {
        headerView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return headerView.getMeasuredHeight();
    }

    void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    void resetHeader() {
        setHeaderHeight(0);
        headerReady = false;
        if (headerView instanceof RefreshHeader) {
            ((RefreshHeader) headerView).onStateNormal();
        }
    }

    /** Pull distance is half the finger's travel. */
    void moveHeader(int offset) {
        int height = getNaturalHeaderHeight();
        setHeaderHeight(offset);
        if (headerView instanceof RefreshHeader) {
            RefreshHeader header = (RefreshHeader) headerView;
            header.onHeaderMove(height == 0 ? 0 : offset / (double) height, offset, height);
            if (offset >= height && !headerReady) {
                header.onStateReady();
            } else if (offset < height && headerReady) {
                header.onStateNormal();
            }
        }
        headerReady = offset >= height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    pullState = PULL_DOWN;
                    return true;
                }
                if (dy < -touchSlop && canPullUp()) {
                    pullState = PULL_UP;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullState == PULL_NONE && dy > touchSlop && canPullDown()) {
                    pullState = PULL_DOWN;
                } else if (pullState == PULL_NONE && dy < -touchSlop && canPullUp()) {
                    pullState = PULL_UP;
                }
                if (pullState == PULL_DOWN) {
                    moveHeader((int) Math.max(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullState == PULL_DOWN) {
                    if (headerReady) {
                        startRefresh();
                    } else {
                        resetHeader();
                    }
                } else if (pullState == PULL_UP) {
                    startLoadMore();
                }
                pullState = PULL_NONE;
                break;
        }
        return true;
    }
}
