/*
 * Singleton that supplies the current time from the system clock and formats dates.
 */
package helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as numbers and text (UtilHolder's date()).
 */
public class DateHelper {

    private static final DateHelper instance = new DateHelper();

    public static DateHelper getInstance() {
        return instance;
    }

    /**
     * Epoch milliseconds.
     */
    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * Epoch seconds.
     */
    public long timestamp() {
        // Integer division truncates, e.g. 12999 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
     */
    public String format(long millis, String pattern) {
        // A new formatter on each call keeps concurrent calls apart, since SimpleDateFormat holds
        // mutable state; output follows the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
