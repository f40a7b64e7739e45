/*
 * Connects Lua calls to the game SDK's login, logout, payment, role reporting and coin events, and
 * sends results back to Lua. Main calls setContext and then initSDK, which registers the static
 * listeners and forwards onCreate. Every other method uses context, so it must be set first. Work
 * that touches the SDK is moved to the UI thread with runOnUiThread, and SDK results return
 * through runOnGLThread to Lua global functions. loginAccount keeps the last logged-in account for
 * role reports, and userObj keeps the last role JSON that the coin methods read.
 */
package com.telderia.tank;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {

	public static Cocos2dxActivity context; // 游戏Activity，用于切换到UI线程和GL线程
	static final String type = "zendanix_client";
	/**
	 * Rebuilt on each pay call as serverid_uid_millis and reused in the analytics charge report.
	 */
	private static String orderId = null;
	public static Integer luaFunctionId_login;
	public static Integer luaFunctionId_pay;
	/**
	 * Starts true and initSDK sets it true. Main.onDestroy clears it, and Main.onCreate relaunches
	 * the app when it is false.
	 */
	public static boolean isSDKInited = true;
	/**
	 * Holds the last role JSON given to setUserInfo, userLevelUp or creatRole. gainGameCoin and
	 * consumeGameCoin read their fields from it.
	 */
	private static JSONObject userObj;
	
	public static void setContext(Cocos2dxActivity activity){
		context = activity;
	}
	
	/**
	 * 渠道服名字下发
	 */
	static public void getType(final int luaFunctionId){
		// type is a constant, so every caller receives the same name.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, type);
		// 释放引用
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}
	
	/**
	 * 获取app版本号
	 * @param luaFunctionId 函数cookie
	 */
	static public void getAppVersion(final int luaFunctionId) {
        // This default is kept if the lookup throws, so Lua always receives a version string.
        String strVersion = "1.0.0";
        try {
            strVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, strVersion);

        // 释放引用
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }
	
	/**
	 * 初始化SDK
	 */
	public static void initSDK(){
		
		// Orientation, debug flag, name and all listeners are set before onCreate is forwarded, so
		// they are in place when the SDK gets that event.
		GameMethod.setScreentOrient(Constants.PORTRAIT);
		GameMethod.setDebug(true);
		GameMethod.getInstance().setGameName("末日危机");
		
		GameSDKInitListener initlst = new GameSDKInitListener() {
			
			@Override
			public void onInitSuccess() {

			}
			
			@Override
			public void onInitFailed(int resultCode,String reason) {

			}
		};
		GameMethod.getInstance().setGameSDKInitListener(initlst);
		
		GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
		GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);		
		
		GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
		
		GameMethod.getInstance().onCreate(context);
		
		// Set whatever the init outcome is, because both init listener methods are empty.
		isSDKInited = true;
	}
	
	public static void restartGame(Activity activity){
		// Uses the package's launch intent. CLEAR_TOP removes activities above the target if it is
		// already in the task, and then the process is ended so the new start begins fresh.
		Intent intent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
		MyApplication.getInstance().AppExit();
		Cocos2dxHelper.terminateProcess();
	}

	/**
	 * SDK登陆
	 */
	public static void login(final int luaFunctionId) {
		// SDK login shows UI, so it runs on the UI thread; the result reaches Lua via
		// doSdkLoginCallback, so luaFunctionId is only released.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameMethod.getInstance().login(context);
				
			}
		});
	}
	
	/**
	 * SDK账号切换
	 */
	public static void switchAccount(){
		// Switching accounts is a logout. The result reaches Lua through gameSDKLogoutListener as
		// a call to returnLogout.
		context.runOnUiThread(new Runnable() {	
			
			@Override
			public void run() {
				GameMethod.getInstance().logout(context);
			}
		});
	}
	
	/*sid 处理 login callback start*/
	static String loginAccount = null;
	/**
	 * Built on login as account&sessionId, for example "u1&s9", and sent to Lua's
	 * doSdkLoginCallback.
	 */
	static String sid = null;
	
	 //登录成功后保存账号和sid，延迟500ms在GL线程通知lua
	static private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
		
		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			loginAccount = userInfo.getLoginAccount();
			sid = userInfo.getLoginAccount() + "&" +userInfo.getSessionId();
			
			Timer t = new Timer();
	        t.schedule(new TimerTask() {
	            @Override
	            public void run() {
	            	// Each login creates a one-shot Timer. Cancelling it inside its own task lets
	            	// the timer thread end once this run finishes.
	            	t.cancel();
	            	context.runOnGLThread(new Runnable() {	                    
	                    public void run() {
	                        // sid is read when this runnable runs, so a second login within the
	                        // delay sends the newer value, possibly twice.
	                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doSdkLoginCallback",sid);
	                    }
	                });
	            }
	        }, 500);
			
		}
		
		@Override
		public void onLoginFailed(int resultCode,String reason) {
	
		}
		
		@Override
		public void onLoginCancel() {

		}
	};
	
	 //注销成功后延迟500ms在GL线程通知lua
	static private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
		
		@Override
		public void onLogoutSuccess() {
			
			Timer t = new Timer();
	        t.schedule(new TimerTask() {
	            @Override
	            public void run() {
	            	// Same self-cancelling one-shot timer as login, here ending in returnLogout
	            	// with an empty string.
	            	t.cancel();
	            	context.runOnGLThread(new Runnable() {	                    
	                    public void run() {
	                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("returnLogout","");
	                    }
	                });
	            }
	        }, 500);
			
		}

		@Override
		public void onLogoutFailed(int resultCode,String reason) {
		
		}
		
	};
    
	/*sid 处理 login callback end*/
    
    

	/**
	 * 充值
	 * @param jsonStr 充值信息－私有协议
	 */
	public static void pay(final String jsonStr, final int luaFunctionId) {     
        
        // Parsing, the SDK pay call and the analytics report all run in this order on the UI
        // thread.
        context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject obj = null;				
				
				String uid = "";  
                String serverid= "";
                String amount = ""; // 充值数目
                String coin = ""; // 充值元宝数量
                String iapId = "";
                String paymentType = "";
                String currencyType = "";
                
                String productName = "";
								
				try {
					// Every listed key must be present: getString throws on a missing one and the
					// payment is abandoned before any SDK call. Keys read but not stored are only
					// checked for presence.
					obj = new JSONObject(jsonStr);
					uid = obj.getString("uid");  
					serverid = obj.getString("serverid");					
					obj.getString("rechargeId");
					obj.getString("notifyUrl");
					amount = obj.getString("amount");
					coin = obj.getString("coin");
					iapId = obj.getString("iapId");
					currencyType = obj.getString("currencyType");
					paymentType = obj.getString("paymentType");
					
					productName = obj.getString("productName");
					obj.getString("goodsCount");  
					obj.getString("productId"); 
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}		
				
				String time_stamp = Long.toString(new Date().getTime());
				
				// For example, serverid "3", uid "1001" and time 1234567890123 give
				// "3_1001_1234567890123".
				orderId = serverid + "_" + uid + "_" + time_stamp;
				
				//构造 PayInfo 对象 
		        PayInfo payInfo = new PayInfo();
		        // serverid and amount must be decimal integer strings. Otherwise Integer.valueOf
		        // throws a NumberFormatException, which the JSONException catch above does not
		        // cover.
		        payInfo.setGameServerId(Integer.valueOf(serverid)); 	// 游戏服务器编号
		        payInfo.setCpOrderId(orderId); 							// 游戏订单号				
		        payInfo.setTotalFee(Integer.valueOf(amount));  			// 支付总金额
		        payInfo.setRatio(10);    			 					// 游戏币兑换倍率
		        payInfo.setIsChange(false);     						// 游戏币是否可变
		        payInfo.setCoinName(productName);							// 游戏币名称
							
		        //发起支付请求
		        GameMethod.getInstance().pay(context, payInfo);
		        
		        // Talking Data 充值上报
		        try {

					// The report is built only after the pay request and reuses the same orderId.
					// A failure here is only logged and does not touch the payment.
					JSONObject tkRechageObj = new JSONObject();
					tkRechageObj.put("orderId", orderId);
					tkRechageObj.put("iapId", iapId);
					tkRechageObj.put("currencyAmount", amount);
					tkRechageObj.put("currencyType", currencyType);
					tkRechageObj.put("virtualCurrencyAmount", coin);
					tkRechageObj.put("paymentType", paymentType);
					
					TKGame.onChargeRequest(tkRechageObj.toString());					

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
    }
	
	static private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
		
		@Override
		public void onPaySuccess() {	
			
		}
		
		@Override
		public void onPayFailed(int resultCode,String reason) {

		}
		
		@Override
		public void onPayCancel() {
			
		}
	};
	
	/**
	 * 解析推送信息，由账号和服务器id生成别名标签
	 * @param infoJsonStr 推送信息，包括账号和服务器id
	 */
	public static void setPushInfos(final String infoJsonStr) {
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					// account and serverid must be integers. For example, 42 and 7 give the alias
					// "42#7". Any parse error is dropped silently.
					JSONObject infoObj = new JSONObject(infoJsonStr);
					int account = infoObj.getInt("account");
					int serverid = infoObj.getInt("serverid");
					String alias = Integer.toString(account)+"#"+ Integer.toString(serverid);
					Set<String> tags = new HashSet<String>();
					tags.add(alias);
				} catch (Exception e) {
					// 解析失败时忽略
				}
			}
		});
	}
	
	
	/**
	 * 获取ClientId（空实现）
	 */
	public static void getClientId() {
	}
	
	/**
	 * 设置用户信息
	 */
	public static void setUserInfo(final String userJsonStr) 
	{
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// userObj is replaced before the field checks, so it changes even when a later
					// field is missing and the report is skipped.
					userObj = new JSONObject(userJsonStr);
	
					// Read only to require the key to exist.
					userObj.getInt("roleId");
					String roleName = userObj.getString("roleName");
					int roleLevel = userObj.getInt("roleLevel");
					int zoneId = userObj.getInt("zoneId");
					String zoneName = userObj.getString("zoneName");
					int vip = userObj.getInt("vip");
					userObj.getInt("coin");
					String roleCreateTime = userObj.getString("roleCTime");
		
			        RoleInfo roleInfo = new RoleInfo();
			        roleInfo.setRoleId(loginAccount);//角色ID，这里传入登录账号
			        roleInfo.setRoleName(roleName);//游戏内角色名称
			        roleInfo.setAreaId(zoneId+"");//游戏内区服ID
			        roleInfo.setArea(zoneName);//游戏内区服名称
			        roleInfo.setVip(vip+"");   //VIP等级
			        roleInfo.setLevel(roleLevel+"");//游戏内角色等级
			        roleInfo.setRoleType(Constants.ROLE_TYPE_ENTER_SERVER);//标记玩家行为：enterServer 进入游戏
							
			        // roleCTime is text holding milliseconds, so "1500000000123" becomes
			        // 1500000000. Text that is not a number throws, and the catch skips the whole
			        // report.
			        roleInfo.setRoleCreateTime(Long.valueOf(roleCreateTime)/1000); //角色创建时间戳，单位为秒
		
			        //保存角色信息
			        GameMethod.getInstance().saveRoleInfo(context, roleInfo);
		
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 角色升级
	 */
	public static void userLevelUp(final String userJsonStr) {
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Parsing matches setUserInfo; only the role type sent to the SDK differs.
					userObj = new JSONObject(userJsonStr);

					userObj.getInt("roleId");
					String roleName = userObj.getString("roleName");
					int roleLevel = userObj.getInt("roleLevel");
					int zoneId = userObj.getInt("zoneId");
					String zoneName = userObj.getString("zoneName");
					int vip = userObj.getInt("vip");
					userObj.getInt("coin");
					String roleCreateTime = userObj.getString("roleCTime");
		
			        RoleInfo roleInfo = new RoleInfo();
			        roleInfo.setRoleId(loginAccount);//角色ID，这里传入登录账号
			        roleInfo.setRoleName(roleName);//游戏内角色名称
			        roleInfo.setAreaId(zoneId+"");//游戏内区服ID
			        roleInfo.setArea(zoneName);//游戏内区服名称
			        roleInfo.setVip(vip+"");   //VIP等级
			        roleInfo.setLevel(roleLevel+"");//游戏内角色等级
			        roleInfo.setRoleType(Constants.ROLE_TYPE_LEVEL_UP);//标记玩家行为：levelUp 角色升级
							
			        roleInfo.setRoleCreateTime(Long.valueOf(roleCreateTime)/1000); //角色创建时间戳，单位为秒
		
			        //保存角色信息
			        GameMethod.getInstance().saveRoleInfo(context, roleInfo);
		
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 创建角色
	 */
	public static void creatRole(final String userJsonStr) {
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					userObj = new JSONObject(userJsonStr);

					userObj.getInt("roleId");
					String roleName = userObj.getString("roleName");
					int roleLevel = userObj.getInt("roleLevel");
					int zoneId = userObj.getInt("zoneId");
					String zoneName = userObj.getString("zoneName");
					int vip = userObj.getInt("vip");
					userObj.getInt("coin");
					// Unlike the other two role methods, this reads with getLong, which accepts a
					// JSON number or numeric text.
					Long roleCreateTime = userObj.getLong("roleCTime");
		
			        RoleInfo roleInfo = new RoleInfo();
			        roleInfo.setRoleId(loginAccount);//角色ID，这里传入登录账号
			        roleInfo.setRoleName(roleName);//游戏内角色名称
			        roleInfo.setAreaId(zoneId+"");//游戏内区服ID
			        roleInfo.setArea(zoneName);//游戏内区服名称
			        roleInfo.setVip(vip+"");   //VIP等级
			        roleInfo.setLevel(roleLevel+"");//游戏内角色等级
			        roleInfo.setRoleType(Constants.ROLE_TYPE_CREATE_ROLE);//标记玩家行为：createRole 创建角色
							
			        roleInfo.setRoleCreateTime(roleCreateTime / 1000); //角色创建时间戳，单位为秒
		
			        System.out.print("-----------------" + roleInfo.toString());
			        
			        //保存角色信息
			        GameMethod.getInstance().saveRoleInfo(context, roleInfo);
		
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 游戏币获得
	 */
	public static void gainGameCoin(final int number) {
		
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
			    
					// One of setUserInfo, userLevelUp or creatRole must have run first, because
					// userObj is read here. getString turns the numeric fields into text.
					String cpuid = userObj.getString("roleId");
			    	String cpusername = userObj.getString("roleName");
			    	String cprolelv = userObj.getString("roleLevel");
			    	String cpserid = userObj.getString("zoneId");

			    	GameCoinInfo gameCoinInfo = new GameCoinInfo();
			        gameCoinInfo.setCoinNumber(number);//获得游戏币数量
			        gameCoinInfo.setRoleId(cpuid);//角色ID
			        gameCoinInfo.setRoleName(cpusername);//角色名称
			        gameCoinInfo.setRoleLevel(cprolelv);//角色等级
			        gameCoinInfo.setServerId(cpserid);//游戏内区服ID
			        // Whole seconds since the epoch, cut down by integer division.
			        long time = (System.currentTimeMillis()/1000);
			        gameCoinInfo.setCoinTime(time);//当前时间，单位为秒
					GameMethod.getInstance().gainGameCoin(context, gameCoinInfo);
			    } catch (JSONException e) {
			    	e.printStackTrace();
			    }
			}
        });
	}
	
	
	/**
	 * 消费币
	 */
	public static void consumeGameCoin(final int number) {
		
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {			    
					
					// Same role fields and timestamp as gainGameCoin; only the SDK method called
					// differs.
					String cpuid = userObj.getString("roleId");
			    	String cpusername = userObj.getString("roleName");
			    	String cprolelv = userObj.getString("roleLevel");
			    	String cpserid = userObj.getString("zoneId");

			    	GameCoinInfo gameCoinInfo = new GameCoinInfo();
			        gameCoinInfo.setCoinNumber(number);//游戏币数量
			        gameCoinInfo.setRoleId(cpuid);//角色ID
			        gameCoinInfo.setRoleName(cpusername);//角色名称
			        gameCoinInfo.setRoleLevel(cprolelv);//角色等级
			        gameCoinInfo.setServerId(cpserid);//游戏内区服ID
			        long time = (System.currentTimeMillis()/1000);
			        gameCoinInfo.setCoinTime(time);//当前时间，单位为秒

					GameMethod.getInstance().consumeGameCoin(context, gameCoinInfo);
			    } catch (JSONException e) {
			    	e.printStackTrace();
			    }
			}
        });
	}
	
	/*
	 * 回调统一处理
	 * luaFunctionId 需要调用的lua函数的id 
	 * result 调用lua函数传递的参数
	 * */
	static public void callbackOnGL(final int luaFunctionId, final String result){

		// Lua functions are called on the GL thread, where the Lua state runs. The id is released
		// after this single call, so each id serves one result.
		context.runOnGLThread(new Runnable() {	                    
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,result);
				// 注销引用
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}
	
	static public void callbackOnGL_login(final int luaFunctionId, final String result){

		context.runOnGLThread(new Runnable() {	                    
			public void run() {
				// The retain before the release leaves the reference count as it stood before this
				// callback, unlike callbackOnGL, which drops it.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,result);
				
				// 注销引用
				Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}
}
