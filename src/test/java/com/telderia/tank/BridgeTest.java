/*
 * Robolectric tests that start the game activity through Game.start() and check the answers the
 * Java side hands to Lua, which Game.lua() records as strings. They also check the loading
 * overlays and PackageUtils against the shadow package manager. Each test starts its own game.
 * Expected strings of the form "function N: value" tie the callback id that Lua passed in to the
 * answer sent back.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.app.AppInfo;
import mobi.zendanix.app.PackageUtils;
import mobi.zendanix.integrate.game.method.PayPluginConstant;

import mobi.zendanix.integrate.overlay.WindowOverlay;
import mobi.zendanix.integrate.overlay.loading.InitOverlay;
import mobi.zendanix.integrate.overlay.loading.LoadingOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Main's and SDKHelper's small calls from Lua, and the loading overlays, on the started game. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static String lastLua() {
        List<String> lua = Game.lua();
        // Reads the entry before the last one; as the SDKHelper test shows, a function's answer
        // can be followed by its "release" entry.
        return lua.get(lua.size() - 2);
    }

    @Test
    public void packageInfoIsNameAndVersionCode() {
        Game.start();
        Main.getPackageInfo(1);
        // The answer is the package name and the version code joined by '|'.
        assertEquals("function 1: com.zendanix.mrqx.baidu|1", lastLua());
    }

    @Test
    public void uuidIsTheSameOnEachCall() {
        // Granted before the game starts, so the UUID calls run with phone-state access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Game.start();
        Main.getUUID(2);
        String first = lastLua();
        Main.getUUID(2);
        assertEquals(first, lastLua());
        // Both calls must give the same answer, and it must be a lowercase UUID in 8-4-4-4-12 hex
        // groups.
        assertTrue(first, first.matches("function 2: [0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
    }

    @Test
    public void pushClientIdIsEmpty() {
        Game.start();
        Main.getPushClientId(3);
        // The push client id comes back as an empty string after the callback id.
        assertEquals("function 3: ", lastLua());
    }

    @Test
    public void noticeOpensItsAddress() {
        Main main = Game.start();
        Main.showNotice("http://notice.example/n");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The notice must be opened by a VIEW intent on the notice URL itself.
        assertEquals(Uri.parse("http://notice.example/n"), intent.getData());
    }

    @Test
    public void backKeyGoesToLuaAndIsConsumed() {
        Main main = Game.start();
        // onKeyDown must return true, send Lua the clickReturn global and leave the activity
        // running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(Game.lua().contains("global clickReturn: success"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void sdkHelperHandsLuaTheTypeVersionAndCallbacks() {
        Game.start();
        SDKHelper.getType(4);
        SDKHelper.getAppVersion(5);
        SDKHelper.callbackOnGL(6, "six");
        SDKHelper.callbackOnGL_login(7, "seven");
        // containsAll ignores order; callbackOnGL releases its id once, while callbackOnGL_login
        // retains the id and then releases it.
        assertTrue(Game.lua().containsAll(List.of("function 4: zendanix_client", "function 5: 1.0.0",
                "function 6: six", "release 6", "function 7: seven", "retain 7", "release 7")));
    }

    private static void assertOverlayShowsAndCloses(WindowOverlay overlay, String label) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE));
        int before = windowManager.getViews().size();
        overlay.show();
        // Showing twice must add the overlay to the window manager only once.
        overlay.show();
        assertEquals(before + 1, windowManager.getViews().size());
        assertTrue(windowManager.getViews().contains(overlay));

        // The overlay's view tree is the spinner, holding a box that holds the icon and then the
        // label text.
        ViewGroup spinner = (ViewGroup) overlay.getChildAt(0);
        ViewGroup box = (ViewGroup) spinner.getChildAt(0);
        ImageView icon = (ImageView) box.getChildAt(0);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertNotNull(box.getBackground());
        assertNotNull(icon.getBackground());
        // A shown overlay has backgrounds on the box and the icon, and the icon has an animation
        // set.
        assertNotNull(icon.getAnimation());
        assertEquals(label, ((TextView) box.getChildAt(1)).getText().toString());

        // Closing must remove the overlay from the window, hide the spinner and clear the icon's
        // animation.
        overlay.close();
        assertFalse(windowManager.getViews().contains(overlay));
        assertEquals(View.GONE, spinner.getVisibility());
        assertNull(icon.getAnimation());
    }

    @Test
    public void loadingOverlaysShowTheTurningSpinnerOnceAndClose() {
        Main main = Game.start();
        // The two overlays are checked the same way and differ only in their label text.
        assertOverlayShowsAndCloses(new LoadingOverlay(main), "努力加载中...");
        assertOverlayShowsAndCloses(new InitOverlay(main), "初始化中");
    }

    @Test
    public void packageUtilsFindAppsAndArchivesAndStartTheirIntents() {
        Main main = Game.start();
        // The plugin's version code 2 is what getInstalledAppInfo must read back below.
        Game.installPlugin(main, 2);
        PackageInfo system = new PackageInfo();
        system.packageName = "android.system.example";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        // A package flagged FLAG_SYSTEM must be left out of getInstalledApps.
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(main.getPackageManager()).installPackage(system);

        List<String> apps = new ArrayList<String>();
        for (AppInfo app : PackageUtils.getInstalledApps(main)) {
            apps.add(app.getPackageName());
        }
        assertTrue(apps.contains(PayPluginConstant.PACKAGE_NAME));
        assertFalse(apps.contains(system.packageName));
        assertTrue(PackageUtils.isPackageInstalled(main, PayPluginConstant.PACKAGE_NAME));
        assertFalse(PackageUtils.isPackageInstalled(main, "not.installed"));
        assertEquals(2, PackageUtils.getInstalledAppInfo(main, PayPluginConstant.PACKAGE_NAME).getVersionCode());
        assertNull(PackageUtils.getInstalledAppInfo(main, "not.installed"));
        // Needs a plugin APK at target/plugin.apk with version name 1.1; a missing archive must
        // give null.
        AppInfo archive = PackageUtils.getApkArchiveInfo(main, new File("target/plugin.apk").getAbsolutePath());
        assertEquals(PayPluginConstant.PACKAGE_NAME, archive.getPackageName());
        assertEquals("1.1", archive.getVersionName());
        assertNull(PackageUtils.getApkArchiveInfo(main, "target/missing.apk"));

        ShadowActivity shadow = shadowOf(main);
        PackageUtils.launchApp(main, PayPluginConstant.PACKAGE_NAME);
        assertEquals(PayPluginConstant.PACKAGE_NAME, shadow.getNextStartedActivity().getComponent().getPackageName());
        PackageUtils.launchApp(main, "not.installed");
        // launchApp must start nothing for a package that is not installed.
        assertNull(shadow.getNextStartedActivity());
        PackageUtils.installApk(main, "/sdcard/p.apk");
        Intent install = shadow.getNextStartedActivity();
        // installApk must start a file URI of the given path with the APK MIME type.
        assertEquals(Uri.parse("file:///sdcard/p.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        PackageUtils.uninstallApp(main, PayPluginConstant.PACKAGE_NAME);
        Intent uninstall = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // uninstallApp must start ACTION_DELETE on a package: URI.
        assertEquals("package:" + PayPluginConstant.PACKAGE_NAME, uninstall.getDataString());
    }
}
