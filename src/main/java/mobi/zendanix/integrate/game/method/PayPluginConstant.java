/*
 * Holds the package name that the pay plugin path looks for on the device.
 */
package mobi.zendanix.integrate.game.method;

public class PayPluginConstant {

    public static final String CHECK_PACKAGE = "";
    public static final String PACKAGE_NAME = "com.qihoo.game.sdk.managecenter.plugin";

}
