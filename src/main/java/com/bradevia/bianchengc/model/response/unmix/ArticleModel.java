/*
 * Data model for one post as parsed from the server, with nested typed parts for extra media,
 * author and pricing. The is* methods compare postKind with fixed strings, so a null or unknown
 * kind makes all of them false.
 */
package com.bradevia.bianchengc.model.response.unmix;

import java.util.List;

import base.BaseModel;
import lombok.Getter;
import lombok.Setter;

/**
 * A post: an article, a lesson, a resource file or a product ("tao"), told apart by post_kind.
 * Also the item type of post lists and of the user's collection.
 */
@Getter
@Setter
public class ArticleModel extends BaseModel {

    String id;
    String title;
    String excerpt;
    String detailUrl;
    String image;
    String content;
    int hits;
    String publishedTime;
    String updateTime;
    /** 5 is a photo post. */
    int type;
    /** Category id. */
    int cid;
    boolean vip;
    /** "article", "lesson", "file", "tao" or "creator". */
    String postKind;
    boolean shareFree;
    boolean collected;
    ArticleMoreModel more;
    ArticleAuthorModel author;
    ArticleExtendModel extend;

    public boolean isLesson() {
        return "lesson".equals(postKind);
    }

    public boolean isFile() {
        return "file".equals(postKind);
    }

    public boolean isTao() {
        return "tao".equals(postKind);
    }

    public boolean isCreator() {
        return "creator".equals(postKind);
    }

    /**
     * The title cut to 14 characters plus "…" when longer.
     */
    public String getTitleEllipsis() {
        if (title != null && title.length() > 14) {
            // Example: a 20-character title returns its first 14 characters plus the ellipsis, 15
            // characters in all; a null title comes back as null.
            return title.substring(0, 14) + "…";
        }
        return title;
    }

    /**
     * Title of a home recommendation block by its type attribute: 3 lists resources (category
     * 131), any other type video lessons (category 130).
     */
    public static String getRecommendTypeName(int type) {
        // Every type except 3, including 0 or negative values, gets the lesson title.
        return type == 3 ? "精选秘籍" : "视频课程";
    }

    @Getter
    public static class ArticleMoreModel {
        List<ArticlePhotoModel> photos;
        /**
         * These names are already snake_case, so JsonHelper reads them under the same keys.
         */
        int thumbnail_width;
        int thumbnail_height;

        @Getter
        public static class ArticlePhotoModel {
            String url;
        }
    }

    @Getter
    public static class ArticleAuthorModel {
        String name;
        String avatar;
    }

    /**
     * Download file (or product link), its size (coupon value for products) and prices in
     * resource points and coins.
     */
    @Getter
    public static class ArticleExtendModel {
        String file;
        String filesize;
        int consumeResource;
        int vipConsumeResource;
        int consumeCoin;
        int vipConsumeCoin;
        int finalConsumeCoin;
    }
}
