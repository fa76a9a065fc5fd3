/*
 * Shows the logged-in user's avatar, nickname, phone and email, and routes taps to the screens
 * that edit them. loadUser reads the cached user from AccountAuthService and repaints every row.
 * It runs from onInit and again on every onResume, so changes made in child screens appear on
 * return. Picking an avatar is a chain: photo opens the gallery, the result listener hands the
 * compressed file to uploadAvatar, and that crops, uploads, refreshes the cached user and finally
 * calls loadUser. If the session ends while the screen is in the background, onResume closes it.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.model.prop.UserModel;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.List;

import callback.ResultCallback;
import app.account.AccountAuthService;
import app.account.ProfileService;
import app.util.ImageLoader;
import max.main.android.activity.BaseActivity.ActivityResultListener;
import result.ApiResult;
import app.util.ImagePicker;

public class SettingUserActivity extends BaseActivity {
    Element rl_action_avatar;
    Element iv_avatar;
    Element ll_password;
    Element rl_action_nickname;
    Element tv_nickname;
    Element rl_action_phone;
    Element tv_phone;
    Element rl_action_email;
    Element tv_email;
    Element rl_action_password;
    Element rl_action_delete_user;

    public static void open() {
        // Uses checkLogin, while SettingPasswordActivity.open uses isLoggedIn; the screen starts
        // only when checkLogin returns true.
        if (AccountAuthService.create(currentContext).checkLogin()) {
            currentContext.getActivity(BaseActivity.class).startActivityAnimate(SettingUserActivity.class);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_user;
    }

    @Override
    protected void onInit() {
        showNavBar("账号与安全", true);
        this.loadUser();
        rl_action_avatar.click(view -> {
            photo();
        });
        rl_action_nickname.click(view -> {
            SettingNicknameActivity.open();
        });
        rl_action_email.click(view -> {
            SettingAccountActivity.open(SettingAccountActivity.Email);
        });
        rl_action_phone.click(view -> {
            SettingAccountActivity.open(SettingAccountActivity.Phone);
        });
        rl_action_delete_user.click(view->{
            DeleteAccountActivity.open();
        });
    }

    /**
     * Repaints the screen from the cached user; with no cached user, the screen finishes instead
     * of showing empty rows.
     */
    void loadUser() {
        UserModel user = AccountAuthService.create(activityContext).getUser();
        if (user == null) {
            finish();
            return;
        }

        // The password row is hidden only when both email and mobile are empty; one bound value,
        // say a phone number, is enough to show it.
        if (activityContext.util().validator().isEmpty(user.getEmail()) &&
                activityContext.util().validator().isEmpty(user.getMobile())) {
            ll_password.visible(View.GONE);
            // Registering a no-op replaces any handler set on an earlier call, since loadUser runs
            // repeatedly and the bindings may change between runs.
            rl_action_password.click(view -> {
                // No password change without a bound email or phone
            });
        } else {
            ll_password.visible(View.VISIBLE);
            rl_action_password.click(view -> {
                SettingPasswordActivity.open();
            });
        }
        loadAvatar(this.iv_avatar, user.getAvatar());
        tv_nickname.text(user.getNickName());
        // A bound value is drawn in the highlight color; an empty one shows the unbound label in
        // grey.
        if (activityContext.util().validator().isNotEmpty(user.getEmail())) {
            tv_email.text(user.getEmail());
            tv_email.textColor(activityContext.util().colors().color("#dd9c2b"));
        } else {
            tv_email.text("未绑定");
            tv_email.textColor(activityContext.util().colors().color("#999"));
        }
        if (activityContext.util().validator().isNotEmpty(user.getMobile())) {
            tv_phone.text(user.getMobile());
            tv_phone.textColor(activityContext.util().colors().color("#dd9c2b"));
        } else {
            tv_phone.text("未绑定");
            tv_phone.textColor(activityContext.util().colors().color("#999"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Being logged out takes precedence over refreshing, so loadUser never runs without a
        // session.
        if (!AccountAuthService.create(this.activityContext).isLoggedIn()) {
            this.activityContext.finishActivity(0);
            return;
        }
        this.loadUser();
    }

    /**
     * Opens a single-image gallery with a camera option and compression on. Cropping is turned off
     * here because uploadAvatar crops afterwards.
     */
    void photo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .isCamera(true)
                .isAndroidQTransform(false)
                .previewImage(false)
                .loadImageEngine(ImageLoader.engine())
                .enableCrop(false)
                .isGif(true)
                .minimumCompressSize(100)
                .cutOutQuality(60)
                .forResult(188);
        // The listener is installed after the gallery starts. It ignores requestCode and accepts
        // any OK result that carries data.
        setActivityResult(new ActivityResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        // Uses the compressed path, not the original, so the file passed to
                        // cropping is the compressed copy.
                        String path = result.get(0).getCompressPath();
                        File file = new File(path);
                        SettingUserActivity.this.uploadAvatar(Uri.fromFile(file));
                    }
                }
            }
        });
    }

    void uploadAvatar(Uri uri) {
        UCrop.Options opts = new UCrop.Options();
        // Forces a single 1:1 aspect option and JPEG output without rotation, so every avatar is
        // square before upload.
        opts.setAspectRatioOptions(0, new AspectRatio("ASPECT", 1, 1));
        opts.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        opts.setHideBottomControls(true);
        opts.setRotateEnabled(false);
        ImagePicker.create(activityContext.getContext()).crop(uri, opts, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(Bitmap result) {
                // A null bitmap, for example from a cancelled crop, ends the flow without showing
                // loading.
                if (result != null) {
                    openLoading();
                    ProfileService.create(activityContext).uploadAvatar(result, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult data) {
                            if (data.isSuccess()) {
                                // After a successful upload the cached user is refreshed before
                                // repainting. Loading closes and loadUser runs whatever that
                                // refresh returns, so the avatar shown comes from the refreshed
                                // record.
                                AccountAuthService.create(activityContext).refreshUser(new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        closeLoading();
                                        loadUser();
                                    }
                                });
                            } else {
                                activityContext.toast(data.getMessage());
                                closeLoading();
                            }
                        }
                    });
                }
            }
        });
    }
}
