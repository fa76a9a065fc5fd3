// Stands in for a statistics SDK known only by its minified name b3.o_2 (its calls match Baidu Mobstat's
// StatService: onEvent, onEventStart, onEventEnd, setAppChannel, setOn, start). Plain stand-in: it sends
// nothing and records each call in EVENTS (readable by tests).
package b3;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class o_2 {

    /** Each call as "name arg1 arg2", oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    /** onEvent(context, eventId, label) */
    public static void g(Context context, String eventId, String label) {
        EVENTS.add("onEvent " + eventId + " " + label);
    }

    /** onEventEnd(context, eventId, label) */
    public static void h(Context context, String eventId, String label) {
        EVENTS.add("onEventEnd " + eventId + " " + label);
    }

    /** onEventStart(context, eventId, label) */
    public static void i(Context context, String eventId, String label) {
        EVENTS.add("onEventStart " + eventId + " " + label);
    }

    /** setAppChannel(context, channel, saveChannel) */
    public static void j(Context context, String channel, boolean save) {
        EVENTS.add("setAppChannel " + channel + " " + save);
    }

    /** setOn(context, flags) */
    public static void l(Context context, int flags) {
        EVENTS.add("setOn " + flags);
    }

    /** start(context) */
    public static void m(Context context) {
        EVENTS.add("start");
    }
}
