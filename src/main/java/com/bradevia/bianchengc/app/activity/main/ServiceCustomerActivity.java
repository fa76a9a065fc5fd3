/*
 * Shows a customer service screen that fills two labels from the cached AppVersionInfo and wires
 * two rows to the contact methods of CustomerServiceHelper.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import app.account.CustomerServiceHelper;

import model.AppVersionInfo;

import app.web.PrivacyController;

public class ServiceCustomerActivity extends BaseActivity {
    public static void open() {
        BaseActivity.open(ServiceCustomerActivity.class);
    }

    Element rl_action_connect_qqkefu;

    Element tv_qq;

    Element rl_action_weixin;

    Element tv_weixin;

    CustomerServiceHelper customerServiceManager;

    @Override
    protected void onInit() {
        showNavBar("联系客服",true);
        customerServiceManager = CustomerServiceHelper.create(activityContext);

        // Uses the update info already cached instead of fetching it, so the two labels show the
        // numbers from the last load.
        AppVersionInfo info = PrivacyController.create(activityContext).getCachedUpdateInfo();
        tv_qq.text(info.getQqNumber());
        tv_weixin.text(info.getWeChatNumber());

        // Both click handlers use the helper assigned above, so that assignment must come before
        // any row can be tapped.
        rl_action_connect_qqkefu.click(v -> {
            customerServiceManager.contactByQq();
        });

        rl_action_weixin.click(v -> {
            customerServiceManager.contactByWeChat();
        });
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_service_customer;
    }


}
