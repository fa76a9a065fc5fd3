/*
 * About screen. It shows the app version, plus the QQ number and an email row that copies the
 * address to the clipboard when cached update info exists. The QQ row opens customer service.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import model.AppVersionInfo;

import app.web.PrivacyController;

import app.account.CustomerServiceHelper;

public class AboutActivity extends BaseActivity {
    /**
     * Relies on BaseActivity.currentContext being set, as BaseActivity.open does.
     */
    public static void open() {
        BaseActivity.open(AboutActivity.class);
    }

    /**
     * Source of the cached update info read in onInit.
     */
    PrivacyController appManager;
    Element tv_version;
    Element tv_qq;
    Element tv_email;
    Element rl_action_connect_qqkefu;
    Element rl_action_email;

    @Override
    protected int onLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onInit() {
        appManager = PrivacyController.create(activityContext);
        showNavBar("关于我们", true);
        final AppVersionInfo appVersionInfo = appManager.getCachedUpdateInfo();
        tv_version.text("V" + activityContext.appVersion());
        // Without cached info, the QQ and email texts keep their layout values and the email row
        // gets no click handler.
        if (appVersionInfo != null) {
            tv_qq.text(appVersionInfo.getQq());
            tv_email.text(appVersionInfo.getEmail());
            rl_action_email.click(v -> {
                activityContext.clipboardText(appVersionInfo.getEmail());
                activityContext.toast("邮箱已经复制到粘贴板！");
            });
        }

        rl_action_connect_qqkefu.click(v -> {
            CustomerServiceHelper.create(activityContext).openCustomerService();
        });
    }
}
