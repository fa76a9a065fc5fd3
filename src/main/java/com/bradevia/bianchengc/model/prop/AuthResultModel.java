/*
 * Carries a parsed authentication response: the user profile from "userinfo" and the token data
 * from "authinfo", plus a third-party type string that is not mapped from JSON. isAuthDue combines
 * the token's expiry fields with the server clock.
 */
package com.bradevia.bianchengc.model.prop;

import base.BaseModel;

import json.JsonField;
import json.JsonName;

import lombok.Getter;
import lombok.Setter;

import max.main.ActivityContext;
import max.main.UtilHolder;

@Setter
@Getter
public class AuthResultModel extends BaseModel {

    @JsonField
    @JsonName("userinfo")
    UserModel user;
    @JsonField
    @JsonName("authinfo")
    UserAuthModel userAuth;

    String thirdType;

    public AuthResultModel(ActivityContext activityContext) {
        super(activityContext);
    }

    public String getThirdType() {
        // A null thirdType is replaced with "" and stored, so this getter never returns null.
        if (thirdType == null) {
            thirdType = "";
        }
        return thirdType;
    }

    public UserModel getUser() {
        return user;
    }

    public UserAuthModel getUserAuth() {
        return userAuth;
    }

    public boolean isAuthDue() {
        if (userAuth == null) {
            return true;
        }
        // still valid until 300 seconds after expiry
        if (userAuth.getExpires() + userAuth.getExpiresIn() + 300 > UtilHolder.getInstance().getTimeUtil().getServerTime()) {
            // Example: expires 1000, expiresIn 7200 and server time 8400 give 8500 > 8400, so the
            // auth is not yet due.
            return false;
        }
        return true;
    }

}
