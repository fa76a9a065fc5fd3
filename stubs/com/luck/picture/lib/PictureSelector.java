// Stands in for com.luck.picture.lib.PictureSelector from PictureSelector 2.5.x (the registry serves only v3,
// whose API differs). Picking goes through the system picker (ACTION_GET_CONTENT); the picked image is
// copied into the app cache dir, JPEG-compressed when compress(true) was asked.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: create(activity).openGallery(type)...forResult(code), then obtainMultipleResult(data)
 * in onActivityResult.
 */
public class PictureSelector {

    /** The last started selection; obtainMultipleResult reads its settings, as the library's config singleton. */
    static PictureSelectionModel current;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return current = new PictureSelectionModel(activity);
    }

    /**
     * The picked images as local files under the cache dir; empty when nothing can be read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = current;
        if (data == null || model == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            try {
                result.add(new LocalMedia(uri.toString(), copy(model, uri)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String copy(PictureSelectionModel model, Uri uri) throws Exception {
        Context context = model.activity.getApplicationContext();
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
        // Like the library, files up to minimumCompressSize KB are kept as they are.
        if (model.compress && out.length() > model.minimumCompressSize * 1024L) {
            Bitmap bitmap = BitmapFactory.decodeFile(out.getPath());
            if (bitmap != null) {
                File compressed = new File(dir, "CMP_" + out.getName());
                try (OutputStream os = new FileOutputStream(compressed)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, model.quality, os);
                }
                out.delete();
                out = compressed;
            }
        }
        return out.getPath();
    }
}
