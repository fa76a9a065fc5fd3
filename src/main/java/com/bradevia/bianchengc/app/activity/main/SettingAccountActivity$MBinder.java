/*
 * Binds the six views of the account binding screen into SettingAccountActivity's fields by
 * resource id, and nulls all six on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class SettingAccountActivity$MBinder<T extends SettingAccountActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder viewFinder, Object obj, T t) {
        // Each field gets the finder's result for its id, cast to Element. onInit calls methods on
        // these fields, so every one of the six must be found.
        t.ll_password = (Element) viewFinder.findView(activityContext, obj, R.id.ll_password);
        t.et_password = (Element) viewFinder.findView(activityContext, obj, R.id.et_password);
        t.et_re_password = (Element) viewFinder.findView(activityContext, obj, R.id.et_re_password);
        t.et_account = (Element) viewFinder.findView(activityContext, obj, R.id.et_account);
        t.iv_clear = (Element) viewFinder.findView(activityContext, obj, R.id.iv_clear);
        t.tv_tip = (Element) viewFinder.findView(activityContext, obj, R.id.tv_tip);
    }

    public void unBind(T t) {
        t.ll_password = null;
        t.et_password = null;
        t.et_re_password = null;
        t.et_account = null;
        t.iv_clear = null;
        t.tv_tip = null;
    }

    /**
     * Resolves to unBind(T) after a cast that erases to SettingAccountActivity, so any other
     * object fails with ClassCastException.
     */
    public void unBind(Object obj) {
        unBind((T) obj);
    }
}
