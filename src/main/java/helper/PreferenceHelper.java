/*
 * Singleton built once when the class loads; getInstance always returns that same object.
 */
package helper;

/**
 * Shared instance handed out by UtilHolder; no caller needs any member beyond getInstance().
 */
public class PreferenceHelper {

    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }
}
