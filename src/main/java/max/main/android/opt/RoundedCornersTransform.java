/*
 * Glide bitmap transformation that redraws a bitmap with rounded corners of a fixed radius. It
 * reuses a bitmap of matching size from Glide's pool when one is available. The radius also feeds
 * the disk cache key, equals and hashCode, so transforms with different radii are cached apart and
 * equal radii share entries.
 */
package max.main.android.opt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import max.main.ActivityContext;

public class RoundedCornersTransform extends BitmapTransformation {

	private float radius = 0.0f;
	
	/**
	 * Same bytes for every instance; the digest adds the radius after them.
	 */
	private static final byte[] CACHE_KEY_BYTES = "com.bumptech.glideGlideRoundedCornersTransform.1"
			.getBytes(Key.CHARSET);

	public RoundedCornersTransform(Context context, int radius) {
		// The int radius is stored as a float and used for both corner axes.
		this.radius = radius;
		ActivityContext.instence(context);
	}

	private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
		// A null input yields null instead of a drawn bitmap.
		if(bitmap == null)
			return null;
		// The output keeps the source size; the outWidth and outHeight passed to transform are not
		// used.
		Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// The CLAMP shader paints the source pixels inside the rounded rectangle, and
		// anti-aliasing smooths the corner edges.
		paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
				BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		RectF rectF = new RectF(0f, 0f,
				bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);

		return result;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(CACHE_KEY_BYTES);
		// ByteBuffer writes the radius as 4 big-endian bytes, so radius 8 and radius 10 produce
		// different disk keys.
		messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
		return roundBitmap(pool, bitmap);
	}

	/**
	 * Instances with the same radius are equal, with one hash.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
	}

	@Override
	public int hashCode() {
		return 1208321065 + Float.floatToIntBits(radius);
	}
}
