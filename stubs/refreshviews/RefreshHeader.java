// Stands in for XRefreshView's header callback (com.andview.refreshview.callback.IHeaderCallBack), which the app
// renamed into its refreshviews package; XRefreshView is not served by the registry.
package refreshviews;

/**
 * A pull-to-refresh header, driven by PullScrollLayout.
 */
public interface RefreshHeader {

    /** Pulled less than the header height: releasing does not refresh. */
    void onStateNormal();

    /** Pulled at least the header height: releasing refreshes. */
    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    /** percent = offset / headerHeight while the header is pulled. */
    void onHeaderMove(double percent, int offset, int headerHeight);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
