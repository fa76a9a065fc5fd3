/*
 * Copies four views from the customer service layout into the matching ServiceCustomerActivity
 * fields, and sets them back to null on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class ServiceCustomerActivity$MBinder<T extends ServiceCustomerActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder viewFinder, Object obj, T t) {
        // Each lookup passes the context and source object to the finder with the view's id, and
        // the cast requires the finder to return an Element.
        t.rl_action_connect_qqkefu = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_connect_qqkefu);
        t.tv_qq = (Element) viewFinder.findView(activityContext, obj, R.id.tv_qq);
        t.rl_action_weixin = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_weixin);
        t.tv_weixin = (Element) viewFinder.findView(activityContext, obj, R.id.tv_weixin);
    }

    public void unBind(T t) {
        t.rl_action_connect_qqkefu = null;
        t.tv_qq = null;
        t.rl_action_weixin = null;
        t.tv_weixin = null;
    }

    public void unBind(Object obj) {
        // The cast erases to ServiceCustomerActivity, so any other object throws
        // ClassCastException here.
        unBind((T) obj);
    }
}
