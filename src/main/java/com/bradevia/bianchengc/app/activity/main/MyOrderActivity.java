/*
 * Shows a paged order list with pull-to-refresh and load-more, and switches to an empty-state
 * panel when nothing is loaded. onInit sets up the list and a RefreshManager whose refresh and
 * load-more callbacks both call load. load asks ContentListLoader for the page and page size that
 * the manager tracks. Each successful response is handed back to the manager with the refresh
 * flag, and then list versus empty-panel visibility is recomputed from the adapter's item count.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.adapter.main.MyOrderAdapter;
import com.bradevia.bianchengc.app.view.main.JPFooterView;
import com.bradevia.bianchengc.app.view.main.JPHeaderView;

import java.util.List;

import callback.ResultCallback;
import app.account.ContentListLoader;
import max.main.android.widget.refresh.MRefreshLayout;
import result.ApiResult;
import app.util.RefreshManager;

public class MyOrderActivity extends BaseActivity {

    public static void open() {
        BaseActivity.open(MyOrderActivity.class);
    }

    /**
     * Page size given to the RefreshManager at creation; load reads it back through getPageSize
     * rather than using this field directly.
     */
    int pageSize = 20;
    Element rv_main;
    Element rl_main;
    Element ll_no_data;

    RefreshManager<MyOrderAdapter> refreshManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onInit() {
        showNavBar("我的订单", true);
        rv_main.toMRecycleView().setLayoutManager(new LinearLayoutManager(activityContext.getContext()));
        // Both callbacks load without the blocking overlay; only the refresh path passes true so
        // the manager treats the data as a fresh first page.
        refreshManager = activityContext.createRefreshManager(MyOrderAdapter.class, rv_main, pageSize, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager refreshManager) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView(activityContext.getContext()));

        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(activityContext.getContext()));
        // The first load shows the loading overlay and runs in refresh mode; later pulls and
        // scrolls load without the overlay.
        load(true, true);
    }


    void load(boolean showLoading, boolean refresh) {
        if (showLoading) openLoading();
        ContentListLoader.create(activityContext)
                .loadOrders(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                        // The overlay is closed before the result is checked, so it also closes
                        // when the request fails.
                        if (showLoading) closeLoading();

                        if (result.isSuccess()) {
                            refreshManager.setData(refresh, result.getData(List.class));
                        }

                        // This check also runs on failure, so a failed first load with no earlier
                        // data shows the empty panel instead of a blank list.
                        if (refreshManager.getAdapter().getDataSize() == 0) {
                            ll_no_data.visible(View.VISIBLE);
                            rl_main.visible(View.GONE);
                        } else {
                            ll_no_data.visible(View.GONE);
                            rl_main.visible(View.VISIBLE);
                        }
                    }
                });
    }

}
