/*
 * Fills the nine view fields of an AgreeUserPrivacyDialog from its inflated layout and clears them
 * again. bind looks up each view by resource id through the supplied finder, casts it to Element
 * and writes it straight into the dialog's package-private fields. unBind sets the same fields
 * back to null, so the two methods must stay in step whenever a view is added to or removed from
 * the dialog.
 */
package com.bradevia.bianchengc.app.dialog.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class AgreeUserPrivacyDialog$MBinder<T extends AgreeUserPrivacyDialog> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext aCtx, ViewBinder.ViewFinder finder, Object source, T target) {

        // Each result is cast to Element, so a lookup that returns any other type throws
        // ClassCastException here.
        target.tv_user = (Element) finder.findView(aCtx, source, R.id.tv_user);
        target.tv_privacy = (Element) finder.findView(aCtx, source, R.id.tv_privacy);
        target.btn_no_agree = (Element) finder.findView(aCtx, source, R.id.btn_no_agree);
        target.btn_agree = (Element) finder.findView(aCtx, source, R.id.btn_agree);
        target.wv_privacy = (Element) finder.findView(aCtx, source, R.id.wv_privacy);
        target.ll_privacy = (Element) finder.findView(aCtx, source, R.id.ll_privacy);
        target.ll_home = (Element) finder.findView(aCtx, source, R.id.ll_home);
        target.iv_back = (Element) finder.findView(aCtx, source, R.id.iv_back);
        target.tv_title = (Element) finder.findView(aCtx, source, R.id.tv_title);


    }

    public void unBind(T target) {
        
        // After this, any code still touching these fields sees null and must not run.
        target.tv_user = null;
        target.tv_privacy = null;
        target.btn_no_agree = null;
        target.btn_agree = null;
        target.wv_privacy = null;
        target.ll_privacy = null;
        target.ll_home = null;
        target.iv_back = null;
        target.tv_title = null;

    }
}
