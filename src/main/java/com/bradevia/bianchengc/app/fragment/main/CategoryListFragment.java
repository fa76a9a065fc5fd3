/*
 * Shows a paged list of articles for one category, as a single column or a two-column staggered
 * grid. The static factories set the category, type and grid flag; onInit builds the layout
 * manager and a RefreshManager, then starts the first load. Pull-to-refresh and load-more both go
 * through load, which asks ArticleLoader for the RefreshManager's current page and passes the
 * result back to it.
 */
package com.bradevia.bianchengc.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.adapter.main.ArtcileListAdapter;
import com.bradevia.bianchengc.app.fragment.base.LazyLoadingFragment;
import com.bradevia.bianchengc.app.view.main.JPFooterView;
import com.bradevia.bianchengc.app.view.main.JPHeaderView;

import java.util.List;

import result.ApiResult;
import callback.ResultCallback;
import app.account.ArticleLoader;
import max.main.View2;
import max.main.android.widget.refresh.MRefreshLayout;
import app.util.RefreshManager;

public class CategoryListFragment extends LazyLoadingFragment {

    Element rvList;
    Element rl_list;

    ArticleLoader articleManager;
    RefreshManager<ArtcileListAdapter> refreshManager;

    int categoryId;
    /**
     * Page size handed to the RefreshManager, which then supplies it to each load call.
     */
    int pagesize = 10;
    int type;
    boolean staggeredGrid = false;

    /**
     * Uses type -1, so instance(131) gives category 131, type -1 and a single-column list.
     */
    public static CategoryListFragment instance(int id) {
        return instance(id, -1);
    }

    public static CategoryListFragment instance(int id, int type) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = id;
        fragment.type = type;
        return fragment;
    }

    /**
     * Leaves type at its default of 0, unlike the one-argument factory, which uses -1.
     */
    public static CategoryListFragment instance(int id, boolean grid) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = id;
        fragment.staggeredGrid = grid;
        return fragment;
    }

    /**
     * The first flag shows a blocking loading view and closes it in the callback whether the
     * request succeeds or fails. The refresh flag tells the RefreshManager to replace the list
     * rather than append to it.
     */
    void load(boolean first, boolean refresh) {
        if (first) activityContext.openLoading();
        articleManager.loadArticleList(
                refreshManager.getPage(), refreshManager.getPageSize(),
                categoryId + "", type,
                new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (first) activityContext.closeLoading();
                        if (result.isSuccess()) {
                            List datas = result.getData(List.class);
                            refreshManager.onDataLoaded(refresh, datas);
                        } else {
                            refreshManager.onDataFailed(refresh);
                        }
                    }
                });
    }


    @Override
    public void onInit(View2 e) {

        // A category id of zero falls back to 131.
        if (categoryId == 0) categoryId = 131;
        articleManager = ArticleLoader.create(activityContext);

        RecyclerView.LayoutManager manager;

        if (staggeredGrid) {
            manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public int getItemViewType(View child) {
                    return super.getItemViewType(child);
                }

                // Reassigning spans whenever scrolling changes state lets the staggered grid close
                // gaps left by items that moved between columns.
                @Override
                public void onScrollStateChanged(int state) {
                    super.onScrollStateChanged(state);
                    invalidateSpanAssignments();
                }
            };
            ((StaggeredGridLayoutManager) manager).invalidateSpanAssignments();
            ((StaggeredGridLayoutManager) manager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        } else {
            manager = new LinearLayoutManager(getContext());
        }

        rvList.toRecycleView().setLayoutManager(manager);
        // Pull-to-refresh and load-more both skip the blocking loading view; only the first load
        // in onInit shows it.
        refreshManager = activityContext.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager manager) {
                load(false, true);
            }
        }, new JPFooterView(activityContext.getContext()));
        refreshManager.getAdapter().setGrid(staggeredGrid);

        refreshManager.getAdapter().setHideType(true);
        refreshManager.getAdapter().setHideTag(true);
        rl_list.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(activityContext.getContext()));

        // The first load counts as a refresh, so the list starts from the RefreshManager's first
        // page.
        load(true, true);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }
}
