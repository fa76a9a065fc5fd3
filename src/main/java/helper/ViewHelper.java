/*
 * Turns colour strings into ARGB ints through one shared instance, widening the three-digit hex
 * form before Color.parseColor reads it; parseColor and parse are the same call.
 */
package helper;

import android.graphics.Color;

/**
 * Colours from strings (UtilHolder's colors() and color()).
 */
public class ViewHelper {

    private static final ViewHelper instance = new ViewHelper();

    public static ViewHelper getInstance() {
        return instance;
    }

    /**
     * Accepts what Color.parseColor accepts plus the short "#rgb" form, e.g. "#999" is "#999999".
     */
    public int color(String color) {
        if (color.length() == 4 && color.charAt(0) == '#') {
            StringBuilder full = new StringBuilder("#");
            for (int i = 1; i < 4; i++) {
                // Each of the three digits is written twice, so "#1a2" becomes "#11aa22".
                full.append(color.charAt(i)).append(color.charAt(i));
            }
            color = full.toString();
        }
        // A string Color.parseColor cannot read throws IllegalArgumentException, and a null colour
        // already throws on length() above.
        return Color.parseColor(color);
    }

    public int parseColor(String color) {
        return color(color);
    }

    public int parse(String color) {
        return color(color);
    }
}
