/*
 * Copies the four view elements of the password screen from the inflated layout into the
 * activity's package-private fields. unBind sets those same fields back to null, so the fields are
 * only usable between the two calls.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class SettingPasswordActivity$MBinder<T extends SettingPasswordActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.et_old_password = (Element)finder.find(context, source, R.id.et_old_password);
        target.iv_clear = (Element)finder.find(context, source, R.id.iv_clear);
        target.et_new_password = (Element)finder.find(context, source, R.id.et_new_password);
        target.et_re_newpassword = (Element)finder.find(context, source, R.id.et_re_newpassword);
    }

    /**
     * Clears exactly the fields bind filled, so the activity no longer holds views of a torn-down
     * layout.
     */
    public void unBind(T target) {
        target.et_old_password = null;
        target.iv_clear = null;
        target.et_new_password = null;
        target.et_re_newpassword = null;
    }
}
