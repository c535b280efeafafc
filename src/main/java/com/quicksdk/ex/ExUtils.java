/*
 * Writes a throwable's full stack trace to the error log as one message.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {
	public static void printThrowableInfo(Throwable t) {
		Log.e("ExUtils", Log.getStackTraceString(t));
	}
}
