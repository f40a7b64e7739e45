/*
 * Abstract base of the SDK's channel layer. It holds the listeners the game registers, the channel
 * config from the assets, the current activity and the logged-in user. applicationInit reads the
 * config and fills the game, packet and device ids in Constants. onCreate, login and pay store the
 * activity where needed and hand off to the hooks a channel implements: doInit, doLogin, startPay
 * and exit. The channel reports its login back through verifyLogin, and the empty lifecycle
 * methods are there for subclasses to override.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.integrate.order.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's single instance as the game sees it: the listeners, the channel's config, the login,
 * and the calls that each channel fills in.
 */
public abstract class DefaultGameMethod {

    /** The channel's config, shipped in the assets. */
    public static final String CHANNEL_CONFIG = "channel_config.json";

    /**
     * Returned by getInstance and stays null until other code assigns it.
     */
    protected static DefaultGameMethod instance;
    /**
     * Gates logDebug only; logInfo always writes.
     */
    private static boolean debug = false;

    protected GameSDKInitListener gameSDKInitListener;
    protected GameSDKLoginListener gameSDKLoginListener;
    protected GameSDKLogoutListener gameSDKLogoutListener;
    protected GameSDKPaymentListener gameSDKPayListener;
    protected GameSDKExitListener gameSDKExitListener;

    protected Activity currentActivity;
    /**
     * Starts empty, so if the asset cannot be read or parsed, the ids set from it below read as 0.
     */
    protected JSONObject channelConfig = new JSONObject();

    private String gameName = "";
    private UserInfo userInfo;

    protected DefaultGameMethod(Context context) {
    }

    public static DefaultGameMethod getInstance() {
        return instance;
    }

    /**
     * Writes a static field in Constants, so the value applies to every reader of that field.
     */
    public static void setScreentOrient(int orient) {
        Constants.SCREENT_ORIENT = orient;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSDKInitListener(GameSDKInitListener gameSDKInitListener) {
        this.gameSDKInitListener = gameSDKInitListener;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener gameSDKLoginListener) {
        this.gameSDKLoginListener = gameSDKLoginListener;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener gameSDKLogoutListener) {
        this.gameSDKLogoutListener = gameSDKLogoutListener;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener gameSDKPayListener) {
        this.gameSDKPayListener = gameSDKPayListener;
    }

    public void setGameSDKExitListener(GameSDKExitListener gameSDKExitListener) {
        this.gameSDKExitListener = gameSDKExitListener;
    }

    /**
     * Reads the channel's config and the ids that the pay and update requests send.
     */
    public void applicationInit(Context application) {
        try {
            InputStream in = application.getAssets().open(CHANNEL_CONFIG);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads the whole asset into memory and then parses it as UTF-8 JSON.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            channelConfig = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // optInt gives 0 for a missing or non-numeric key, so a config without GAME_ID yields id 0
        // and throws nothing.
        Constants.ZENDANIX_GAME_ID = channelConfig.optInt("GAME_ID");
        Constants.ZENDANIX_PACKET_ID = channelConfig.optInt("PACKET_ID");
        // ANDROID_ID comes from the secure settings and is a value for the device.
        Constants.DEVICE_ID = Settings.Secure.getString(application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public void onCreate(Activity activity) {
        // Stored in the protected field that subclasses see as the activity last passed to
        // onCreate or login.
        currentActivity = activity;
        logDebug("game " + gameName);
        doInit(activity);
    }

    protected abstract void doInit(Activity activity);

    public void login(Activity activity) {
        currentActivity = activity;
        doLogin(activity);
    }

    protected void doLogin(Activity activity) {
        logDebug("login");
    }

    /**
     * The channel's login is taken as it is: its uid and token become the login account and the
     * session, which the game's server checks.
     */
    public void verifyLogin(Activity activity, String appId, String uid, String token, String ext) {
        // The uid becomes the login account and the token the session id; ext is not used.
        userInfo = new UserInfo(uid, token);
        logDebug("verifyLogin " + appId + " " + uid);
        // The login listener must be set first, since it is called without a null check; the same
        // holds for the logout listener.
        gameSDKLoginListener.onLoginSuccess(userInfo);
    }

    public String getLoginAccount() {
        // Gives an empty string, not null, before login and after logout.
        return userInfo == null ? "" : userInfo.getLoginAccount();
    }

    public void logout(Activity activity) {
        // The user is cleared before the listener is told, so getLoginAccount inside
        // onLogoutSuccess already returns an empty string.
        userInfo = null;
        gameSDKLogoutListener.onLogoutSuccess();
    }

    public void saveRoleInfo(Context context, RoleInfo roleInfo) {
        logDebug("saveRoleInfo " + roleInfo);
    }

    public void gainGameCoin(Context context, GameCoinInfo gameCoinInfo) {
        logDebug("gainGameCoin " + gameCoinInfo);
    }

    public void consumeGameCoin(Context context, GameCoinInfo gameCoinInfo) {
        logDebug("consumeGameCoin " + gameCoinInfo);
    }

    /**
     * The order is the game's own: its cp order id.
     */
    public void pay(Activity activity, PayInfo payInfo) {
        startPay(activity, payInfo, new OrderInfo(payInfo.getCpOrderId()));
    }

    protected abstract void startPay(Activity activity, PayInfo payInfo, OrderInfo orderInfo);

    public abstract void exit(Activity activity);

    protected void prepareExit() {
        logDebug("prepareExit");
    }

    public void showFloatButton(Activity activity, boolean isShow) {
    }

    protected void reportInit(Activity activity, String appId) {
        logDebug("reportInit " + appId);
    }

    public String getChannelLabel() {
        // Gives the same label and version for every channel unless a subclass overrides these
        // methods.
        return Constants.CHANNEL_LABEL_YXF;
    }

    public String getVersion() {
        return Constants.CHANNEL_SDK_VERSION;
    }

    public void logDebug(String msg) {
        if (debug) {
            Log.d(Constants.TAG, msg);
        }
    }

    public void logInfo(String msg) {
        Log.i(Constants.TAG, msg);
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
