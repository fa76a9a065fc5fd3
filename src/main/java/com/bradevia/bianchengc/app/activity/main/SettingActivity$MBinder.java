/*
 * Binds the twelve views of the settings screen into SettingActivity's fields by resource id and
 * clears them on unbind, so the activity's labels and click handlers can reach each row directly.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class SettingActivity$MBinder<T extends SettingActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder viewFinder, Object obj, T t) {
        // Each lookup passes the context and source object to the finder and casts the result to
        // Element. Each assignment writes a separate field, so the order of the twelve does not
        // matter.
        t.rl_action_setting_user = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_setting_user);
        t.rl_action_cache = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_cache);
        t.tv_cache = (Element) viewFinder.findView(activityContext, obj, R.id.tv_cache);
        t.iv_avatar = (Element) viewFinder.findView(activityContext, obj, R.id.iv_avatar);
        t.tv_app_version = (Element) viewFinder.findView(activityContext, obj, R.id.tv_app_version);
        t.ll_user = (Element) viewFinder.findView(activityContext, obj, R.id.ll_user);
        t.ll_user_setting = (Element) viewFinder.findView(activityContext, obj, R.id.ll_user_setting);
        t.rl_action_change_user = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_change_user);
        t.rl_action_logout = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_logout);
        t.rl_action_switch_cache = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_switch_cache);
        t.tv_switch_cache = (Element) viewFinder.findView(activityContext, obj, R.id.tv_switch_cache);
        t.rl_action_check_version = (Element) viewFinder.findView(activityContext, obj, R.id.rl_action_check_version);
    }

    /**
     * Nulls the same twelve fields that bind set, so any later use of them in the activity would
     * find null.
     */
    public void unBind(T t) {
        t.rl_action_setting_user = null;
        t.rl_action_cache = null;
        t.tv_cache = null;
        t.iv_avatar = null;
        t.tv_app_version = null;
        t.ll_user = null;
        t.ll_user_setting = null;
        t.rl_action_change_user = null;
        t.rl_action_logout = null;
        t.rl_action_switch_cache = null;
        t.tv_switch_cache = null;
        t.rl_action_check_version = null;
    }

    public void unBind(Object obj) {
        // The cast erases to SettingActivity; any other object throws ClassCastException.
        unBind((T) obj);
    }
}
