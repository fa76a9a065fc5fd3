/*
 * Fills a MyOrderActivity's three view fields from the inflated layout by resource id, and nulls
 * the same three on unbind so the activity no longer holds those elements.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import app.util.ViewBinder;

public class MyOrderActivity$MBinder<T extends MyOrderActivity> implements ViewBinder.Binder<T>{

    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T target) {
        target.rv_main = (Element) finder.find(activityContext, source, R.id.rv_main);
        target.rl_main = (Element) finder.find(activityContext, source, R.id.rl_main);
        target.ll_no_data = (Element) finder.find(activityContext, source, R.id.ll_no_data);
    }

    public void unBind(T target){
        target.rv_main = null;
        target.rl_main = null;
        target.ll_no_data = null;
    }

    /**
     * Untyped overload that casts the target and delegates to the typed unBind.
     */
    public void unBind(Object target){
        unBind((T) target);
    }
}
