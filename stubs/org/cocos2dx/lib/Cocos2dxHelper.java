/*
 * Stands in for the cocos2d-x engine, which is not rebuilt: only the process end that the game
 * asks of it.
 */
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
