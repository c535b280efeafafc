/*
 * Reads and writes booleans in the private preference file xmw_sp; putBoolean uses commit, which
 * writes before returning, so a read that follows sees the new value.
 */
package com.calribex.util;

import android.content.Context;

/** Flags kept in the SDK's SharedPreferences. */
public class WKSPUtil {
	private static final String NAME = "xmw_sp";

	public static boolean getBoolean(Context con, String key, boolean defValue) {
		return con.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context con, String key, boolean value) {
		con.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
