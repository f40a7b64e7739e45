/*
 * Told whether the player exited or cancelled, with a code and message.
 */
package mobi.zendanix.integrate.game;

/**
 * 退出回调
 */
public interface GameSDKExitListener {

    void onExit(int resultCode, String msg);

    void onCancel(int resultCode, String msg);
}
