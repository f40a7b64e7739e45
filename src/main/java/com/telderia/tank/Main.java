/*
 * Hosts the Cocos2d-x Lua game as its Android activity and offers static methods that Lua calls
 * through the Java bridge. onCreate first gives itself to SDKHelper and runs the SDK setup. Only
 * when that setup reports success does it store itself in s_instance, register the exit listener
 * and set window options. Every static bridge method goes through s_instance, so Lua must not call
 * them before onCreate has stored it. The lifecycle callbacks let the superclass run first and
 * then forward each event to the game SDK singleton.
 */
package com.telderia.tank;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.UUID;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Main extends Cocos2dxActivity {

    static {
    	// Runs once when the class is first loaded, so the native engine is present before the
    	// Cocos2dx activity starts.
    	System.loadLibrary("cocos2dlua");
    }
    
    /**
     * Set in onCreate only after SDK setup succeeds; the bridge methods, the exit listener and
     * onKeyDown all dereference it.
     */
    public static Main s_instance;   
    /**
     * Only updateApk creates this, and getProgress and getApkSize read it, so Lua must call
     * updateApk first.
     */
    private static UpdateManager updateManager;
	
    static private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int resultCode, String msg) {
        	// A confirmed exit from the SDK finishes the activity, which leads into onDestroy and
        	// the process exit there.
        	Main.s_instance.finish();
        }
        
        @Override
        public void onCancel(int resultCode, String msg) {
        	
        }
    };
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		
		// initSDK needs the activity already set, because it passes it to the SDK's onCreate and
		// later methods use it to switch threads.
		SDKHelper.setContext(this);
		
		System.out.println("Tank onIsSDKInited===" + SDKHelper.isSDKInited);
		SDKHelper.initSDK();
		
		if (!SDKHelper.isSDKInited) {
			// If setup did not succeed, the app launches itself again and ends this process
			// instead of running without the SDK.
			SDKHelper.restartGame(this);
		} else {
			System.out.println("Tank onCreate");
			s_instance = this;
			
			GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
			
		    TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "zendanix_client");
						
			// 保持屏幕常亮
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			AndroidBug5497Workaround.assistActivity(this);
		}
	}
	
	/**
	 * 获取游戏当前包名信息
	 * 
	 * @param L_CallFunc lua回调函数
	 */
	public static void getPackageInfo(final int L_CallFunc) {
		int version = 0;
		String packName = "";
		try {
			// If NameNotFoundException is thrown, both defaults stay, so Lua receives the string
			// "|0".
			version = s_instance.getPackageManager().getPackageInfo(
					s_instance.getPackageName(), 0).versionCode;
			packName = s_instance.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Sends one string "name|versionCode", for example "com.telderia.tank|12", which Lua splits
		// on the bar.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(L_CallFunc, packName
				+ "|" + String.valueOf(version));

		// 注销引用
		Cocos2dxLuaJavaBridge.releaseLuaFunction(L_CallFunc);
	}

	// 下载更新APK
	public static void updateApk(String info) {

		System.out.println("APK!!!CALL:" + info);
		// 更新Apk
		updateManager = new UpdateManager(s_instance);
		// This replaces any earlier manager, so progress and size queries always refer to the
		// latest download.
		updateManager.downloadApk(info);
	}

	public static void getProgress(final int L_Func) {

		// Whatever UpdateManager reports is sent to Lua as decimal text, for example 45 becomes
		// "45".
		int res = updateManager.getProgress();
		System.out.println("APK!!!getProgress:" + res);
		final String progress = String.valueOf(res);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(L_Func, progress);

		// 注销引用
		Cocos2dxLuaJavaBridge.releaseLuaFunction(L_Func);

	}

	public static void getApkSize(final int L_Func) {

		int res = updateManager.getApkSize();
		final String size = String.valueOf(res);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(L_Func, size);

		// 注销引用
		Cocos2dxLuaJavaBridge.releaseLuaFunction(L_Func);

	}
	
	public static void getUUID(final int L_CallFunc) {
		TelephonyManager tm = (TelephonyManager) s_instance.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(s_instance.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The high 64 bits are the Android ID hash, sign-extended. The low 64 bits hold the device
		// id hash in their top half and the SIM serial hash in their bottom half. The mask stops a
		// negative serial hash from filling the top half with ones. A null value became the text
		// "null" through the concatenation above, so it still hashes.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		String deviceId = deviceUuid.toString();

		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(L_CallFunc, deviceId);

		// 注销引用
		Cocos2dxLuaJavaBridge.releaseLuaFunction(L_CallFunc);
	}
	
	public static void getPushClientId(final int L_CallFunc) {
		
		String clientid = "";
		
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(L_CallFunc, clientid);
		
		// 注销引用
		Cocos2dxLuaJavaBridge.releaseLuaFunction(L_CallFunc);
	}
	
	public static void showNotice(final String noticeURL) {
		// The URL is opened by any app registered for ACTION_VIEW on that URI.
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(noticeURL));
        s_instance.startActivity(intent);
	}
	
	public static void onSDKExit(){
		// The SDK exit call runs on the UI thread. Its outcome comes back through
		// gameSDKExitListener, whose onExit finishes the activity.
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				GameMethod.getInstance().exit(s_instance);				
			}
		});	
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean isKeyEvent=true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	System.out.println("Main on key down");
            // Back is not passed to the superclass. The Lua global clickReturn handles it instead,
            // run on the GL thread where the Lua state lives, and returning true marks the key as
            // consumed.
            s_instance.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("clickReturn","success");
                }
            });
            break;
        default:
            // Every other key gets the default handling, and its result is returned as is.
            isKeyEvent = super.onKeyDown(keyCode, event);
            break;
        }

        return isKeyEvent;
    }
	
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	
	public void onResume() {
		super.onResume();
		GameMethod.getInstance().onResume(this);
		System.out.println("Main onResume");
	}

	public void onPause() {
		super.onPause();
		GameMethod.getInstance().onPause(this);
		System.out.println("Main onPause");
	}

	protected void onStart() {
		super.onStart();
		GameMethod.getInstance().onStart(this);
		System.out.println("Main onStart");
	}

	protected void onStop() {
		super.onStop();
		GameMethod.getInstance().onStop(this);
		System.out.println("Main onStop");
	}

	protected void onRestart() {
		super.onRestart();
		GameMethod.getInstance().onRestart(this);
		System.out.println("Main onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameMethod.getInstance().onDestroy(this);
		
		SDKHelper.isSDKInited = false;
		// 退出应用程序
		System.exit(0);
		
		System.out.println("Main onDestroy");
	}

	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode,resultCode, data); 
		// This forwards results so the SDK can handle activities it launched itself.
		GameMethod.getInstance().onActivityResult(this, requestCode, resultCode,data);  
	}  
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameMethod.getInstance().onConfigurationChanged(this, newConfig);		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameMethod.getInstance().onNewIntent(this, intent);
	}
	
	
}
