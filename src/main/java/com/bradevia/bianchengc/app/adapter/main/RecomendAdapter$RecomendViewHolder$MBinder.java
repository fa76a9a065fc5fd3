/*
 * Fills and clears the seven Element fields of a RecomendAdapter.RecomendViewHolder. bind looks
 * each id up through the ViewFinder in source and casts it to Element, and unBind sets the same
 * seven fields back to null.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class RecomendAdapter$RecomendViewHolder$MBinder<T extends RecomendAdapter.RecomendViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(final ActivityContext activityContext, final ViewBinder.ViewFinder viewFinder, final Object source, final T holder) {
        holder.ivImage = (Element) viewFinder.find(activityContext, source, R.id.iv_image);
        // The pressed-image overlay is stored apart from the image itself, and RecomendAdapter
        // attaches its click handler to this overlay rather than to ivImage.
        holder.ivImagePress = (Element) viewFinder.find(activityContext, source, R.id.iv_image_press);
        holder.tvClick = (Element) viewFinder.find(activityContext, source, R.id.tv_click);
        holder.tvType = (Element) viewFinder.find(activityContext, source, R.id.tv_type);
        holder.tvTitle = (Element) viewFinder.find(activityContext, source, R.id.tv_title);
        holder.llTitleBox = (Element) viewFinder.find(activityContext, source, R.id.ll_title_box);
        holder.tvFree = (Element) viewFinder.find(activityContext, source, R.id.tv_free);
    }

    public void unBind(final T holder) {
        holder.ivImage = null;
        holder.ivImagePress = null;
        holder.tvClick = null;
        holder.tvType = null;
        holder.tvTitle = null;
        holder.llTitleBox = null;
        holder.tvFree = null;
    }

    /**
     * Casts the untyped source to the holder before delegating, so a source of any other type
     * throws ClassCastException.
     */
    public void unBind(final Object source) {
        unBind((T) (RecomendAdapter.RecomendViewHolder) source);
    }
}
