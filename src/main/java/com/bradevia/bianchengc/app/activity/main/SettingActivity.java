/*
 * Runs the settings screen. It shows the user block only while logged in, reports and clears the
 * cache, toggles the cache flag in AppPropStore through an action sheet, and checks for a newer
 * app version. updateUser runs in onInit and again in onResume, so returning from the profile or
 * login screen refreshes the avatar and the row handlers. The action sheet is kept in a field so
 * that its button callbacks can dismiss it.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.dialog.main.UpdateVersionDialog;
import com.bradevia.bianchengc.model.prop.UserModel;

import app.account.AccountAuthService;

import ui.dialog.ActionSheet;

import callback.ResultCallback;

import dialog.ConfirmDialog;

import model.AppVersionInfo;

import result.ApiResult;

import app.web.AppPropStore;
import app.web.PrivacyController;
import app.web.StatsController;

public class SettingActivity extends BaseActivity {
    public static void open() {
        BaseActivity.open(SettingActivity.class);
    }

    /**
     * 用户-设置个人资料
     */
    Element rl_action_setting_user;

    /**
     * 清理缓存
     */
    Element rl_action_cache;

    Element tv_cache;

    Element iv_avatar;

    Element tv_app_version;

    Element ll_user;

    Element ll_user_setting;

    Element rl_action_change_user;

    Element rl_action_logout;

    Element rl_action_switch_cache;

    Element tv_switch_cache;

    Element rl_action_check_version;

    @Override
    protected int onLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInit() {
        showNavBar("设置", true);


        updateUser();

        // The size is read once when the screen opens and again on each tap before the confirm
        // dialog, so the label is current when the user decides.
        tv_cache.text(activityContext.util().cache().getSize(activityContext.getContext()));
        rl_action_cache.click(v -> {
            tv_cache.text(activityContext.util().cache().getSize(activityContext.getContext()));
            activityContext.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    // Only the confirm path clears the cache, and the size is read again
                    // afterwards to show the new value; the cancel listener does nothing.
                    activityContext.util().cache().clear(activityContext.getContext());
                    tv_cache.text(activityContext.util().cache().getSize(activityContext.getContext()));
                }
            }, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick() {

                }
            });
        });

        tv_app_version.text("V" + activityContext.appVersion());

        rl_action_switch_cache.click(v -> {
            // Each tap builds a new sheet and stores it in actionSheetDialog, which all three
            // callbacks read in order to dismiss it.
            actionSheetDialog = ActionSheet.newBuilder(activityContext).addButton("打开", v2 -> {
                AppPropStore.create(activityContext).setCacheEnabled(true);
                updateEnableCache();
                actionSheetDialog.dismiss();
            }).addButton("关闭", v2 -> {
                AppPropStore.create(activityContext).setCacheEnabled(false);
                updateEnableCache();
                actionSheetDialog.dismiss();
            }).setCancelListener(v2 -> {
                actionSheetDialog.dismiss();
            }).build();
        });

        updateEnableCache();

        rl_action_check_version.click(v -> {
            openLoading();
            // Forces a reload of the update info. The loading overlay closes as soon as the result
            // arrives, before either branch runs.
            PrivacyController.create(activityContext).reloadUpdateInfo(true, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    closeLoading();

                    if (apiResult.isSuccess() == false) {
                        activityContext.toast("版本获取失败");
                        return;
                    }

                    AppVersionInfo versionInfo = apiResult.getData(AppVersionInfo.class);
                    // A status of 0 only shows the up-to-date toast. Any other code opens an
                    // update dialog that the back key cannot dismiss.
                    int stateCode = PrivacyController.create(activityContext).checkVersionStatus(versionInfo);
                    if (stateCode == 0) {
                        activityContext.toast("已经是最新版本");
                    } else {
                        UpdateVersionDialog dialog = new UpdateVersionDialog(activityContext.getContext());
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            });
        });
    }

    @Override
    protected void onResume() {
        // Refreshes the user block each time the screen comes back to the front, for example after
        // SettingUserActivity or LoginActivity closes.
        super.onResume();
        updateUser();
    }

    ActionSheet actionSheetDialog;

    /**
     * Reads the stored flag on every call instead of keeping a copy, so the label text and colour
     * match whatever the sheet has just saved.
     */
    void updateEnableCache() {
        if (AppPropStore.create(activityContext).isCacheEnabled()) {
            tv_switch_cache.text("已开启");
            tv_switch_cache.textColor(activityContext.util().colors().parseColor("#dd9c2b"));
        } else {
            tv_switch_cache.text("已关闭");
            tv_switch_cache.textColor(activityContext.util().colors().parseColor("#999"));
        }
    }

    /**
     * When logged in, shows both user blocks, loads the avatar if a UserModel exists, and wires
     * the profile, switch-account and logout rows. When logged out, it hides both blocks and gives
     * the three rows empty handlers.
     */
    void updateUser() {
        if (AccountAuthService.create(activityContext).isLoggedIn()) {
            ll_user.visible(View.VISIBLE);
            ll_user_setting.visible(View.VISIBLE);

            UserModel userModel = AccountAuthService.create(activityContext).getUser();
            if (userModel != null) {
                loadAvatar(iv_avatar, userModel.getAvatar());
            }

            rl_action_setting_user.click(v -> {
                SettingUserActivity.open();
            });

            rl_action_change_user.click(v -> {
                LoginActivity.open();
            });

            rl_action_logout.click(v -> {
                StatsController.create(activityContext).logEvent("22","点击我的页面接错账号绑定");
                activityContext.confirm("退出后将无法使用部分功能，确定要退出吗？", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        // After logout, updateUser runs again and takes the logged-out branch,
                        // which hides the user rows at once.
                        AccountAuthService.create(activityContext).logout();
                        updateUser();
                    }
                }, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick() {

                    }
                });
            });
        } else {
            ll_user.visible(View.GONE);
            ll_user_setting.visible(View.GONE);
            rl_action_setting_user.click(v -> {

            });

            rl_action_change_user.click(v -> {

            });

            rl_action_logout.click(v -> {

            });
        }
    }
}
