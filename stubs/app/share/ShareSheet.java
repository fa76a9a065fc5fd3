// Stands in for the app's wrapper of ShareSDK's OnekeyShare share panel (not served). Plain stand-in: show()
// shares nothing; it records what would be shared (getLastShared, for tests) and reports completion.
package app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.social.PlatformListener;

/**
 * Share panel: the setters describe the content, show() shares it.
 */
public class ShareSheet {
    public static final int ACTION_SHARE = 9;

    private static ShareSheet lastShared;

    private String title;
    private String titleUrl;
    private String url;
    private String text;
    private String imageUrl;
    private String comment;
    private PlatformListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCallback(PlatformListener callback) {
        this.callback = callback;
    }

    /**
     * Records this share and reports onComplete (with no platform) on the main thread.
     */
    public void show(Context context) {
        lastShared = this;
        final PlatformListener l = callback;
        if (l != null) {
            // The completion is posted straight away with no platform chosen, whereas the real
            // OnekeyShare panel reports only after the user has picked a platform and the share
            // has ended.
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(null, ACTION_SHARE, new HashMap<>()));
        }
    }

    /** The last sheet shown, or null. */
    public static ShareSheet getLastShared() {
        return lastShared;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
