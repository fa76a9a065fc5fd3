// Stands in for com.yalantis.ucrop.model.AspectRatio (uCrop 2.2.x as bundled with PictureSelector 2.5.x; see ../UCrop.java).
package com.yalantis.ucrop.model;

/**
 * A named crop ratio x:y.
 */
public class AspectRatio {
    private final float aspectRatioX;
    private final float aspectRatioY;

    /**
     * The title is dropped; the real class keeps it for getAspectRatioTitle.
     */
    public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
}
