/*
 * Masks the corners of this view with a solid color. After the first layout pass it builds a
 * bitmap of the view's measured size on a background task and sets that bitmap as the view's own
 * image drawable. The bitmap is painted with a color everywhere outside a rounded rectangle. The
 * color and radius come from XML attributes or from the initRoundAngle overloads, and every
 * overload ends in the five-argument version. Below API 26 nothing is drawn, because the mask
 * depends on Canvas.clipOutPath.
 */
package com.bradevia.bianchengc.app.view.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.bradevia.bianchengc.R;

import max.main.ActivityContext;

import attr.CustomAttrs;

import tasks.TaskRunner;

public class AngleImageView extends AppCompatImageView {
    /**
     * Created in init before any attribute is read; it supplies styled attributes, resources and
     * the task runner used later.
     */
    ActivityContext activityContext;
    /**
     * The radius is in pixels, and 0 means no mask. The color is the ARGB value painted into the
     * corners.
     */
    int mRadius, mColor;

    public AngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    Bitmap createAngleImage(int height, int width, int color, int radius) {
        // Returns null rather than an empty bitmap, so callers must handle a missing mask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || height <= 0 || width <= 0 || radius <= 0) return null;
        return createAngleImage(
                height,
                width,
                color,
                radius,
                radius,
                radius,
                radius
        );
    }

    /**
     * Builds a bitmap filled with the given color everywhere outside a rounded rectangle,
     * so it masks the corners of the image beneath.
     */
    @TargetApi(Build.VERSION_CODES.O)
    Bitmap createAngleImage(int height, int width, int color, int rTopLeft, int rTopRight, int rBottomRight, int rBottomLeft) {
        // Only the top-left radius is checked, so the other three may be zero and give square
        // corners.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || height <= 0 || width <= 0 || rTopLeft <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);//防止边缘的锯齿
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Path.addRoundRect takes eight values, an x and y radius for each corner clockwise from
        // the top-left, so each radius is repeated to keep corners circular.
        float[] rad = new float[]{
                rTopLeft, rTopLeft,
                rTopRight, rTopRight,
                rBottomRight, rBottomRight,
                rBottomLeft, rBottomLeft
        };
        path.addRoundRect(0, 0, width, height, rad, Path.Direction.CW);
        // Limits drawing to the area outside the rounded rectangle. With width 100, height 100 and
        // radius 20, the next drawRect colors only the four small regions between each square
        // corner and its arc.
        canvas.clipOutPath(path);
        canvas.drawRect(new Rect(0, 0, width, height), paint);
        canvas.save();
        return bitmap;
    }

    void init(Context context, AttributeSet attrs) {
        activityContext = new ActivityContext(context);
        if (attrs != null) {
            // The radius is read in whole pixels. If it is absent it defaults to 0, which means no
            // mask.
            TypedArray array = activityContext.obtainStyledAttr(attrs, CustomAttrs.AngleImageAttrs);
            if (array != null) {
                mColor = array.getColor(R.styleable.AngleImageAttrs_angleColor, 0);
                // getDimensionPixelOffset truncates a dp or sp value to whole pixels.
                mRadius = array.getDimensionPixelOffset(R.styleable.AngleImageAttrs_angleRadius, 0);
                array.recycle();
            }
        }
        if (mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    /**
     * Reapplies the stored color and radius, and does nothing while the radius is still 0.
     */
    public void initRoundAngle() {
        if (mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    public void initRoundAngle(int color, int radius) {
        // Saves the radius so a later no-argument initRoundAngle call can rebuild the mask. The
        // color is saved by the five-argument overload.
        mRadius = radius;
        initRoundAngle(
                color,
                radius,
                radius,
                radius,
                radius
        );
    }

    /**
     * Reuses the color already held in mColor, which is 0 (fully transparent) unless an attribute
     * or an earlier call set it.
     */
    public void initRoundAngle(int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft) {
        initRoundAngle(
                mColor,
                radiusTopLeft,
                radiusTopRight,
                radiusBottomRight,
                radiusBottomLeft
        );
    }

    public void initRoundAngle(int color, int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft) {
        mColor = color;
        // The color is stored before this check, so on older devices a later call still sees it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // Measured sizes are 0 before layout, so the bitmap is built only once the first global
        // layout has run.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the mask is built once per call. A later size
                // change does not rebuild it.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                activityContext.util().taskRunner().runAsync(new TaskRunner.Task() {
                    @Override
                    public Object run() {
                        Bitmap bitmap = createAngleImage(
                                getMeasuredHeight(),
                                getMeasuredWidth(),
                                color,
                                radiusTopLeft,
                                radiusTopRight,
                                radiusBottomRight,
                                radiusBottomLeft
                        );
                        // A null bitmap means the view measured 0 or the top-left radius is not
                        // positive, so the current image is left unchanged.
                        if (bitmap == null) return null;
                        return new BitmapDrawable(activityContext.getContext().getResources(), bitmap);
                    }

                    @Override
                    public void onFinish(Object data) {
                        if (data instanceof BitmapDrawable) {
                            BitmapDrawable nDrawable = (BitmapDrawable) data;
                            setImageDrawable(nDrawable);
                        }
                    }
                });
            }
        });
    }
}
