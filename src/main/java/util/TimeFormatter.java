/*
 * Formats a millisecond duration as clock text.
 */
package util;

import java.util.Locale;

/**
 * Play positions as clock text.
 */
public class TimeFormatter {

    /**
     * A play position in milliseconds (as Jzvd reports it) as "mm:ss", or "h:mm:ss" from one hour
     * on, e.g. 75000 gives "01:15" and 3725000 gives "1:02:05".
     */
    public static String format(int millis) {
        // Integer division drops partial seconds: 1999 ms shows as "00:01".
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        // The remainder after whole hours, divided by 60: 3725 s leaves 125 s, which is 2 minutes.
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            // Hours are not zero-padded, but minutes and seconds are, and Locale.US keeps the
            // digits ASCII.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
