/*
 * Drives the channel calls that Lua makes through SDKHelper and Main on a Robolectric-started
 * game. Each test checks what reached Lua, the BDGameSDK log and the GameMethod listeners. Tests
 * that need a signed-in account call SDKHelper.login, then wait until Lua gets doSdkLoginCallback
 * with 1001&tok, built from the uid and token that setUp puts in system properties. Each test gets
 * its own Game.Platform for HTTP traffic, and tearDown closes it and clears the properties and the
 * SDK's login result so no test sees another's state.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The channel's jobs as Lua reaches them through Main and SDKHelper. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    private Game.Platform platform;

    @Before
    public void setUp() throws Exception {
        // The update check after each login finds no config here.
        platform = new Game.Platform();
        // The login callback joins uid and token with '&', so these two values make the 1001&tok
        // that the tests wait for.
        System.setProperty("bdgamesdk.uid", "1001");
        System.setProperty("bdgamesdk.token", "tok");
    }

    @After
    public void tearDown() {
        platform.close();
        System.clearProperty("bdgamesdk.uid");
        System.clearProperty("bdgamesdk.token");
        // A code set by setLoginResult would otherwise carry into the next test's login.
        BDGameSDK.setLoginResult(null);
    }

    private static long count(List<String> messages, String message) {
        // Counts exact matches only, so repeated Lua calls such as an empty returnLogout can be
        // counted.
        return messages.stream().filter(message::equals).count();
    }

    @Test
    public void loginHandsLuaTheAccountAndSession() {
        Game.start();
        SDKHelper.login(5);
        // The login answer arrives off the UI thread; waitFor keeps running the main looper until
        // Lua has the callback, failing after ten seconds.
        Game.waitFor(() -> Game.lua().contains("global doSdkLoginCallback: 1001&tok"));
        assertEquals("1001", GameMethod.getInstance().getLoginAccount());
        // A successful login also shows the SDK's float view.
        assertTrue(Game.log("BDGameSDK").stream().anyMatch(m -> m.startsWith("showFloatView")));
    }

    @Test
    public void eachLoginCodeReachesItsListenerCall() {
        Main main = Game.start();
        final List<String> heard = new ArrayList<String>();
        GameMethod.getInstance().setGameSDKLoginListener(new GameSDKLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                heard.add("success " + userInfo.getLoginAccount() + " " + userInfo.getSessionId());
            }

            @Override
            public void onLoginFailed(int resultCode, String reason) {
                heard.add("failed " + resultCode);
            }

            @Override
            public void onLoginCancel() {
                heard.add("cancel");
            }
        });
        // The codes map as the assertion shows: 0 gives success with account 1001 and session tok,
        // -20 a cancel, and -21 a failure reported with code -1 rather than -21.
        for (int code : new int[] {0, -20, -21}) {
            BDGameSDK.setLoginResult(code);
            GameMethod.getInstance().login(main);
        }
        assertEquals(List.of("success 1001 tok", "cancel", "failed -1"), heard);
    }

    @Test
    public void switchAccountSessionExpiryAndFloatSwitchTellLuaOfTheLogout() {
        Game.start();
        SDKHelper.login(5);
        Game.waitFor(() -> Game.lua().contains("global doSdkLoginCallback: 1001&tok"));

        // Switching signs out at once: the login account becomes empty and the SDK logs the logout
        // of 1001.
        SDKHelper.switchAccount();
        assertEquals("", GameMethod.getInstance().getLoginAccount());
        assertTrue(Game.log("BDGameSDK").contains("logout 1001"));
        BDGameSDK.changeAccount(0);
        BDGameSDK.invalidateSession(0);
        // The switch, the account change with code 0 and the session expiry with code 0 each send
        // Lua one returnLogout, three in all.
        Game.waitFor(() -> count(Game.lua(), "global returnLogout: ") == 3);

        // Other codes of the float window and the session leave the game signed in.
        BDGameSDK.changeAccount(-20);
        BDGameSDK.invalidateSession(-1);
        // Nothing should arrive here, so settle waits a fixed time instead of for a condition.
        Game.settle();
        assertEquals(3, count(Game.lua(), "global returnLogout: "));
    }

    @Test
    public void roleAndCoinReportsCarryTheRole() {
        Game.start();
        SDKHelper.login(5);
        Game.waitFor(() -> Game.lua().contains("global doSdkLoginCallback: 1001&tok"));
        String role = "{\"roleId\":7,\"roleName\":\"Hero\",\"roleLevel\":3,\"zoneId\":2,\"zoneName\":\"S2\","
                + "\"vip\":1,\"coin\":100,\"roleCTime\":\"1500000000999\"}";

        SDKHelper.setUserInfo(role);
        SDKHelper.userLevelUp(role);
        // creatRole gets roleCTime as a JSON number instead of a string; both forms must give the
        // same create time.
        SDKHelper.creatRole(role.replace("\"1500000000999\"", "1500000000999"));
        SDKHelper.gainGameCoin(50);
        SDKHelper.consumeGameCoin(20);

        List<String> reports = Game.log("GameSDK");
        for (String type : new String[] {"enterServer", "levelUp", "createRole"}) {
            // Role reports carry the login account 1001 as roleId, not the JSON's 7, and the
            // create time with its last three digits dropped: 1500000000999 becomes 1500000000.
            assertTrue(type, reports.stream().anyMatch(m -> m.startsWith("saveRoleInfo") && m.contains("roleId='1001'")
                    && m.contains("roleType='" + type + "'") && m.contains("roleCreateTime=1500000000,")));
        }
        for (String report : new String[] {"gainGameCoin", "consumeGameCoin"}) {
            int number = report.startsWith("gain") ? 50 : 20;
            // Coin reports instead carry the JSON's roleId 7, with name, level and zone as server
            // id; serverId is matched without its closing quote.
            assertTrue(report, reports.stream().anyMatch(m -> m.startsWith(report) && m.contains("roleId='7'")
                    && m.contains("coinNumber=" + number + ",") && m.contains("roleName='Hero'")
                    && m.contains("roleLevel='3'") && m.contains("serverId='2")));
        }
    }

    @Test
    public void exitConfirmedFinishesTheGame() {
        Main main = Game.start();
        // Confirming exit tells the SDK gameExit and finishes Main.
        Main.onSDKExit();
        assertTrue(Game.log("BDGameSDK").stream().anyMatch(m -> m.startsWith("gameExit")));
        assertTrue(main.isFinishing());
    }

    @Test
    public void resumeAndPauseReachTheChannel() {
        // setup already runs create through resume, so only pause is added; the SDK logs each call
        // with the activity's toString.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        controller.pause();
        String main = controller.get().toString();
        assertTrue(Game.log("BDGameSDK").containsAll(List.of("onResume " + main, "onPause " + main)));
    }
}
