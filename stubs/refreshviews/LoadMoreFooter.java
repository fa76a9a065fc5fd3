// Stands in for XRefreshView's footer callback (com.andview.refreshview.callback.IFooterCallBack), which the app
// renamed into its refreshviews package; XRefreshView is not served by the registry.
package refreshviews;

import pullscroll.PullScrollLayout;

/**
 * A load-more footer, driven by PullScrollLayout.
 */
public interface LoadMoreFooter {

    /** The content reached its end while automatic load-more is off. */
    void callWhenNotAutoLoadMore(PullScrollLayout refreshLayout);

    /** Idle with more to load. */
    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooter);

    /** Nothing more to load. */
    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
