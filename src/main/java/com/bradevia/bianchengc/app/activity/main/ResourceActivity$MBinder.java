/*
 * Binds the twelve Element fields of a ResourceActivity to layout views by resource id, and nulls
 * all twelve on unbind. Each id is in snake case and its field is the camel-case form (rl_download
 * becomes rlDownload). ResourceActivity dereferences these fields in onInit and in inView after
 * every load, so bind must have filled them first. A field added there needs a line in both bind
 * and unBind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;
import app.util.ViewBinder;

public class ResourceActivity$MBinder<T extends ResourceActivity> implements ViewBinder.Binder<T>{

    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object source, T target) {
        target.rlDownload = (Element) finder.find(activityContext, source, R.id.rl_download);
        target.tvCollection = (Element) finder.find(activityContext, source, R.id.tv_collection);
        target.ivCollection = (Element) finder.find(activityContext, source, R.id.iv_collection);
        target.tvDownload = (Element) finder.find(activityContext, source, R.id.tv_download);
        target.tvTitle = (Element) finder.find(activityContext, source, R.id.tv_title);
        target.tvUserNickname = (Element) finder.find(activityContext, source, R.id.tv_user_nickname);
        target.tvDownloadCount = (Element) finder.find(activityContext, source, R.id.tv_download_count);
        target.tvConsume = (Element) finder.find(activityContext, source, R.id.tv_consume);
        target.tvKtVip = (Element) finder.find(activityContext, source, R.id.tv_kt_vip);
        target.llCollect = (Element) finder.find(activityContext, source, R.id.ll_collect);
        target.wvResourceDetail = (Element) finder.find(activityContext, source, R.id.wv_resource_detail);
        target.llShare = (Element) finder.find(activityContext, source, R.id.ll_share);
    }

    public void unBind(T target){
        target.rlDownload = null;
        target.tvCollection = null;
        target.ivCollection = null;
        target.tvDownload = null;
        target.tvTitle = null;
        target.tvUserNickname = null;
        target.tvDownloadCount = null;
        target.tvConsume = null;
        target.tvKtVip = null;
        target.llCollect = null;
        target.wvResourceDetail = null;
        target.llShare = null;
    }

    /**
     * Untyped overload that casts the target and forwards to the typed unBind.
     */
    public void unBind(Object target){
        unBind((T) target);
    }
}
