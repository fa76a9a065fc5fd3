/*
 * Fills the six Element fields of a HomeContentView by looking up each view by resource id, and
 * clears them again in unBind. HomeContentView's onInit and reload use these fields, so bind has
 * to run before either of them.
 */
package com.bradevia.bianchengc.app.view.ui;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import app.util.ViewBinder;

public class HomeContentView$MBinder<T extends HomeContentView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, final T target) {
        target.ll_entry_box = (Element) finder.findView(activityContext, source, R.id.ll_entry_box);
        target.iv_banner_img = (Element) finder.findView(activityContext, source, R.id.iv_banner_img);
        target.ll_banner_entry_box = (Element) finder.findView(activityContext, source, R.id.ll_banner_entry_box);
        target.banner = (Element) finder.findView(activityContext, source, R.id.banner);
        target.hrvLesson = (Element) finder.findView(activityContext, source, R.id.hrv_lesson);
        target.recommendArticleView = (Element) finder.findView(activityContext, source, R.id.ra_1);
    }

    /**
     * Nulls every field that bind set. The reload path and the load callbacks in HomeContentView
     * use these fields, so they must not run after this.
     */
    public void unBind(T target) {
        target.ll_entry_box = null;
        target.iv_banner_img = null;
        target.ll_banner_entry_box = null;
        target.banner = null;
        target.hrvLesson = null;
        target.recommendArticleView = null;
    }
}
