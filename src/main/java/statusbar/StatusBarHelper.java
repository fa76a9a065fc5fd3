package statusbar;

import android.app.Activity;

/**
 * Startup gate for status bar handling: off on the launch screen until the privacy check passes.
 */
public class StatusBarHelper {

    static boolean enabled = true;

    public static void setEnabled(Activity activity, boolean enabled) {
        StatusBarHelper.enabled = enabled;
    }
}
