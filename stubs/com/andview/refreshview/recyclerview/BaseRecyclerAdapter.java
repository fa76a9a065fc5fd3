// Stands in for XRefreshView's list adapter base (com.andview.refreshview.recyclerview.BaseRecyclerAdapter,
// huxq17 XRefreshView 3.6.9, not served by the registry): the data rows and an optional load-more row last.
// The refresh header is PullScrollLayout's own view here, never a list row.
package com.andview.refreshview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows are the subclass's rows plus a load-more row (type -1, last) when a load-more
 * view is set.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_FOOTER = -1;

    public static final int VIEW_TYPE_NORMAL = -4;

    private View loadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** Rows of the subclass, without the load-more row. */
    public abstract int getAdapterItemCount();

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER && loadMoreView != null) {
            detach(loadMoreView);
            return getViewHolder(loadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (!isLoadMore(position)) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public final int getItemCount() {
        return getAdapterItemCount() + (loadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMore(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    boolean isLoadMore(int position) {
        return loadMoreView != null && position == getItemCount() - 1;
    }

    static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Always null: no refresh-header row. */
    public View getRefreshHeaderView() {
        return null;
    }

    public View getLoadMoreView() {
        return loadMoreView;
    }

    /** The load-more row spans the list's width. */
    public void setCustomLoadMoreView(View loadMoreView) {
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        this.loadMoreView = loadMoreView;
        notifyDataSetChanged();
    }
}
