/*
 * Checks SDKHelper.pay's routes and how each outcome reaches the GameSDKPaymentListener, which
 * records into heard. The config served at get_update_tips picks the route. Mode 1 sends the order
 * through BDGameSDK. Mode 0 with py_data names the pay plugin: installed at the config's version,
 * it is started for a result; missing, it is downloaded while that pay goes through BDGameSDK.
 * setUp starts Main, signs in as 1001 and sets the listener, and tearDown closes the platform and
 * sets BDGameSDK's pay result back to -31.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.gamesdk.BDGameSDK;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.download.FileUtils;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.game.method.PayPluginConstant;
import mobi.zendanix.plugin.PaymentLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The pay jobs as Lua reaches them through SDKHelper.pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    static final String PLUGIN_URL = "http://update.example/py/plugin.apk";
    /**
     * Mode 0 with version_code 2, so a plugin installed at version 2 is started; UpdateTest reuses
     * both constants.
     */
    static final String PLUGIN_CONFIG = "{\"mode\":0,\"payways\":\"alipay,wechat\",\"py_data\":{\"url\":\""
            + PLUGIN_URL + "\",\"version_code\":2}}";
    /**
     * serverid 3 and uid 42 give the 3_42_ order serial; amount 6 and coin 60 give a price of 600
     * cents and a ratio of 10, as 60 / 6.
     */
    private static final String ORDER = "{\"uid\":\"42\",\"serverid\":\"3\",\"rechargeId\":\"r1\","
            + "\"notifyUrl\":\"n\",\"amount\":\"6\",\"coin\":\"60\",\"iapId\":\"iap1\",\"currencyType\":\"CNY\","
            + "\"paymentType\":\"alipay\",\"productName\":\"Gold\",\"goodsCount\":\"1\",\"productId\":\"p1\"}";

    private Game.Platform platform;
    private Main main;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        platform = new Game.Platform();
        System.setProperty("bdgamesdk.uid", "1001");
        System.setProperty("bdgamesdk.token", "tok");
        main = Game.start();
        SDKHelper.login(5);
        // Every order below carries login account 1001, so setup waits for the login callback
        // first.
        Game.waitFor(() -> Game.lua().contains("global doSdkLoginCallback: 1001&tok"));
        GameMethod.getInstance().setGameSDKPaymentListener(new GameSDKPaymentListener() {
            @Override
            public void onPaySuccess() {
                heard.add("success");
            }

            @Override
            public void onPayFailed(int resultCode, String reason) {
                heard.add("failed " + resultCode);
            }

            @Override
            public void onPayCancel() {
                heard.add("cancel");
            }
        });
    }

    @After
    public void tearDown() {
        platform.close();
        System.clearProperty("bdgamesdk.uid");
        System.clearProperty("bdgamesdk.token");
        // Tests that set no pay result, such as the channel-way test, expect -31 from BDGameSDK.
        BDGameSDK.setPayResult(-31);
    }

    /**
     * Only BDGameSDK messages starting with "pay " are orders sent to the channel.
     */
    private List<String> baiduOrders() {
        List<String> orders = new ArrayList<String>();
        for (String message : Game.log("BDGameSDK")) {
            if (message.startsWith("pay ")) {
                orders.add(message);
            }
        }
        return orders;
    }

    @Test
    public void payTheChannelWaySendsTheOrderToBaiduAndTheChargeReport() {
        platform.config("{\"mode\":1}");
        SDKHelper.pay(ORDER, 9);
        Game.waitFor(() -> !baiduOrders().isEmpty());

        String order = baiduOrders().get(0);
        // Keeps the generated serial so the TalkingData charge report can be matched against the
        // same order.
        String serial = order.replaceAll(".*serial=(3_42_\\d+),.*", "$1");
        // cpUid is the login account 1001, not the order's uid 42.
        assertTrue(order, order.matches("pay PayOrderInfo\\{serial=3_42_\\d+, productName=Gold, totalPriceCent=600, "
                + "ratio=10, extInfo=YOUR_BAIDU_APP_ID, cpUid=1001\\} notifyUrl null"));
        // No result was set, so BDGameSDK answers -31 and the listener hears that code.
        assertEquals(List.of("failed -31"), heard);
        assertTrue(Game.log("TalkingData").contains("onChargeRequest " + serial + " iap1 6.0 CNY 60.0 alipay"));
        // Before paying, the game asks the platform for its config with login account 1001 and
        // channel label baidu in the query.
        assertTrue(platform.requests.contains("http://www.game-platform.example/api/sdk/get_update_tips?game_id=1"
                + "&packet_id=1&login_account=1001&channel_label=baidu&version="));
    }

    @Test
    public void payThroughTheInstalledPluginHearsItsAnswer() {
        // Version 2 with a launcher activity: the plugin counts as installed and current.
        Game.installPlugin(main, 2);
        platform.config(PLUGIN_CONFIG);
        SDKHelper.pay(ORDER, 9);
        ShadowActivity shadow = shadowOf(main);
        // The plugin starts only after the config arrives, so the test waits for the started
        // activity.
        Game.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentLauncher.REQUEST_CODE, started.requestCode);
        Intent intent = started.intent;
        assertEquals(PayPluginConstant.PACKAGE_NAME, intent.getComponent().getPackageName());
        assertEquals("1001", intent.getStringExtra("login_account"));
        assertEquals(6, intent.getIntExtra("total_fee", 0));
        // total_fee 6 and game_server_id 3 come from the order's amount and serverid; payways come
        // from the config.
        assertEquals(3, intent.getIntExtra("game_server_id", 0));
        assertEquals("alipay,wechat", intent.getStringExtra("payways"));
        assertTrue(intent.getStringExtra("cp_order_id").startsWith("3_42_"));
        // No order goes to BDGameSDK when the plugin takes the pay.
        assertTrue(baiduOrders().isEmpty());

        // receiveResult passes the plugin's answer back through Main's onActivityResult with the
        // plugin's request code.
        shadow.receiveResult(intent, Activity.RESULT_OK,
                new Intent().putExtra(PaymentLauncher.EXTRA_PAY_RESULT, Constants.PAY_SUCCESS));
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void aPluginThatCannotStartTellsTheListenerOfTheFailure() {
        // The package is present at the right version but has no launcher activity, so starting it
        // fails.
        Game.installPluginPackage(main, 2);
        platform.config(PLUGIN_CONFIG);
        SDKHelper.pay(ORDER, 9);
        Game.waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("failed " + Constants.PAY_FAIL), heard);
    }

    @Test
    public void pluginMissingDownloadsItAndPaysTheChannelWayOrInstallsTheDownloadedOne() throws Exception {
        File apk = new File(FileUtils.getFilePath(PLUGIN_URL));
        // Removes any earlier download so the plugin counts as missing.
        apk.delete();
        // Serves the build's plugin.apk as the download.
        platform.answers.put("/py/plugin.apk", Files.readAllBytes(new File("target/plugin.apk").toPath()));
        platform.config(PLUGIN_CONFIG);

        SDKHelper.pay(ORDER, 9);
        Game.waitFor(() -> !baiduOrders().isEmpty());
        ShadowActivity shadow = shadowOf(main);
        Game.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertTrue(platform.requests.contains(PLUGIN_URL));
        // After the download, an activity is started with the saved file's Uri while the pay
        // itself has gone through BDGameSDK.
        assertEquals(Uri.fromFile(apk), shadow.getNextStartedActivity().getData());

        // The plugin is now downloaded, at the config's version: the next pay installs it.
        platform.answers.remove("/py/plugin.apk");
        // With the download's answer removed, the second pay can only use the file already saved.
        SDKHelper.pay(ORDER, 9);
        Game.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // Still one BDGameSDK order: the second pay starts the install instead of a channel order.
        assertEquals(1, baiduOrders().size());
    }

    @Test
    public void payJsonMissingAKeySendsNoOrderAndNoChargeReport() {
        platform.config("{\"mode\":1}");
        // Renaming productId leaves the order without a key it needs.
        SDKHelper.pay(ORDER.replace("\"productId\":\"p1\"", "\"other\":\"p1\""), 9);
        // Nothing should arrive, so the test gives the threads a fixed time before checking.
        Game.settle();
        assertTrue(baiduOrders().isEmpty());
        assertFalse(Game.log("TalkingData").stream().anyMatch(m -> m.startsWith("onChargeRequest")));
    }

    @Test
    public void eachBaiduPayCodeReachesItsListenerCall() {
        platform.config("{\"mode\":1}");
        // -31 comes last, leaving the result that tearDown sets anyway.
        for (int code : new int[] {0, -30, -32, -31}) {
            BDGameSDK.setPayResult(code);
            int before = baiduOrders().size();
            SDKHelper.pay(ORDER, 9);
            // before is taken per loop; -32 tells the listener nothing, so the wait is on the
            // order count, not on heard.
            Game.waitFor(() -> baiduOrders().size() > before);
        }
        // -32, the order sent and its outcome unknown, tells the listener nothing.
        assertEquals(List.of("success", "cancel", "failed -31"), heard);
    }

    @Test
    public void eachPluginAnswerReachesItsListenerCallAndForeignRequestsNone() {
        int[] answers = {Constants.PAY_SUCCESS, Constants.PAY_CANCEL, Constants.PAY_FAIL, Constants.PAY_UNKNOWN};
        for (int answer : answers) {
            // Calls onActivityResult directly, as a plugin's answer would arrive.
            main.onActivityResult(PaymentLauncher.REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra(PaymentLauncher.EXTRA_PAY_RESULT, answer)
                            .putExtra(PaymentLauncher.EXTRA_PAY_MESSAGE, "declined"));
        }
        main.onActivityResult(PaymentLauncher.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A request code that is not the plugin's.
        main.onActivityResult(PaymentLauncher.REQUEST_CODE + 1, Activity.RESULT_OK,
                new Intent().putExtra(PaymentLauncher.EXTRA_PAY_RESULT, Constants.PAY_SUCCESS));
        // Six calls give four entries: PAY_FAIL is heard as failed -1, the foreign request code
        // adds none, and of PAY_UNKNOWN and the cancelled result only one is heard, as a cancel.
        assertEquals(List.of("success", "cancel", "failed -1", "cancel"), heard);
        // No answer starts another activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
