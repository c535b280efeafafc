/*
 * Demo game screen that builds one vertical column of buttons, each making one SDK call with fixed
 * sample data. onCreate creates the SDK object once and starts init before any button can be
 * pressed; every click handler shares that object, and onDestroy closes it. Every result goes to a
 * callback that only logs the call name, code and data under the Game tag, which SdkTest reads to
 * confirm that init and login finished.
 */
package com.evlazo.taiding.valmelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calribex.calribex.XmwLoginActivity;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.valmelor.gamesdk.XKGameSdk;

/** The game's side: creates the SDK, starts it, and calls it from one button a call. */
public class MainActivity extends Activity {
	private XmwMatrix sdk;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
		sdk = new XmwMatrix();
		// Init starts at once; SdkTest expects "init: 0" to be logged when it completes.
		sdk.initxmw(this, callback("init"), false);
		// The change-user callback stays registered for the life of the activity, while the login,
		// pay, logout and exit callbacks are passed with each call.
		sdk.setChangeUserCallBack(callback("changeUser"));
		button("登录", v -> sdk.invokeLogin(this, callback("login"), false));
		// Builds the channel session as JSON from the usid, unid and uuid of the XKGameSdk default
		// instance; the check succeeds only with a valid session, and SdkTest shows a bad one
		// answered with code 1.
		button("服务器验证", v -> sdk.checkByXMWServer(this, "{\"sessionid\":\"" + XKGameSdk.defaultSDK().getUsid()
				+ "\",\"username\":\"" + XKGameSdk.defaultSDK().getUnid() + "\",\"userid\":\"" + XKGameSdk.defaultSDK().getUuid() + "\"}",
				"valmelor_app", "kuaiyouhudong_4.7.4.1"));
		button("支付", v -> {
			PayInfo payInfo = new PayInfo();
			payInfo.amount = "6";
			// The millisecond clock makes each press produce a different order number.
			payInfo.purchase_serial = "order" + System.currentTimeMillis();
			payInfo.app_subject = "60元宝";
			sdk.invokePay(this, callback("pay"), payInfo);
		});
		// The initial role and its level-up differ only in level, 10 and then 11; every other
		// field comes from role().
		button("角色", v -> sdk.setGameRole(role("10")));
		button("角色升级", v -> sdk.upDataRole(role("11")));
		button("显示悬浮", v -> sdk.showXMWFloating());
		button("隐藏悬浮", v -> sdk.dismissXMWFloating());
		button("注销", v -> sdk.logoutXMW(this, callback("logout")));
		button("退出", v -> sdk.exitXMW(this, callback("exit")));
		button("Logo", v -> sdk.invokelogo(this));
		// Opens the user centre directly as an activity, not through the SDK object.
		button("用户中心", v -> startActivity(new Intent(this, XmwLoginActivity.class)));
	}

	@Override
	protected void onDestroy() {
		// Closes the SDK before the activity's own teardown; SdkTest shows that closeXmw clears
		// the access token.
		sdk.closeXmw(this);
		super.onDestroy();
	}

	/**
	 * Each call gets its own logger that carries its name, so log lines read like "login: 0 {...}"
	 * and can be told apart.
	 */
	private XmwIDispatcherCallback callback(final String call) {
		return (code, data) -> Log.i("Game", call + ": " + code + " " + data);
	}

	private GameRoleInfo role(String level) {
		GameRoleInfo info = new GameRoleInfo();
		info.setAccountid("10001");
		info.setServerid("1");
		info.setServername("一区");
		info.setRolename("勇者");
		info.setRolelv(level);
		info.setRolevip("1");
		info.setGold("100");
		info.setDiamond("10");
		info.setProfession("战士");
		return info;
	}

	/**
	 * Buttons are added in call order, so the layout's first child is the login button, which
	 * SdkTest clicks by index.
	 */
	private void button(String label, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(listener);
		layout.addView(button);
	}
}
