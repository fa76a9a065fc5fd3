/*
 * Singleton offering permission checks through AndroidX ContextCompat.
 */
package helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionHelper {

    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String permission) {
        // Static, so callers need no instance; it only checks the permission and never requests
        // it.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
