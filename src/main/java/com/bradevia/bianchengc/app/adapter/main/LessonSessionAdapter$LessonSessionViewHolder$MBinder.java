/*
 * Fills and clears the three Element fields of a LessonSessionAdapter.LessonSessionViewHolder.
 * bind looks each view id up through the supplied ViewFinder in source and casts the result to
 * Element, and unBind sets the same fields back to null.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LessonSessionAdapter$LessonSessionViewHolder$MBinder<T extends LessonSessionAdapter.LessonSessionViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(final ActivityContext activityContext, final ViewBinder.ViewFinder viewFinder, final Object source, final T holder) {
        holder.rvLessonItem = (Element) viewFinder.find(activityContext, source, R.id.rv_lesson_item);
        holder.llSplitNext = (Element) viewFinder.find(activityContext, source, R.id.ll_split_next);
        holder.tvName = (Element) viewFinder.find(activityContext, source, R.id.tv_lesson_session_name);
    }

    public void unBind(final T holder) {
        holder.rvLessonItem = null;
        holder.llSplitNext = null;
        holder.tvName = null;
    }

    /**
     * Casts the untyped source to the holder type and delegates to the typed unBind, so a source
     * of any other type throws ClassCastException.
     */
    public void unBind(final Object source) {
        unBind((T) (LessonSessionAdapter.LessonSessionViewHolder) source);
    }
}
