/*
 * Holds the token part of an auth response: the access token, the user id and two integer expiry
 * fields. AuthResultModel.isAuthDue adds the two expiry fields to a 300 margin and compares the
 * sum with the server time.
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
public class UserAuthModel extends BaseModel {

    @JsonField
    @JsonName("access_token")
    String token;
    @JsonField
    @JsonName("user_id")
    String userId;
    @JsonField
    @JsonName("expires")
    int expires;
    @JsonField
    @JsonName("expires_in")
    int expiresIn;

    public UserAuthModel(ActivityContext activityContext) {
        super(activityContext);
    }

    public int getExpires() {
        return expires;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
