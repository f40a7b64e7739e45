/*
 * Stands in for the cocos2d-x engine, which is not rebuilt: no Lua runs here, so each call writes
 * to the Android log (tag Cocos2dxLuaJavaBridge) what Lua would have been given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + ": " + value);
        // Always 0 here, unlike the engine, which returns Lua's result.
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + ": " + value);
        return 0;
    }

    public static int retainLuaFunction(int luaFunctionId) {
        Log.i(TAG, "retain " + luaFunctionId);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}
