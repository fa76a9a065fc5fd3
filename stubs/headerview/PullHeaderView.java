// Stands in for XRefreshView's default header (com.andview.refreshview.XRefreshViewHeader), which the app renamed
// into its headerview package; XRefreshView is not served by the registry. A line of text for each state.
package headerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import refreshviews.RefreshHeader;

/**
 * The default pull-to-refresh header: one centred line telling the state.
 */
public class PullHeaderView extends LinearLayout implements RefreshHeader {

    TextView messageView;

    public PullHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#999999"));
        messageView.setTextSize(13);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(0, padding, 0, padding);
        addView(messageView);
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        messageView.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        messageView.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        messageView.setText("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        messageView.setText(success ? "刷新完成" : "刷新失败");
    }

    @Override
    public void onHeaderMove(double percent, int offset, int headerHeight) {
    }

    /**
     * Empty here; the real header shows the time since the last refresh.
     */
    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    /**
     * hide and show do nothing here, while the real header changes its visibility.
     */
    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }
}
