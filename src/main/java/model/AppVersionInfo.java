/*
 * Settings model filled from the update endpoint, with Lombok getters. It also compares dotted
 * version strings and shows the notice text.
 */
package model;

import base.BaseModel;
import json.JsonName;
import lombok.Getter;
import max.main.ActivityContext;

/**
 * Version, contact and switch settings from the update endpoint.
 */
@Getter
public class AppVersionInfo extends BaseModel {

    String version;
    String minVersion;
    String versionName;
    String downloadUrl;
    String qq;
    /**
     * JsonName maps the JSON key to this field, whose name differs from the key.
     */
    @JsonName("wechat")
    String weChat;
    String email;
    String qqNumber;
    @JsonName("wechat_number")
    String weChatNumber;
    boolean storeEnabled;
    boolean needAgreePrivacy;
    boolean adOn;
    boolean adOnVideo;
    /** Text shown by show(); empty shows nothing. */
    String notice;

    public AppVersionInfo(ActivityContext activityContext) {
        super(activityContext);
    }

    public boolean needAgreePrivacy() {
        return needAgreePrivacy;
    }

    /**
     * Whether dotted version a is lower than b, comparing each part as a number, e.g. 1.9 < 1.10.
     * An empty b is never higher.
     */
    public boolean isLowerVersion(String a, String b) {
        if (b == null || b.isEmpty()) {
            return false;
        }
        // A null a counts as having no parts, so every part reads as 0: a null a against "1.0"
        // returns true.
        String[] as = a == null ? new String[0] : a.split("\\.");
        String[] bs = b.split("\\.");
        // The shorter list is padded with zeros, so "1.2" against "1.2.0" is equal and returns
        // false.
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? toInt(as[i]) : 0;
            int y = i < bs.length ? toInt(bs[i]) : 0;
            if (x != y) {
                // The first part that differs decides: for "1.9" against "1.10", 9 < 10, so the
                // result is true.
                return x < y;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digits are stripped first, so "2b" reads as 2. A part with no digits gives "",
            // which fails to parse and reads as 0, as does a number too large for an int.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows the notice text, if any, through the held context.
     */
    public void show() {
        // max comes from BaseModel; nothing is shown when it is null or the notice is null or
        // empty.
        if (max != null && notice != null && !notice.isEmpty()) {
            max.toast(notice);
        }
    }
}
