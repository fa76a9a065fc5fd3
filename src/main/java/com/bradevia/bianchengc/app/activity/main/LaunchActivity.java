/*
 * Splash screen that checks the app's update and privacy information before handing off to
 * MainActivity. After a 500 ms delay it reloads that information. A user who still has to accept
 * the privacy terms gets a dialog whose answer either continues or closes the app. A failed
 * request closes the app unless the terms were accepted earlier. openActivity is the single exit
 * toward MainActivity and re-enables the helpers that onInit switched off.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import statusbar.StatusBarHelper;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.activity.base.FrameActivity;
import com.bradevia.bianchengc.app.dialog.main.AgreeUserPrivacyDialog;

import immersion.ImmersionHelper;

import max.main.android.activity.BaseActivity;

import model.AppVersionInfo;

import sdk.LaunchHelper;

import dialog.ConfirmDialog;

import app.web.AppPropStore;
import app.web.PrivacyController;
import app.web.StatsController;

import timer.DelayHelper;

import result.ApiResult;

import callback.ResultCallback;

public class LaunchActivity extends BaseActivity {
    /**
     * Animation code passed to startActivity when MainActivity is opened.
     */
    final int LAUNCH_ANIMATE = 5;
    boolean isFinish = false;

    /**
     * Only decides which failure message is shown; no active network at all counts as unavailable.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决APP重复启动的问题
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Closes only when this copy is not the task root and came from a launcher MAIN
            // intent, meaning the app was reopened from the home screen while its task already
            // exists. Any other entry goes on.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    @Override
    protected void onInit() {
        // LaunchHelper and the status bar helper stay disabled through the splash and privacy
        // step, and openActivity re-enables both once the user gets past it.
        LaunchHelper.setAllowed(false, null);
        StatusBarHelper.setEnabled(this, false);
        ImmersionHelper.with(this).transparentBar().darkFont(true).apply();

        activityContext.util().delayHelper().runDelayed(500L, new DelayHelper.OnFinishListener() {
            @Override
            public void onFinish() {
                if (isFinish) return;
                FrameActivity.setAnimateType(8);
                final AppPropStore appPropManager = AppPropStore.create(activityContext);
                final PrivacyController privacyManager = PrivacyController.create(activityContext);
                privacyManager.reloadUpdateInfo(true, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            AppVersionInfo version = result.getData(AppVersionInfo.class);
                            // The dialog appears only when the server version requires agreement
                            // and no earlier acceptance is stored locally.
                            if (version.needAgreePrivacy() && !appPropManager.isUserPrivacyAgreed()) {
                                AgreeUserPrivacyDialog agreeDialog = new AgreeUserPrivacyDialog(activityContext);
                                agreeDialog.setOnAgreeListener(new AgreeUserPrivacyDialog.OnAgreeListener() {
                                    @Override
                                    public void onResult(boolean isAgree) {
                                        if (isAgree) {
                                            appPropManager.setUserPrivacyAgreed(true);
                                            openActivity();
                                        } else {
                                            finish();
                                        }

                                    }
                                });
                                agreeDialog.show();
                                // Return so openActivity waits for the dialog's answer instead of
                                // running now.
                                return;
                            }

                        } else {
                            // A failed request blocks only users who never accepted the terms;
                            // those who accepted earlier fall through to openActivity.
                            if (!appPropManager.isUserPrivacyAgreed()) {
                                if (isNetworkAvailable()) {
                                    activityContext.alert("网络连接失败，你当前连接的网络可能屏蔽了本软件，也可能是你禁止了本软件使用移动数据或WLAN读取网络，请确认后再打开本软件！", new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                        }
                                    });
                                } else {
                                    activityContext.alert("网络连接失败，请检测你的设备是否联网，请确认后再打开本软件！", new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                        }
                                    });
                                }
                                return;
                            }
                        }
                        // Reached after a success that needs no agreement, or after a failure for
                        // a user who already agreed.
                        openActivity();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press tells PrivacyController the app is going inactive before the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PrivacyController.create(activityContext).onActiveChanged(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_launch;
    }

    /**
     * LaunchHelper is initialised before it is allowed again, and the launch stats and open time
     * are recorded before MainActivity starts.
     */
    void openActivity() {
        LaunchHelper.init(this);
        StatsController.create(activityContext).trackAppLaunch();
        AppPropStore.create(activityContext).recordOpenTime();
        StatusBarHelper.setEnabled(this, true);
        LaunchHelper.setAllowed(true, null);
        activityContext.startActivity(MainActivity.class, LAUNCH_ANIMATE);
    }
}
