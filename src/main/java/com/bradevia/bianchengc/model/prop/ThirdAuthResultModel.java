/*
 * Plain holder, with Lombok getters and setters, for the identity and profile fields that a
 * third-party sign-in returns.
 */
package com.bradevia.bianchengc.model.prop;

import lombok.Getter;
import lombok.Setter;

/**
 * The account a third-party platform (WeChat, QQ) authorized.
 */
@Getter
@Setter
public class ThirdAuthResultModel {
    String uid;
    String token;
    String unionid;
    String icon;
    String name;
    String authType;
}
