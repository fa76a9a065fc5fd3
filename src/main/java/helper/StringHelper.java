/*
 * Singleton for null-tolerant string tests, simple placeholder formatting, joining and truncation.
 */
package helper;

import java.util.List;

/**
 * String checks and formatting (UtilHolder's strings(), str(), string(), getStringHelper() and
 * getFormatter()).
 */
public class StringHelper {

    private static final StringHelper instance = new StringHelper();

    public static StringHelper getInstance() {
        return instance;
    }

    /**
     * Replaces each "{i}" with String.valueOf(args[i]); no other MessageFormat syntax, so numbers
     * are never grouped, e.g. format("id={0}", 12345) is "id=12345".
     */
    public String format(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            // Each index is replaced everywhere in turn, so with args "{1}" and "x" the pattern
            // "{0}" ends as "x"; placeholders without a matching argument stay as written.
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public boolean isBlank(String s) {
        // trim drops only characters up to U+0020, so a string made of other whitespace, such as
        // non-breaking spaces, is not blank.
        return s == null || s.trim().length() == 0;
    }

    public boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public boolean isValid(String s) {
        return isNotBlank(s);
    }

    public boolean isValidUrl(String s) {
        return UrlHelper.getInstance().isWebUrl(s);
    }

    public String join(List<String> parts, String separator) {
        // String.join throws NullPointerException for a null list or separator; null elements
        // become the text "null".
        return String.join(separator, parts);
    }

    /**
     * Cuts to at most max characters plus "..."; null gives "".
     */
    public String ellipsize(String s, int max) {
        if (s == null) {
            return "";
        }
        // Example: ellipsize("abcdef", 4) gives "abcd...", seven characters in all.
        return s.length() > max ? s.substring(0, max) + "..." : s;
    }

    public String valueOf(int value) {
        return String.valueOf(value);
    }
}
