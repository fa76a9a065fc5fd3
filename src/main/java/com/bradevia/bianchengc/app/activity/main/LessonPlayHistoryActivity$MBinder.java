/*
 * Binds the play history screen's list view and its "no data" view into the activity's fields by
 * resource id, and clears both fields again on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LessonPlayHistoryActivity$MBinder<T extends LessonPlayHistoryActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.rvMyLessonPlayHistory = (Element) finder.find(context, source, R.id.rv_my_lesson_play_history);
        target.tvNodata = (Element) finder.find(context, source, R.id.tv_nodata);
    }

    /**
     * After this call both fields are null, so any later load() on the same activity would fail.
     */
    public void unBind(T target) {
        target.rvMyLessonPlayHistory = null;
        target.tvNodata = null;
    }
}
