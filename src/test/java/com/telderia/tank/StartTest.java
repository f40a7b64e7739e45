/*
 * Starts Main and checks what start-up leaves behind: the static instance, the application and
 * GameMethod singletons, the BDGameSDK announcement request, TalkingData's init with its channel,
 * and the keep-screen-on window flag.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitialisesTheSdkAndTheWindow() {
        Main main = Game.start();

        assertSame(main, Main.s_instance);
        assertTrue(MyApplication.getInstance() != null && GameMethod.getInstance() != null);
        assertTrue(Game.log("BDGameSDK").stream().anyMatch(m -> m.startsWith("getAnnouncementInfo")));
        assertTrue(Game.log("TalkingData").contains("init YOUR_TALKINGDATA_APP_ID channel zendanix_client"));
        assertNotEquals(0, main.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The keyboard workaround sizes the engine's view to the visible window.
        View engineView = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Firing the global layout listener by hand runs the resize, which swaps MATCH_PARENT for
        // a fixed height.
        engineView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, engineView.getLayoutParams().height);
    }
}
