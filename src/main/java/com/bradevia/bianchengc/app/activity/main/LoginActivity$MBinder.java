/*
 * Binds the login screen's ten views into the LoginActivity fields by resource id. These are the
 * register and login buttons, the username and password inputs, the agreement checkbox, its label,
 * the two policy links, the "please agree" warning and the privacy row. unBind sets each of those
 * fields back to null.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LoginActivity$MBinder<T extends LoginActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.btnRegist = (Element) finder.find(context, source, R.id.btn_regist);
        target.etUsername = (Element) finder.find(context, source, R.id.et_username);
        target.etPassword = (Element) finder.find(context, source, R.id.et_password);
        target.btnLogin = (Element) finder.find(context, source, R.id.btn_login);
        target.cb_agree = (Element) finder.find(context, source, R.id.cb_agree);
        target.textView1 = (Element) finder.find(context, source, R.id.textView1);
        target.rule = (Element) finder.find(context, source, R.id.rule);
        target.user = (Element) finder.find(context, source, R.id.user);
        target.gouxuantongyi = (Element) finder.find(context, source, R.id.gouxuantongyi);
        target.rl_privacy = (Element) finder.find(context, source, R.id.rl_privacy);
    }

    /**
     * Every field that bind assigns is nulled here, so after this call the click listeners set up
     * in onInit must not run against these views.
     */
    public void unBind(T target) {
        target.btnRegist = null;
        target.etUsername = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.cb_agree = null;
        target.textView1 = null;
        target.rule = null;
        target.user = null;
        target.gouxuantongyi = null;
        target.rl_privacy = null;
    }
}
