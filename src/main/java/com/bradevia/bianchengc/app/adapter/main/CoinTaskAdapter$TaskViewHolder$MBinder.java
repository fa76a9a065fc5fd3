/*
 * Fills the six Element fields of a CoinTaskAdapter view holder by looking up their view ids
 * through the given finder, and nulls them again in unBind.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class CoinTaskAdapter$TaskViewHolder$MBinder<T extends CoinTaskAdapter.TaskViewHolder> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T holder) {
        // Each lookup is cast to Element, so the finder must return that type for all six ids.
        holder.ivTaskImage = (Element) finder.find(context, source, R.id.iv_task_image);
        holder.tvName = (Element) finder.find(context, source, R.id.tv_name);
        holder.tvDetail = (Element) finder.find(context, source, R.id.tv_detail);
        holder.tvDescription = (Element) finder.find(context, source, R.id.tv_description);
        holder.btnDo = (Element) finder.find(context, source, R.id.btn_do);
        holder.tvFinish = (Element) finder.find(context, source, R.id.tv_finish);
    }

    /**
     * Clears the same six fields bind set, dropping the holder's references to its views.
     */
    public void unBind(T holder) {
        holder.ivTaskImage = null;
        holder.tvName= null;
        holder.tvDetail= null;
        holder.tvDescription= null;
        holder.btnDo= null;
        holder.tvFinish= null;
    }

}
