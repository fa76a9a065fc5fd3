// Stands in for the app's wrapper of ShareSDK (cn.sharesdk.framework.ShareSDK, not served). Plain stand-in.
package app.social;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one SocialPlatform per platform name.
 */
public class SocialSdk {
    private static final Map<String, SocialPlatform> platforms = new HashMap<>();

    public static synchronized SocialPlatform getPlatform(String name) {
        SocialPlatform platform = platforms.get(name);
        if (platform == null) {
            platform = new SocialPlatform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
