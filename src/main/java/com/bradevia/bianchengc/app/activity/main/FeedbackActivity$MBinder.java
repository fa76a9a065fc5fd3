/*
 * Copies the feedback text input of the feedback screen into a FeedbackActivity's et_content field
 * through the supplied finder. unBind sets it back to null, and the untyped overload casts first.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class FeedbackActivity$MBinder<T extends FeedbackActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object object, T target) {
        target.et_content = (Element) finder.find(activityContext, object,  R.id.et_content);
    }

    public void unBind(T target) {
        target.et_content = null;
    }

    public void unBind(Object object) {
        unBind((T) object);
    }
}
