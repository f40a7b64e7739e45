/*
 * Adds nothing to PayPluginGameMethod; GameMethod extends this class.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class ProxyGameMethod extends PayPluginGameMethod {
    protected ProxyGameMethod(Context context) {
        super(context);
    }
}
