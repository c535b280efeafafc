/*
 * Connects a game to the XKGameSdk and to its own HTTP backend. initxmw reads manifest meta-data
 * and an APK channel marker into the XmwTimeData singleton, then starts the version, SDK-type,
 * activation and config requests. Login runs from the XK login callback to doLogin's POST, then
 * through mHandler to LoginCallback. Payment runs from ucSdkPay to payResultListener, then through
 * mHandler to curcallback. Network responses pass UI work to the Handler that initxmw creates, so
 * initxmw must run first, on a thread with a Looper. When IsRH() answers true at init, the
 * abstract *_OtherSDK hooks take over init, exit and logout.
 */
package com.calribex.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.valmelor.gamesdk.XKGameSdk;
import com.valmelor.gamesdk.XKSubmitSdk;
import com.valmelor.gamesdk.exception.XKCallbackNullException;
import com.valmelor.gamesdk.exception.XKMissActivityException;
import com.valmelor.gamesdk.exception.XKPayInfoNullException;
import com.valmelor.gamesdk.keep.ExtraData;
import com.valmelor.gamesdk.keep.GameParamInfo;
import com.valmelor.gamesdk.keep.OrderInfo;
import com.valmelor.gamesdk.keep.PaymentInfo;
import com.valmelor.gamesdk.keep.XKCallback;
import com.valmelor.gamesdk.keep.XKLogLevel;
import com.valmelor.gamesdk.keep.XKOrientation;
import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.calribex.model.UpdateData;
import com.calribex.prestener.XMWPrestener;
import com.calribex.util.DeviceUtil;
import com.calribex.util.WKSPUtil;
import com.calribex.view.FloatDialog;
import com.calribex.view.NoticeDialog;
import com.calribex.view.XmwProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the fused-mode hooks below. All other behaviour lives here and is driven
 * through the public invoke, exit, logout and role methods.
 */
public abstract class XmwMatrix_all {
	public final String TAG = "XmwMatrix";
	public final String TAG_SDK = "KuaiYouHuDong---->";
	 /**
	  * Read only once, inside initxmw. A true result sets isRonghe, which later sends exitXMW,
	  * exitAndChangeXMW and logoutXMW to the hooks instead of XKGameSdk, and turns closeXmw into a
	  * no-op.
	  */
	 abstract  boolean  IsRH();
	 abstract void init_OtherSDK(Context con, XmwIDispatcherCallback initcallback);
	 abstract void Login_OtherSDK(Context con, XmwIDispatcherCallback callback);
	 abstract void Pay_OtherSDK(Context con, XmwIDispatcherCallback callback,PayInfo payinfo);
	 abstract void Logout_OtherSDK(Context con,XmwIDispatcherCallback callback);
	 abstract void showFloating_OtherSDK();
	 abstract void dismissFloating_OtherSDK();
	 abstract void exit_OtherSDK();
	/**
	 * Set to true only in initxmw and read by the exit, logout and close methods. It is a plain
	 * instance field, so each instance decides its mode on its own.
	 */
	public  boolean isRonghe = false;
	/**
	 * Assigned by initxmw. The login, float-button and logout-listener paths cast it to Activity,
	 * so it must be an Activity or those paths throw ClassCastException.
	 */
	public  Context mcontext;
	public  PayInfo payInfo;
	public  XmwIDispatcherCallback tokenCallback;
	/**
	 * Overwritten by both invokeLogin and payMethod. RONGHE_PAY reports to whichever caller set it
	 * last, while login results go to LoginCallback instead.
	 */
	public  XmwIDispatcherCallback curcallback;
	/**
	 * Called with no null check when status 4132 arrives. setChangeUserCallBack must therefore
	 * have been called before that notification can occur.
	 */
	public  XmwIDispatcherCallback changeUserCallback;
	/**
	 * Set by invokeLogin and read by doLogin, by the GET_USER_INFO handler case and by
	 * checkByXMWServer. None of them check for null, so a login must be started through
	 * invokeLogin first.
	 */
	public  XmwIDispatcherCallback LoginCallback;
	public  XmwIDispatcherCallback logoutCallback;
	/**
	 * Every asynchronous response posts here to reach the Handler's thread. Because the Handler is
	 * built in initxmw, any response that arrives before that call would hit a null reference.
	 */
	public  Handler mHandler;
	/**
	 * Static, so one instance is shared by every XmwMatrix_all object. closeXmw dismisses it and
	 * clears it to null.
	 */
	public static FloatDialog floatDialog;//悬浮框
	
	/** 登录验证结果 */
	private static final int GET_USER_INFO = 3;
	
	/**
	 * invokePaypanda sets this to true and invokePay sets it to false before payMethod runs, so it
	 * always reflects the most recent payment entry point.
	 */
	public boolean ixchargeXmb = false;//是否要走新的xmb充值协议

	XKGameSdk sdk;
	
	// 快游SDK的注销、切换账号等通知
	XKCallback<String> logoutListener=new XKCallback<String>() {
	
		@Override
		public void onResult(int statuscode, String msg) {
			String s = "游戏接收到用户退出通知。"+msg + statuscode;
			Log.e("UCGameSdk", s);
			if (statuscode == 4098) {
				ucSdkInit((Activity)mcontext);
			}
			if (statuscode == 4129) {
				ucSdkLogin((Activity)mcontext);
			}
			if (statuscode == 4132) {
				//切换账号回调
				ucSdkDestoryFloatButton();
				changeUserCallback.onFinished(1, "切换账号");
				Log.e("UCGameSdk", "注销成功");
			}
			if (statuscode == 4133) {
				ucSdkLogout();
			}
		}
	};
	
	public void setChangeUserCallBack(XmwIDispatcherCallback call){
		changeUserCallback = call;
	}

	public void initxmw(Context con, boolean isLandScape) {
		initxmw(con, null, isLandScape);
	}

