/*
 * Connects the DefaultGameMethod flow to BDGameSDK for init, login, account-switch and session
 * events, payment, lifecycle callbacks and exit. applicationInit must run first: it reads APP_ID
 * and APP_KEY from channelConfig into static fields, and doInit, verifyLogin, pay and
 * buildPayOrder all use appId later. A successful login stores the uid, verifies it together with
 * the SDK access token, and only then registers the account-switch and session listeners. Payment
 * builds a PayOrderInfo from PayInfo and OrderInfo and maps BDGameSDK result codes onto the game's
 * pay listener.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import mobi.zendanix.integrate.order.OrderInfo;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;

import org.json.JSONException;

public class BaseGameMethod extends DefaultGameMethod {

    /**
     * These are static, so every instance shares the values loaded by applicationInit. appKey is
     * only read there in the shown code.
     */
    public static String appId = "";
    public static String appKey = "";
    /**
     * Stays empty until a login succeeds. buildPayOrder copies it into the order's cpUid.
     */
    private static String uid = ""; // 百度

    /**
     * Constructor.
     *
     * @param context
     */
    protected BaseGameMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        logDebug("baidu pay");
        // Sets appId before the base pay flow runs, so the request carries this channel's app id.
        payInfo.setAppId(appId);
        super.pay(activity, payInfo);
    }

    @Override
    public String getChannelLabel() {
        return "baidu";
    }

    @Override
    public String getVersion() {
        return "3.7.4";
    }

    @Override
    public void applicationInit(Context application) {
        logDebug("applicationInit");
        super.applicationInit(application);
        // Both reads share one try. If APP_ID is missing, APP_KEY is skipped too, the exception is
        // only printed, and both keep their earlier values.
        try {
            appId = channelConfig.getString("APP_ID").trim();
            appKey = channelConfig.getString("APP_KEY").trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cast requires the context to be an Application; any other Context throws
        // ClassCastException.
        BDGameSDK.initApplication((Application) application);
    }

    @Override
    protected void doInit(Activity activity) {
        logDebug("init");
        currentActivity = activity;
        // Reports init with appId and then signals success right away, without waiting for a
        // callback from getAnnouncementInfo.
        reportInit(activity, appId);
        BDGameSDK.getAnnouncementInfo(activity);
        gameSDKInitListener.onInitSuccess();
    }

    @Override
    public void showFloatButton(Activity context, boolean isShow) {
        super.showFloatButton(context, isShow);
    }

    @Override
    public void onCreate(Activity activity) {
        logDebug("onCreate");
        super.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        logDebug("onDestroy");
        super.onDestroy(activity);
        // The SDK float view is closed after the base teardown.
        BDGameSDK.closeFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {
        logDebug("onStop");
        super.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        logDebug("onResume");
        super.onResume(activity);
        // Base resume handling runs first, then BDGameSDK is told.
        BDGameSDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        logDebug("onPause");
        super.onPause(activity);
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        logDebug("onRestart");
        super.onRestart(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        logDebug("onConfigurationChanged");
        super.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void logout(Activity activity) {
        logDebug("logout");
        // Logs out of BDGameSDK before the base logout runs.
        BDGameSDK.logout();
        super.logout(activity);
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
    }

    @Override
    protected void doLogin(final Activity activity) {
        super.doLogin(activity);
        currentActivity = activity;
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Result codes: 0 is success, -20 is a user cancel, and every other code is
                // reported as LOGIN_FAIL with an empty message.
                switch (resultCode) {
                    case 0: // 登录成功
                        uid = BDGameSDK.getLoginUid();
                        // uid and token are each joined with an empty string, so a null becomes
                        // the text "null" instead of throwing.
                        verifyLogin(activity, appId, BDGameSDK.getLoginUid() + "",
                                BDGameSDK.getLoginAccessToken() + "", "");
                        // The listeners are registered only after a successful login, and again on
                        // every later successful login.
                        registerAccountSwitchListener();
                        registerSessionInvalidListener();
                        BDGameSDK.showFloatView(activity);
                        break;
                    case -20: // 取消登录
                        logInfo("用户取消登录");
                        gameSDKLoginListener.onLoginCancel();
                        break;
                    default:
                        logInfo("用户登录失败");
                        gameSDKLoginListener.onLoginFailed(Constants.LOGIN_FAIL, "");
                        break;
                }
            }
        });
    }

    /**
     * 帐号切换
     */
    private void registerAccountSwitchListener() {
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only code 0 reaches the game, reported as a logout so the game drops the old
                // account. Codes -20 and -21 are only logged.
                switch (resultCode) {
                    case 0:
                        logDebug("baidu切换账号,登录成功:" + resultCode);
                        gameSDKLogoutListener.onLogoutSuccess();
                        break;
                    case -20:
                        logDebug(resultCode + "");
                        break;
                    case -21:
                        logDebug(resultCode + "");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void registerSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only code 0 is treated as an expired session and reported as a logout; other
                // codes are ignored.
                if (resultCode == 0) {
                    logDebug("baidu,session失效:" + resultCode + resultDesc);
                    gameSDKLogoutListener.onLogoutSuccess();
                }
            }
        });
    }

    @Override
    protected void startPay(Activity activity, PayInfo payInfo, OrderInfo orderInfo) {
        logDebug("startPay");
        PayOrderInfo order = buildPayOrder(payInfo, orderInfo);
        if (order == null) {
            logDebug("订单信息为空");
            gameSDKPayListener.onPayFailed(Constants.PAY_FAIL, "订单信息为空");
            return;
        }
        BDGameSDK.pay(order, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                String resultStr = resultDesc + "";
                // 0 calls onPaySuccess, -31 calls onPayFailed with the SDK text, and -30 calls
                // onPayCancel. -32 and any other code only set the logged text, and no pay
                // listener is called.
                switch (resultCode) {
                    case 0: // 支付成功
                        gameSDKPayListener.onPaySuccess();
                        break;
                    case -31: // 支付失败
                        gameSDKPayListener.onPayFailed(resultCode, resultDesc + "");
                        break;
                    case -30: // 支付取消
                        resultStr = "";
                        gameSDKPayListener.onPayCancel();
                        break;
                    case -32: // 订单已经提交，支付结果未知
                        resultStr = "订单已经提交，支付结果未知";
                        break;
                    default:
                        break;
                }
                logDebug(resultStr);
            }
        });
    }

    private PayOrderInfo buildPayOrder(PayInfo payInfo, OrderInfo orderInfo) {

        // OrderInfo's order id becomes the cooperator order serial on the BDGameSDK order.
        String callbackInfo = orderInfo.getOrderId();
        String productName = payInfo.getCoinName();
        int fee = payInfo.getTotalFee();
        long totalFee = 0;
        // Converts whole units to cents, for example 6 becomes 600. A fee of zero or below leaves
        // the price at 0.
        if (fee > 0) {
            totalFee = fee * 100;
        }
        int ratio = payInfo.getRatio();
        // The order's ext info is this channel's appId.
        String extInfo = appId;

        PayOrderInfo order = new PayOrderInfo();
        order.setCooperatorOrderSerial(callbackInfo);
        order.setProductName(productName);
        order.setTotalPriceCent(totalFee);
        order.setRatio(ratio);
        order.setExtInfo(extInfo);
        // uid is empty if no login has succeeded yet.
        order.setCpUid(uid);
        return order;
    }

    @Override
    public void exit(Activity activity) {
        logDebug("exit");
        BDGameSDK.gameExit(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                logDebug("");
                // Exit preparation runs before the listener is told. The listener may be absent,
                // which is why it is checked for null.
                prepareExit();
                if (gameSDKExitListener != null) {
                    gameSDKExitListener.onExit(Constants.EXIT_CONFIRM, "exit");
                }
            }
        });
    }
}
