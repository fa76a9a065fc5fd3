/*
 * Singleton around Android bitmap APIs: it decodes from streams or Uris, shrinks to size and byte
 * limits, and turns bitmaps into JPEG bytes or Base64 text. compress chains scaling, repeated JPEG
 * encoding through the private toBytes, and a final decode, so its result is a new bitmap that
 * carries the JPEG quality loss.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling and encoding (UtilHolder's image(), images(), bitmap(),
 * getBitmapHelper() and base64()).
 */
public class ImageHelper {

    private static final ImageHelper instance = new ImageHelper();

    public static ImageHelper getInstance() {
        return instance;
    }

    /**
     * Scales the bitmap so its longer side is at most maxSide pixels, then lowers the JPEG quality
     * from quality in steps of 10 (not below 10) until it fits in maxKb kilobytes, and returns
     * the decoded result.
     */
    public Bitmap compress(Bitmap bitmap, int maxSide, int maxKb, double quality) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSide) {
            // Example: a 4000x3000 bitmap with maxSide 1000 gets scale 0.25 and becomes 1000x750;
            // the max with 1 keeps a very thin side from rounding to zero.
            float scale = maxSide / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // The double quality is truncated, e.g. 85.9 becomes 85.
        int q = (int) quality;
        byte[] bytes = toBytes(bitmap, q);
        // The check runs before subtracting. Starting at 100, q goes 90, 80 and so on down to 10
        // and stops there; starting at 85, it goes 75, 65 … 15, 5. The loop also stops at the
        // first size within maxKb*1024 bytes.
        while (bytes.length > maxKb * 1024 && q > 10) {
            q -= 10;
            bytes = toBytes(bitmap, q);
        }
        // Decoding the final bytes returns a new bitmap; the input bitmap is not recycled here.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public Bitmap decode(InputStream in) {
        // BitmapFactory returns null when the stream is not a decodable image.
        return BitmapFactory.decodeStream(in);
    }

    /**
     * Null when the Uri cannot be read.
     */
    public Bitmap decodeUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The stream is closed after decoding; an exception from opening or reading it is printed
        // and gives null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return decode(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JPEG bytes at quality 100.
     */
    public byte[] toBytes(Bitmap bitmap) {
        return toBytes(bitmap, 100);
    }

    /**
     * Base64 without line breaks.
     */
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private byte[] toBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency is lost in the bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
