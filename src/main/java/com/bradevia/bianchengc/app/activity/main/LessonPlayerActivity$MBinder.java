/*
 * Connects a LessonPlayerActivity's fields to views in its layout. bind looks up each resource id
 * through the supplied ViewFinder and stores the result, cast to Element, in the matching field.
 * unBind sets those same fields back to null. Both methods cover the same fifteen fields, so a
 * field added to one belongs in the other as well.
 */
package com.bradevia.bianchengc.app.activity.main;

import app.util.ViewBinder;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;

public class LessonPlayerActivity$MBinder<T extends LessonPlayerActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.llVip = (Element) finder.find(context, source, R.id.ll_vip);
        target.llDownloadFile = (Element) finder.find(context, source, R.id.ll_download_file);
        // videoPlayer is not set here; onInit takes it from this playerMain Element.
        target.playerMain = (Element) finder.find(context, source, R.id.player_main);
        target.rlLessonFooter = (Element) finder.find(context, source, R.id.rl_lesson_footer);
        target.scrollableLayout = (Element) finder.find(context, source, R.id.scrollableLayout);
        target.tabBarMain = (Element) finder.find(context, source, R.id.tab_bar_main);
        target.btn_unlock = (Element) finder.find(context, source, R.id.btn_unlock);
        target.btn_hasunlock = (Element) finder.find(context, source, R.id.btn_hasunlock);
        target.btn_download = (Element) finder.find(context, source, R.id.btn_download);
        target.ll_service = (Element) finder.find(context, source, R.id.ll_service);
        target.ll_collect = (Element) finder.find(context, source, R.id.ll_collect);
        target.iv_lesson_detail_collect = (Element) finder.find(context, source, R.id.iv_lesson_detail_collect);
        target.ll_share = (Element) finder.find(context, source, R.id.ll_share);
        target.iv_download_lesson_file = (Element) finder.find(context, source, R.id.iv_download_lesson_file);
        target.iv_share_free = (Element) finder.find(context, source, R.id.iv_share_free);

    }

    /**
     * Clears every field that bind assigned, so the activity no longer holds those Elements.
     * Unlike bind, it needs no context or finder.
     */
    public void unBind(T target) {
        target.llVip = null;
        target.llDownloadFile = null;
        target.playerMain = null;
        target.rlLessonFooter = null;
        target.scrollableLayout = null;
        target.tabBarMain = null;
        target.btn_unlock = null;
        target.btn_hasunlock = null;
        target.btn_download = null;
        target.ll_service = null;
        target.ll_collect = null;
        target.iv_lesson_detail_collect = null;
        target.ll_share = null;
        target.iv_download_lesson_file = null;
        target.iv_share_free = null;

    }
}
