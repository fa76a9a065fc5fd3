/*
 * Stores the Activity it was created for in a final field and has no other behaviour.
 */
package app.util;

import android.app.Activity;

/**
 * Kept per max BaseActivity for its status bar tint; the styling itself is done by
 * immersion.ImmersionHelper.
 */
public class TintManager {

    final Activity activity;

    public TintManager(Activity activity) {
        this.activity = activity;
    }
}
