/*
 * Ties a RecyclerView, its adapter and the surrounding PullScrollLayout together for paged
 * loading. The constructor creates the adapter, installs it with a vertical LinearLayoutManager
 * when no layout manager is set, finds the nearest PullScrollLayout ancestor and routes its pull
 * events to the RefreshListener. The page counter is updated before each listener call, so the
 * listener reads getPage to learn which page to request. The listener then answers with setData on
 * success or loadFailed on error, and either call ends the pending pull.
 */
package app.util;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

import pullscroll.PullScrollLayout;

/**
 * A paged list: the adapter (built from its class with an ActivityContext constructor) on the
 * RecyclerView, pull-down refresh and load-more from the enclosing PullScrollLayout, and the page
 * number. A page with fewer than pageSize items ends load-more, and the footer says so.
 */
public class RefreshManager<A> {

    public interface RefreshListener {
        void onRefresh(RefreshManager manager);

        void onLoadMore(RefreshManager manager);
    }

    A adapter;

    PullScrollLayout refreshLayout;

    RefreshListener listener;

    /** Page to load next, from 1. */
    int page = 1;

    int pageSize;

    public RefreshManager(ActivityContext ctx, Class<A> adapterClass, View2 recycler, int pageSize,
                          RefreshListener listener, View footer) {
        this.pageSize = pageSize;
        this.listener = listener;
        try {
            // The adapter class needs a public constructor that takes only an ActivityContext; any
            // reflection failure becomes an IllegalStateException.
            adapter = adapterClass.getConstructor(ActivityContext.class).newInstance(ctx);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + adapterClass.getName(), e);
        }
        // An adapter that is not a BaseAdapter fails here with a ClassCastException.
        BaseAdapter<?, ?> listAdapter = (BaseAdapter<?, ?>) adapter;
        listAdapter.setCustomLoadMoreView(footer);

        RecyclerView list = recycler.toRecycleView();
        // A layout manager set earlier, for example a grid set in XML, is kept.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(ctx.getContext()));
        }
        list.setAdapter(listAdapter);

        ViewParent parent = list.getParent();
        // Walks up from the RecyclerView's parent, so the list must have a PullScrollLayout
        // ancestor.
        while (!(parent instanceof PullScrollLayout)) {
            parent = parent.getParent();
        }
        refreshLayout = (PullScrollLayout) parent;
        // The same footer view serves both as the adapter's load-more view and as the layout's
        // footer.
        refreshLayout.setCustomFooterView(footer);
        refreshLayout.bindRecyclerView(list);
        refreshLayout.setPullLoadEnable(true);
        refreshLayout.setXRefreshViewListener(new PullScrollLayout.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Reset before the callback, so getPage returns 1 during onRefresh.
                page = 1;
                RefreshManager.this.listener.onRefresh(RefreshManager.this);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the callback, so getPage gives the page now being loaded;
                // loadFailed undoes this.
                page++;
                RefreshManager.this.listener.onLoadMore(RefreshManager.this);
            }
        });
    }

    public A getAdapter() {
        return adapter;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * A refresh replaces the list, a next page is appended; both end the running refresh or
     * load-more.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setData(boolean refresh, List data) {
        // Null data counts as an empty page: a refresh clears the list and load-more ends.
        List items = data == null ? new ArrayList() : data;
        BaseAdapter listAdapter = (BaseAdapter) adapter;
        if (refresh) {
            page = 1;
            // Copies into a new list, so the adapter does not share the caller's list.
            listAdapter.setDataSource(new ArrayList(items));
            listAdapter.notifyDataSetChanged();
            refreshLayout.stopRefresh();
        } else {
            listAdapter.addDatas(items);
        }
        // Example: with pageSize 20, a page of 12 items ends load-more, while a page of 20 leaves
        // it on so the next pull asks for another page.
        refreshLayout.setLoadComplete(items.size() < pageSize);
    }

    /** Same as setData. */
    public void loadComplete(boolean refresh, List data) {
        setData(refresh, data);
    }

    /** Same as setData. */
    public void onDataLoaded(boolean refresh, List data) {
        setData(refresh, data);
    }

    /**
     * Ends the running refresh or load-more; a failed next page is asked for again next time.
     */
    public void loadFailed(boolean refresh) {
        if (refresh) {
            refreshLayout.stopRefresh();
        } else {
            // Undoes the increment from onLoadMore: a failure on page 3 drops the counter back to
            // 2, so the next pull asks for page 3 again.
            page--;
            // Passing false keeps load-more available for that retry.
            refreshLayout.setLoadComplete(false);
        }
    }

    /** Same as loadFailed. */
    public void onDataFailed(boolean refresh) {
        loadFailed(refresh);
    }
}
