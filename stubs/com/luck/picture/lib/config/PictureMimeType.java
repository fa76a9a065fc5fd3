// Stands in for com.luck.picture.lib.config.PictureMimeType from PictureSelector 2.5.x (see ../PictureSelector.java).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
