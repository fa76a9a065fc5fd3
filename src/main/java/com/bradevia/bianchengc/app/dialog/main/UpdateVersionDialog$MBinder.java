/*
 * Binds the five view fields of an UpdateVersionDialog to views found by resource id in its
 * layout, casting each one to Element. unBind sets the same fields to null, so both lists must
 * change together.
 */
package com.bradevia.bianchengc.app.dialog.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class UpdateVersionDialog$MBinder<T extends UpdateVersionDialog> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext aCtx, ViewBinder.ViewFinder finder, Object source, T target) {

        target.ll_action_box = (Element) finder.findView(aCtx, source, R.id.ll_action_box);
        target.pbUpdate = (Element) finder.findView(aCtx, source, R.id.pbUpdate);
        target.tv_version = (Element) finder.findView(aCtx, source, R.id.tv_version);
        target.btn_later = (Element) finder.findView(aCtx, source, R.id.btn_later);
        target.btn_update = (Element) finder.findView(aCtx, source, R.id.btn_update);


    }

    public void unBind(T target) {
        
        target.ll_action_box = null;
        target.pbUpdate = null;
        target.tv_version = null;
        target.btn_later = null;
        target.btn_update = null;

    }
}
