/*
 * Binds CoinChangeModel entries into exchange rows and turns the button click into a confirmed
 * exchange. The constructor's isChangeVip flag decides, for the whole adapter, whether confirming
 * calls CoinRechargeManager.changeVip or changeCoin. Either call shows a loading indicator. Its
 * callback hides the indicator, refreshes the host CoinChangeActivity's balance on success and
 * toasts the server's message.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.CoinChangeActivity;

import model.CoinChangeModel;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

import dialog.ConfirmDialog;

import app.account.CoinRechargeManager;

import callback.ResultCallback;
import result.ApiResult;

public class CoinChangeAdapter extends BaseAdapter<CoinChangeAdapter.CoinChangeViewHolder, CoinChangeModel> {
    boolean isChangeVip;
    /**
     * One manager is created in the constructor and shared by every row's click handler.
     */
    CoinRechargeManager walletManager;

    public CoinChangeAdapter(ActivityContext context, boolean isChangeVip) {
        super(context);
        this.isChangeVip = isChangeVip;
        walletManager = CoinRechargeManager.create(context);
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, final CoinChangeModel coinChangeModel) {
        holder.tvName.text(coinChangeModel.getName());
        // The raw coin value is shown here, while the confirm prompt below shows its absolute
        // value.
        holder.tvDetail.text("消耗学习币 " + coinChangeModel.getCoin());
        holder.tvDescription.text(coinChangeModel.getDescription());
        holder.ivChangeImage.loadImageFadeIn(coinChangeModel.getImage());
        holder.btnChange.click(new View2.OnClickListener() {

            @Override
            public void onClick(View2 item) {
                String msg;
                ConfirmDialog.ConfirmListener confirmListener;
                ConfirmDialog.ConfirmListener cancleConfirmListener;
                if (isChangeVip) {
                    // Math.abs keeps the prompt positive if the coin value is stored as a negative
                    // change, so -50 reads as 50. Both branches build the same prompt and differ
                    // only in which manager call runs on confirm.
                    msg = "确定要消耗" + Math.abs(coinChangeModel.getCoin()) + "学习币，" + coinChangeModel.getName() + "吗？";

                    confirmListener = new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onClick() {
                            // The loading indicator opened here is closed first thing in the
                            // callback, whether or not the request succeeded.
                            context.openLoading();
                            walletManager.changeVip(coinChangeModel.getId(), new ResultCallback() {

                                @Override
                                public void onResult(ApiResult result) {
                                    context.closeLoading();
                                    if (result.isSuccess()) {
                                        // The balance is reloaded only when the adapter sits in
                                        // CoinChangeActivity; in any other host a success only
                                        // shows the toast.
                                        if (context.getActivity() instanceof CoinChangeActivity) {
                                            context.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                        }
                                    }
                                    // The toast is shown for success and failure alike, so the
                                    // server's message is the only feedback on failure.
                                    context.toast(result.getMessage());
                                }
                            });
                        }
                    };
                    cancleConfirmListener = new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onClick() {
                        }
                    };
                } else {
                    msg = "确定要消耗" + Math.abs(coinChangeModel.getCoin()) + "学习币，" + coinChangeModel.getName() + "吗？";
                    confirmListener = new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onClick() {

                            context.openLoading();
                            // This follows the same flow as the VIP branch, but exchanges the item
                            // through changeCoin with its id.
                            walletManager.changeCoin(coinChangeModel.getId(), new ResultCallback() {

                                @Override
                                public void onResult(ApiResult result) {
                                    context.closeLoading();
                                    if (result.isSuccess()) {
                                        if (context.getActivity() instanceof CoinChangeActivity) {
                                            context.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                        }
                                    }
                                    context.toast(result.getMessage());
                                }
                            });
                        }
                    };
                    cancleConfirmListener = new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onClick() {
                        }
                    };
                }
                // Nothing is sent until the user confirms; the cancel listener does nothing, so
                // dismissing the dialog leaves the balance untouched.
                context.confirm(msg, confirmListener, cancleConfirmListener);

            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_change;
    }

    public static class CoinChangeViewHolder extends BaseAdapter.BaseViewHolder {

        Element btnChange;
        Element ivChangeImage;
        Element tvName;
        Element tvDetail;
        Element tvDescription;
        public CoinChangeViewHolder(View2 root) {
            super(root);
        }
    }
}
