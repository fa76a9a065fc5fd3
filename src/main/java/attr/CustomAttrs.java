/*
 * Exposes two generated R.styleable arrays as constants in the attr package.
 */
package attr;

import com.bradevia.bianchengc.R;

/**
 * The app's own styleable arrays, read by index: RecommendView (0 = type) and AngleImageAttrs
 * (0 = colour, 1 = radius).
 */
public class CustomAttrs {
    public static final int[] RecommendView = R.styleable.RecommendView;
    public static final int[] AngleImageAttrs = R.styleable.AngleImageAttrs;
}
