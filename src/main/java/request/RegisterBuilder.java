/*
 * Collects form fields for a third-party sign-in or sign-up. Each setter writes one key into a map
 * that toMap returns.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import max.main.ActivityContext;

/**
 * Form of the third-party sign-in/up request (ApiUrls.REGISTER_THIRD_PARTY).
 */
public class RegisterBuilder {

    /**
     * Only keys whose setter was called are present, and calling a setter again overwrites the
     * earlier value.
     */
    private final Map<String, String> params = new HashMap<>();

    public RegisterBuilder(ActivityContext context) {
    }

    public void setPhone(String phone) {
        params.put("phone", phone);
    }

    public void setNickname(String nickname) {
        params.put("nickname", nickname);
    }

    public void setPassword(String password) {
        params.put("password", password);
    }

    public void setAvatar(String avatar) {
        params.put("avatar", avatar);
    }

    public void setSex(int sex) {
        // Sent as decimal text, for example 1 becomes "1".
        params.put("sex", String.valueOf(sex));
    }

    public Map<String, String> toMap() {
        // Returns the map itself, not a copy, so later setter calls still change what the caller
        // holds.
        return params;
    }
}
