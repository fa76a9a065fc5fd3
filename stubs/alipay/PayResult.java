// Stands in for the app's wrapper of the Alipay SDK pay result (the Alipay SDK is not served). Plain stand-in.
package alipay;

/**
 * Outcome of a payment, handed to AliPay.Listener; the app reads nothing from it.
 */
public class PayResult {
}
