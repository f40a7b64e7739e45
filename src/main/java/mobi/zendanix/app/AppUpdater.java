/*
 * Decides whether the pay plugin APK must be downloaded or installed, driven by a PayConfig that
 * carries the plugin URL, a required version code and a mode. startUpdate hands the game and
 * account parameters to UpdateJudge, and once the callback delivers a PayConfig it runs
 * downloadUpdate. installLocalApk installs a previously downloaded file if it is new enough, and
 * otherwise falls back to downloadUpdate. Both paths derive the local file path from the plugin
 * URL through FileUtils.getFilePath, so checking and downloading look at the same file.
 */
package mobi.zendanix.app;

import android.content.Context;

import mobi.zendanix.download.DownloadManager;
import mobi.zendanix.download.FileUtils;
import mobi.zendanix.integrate.game.method.PayPluginConstant;
import mobi.zendanix.plugin.JudgeCallback;
import mobi.zendanix.update.UpdateJudge;
import mobi.zendanix.config.PayConfig;

public class AppUpdater {

    public static void startUpdate(final Context context, int gameId, int packetId, String loginAccount, String channelLabel, String versions){
        UpdateJudge.judge(context, gameId, packetId, loginAccount, channelLabel, versions, new JudgeCallback() {
            @Override
            public void judgeResult(PayConfig payConfig) {
                downloadUpdate(context,payConfig);
            }
        });
    }

    public static boolean installLocalApk(Context context,PayConfig payConfig){
        boolean result = false;
        if (payConfig == null) {
            return result;
        }
        if (payConfig.getPayPluginUrl() == null) {
            return result;
        }

        String fileName = FileUtils.getFilePath(payConfig.getPayPluginUrl());
        AppInfo apkInfo = PackageUtils.getApkArchiveInfo(context, fileName);
        // Example: with an archive versionCode of 12 and a required 10, the install runs; with 9
        // against 10, it goes to downloadUpdate. A missing or unparsable file yields null and also
        // leads to a download.
        if (apkInfo != null && apkInfo.getVersionCode() >= payConfig.getVersionCode()) {
            // 安装第三方APK
            result = PackageUtils.installApk(context, fileName);
        }
        else {
            downloadUpdate(context,payConfig);
        }
        // True only when the installer activity was started; false for a null config or URL, and
        // after falling back to a download.
        return result;
    }

    private static void downloadUpdate(Context context, PayConfig payConfig){

        // Mode 1 stops here before any version check, so nothing is downloaded.
        if (payConfig.getMode() == 1) {
            return ;
        }

        AppInfo appInfo = PackageUtils.getInstalledAppInfo(context, PayPluginConstant.PACKAGE_NAME);

        DownloadManager manager = DownloadManager.getInstance();

        // Two gates: skip if the installed plugin already meets the required code, then skip if
        // the APK at the URL's local path already does. Only when both fall short does a download
        // start; for example, installed 8, file 10 and required 10 means no download.
        if (appInfo == null || appInfo.getVersionCode() < payConfig.getVersionCode()) {
            AppInfo apkInfo = PackageUtils
                    .getApkArchiveInfo(context, FileUtils.getFilePath(payConfig.getPayPluginUrl()));

            if ((apkInfo == null || apkInfo.getVersionCode() < payConfig.getVersionCode())) {
                manager.download(context, payConfig.getPayPluginUrl(), payConfig.getVersionCode());
            }
        }


    }
}
