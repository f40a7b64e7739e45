/*
 * Stands in for Baidu's game SDK, a sign-in and billing service that is not rebuilt. Each call
 * writes to the Android log (tag BDGameSDK) what it was given. Login answers with the uid and
 * token that the run gives in the system properties bdgamesdk.uid and bdgamesdk.token, or as
 * cancelled where none is given; pay answers unpaid.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {

    private static final String TAG = "BDGameSDK";

    private static String loginUid;
    private static String loginAccessToken;
    private static Integer loginResult;
    private static int payResult = -31;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application);
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "getAnnouncementInfo " + activity);
    }

    public static void login(IResponse<Void> response) {
        String uid = System.getProperty("bdgamesdk.uid");
        String token = System.getProperty("bdgamesdk.token");
        int code = loginResult != null ? loginResult : (uid == null || token == null ? -20 : 0);
        Log.i(TAG, "login " + code + " uid " + uid);
        if (code == 0) {
            loginUid = uid;
            loginAccessToken = token;
        }
        response.onResponse(code, code == 0 ? "login success" : "login not done", null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        Log.i(TAG, "logout " + loginUid);
        loginUid = null;
        loginAccessToken = null;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        Log.i(TAG, "pay " + order + " notifyUrl " + notifyUrl);
        response.onResponse(payResult, payResult == -31 ? "not paid" : "pay answer " + payResult, order);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.i(TAG, "gameExit " + activity);
        // The listener is told at once, with no exit dialog for the player to confirm.
        listener.onGameExit();
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        Log.i(TAG, "setSuspendWindowChangeAccountListener");
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        Log.i(TAG, "setSessionInvalidListener");
        sessionInvalidListener = listener;
    }

    public static void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView " + activity);
    }

    public static void closeFloatView(Activity activity) {
        Log.i(TAG, "closeFloatView " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    /** Plays the float window's account switch with the given code. */
    public static void changeAccount(int resultCode) {
        changeAccountListener.onResponse(resultCode, "change account", null);
    }

    /** Plays a session's expiry with the given code. */
    public static void invalidateSession(int resultCode) {
        sessionInvalidListener.onResponse(resultCode, "session invalid", null);
    }

    /** For tests only: the code that login answers, or null for the run's properties. */
    public static void setLoginResult(Integer resultCode) {
        loginResult = resultCode;
    }

    /** For tests only: the code that pay answers; -31 (unpaid) unless a test sets another. */
    public static void setPayResult(int resultCode) {
        payResult = resultCode;
    }
}
