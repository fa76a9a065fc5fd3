/*
 * Offers the cached app update in a dialog anchored to the bottom of the screen. The user can put
 * it off, or download the APK into the cache directory and hand it to the system installer.
 * onCreate styles the window, reads AppVersionInfo from PrivacyController and wires the buttons.
 * Tapping update builds a per-version file path, checks that it stays inside the cache directory
 * and removes any leftover file. It then starts a FileDownloader task whose listener swaps the
 * buttons for a progress bar, updates the percentage and, on completion, installs and dismisses.
 * On error the buttons come back.
 */
package com.bradevia.bianchengc.app.dialog.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.dialog.base.BaseLayoutDialog;

import model.AppVersionInfo;

import app.web.PrivacyController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import max.main.ActivityContext;

public class UpdateVersionDialog extends BaseLayoutDialog {

    Element ll_action_box;
    Element pbUpdate;
    Element tv_version, btn_later, btn_update;

    /**
     * Assigned in onCreate, and only when the dialog has a window.
     */
    PrivacyController appManager;

    public UpdateVersionDialog(ActivityContext a) {
        super(a, R.style.CommonDialog);
    }

    public UpdateVersionDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_updater_version;
    }

    /**
     * Opens the downloaded APK with an ACTION_VIEW intent of the package-archive type.
     */
    private void install(String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, file Uris handed to another app are rejected, so the APK is exposed
        // through the FileProvider registered under packageName plus ".fileprovider", with read
        // permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getContext(), activityContext.packageName() + ".fileprovider", apkFile);
            intent.setData(uri);
        } else {
            uri = Uri.fromFile(apkFile);
            intent.setData(Uri.fromFile(apkFile));
        }
        // setData clears the type set earlier, so the type is set again together with the Uri.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    /**
     * Both paths are made canonical, which resolves ".." segments and links, before the prefix
     * test. For a base of "/c" the prefix becomes "/c/", so "/c/../x.apk" resolves to "/x.apk" and
     * fails. A sibling "/cX/a.apk" fails too, and so does the directory itself. An IOException
     * gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup, including reading the update info and wiring the buttons, happens only when a
        // window exists.
        Window window = getWindow();
        if (window != null) {
            //设置dialog显示在底部
            window.setGravity(Gravity.BOTTOM);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                // setStatusBarColor only takes effect while the window draws the system bar
                // backgrounds.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 通过反射去掉状态栏的半透明背景色
                    try {
                        // Any failure, such as the hidden class or field being absent on a device,
                        // is ignored, and the status bar keeps its default tint.
                        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
                    } catch (Exception e) {
                    }
                }
            }

            appManager = PrivacyController.create(activityContext);
            // This must return a value, since the version name and download URL are read from it
            // without a null check.
            AppVersionInfo version = appManager.getCachedUpdateInfo();

            // A version name of "1.2.0" is shown as "V1.2.0".
            tv_version.text("V"+version.getVersionName());
            pbUpdate.visible(View.GONE);
            ll_action_box.visible(View.VISIBLE);

            btn_later.click(v -> {
                dismiss();
            });

            btn_update.click(v -> {

                // 如果文件已经存在，先删除文件
                String apkPath = activityContext.dirCache() + "/" + activityContext.packageName() + "_" + version.getVersionName() + ".apk";

                File apkFile = new File(apkPath);
                // The version name ends up in the path, so a name with separators or ".." could
                // point outside the cache. Such a tap is logged and does nothing.
                if (!isInsideDir(new File(activityContext.dirCache()), apkFile)) {
                    activityContext.util().logger().log(UpdateVersionDialog.class, "invalid version name");
                    return;
                }
                // If the old file cannot be deleted, the user is told where it is and no download
                // starts.
                if (apkFile.exists() && apkFile.isFile()) {
                    if (apkFile.delete()) {
                        activityContext.util().logger().log(UpdateVersionDialog.class, "之前更新下载的文件删除成功！");
                    } else {
                        activityContext.alert("抱歉，之前更新下载的文件删除失败，请手动删除！\n文件位置：" + apkPath);
                        return;
                    }
                }

                FileDownloader.getImpl()
                        .create(version.getDownloadUrl())
                        .setPath(apkPath)
                        .setListener(new FileDownloadListener() {

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // Hiding the buttons keeps a second download from starting, and
                                // the bar is reset to a 0–100 scale.
                                ll_action_box.visible(View.GONE);
                                pbUpdate.visible(View.VISIBLE);
                                pbUpdate.progress(0, false);
                                pbUpdate.progressMax(100);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // For example, 512 of 2048 bytes gives 0.25, which is shown as 25.
                                float progress = (float) soFarBytes / totalBytes;
                                activityContext.util().logger().log(UpdateVersionDialog.class, "progress "+progress);
                                pbUpdate.progress((int)(progress*100), false);
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // The installer is started before the dialog closes, and it uses
                                // the dialog's context.
                                install(apkPath);
                                dismiss();
                                activityContext.util().logger().log(UpdateVersionDialog.class, "completed");
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) { }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable throwable) {
                                activityContext.util().logger().log(UpdateVersionDialog.class, "error");
                                // The buttons come back so the user can try again.
                                pbUpdate.visible(View.GONE);
                                ll_action_box.visible(View.VISIBLE);
                                activityContext.toast("下载失败，请重试");
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                activityContext.util().logger().log(UpdateVersionDialog.class, "connected");
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                activityContext.util().logger().log(UpdateVersionDialog.class, "warn");
                            }

                            @Override
                            protected void retry(BaseDownloadTask task, Throwable throwable, int retryingTimes, int soFarBytes) { }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) { }

                        })
                        .start();

            });

        }
    }

}
