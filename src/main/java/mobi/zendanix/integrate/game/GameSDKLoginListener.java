/*
 * Told the login's outcome: success with the user, failure, or cancel.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录回调
 */
public interface GameSDKLoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int resultCode, String reason);

    void onLoginCancel();
}
