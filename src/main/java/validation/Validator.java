/*
 * Holds static format checks and instance empty checks. The static methods use precompiled
 * patterns, and the instance is a singleton.
 */
package validation;

import java.util.regex.Pattern;

/**
 * Input checks: static format rules, and the empty checks reached through UtilHolder's
 * validator().
 */
public class Validator {

    private static final Validator instance = new Validator();

    /**
     * Exactly 11 digits, the first being 1; anchored, so spaces or a leading plus fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * The domain needs at least one dot part: "a@b" fails, while "a.b+c@d-e.cn" passes.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static Validator getInstance() {
        return instance;
    }

    /**
     * At least 6 characters.
     */
    public static boolean isValidPassword(String password) {
        // Counts UTF-16 chars only, so six spaces pass.
        return password != null && password.length() >= 6;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPhoneOrEmail(String value) {
        return isPhone(value) || isEmail(value);
    }

    public boolean isEmpty(String value) {
        // Only null or zero length counts as empty; "  " is not empty.
        return value == null || value.length() == 0;
    }

    public boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