	/**
	 * Order matters. The Handler must exist before any request is sent, and agent_id must be read
	 * before updataVersion, getSdkType and sendAvtive send it. initcallback gets 0 once the
	 * requests have been sent, not when they finish. requestConfig runs even after
	 * NameNotFoundException.
	 */
	public void initxmw(Context con,XmwIDispatcherCallback initcallback,boolean isLandScape) {
		XmwTimeData.getInstance().islandscape = isLandScape;
		R.conR = con;
		mcontext = con;
		
		mHandler = createHandler();
		XmwTimeData.getInstance().PackageName = con.getPackageName();
		// Both fields start as the host package name. xmw_setpackage later overwrites both of them
		// together.
		XmwTimeData.getInstance().PackageName_bak = con.getPackageName();		
		try {
			// getChannelFromApk never returns an empty string: it returns either the text after
			// '#' in a META-INF entry name or its built-in default.
			XmwTimeData.getInstance().agent_id = getChannelFromApk(con, "channel");
			/*--获取配置文件的注册应用的ID--start*/
			ApplicationInfo appInfo = con.getPackageManager()
					.getApplicationInfo(con.getPackageName(),
							PackageManager.GET_META_DATA);

			// Bundle.getString returns null for a missing key, so each manifest key that is absent
			// leaves its field null in XmwTimeData.
			XmwTimeData.getInstance().OAppId = appInfo.metaData.getString("XMWAPPID");
			XmwTimeData.getInstance().AdtAppId = appInfo.metaData.getString("ADTAPPID");
			XmwTimeData.getInstance().GameVersion = appInfo.metaData.getString("XMWVERSION");
			XmwTimeData.getInstance().reyunkey = appInfo.metaData.getString("XMWAPPKEY");
			/*--获取配置文件的注册应用的ID--end*/
			/*--获取包的版本信息--start*/
			PackageManager manager;
			PackageInfo info = null;
			manager = con.getPackageManager();
			info = manager.getPackageInfo(con.getPackageName(), 0);
			// This local versionCode is what updataVersion compares against the server's
			// gameversion.
			XmwTimeData.getInstance().versionCode = info.versionCode;
			/*--获取包的版本信息--end*/
			//--------检测更新
			updataVersion(XmwTimeData.getInstance().OAppId,XmwTimeData.getInstance().agent_id,XmwTimeData.getInstance().versionCode);
			/*------------获取SDK类型，是否是简单版------*/
			getSdkType(con);
			// 发送统计
			sendAvtive(XmwTimeData.getInstance().OAppId, getimei(con),
					XmwTimeData.getInstance().agent_id);
			
			if (XmwTimeData.getInstance().agent_id.equalsIgnoreCase("")) {
				
			}
			
			XMWPrestener.getInstance(con).initJRTT(con);//头条激活
			// In fused mode the same initcallback is handed to init_OtherSDK. It still receives
			// code 0 below, whatever the hook does.
			if(IsRH()){//融合

				isRonghe = true;
				init_OtherSDK(con,initcallback);
			}
			
			if(initcallback!=null){
				initcallback.onFinished(0, "SDK初始化完成！");//初始化回调	
			}
		} catch (PackageManager.NameNotFoundException e) {
			if(initcallback!=null){
				initcallback.onFinished(1, "SDK初始化异常！");//初始化回调	
			}
			e.printStackTrace();

		}
		
		
		// Runs after the try/catch, so configuration is requested whether or not init succeeded.
		requestConfig();
	}
	
