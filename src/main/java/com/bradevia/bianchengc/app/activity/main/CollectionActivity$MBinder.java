/*
 * Copies the refresh container, the empty-state text and the list element of the collection screen
 * into a CollectionActivity's fields, looking each id up through the supplied finder. unBind sets
 * all three back to null, and its untyped overload casts before delegating.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class CollectionActivity$MBinder<T extends CollectionActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object object, T target) {
        target.rlMain = (Element) finder.find(activityContext, object,  R.id.rl_main);
        target.tvEmpty = (Element) finder.find(activityContext, object,  R.id.tv_empty);
        target.rvMain = (Element) finder.find(activityContext, object,  R.id.rv_main);
    }

    public void unBind(T target) {
        target.rlMain = null;
        target.tvEmpty = null;
        target.rvMain = null;
    }

    public void unBind(Object object) {
        unBind((T) object);
    }
}
