/*
 * Stores and reads one integer version code in a private SharedPreferences file and returns 495
 * when none has been saved yet.
 */
package com.valmelor.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * desc sp工具类
 */
public class UpdateUtil {
    private static final int CFG_MD = Context.MODE_PRIVATE;
    private static final String CFG_NAME = "xksdk_cfg";
    private static final String VERSION = "sdk_version";

    public static int getVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CFG_NAME, CFG_MD);
        return sp.getInt(VERSION, 495);
    }

    public static void setVersionCode(Context context, int version) {
        SharedPreferences sp = context.getSharedPreferences(CFG_NAME, CFG_MD);
        // commit writes synchronously, so the value is stored before the method returns.
        sp.edit().putInt(VERSION, version).commit();
    }
}
