/*
 * Copies the nine view elements of the item-detail screen, including its web view and loading
 * overlay, from the inflated layout into TaoDetailActivity's fields. unBind nulls each of them
 * again, so the activity must not use the fields before bind or after unBind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class TaoDetailActivity$MBinder<T extends TaoDetailActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        // The overlay field name differs from its resource id in spelling only; each field is
        // matched to its id here, not by name.
        target.rlTaobaoLoading = (Element)finder.find(context, source, R.id.rl_taobao_loading);
        target.ivImage = (Element)finder.find(context, source, R.id.iv_image);
        target.tvClick = (Element)finder.find(context, source, R.id.tv_click);
        target.tvTitile = (Element)finder.find(context, source, R.id.tv_titile);
        target.tvPrice = (Element)finder.find(context, source, R.id.tv_price);
        target.rlBuy = (Element)finder.find(context, source, R.id.rl_buy);
        // The web view is bound as an Element too; the activity drives it through Element's web
        // methods.
        target.wvTaoDetail = (Element)finder.find(context, source, R.id.wv_tao_detail);
        target.tvOldPrice = (Element)finder.find(context, source, R.id.tv_old_price);
        target.tvQuan = (Element)finder.find(context, source, R.id.tv_quan);
    }

    /**
     * Clears the same nine fields in the same order as bind.
     */
    public void unBind(T target) {
        target.rlTaobaoLoading = null;
        target.ivImage = null;
        target.tvClick = null;
        target.tvTitile = null;
        target.tvPrice = null;
        target.rlBuy = null;
        target.wvTaoDetail = null;
        target.tvOldPrice = null;
        target.tvQuan = null;
    }
}
