/*
 * Fills AboutActivity's view fields by looking up each layout id through the given ViewFinder, and
 * nulls them again on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;

import app.util.ViewBinder;

/**
 * Binds the views of {@link AboutActivity}.
 */
public class AboutActivity$MBinder<T extends AboutActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T target) {
        // Each lookup is cast to Element, so every one of these ids must resolve to an Element or
        // the cast fails.
        target.tv_version = (Element) finder.find(activityContext, source, R.id.tv_version);
        target.tv_qq = (Element) finder.find(activityContext, source, R.id.tv_qq);
        target.tv_email = (Element) finder.find(activityContext, source, R.id.tv_email);
        target.rl_action_connect_qqkefu = (Element) finder.find(activityContext, source, R.id.rl_action_connect_qqkefu);
        target.rl_action_email = (Element) finder.find(activityContext, source, R.id.rl_action_email);
    }

    public void unBind(T target) {
        target.tv_version = null;
        target.tv_qq = null;
        target.tv_email = null;
        target.rl_action_connect_qqkefu = null;
        target.rl_action_email = null;
    }

    /**
     * Untyped entry point. The cast erases to AboutActivity, so passing any other object throws
     * ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
