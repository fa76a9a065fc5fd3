/*
 * Fills the eight view fields of a GoldInfoView with Elements found by id in source, and clears
 * them again.
 */
package com.bradevia.bianchengc.app.view.ui;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;

import app.util.ViewBinder;

public class GoldInfoView$MBinder<T extends GoldInfoView> implements ViewBinder.Binder<T> {
    public GoldInfoView$MBinder() {
    }

    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.tvGoldCoin = (Element)finder.find(context, source, R.id.tv_gold_coin);
        target.tvChangeCoin = (Element)finder.find(context, source, R.id.tv_change_coin);
        target.tvRechargeCoin = (Element)finder.find(context, source, R.id.tv_recharge_coin);
        target.llUserInfo = (Element)finder.find(context, source, R.id.ll_user_info);
        target.ivAvatar = (Element)finder.find(context, source, R.id.iv_avatar);
        target.tvNickname = (Element)finder.find(context, source, R.id.tv_nickname);
        target.tvVipStatus = (Element)finder.find(context, source, R.id.tv_vip_status);
        target.tvDownloadScore = (Element)finder.find(context, source, R.id.tv_download_score);
    }

    /**
     * Clears every bound field. Calling GoldInfoView methods that use these fields afterwards
     * throws NullPointerException.
     */
    public void unBind(T target) {
        target.tvGoldCoin = null;
        target.tvChangeCoin = null;
        target.tvRechargeCoin = null;
        target.llUserInfo = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvVipStatus = null;
        target.tvDownloadScore = null;
    }

    /**
     * Casts and delegates. A target that is not a GoldInfoView raises ClassCastException.
     */
    public void unBind(Object target) {
        this.unBind((T) ((GoldInfoView) target));
    }
}
