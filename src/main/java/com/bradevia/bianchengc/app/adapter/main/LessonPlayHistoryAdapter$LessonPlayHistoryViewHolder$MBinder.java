/*
 * Fills the title, item name, picture and action-area Element fields of a LessonPlayHistoryAdapter
 * view holder through the given finder, and clears them in unBind.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LessonPlayHistoryAdapter$LessonPlayHistoryViewHolder$MBinder<T extends LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T holder) {
        holder.tvTitle = (Element) finder.find(context, source, R.id.tv_title);
        holder.tvItemName = (Element) finder.find(context, source, R.id.tv_item_name);
        holder.ivPic = (Element) finder.find(context, source, R.id.iv_pic);
        // The action-area field keeps its underscore name, rl_action, matching the layout id it
        // reads.
        holder.rl_action = (Element) finder.find(context, source, R.id.rl_action);
    }

    public void unBind(T holder) {
        holder.tvTitle = null;
        holder.tvItemName = null;
        holder.ivPic = null;
        holder.rl_action = null;
    }

}
