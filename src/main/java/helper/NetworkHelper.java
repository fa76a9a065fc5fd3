/*
 * Singleton built once when the class loads; getInstance always returns that same object.
 */
package helper;

/**
 * Shared instance handed out by UtilHolder; no caller needs any member beyond getInstance().
 */
public class NetworkHelper {

    private static final NetworkHelper instance = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return instance;
    }
}
