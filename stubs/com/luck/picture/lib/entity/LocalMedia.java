// Stands in for com.luck.picture.lib.entity.LocalMedia from PictureSelector 2.5.x (see ../PictureSelector.java).
package com.luck.picture.lib.entity;

/**
 * One picked file: the picked Uri and the local copy of it (compressed when asked).
 */
public class LocalMedia {
    private String path;
    private String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
