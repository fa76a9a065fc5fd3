/*
 * Assigns the eleven Element fields of a RegisterActivity from the inflated layout by resource id,
 * and nulls the same eleven on unbind. Four fields camel-case their ids (btnRegister from
 * btn_register) and the rest keep the id exactly as written. A field added to RegisterActivity
 * needs a matching line in both bind and unBind; otherwise it stays null after binding or keeps
 * its element after unbinding.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import app.util.ViewBinder;

public class RegisterActivity$MBinder<T extends RegisterActivity> implements ViewBinder.Binder<T>{

    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T target) {
        target.btnRegister = (Element) finder.find(activityContext, source, R.id.btn_register);
        target.etUsername = (Element) finder.find(activityContext, source, R.id.et_username);
        target.etPassword = (Element) finder.find(activityContext, source, R.id.et_password);
        target.etRepassword = (Element) finder.find(activityContext, source, R.id.et_repassword);
        target.rule = (Element) finder.find(activityContext, source, R.id.rule);
        target.user = (Element) finder.find(activityContext, source, R.id.user);
        target.cb_agree = (Element) finder.find(activityContext, source, R.id.cb_agree);
        target.textView1 = (Element) finder.find(activityContext, source, R.id.textView1);
        target.ll_form_box = (Element) finder.find(activityContext, source, R.id.ll_form_box);
        target.gouxuantongyi = (Element) finder.find(activityContext, source, R.id.gouxuantongyi);
        target.rl_privacy = (Element) finder.find(activityContext, source, R.id.rl_privacy);
    }

    public void unBind(T target){
        target.btnRegister = null;
        target.etUsername = null;
        target.etPassword = null;
        target.etRepassword = null;
        target.rule = null;
        target.user = null;
        target.cb_agree = null;
        target.textView1 = null;
        target.ll_form_box = null;
        target.gouxuantongyi = null;
        target.rl_privacy = null;
    }

    /**
     * Untyped entry point that casts the target and forwards to the typed unBind.
     */
    public void unBind(Object target){
        unBind((T) target);
    }
}
