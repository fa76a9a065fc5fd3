/*
 * Runs a third-party login through a social SDK platform and reports the outcome to one
 * AuthCallback. authorize stores the callback in a static field, then on a background task looks
 * up the platform, sets a listener and starts authorization. The listener posts messages to
 * AuthHandler, which reports 1 with a ThirdAuthResultModel for a valid completed login, and -1 on
 * error or invalid auth. The callback and authType are static and shared by all instances. A later
 * authorize replaces the pending callback, and it is cleared after one result.
 */
package app.account;

import com.bradevia.bianchengc.model.prop.ThirdAuthResultModel;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import app.base.BaseLoader;
import app.listener.AuthCallback;
import app.provider.AuthProvider;
import app.social.PlatformAccount;
import app.social.PlatformListener;
import app.social.SocialPlatform;
import app.social.SocialSdk;
import tasks.TaskRunner;
import app.wechat.WechatPlatform;
import max.main.ActivityContext;
import max.main.UtilHolder;

public class ThirdPartyLogin extends BaseLoader implements AuthProvider {
    /**
     * Overwritten with each platform name passed to authorize, then copied into every result
     * model.
     */
    public static String authType = "Wechat";
    /**
     * Static, so a second authorize before the first result arrives replaces this callback and the
     * first caller is never answered.
     */
    static AuthCallback callback;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object. SDK
     * listener messages are therefore handled on that thread.
     */
    AuthHandler handler = new AuthHandler();

    public ThirdPartyLogin(ActivityContext activity) {
        super(activity);
    }

    public static ThirdPartyLogin create(ActivityContext activity) {
        return new ThirdPartyLogin(activity);
    }

    /**
     * Returns null when the platform is null or its auth is not valid. WeChat supplies the unionid
     * from the account's "unionid" value; other platforms reuse the user id.
     */
    static ThirdAuthResultModel toAuthResultModel(SocialPlatform platform) {
        ThirdAuthResultModel authResultModel = null;
        if (platform != null && platform.isAuthValid()) {
            PlatformAccount account = platform.getAccount();
            authResultModel = new ThirdAuthResultModel();
            authResultModel.setUid(account.getUserId());
            authResultModel.setToken(account.getToken());
            if (platform.getName().equals(WechatPlatform.NAME)) {
                authResultModel.setUnionid(account.get("unionid"));
            } else {
                authResultModel.setUnionid(account.getUserId());
            }
            authResultModel.setIcon(account.getUserIcon());
            authResultModel.setName(account.getUserName());
            authResultModel.setAuthType(authType);
        }
        return authResultModel;
    }

    @Override
    public void authorize(String platformName, AuthCallback authCallback) {
        ThirdPartyLogin.callback = authCallback;
        UtilHolder.instance().taskRunner().execute(new TaskRunner.Task() {
            @Override
            public Object run() {
                // The assignment sets authType to platformName before the lookup, so the result
                // model later carries this name.
                SocialPlatform authPlatform = SocialSdk.getPlatform(authType = platformName);
                authPlatform.setSsoDisabled(false);
                authPlatform.setListener(new PlatformListener() {
                    @Override
                    public void onError(SocialPlatform platform, int i, Throwable throwable) {
                        // -1 is matched by the default case and reported as -1.
                        handler.sendEmptyMessage(-1);
                    }

                    @Override
                    public void onComplete(SocialPlatform platform, int i, HashMap<String, Object> hashMap) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = platform;
                        handler.sendMessage(message);
                    }
                });
                authPlatform.authorize();
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    static class AuthHandler extends Handler {
        public AuthHandler() {
            super();
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message codes map to results: 1 is success with a model, 0 reports 0 with no model,
            // and any other code reports -1.
            switch (message.what) {
                default:
                    // Returning early skips the reset below, but callback is already null in that
                    // case.
                    if (callback == null) {
                        return;
                    }
                    ThirdPartyLogin.callback.onAuthResult(-1, null);
                    break;
                case 0:
                    if (callback == null) {
                        return;
                    }
                    ThirdPartyLogin.callback.onAuthResult(0, null);
                    break;
                case 1:
                    if (callback == null) {
                        return;
                    }
                    SocialPlatform platform = (SocialPlatform) message.obj;
                    ThirdAuthResultModel resultModel = toAuthResultModel(platform);
                    if (resultModel != null) {
                        ThirdPartyLogin.callback.onAuthResult(1, resultModel);
                    } else {
                        // A completed but invalid login still reports -1, with a null model.
                        ThirdPartyLogin.callback.onAuthResult(-1, resultModel);
                    }
                    break;
            }
            // Clearing the callback limits each authorize to one result; any later message finds
            // null and returns.
            callback = null;
        }
    }
}
