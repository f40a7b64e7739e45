/*
 * Told whether logout succeeded, or failed with a code and reason.
 */
package mobi.zendanix.integrate.game;

/**
 * 注销回调
 */
public interface GameSDKLogoutListener {

    void onLogoutSuccess();

    void onLogoutFailed(int resultCode, String reason);
}
