/*
 * Collects form fields for account registration in a map. Setters write keys into the map,
 * getPhone reads the phone back, and toMap returns the same map.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import max.main.ActivityContext;

/**
 * Form of the account registration request (ApiUrls.REGISTER_ACCOUNT).
 */
public class RegisterCodeBuilder {

    private final Map<String, String> params = new HashMap<>();

    public RegisterCodeBuilder(ActivityContext context) {
    }

    public void setCode(String code) {
        params.put("code", code);
    }

    public void setPhone(String phone) {
        params.put("phone", phone);
    }

    public String getPhone() {
        // Null until setPhone has been called.
        return params.get("phone");
    }

    public void setPassword(String password) {
        params.put("password", password);
    }

    public Map<String, String> toMap() {
        // Returns the live map, so later setter calls still show in it.
        return params;
    }
}
