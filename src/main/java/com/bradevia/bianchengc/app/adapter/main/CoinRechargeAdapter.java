/*
 * Shows coin recharge products as list rows and starts a purchase when a row's action area is
 * tapped. onBind writes the coin amount, name and image into the holder's Element fields, which
 * the matching binder fills. It then attaches a click listener that asks CoinRechargeManager to
 * create an order for the product and, on success, opens CoinOrderActivity with the new order's
 * id.
 */
package com.bradevia.bianchengc.app.adapter.main;

import android.widget.ImageView;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.CoinOrderActivity;

import result.ApiResult;
import callback.ResultCallback;
import app.account.CoinRechargeManager;
import model.CoinOrderModel;
import model.CoinProductModel;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

public class CoinRechargeAdapter extends BaseAdapter<CoinRechargeAdapter.CoinRechargeViewHolder, CoinProductModel> {
    public CoinRechargeAdapter(ActivityContext context) {
        super(context);
    }

    @Override
    public void onBind(CoinRechargeViewHolder holder, int index, CoinProductModel productModel) {
        // A product with coin 100 shows as "+100".
        holder.tvCoin.text("+" + productModel.getCoin());
        holder.tvTitle.text(productModel.getName());
        ImageView ivImage = holder.ivImage.toView(ImageView.class);
        context.element(ivImage).loadImageFadeIn(productModel.getImage());

        holder.rlAction.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 v) {
                context.openLoading();
                CoinRechargeManager.getInstance(context).createOrder(productModel.getId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        // The loading indicator opened before the request is closed first, on both
                        // the success and failure paths.
                        context.closeLoading();
                        if (result.isSuccess()) {
                            CoinOrderActivity.open(result.getData(CoinOrderModel.class).getId());
                        } else {
                            // On failure the server's message is shown and no screen opens.
                            context.toast(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_recharge;
    }

    public static class CoinRechargeViewHolder extends BaseAdapter.BaseViewHolder {
        Element ivImage;
        Element tvCoin;
        Element tvTitle;
        Element rlAction;

        public CoinRechargeViewHolder(View2 itemView) {
            super(itemView);
        }
    }
}
