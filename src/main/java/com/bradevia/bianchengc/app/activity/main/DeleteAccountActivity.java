/*
 * Lets a logged-in user delete their account by entering account and password and then confirming.
 * The navigation bar's submit text opens a confirm dialog, and confirming sends the credentials to
 * ProfileService.deleteAccount. On success the local session is logged out and the screen closes.
 * On failure the server message is shown and the inputs stay for another try.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import max.main.View2;

import dialog.ConfirmDialog;

import app.account.AccountAuthService;
import app.account.ProfileService;

import callback.ResultCallback;

import result.ApiResult;

public class DeleteAccountActivity extends BaseActivity {
    Element et_account, et_password;
    /**
     * Does nothing when no user is logged in. Uses the static BaseActivity.currentContext as the
     * launching context.
     */
    public static void open(){
        if(AccountAuthService.create(BaseActivity.currentContext).isLoggedIn()) {
            Intent intent = new Intent(BaseActivity.currentContext.getContext(), DeleteAccountActivity.class);
            BaseActivity.currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
        }
    }

    /**
     * Kept so the success callback can clear the local login after the server deletes the account.
     */
    AccountAuthService userAuthManager;
    @Override
    protected void onInit() {
        userAuthManager = AccountAuthService.create(activityContext);
        showNavBar("注销账号",true);
        getNavBar().setRightText("提交");

        getNavBar().setRightTextClickListener(new View2.OnClickListener(){
            @Override
            public void onClick(View2 v) {
                activityContext.confirm("注销后账号无法恢复，确定要注销账号吗？", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        activityContext.openLoading();
                        // Values are read at confirm time and sent as typed; no emptiness check
                        // happens here.
                        String account = et_account.text();
                        String password = et_password.text();
                        ProfileService.create(activityContext).deleteAccount(account, password, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                activityContext.closeLoading();
                                if (result.isSuccess()) {
                                    // Logout comes before finish, so the session is already
                                    // cleared when the screen closes.
                                    userAuthManager.logout();
                                    finish();
                                } else {
                                    activityContext.toast(result.getMessage());
                                }
                            }
                        });
                    }
                }, new ConfirmDialog.ConfirmListener() {
                    // Cancel listener: does nothing and leaves the inputs as they are.
                    @Override
                    public void onClick() {

                    }
                });
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_delete_account;
    }
}
