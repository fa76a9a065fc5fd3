package helper;

/**
 * Reached through UtilHolder.getImageCropper(); its only use is the error log that BaseAdapter
 * writes through it.
 */
public class ImageCropper {

    private static final ImageCropper instance = new ImageCropper();

    public static ImageCropper getInstance() {
        return instance;
    }

    public void e(Class<?> from, String message) {
        LogHelper.getInstance().e(from, message);
    }
}
