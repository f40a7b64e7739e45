/*
 * Told a payment's outcome: success, failure with code and reason, or cancel.
 */
package mobi.zendanix.integrate.game;

/**
 * 支付回调
 */
public interface GameSDKPaymentListener {

    void onPaySuccess();

    void onPayFailed(int resultCode, String reason);

    void onPayCancel();
}
