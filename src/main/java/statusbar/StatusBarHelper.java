/*
 * Static flag recording whether status bar handling is enabled.
 */
package statusbar;

import android.app.Activity;

/**
 * Startup switch for status bar handling, off on the launch screen until the privacy check passes;
 * nothing in the app styles the status bar by it, so it only records the switch.
 */
public class StatusBarHelper {

    /**
     * Starts true until setEnabled is called; the activity argument is not used.
     */
    static boolean enabled = true;

    public static void setEnabled(Activity activity, boolean enabled) {
        StatusBarHelper.enabled = enabled;
    }
}
