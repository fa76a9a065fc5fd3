package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class TaoDetailActivity$MBinder<T extends TaoDetailActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext finder, ViewBinder.ViewFinder source, Object provider, T target) {
        target.rlTaobaoLoading = (Element)source.find(finder, provider, R.id.rl_taobao_loading);
        target.ivImage = (Element)source.find(finder, provider, R.id.iv_image);
        target.tvClick = (Element)source.find(finder, provider, R.id.tv_click);
        target.tvTitile = (Element)source.find(finder, provider, R.id.tv_titile);
        target.tvPrice = (Element)source.find(finder, provider, R.id.tv_price);
        target.rlBuy = (Element)source.find(finder, provider, R.id.rl_buy);
        target.wvTaoDetail = (Element)source.find(finder, provider, R.id.wv_tao_detail);
        target.tvOldPrice = (Element)source.find(finder, provider, R.id.tv_old_price);
        target.tvQuan = (Element)source.find(finder, provider, R.id.tv_quan);
    }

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
