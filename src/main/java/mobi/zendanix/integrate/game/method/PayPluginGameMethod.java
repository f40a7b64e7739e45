/*
 * Adds an optional external pay plugin in front of the BDGameSDK payment, and adds an update check
 * after login. pay asks PluginModeChecker for a PayConfig. Mode 1 uses the base payment; any other
 * mode uses the plugin if an installed copy meets the required version code. If not, it tries to
 * install a local apk, and falls back to the base payment only when that install did not start.
 * Plugin results come back through onActivityResult. Login results pass through a proxy listener
 * that forwards them to the caller's listener and starts AppUpdater after a success.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.app.AppInfo;
import mobi.zendanix.app.AppUpdater;
import mobi.zendanix.app.PackageUtils;
import mobi.zendanix.config.PayConfig;
import mobi.zendanix.plugin.JudgeCallback;
import mobi.zendanix.plugin.PaymentLauncher;
import mobi.zendanix.plugin.PluginModeChecker;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.UserInfo;

public class PayPluginGameMethod extends BaseGameMethod {

    /**
     * The caller's listener. The base class only ever gets proxyLoginListener.
     */
    private GameSDKLoginListener loginListener;// 真实的用于回调的接口
    /**
     * Sent to the plugin checker and the updater; nothing in this class assigns it.
     */
    private String version = "";

    /**
     * Constructor.
     *
     * @param context
     */
    protected PayPluginGameMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        // Exceptions thrown by the check or inside the callback both become PAY_FAIL with the
        // exception message. A missing message shows as the text "null".
        try {
            PluginModeChecker.checkPackage(activity, Constants.ZENDANIX_GAME_ID, Constants.ZENDANIX_PACKET_ID,
                    getLoginAccount(), getChannelLabel(), version, new JudgeCallback() {
                        @Override
                        public void judgeResult(PayConfig result) {
                            try {
                                // Mode 1 means pay through BDGameSDK; every other mode tries the
                                // plugin first.
                                if (result.getMode() == 1) {
                                    payWithBaseMethod(activity, payInfo);
                                } else {
                                    startPluginPay(activity, payInfo, result);
                                }
                            } catch (Exception e) {
                                gameSDKPayListener.onPayFailed(Constants.PAY_FAIL, e.getMessage() + "");
                            }
                        }
                    });
        } catch (Exception e) {
            gameSDKPayListener.onPayFailed(Constants.PAY_FAIL, e.getMessage() + "");
        }
    }

    private void payWithBaseMethod(final Activity activity, final PayInfo payInfo) {
        super.pay(activity, payInfo);
    }

    private void startPluginPay(final Activity activity, final PayInfo payInfo, PayConfig result) {
        AppInfo appInfo = PackageUtils.getInstalledAppInfo(activity, PayPluginConstant.PACKAGE_NAME);
        // With a required version code of 5, an installed version of 5 launches the plugin, while
        // version 4 or no install goes to the update branch.
        if (appInfo != null && appInfo.getVersionCode() >= result.getVersionCode()) {
            // 启动支付插件
            String coinName = payInfo.getCoinName();
            int totalFee = payInfo.getTotalFee();
            String cpOrderId = payInfo.getCpOrderId();
            int ratio = payInfo.getRatio();
            int gameServerId = payInfo.getGameServerId();
            PaymentLauncher.startPayment(activity, Constants.DEVICE_ID, Constants.ZENDANIX_GAME_ID + "", Constants.ZENDANIX_PACKET_ID
                    + "", getLoginAccount(), coinName, totalFee, cpOrderId, ratio, gameServerId, result.getPayways());
        } else {
            // 更新支付插件
            boolean installStarted = AppUpdater.installLocalApk(activity, result);
            // The base payment is used only when the install did not start. When it did start, no
            // payment is launched in this call.
            if (!installStarted) {
                payWithBaseMethod(activity, payInfo);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // After the base handling, every activity result is passed to PaymentLauncher together
        // with the pay listener.
        PaymentLauncher.handlePayResult(gameSDKPayListener, requestCode, resultCode, data);
    }

    @Override
    public void setGameSDKLoginListener(GameSDKLoginListener gameSDKLoginListener) {
        loginListener = gameSDKLoginListener;
        // proxyLoginListener comes from a field initializer, so it is already set by the time this
        // runs.
        super.setGameSDKLoginListener(proxyLoginListener);
    }

    private GameSDKLoginListener proxyLoginListener = new GameSDKLoginListener() {

        @Override
        public void onLoginFailed(int code, String msg) {
            loginListener.onLoginFailed(code, msg);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            // The caller is told about the login before the update check starts. The check uses
            // currentActivity, which doInit and doLogin set.
            loginListener.onLoginSuccess(userInfo);// 登陆成功回调真实的监听器
            // 启动升级
            AppUpdater.startUpdate(currentActivity, Constants.ZENDANIX_GAME_ID, Constants.ZENDANIX_PACKET_ID, getLoginAccount(), getChannelLabel(),
                    version);
        }

        @Override
        public void onLoginCancel() {
            loginListener.onLoginCancel();
        }
    };
}
