/*
 * Binds WebBrowserActivity's wlMain field to the R.id.wlMain view through the ViewFinder, and
 * unBind clears it so the view reference is released.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class WebBrowserActivity$MBinder<T extends WebBrowserActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object object, T target) {
        target.wlMain = finder.find(context, object, R.id.wlMain);
    }

    public void unBind(T target) {
        target.wlMain = null;
    }
}
