/*
 * Binds the name field and the clear icon of the nickname screen into SettingNicknameActivity, and
 * nulls both on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class SettingNicknameActivity$MBinder<T extends SettingNicknameActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder viewFinder, Object obj, T t) {
        // Both lookups must yield Elements, or the cast fails.
        t.et_name = (Element) viewFinder.findView(activityContext, obj, R.id.et_name);
        t.iv_clear = (Element) viewFinder.findView(activityContext, obj, R.id.iv_clear);
    }

    public void unBind(T t) {
        t.et_name = null;
        t.iv_clear = null;
    }

    public void unBind(Object obj) {
        // The cast erases to SettingNicknameActivity, so any other object throws
        // ClassCastException.
        unBind((T) obj);
    }
}
