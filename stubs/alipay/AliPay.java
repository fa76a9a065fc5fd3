// Stands in for the app's Alipay wrapper (the Alipay SDK is not served). Plain stand-in: no payment happens,
// pay() always reports failure (tag 0), i.e. unpaid.
package alipay;

import android.os.Handler;
import android.os.Looper;

import max.main.ActivityContext;

/**
 * Pays an order through Alipay; the result comes to the Listener on the main thread.
 */
public class AliPay {

    /** tag 1 = paid, 0 = failed, -1 = cancelled. */
    public interface Listener {
        void onFinish(int tag, PayResult result);
    }

    final ActivityContext context;
    String orderId;

    private AliPay(ActivityContext context) {
        this.context = context;
    }

    public static AliPay create(ActivityContext context) {
        return new AliPay(context);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void pay(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(0, new PayResult()));
    }
}
