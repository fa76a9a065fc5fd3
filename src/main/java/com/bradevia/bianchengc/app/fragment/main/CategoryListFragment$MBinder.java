/*
 * Generated-style binder that looks up the category list's two views by id and stores them in the
 * fragment's fields.
 */
package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class CategoryListFragment$MBinder<T extends CategoryListFragment> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T t) {
        t.rvList = (Element) finder.findView(activityContext, source, R.id.rv_list);
        t.rl_list = (Element) finder.findView(activityContext, source, R.id.rl_list);
    }

    /**
     * Clears the references so the fragment no longer holds views after they are gone.
     */
    public void unBind(T t) {
        t.rvList = null;
        t.rl_list = null;
    }
}
