/*
 * Assigns the four Element fields of a HomeRecommendArticleView from views found by resource id,
 * and unBind sets them back to null. onInit reads rvRecommends, ll_all_lesson and title_text, so
 * binding must be done before it runs.
 */
package com.bradevia.bianchengc.app.view.ui;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import app.util.ViewBinder;

public class HomeRecommendArticleView$MBinder<T extends HomeRecommendArticleView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, final T target) {
        target.rvRecommends = (Element) finder.findView(activityContext, source, R.id.rv_recommends);
        target.ll_header = (Element) finder.findView(activityContext, source, R.id.ll_header);
        target.ll_all_lesson = (Element) finder.findView(activityContext, source, R.id.ll_all_lesson);
        target.title_text = (Element) finder.findView(activityContext, source, R.id.title_text);
    }

    public void unBind(T target) {
        target.rvRecommends = null;
        target.ll_header = null;
        target.ll_all_lesson = null;
        target.title_text = null;
    }
}
