/*
 * Copies an existing image file byte for byte into the shared Pictures directory and keeps its
 * file name.
 */
package imaging;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves images into the shared Pictures folder.
 */
public class ImageSaver {

    /**
     * Copies the file into Pictures under its own name; a null or missing path is ignored.
     */
    public static void save(String path) {
        if (path == null || !new File(path).isFile()) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A file of the same name already in Pictures is overwritten, because FileOutputStream
        // truncates it.
        dir.mkdirs();
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(new File(dir, new File(path).getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; the copy moves 8 KB at a time.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no signal that the copy did not happen.
            e.printStackTrace();
        }
    }
}
