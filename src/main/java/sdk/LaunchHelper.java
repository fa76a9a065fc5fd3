/*
 * Static flags for consent and start-up of third-party SDKs, set by setAllowed and init and shared
 * across the process.
 */
package sdk;

import android.app.Activity;

/**
 * Consent and start-up state for third-party SDKs; the app bundles none, so it only records both.
 */
public class LaunchHelper {

    static boolean allowed;
    static boolean initialized;

    /**
     * The callback, when given, runs right after the change.
     */
    public static void setAllowed(boolean allowed, Runnable callback) {
        LaunchHelper.allowed = allowed;
        if (callback != null) {
            // Runs synchronously on the caller's thread, after the flag is already set.
            callback.run();
        }
    }

    public static void init(Activity activity) {
        // The activity is not used; the call only sets the flag.
        initialized = true;
    }
}
