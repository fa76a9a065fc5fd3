/*
 * Lombok's @Getter adds a getter for each field and no setters; the fields themselves are
 * package-private.
 */
package app.model;

import lombok.Getter;

/**
 * What to share, and the share-to-unlock progress of a lesson.
 */
@Getter
public class ShareInfoModel {
    String title;
    String image;
    /** May hold {TOKEN} {USER_ID} {CHANNEL} {APP_ID}. */
    String url;
    String description;
    int shareCount;
    boolean unlocked;
    String imageUrl;
}
