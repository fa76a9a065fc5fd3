/*
 * Copies the eleven view elements of the account-and-security screen out of the inflated layout
 * into the activity's fields. It pairs each row container with the text view that shows its value.
 * unBind nulls every field again, so the activity may touch the fields only after bind and before
 * unBind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class SettingUserActivity$MBinder<T extends SettingUserActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.rl_action_avatar = (Element)finder.find(context, source, R.id.rl_action_avatar);
        target.iv_avatar = (Element)finder.find(context, source, R.id.iv_avatar);
        // ll_password is the container whose visibility the activity toggles, while
        // rl_action_password below is the row that gets the click handler. Both are bound
        // separately.
        target.ll_password = (Element)finder.find(context, source, R.id.ll_password);
        target.rl_action_nickname = (Element)finder.find(context, source, R.id.rl_action_nickname);
        target.tv_nickname = (Element)finder.find(context, source, R.id.tv_nickname);
        target.rl_action_phone = (Element)finder.find(context, source, R.id.rl_action_phone);
        target.tv_phone = (Element)finder.find(context, source, R.id.tv_phone);
        target.rl_action_email = (Element)finder.find(context, source, R.id.rl_action_email);
        target.tv_email = (Element)finder.find(context, source, R.id.tv_email);
        target.rl_action_password = (Element)finder.find(context, source, R.id.rl_action_password);
        // The delete-account row has no value text view, unlike nickname, phone and email.
        target.rl_action_delete_user = (Element)finder.find(context, source, R.id.rl_action_delete_user);
    }

    /**
     * Mirrors bind one-to-one; a field added to bind must also be cleared here.
     */
    public void unBind(T target) {
        target.rl_action_avatar = null;
        target.iv_avatar = null;
        target.ll_password = null;
        target.rl_action_nickname = null;
        target.tv_nickname = null;
        target.rl_action_phone = null;
        target.tv_phone = null;
        target.rl_action_email = null;
        target.tv_email = null;
        target.rl_action_password = null;
        target.rl_action_delete_user = null;
    }
}
