/*
 * Fills and clears the nine Element fields of a MyOrderAdapter.MyOrderViewHolder. bind looks each
 * id up through the ViewFinder in source and casts it to Element. unBind nulls the same fields so
 * the holder no longer refers to those views.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class MyOrderAdapter$MyOrderViewHolder$MBinder<T extends MyOrderAdapter.MyOrderViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(final ActivityContext activityContext, final ViewBinder.ViewFinder viewFinder, final Object source, final T holder) {
        // If find returns anything other than an Element, the cast on any of these lines throws
        // ClassCastException.
        holder.ll_box = (Element) viewFinder.find(activityContext, source, R.id.ll_box);
        holder.tv_orderid = (Element) viewFinder.find(activityContext, source, R.id.tv_orderid);
        holder.tv_status = (Element) viewFinder.find(activityContext, source, R.id.tv_status);
        holder.tv_title = (Element) viewFinder.find(activityContext, source, R.id.tv_title);
        holder.tv_pay_price = (Element) viewFinder.find(activityContext, source, R.id.tv_pay_price);
        holder.tv_ordertime = (Element) viewFinder.find(activityContext, source, R.id.tv_ordertime);
        holder.rl_action_box = (Element) viewFinder.find(activityContext, source, R.id.rl_action_box);
        holder.tv_order_cancel = (Element) viewFinder.find(activityContext, source, R.id.tv_order_cancel);
        holder.tv_order_pay = (Element) viewFinder.find(activityContext, source, R.id.tv_order_pay);
    }

    public void unBind(final T holder) {
        holder.ll_box = null;
        holder.tv_orderid = null;
        holder.tv_status = null;
        holder.tv_title = null;
        holder.tv_pay_price = null;
        holder.tv_ordertime = null;
        holder.rl_action_box = null;
        holder.tv_order_cancel = null;
        holder.tv_order_pay = null;
    }

    /**
     * Casts the untyped source to the holder and delegates to the typed unBind, so a source of any
     * other type throws ClassCastException.
     */
    public void unBind(final Object source) {
        unBind((T) (MyOrderAdapter.MyOrderViewHolder) source);
    }
}
