/*
 * Binds the share-to-unlock screen's progress text, image and share button into the activity's
 * fields by resource id, and nulls them on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LessonShareFreeActivity$MBinder<T extends LessonShareFreeActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.tv_share_info = (Element) finder.find(context, source, R.id.tv_share_info);
        target.iv_img = (Element) finder.find(context, source, R.id.iv_img);
        target.btn_download = (Element) finder.find(context, source, R.id.btn_download);
    }

    /**
     * The activity must not touch these three fields after this, including from a share callback
     * that arrives late.
     */
    public void unBind(T target) {
        target.tv_share_info = null;
        target.iv_img = null;
        target.btn_download = null;
    }
}
