/*
 * Null-safe list access, so callers can loop over lists that may be missing without checking
 * first.
 */
package common;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * The list itself, or a new empty list for null.
     */
    public static <T> List<T> safeList(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }
}
