/*
 * Writes verbose log lines under the SDK's shared tag.
 */
package mobi.zendanix.integrate.util;

import android.util.Log;

import mobi.zendanix.integrate.game.Constants;

public class LogUtil {

    public static void V(String msg) {
        Log.v(Constants.TAG, msg);
    }
}
