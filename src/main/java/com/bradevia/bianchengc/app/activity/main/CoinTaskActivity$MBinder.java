/*
 * Copies the four view elements of the coin task screen out of the layout into a
 * CoinTaskActivity's fields, and clears them again. bind resolves each resource id through the
 * supplied finder and casts the result to Element; the untyped unBind casts its argument and
 * delegates to the typed one.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class CoinTaskActivity$MBinder<T extends CoinTaskActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object object, T target) {
        target.rvDayTask = (Element) finder.find(activityContext, object,  R.id.rv_day_task);
        target.givUser = (Element) finder.find(activityContext, object,  R.id.giv_user);
        target.llNewTask = (Element) finder.find(activityContext, object,  R.id.ll_new_task);
        target.rvNewUserTask = (Element) finder.find(activityContext, object,  R.id.rv_newuser_task);
    }

    public void unBind(T target) {
        target.rvDayTask = null;
        target.givUser = null;
        target.llNewTask = null;
        target.rvNewUserTask = null;
    }

    public void unBind(Object object) {
        unBind((T) object);
    }
}
