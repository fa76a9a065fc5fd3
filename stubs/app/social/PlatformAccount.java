// Stands in for the app's wrapper of ShareSDK's PlatformDb (ShareSDK is not served). Plain stand-in.
package app.social;

import java.util.HashMap;

/**
 * The signed-in account on a platform; empty until an authorization succeeds (never, here).
 */
public class PlatformAccount {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserName() {
        return get("nickname");
    }
}
