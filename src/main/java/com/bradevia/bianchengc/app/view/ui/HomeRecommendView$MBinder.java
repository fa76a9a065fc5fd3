/*
 * Binds the grid, title and link Elements of a HomeRecommendView by resource id, and unBind clears
 * them. The llAllLesson click handler and load's result callback use the bound fields as well.
 */
package com.bradevia.bianchengc.app.view.ui;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import app.util.ViewBinder;

/**
 * Assigns the grid, title and link Elements by resource id; initAttrs reads titleText and
 * llAllLesson.
 */
public class HomeRecommendView$MBinder<T extends HomeRecommendView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, final T target) {
        target.rvRecommends = (Element) finder.findView(activityContext, source, R.id.rv_recommends);
        target.titleText = (Element) finder.findView(activityContext, source, R.id.title_text);
        target.llAllLesson = (Element) finder.findView(activityContext, source, R.id.ll_all_lesson);
    }

    /**
     * After this, a pending load callback or a click on the link would reach null fields.
     */
    public void unBind(T target) {
        target.rvRecommends = null;
        target.titleText = null;
        target.llAllLesson = null;
    }
}
