/*
 * Shows the coin recharge screen: the user's gold info header and a three-column grid of recharge
 * options loaded from the server. onInit hides the header's recharge button and loads the list
 * through CoinRechargeManager into a CoinRechargeAdapter, toasting and closing on failure. It also
 * listens for the CoinRechargeActivityGoldInfoReload event that CoinOrderActivity fires after a
 * successful payment, and reloads the header each time.
 */
package com.bradevia.bianchengc.app.activity.main;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.adapter.main.CoinRechargeAdapter;
import com.bradevia.bianchengc.app.view.ui.GoldInfoView;

import java.util.List;

import callback.ResultCallback;
import core.EventCenter;
import app.account.CoinRechargeManager;
import result.ApiResult;
import app.web.StatsController;

public class CoinRechargeActivity extends BaseActivity {
    Element givUser;
    Element rvRechargeGold;

    CoinRechargeManager walletManager;
    CoinRechargeAdapter coinRechargeAdapter;

    /**
     * Unlike CoinChangeActivity.open, this starts the screen without a login check.
     */
    public static void open() {
        currentContext.getActivity(BaseActivity.class).startActivityAnimate(CoinRechargeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Page event with code 700, matching the click event logged at the start of onInit.
        StatsController.create(activityContext).logPageEvent("700","进入充值页面");
    }

    @Override
    protected void onInit() {
        StatsController.create(activityContext).logClickEvent("700","进入充值页面");
        showNavBar("学习币充值", true);

        walletManager = CoinRechargeManager.get(activityContext);

        // Hides the header's own recharge button while this screen is showing.
        givUser.toView(GoldInfoView.class).hideButtonRecharge();

        activityContext.openLoading();
        walletManager.loadRechargeList(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                activityContext.closeLoading();

                if (result.isSuccess()) {
                    coinRechargeAdapter = new CoinRechargeAdapter(activityContext);
                    coinRechargeAdapter.setDataSource(result.getData(List.class));

                    rvRechargeGold.toView(RecyclerView.class).setAdapter(coinRechargeAdapter);
                    // A span count of 3 puts the options in rows of three, so seven options give
                    // rows of 3, 3 and 1.
                    GridLayoutManager layoutManager = new GridLayoutManager(activityContext.getContext(), 3);
                    rvRechargeGold.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvRechargeGold.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    activityContext.toast(result.getMessage());
                    finish();
                }
            }
        });

        // Each event reloads only the header; the recharge list is not fetched again.
        activityContext.setEvent("CoinRechargeActivityGoldInfoReload", new EventCenter.EventListener() {
            @Override
            public void onEvent(EventCenter.Event event) {
                givUser.toView(GoldInfoView.class).reload();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }

}
