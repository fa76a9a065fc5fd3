/*
 * Single access point to the app's helper singletons: each getter returns the helper's own
 * getInstance() result, either directly or through another getter, so the holder keeps no helper
 * state of its own. Many methods are aliases that return the same helper under another name, such
 * as strings, str, string, getStringHelper and getFormatter, which all give StringHelper. The
 * holder itself is created on the first call to getInstance and reused after that.
 */
package max.main;

import helper.ConfigHelper;
import helper.DeviceHelper;
import helper.FileHelper;
import helper.HttpHelper;
import helper.ImageHelper;
import helper.LogHelper;
import helper.NetworkHelper;
import helper.PermissionHelper;
import helper.PreferenceHelper;
import helper.StorageHelper;
import helper.TimeHelper;
import helper.UrlHelper;
import helper.ViewHelper;
import helper.DateHelper;
import helper.JsonHelper;
import helper.ReflectHelper;
import helper.StringHelper;
import tasks.TaskRunner;
import timer.DelayHelper;
import validation.Validator;

public class UtilHolder {

    private static UtilHolder instance = null;

    private UtilHolder() {
    }

    /**
     * Creates the holder on the first call and returns that same object on every later call.
     */
    public static UtilHolder getInstance() {
        if (instance == null) {
            instance = new UtilHolder();
        }
        return instance;
    }
    
    /**
     * Each get...Helper method fetches the helper from that helper's own singleton each time
     * rather than caching it here.
     */
    public ConfigHelper getConfigHelper() {
    	return ConfigHelper.getInstance();
    }

    public DeviceHelper getDeviceHelper() {
    	return DeviceHelper.getInstance();
    }
    
    public FileHelper getFileHelper() {
    	return FileHelper.getInstance();
    }
    
    public HttpHelper getHttpHelper() {
    	return HttpHelper.getInstance();
    }
    
    public ImageHelper getImageHelper() {
    	return ImageHelper.getInstance();
    }
    
    public LogHelper getLogHelper() {
    	return LogHelper.getInstance();
    }
    
    public NetworkHelper getNetworkHelper() {
    	return NetworkHelper.getInstance();
    }
    
    public PermissionHelper getPermissionHelper() {
    	return PermissionHelper.getInstance();
    }
    
    public PreferenceHelper getPreferenceHelper() {
    	return PreferenceHelper.getInstance();
    }
    
    public StorageHelper getStorageHelper() {
    	return StorageHelper.getInstance();
    }
    
    /**
     * Written fully qualified, but it is the same helper.TimeHelper that is imported above.
     */
    public helper.TimeHelper getTimeHelper() {
    	return helper.TimeHelper.getInstance();
    }
    
    public UrlHelper getUrlHelper() {
    	return UrlHelper.getInstance();
    }
    
    public ViewHelper getViewHelper() {
    	return ViewHelper.getInstance();
    }

    /**
     * Same as getInstance().
     */
    public static UtilHolder instance() {
        return getInstance();
    }

    /**
     * Every StringHelper alias below goes through strings().
     */
    public StringHelper strings() {
        return StringHelper.getInstance();
    }

    public StringHelper str() {
        return strings();
    }

    public StringHelper string() {
        return strings();
    }

    public StringHelper getStringHelper() {
        return strings();
    }

    public StringHelper getFormatter() {
        return strings();
    }

    /**
     * The logger aliases route through getLogHelper().
     */
    public LogHelper logger() {
        return getLogHelper();
    }

    public LogHelper log() {
        return getLogHelper();
    }

    public LogHelper getLogger() {
        return getLogHelper();
    }

    /**
     * Both colour aliases return the ViewHelper.
     */
    public ViewHelper colors() {
        return getViewHelper();
    }

    public ViewHelper color() {
        return getViewHelper();
    }

    /**
     * These five aliases, base64 included, all return ImageHelper.getInstance() through
     * getImageHelper().
     */
    public ImageHelper image() {
        return getImageHelper();
    }

    public ImageHelper images() {
        return getImageHelper();
    }

    public ImageHelper bitmap() {
        return getImageHelper();
    }

    public ImageHelper getBitmapHelper() {
        return getImageHelper();
    }

    public ImageHelper base64() {
        return getImageHelper();
    }

    /**
     * time, clock and getTimeUtil all return helper.TimeHelper.
     */
    public TimeHelper time() {
        return getTimeHelper();
    }

    public TimeHelper clock() {
        return getTimeHelper();
    }

    public TimeHelper getTimeUtil() {
        return getTimeHelper();
    }

    /**
     * DateHelper is separate from TimeHelper and has no alias.
     */
    public DateHelper date() {
        return DateHelper.getInstance();
    }

    /**
     * cache and getCacheUtil both return StorageHelper.
     */
    public StorageHelper cache() {
        return getStorageHelper();
    }

    public StorageHelper getCacheUtil() {
        return getStorageHelper();
    }

    /**
     * file and uri both return the FileHelper.
     */
    public FileHelper file() {
        return getFileHelper();
    }

    public FileHelper uri() {
        return getFileHelper();
    }

    public UrlHelper url() {
        return getUrlHelper();
    }

    public ReflectHelper reflect() {
        return ReflectHelper.getInstance();
    }

    /**
     * getSerializer is an alias for json().
     */
    public JsonHelper json() {
        return JsonHelper.getInstance();
    }

    public JsonHelper getSerializer() {
        return json();
    }

    public Validator validator() {
        return Validator.getInstance();
    }

    /**
     * executor is an alias for taskRunner().
     */
    public TaskRunner taskRunner() {
        return TaskRunner.getInstance();
    }

    public TaskRunner executor() {
        return taskRunner();
    }

    /**
     * delay, delayHelper and getTimer all return the DelayHelper from the timer package.
     */
    public DelayHelper delay() {
        return DelayHelper.getInstance();
    }

    public DelayHelper delayHelper() {
        return delay();
    }

    public DelayHelper getTimer() {
        return delay();
    }
  
}
