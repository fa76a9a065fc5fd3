/*
 * Binder that looks up the home tab's content view and its refresh container by id and stores them
 * in the fragment's fields.
 */
package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class HomeTabMainFragment$MBinder<T extends HomeTabMainFragment> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T t) {
        t.content = (Element) finder.findView(activityContext, source, R.id.content);
        t.rl_main = (Element) finder.findView(activityContext, source, R.id.rl_main);
    }

    /**
     * Drops both view references so the fragment no longer keeps them.
     */
    public void unBind(T t) {
        t.content = null;
        t.rl_main = null;
    }
}
