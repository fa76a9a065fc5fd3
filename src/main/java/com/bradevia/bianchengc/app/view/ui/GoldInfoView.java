/*
 * A layout showing the current user's coin balance, nickname, avatar, VIP status and resource-coin
 * count, with buttons to open the recharge and exchange screens. onInit creates an
 * AccountAuthService and calls reload, which asks the service to refresh the user. The reply fills
 * the views and reports the result to an optional OnLoadListener. The view fields are assigned by
 * GoldInfoView$MBinder, so the hide/show methods and reload need them bound first. The click
 * handlers log a stats event that depends on the hosting activity before opening the target
 * screen.
 */
package com.bradevia.bianchengc.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.CoinChangeActivity;
import com.bradevia.bianchengc.app.activity.main.CoinRechargeActivity;
import com.bradevia.bianchengc.app.activity.main.CoinTaskActivity;
import com.bradevia.bianchengc.model.prop.AuthResultModel;

import max.main.View2;
import max.main.android.widget.BaseLayout;

import app.web.StatsController;

import result.ApiResult;
import callback.ResultCallback;

import app.account.AccountAuthService;

public class GoldInfoView extends BaseLayout {
    Element tvGoldCoin;
    Element tvChangeCoin;
    Element tvRechargeCoin;
    Element llUserInfo;
    Element ivAvatar;
    Element tvNickname;
    Element tvVipStatus;
    Element tvDownloadScore;
    /**
     * Created in onInit. reload uses it, so reload must not be called before onInit.
     */
    AccountAuthService userAuthManager;
    OnLoadListener onLoadListener;

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These visibility helpers need the Element fields to be bound. Otherwise they throw
     * NullPointerException.
     */
    public void hideButtonChange() {
        tvChangeCoin.visible(GONE);
    }

    public void hideButtonRecharge() {
        tvRechargeCoin.visible(GONE);
    }

    public void hideUserInfo() {
        llUserInfo.visible(GONE);
    }

    @Override
    public void onInit() {
        this.userAuthManager = AccountAuthService.create(activityContext);
        this.reload();
        tvRechargeCoin.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 clicked) {
                // The event logged depends on the host activity. From any other activity the
                // recharge screen opens without a click event.
                if (activityContext.getActivity() instanceof CoinTaskActivity) {
                    StatsController.create(activityContext).logEvent("502", "点击任务页面充值");
                }
                if (activityContext.getActivity() instanceof CoinChangeActivity) {
                    StatsController.create(activityContext).logEvent("619", "点击兑换页面充值");
                }
                CoinRechargeActivity.open();
            }
        });
        tvChangeCoin.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 clicked) {
                if (activityContext.getActivity() instanceof CoinTaskActivity) {
                    StatsController.create(activityContext).logEvent("501", "点击任务页面兑换");
                }
                if (activityContext.getActivity() instanceof CoinRechargeActivity) {
                    StatsController.create(activityContext).logEvent("701", "点击充值页面兑换");
                }
                // Unlike the recharge button, this page event is logged on every exchange tap,
                // whatever the host activity.
                StatsController.create(activityContext).logPageEvent("700", "进入充值页面");
                CoinChangeActivity.open();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    public void reload() {
        this.userAuthManager.refreshUser(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // A successful reply is read from the service's cached auth result, not from the
                // ApiResult itself.
                if (result.isSuccess()) {
                    AuthResultModel authResultModel = userAuthManager.getAuthResult();
                    // A successful refresh without a user updates nothing and does not call the
                    // listener.
                    if (authResultModel != null && authResultModel.getUser() != null) {
                        tvGoldCoin.text(authResultModel.getUser().getCoin() + "个学习币");
                        tvNickname.text(authResultModel.getUser().getNickName());
                        ivAvatar.loadImageFadeIn(authResultModel.getUser().getAvatar(), true);
                        // Forever VIP is checked only for VIP users. VIP text is gold (#d39b15)
                        // and non-VIP text is grey (#888888).
                        if (authResultModel.getUser().isVip()) {
                            if (authResultModel.getUser().isForeverVip()) {
                                tvVipStatus.text("已开通永久VIP会员");
                            } else {
                                tvVipStatus.text("已开通VIP会员");
                            }
                            tvVipStatus.textColor(activityContext.util().color().parse("#d39b15"));
                        } else {
                            tvVipStatus.textColor(activityContext.util().color().parse("#888888"));
                            tvVipStatus.text("未开通VIP会员");
                        }
                        tvDownloadScore.text("剩余" + authResultModel.getUser().getDownloadScore() + "个资源币");
                        // The listener receives the full model only after every view has been
                        // filled.
                        if (onLoadListener != null) {
                            onLoadListener.onLoad(authResultModel);
                        }
                    }
                } else {
                    // On failure the listener gets null before the error message is shown as a
                    // toast.
                    if (onLoadListener != null) {
                        onLoadListener.onLoad(null);
                    }
                    activityContext.toast(result.getMessage());
                }
            }
        });
    }

    public void showUserInfo() {
        llUserInfo.visible(View.VISIBLE);
    }

    public interface OnLoadListener {
        void onLoad(AuthResultModel userInfo);
    }
}
