// Stands in for the app's wrapper of the Alipay SDK pay result (the Alipay SDK is not served). Plain stand-in.
package alipay;

/**
 * Outcome of a payment: Alipay's resultStatus code and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;

    public PayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
