/*
 * Lets a logged-in user change their password. It reads the old, new and repeated password fields
 * when the nav bar's right text is tapped and passes them to ProfileService.changePassword. It
 * then waits for the callback to close the loading overlay and either leave the screen or toast
 * the server message. A clear icon beside the old-password field is shown only while that field
 * has text. The Element fields are filled by SettingPasswordActivity$MBinder, so onInit relies on
 * that binding having run first.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import callback.ResultCallback;
import app.account.AccountAuthService;
import app.account.ProfileService;
import max.main.View2;
import result.ApiResult;

public class SettingPasswordActivity extends BaseActivity {
    Element et_old_password;
    Element iv_clear;
    Element et_new_password;
    Element et_re_newpassword;

    /**
     * Does nothing at all when no user is logged in: no screen opens and no prompt appears.
     */
    public static void open() {
        if (AccountAuthService.create(currentContext).isLoggedIn()) {
            currentContext.getActivity(BaseActivity.class).startActivityAnimate(SettingPasswordActivity.class);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected void onInit() {

        showNavBar("修改密码", true);
        // The activity does no checks of its own; all three strings go to the service as typed,
        // including empty or mismatched ones, and the result decides what happens.
        getNavBar().setRightTextClickListener(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                String oldPwd = et_old_password.text();
                String newPwd = et_new_password.text();
                String confirmPwd = et_re_newpassword.text();
                openLoading();
                ProfileService.create(activityContext).changePassword(oldPwd, newPwd, confirmPwd, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        // Only on success does the screen finish; on failure it stays open with
                        // the inputs kept, so the user can correct them and tap save again.
                        if (result.isSuccess()) {
                            closeLoading();
                            activityContext.toast("密码修改成功，下次登录生效");
                            SettingPasswordActivity.this.finish();
                        } else {
                            activityContext.toast(result.getMessage());
                            // Loading is closed on both branches, so the overlay cannot stay up
                            // after any reply.
                            closeLoading();
                        }
                    }
                });
            }
        });

        getNavBar().setRightText("保存");
        // Only the old-password field drives the clear icon. Until its first edit, the icon's
        // visibility is whatever the layout declares, because onInit never calls updateClear
        // itself.
        et_old_password.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        iv_clear.click(view -> {
            // Setting the text to empty also fires the watcher above; the explicit updateClear
            // call makes the icon state certain either way.
            et_old_password.text("");
            updateClear();
        });
    }

    /**
     * Hides the icon when the validator reports the old password as empty and shows it otherwise,
     * for example after one typed character.
     */
    void updateClear() {
        if (activityContext.util().validator().isEmpty(et_old_password.text())) {
            this.iv_clear.visible(View.GONE);
        } else {
            this.iv_clear.visible(View.VISIBLE);
        }
    }

}
