/*
 * Runs the home screen, which hosts three fragment tabs in a tab bar. It checks for an app update
 * and then asks for storage permission. The update result decides the order. A non-cancelable
 * update dialog is shown for status 1 or 2; when it is dismissed, status 2 finishes the activity
 * and status 1 goes on to the permission check. Any other status goes straight to the permission
 * check. App-launch and daily-open stats are sent without waiting for the update request.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.dialog.main.UpdateVersionDialog;
import com.bradevia.bianchengc.app.fragment.main.HomeTabMainFragment;
import com.bradevia.bianchengc.app.fragment.main.HomeTabMyFragment;
import com.bradevia.bianchengc.app.fragment.main.HomeTabResourceFragment;

import java.util.ArrayList;

import callback.ResultCallback;

import app.web.PrivacyController;
import app.web.StatsController;

import dialog.ConfirmDialog;

import model.AppVersionInfo;

import max.main.android.widget.tab.MTabBarLayout;

import helper.PermissionHelper;

import result.ApiResult;

import com.flyco.tablayout.listener.CustomTabEntity;

public class MainActivity extends BaseActivity {


    Element tab_bar_main;


    /**
     * Shows the alert only if at least one listed permission is denied; confirming it hands the
     * same array to requestPermissions, whose result is ignored.
     */
    void gainPermissions(){


        String[] permissions={
                Manifest.permission.WRITE_EXTERNAL_STORAGE//写外部存储
        };

        boolean shouldShowPermissionsDialog=false;

        for(String permission:permissions){
            int hasPermission=PermissionHelper.checkPermission(activityContext.getContext(),permission);
            // Stops at the first denied permission, since one is enough to show the dialog.
            if(hasPermission== PackageManager.PERMISSION_DENIED) {
                shouldShowPermissionsDialog=true;
                break;
            }
        }



        if(shouldShowPermissionsDialog) {
            // The count comes from the array, so with the single entry here the text reads
            // "…获得1项系统权限…".
            activityContext.alert("您需要同意获得" + permissions.length + "项系统权限，才可以正常使用哦", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    PrivacyController.create(activityContext).requestPermissions(permissions, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                        }
                    });

                }
            });
        }
    }

    @Override
    protected void onInit() {

        showNavBar(activityContext.stringResId(R.string.home_title));
        setPressBackTwiceFinishApp(true);

        ArrayList<CustomTabEntity> items=new ArrayList<>();

        // Tab order follows insertion: home, resource, then "my".
        items.add(new MTabBarLayout.TabItem("首页",R.mipmap.tab_icon_home_selected,R.mipmap.tab_icon_home,new HomeTabMainFragment()));
        items.add(new MTabBarLayout.TabItem("资源",R.mipmap.tab_icon_resource_selected,R.mipmap.tab_icon_resource,new HomeTabResourceFragment()));
        items.add(new MTabBarLayout.TabItem("我的",R.mipmap.tab_icon_me_selected,R.mipmap.tab_icon_me,new HomeTabMyFragment()));

        tab_bar_main.toView(MTabBarLayout.class).setItems(items);

        //检查版本更新
        PrivacyController.create(activityContext).loadUpdateInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // If the update info request fails, neither the update dialog nor the permission
                // check runs.
                if(result.isSuccess()){
                    AppVersionInfo versionInfo=result.getData(AppVersionInfo.class);
                    int status = PrivacyController.create(activityContext).checkVersionStatus(versionInfo);

                    if (status == 1 || status == 2) {//显示更新弹框
                        Dialog updateDialog=new UpdateVersionDialog(activityContext);
                        // Not cancelable, so back press and outside taps cannot dismiss it without
                        // going through the dialog itself.
                        updateDialog.setCancelable(false);
                        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // status is effectively final and captured, so the dismiss handler
                                // sees the value computed when the dialog was created.
                                if(status==2) {//强制升级时finish，软升级时申请权限
                                    finish();
                                }else {
                                    gainPermissions();
                                }
                            }
                        });
                        updateDialog.show();

                    }else {
                        gainPermissions();//申请权限
                    }
                }
            }
        });

        // These run right after the update request starts, not in its callback, so they are sent
        // whatever that request returns.
        StatsController.create(activityContext).trackAppLaunch();

        StatsController.create(activityContext).trackDailyOpen();



    }


    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }
}
