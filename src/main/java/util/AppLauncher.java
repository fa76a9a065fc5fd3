/*
 * Static helpers that share text through QQ's send screen and split the last segment of a URL path
 * into a name and an extension. Both URL helpers rely on lastSegment, which returns "" for a null
 * URL or a URL with no path.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands things to other apps, and names the file behind a download address.
 */
public class AppLauncher {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Opens QQ's share screen with the text; false when QQ is not installed.
     */
    public static boolean sendToQq(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(QQ_PACKAGE);
        // Nothing is started when no installed app handles the intent, which avoids an exception
        // from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a context that is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Last path segment without its extension, e.g. ".../files/book.pdf?x=1" gives "book".
     */
    public static String getFileName(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        // A dot at index 0 is not treated as a separator, so ".config" stays ".config" and
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Extension of the last path segment without the dot, e.g. "pdf"; "" when there is none.
     */
    public static String getFileExtension(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        // Unlike getFileName this accepts index 0, so ".config" gives "config" and "a.tar.gz"
        // gives "gz".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    private static String lastSegment(String url) {
        // Uri.parse drops the query and fragment, so "?x=1" never reaches the name.
        String segment = url == null ? null : Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }
}
