/*
 * Stands in for the cocos2d-x engine, which is not rebuilt: the activity that would hold the
 * engine's GL view holds an empty FrameLayout, and the GL thread is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
