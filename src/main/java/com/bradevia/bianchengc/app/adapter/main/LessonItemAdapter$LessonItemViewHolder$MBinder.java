/*
 * Fills the lock icon and name Element fields of a LessonItemAdapter view holder through the given
 * finder, and clears both in unBind; the name field reads the tv_lesson_item_name id.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LessonItemAdapter$LessonItemViewHolder$MBinder<T extends LessonItemAdapter.LessonItemViewHolder> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T holder) {
        holder.ivLocked = (Element) finder.find(context, source, R.id.iv_locked);
        holder.tvName = (Element) finder.find(context, source, R.id.tv_lesson_item_name);
    }

    public void unBind(T holder) {
        holder.ivLocked = null;
        holder.tvName = null;
    }

}
