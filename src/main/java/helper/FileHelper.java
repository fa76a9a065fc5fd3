/*
 * Singleton that turns a Uri into a filesystem path: directly for file Uris and Uris without a
 * scheme, and through a content resolver query otherwise.
 */
package helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths behind Uris (UtilHolder's file() and uri()).
 */
public class FileHelper {

    private static final FileHelper instance = new FileHelper();

    public static FileHelper getInstance() {
        return instance;
    }

    /**
     * The path of a file: Uri, or the media store's data column for a content: Uri; null when
     * neither gives one.
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme, such as a bare path, is treated as a file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; a failing query is printed and ends in null, as
        // does a cursor with no rows.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
