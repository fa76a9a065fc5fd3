/*
 * Edits the logged-in user's nickname. The nav bar's save text sends the field through
 * ProfileService.updateProfile; on success it refreshes the user and closes the screen. A watcher
 * on the field and the clear icon keep iv_clear shown only while the text is non-blank, and the
 * field starts with the current nickname.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.model.prop.UserModel;

import app.account.AccountAuthService;
import app.account.ProfileService;

import callback.ResultCallback;

import max.main.View2;

import result.ApiResult;

/**
 * 个人昵称设置
 */
public class SettingNicknameActivity extends BaseActivity {
    public static void open() {
        // Launches only when checkLogin returns true; otherwise nothing is started here.
        if (AccountAuthService.create(currentContext).checkLogin()) {
            currentContext.getActivity(BaseActivity.class).startActivityAnimate(SettingNicknameActivity.class);
        }
    }

    Element et_name;

    Element iv_clear;

    @Override
    protected void onInit() {
        showNavBar("昵称", true);
        getNavBar().setRightText("保存");
        getNavBar().setRightTextClickListener(new View2.OnClickListener() {
            @Override
            public void onClick(View2 v) {
                String name = et_name.text();
                // A blank name stops here with a hint toast, before the loading overlay opens, so
                // no request is sent.
                if (activityContext.util().strings().isBlank(name)) {
                    activityContext.toast("你好像没有填写昵称奥！");
                    return;
                }
                openLoading();
                // Only the second argument is set. All other profile fields, including both
                // passwords, are passed as null.
                ProfileService.create(activityContext).updateProfile(null, name, null, null,null,null,new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        if (apiResult.isSuccess()) {
                            // On success the user is refreshed, then loading closes, the screen
                            // finishes and the saved toast appears, regardless of the refresh
                            // outcome.
                            AccountAuthService.create(activityContext).refreshUser(new ResultCallback() {
                                @Override
                                public void onResult(ApiResult apiResult) {
                                    closeLoading();
                                    finish();
                                    activityContext.toast("保存成功");
                                }
                            });

                        } else {
                            // On failure the screen stays open with the server message, so the
                            // user can edit and try again.
                            activityContext.toast(apiResult.getMessage());
                            closeLoading();
                        }
                    }
                });
            }
        });

        // Runs before the nickname is filled in, so it sets the icon for the layout's initial
        // text; later changes go through the watcher.
        updateClear();

        et_name.textChanged(new TextWatcher() {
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
            et_name.text("");
            updateClear();
        });

        UserModel user = AccountAuthService.create(activityContext).getUser();
        et_name.text(user.getNickName());
    }

    void updateClear() {
        if (activityContext.util().strings().isBlank(et_name.text())) {
            iv_clear.visible(View.GONE);
        } else {
            iv_clear.visible(View.VISIBLE);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_nickname;
    }
}
