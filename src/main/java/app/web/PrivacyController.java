/*
 * Serves the app's legal and update flows. It fills the privacy and user-agreement HTML templates
 * from assets with the app and company names, and opens them, or any URL, in WebBrowserActivity.
 * It fetches update info for the current version and store channel, keeps it in a static cache,
 * and classifies it as no update, optional update or forced update. It also runs a runtime
 * permission request through the hosting BaseActivity. loadUpdateInfo fills the cache, which
 * getCachedUpdateInfo reads and reloadUpdateInfo can reset.
 */
package app.web;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.activity.main.WebBrowserActivity;

import app.response.ResponseEnvelope;
import base.BaseController;
import result.ApiResult;
import callback.ResultCallback;
import config.AppConfig;
import app.util.HttpClient;
import max.main.ActivityContext;
import max.main.android.activity.BaseActivity;
import model.AppVersionInfo;

public class PrivacyController extends BaseController {
    /**
     * Static, so fetched update info outlives this controller and is shared by every
     * PrivacyController; it stays null until a fetch succeeds.
     */
    private static AppVersionInfo cachedUpdateInfo;

    public PrivacyController(ActivityContext context) {
        super(context);
    }

    public static PrivacyController create(ActivityContext context) {
        return new PrivacyController(context);
    }

    /**
     * 获取应用商店参数
     * @return 应用商店参数
     */
    public String getAppStoreChannel() {
        // When the manifest value is still the literal {APPSTORE_CHANNEL} placeholder, a fixed
        // default channel name is returned instead; any other value is passed through unchanged.
        String value = context.metaDataApplication("APPSTORE_CHANNEL");
        if(value.equals("{APPSTORE_CHANNEL}"))
            value = "小米";
        return value;
    }

    /**
     * 获取隐私协议
     * @return 隐私协议
     */
    public String getPrivacyHtml() {
        String html = context.readAssetsFile("app_privacy.html");
        // String.replace substitutes every occurrence, so each placeholder may appear any number
        // of times in the template.
        html = html.replace("{APPNAME}", context.stringResId(R.string.app_name));
        html = html.replace("{COMPANYNAME}", context.stringResId(R.string.company_name));
        return html;
    }

    /**
     * 执行更新获取
     * @param callback 结果回调
     */
    public void loadUpdateInfo(ResultCallback callback) {
        // Read once into a local, so the cache check and the value returned use the same
        // reference.
        AppVersionInfo info = cachedUpdateInfo;
        if (info == null) {
            String channel = getAppStoreChannel();
            String version = context.appVersion();
            // The update URL template receives the app version first and the channel second.
            httpGet(context.util().string().format(AppConfig.URL_APP_UPDATE, version, channel),
                new HttpClient.HttpCallback() {
                    @Override
                    public void onFailure(HttpClient.HttpResponse response) {
                        callbackFailure(callback);
                    }

                    @Override
                    public void onSuccess(HttpClient.HttpResponse response) {
                        ResponseEnvelope result = ResponseEnvelope.parse(context, response.getBody());
                        if (result.isSuccess()) {
                            cachedUpdateInfo = result.getData(AppVersionInfo.class);
                            // A successful response with no data still fills the cache with an
                            // empty AppVersionInfo, so later calls return at once instead of
                            // fetching again.
                            if(cachedUpdateInfo == null)
                                cachedUpdateInfo = new AppVersionInfo(context);
                            callbackSuccess(callback, cachedUpdateInfo);
                        } else {
                            // Error responses and transport failures leave the cache empty, so the
                            // next call sends the request again.
                            callbackError(callback, result.getMessage());
                        }
                    }
                }
            );
        } else {
            callbackSuccess(callback, info);
        }
    }

    /**
     * 重新加载更新信息
     * @param isForce 是否强制重新加载
     * @param callback 结果回调
     */
    public void reloadUpdateInfo(boolean isForce, ResultCallback callback) {
        // Without isForce, a cached value is returned with no request.
        if(isForce)
            cachedUpdateInfo = null;
        loadUpdateInfo(callback);
    }

    /**
     * 获取缓存中的更新信息
     * @return 缓存中的更新信息，可能为空
     */
    public AppVersionInfo getCachedUpdateInfo() {
        return cachedUpdateInfo;
    }

    /**
     * 获取用户协议
     * @return 用户协议
     */
    public String getUserPrivacyHtml() {
        String html = context.readAssetsFile("user_privacy.html");
        html = html.replace("{APPNAME}", context.stringResId(R.string.app_name));
        html = html.replace("{COMPANYNAME}", context.stringResId(R.string.company_name));
        return html;
    }

    /**
     * 检查版本号
     * @return <ul>
     *          <li>0：无需更新</li>
     *          <li>1：可更新，不需要强制，可以自由关闭</li>
     *          <li>2：需要强制更新</li>
     *     </ul>
     */
    public int checkVersionStatus(AppVersionInfo info) {
        // Null info yields 0. Otherwise the result is 2 when isLowerVersion(appVersion, version)
        // and isLowerVersion(appVersion, minVersion) both hold, 1 when only the first holds, and 0
        // when the first does not hold, whatever the second would give.
        if (info != null) {
            //获取最新的版本号
            String version = info.getVersion();
            //获取要求的最低版本号
            String minVersion = info.getMinVersion();
            //获取应用版本号
            String appVersion = context.appVersion();
            //比较版本号
            if (info.isLowerVersion(appVersion, version)) {
                if(info.isLowerVersion(appVersion, minVersion))
                    return 2;
                else
                    return 1;
            }
        }
        return 0;
    }

    /**
     * 打开隐私协议页面
     */
    public void showPrivacy() {
        openHtml(getPrivacyHtml());
    }

    /**
     * 打开HTML内容
     */
    public void openHtml(String html) {
        Intent intent = new Intent(context.getContext(), WebBrowserActivity.class);
        intent.putExtra("STRING_EXTRA_HTML", html);
        context.getActivity().startActivity(intent);
    }

    /**
     * 用户阅读本页面
     * @param pageTitle 页标题
     */
    public void onHtmlRead(String pageTitle) {
    }

    /**
     * 打开URL地址
     * @param url 网页地址
     */
    public void openUrl(String url) {
        Intent intent = new Intent(context.getContext(), WebBrowserActivity.class);
        intent.putExtra("STRING_EXTRA_URL", url);
        context.getActivity().startActivity(intent);
    }

    /**
     * 用户应用隐私策略
     */
    public void showUserPrivacy() {
        openHtml(getUserPrivacyHtml());
    }

    /**
     * 请求权限
     * @param callback 结果回调
     */
    public void requestPermissions(final String[] permissions, final ResultCallback callback) {
        // The listener is installed before the request is made, so it is already in place when the
        // result comes back.
        context.getActivity(BaseActivity.class).setActivityRequestPermissionsResult(new BaseActivity.PermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode, String[] permissionArray, int[] grantResults) {
                // Request code 100 matches the one passed to requestPermission below; results with
                // any other code are ignored and the callback is not called.
                if (requestCode != 100) {
                    return;
                }
                ApiResult result;
                // Only the first grant result decides, so when several permissions are requested a
                // later denial still reports success; a null or empty array reports failure.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        result = ApiResult.success();
                    } else {
                        result = ApiResult.failure("被拒绝");
                    }
                } else {
                    result = ApiResult.failure("未知操作");
                }
                callback.onResult(result);
            }
        });
        // Before Android M, permissions are granted at install time, so success is reported
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.requestPermission(permissions, 100);
        } else {
            callback.onResult(ApiResult.success());
        }
    }

    public void onActiveChanged(boolean active) {
    }
}
