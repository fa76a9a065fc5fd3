/*
 * Fills the animated image field of JPHeaderView from the inflated layout by id, and clears that
 * field again on unBind.
 */
package com.bradevia.bianchengc.app.view.main;

import com.bradevia.bianchengc.R;

import max.main.ActivityContext;

import app.util.ViewBinder;

@SuppressWarnings("unchecked")
public class JPHeaderView$MBinder<T extends JPHeaderView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder f, Object source, T c) {
        c.iv_loading = f.find(activityContext, source, R.id.iv_loading);
    }

    public void unBind(T c) {
        c.iv_loading = null;
    }
}
