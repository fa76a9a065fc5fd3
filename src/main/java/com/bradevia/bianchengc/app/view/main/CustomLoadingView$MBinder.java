/*
 * Fills the loading web view field of CustomLoadingView from the inflated layout by id, and clears
 * that field again on unBind.
 */
package com.bradevia.bianchengc.app.view.main;

import com.bradevia.bianchengc.R;

import max.main.ActivityContext;

import app.util.ViewBinder;

@SuppressWarnings("unchecked")
public class CustomLoadingView$MBinder<T extends CustomLoadingView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder f, Object source, T c) {
        c.wvLoading = f.find(activityContext, source, R.id.wvLoading);
    }

    public void unBind(T c) {
        c.wvLoading = null;
    }
}
