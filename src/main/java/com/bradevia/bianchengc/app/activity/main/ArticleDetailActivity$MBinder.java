/*
 * Fills the eleven view fields of ArticleDetailActivity from their layout ids through the
 * ViewFinder and sets them back to null on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;

import app.util.ViewBinder;

/**
 * Binds the views of {@link ArticleDetailActivity}.
 */
public class ArticleDetailActivity$MBinder<T extends ArticleDetailActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T target) {
        // Every lookup is cast to Element, including the web view, image and container ids, so
        // each must yield an Element or the cast fails.
        target.wvArticleDetail = (Element) finder.find(activityContext, source, R.id.wv_article_detail);
        target.tvUpdateTime = (Element) finder.find(activityContext, source, R.id.tv_update_time);
        target.tvTitle = (Element) finder.find(activityContext, source, R.id.tv_title);
        target.ivAuthorAvatar = (Element) finder.find(activityContext, source, R.id.iv_author_avatar);
        target.tvAuthorNickname = (Element) finder.find(activityContext, source, R.id.tv_author_nickname);
        target.llCollect = (Element) finder.find(activityContext, source, R.id.ll_collect);
        target.tvCollection = (Element) finder.find(activityContext, source, R.id.tv_collection);
        target.ivCollection = (Element) finder.find(activityContext, source, R.id.iv_collection);
        target.tvReadCount = (Element) finder.find(activityContext, source, R.id.tv_read_count);
        target.llShare = (Element) finder.find(activityContext, source, R.id.ll_share);
        target.rlMain = (Element) finder.find(activityContext, source, R.id.rl_main);
    }

    public void unBind(T target) {
        // Once this runs, any later use of these fields by the activity's callbacks meets null.
        target.wvArticleDetail = null;
        target.tvUpdateTime = null;
        target.tvTitle = null;
        target.ivAuthorAvatar = null;
        target.tvAuthorNickname = null;
        target.llCollect = null;
        target.tvCollection = null;
        target.ivCollection = null;
        target.tvReadCount = null;
        target.llShare = null;
        target.rlMain = null;
    }

    public void unBind(Object target) {
        // Untyped entry point. The cast erases to ArticleDetailActivity, so any other object
        // throws ClassCastException.
        unBind((T) target);
    }
}
