// Stands in for Baidu Mobstat's com.baidu.mobstat.StatService (the statistics SDK; not served by the registry):
// the app calls onEvent, onEventStart, onEventEnd, setAppChannel, setOn and start. Plain stand-in: it sends
// nothing and records each call in EVENTS (readable by tests).
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {

    /** Each call as "name arg1 arg2", oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add("onEvent " + eventId + " " + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        EVENTS.add("onEventEnd " + eventId + " " + label);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        EVENTS.add("onEventStart " + eventId + " " + label);
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        EVENTS.add("setAppChannel " + channel + " " + saveChannel);
    }

    public static void setOn(Context context, int flags) {
        EVENTS.add("setOn " + flags);
    }

    public static void start(Context context) {
        EVENTS.add("start");
    }
}
