/*
 * Holds a user profile mapped from JSON keys such as uid, user_nickname, vip and vip_time. It adds
 * two values derived from those fields.
 */
package com.bradevia.bianchengc.model.prop;

import base.BaseModel;

import json.JsonField;
import json.JsonName;

import lombok.Getter;
import lombok.Setter;

import max.main.ActivityContext;

@Setter
@Getter
public class UserModel extends BaseModel {

    @JsonField
    @JsonName("uid")
    String id;
    @JsonField
    @JsonName("user_nickname")
    String nickName;
    @JsonField
    @JsonName("sex")
    int sex;
    @JsonField
    @JsonName("user_email")
    String email;
    @JsonField
    @JsonName("avatar")
    String avatar;
    @JsonField
    @JsonName("mobile")
    String mobile;
    @JsonField
    @JsonName("vip")
    boolean vip;
    @JsonField
    @JsonName("vip_time")
    long vipLongTime;
    @JsonField
    @JsonName("vip_datetime")
    String vipTime;
    @JsonField
    @JsonName("score")
    int downloadScore;
    @JsonField
    @JsonName("coin")
    int coin;

    public UserModel(ActivityContext activityContext) {
        super(activityContext);
    }

    public long getVipLongTime() {
        return vipLongTime;
    }

    /**
     * The l suffix is needed because 4000000000 exceeds the int range. Example: vip true with
     * vipLongTime 4000000001 gives true, while vipLongTime 1700000000 or vip false gives false.
     */
    public boolean isForeverVip() {
        return isVip() && getVipLongTime() > 4000000000l;
    }

    /**
     * Prefixes the uid with "A_". String concatenation turns a null id into "A_null".
     */
    public String getAddWechatCode() {
        return "A_" + getId();
    }
}
