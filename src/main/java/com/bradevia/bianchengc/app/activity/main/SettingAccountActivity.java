/*
 * Lets a logged-in user bind a phone number or an email, chosen by the int extra "type", and
 * optionally set a password in the same save. onInit picks the mode, fills the field from the
 * current UserModel and hooks the nav bar's save text to ProfileService.updateProfile. The shared
 * callback refreshes the user and closes the screen on success. A text watcher and the clear icon
 * keep iv_clear visible only while the account field holds non-blank text.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.model.prop.UserModel;

import app.account.AccountAuthService;
import app.account.ProfileService;

import callback.ResultCallback;

import result.ApiResult;

/**
 * 绑定账号
 */
public class SettingAccountActivity extends BaseActivity {
    /**
     * Values passed to open() and stored in the "type" extra; onInit treats any value other than
     * Phone as email mode.
     */
    public static final int Phone = 410;
    public static final int Email = 420;

    /**
     * Does nothing when no user is logged in; otherwise it starts this screen from the current
     * BaseActivity with the given type.
     */
    public static void open(int type) {
        if (AccountAuthService.create(currentContext).isLoggedIn()) {
            Intent intent = new Intent(currentContext.getContext(), SettingAccountActivity.class);
            intent.putExtra("type", type);
            currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
        }
    }

    Element ll_password;

    Element et_password;

    Element et_re_password;

    Element et_account;

    Element iv_clear;

    Element tv_tip;

    int type;
    /**
     * Set once in onInit. When true, the save handlers send both password fields; otherwise they
     * pass null for both.
     */
    boolean isSetPwd = false;

    @Override
    protected void onInit() {
        // A missing extra defaults to phone mode.
        type = getIntent().getIntExtra("type", Phone);
        UserModel user = AccountAuthService.create(activityContext).getUser();
        // The password fields are only shown while no email and no phone is bound yet
        if(activityContext.util().strings().isBlank(user.getEmail()) && activityContext.util().strings().isBlank(user.getMobile())){
            isSetPwd = true;
            ll_password.visible(View.VISIBLE);
        } else {
            isSetPwd = false;
            ll_password.visible(View.GONE);
        }

        ResultCallback asyncManagerListener = new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // Only a successful update leads to refreshUser. The inner callback then closes
                // loading, finishes the screen and shows the saved toast, whatever the refresh
                // result is.
                if (apiResult.isSuccess()) {
                    AccountAuthService.create(activityContext).refreshUser(new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            closeLoading();
                            finish();
                            activityContext.toast("保存成功");
                        }
                    });

                } else {
                    // On failure the server message is shown and the screen stays open for another
                    // try.
                    activityContext.toast(apiResult.getMessage());
                    closeLoading();
                }
            }
        };

        if (type == Phone) {
            et_account.toView(EditText.class).setHint("请输入手机号码");
            showNavBar("绑定手机", true);
            tv_tip.text("小提示：绑定后可以使用手机号登录");
            et_account.text(user.getMobile());
            getNavBar().setRightTextClickListener(v -> {
                String pwd = null;
                String rePwd = null;
                if (isSetPwd) {
                    pwd = et_password.text();
                    rePwd = et_re_password.text();
                }
                openLoading();
                // In phone mode the account text goes in the third argument, and in email mode
                // (below) in the fourth; the remaining profile slots stay null.
                ProfileService.create(activityContext).updateProfile(null, null, et_account.text(), null, pwd,rePwd,asyncManagerListener);
            });
        } else {
            et_account.toView(EditText.class).setHint("请输入邮箱");
            showNavBar("绑定邮箱", true);
            tv_tip.text("小提示：绑定后可以使用邮箱登录");
            et_account.text(user.getEmail());
            getNavBar().setRightTextClickListener(v -> {
                String pwd = null;
                String rePwd = null;
                if (isSetPwd) {
                    pwd = et_password.text();
                    rePwd = et_re_password.text();
                }
                openLoading();
                ProfileService.create(activityContext).updateProfile(null, null, null,et_account.text(), pwd,rePwd,asyncManagerListener);
            });
        }
        getNavBar().setRightText("保存");

        et_account.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClear();
            }
        });

        iv_clear.click(v -> {
            et_account.text("");
            updateClear();
        });
    }

    /**
     * Shows the clear icon only when the account field holds non-blank text. It is called from the
     * watcher after each edit and again after the clear tap.
     */
    void updateClear() {
        if (activityContext.util().strings().isBlank(et_account.text())) {
            iv_clear.visible(View.GONE);
        } else {
            iv_clear.visible(View.VISIBLE);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_account;
    }
}
