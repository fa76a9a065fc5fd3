// Stands in for the app's wrapper of ShareSDK's Platform (ShareSDK is not served). Plain stand-in: there is no
// third-party sign-in here, so authorize() always reports an error to the listener on the main thread.
package app.social;

import android.os.Handler;
import android.os.Looper;

/**
 * A third-party platform such as "Wechat" or "QQ".
 */
public class SocialPlatform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformAccount account = new PlatformAccount();
    private PlatformListener listener;
    private boolean ssoDisabled;

    SocialPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformAccount getAccount() {
        return account;
    }

    /** False: no authorization ever succeeds here. */
    public boolean isAuthValid() {
        return false;
    }

    public void setSsoDisabled(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setListener(PlatformListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final PlatformListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onError(this, ACTION_AUTHORIZING, new IllegalStateException("授权错误：" + name + " 登录不可用")));
        }
    }
}
