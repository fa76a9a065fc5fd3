/*
 * Registration screen that requires the agreement checkbox to be ticked. It registers with the
 * entered username and both passwords, then logs in with the same credentials and closes once that
 * login succeeds. The nav bar's right text leaves for the login screen, and two links open privacy
 * texts. The gouxuantongyi hint appears when register is tapped with the box unticked, and it
 * hides again whenever the checkbox or its label is tapped.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.view.View;
import android.widget.CheckBox;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.FrameActivity;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import callback.ResultCallback;
import app.web.PrivacyController;
import app.account.AccountAuthService;
import max.main.ActivityContext;
import max.main.View2;
import result.ApiResult;

public class RegisterActivity extends BaseActivity {

    /**
     * Created in onInit and used for both the register call and the follow-up login call.
     */
    AccountAuthService userAuthManager;

    public static void open(ActivityContext activityContext) {
        activityContext.getActivity(FrameActivity.class)
                .startActivityAnimate(RegisterActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_register;
    }

    Element btnRegister;
    Element etUsername;
    Element etPassword;
    Element etRepassword;
    Element rule;
    Element user;
    Element cb_agree;
    Element textView1;
    Element ll_form_box;
    Element gouxuantongyi;
    Element rl_privacy;

    @Override
    protected void onInit() {

        userAuthManager = AccountAuthService.create(activityContext);

        showNavBar("", true);

        // The privacy block starts visible and the consent hint starts hidden; only a register tap
        // with the box unticked shows the hint again.
        rl_privacy.visible(View.VISIBLE);
        gouxuantongyi.visible(View.GONE);

        getNavBar().setRightText("登录");
        getNavBar().setRightTextClickListener(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                // The screen is finished before LoginActivity opens, so going back from login does
                // not return here.
                finish();
                LoginActivity.open();
            }
        });

        btnRegister.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {

                // The keyboard is hidden before the checkbox test, so it closes even when
                // registration is refused.
                activityContext.inputHide(ll_form_box);

                if (!cb_agree.toView(CheckBox.class).isChecked()) {
                    gouxuantongyi.visible(View.VISIBLE);
                    return;
                }

                openLoading();

                final String username = etUsername.text();
                final String password = etPassword.text();
                final String repassword = etRepassword.text();

                // The entered texts are sent as-is, with no local checks, and the fourth argument
                // is an empty string.
                userAuthManager.registerWithCode(username, password, repassword, "", new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {

                            // 注册成功开始尝试登录
                            userAuthManager.loginWithPassword(username, password, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {

                                    if (result.isSuccess()) {
                                        finish();
                                    } else {
                                        activityContext.toast(result.getMessage());
                                    }

                                    // The loading overlay stays open across both calls and is
                                    // closed here once, whether the login succeeded or not; a
                                    // register failure closes it in the else branch instead.
                                    closeLoading();
                                }
                            });

                        } else {
                            closeLoading();
                            activityContext.toast(result.getMessage());
                        }
                    }
                });
            }
        });

        rule.click(v -> PrivacyController.create(activityContext).showPrivacy());
        user.click(v -> PrivacyController.create(activityContext).showUserPrivacy());

        // A tap on the label hides the consent hint and then forwards a click to the checkbox.
        textView1.click(v -> {
            gouxuantongyi.visible(View.GONE);
            cb_agree.click();
        });
        cb_agree.click(v -> {
            gouxuantongyi.visible(View.GONE);
        });
    }

}
