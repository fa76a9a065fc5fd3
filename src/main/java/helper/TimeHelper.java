/*
 * Gives the current time through one shared instance, either as a Calendar or as whole epoch
 * seconds; getServerTime reuses the device clock, so both second values always match.
 */
package helper;

import java.util.Calendar;

/**
 * Current time (UtilHolder's time(), clock() and getTimeUtil()).
 */
public class TimeHelper {

    private static final TimeHelper instance = new TimeHelper();

    public static TimeHelper getInstance() {
        return instance;
    }

    public Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * Epoch seconds.
     */
    public long currentTime() {
        // Integer division drops the milliseconds, e.g. 5999 ms gives 5 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Epoch seconds, compared with the server's token times; the device clock stands in for it.
     */
    public long getServerTime() {
        return currentTime();
    }
}
