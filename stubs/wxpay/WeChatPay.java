// Stands in for the app's WeChat Pay wrapper (the WeChat open SDK's pay needs the WeChat app). Plain stand-in:
// no payment happens, pay() always reports onFailure, i.e. unpaid.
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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onFailure();
            }
        });
    }
}
