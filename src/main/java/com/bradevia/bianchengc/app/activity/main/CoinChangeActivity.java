/*
 * Shows the screen where coins are exchanged for VIP, with a gold info header, a VIP due-date line
 * and a vertical list of exchange options from the server. onInit sets the header's load listener,
 * opens a loading indicator and asks CoinRechargeManager for the consume list. On success the list
 * goes to a CoinChangeAdapter; on failure the server message is toasted and the screen closes.
 */
package com.bradevia.bianchengc.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.adapter.main.CoinChangeAdapter;
import com.bradevia.bianchengc.app.view.ui.GoldInfoView;
import com.bradevia.bianchengc.model.prop.AuthResultModel;

import java.util.List;

import callback.ResultCallback;
import app.account.AccountAuthService;
import app.account.CoinRechargeManager;
import app.account.CustomerServiceHelper;
import result.ApiResult;
import app.web.StatsController;

public class CoinChangeActivity extends BaseActivity {
    Element givUser;
    Element rvChangeVip;
    Element tvVipDue;

    CoinRechargeManager walletManager;
    CoinChangeAdapter coinConsumeAdapter;

    /**
     * Opens the screen only when checkLogin on the current context returns true; otherwise this
     * call does nothing.
     */
    public static void open() {
        if (AccountAuthService.create(currentContext).checkLogin()) {
            BaseActivity.open(CoinChangeActivity.class);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs a page event with the same code 600 as the click event logged in onInit, sent when
        // the screen is torn down.
        StatsController.create(activityContext).logPageEvent("600","进入学习币兑换页面");
    }

    @Override
    protected void onInit() {
        StatsController.create(activityContext).logClickEvent("600","进入学习币兑换页面");
        showNavBar("兑换VIP", true);
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, view -> {
            CustomerServiceHelper.create(activityContext).openCustomerService();
        });

        walletManager = CoinRechargeManager.get(activityContext);

        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideButtonChange();
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel authResultModel) {
                if(authResultModel == null) {
                    tvVipDue.text("");
                } else if(authResultModel.getUser().isVip()) {
                    // A permanent VIP gets no expiry line, and this branch does not touch the
                    // text, so whatever tvVipDue held before stays.
                    if(!authResultModel.getUser().isForeverVip()) {
                        tvVipDue.text("（VIP到期时间："+authResultModel.getUser().getVipTime()+"）");
                    }
                } else {
                    tvVipDue.text("");
                }
            }
        });

        activityContext.openLoading();
        walletManager.loadConsumeList(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The indicator is closed before either branch, so it goes away on success and
                // failure alike.
                activityContext.closeLoading();

                if (result.isSuccess()) {
                    coinConsumeAdapter = new CoinChangeAdapter(activityContext, true);

                    // The data is read as a raw List. The adapter is created only here, so
                    // coinConsumeAdapter stays null until a load succeeds.
                    coinConsumeAdapter.setDataSource(result.getData(List.class));

                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext.getContext());
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                } else {
                    activityContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }

    public void reloadGoldInfo() {
        // Lets other code re-fetch the header; it does not reload the exchange list.
        givUser.toGoldInfoView().reload();
    }
}
