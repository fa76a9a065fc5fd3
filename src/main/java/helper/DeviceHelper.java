/*
 * Singleton created eagerly when the class loads; the same instance is returned on every call.
 */
package helper;

/**
 * Shared instance handed out by UtilHolder; no caller needs any member beyond getInstance().
 */
public class DeviceHelper {

    private static final DeviceHelper instance = new DeviceHelper();

    public static DeviceHelper getInstance() {
        return instance;
    }
}
