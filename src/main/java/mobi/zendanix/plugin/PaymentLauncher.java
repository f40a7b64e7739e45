package mobi.zendanix.plugin;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.method.PayPluginConstant;

/**
 * Starts the pay plugin for a result, and hands its answer to the pay listener.
 */
public class PaymentLauncher {

    /**
     * Matched in handlePayResult; results with any other code are ignored.
     */
    public static final int REQUEST_CODE = 0x5a01;
    /** The plugin's answer: one of Constants.PAY_SUCCESS, PAY_CANCEL, PAY_FAIL, PAY_UNKNOWN. */
    public static final String EXTRA_PAY_RESULT = "pay_result";
    public static final String EXTRA_PAY_MESSAGE = "pay_message";

    public static void startPayment(Activity activity, String deviceId, String gameId, String packetId,
            String loginAccount, String coinName, int totalFee, String cpOrderId, int ratio,
            int gameServerId, String payways) {
        // The plugin must be installed. Otherwise there is no launch intent to fill.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PayPluginConstant.PACKAGE_NAME);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("game_id", gameId);
        intent.putExtra("packet_id", packetId);
        intent.putExtra("login_account", loginAccount);
        intent.putExtra("coin_name", coinName);
        intent.putExtra("total_fee", totalFee);
        intent.putExtra("cp_order_id", cpOrderId);
        intent.putExtra("ratio", ratio);
        intent.putExtra("game_server_id", gameServerId);
        intent.putExtra("payways", payways);
        // The answer arrives in the activity's onActivityResult under REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Other request codes are not the plugin's; an unknown outcome tells the listener nothing, and
     * a plugin left without an answer counts as cancelled.
     */
    public static void handlePayResult(GameSDKPaymentListener listener, int requestCode, int resultCode,
            Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // resultCode is ignored. No data counts as cancelled; data without the extra counts as
        // unknown and tells the listener nothing.
        int result = data == null ? Constants.PAY_CANCEL
                : data.getIntExtra(EXTRA_PAY_RESULT, Constants.PAY_UNKNOWN);
        switch (result) {
            case Constants.PAY_SUCCESS:
                listener.onPaySuccess();
                break;
            case Constants.PAY_CANCEL:
                listener.onPayCancel();
                break;
            case Constants.PAY_FAIL:
                // Uses data.getStringExtra(EXTRA_PAY_MESSAGE) + "", so a missing message reaches
                // the listener as the text "null".
                listener.onPayFailed(Constants.PAY_FAIL, data.getStringExtra(EXTRA_PAY_MESSAGE) + "");
                break;
            default:
                break;
        }
    }
}
