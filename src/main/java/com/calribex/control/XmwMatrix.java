/*
 * Extends XmwMatrix_all with the hook implementations, so the real work for init, login, pay and
 * the rest stays in that superclass. IsRH returns false here, and each *_OtherSDK override is
 * empty, so these overrides never call the callbacks or use the PayInfo passed to them.
 */
package com.calribex.control;

import android.content.Context;

import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;

/** The SDK as the game creates it: no second SDK is fused in, so the other-SDK hooks do nothing. */
public class XmwMatrix extends XmwMatrix_all {
	@Override
	boolean IsRH() {
		return false;
	}

	@Override
	void init_OtherSDK(Context con, XmwIDispatcherCallback initcallback) {
	}

	@Override
	void Login_OtherSDK(Context con, XmwIDispatcherCallback callback) {
	}

	@Override
	void Pay_OtherSDK(Context con, XmwIDispatcherCallback callback, PayInfo payinfo) {
	}

	@Override
	void Logout_OtherSDK(Context con, XmwIDispatcherCallback callback) {
	}

	@Override
	void showFloating_OtherSDK() {
	}

	@Override
	void dismissFloating_OtherSDK() {
	}

	@Override
	void exit_OtherSDK() {
	}
}
