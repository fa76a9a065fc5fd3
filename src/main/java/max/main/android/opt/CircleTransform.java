/*
 * Glide transformation that turns any bitmap into a round one. transform hands the work to
 * circleBitmap, which makes a square as large as the shorter side and moves a clamped shader so
 * the centre of the source sits in the square. It then paints an anti-aliased circle through that
 * shader. The constant cache key and the class-based equals and hashCode make Glide treat every
 * instance as the same transformation.
 */
package max.main.android.opt;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the centre square of the source and draws it as a circle; outWidth and outHeight are ignored.
 */
public class CircleTransform extends BitmapTransformation {

	/**
	 * Fed to the disk cache key; equals and hashCode also ignore instance state, so all three must
	 * change together if the output ever depends on parameters.
	 */
	private static final byte[] CACHE_KEY_BYTES = "max.main.android.opt.CircleTransform.1"
			.getBytes(Key.CHARSET);

	private Bitmap circleBitmap(BitmapPool pool, Bitmap bitmap) {
		if(bitmap == null)
			return null;
		// Side of the output square: a 400x300 source gives 300.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Reuses a pooled bitmap of the right size and config when one exists, and allocates a new
		// one only otherwise.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		// Shift the shader so the centre of the source lands in the circle.
		BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
				BitmapShader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// For 400x300 the shift is (-50, 0), so source columns 50 to 349 fill the 300-pixel
		// square.
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint();
		paint.setShader(shader);
		paint.setAntiAlias(true);

		// A circle whose radius is half the side touches all four edges of the square.
		float r = size / 2f;
		new Canvas(result).drawCircle(r, r, r, paint);
		return result;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(CACHE_KEY_BYTES);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
		return circleBitmap(pool, bitmap);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CircleTransform;
	}

	@Override
	public int hashCode() {
		return CircleTransform.class.getName().hashCode();
	}
}
