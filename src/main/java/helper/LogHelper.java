/*
 * Singleton that forwards messages to Android Log at info, debug or error level.
 */
package helper;

import android.util.Log;

/**
 * The app's logger (UtilHolder's logger(), log(), getLogger() and getLogHelper()); the tag is the caller's simple class name.
 */
public class LogHelper {

    private static final LogHelper instance = new LogHelper();

    public static LogHelper getInstance() {
        return instance;
    }

    public void log(Class<?> from, String message) {
        // String.valueOf logs a null message as the text "null" instead of passing null on; an
        // anonymous caller class has an empty simple name, which gives an empty tag.
        Log.i(from.getSimpleName(), String.valueOf(message));
    }

    public void debug(Class<?> from, String message) {
        Log.d(from.getSimpleName(), String.valueOf(message));
    }

    public void e(Class<?> from, String message) {
        Log.e(from.getSimpleName(), String.valueOf(message));
    }
}
