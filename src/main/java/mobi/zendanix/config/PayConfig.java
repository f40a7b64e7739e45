/*
 * Holds the payment settings that ConfigParser builds from a JSON response: a mode, a userNull
 * value, a payways string, a plugin URL with its version code, a zone id and a change flag. Every
 * field has a plain getter and setter with no checks, so the parser supplies the defaults. Only
 * zoneId ("1") and isChange (false) start with a value here.
 */
package mobi.zendanix.config;

public class PayConfig {
    // ============================================================
    private String payways;
    private String payPluginUrl;
    private int userNull;
    /**
     * ConfigParser defaults this to 1 and stores payways only when it is some other value.
     */
    private int mode;
    // ============================================================

    private int versionCode;

    // ============================================================
    private String zoneId = "1";
    /**
     * Plain boolean field whose getter is isChange and setter is setChange.
     */
    private boolean isChange = false;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getUserNull() {
        return userNull;
    }

    public void setUserNull(int userNull) {
        this.userNull = userNull;
    }

    public String getPayways() {
        return payways;
    }

    public void setPayways(String payways) {
        this.payways = payways;
    }

    public String getPayPluginUrl() {
        return payPluginUrl;
    }

    public void setPayPluginUrl(String payPluginUrl) {
        this.payPluginUrl = payPluginUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
