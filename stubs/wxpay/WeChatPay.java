// Stands in for the app's WeChat Pay wrapper (the WeChat open SDK's pay needs the WeChat app). Plain stand-in:
// no payment happens, pay() always reports onFailure unless a test set another answer with setNextResultForTest.
package wxpay;

import android.os.Handler;
import android.os.Looper;

import max.main.ActivityContext;

/**
 * Pays an order through WeChat; the result comes to the static Callback on the main thread.
 */
public class WeChatPay {

    public interface Callback {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    private static Callback callback;
    private static Integer nextResult;

    final ActivityContext context;

    private WeChatPay(ActivityContext context) {
        this.context = context;
    }

    public static WeChatPay create(ActivityContext context) {
        return new WeChatPay(context);
    }

    public static void setCallback(Callback callback) {
        WeChatPay.callback = callback;
    }

    public void pay(String orderId) {
        final int result = nextResult != null ? nextResult : 0;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (result == 1) {
                callback.onSuccess();
            } else if (result == -1) {
                callback.onCancel();
            } else {
                callback.onFailure();
            }
        });
    }

    /**
     * Tests only: what the next pay() reports (1 success, 0 failure, -1 cancel).
     */
    public static void setNextResultForTest(int result) {
        nextResult = result;
    }
}
