/*
 * Offers three ways to reach customer service: an in-app screen, QQ or WeChat. The QQ and WeChat
 * paths read the contact id from the update info cached by PrivacyController. They copy that id to
 * the clipboard before checking whether the app is installed, so the user can add the contact by
 * hand if the app cannot be opened. The check scans the installed package list; the app is then
 * launched, or a toast explains what to do.
 */
package app.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bradevia.bianchengc.app.activity.base.FrameActivity;
import com.bradevia.bianchengc.app.activity.main.ServiceCustomerActivity;

import java.util.List;

import app.base.BaseLoader;
import dialog.ConfirmDialog;
import model.AppVersionInfo;
import app.web.PrivacyController;
import max.main.ActivityContext;

public class CustomerServiceHelper extends BaseLoader {
    public CustomerServiceHelper(ActivityContext activity) {
        super(activity);
    }

    public static CustomerServiceHelper create(ActivityContext activity) {
        return new CustomerServiceHelper(activity);
    }

    /**
     * Compares every installed package name with the WeChat package. Returns false when the list
     * is null or has no match.
     */
    private boolean isWeChatInstalled() {
        List<PackageInfo> packageInfos = activity.getContext().getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;

                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isWeChatInstalled, matching the QQ package name instead.
     */
    private boolean isQqInstalled() {
        List<PackageInfo> packageInfos = activity.getContext().getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void openCustomerService() {
        ServiceCustomerActivity.open();
    }

    public void contactByQq() {
        PrivacyController privacyController = PrivacyController.create(activity);
        AppVersionInfo versionInfo = privacyController.getCachedUpdateInfo();
        if (versionInfo != null) {
            String qq = versionInfo.getQq();
            // Copying happens before the install check, so the not-installed toast can rely on the
            // number already being on the clipboard.
            activity.clipboardText(qq);
            if (isQqInstalled()) {
                // The QQ number fills {0} of the chat URI, which is then opened with ACTION_VIEW
                // through the frame activity.
                String url = activity.util().strings().format("mqqwpa://im/chat?chat_type=wpa&uin={0}", qq);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.getActivity(FrameActivity.class).startActivityAnimate(intent);
            } else {
                activity.toast("您没有安装QQ应用，安装后才可以联系客服，或者你也可以自己添加QQ客服好友，客服QQ已经自动复制");
            }
        } else {
            // Reached when no update info is cached, so there is no QQ number to use here.
            activity.toast("无法连接到QQ，请重试！你也可以自己添加QQ客服好友，客服QQ已经自动复制");
        }
    }

    public void contactByWeChat() {
        PrivacyController privacyController = PrivacyController.create(activity);
        AppVersionInfo versionInfo = privacyController.getCachedUpdateInfo();
        if (versionInfo != null) {
            String weChat = versionInfo.getWeChat();
            activity.clipboardText(weChat);
            if (isWeChatInstalled()) {
                PackageManager packageManager = activity.getContext().getPackageManager();
                // The launch intent only supplies WeChat's component. A fresh MAIN/LAUNCHER intent
                // with NEW_TASK is built around that component.
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setComponent(intent.getComponent());

                // WeChat opens only after the user confirms the alert, so they first read that the
                // id was copied.
                activity.alert("客服阿乐的微信号已经自动复制，请进入微信添加阿乐好友即可联系客服阿乐哦！", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        activity.getActivity(FrameActivity.class).startActivityAnimate(intent2); //打開微信
                    }
                });
            } else {
                activity.toast("您没有安装微信，安装后才可以联系客服阿乐，或者你也可以自己添加客服好友，微信号已经自动复制！");
            }
        } else {
            activity.toast("无法连接到微信，请重试！你也可以自己添加微信客服好友，微信号已经自动复制！");
        }
    }
}