	/**
	 * In the shown code this is reached only from the 4098 branches of logoutListener and of the
	 * login callback. Orientation comes from the launching Intent's "screenLandscape" extra,
	 * defaulting to portrait, not from XmwTimeData.islandscape. Exceptions are only printed.
	 */
	private void ucSdkInit(Activity con) {
		Log.e(TAG_SDK, "ucSdkInit");
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setEnableUserChange(true);
			gpi.setOrientation(con.getIntent().getBooleanExtra("screenLandscape", false) ? XKOrientation.LANDSCAPE : XKOrientation.PORTRAIT);

			XKGameSdk.localMode = false;

			XKGameSdk.defaultSDK().init(con, XKLogLevel.DEBUG, false, gpi, "YOUR_XK_APP_ID", new XKCallback<String>() {
				@Override
				public void onResult(int code, String msg) {
					switch (code) {
						case 4096:// 初始化成功
							try {
								// The listener is attached only after a 4096 result. If
								// setLogoutNotifyListener throws, the exception is printed and
								// login still starts on the next line.
								XKGameSdk.defaultSDK().setLogoutNotifyListener(logoutListener);
							} catch (XKCallbackNullException e) {
								e.printStackTrace();
							}
							// Login starts immediately after a successful init and uses mcontext
							// rather than the con passed in. Together with the 4098 branch in
							// ucSdkLogin, this forms an init-then-login chain.
							ucSdkLogin((Activity)mcontext);
							break;
						default:
							break;
					}

				}
			});

		} catch (XKCallbackNullException e2) {
			e2.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**************************
	 * 设置一键支付
	 */

	private void setOneKey(boolean onekey) {
		XmwTimeData.getInstance().isonekey = onekey;
	}

	/*
	 * 接口动作：1、启动Logo画面
	 */

	public void invokelogo(Context con) {
		Log.i(TAG, "invokelogo----->启动LOGO画面");
		// UI启动Logo画面
		new LogoWindow(con);
	}

	public void invokeLogin(Context con, XmwIDispatcherCallback callback,boolean isLandScape) {
		invokeLogin(con,callback,isLandScape,123);
	}

	/*
	 * 接口动作：启动快游SDK登录
	 */

	public void invokeLogin(Context con, XmwIDispatcherCallback callback, boolean isLandScape, int themeStyle) 
	{
		// Both fields get the same callback. A later payMethod replaces only curcallback, so login
		// results keep reaching LoginCallback.
		curcallback = callback;
		LoginCallback = callback;
		Log.i(TAG, "invokeLogin----->启动Login画面");
		// The cast requires an Activity. The isLandScape and themeStyle arguments are not passed
		// on.
		ucSdkLogin((Activity)con);
	}

	/**
	 * A new listener is built on every call. On 4130 it reads the session values, starts server
	 * verification, then creates and shows the float button without waiting for the result. On
	 * 4098 it re-initialises, and a 4096 init result then calls login again.
	 */
	private void ucSdkLogin(final Activity con) {
		XKCallback<String> loginCallbackListener = new XKCallback<String>() {
			@Override
			public void onResult(int code, String msg) {
				Log.e("UCGameSdk", "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
				if (code == 4130) {
					// 登录成功，取会话信息去服务器验证
					String sessionid = XKGameSdk.defaultSDK().getUsid();
					String username = XKGameSdk.defaultSDK().getUnid();
					String userid = XKGameSdk.defaultSDK().getUuid();

					// The JSON is built by plain concatenation. For example, sessionid s1,
					// username u and userid 9 give {"sessionid":"s1","username":"u","userid":"9"}.
					String json = "{\"sessionid\":\""+sessionid+"\",\"username\":\""+username+"\",\"userid\":\""+userid+"\"}";
					Log.e(TAG_SDK, "userid = " + userid);
					
					doLogin(json);
					ucSdkCreateFloatButton();
					ucSdkShowFloatButton();
				}
				if (code == 4098) {
					ucSdkInit(con);
				}
			}
		};
		
		 
		try {
			XKGameSdk.defaultSDK().login(loginCallbackListener);
		} catch (XKCallbackNullException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * POSTs the session JSON with a fixed rsdk tag and appid. On HTTP 200 with a non-empty
	 * authorization_code it stores account in XmwConfigData, where setGameRole and upDataRole read
	 * it, and posts GET_USER_INFO. Failures call LoginCallback with 1 directly on the response
	 * thread; success goes through mHandler.
	 */
	public void doLogin(String json) {
		Log.e(TAG_SDK, "doLogin====>");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("rsdk", "kuaiyouhudong_4.7.4.1");
		params.put("appid", "YOUR_RSDK_APP_ID");
		params.put("data", json);
		Log.e(TAG_SDK, "doLogin====>   url = http://rsdk.example/oauth2/authorize");
		http.Bpost("http://rsdk.example/oauth2/authorize", params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {
				Log.e("content:", code + "\n" + url);
				if (code == 200) {
					try {
						JSONObject jsonObject = new JSONObject(content);

						// optString with default "" makes a missing key and an empty value the
						// same failure.
						String auth_code = jsonObject.optString("authorization_code", "");
						if ("".equals(auth_code)) {
							LoginCallback.onFinished(1, "登录失败");
							return;
						}
						String account = jsonObject.optString("account", "");
						XmwConfigData.getInstance().account = account;

						// Only the code is forwarded. For example,
						// {"authorization_code":"abc","account":"p1"} leads to
						// LoginCallback.onFinished(0, "{\"authorization_code\":\"abc\"}").
						JSONObject json = new JSONObject();
						json.put("authorization_code", auth_code);
						Message msg = new Message();
						msg.what = GET_USER_INFO;
						msg.obj = json.toString();
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						LoginCallback.onFinished(1, "登录失败");
					}
				} else {
					LoginCallback.onFinished(1, "登录失败");
				}
			}
		});
	}

	/**
	 * Overrides both package fields that initxmw set from the Context.
	 */
	public void xmw_setpackage(String packageName) {
		XmwTimeData.getInstance().PackageName = packageName;
		XmwTimeData.getInstance().PackageName_bak = packageName;
	}

	/*
	 * 接口动作：启动支付
	 */
	public void invokePay(Context con, XmwIDispatcherCallback callback,
			PayInfo payinfo) {
		// Both pay entry points share payMethod and differ only in this flag.
		ixchargeXmb = false;
		payMethod(con, callback, payinfo);
	}
	
	public void invokePaypanda( Context con, XmwIDispatcherCallback callback, PayInfo payinfo) {
		ixchargeXmb = true;
		payMethod(con, callback, payinfo);
	}

	private void payMethod(Context con, XmwIDispatcherCallback callback,
			PayInfo payinfo) {
		// Replacing curcallback here means RONGHE_PAY results go to this payment's callback, not
		// the login caller's.
		curcallback = callback;
		payInfo = payinfo;
		R.conR = con;
		Log.i(TAG, "invokePay----->启动Pay画面");
		Log.i(TAG, "invokePay----->启动Pay画面");
		ucSdkPay(payinfo);
	}
	/**
	 * One listener instance serves every payment. A 4144 status with a non-null OrderInfo posts 1,
	 * and a 4146 status posts 0. A 4144 status with a null OrderInfo posts nothing, and 4145 only
	 * logs, so in those cases curcallback is never called.
	 */
	private XKCallback<OrderInfo> payResultListener = new XKCallback<OrderInfo>() {
		@Override
		public void onResult(int statuscode, OrderInfo orderInfo) {
			if (statuscode == 4144) {  //支付成功
				if(orderInfo != null) {
					String orderId = orderInfo.getOrderId();    //SDK订单号
					float orderAmount = orderInfo.getOrderAmount();//订单价格
					int payWay = orderInfo.getPayWay();   //支付方式
					String payWayName  = orderInfo.getPayWayName();   //支付方式名称
					Log.e(TAG_SDK, "订单号:"+orderId+"\r\n"+"订单价格:"+orderAmount+"\r\n"+"支付方式"+payWayName+"\n"+"payWay:"+payWay);
					Log.e(TAG_SDK, "SDK支付成功");

					Message msg = new Message();
					msg.what = RONGHE_PAY;
					msg.obj = 1;
					// Going through mHandler delivers the payment result on the Handler's thread
					// rather than the SDK's callback thread.
					mHandler.sendMessage(msg);
				}
			} else if (statuscode == 4146) {	//支付失败
				String orderId = orderInfo == null ? "" : orderInfo.getOrderId();    //SDK订单号
				Log.e(TAG_SDK, "支付失败:"+orderId);
				Message msg = new Message();
				msg.what = RONGHE_PAY;
				msg.obj = 0;
				mHandler.sendMessage(msg);
			} else if (statuscode == 4145) { //支付取消
				String orderId = orderInfo == null ? "" : orderInfo.getOrderId();    //SDK订单号
				Log.e(TAG_SDK, "用户取消了支付:"+orderId);
			}
		}
	};
	/**
	 * The first PaymentInfo argument is amount concatenated with subject, so amount "6" and
	 * subject "Gems" give "6Gems". serverName stays "1" until setGameRole succeeds. If pay throws,
	 * the exception is only printed and curcallback is not notified.
	 */
	private void ucSdkPay(PayInfo payinfo) {
		//金额
		String amount = payinfo.amount;
		//商品名称
		String subject = payinfo.getApp_subject();
		//游戏订单号
		String orderId = payinfo.purchase_serial;
		Log.e(TAG_SDK,"amount = "+amount + "subject = "+subject+ "orderId = "+orderId+"serverName = "+serverName);
		//透传信息
		PaymentInfo pInfo = PaymentInfo.build(amount+subject, subject, amount+"", orderId,"http://rsdk.example/notification/kuaiyouhudong_4.7.4.2", ExtraData.build(serverName,subject));

		try {
			XKGameSdk.defaultSDK().pay(pInfo, payResultListener);
		} catch (XKCallbackNullException e1) {
			e1.printStackTrace();
		} catch (XKPayInfoNullException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 接口动作：1、关闭SDK，释放static变量
	 */
	public void closeXmw(Context con) {
		
		// In fused mode nothing is cleared. Otherwise it resets the token and login flag and
		// removes the static floatDialog, but leaves the XK float button in place.
		if(isRonghe==false){
			
		
		
		XmwTimeData.getInstance().access_token = "";
		XmwTimeData.getInstance().isLoginShow = false;
		if (floatDialog != null) {//悬浮球
			floatDialog.dismiss();
			floatDialog = null;
		}
		
		}

	}

	/* -------------------------------------------------SDK退出处理 */
	/*
	 * 接口动作：1、退出操作处理
	 */
	public void exitMethod(final Activity con,
			final XmwIDispatcherCallback exitcallback) {
		
		System.out.println("退出。。new");
		ucSdkExit(con,exitcallback);

	}

	/**
	 * Status 4098 finishes the Activity and 4112 reports 0 to exitcallback, which must be
	 * non-null. Other statuses are ignored. If exitSDK throws, exitcallback is never called.
	 */
	private void ucSdkExit(final Activity con,final XmwIDispatcherCallback exitcallback) {
		try {
			XKGameSdk.defaultSDK().exitSDK(con, new XKCallback<String>() {
				@Override
				public void onResult(int statuscode, String data) {
					switch (statuscode) {
						case 4098:
							con.finish();
							break;
						case 4112:
							exitcallback.onFinished(0,"退出游戏");
							break;
						default:
							break;
					}

				}
			});
		} catch (XKMissActivityException e) {
			e.printStackTrace();
		} catch (XKCallbackNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The non-fused path clears isUI_qiehuan, while exitAndChangeXMW sets it. In fused mode the
	 * flag is left alone and exitcallback is not forwarded to exit_OtherSDK.
	 */
	public void exitXMW(Activity con, XmwIDispatcherCallback exitcallback) {
		if(isRonghe){
			exit_OtherSDK();
		}else{
			isUI_qiehuan = false;
			exitMethod(con, exitcallback);
		}
		
		
	}

	public void exitAndChangeXMW(Activity con, XmwIDispatcherCallback exitcallback) {
		if(isRonghe){
			exit_OtherSDK();
		}else{
			isUI_qiehuan = true;
			
			exitMethod(con, exitcallback);
		}
	}

	/* -------------------------------------------------SDK账户注销退出处理 */

	public boolean isUI_qiehuan = false;

	/*
	 * 接口动作：1、账户注销退出处理
	 */
	public void logoutXMW(Activity con, XmwIDispatcherCallback call) {
		// Stored before branching, so it is set whichever path handles the logout. Only the fused
		// hook receives call directly.
		logoutCallback = call;
		if(isRonghe){
			Logout_OtherSDK(con, call);
		}else{
			ucSdkLogout();
		}
		
	}
	
	private void ucSdkLogout() {
		
		// The no-argument logout reports nothing back to call here. logoutListener's 4133 branch
		// also ends up here.
		XKGameSdk.defaultSDK().logout();

	}
	/**
	 * The explicit cast selects the Activity overload. Without it this call would resolve back to
	 * itself and recurse. A Context that is not an Activity throws ClassCastException.
	 */
	public  void logoutXMW(final Context con, XmwIDispatcherCallback call) {
		logoutXMW((Activity)con, call);
	}

	/**
	 * Both URLs are built when the object is constructed, from ahost as it is at that moment.
	 * Later changes to ahost do not reach them.
	 */
	public String activite_url = XmwTimeData.getInstance().ahost + "/devices/active";
	public String versionUrl = XmwTimeData.getInstance().ahost + "/versions/latest";

	/**
	 * All four float-button helpers cast mcontext, so each needs initxmw to have stored an
	 * Activity.
	 */
	private void ucSdkCreateFloatButton() {
		XKGameSdk.defaultSDK().createFloatButton((Activity)mcontext);
	}
	private void ucSdkShowFloatButton() {
		XKGameSdk.defaultSDK().showFloatButton((Activity)mcontext);
	}
	private void ucSdkHideFloatButton() {
		XKGameSdk.defaultSDK().hideFloatButton((Activity)mcontext);
	}
	private void ucSdkDestoryFloatButton() {
		XKGameSdk.defaultSDK().destoryFloatButton((Activity)mcontext);
	}

	/*
	 * 接口动作：1、浮动框显示处理
	 */
	public void showXMWFloating() {
		//显示悬浮球
		ucSdkShowFloatButton();
	}

	/*
	 * 接口动作：1、浮动框关闭处理
	 */
	public void dismissXMWFloating() {

		//隐藏悬浮球
		ucSdkHideFloatButton();
	}

	/**
	 * Takes the top activity of the first running task. get(0) throws IndexOutOfBoundsException if
	 * the platform returns an empty list.
	 */
	public String getActivityName(Context c) {
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
		ComponentName component = cinfo.topActivity;
		return component.getClassName();
	}

	/**
	 * Sends the activation request and returns without waiting. sendAvtive2 runs immediately after
	 * dispatch, not after this response, and the response is only printed.
	 */
	public void sendAvtive(String client_id, String imei, String agent_id) {
		System.out.println("发送统计！");
		// ----以下为向服务器统计部分
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", client_id);
		params.put("imei", imei);
		params.put("agent_id", agent_id);
		http.Bpost(activite_url, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				System.out.println("code:" + code + " content:" + content);
				switch (code) {
				case 200:
					System.out.println("统计成功！");
					break;
				default:
					break;
				}
			}
		});
		// --------------end
		sendAvtive2();
	}


	public void sendAvtive2() {
		// The "tftj" preference defaults to true and becomes false only after an HTTP 200. Until
		// one request succeeds, every initxmw sends the IMEI/MAC/IP request again.
		boolean tftj = WKSPUtil.getBoolean(mcontext, "tftj", true);
		if (tftj) {
			XmwLog.i("投放统计..");
			// ----以下为向服务器统计部分
			AsyncHttpConnection http = AsyncHttpConnection.getInstance();
			ParamsWrapper params = new ParamsWrapper();
			params.put("imei", DeviceUtil.getInstance().IMEI(mcontext));
			params.put("mac", DeviceUtil.getInstance().MAC1(mcontext));
			params.put("ip", DeviceUtil.getInstance().IP(mcontext));
			http.get(XmwTimeData.getInstance().tftj_url, params,
					new StringResponseHandler() {

						@Override
						protected void onResponse(String content, URL url,
								int code) {
							XmwLog.i("code:" + code + " content:" + content);
							if (code == 200) {
								WKSPUtil.putBoolean(mcontext, "tftj", false);
								XmwLog.i("投放统计成功！");
							}
						}
					});
			// --------------end
		}
	}

	/**
	 * getDeviceId needs the phone-state permission, and the platform may return null or refuse the
	 * call depending on version.
	 */
	public String getimei(Context con) {
		TelephonyManager telManager = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getDeviceId();
	}

	/**
	 * 读取zip文件中自定义的渠道信息
	 * 
	 * @param context
	 *            上下文信息
	 */
	public String getChannelFromApk(Context context, String channelKey) {
		
		//从 apk中获取 (APK 也是zip文件）/META-INF/ 下以渠道key开头、以#分隔渠道名的文件
		String channel = "rsdk_kuaiyouhudong_4.7.4.1"; //默认渠道号
		// Scans the APK's zip entries for the first name that starts with "META-INF/" plus
		// channelKey. If no entry matches, ret stays "" and the default channel is returned.
		String metaInfPre = "META-INF/";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		channelKey = metaInfPre + channelKey;
		// Kept outside the try block so the finally clause can close the archive even when
		// iteration throws.
		ZipFile zipfile = null;
		String ret = "";
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith(channelKey)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The channel is everything after the first '#'. For "META-INF/channel#abc", split[0] has
		// 16 characters, so substring(17) gives "abc". "META-INF/channel#a#b" gives "a#b".
		// "META-INF/channel#" splits to one element, so the default is kept.
		String[] split = ret.split("#");
		if (split!=null&&split.length>=2) {
			ret = ret.substring(split[0].length() +1);	
			channel = ret;
		}
		return channel;
	}

	// 版本更新
	public boolean isdown = false;
	/**
	 * Set by the update dialog's accept button and read by downloadApkThread and getApkName.
	 */
	public String updataurl = "";

	/**
	 * Checked after each chunk is written. Once it is true the loop stops without posting
	 * UPDATA_INSTALL, leaving a partial file.
	 */
	public boolean cancelUpdate = false;

	/**
	 * downloadApkThread overwrites this with getApkName(updataurl). installApk rebuilds the file
	 * path from this field and mSavePath.
	 */
	public String apkname = "xmw_updataapk.apk";

	/**
	 * Per-mille download progress from 0 to 1000, matching updataDialog's setMax(1000). The
	 * download thread writes it and the Handler reads it.
	 */
	public int progress;

	public String mSavePath;
	
	/**
	 * On HTTP 200 it maps server flags into XmwTimeData. deny_xmbpay 0 gives isxmbpay true,
	 * one_key 0 gives isonekey true, and a nonzero simple gives isSimpleSDK true and is also
	 * stored as an int in the "yxq_xmw_info" preferences. Non-200 responses and bad JSON leave all
	 * earlier values unchanged.
	 */
	public void getSdkType(final Context con)
	{
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		if(XmwTimeData.getInstance().agent_id!=""){
			
			params.put("agent_id", XmwTimeData.getInstance().agent_id);
		}
		
		http.Bget(XmwTimeData.getInstance().ahost+"/versions",		//地址
				params,		//参数
				new StringResponseHandler() {
					//回调
    @Override
    protected void onResponse(String content, URL url, int code) {
    	System.out.println("getSdkType-code:::"+code);
        switch (code) {
            case 200:
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing "simple" key counts as 0, which selects the full SDK.
                    int sdkType = jsonObject.optInt("simple", 0);//0=大SDK 1=小SDK
                    int onekey = jsonObject.optInt("one_key", 0);
                    
                    int xmbpay=0;
                    xmbpay=jsonObject.optInt("deny_xmbpay", 0);
                    
                   
					
                    if(xmbpay==0){
						
						XmwTimeData.getInstance().isxmbpay=true;
						
					}else{
					
						
						XmwTimeData.getInstance().isxmbpay=false;
					}
                    
                    System.out.println("onekey:"+onekey);
                    if (onekey==0) {
                    	setOneKey(true);
					}else{
						setOneKey(false);
					}
                    System.out.println("sdkType:"+sdkType);
                    if (sdkType==0) {
                    	XmwTimeData.getInstance().isSimpleSDK = false;
					}else{
						XmwTimeData.getInstance().isSimpleSDK = true;
					}
                    SharedPreferences yxq_xmw_info = con.getSharedPreferences(
        					"yxq_xmw_info", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the stored isSimpleSDK is on disk before the
                    // exit fields are set.
                    yxq_xmw_info.edit()
        					.putInt("isSimpleSDK", sdkType).commit();
                    
                    // When the server omits thumbnail or url, these fall back to built-in defaults
                    // rather than to empty strings.
                    XmwTimeData.getInstance().exitImg = jsonObject.optString("thumbnail", "http://dl.example/static/sdk/images/bfsy_ban.jpg");
                    XmwTimeData.getInstance().exitUrl = jsonObject.optString("url", "http://dl.example/bfsy_sdk.apk");
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
});
	}

	
	/**
	 * Handler message codes. Each value must differ from GET_USER_INFO (3) and RONGHE_PAY (37),
	 * because createHandler switches on them together.
	 */
	private static final int T_PROGRESS = 2;
	private static final int T_DISPROGRESS = 12;
	
	private static final int DOWNLOAD_DIA = 4;
	
	private static final int XMW_NOTICE = 5;
	
	private static final int SHOW_NOTICE = 6;
	private static final int LOGIN_SHOW = 20;
	
	private static final int UPDATA_PROGRESS = 35;
	private static final int UPDATA_INSTALL = 36;
	
	/** 支付接口- 结果返回 */
	private static final int RONGHE_PAY = 37;
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper and throws if that thread has
	 * none. Every case therefore runs on initxmw's thread, which the dialog cases need to be the
	 * UI thread.
	 */
	public Handler createHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_USER_INFO:
					String jsonstr = (String) msg.obj;
					// jsonstr is the {"authorization_code":...} string built in doLogin.
					LoginCallback.onFinished(0, jsonstr);
					break;
				case T_PROGRESS:
					progress();
					break;
				case T_DISPROGRESS:
					disprogress();
					break;
				case DOWNLOAD_DIA:
					initalert("更新提示", (UpdateData)msg.obj);
					break;
					
				case XMW_NOTICE:
					xmwNotice();
					break;
				case SHOW_NOTICE:
					String optUrl = (String)msg.obj;
					// The notice dialog appears only when isSimpleSDK is false, the value
					// getSdkType's response sets.
					if (!XmwTimeData.getInstance().isSimpleSDK) {//大包显示
						new NoticeDialog(mcontext, optUrl ).show();
					}
					break;
				case LOGIN_SHOW:
					System.out.println("00000000000000");
					break;
				case UPDATA_PROGRESS:
					// Reads progress when the message is handled, not when it was sent, so
					// messages posted in a burst may all show the latest value.
					updataDialog.setProgress(progress);
					break;
				case UPDATA_INSTALL:
					// Installs first, then closes the download dialog. The download thread also
					// dismisses updataDialog when it ends.
					installApk();
					if(updataDialog != null){
						updataDialog.dismiss();
					}
					break;
				case RONGHE_PAY:
					Log.e(TAG_SDK, "支付通知--37");
					// obj is the boxed 1 or 0 from payResultListener. 1 gives curcallback code 0,
					// and any other value gives code 99.
					if ((Integer) msg.obj == 1) {
						curcallback.onFinished(0, "支付成功");
						Log.e(TAG_SDK, "支付通知--支付成功");
					} else {
						curcallback.onFinished(99, "支付失败");
						Log.e(TAG_SDK, "支付通知--支付失败");
					}
					break;
				default:
					break;
				}
			};
		};
		return handler;
	}

	/**
	 * Each dialog is created lazily once, bound to mcontext at that moment, and reused afterwards.
	 */
	public XmwProgressDialog progressDialog= null;
	public XmwProgressDialog progressDialog2= null;
	
	
	/**
	 * Any exception from show() is discarded, so the caller continues without a visible dialog.
	 */
	public void progress() {
		System.out.println("progressing!!!!");
		if (progressDialog == null)
			progressDialog = new XmwProgressDialog(mcontext);
		try{
			progressDialog.show();
		}catch(Exception e){
		}
	}
	
	/**
	 * Unlike progress(), this dialog cannot be cancelled by the back key or an outside touch. Only
	 * disprogress2 closes it.
	 */
	public void showProgress() {
		if (progressDialog2 == null)
			progressDialog2 = new XmwProgressDialog(mcontext);
		 progressDialog2.setCancelable(false);
		 progressDialog2.setCanceledOnTouchOutside(false);
		try{

			progressDialog2.show();
		}catch(Exception e){
		}
	}
	public void disprogress2() {
		if (progressDialog2 != null && progressDialog2.isShowing())
			progressDialog2.dismiss();
	}

	/**
	 * Dismisses only when the dialog exists and is showing, so extra calls do nothing.
	 */
	public void disprogress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * An update is offered when gameversion exceeds the local versionCode or sdkversion exceeds
	 * XmwTimeData.SDKVersion. For example, server 12 against local 11 posts DOWNLOAD_DIA.
	 * Otherwise, and on non-200 or bad JSON, it posts XMW_NOTICE, so the announcement is fetched
	 * only when no update is offered. Both version fields must be numeric strings.
	 */
	public void updataVersion(final String oappid, final String agentid, final int versioncode) {
		
		System.out.println("get version!");
		// ----以下为向服务器查询最新版本
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", oappid);
		if(!agentid.equalsIgnoreCase("")){
			
			params.put("agent_id", agentid);
		}
		
		http.Bget(versionUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				System.out.println("code1:::" + code + "content:" + content
						+ " url:" + url);
				switch (code) {
				case 200:
					JSONObject jsonObject;
					try {

						jsonObject = new JSONObject(content);
						int gameversion = Integer.parseInt(jsonObject
								.optString("gameversion", "0")); //服务器游戏的版本号
						String sdkv=jsonObject.optString("sdkversion", "0");
						int sdkversion=0;
						if(sdkv==null){
							
							sdkversion=0;
						}else{
							sdkversion=Integer.parseInt(jsonObject.optString(
									"sdkversion", "0"));
							
						}
					
						// force defaults to 0, which lets the user dismiss the update dialog.
						int isforce = jsonObject.optInt("force", 0);
						System.out.println("gameversion:" + gameversion
								+ " Version:" + versioncode);
						System.out.println("sdkversion:" +sdkversion
								+ " sdkVersion:" + XmwTimeData.getInstance().SDKVersion);
						if (gameversion > versioncode || sdkversion >XmwTimeData.getInstance().SDKVersion) {
							
							
							UpdateData updata = new UpdateData();
							updata.setContent(jsonObject.optString("description",""));
							updata.setUrl(jsonObject.optString("url",
									"http://dl.example/bfsy.apk"));
							updata.setIsforce(isforce);
							Message msg = new Message();
							msg.what = DOWNLOAD_DIA;
							msg.obj = updata;
							mHandler.sendMessage(msg);
						}else{
							Log.e("", "\u5f39\u51fa\u516c\u544a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
							// No newer version, so the flow moves on to the announcement request.
							mHandler.sendEmptyMessage(XMW_NOTICE);
						}
					} catch (JSONException e) {
						mHandler.sendEmptyMessage(XMW_NOTICE);
						e.printStackTrace();
					}
					break;
				default:
					mHandler.sendEmptyMessage(XMW_NOTICE);
					break;
				}

			}
		});
	}
	
	
	/**
	 * The dialog cannot be cancelled. Accepting stores the download URL and opens the download
	 * dialog. Declining a forced update (isforce not 0) runs closeXmw and then ends the process
	 * with System.exit(0).
	 */
	public void initalert(String title, final UpdateData msg ) {
		
		AlertDialog.Builder b = new AlertDialog.Builder(mcontext)
				.setCancelable(false)
				.setTitle(title)
				.setPositiveButton("立即升级",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface ad, int which) {
								isdown = true;
								
								updataurl = msg.getUrl();
								
								showDownloadDialog();

								ad.dismiss();

							}
						})

				.setNegativeButton("下次再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface ad, int which) {
								
								if(msg.getIsforce() == 0){
									ad.dismiss();
					    			
								}else{
									// 强制更新时拒绝则退出
									closeXmw(mcontext);
									System.exit(0);
									ad.dismiss();
								}
							}
						});
		if (msg != null)
			b.setMessage(msg.getContent());
		b.create().show();
	}
	/**
	 * Static, so shared by all instances. It is created in showDownloadDialog and used from both
	 * the Handler and the download thread.
	 */
	static ProgressDialog updataDialog;

	/**
	 * The dialog is shown before the worker thread starts, so progress messages always find it
	 * present.
	 */
	public void showDownloadDialog() {
		// 创建进度条
		updataDialog = new ProgressDialog(mcontext);
		updataDialog.setTitle("正在下载");
		updataDialog.setMessage("请稍候...");
		updataDialog.setCancelable(false);
		updataDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		updataDialog.setMax(1000);
		updataDialog.setProgress(0);
		updataDialog.show();

		downloadApk();
	}
	
	
	
	/**
	 * Downloads only when external storage is mounted. Otherwise it just dismisses the dialog and
	 * no install happens. The file goes to getExternalFilesDir(null)/download/ under the name of
	 * the URL's last segment.
	 */
	public class downloadApkThread extends Thread {
		@Override
		public void run() {

			try {
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = mcontext.getExternalFilesDir(null)
							+ "/";
					mSavePath = sdpath + "download";

					URL url = new URL(updataurl);
					System.out.println("updataurl:" + updataurl);
					apkname = getApkName(updataurl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last level. getExternalFilesDir already returns
						// an existing directory, so that is enough here.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkname);

					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// read returns -1 at end of stream, and Math.max keeps that out of count.
						count += Math.max(numread, 0);
						// 计算进度条位置
						progress = (int) (count * 1000.0f / length);
						// progress is count*1000/length. For a 2,000,000-byte file, 500,000 bytes
						// read gives 250. If the server sends no length, getContentLength returns
						// -1 and the value turns negative.
						mHandler.sendEmptyMessage(UPDATA_PROGRESS);
						// 读取完成
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(UPDATA_INSTALL);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话

			if(updataDialog != null){
				updataDialog.dismiss();
			}
		}

	}

	// ------------下载APK方法
	public void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}
	
	/** 调用安装程序启动 */
	public void installApk() {
		// Looks for the file under the mSavePath and apkname the download thread set. If the file
		// does not exist, it returns silently.
		File apkfile = new File(mSavePath, apkname);
		System.out.println("sSavepath:" + mSavePath + "  apkname:" + apkname
				+ " sdkname:" + apkfile.toString());
		if (!apkfile.exists()) {
			return;
		}
		// 只安装本游戏同一签名的包
		try {
			PackageManager pm = mcontext.getPackageManager();
			PackageInfo own = pm.getPackageInfo(mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
			PackageInfo apk = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
			// The archive's package name must match this app's and its signature array must equal
			// this app's element by element. Otherwise the file is deleted and nothing is
			// installed.
			if (apk == null || !own.packageName.equals(apk.packageName) || !Arrays.equals(own.signatures, apk.signatures)) {
				apkfile.delete();
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because mcontext may not be an Activity when startActivity is
		// called.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mcontext.startActivity(i);
	}

	public String getApkName(String url) {
		String s = "";
		if (url != "") {
			String[] strs = url.split("/");
			s = strs[strs.length - 1];
			return s;
		} else {
			return "xmwupdata.apk";
		}
	}

	/**
	 * POSTs for the announcement. The "url" value must be present, must not be "" or the string
	 * "null", and must pass Tools.matchesUrl before SHOW_NOTICE is posted.
	 */
	public void xmwNotice() {

		// ----以下为向服务器请求公告
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		http.Bpost(	XmwTimeData.getInstance().ahost  	+ "/clients/announcement",		//地址
		params,//参数
		new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				if (code == 200) {
					System.out.println("成功获取公告！");
					try {
						Object opt = (new JSONObject(content)).opt("url");
						System.out.println("公告链接------"+opt);
						if (opt != null && !opt.equals("") && !opt.equals("null")) {
							String optUrl = String.valueOf(opt);
							if (com.calribex.util.Tools.matchesUrl(optUrl)) {
								Message msg = new Message();
								msg.what = SHOW_NOTICE;
								msg.obj = optUrl;
								mHandler.sendMessage(msg);
							}
							
						}else{
							System.out.println("无公告！");
						}
						

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// 请求公告完成

	}
	
	/**
	 * Shows the progress dialog before the request and hides it on any response. Codes 1001 and
	 * 1002 fail at once; every other code has its body parsed. Unlike doLogin, success calls
	 * LoginCallback directly on the response thread. Non-JSON exceptions are only printed, so
	 * LoginCallback is never called in that case.
	 */
	public void checkByXMWServer(Context con, final String json,
			final String appid, final String rsdk) {
		
		XmwLog.i("xmw端验证登录");
		String loginUrl = XmwTimeData.getInstance().ohost + "/rsdk/authorize";
		mHandler.sendEmptyMessage(T_PROGRESS);

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("rsdk", rsdk);
		params.put("appid", appid);
		params.put("data", json);
		http.post(		
				loginUrl,// 获取授权码
				params,	
				new StringResponseHandler() {
					
					@Override
					public void onResponse(String content, URL url, int code) {
					
						XmwLog.i("url:" + url);
						XmwLog.i("code:" + code);
						mHandler.sendEmptyMessage(T_DISPROGRESS);
						if(code == 1001 || code == 1002){
							LoginCallback.onFinished(1, "登录失败");
						}else{
							try {
								JSONObject jsonObject = new JSONObject(content);
								String auth_code = jsonObject.optString("authorization_code", "");
								if ("".equalsIgnoreCase(auth_code)) {
									String error_des = jsonObject.optString("error_description", "");

									XmwLog.i("登录失败\n" + error_des);
									LoginCallback.onFinished(1, "登录失败");
								} else {
								
									JSONObject json = new JSONObject();
									json.put("authorization_code", auth_code);
									XmwLog.i("登录成功");
									LoginCallback.onFinished(0, json.toString());
								
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
								LoginCallback.onFinished(1, "登录失败");
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}

					
				});
	}
	
	/**
	 * 设置角色信息
	 */
	public  void setGameRole(final GameRoleInfo info){
		// Sends the account stored by doLogin together with the role fields. A response with
		// status "success" leads to setEnterInfo, which caches the fields and reports them to
		// XKSubmitSdk.
		XmwLog.e("设置游戏角色信息");
		XmwLog.e("client_id = "+XmwTimeData.getInstance().OAppId+"\n"
				+ "account = "+XmwConfigData.getInstance().account+"\n"
				+ "accountid = "+info.getAccountid()+"\n"
				+ "serverid = "+info.getServerid()+"\n"
				+ "servername = "+info.getServername()+"\n"
				+ "rolename = "+info.getRolename()+"\n"
				+ "rolelv = "+info.getRolelv()+"\n"
				+ "rolevip = "+info.getRolevip());
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("account", XmwConfigData.getInstance().account);
		params.put("accountid", info.getAccountid());
		params.put("serverid", info.getServerid());
		params.put("servername", info.getServername());
		params.put("rolename", info.getRolename());
		params.put("rolelv", info.getRolelv());
		params.put("rolevip", info.getRolevip());
		params.put("gold", info.getGold());
		params.put("diamond", info.getDiamond());
		params.put("profession", info.getProfession());
		http.Bpost(XmwTimeData.getInstance().ahost+"/games/login_role", params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {
				Log.e("setGameRole", "content = "+content+"\n"
						+"Url = "+url+"\n" +
						"code = "+code);
				switch (code) {
				case 200:
					try {
						JSONObject json = new JSONObject(content);
						if (json.optString("status").equals("success")) {
							XmwLog.e("设置游戏角色信息成功");
							setEnterInfo(info);
						}else{
							XmwLog.e(content);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						XmwLog.e(e.toString());
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * These default to "1" until a successful setGameRole. serverName feeds ucSdkPay, and all four
	 * feed setUpDataInfo.
	 */
	private String serverId = "1";
	private String serverName="1";
	private String roleLv="1";
	private String roleName="1";
	private void setEnterInfo(GameRoleInfo info){
		serverId  = info.getServerid();
		serverName  = info.getServername();
		roleLv = info.getRolelv();
		roleName = info.getRolename();
		Log.e(TAG_SDK, "setEnterInfo_serverId = "+serverId
				+"\nserverName = "+serverName
				+"\nroleLv = "+roleLv
				+"\nroleName = "+roleName);
		
		XKSubmitSdk.submitRole(info.getServerid(), info.getServername(),
				info.getRolename(), info.getRolelv(), "");
		Log.e(TAG_SDK, "setEnterInfo_调用上传信息");
	}
	
	/**
	 * Refreshes only roleLv and reuses the server and role name cached by setEnterInfo. If
	 * upDataRole runs before any successful setGameRole, "1" is sent for those fields.
	 */
	void setUpDataInfo(GameRoleInfo info){
		roleLv = info.getRolelv();
		XKSubmitSdk.submitRole(serverId, serverName,
				roleName, roleLv, "");
		Log.e(TAG_SDK, "setUpDataInfo_调用上传信息");
	}
	
	/**
	 * 游戏角色升级信息设置
	 * 
	 */
	public  void upDataRole(final GameRoleInfo info){
		// Like setGameRole but sends no server fields and posts to the upgrade endpoint. Only a
		// "success" status reaches setUpDataInfo.
		XmwLog.e("游戏角色升级信息设置");
		XmwLog.e("client_id = "+XmwTimeData.getInstance().OAppId+"\n"
				+ "account = "+XmwConfigData.getInstance().account+"\n"
				+ "accountid = "+info.getAccountid()+"\n"
				+ "rolename = "+info.getRolename()+"\n"
				+ "rolelv = "+info.getRolelv()+"\n"
				+ "rolevip = "+info.getRolevip());
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("account", XmwConfigData.getInstance().account);
		params.put("accountid", info.getAccountid());
		params.put("rolename", info.getRolename());
		params.put("rolelv", info.getRolelv());
		params.put("rolevip", info.getRolevip());
		params.put("gold", info.getGold());
		params.put("diamond", info.getDiamond());
		params.put("profession", info.getProfession());
		
		http.Bpost(XmwTimeData.getInstance().ahost+"/games/upgrade", params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {
				Log.e("upDataRole", "content = "+content+"\n"
						+"Url = "+url+"\n" +
						"code = "+code);
				switch (code) {
				case 200:
					try {
						JSONObject json = new JSONObject(content);
						if (json.optString("status").equals("success")) {
							XmwLog.e("游戏角色升级信息设置成功");
							setUpDataInfo(info);
						}else{
							XmwLog.e(content);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						XmwLog.e(e.toString());
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Lifecycle hooks are empty here, so subclasses override only the ones they need.
	 */
	public  void onStart(){};
	
	public  void onRestart(){};
	
	 public  void onResume(){};
	
	public  void onPause(){};
	
	public  void onStop(){};
	
	 public  void onActivityResult(int requestCode,
			int resultCode, Intent data){};
	
	public  void onNewIntent(Intent intent){};
	
	 public  void onWindowFocusChanged(boolean hasFocus){};
	
	public  void onConfigurationChanged(Configuration newConfig){};
	
	public  void onDestroy(){};

		/**
		 * Fields are set in order inside one try block. If "weixin" is not valid JSON, buoy,
		 * changeuser and deny_xmbpay are skipped. A payment value of "weixin_new" sets isOld true,
		 * any other non-empty value sets it false, and an empty or missing value leaves it
		 * unchanged.
		 */
		private void requestConfig(){
			AsyncHttpConnection http = AsyncHttpConnection.getInstance();
			ParamsWrapper params = new ParamsWrapper();
			params.put("client_id", XmwTimeData.getInstance().OAppId);
			params.put("agent_id", XmwTimeData.getInstance().agent_id);
			http.Bpost(XmwTimeData.getInstance().ahost+"/config",		//地址
					params,		//参数
					new StringResponseHandler() {
    @Override
    protected void onResponse(String content, URL url, int code) {
        switch (code) {
            case 200:
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    XmwConfigData.getInstance().real_name_auth = jsonObject.optString("real_name_auth", "");
                    XmwConfigData.getInstance().force_real_name_auth = jsonObject.optString("force_real_name_auth", "");
                    // optString returns the nested object's JSON text, and "{}" is the default, so
                    // a missing "weixin" parses to an empty object.
                    JSONObject weixinObject = new JSONObject(jsonObject.optString("weixin", "{}"));
                    if(!TextUtils.isEmpty(weixinObject.optString("payment"))){
                        if(weixinObject.optString("payment").equals("weixin_new")){
                            XmwConfigData.getInstance().isOld = true;
                        }else{
                            XmwConfigData.getInstance().isOld = false;
                        }
                    }
                    
                    
                    JSONObject configObject = new JSONObject(content);
                    XmwConfigData.getInstance().buoy = configObject.optString("buoy", "1");//浮标悬浮窗
                    XmwConfigData.getInstance().changeUser = configObject.optString("changeuser", "1");
                    XmwConfigData.getInstance().deny_xmbpay = configObject.optString("deny_xmbpay", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
	}
});
		

		}
}
