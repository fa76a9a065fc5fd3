/*
 * Global registry that maps each event name to a single listener, kept in a concurrent map so
 * registration and firing may happen on different threads.
 */
package core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide named events with one listener per name; registering a name again replaces its
 * listener. Used through ActivityContext.setEvent and fireEvent.
 */
public class EventCenter {

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
    }

    private static final Map<String, EventListener> listeners = new ConcurrentHashMap<>();

    public static void setListener(String name, EventListener listener) {
        // ConcurrentHashMap rejects a null name or listener with NullPointerException, so
        // registering cannot be used to clear an entry.
        listeners.put(name, listener);
    }

    /**
     * Does nothing for a name without a listener. With onMainThread the listener runs later on the
     * main thread, otherwise now on the calling thread.
     */
    public static void fire(String name, boolean onMainThread) {
        EventListener listener = listeners.get(name);
        if (listener == null) {
            return;
        }
        if (onMainThread) {
            // The listener is read before posting, so one replaced in the meantime still receives
            // this event; each call creates a new Handler on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(new Event()));
        } else {
            listener.onEvent(new Event());
        }
    }
}
