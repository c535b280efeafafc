// Stand-in for the channel SDK (sign-in, payment, float button, exit), which is not part of this
// project. It keeps its state in memory. Payment answers unpaid (4146, no order) unless a test sets paid.
package com.valmelor.gamesdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valmelor.gamesdk.exception.XKCallbackNullException;
import com.valmelor.gamesdk.exception.XKMissActivityException;
import com.valmelor.gamesdk.exception.XKPayInfoNullException;
import com.valmelor.gamesdk.keep.GameParamInfo;
import com.valmelor.gamesdk.keep.OrderInfo;
import com.valmelor.gamesdk.keep.PaymentInfo;
import com.valmelor.gamesdk.keep.XKCallback;
import com.valmelor.gamesdk.keep.XKLogLevel;

import java.util.UUID;

public class XKGameSdk {
	public static boolean localMode;
	/** Set by a test's own call only: then pay answers paid (4144). */
	public static boolean paid;
	private static XKGameSdk sdk = new XKGameSdk();
	private boolean inited;
	private XKCallback<String> logoutListener;
	private String usid = "";
	public Button floatButton;

	public static XKGameSdk defaultSDK() {
		return sdk;
	}

	/** A new process for the channel: tests call it, so that each starts signed out and not initialised. */
	public static void reset() {
		sdk = new XKGameSdk();
	}

	private static void check(Object callback) throws XKCallbackNullException {
		if (callback == null) {
			throw new XKCallbackNullException("callback is null");
		}
	}

	public void init(Activity activity, XKLogLevel level, boolean debug, GameParamInfo info, String appId, XKCallback<String> callback) throws XKCallbackNullException {
		check(callback);
		inited = true;
		callback.onResult(4096, "init success");
	}

	public void setLogoutNotifyListener(XKCallback<String> listener) throws XKCallbackNullException {
		check(listener);
		logoutListener = listener;
	}

	public void login(XKCallback<String> callback) throws XKCallbackNullException {
		check(callback);
		if (!inited) {
			callback.onResult(4098, "not initialised");
			return;
		}
		usid = UUID.randomUUID().toString();
		callback.onResult(4130, "login success");
	}

	public String getUsid() {
		return usid;
	}

	public String getUnid() {
		return "xkplayer";
	}

	public String getUuid() {
		return "10001";
	}

	public void pay(PaymentInfo info, XKCallback<OrderInfo> callback) throws XKCallbackNullException, XKPayInfoNullException {
		check(callback);
		if (info == null) {
			throw new XKPayInfoNullException("payment info is null");
		}
		callback.onResult(paid ? 4144 : 4146, paid ? new OrderInfo("xk" + System.currentTimeMillis(), Float.parseFloat(info.amount)) : null);
	}

	public void logout() {
		usid = "";
		if (logoutListener != null) {
			logoutListener.onResult(4132, "logout");
		}
	}

	public void exitSDK(Activity activity, XKCallback<String> callback) throws XKMissActivityException, XKCallbackNullException {
		if (activity == null) {
			throw new XKMissActivityException("activity is null");
		}
		check(callback);
		callback.onResult(inited ? 4112 : 4098, "exit");
	}

	public void createFloatButton(Activity activity) {
		if (floatButton == null || floatButton.getContext() != activity) {
			floatButton = new Button(activity);
			floatButton.setText("悬浮");
			floatButton.setVisibility(View.GONE);
			activity.addContentView(floatButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void showFloatButton(Activity activity) {
		if (floatButton != null) {
			floatButton.setVisibility(View.VISIBLE);
		}
	}

	public void hideFloatButton(Activity activity) {
		if (floatButton != null) {
			floatButton.setVisibility(View.GONE);
		}
	}

	public void destoryFloatButton(Activity activity) {
		if (floatButton != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
			floatButton = null;
		}
	}
}
