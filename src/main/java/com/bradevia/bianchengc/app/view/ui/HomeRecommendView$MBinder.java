package com.bradevia.bianchengc.app.view.ui;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import app.util.ViewBinder;

/**
 * Assigns the grid, title and link Elements by resource id; initArrts reads titleText and
 * llAllLesson.
 */
public class HomeRecommendView$MBinder<T extends HomeRecommendView> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext maxActivity, ViewBinder.ViewFinder finder, Object source, final T target) {
        Object obj;
        obj = finder.findView(maxActivity, source, R.id.rv_recommends);
        target.rvRecommends = (Element) obj;
        obj = finder.findView(maxActivity, source, R.id.title_text);
        target.titleText = (Element) obj;
        obj = finder.findView(maxActivity, source, R.id.ll_all_lesson);
        target.llAllLesson = (Element) obj;
    }

    /**
     * Clears all three references held by the target.
     */
    public void unBind(T target) {
        target.rvRecommends = null;
        target.titleText = null;
        target.llAllLesson = null;
    }
}
