/*
 * Singleton that posts a listener to the main looper after a delay. run and start are alternate
 * names for runDelayed.
 */
package timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls a listener once on the main thread after a delay (UtilHolder's delay(), delayHelper()
 * and getTimer()).
 */
public class DelayHelper {

    public interface OnFinishListener {
        void onFinish();
    }

    private static final DelayHelper instance = new DelayHelper();

    public static DelayHelper getInstance() {
        return instance;
    }

    public void runDelayed(long millis, OnFinishListener listener) {
        // The method reference is bound when this is called, so a null listener fails here rather
        // than when the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(listener::onFinish, millis);
    }

    public void run(long millis, OnFinishListener listener) {
        runDelayed(millis, listener);
    }

    public void start(int millis, OnFinishListener listener) {
        // The int is widened to long, so start behaves exactly like runDelayed.
        runDelayed(millis, listener);
    }
}
