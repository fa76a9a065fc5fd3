/*
 * Shows the user's saved articles as a paged list with pull-to-refresh and load-more. onInit
 * builds a RefreshManager around the list with custom header and footer views, sets its adapter to
 * collection mode, then loads the first page. Every page request goes through load, which asks
 * ArticleInteraction for the page and size the RefreshManager currently holds. It then hands the
 * result back to the RefreshManager and toggles the empty-state view only on refresh.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.adapter.main.ArtcileListAdapter;
import com.bradevia.bianchengc.app.view.main.JPFooterView;
import com.bradevia.bianchengc.app.view.main.JPHeaderView;

import common.ListUtils;

import java.util.List;

import max.main.android.widget.refresh.MRefreshLayout;

import result.ApiResult;

import callback.ResultCallback;

import app.util.RefreshManager;

import app.web.StatsController;

import app.account.ArticleInteraction;

public class CollectionActivity extends BaseActivity {
    public static void open(){
        BaseActivity.open(CollectionActivity.class);
    }

    Element rlMain,rvMain,tvEmpty;

    ArticleInteraction collectionManager;
    /**
     * Page size given to createRefreshManager; load reads it back through getPageSize, not from
     * this field.
     */
    int pagesize = 10;

    RefreshManager<ArtcileListAdapter> refreshManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsController.create(activityContext).logPageEvent("400", "进入收藏页面");
    }

    @Override
    protected void onInit() {
        collectionManager = ArticleInteraction.create(activityContext);
        StatsController.create(activityContext).logClickEvent("400", "进入收藏页面");
        showNavBar("收藏", true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMain.toRecycleView().setLayoutManager(layoutManager);

        // Neither gesture shows the blocking spinner. Load-more passes refresh false and pull-down
        // passes refresh true.
        refreshManager = activityContext.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager refresher) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager refresher) {
                load(false, true);
            }

        }, new JPFooterView(activityContext.getContext()));

        rlMain.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(activityContext.getContext()));

        // Adapter settings are applied before the first load, so the initial rows already use the
        // collect type with tags hidden.
        refreshManager.getAdapter().setType(ArtcileListAdapter.TypeCollect);
        refreshManager.getAdapter().setHideTag(true);
        // First page: the spinner is shown and the load counts as a refresh, so the callback both
        // closes the spinner and decides the empty view.
        load(true,true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }


    /**
     * showLoading opens the blocking spinner. refresh is passed on to refreshManager and decides
     * whether the empty view may be toggled.
     */
    void load(boolean showLoading,boolean refresh) {
        if (showLoading) activityContext.openLoading();

        collectionManager.loadCollection(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // Only refresh responses close the spinner, which pairs with the initial
                // load(true, true); load-more never opens one.
                if(refresh) activityContext.closeLoading();
                if (result.isSuccess()) {
                    List list = result.getData(List.class);

                    if(refresh)
                    {
                        // For example, an empty first page hides the list container and shows
                        // tvEmpty, and a later refresh that returns items reverses this.
                        if(list == null || list.size() == 0) {
                            rlMain.visible(View.GONE);
                            tvEmpty.visible(View.VISIBLE);
                        }else{
                            rlMain.visible(View.VISIBLE);
                            tvEmpty.visible(View.GONE);
                        }
                    }
                    // list may be null at this point, so it is passed through ListUtils.safeList
                    // before reaching the refresh manager, together with the refresh flag.
                    refreshManager.loadComplete(refresh, ListUtils.safeList(list));
                } else {
                    // A failed refresh only shows the empty view and never reaches loadFailed. A
                    // failed load-more leaves the views alone and reports loadFailed(false) to the
                    // manager.
                    if(refresh)
                    {
                        rlMain.visible(View.GONE);
                        tvEmpty.visible(View.VISIBLE);
                    }else {
                        refreshManager.loadFailed(refresh);
                    }
                }
            }
        });
    }


}
