/*
 * Singleton created eagerly when the class loads; the instance is never replaced.
 */
package helper;

/**
 * Shared instance handed out by UtilHolder; no caller needs any member beyond getInstance().
 */
public class ConfigHelper {

    private static final ConfigHelper instance = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return instance;
    }
}
