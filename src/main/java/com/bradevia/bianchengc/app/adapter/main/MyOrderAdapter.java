/*
 * Lists coin orders, and each row shows the order id, title, time, price and a colored payment
 * status, with cancel and pay actions for unpaid orders. onBind writes these fields and then
 * attaches click handlers that read the same CoinOrderModel. Cancelling calls
 * ContentListLoader.cancelOrder behind a loading overlay. On success it sets the model's status to
 * -1 and asks for the row to be bound again, which hides the actions and shows the cancelled
 * state.
 */
package com.bradevia.bianchengc.app.adapter.main;

import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.activity.main.CoinOrderActivity;

import app.account.ContentListLoader;
import model.CoinOrderModel;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

public class MyOrderAdapter extends BaseAdapter<MyOrderAdapter.MyOrderViewHolder, CoinOrderModel>{

    public MyOrderAdapter(ActivityContext context) {
        super(context);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_order;
    }

    @Override
    public void onBind(MyOrderViewHolder holder, int position, CoinOrderModel data) {

        holder.tv_orderid.text(data.getOrderId());
        holder.tv_title.text(data.getTitle());
        holder.tv_ordertime.text(data.getOrderTime());

        // Tapping the order id copies it to the clipboard and confirms with a toast.
        holder.tv_orderid.click(view -> {
            max.clipboardText(data.getOrderId());
            max.toast("订单编号已经复制！");
        });

        Element ll_box = holder.ll_box;
        // Only the first row gets top padding equal to the common_space_bg_white_radius dimension.
        // Every other row is reset to 0 because holders are reused across positions.
        if(position == 0){
            ll_box.paddingTop(max.dimenResId(R.dimen.common_space_bg_white_radius));
        }else {
            ll_box.paddingTop(0);
        }

        // A cash price takes precedence over a coin price. For example, price 0 and coin 30 shows
        // "30学习币", and price 0 with coin 0 shows "￥0".
        if(data.getPrice() > 0 || data.getCoin() <= 0){
            holder.tv_pay_price.text("￥" + data.getPrice() );
        }else if(data.getCoin() > 0){
            holder.tv_pay_price.text(data.getCoin() + "学习币");
        }

        // Status 1 means paid, 0 unpaid and -1 cancelled, and only an unpaid order shows the
        // action box. A status outside these three leaves the box and label as the last binding
        // set them.
        if(data.getStatus() == 1){
            holder.rl_action_box.visible(View.GONE);
            holder.tv_status.text("已支付");
            holder.tv_status.textColorResId(R.color.colorOrderPayYes);
        }else if(data.getStatus() == 0){
            holder.rl_action_box.visible(View.VISIBLE);
            holder.tv_status.text("未支付");
            holder.tv_status.textColorResId(R.color.colorOrderPayNo);
        }else if(data.getStatus() == -1){
            holder.rl_action_box.visible(View.GONE);
            holder.tv_status.text("已取消");
            holder.tv_status.textColorResId(R.color.colorOrderPayCancel);
        }

        holder.tv_order_cancel.click(view -> {
            // Both the cancel and pay handlers check the status when the tap happens, so a row
            // already cancelled through this adapter ignores further taps.
            if(data.getStatus() == 0){
                max.confirm("确定要取消订单吗？", () -> {
                    max.getActivity(BaseActivity.class).openLoading();
                    ContentListLoader.create(max).cancelOrder(data.getOrderId(), result -> {
                        // The loading overlay is closed before the result is checked, so it is
                        // dismissed on both success and failure.
                        max.closeLoading();
                        if(result.isSuccess()){
                            data.setStatus(-1);
                            notifyItemChanged(position);
                        }else{
                            max.toast("订单取消失败");
                        }
                    });
                }, () -> {
                });
            }
        });

        holder.tv_order_pay.click(view -> {
            if(data.getStatus() == 0){
                CoinOrderActivity.open(data.getOrderId());
            }
        });
    }

    public static class MyOrderViewHolder extends BaseViewHolder {
        Element ll_box;
        Element tv_orderid;
        Element tv_status;
        Element tv_title;
        Element tv_pay_price;
        Element tv_ordertime;
        Element rl_action_box;
        Element tv_order_cancel;
        Element tv_order_pay;

        public MyOrderViewHolder(View2 itemView) {
            super(itemView);
        }
    }
}
