/*
 * Fills the four Element fields of a CoinRechargeAdapter view holder by looking up their view ids
 * through the given finder, and clears them again in unBind.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class CoinRechargeAdapter$CoinRechargeViewHolder$MBinder<T extends CoinRechargeAdapter.CoinRechargeViewHolder> implements ViewBinder.Binder<T> {

    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T holder) {
        // Each result is cast to Element, so the finder must return that type for these ids.
        holder.ivImage= (Element) finder.find(context, source, R.id.iv_image);
        holder.tvCoin= (Element) finder.find(context, source, R.id.tv_coin);
        holder.tvTitle= (Element) finder.find(context, source, R.id.tv_title);
        holder.rlAction= (Element) finder.find(context, source, R.id.rl_action);
    }

    public void unBind(T holder) {
        holder.ivImage = null;
        holder.tvCoin = null;
        holder.tvTitle = null;
        holder.rlAction = null;
    }

}
