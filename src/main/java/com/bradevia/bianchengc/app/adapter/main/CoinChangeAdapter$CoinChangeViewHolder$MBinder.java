/*
 * Finds the coin-exchange row's button, image and three text views by id, casts them to Element
 * and stores them on a CoinChangeViewHolder. unBind resets each of the five fields to null, so the
 * holder stops referencing the row's views.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class CoinChangeAdapter$CoinChangeViewHolder$MBinder<T extends CoinChangeAdapter.CoinChangeViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object object, T target) {
        target.btnChange = (Element) finder.find(context, object, R.id.btn_change);
        target.ivChangeImage = (Element) finder.find(context, object, R.id.iv_change_image);
        target.tvName = (Element) finder.find(context, object, R.id.tv_name);
        target.tvDetail = (Element) finder.find(context, object, R.id.tv_detail);
        target.tvDescription = (Element) finder.find(context, object, R.id.tv_description);
    }

    public void unBind(T target) {
        target.btnChange = null;
        target.ivChangeImage = null;
        target.tvName = null;
        target.tvDetail = null;
        target.tvDescription = null;
    }
}
