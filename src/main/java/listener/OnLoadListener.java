/*
 * Callback that receives the wrapped view and whether its content loaded.
 */
package listener;

import max.main.View2;

/**
 * Told when a view finished loading its content; loaded is false when loading failed.
 */
public interface OnLoadListener {
    void onLoad(View2 view, boolean loaded);
}
