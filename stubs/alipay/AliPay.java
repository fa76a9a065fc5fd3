// Stands in for the app's Alipay wrapper (the Alipay SDK is not served). Plain stand-in: no payment happens,
// pay() always reports failure (tag 0) unless a test set another answer with setNextResultForTest.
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

    private static Integer nextResult;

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
        final int tag = nextResult != null ? nextResult : 0;
        nextResult = null;
        final PayResult result = new PayResult(tag == 1 ? "9000" : tag == -1 ? "6001" : "4000",
                tag == 1 ? "" : tag == -1 ? "用户取消" : "未接入支付宝");
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(tag, result));
    }

    /**
     * Tests only: the tag the next pay() reports (1 paid, 0 failed, -1 cancelled).
     */
    public static void setNextResultForTest(int tag) {
        nextResult = tag;
    }
}
