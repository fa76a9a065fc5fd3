/*
 * Binder that looks up the session list by id for the lesson outline fragment and clears it on
 * unbind.
 */
package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LessonOutlineFragment$MBinder<T extends LessonOutlineFragment> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T t) {
        t.rvSession = (Element) finder.findView(activityContext, source, R.id.rv_lesson_session);
    }

    public void unBind(T t) {
        t.rvSession = null;
    }
}
