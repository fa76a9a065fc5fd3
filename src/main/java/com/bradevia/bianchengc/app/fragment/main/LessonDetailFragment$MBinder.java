/*
 * Binder for the lesson detail screen: it looks up the scroll view, title, counters, action icons,
 * VIP image, author, recommendations and content web view by id and stores them in the fragment's
 * Element fields. unBind clears the same fields, so the two methods must list the same set of
 * views.
 */
package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class LessonDetailFragment$MBinder<T extends LessonDetailFragment> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T t) {
        t.svMain = (Element) finder.findView(activityContext, source, R.id.sv_main);
        t.llRecommends = (Element) finder.findView(activityContext, source, R.id.ll_recommends);
        t.rvRecommends = (Element) finder.findView(activityContext, source, R.id.rv_recommends);
        t.tvTitle = (Element) finder.findView(activityContext, source, R.id.tv_lesson_detail_title);
        t.tvCount = (Element) finder.findView(activityContext, source, R.id.tv_lesson_detail_count);
        t.tvClick = (Element) finder.findView(activityContext, source, R.id.tv_lesson_detail_click);
        t.ivCollect = (Element) finder.findView(activityContext, source, R.id.iv_lesson_detail_collect);
        t.ivShare = (Element) finder.findView(activityContext, source, R.id.iv_lesson_detail_share);
        t.vip_image = (Element) finder.findView(activityContext, source, R.id.vip_image);
        t.tvLessonDetailAuthor = (Element) finder.findView(activityContext, source, R.id.tv_lesson_detail_author);
        t.wvContent = (Element) finder.findView(activityContext, source, R.id.wv_lesson_detail_content);
    }

    public void unBind(T t) {
        t.svMain = null;
        t.llRecommends = null;
        t.rvRecommends = null;
        t.tvTitle = null;
        t.tvCount = null;
        t.tvClick = null;
        t.ivCollect = null;
        t.ivShare = null;
        t.vip_image = null;
        t.tvLessonDetailAuthor = null;
        t.wvContent = null;
    }
}
