/*
 * Covers downloads served by Game.Platform: the pay plugin fetched and installed after login in
 * mode 0, the DownloadDialog's own download, Main's APK update called from Lua, and
 * DownloadManager's handling of a failure and of repeated calls. Each install shows as a started
 * activity with the package-archive MIME type, which nextInstall waits for and checks. setUp
 * starts Main and reads the build's target/plugin.apk as the bytes the server answers with.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.dialog.DownloadDialog;
import mobi.zendanix.download.DownloadInfo;
import mobi.zendanix.download.DownloadManager;
import mobi.zendanix.download.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The plugin's update after login, the download dialog, and the game's APK update from Lua. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String DIALOG_URL = "https://update.example/py/pay_plugin.apk";

    private Game.Platform platform;
    private byte[] apk;
    private Main main;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        platform = new Game.Platform();
        apk = Files.readAllBytes(new File("target/plugin.apk").toPath());
        main = Game.start();
        shadow = shadowOf(main);
    }

    @After
    public void tearDown() {
        platform.close();
        // login sets these, so they are cleared here.
        System.clearProperty("bdgamesdk.uid");
        System.clearProperty("bdgamesdk.token");
    }

    private Intent nextInstall() {
        Game.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    private void login(String config) {
        // Deletes any earlier download so the plugin counts as missing and login fetches it again.
        new File(FileUtils.getFilePath(PayTest.PLUGIN_URL)).delete();
        platform.answers.put("/py/plugin.apk", apk);
        platform.config(config);
        System.setProperty("bdgamesdk.uid", "1001");
        System.setProperty("bdgamesdk.token", "tok");
        SDKHelper.login(5);
    }

    @Test
    public void loginDownloadsAndInstallsAMissingPlugin() {
        login(PayTest.PLUGIN_CONFIG);
        File file = new File(FileUtils.getFilePath(PayTest.PLUGIN_URL));
        assertEquals(Uri.fromFile(file), nextInstall().getData());
        // The saved file has exactly the served byte count.
        assertEquals(apk.length, file.length());
    }

    @Test
    public void loginInPayModeOneDownloadsNothing() {
        login(PayTest.PLUGIN_CONFIG.replace("\"mode\":0", "\"mode\":1"));
        Game.waitFor(() -> Game.lua().contains("global doSdkLoginCallback: 1001&tok"));
        // The callback alone proves nothing about later work, so settle gives any download started
        // after login time to show up.
        Game.settle();
        assertFalse(platform.requests.contains(PayTest.PLUGIN_URL));
        assertNull(shadow.getNextStartedActivity());
    }

    private List<Integer> showDialog() {
        final List<Integer> codes = new ArrayList<Integer>();
        DownloadDialog dialog = new DownloadDialog(main);
        dialog.setDownloadListener(info -> codes.add(info.getCode()));
        dialog.show();
        // The dialog dismisses itself when its download ends, after success and after error alike.
        Game.waitFor(() -> !dialog.isShowing());
        return codes;
    }

    @Test
    public void downloadDialogDownloadsThenInstalls() {
        platform.answers.put("/py/pay_plugin.apk", apk);
        List<Integer> codes = showDialog();
        assertEquals(DownloadInfo.DOWNLOADING, (int) codes.get(0));
        assertEquals(DownloadInfo.COMPLETE, (int) codes.get(codes.size() - 1));
        // Codes run from DOWNLOADING to COMPLETE, with exactly one request.
        assertEquals(List.of(DIALOG_URL), platform.requests);
        assertEquals(Uri.fromFile(new File(FileUtils.getFilePath(DIALOG_URL))), nextInstall().getData());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadDialogWithNoAnswerTellsOfTheError() {
        // With no answer the server sends 404, and ERROR is the only code heard.
        assertEquals(List.of(DownloadInfo.ERROR), showDialog());
        assertEquals("下载错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void luaApkUpdateReportsProgressAndSize() {
        platform.answers.put("/tank/tank.apk", apk);
        String url = "http://update.example/tank/tank.apk";
        Main.updateApk(url);
        assertEquals(Uri.fromFile(new File(FileUtils.getFilePath(url))), nextInstall().getData());
        Main.getProgress(11);
        Main.getApkSize(12);
        // After the download, getProgress reports 100 to Lua function 11 and getApkSize reports
        // the file's byte count to function 12.
        assertTrue(Game.lua().containsAll(List.of("function 11: 100", "function 12: " + apk.length)));
    }

    @Test
    public void aFailedDownloadInstallsNothingAndOneUrlDownloadsOnceAtATime() {
        String url = "http://update.example/py/once.apk";
        final List<Integer> codes = new ArrayList<Integer>();
        DownloadManager.getInstance().download(main, url, 1, info -> codes.add(info.getCode()));
        Game.waitFor(() -> codes.contains(DownloadInfo.ERROR));
        // The first try meets a 404: ERROR, and no file left at the download path.
        assertFalse(new File(FileUtils.getFilePath(url)).exists());

        platform.answers.put("/py/once.apk", apk);
        DownloadManager.getInstance().download(main, url, 1, info -> codes.add(info.getCode()));
        // Two calls for one URL back to back, now with an answer served.
        DownloadManager.getInstance().download(main, url, 1, info -> codes.add(info.getCode()));
        Game.waitFor(() -> codes.contains(DownloadInfo.COMPLETE));
        nextInstall();
        Game.settle();
        // Two requests in all, the failed one and one later call, so the second later call makes
        // no request of its own; COMPLETE is heard once.
        assertEquals(2, platform.requests.stream().filter(url::equals).count());
        assertEquals(1, codes.stream().filter(code -> code == DownloadInfo.COMPLETE).count());
    }
}
