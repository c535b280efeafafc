package com.calribex.app.lib;

import android.content.Context;

/** The context that the SDK was last started or paid from. */
public final class R {
	public static Context conR;
}
