/*
 * Read-only record of an uploaded image's URL, with a Lombok getter.
 */
package model;

import lombok.Getter;

/**
 * The address of an uploaded image.
 */
@Getter
public class ImageUrlModel {
    String url;
}
