/*
 * Mutable value holder describing one Android application package: its label, icon, package name,
 * version name and code, an icon path and an id. PackageUtils fills it either from an installed
 * package or from an APK file on disk. AppUpdater compares its version code with the one a
 * PayConfig asks for to decide whether to install or download.
 */
package mobi.zendanix.app;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * Starts at -1 and stays there unless setAppId is called; none of the PackageUtils builders
     * set it, and they leave iconPath unset too.
     */
    private int appId = -1;
    private String appName;
    private Drawable icon;
    private String packageName;
    private String versionName;
    /**
     * Copied from PackageInfo.versionCode; update decisions compare this integer, not versionName,
     * so a higher code counts as a newer build.
     */
    private int versionCode;
    private String iconPath;

    public AppInfo() {
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getAppId() {
        return this.appId;
    }

    public void setAppId(int id) {
        this.appId = id;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appId=" + appId +
                ", appName='" + appName + '\'' +
                ", icon=" + icon +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", iconPath='" + iconPath + '\'' +
                '}';
    }
}
