package mobi.zendanix.update;

import android.content.Context;

import mobi.zendanix.plugin.JudgeCallback;
import mobi.zendanix.plugin.PluginModeChecker;

/**
 * Asks the platform whether the pay plugin has an update: the same config as the pay mode's.
 */
public class UpdateJudge {

    /**
     * Passes every argument unchanged to checkPackage, so the same background fetch, UI-thread
     * callback and no-call-on-failure rules apply.
     */
    public static void judge(Context context, int gameId, int packetId, String loginAccount,
            String channelLabel, String version, JudgeCallback callback) {
        PluginModeChecker.checkPackage(context, gameId, packetId, loginAccount, channelLabel, version,
                callback);
    }
}
