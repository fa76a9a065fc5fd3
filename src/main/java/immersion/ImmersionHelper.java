/*
 * Collects status bar settings for one activity through chained calls and writes them to its
 * window in apply(), which must be called last. A transparent bar takes priority over a colour:
 * the content is laid out under it and the bar stays clear. Otherwise a colour resource, if one
 * was given, tints the bar. Icon darkness comes from darkFont, or, when autoDarkMode is set, from
 * the luminance of the bar colour.
 */
package immersion;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Status bar styling for one activity; the settings take effect in apply().
 */
public class ImmersionHelper {

    private final Activity activity;
    private boolean transparent;
    private boolean darkFont;
    private boolean autoDarkMode;
    /**
     * A colour resource id; 0 means none, which leaves the bar transparent.
     */
    private int colorRes;

    private ImmersionHelper(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionHelper with(Activity activity) {
        return new ImmersionHelper(activity);
    }

    public static ImmersionHelper of(Activity activity) {
        return with(activity);
    }

    /**
     * A transparent status bar with the content drawn behind it.
     */
    public ImmersionHelper transparentBar() {
        transparent = true;
        return this;
    }

    public ImmersionHelper darkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionHelper color(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /**
     * Dark icons on a light bar colour, light icons on a dark one.
     */
    public ImmersionHelper autoDarkMode(boolean autoDarkMode) {
        this.autoDarkMode = autoDarkMode;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        // Clearing the translucent flag and asking the window to draw system bar backgrounds are
        // both needed before setStatusBarColor has any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Starts from the current flags so earlier bits are kept; a later apply() without
        // transparentBar() does not clear the fullscreen layout bits.
        int flags = window.getDecorView().getSystemUiVisibility();
        int color = Color.TRANSPARENT;
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (colorRes != 0) {
            color = ContextCompat.getColor(activity, colorRes);
        }
        window.setStatusBarColor(color);
        // With autoDarkMode and no colour the icons are light; otherwise white (luminance 1.0)
        // gives dark icons and black (0.0) gives light ones. A transparent bar keeps colour 0,
        // whose luminance is 0, so its icons are light.
        boolean dark = autoDarkMode ? colorRes != 0 && ColorUtils.calculateLuminance(color) > 0.5 : darkFont;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit when the icons should be light undoes a light-status-bar flag set
            // earlier, e.g. by a previous apply().
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
