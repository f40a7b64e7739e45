/*
 * Told whether the SDK set up, or failed with a code and reason.
 */
package mobi.zendanix.integrate.game;

/**
 * 初始化回调
 */
public interface GameSDKInitListener {

    void onInitSuccess();

    void onInitFailed(int resultCode, String reason);
}
