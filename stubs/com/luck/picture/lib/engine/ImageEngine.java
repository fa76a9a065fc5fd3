// Stands in for com.luck.picture.lib.engine.ImageEngine from PictureSelector 2.5.x (only v3 is served, with another API).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image URL into an ImageView for the picker.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
