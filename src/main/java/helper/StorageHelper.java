/*
 * Singleton that measures and empties the app's internal and external cache folders by walking
 * them recursively. Both getSize and clear cope with a missing external cache folder, which counts
 * as zero bytes and is skipped.
 */
package helper;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (UtilHolder's cache() and getCacheUtil()).
 */
public class StorageHelper {

    private static final StorageHelper instance = new StorageHelper();

    public static StorageHelper getInstance() {
        return instance;
    }

    /**
     * Size of the internal and external cache folders, e.g. "1.25MB".
     */
    public String getSize(Context context) {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Below 1 MiB the size is given in kilobytes, e.g. 1536 bytes gives 1.50KB, while 1310720
        // bytes gives 1.25MB; Locale.US keeps the decimal separator a dot on every device.
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024.0);
    }

    /**
     * Deletes the contents of both cache folders; the folders themselves stay.
     */
    public void clear(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    /**
     * True when the address already names a file on this device.
     */
    public boolean isCached(String url) {
        return url != null && new File(url).exists();
    }

    private long size(File file) {
        // A null folder, such as an unavailable external cache, counts as zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null on an I/O error, and that case counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private void clearDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first, because File.delete only removes an empty directory.
                clearDir(child);
            }
            // A failed delete is ignored and the file simply stays.
            child.delete();
        }
    }
}
