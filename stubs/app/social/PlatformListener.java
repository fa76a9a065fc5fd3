// Stands in for the app's wrapper of ShareSDK's PlatformActionListener (ShareSDK is not served). Plain stand-in.
package app.social;

import java.util.HashMap;

/**
 * Result of a platform action (authorize, share).
 */
public interface PlatformListener {
    void onComplete(SocialPlatform platform, int action, HashMap<String, Object> result);

    void onError(SocialPlatform platform, int action, Throwable throwable);
}
