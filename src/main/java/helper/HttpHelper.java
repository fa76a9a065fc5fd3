/*
 * Singleton created eagerly at class load; every caller shares the one instance.
 */
package helper;

/**
 * Shared instance handed out by UtilHolder; no caller needs any member beyond getInstance().
 */
public class HttpHelper {

    private static final HttpHelper instance = new HttpHelper();

    public static HttpHelper getInstance() {
        return instance;
    }
}
