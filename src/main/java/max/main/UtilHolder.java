package max.main;

import helper.ConfigHelper;
import helper.DeviceHelper;
import helper.FileHelper;
import helper.HttpHelper;
import helper.ImageCropper;
import helper.ImageHelper;
import helper.LogHelper;
import helper.NetworkHelper;
import helper.PermissionHelper;
import helper.PreferenceHelper;
import helper.StorageHelper;
import helper.TimeHelper;
import helper.UrlHelper;
import helper.ViewHelper;

/**
 * Single access point to the helpers; each getter hands out that helper's own shared instance, and
 * this class keeps no state besides itself.
 */
public class UtilHolder {

    private static UtilHolder instance = null;

    private UtilHolder() {
    }

    /**
     * Created on first call without locking; the object has no fields, so an extra copy from
     * concurrent first calls behaves the same.
     */
    public static UtilHolder getInstance() {
        if (instance == null) {
            instance = new UtilHolder();
        }
        return instance;
    }
    
    /**
     * Delegates on every call; nothing is cached in this class.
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
    
    public ImageCropper getImageCropper() {
    	return ImageCropper.getInstance();
    }
    
    public StorageHelper getStorageHelper() {
    	return StorageHelper.getInstance();
    }
    
    /**
     * The qualified name refers to the same imported TimeHelper.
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
  
}
